/*
 * Shows a title-less dialog with a text field. On OK, the typed text goes to the host activity's
 * extension manager, the parent MainScreenFragment (if it is the parent) refreshes its repository,
 * and the dialog closes. The binding is created in onCreateView and then used by onActivityCreated
 * and onResume, so those steps rely on the view existing first. The host must be a MainActivity,
 * or the cast in onActivityCreated throws.
 */
package com.beltedor.docmanager.mainscreen.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.beltedor.docmanager.R
import com.beltedor.docmanager.activity.MainActivity
import com.beltedor.docmanager.databinding.AddPopupBinding
import com.beltedor.docmanager.util.showKeyboard

class AddExtensionDialog : DialogFragment() {

    lateinit var binding: AddPopupBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.add_popup, container, false)
        // Drops the dialog's title bar. This runs before the fragment's view is set as the
        // dialog's content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = this.activity as MainActivity
        val manager = activity.extensionManager
        binding.okButton.setOnClickListener {
            // The raw field text is passed with no trimming or check, so empty input is passed on
            // as well.
            manager.addExtension(binding.inputText.text.toString())
            (parentFragment as? MainScreenFragment)?.refreshRepository()
            // Assumes the fragment is shown as a dialog; a null dialog here would throw.
            dialog!!.dismiss()
        }
        binding.cancelButton.setOnClickListener {
            this.dialog!!.dismiss()
        }
        // Back presses are routed through the activity while the dialog is shown
        activity.backPressed.observe(viewLifecycleOwner) {
            // Only true emissions are acted on; false values are ignored.
            if (it) {
                activity.handleBackPressed(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the focus request and keyboard until the field has been attached and its
        // queued work runs.
        binding.inputText.post {
            binding.inputText.requestFocus()
            showKeyboard(binding.inputText)
        }
    }

}

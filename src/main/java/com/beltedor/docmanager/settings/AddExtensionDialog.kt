/*
 * Shows a dialog with one text field and hands its text to the host activity's extension manager
 * when OK is pressed. The layout is inflated in onCreateView, the buttons and back-press observer
 * are wired in onActivityCreated once the activity is attached, and focus and keyboard are
 * requested in onResume. The host must be MainActivity, or the cast throws.
 */
package com.beltedor.docmanager.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.beltedor.docmanager.R
import com.beltedor.docmanager.activity.MainActivity
import com.beltedor.docmanager.activity.model.ExtensionManager
import com.beltedor.docmanager.databinding.AddPopupBinding
import com.beltedor.docmanager.util.showKeyboard

class AddExtensionDialog() : DialogFragment() {

    lateinit var binding: AddPopupBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.add_popup, container, false)
        // The title feature is dropped while the dialog's window has no content set yet.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity as MainActivity

        val extensionManager: ExtensionManager = activity.extensionManager

        // The raw text is forwarded untrimmed, and an empty field is forwarded too.
        binding.okButton.setOnClickListener { extensionManager.addExtension(binding.inputText.text.toString()); dialog!!.dismiss() }

        binding.cancelButton.setOnClickListener { dialog!!.dismiss() }

        // The observer is bound to the view lifecycle, so it stops with the view, and only true
        // values reach handleBackPressed(true).
        activity.backPressed.observe(viewLifecycleOwner, Observer { b ->
            if (b) {
                activity.handleBackPressed(true)
            }
        })

    }

    override fun onResume() {
        super.onResume()

        // Posting defers focus and the keyboard until the field is attached to the shown window.
        binding.inputText.post {
            binding.inputText.requestFocus()
            showKeyboard(binding.inputText)
        }
    }
}

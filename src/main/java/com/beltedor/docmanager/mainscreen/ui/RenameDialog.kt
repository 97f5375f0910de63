/*
 * Lets the user edit a file's base name while its extension stays fixed. The "ext" argument is
 * shown after a dot as a non-editable label. OK sends the field text plus that suffix to the
 * parent MainScreenFragment's onRename, and then closes the dialog. The listeners are set in
 * onCreateView. onResume focuses the field and opens the keyboard, and back presses are passed on
 * to MainActivity.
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
import com.beltedor.docmanager.databinding.FileRenameBinding
import com.beltedor.docmanager.util.showKeyboard

class RenameDialog : DialogFragment() {

    /**
     * Starts as a dot so the argument can be appended to it. For example, "pdf" becomes ".pdf".
     */
    private var ext = "."
    lateinit var binding: FileRenameBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.file_rename, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        arguments?.apply {
            ext += getString("ext")
            binding.extLabel.text = ext
        }
        // For example, a field text of "report" with ext ".pdf" is sent as "report.pdf".
        binding.okButton.setOnClickListener {
            val parent = parentFragment as MainScreenFragment
            // The extension is kept; only the base name is edited
            parent.onRename("${binding.field.text}$ext")
            // This assumes the fragment is shown as a dialog, since a null dialog would throw
            // here.
            dialog!!.dismiss()
        }
        binding.cancelButton.setOnClickListener {
            this.dialog!!.dismiss()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Posting waits until the field is attached before it takes focus and the keyboard is
        // shown.
        binding.field.post {
            binding.field.requestFocus()
            showKeyboard(binding.field)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = this.activity as MainActivity
        activity.backPressed.observe(viewLifecycleOwner) {
            if (it) {
                activity.handleBackPressed(true)
            }
        }
    }

}

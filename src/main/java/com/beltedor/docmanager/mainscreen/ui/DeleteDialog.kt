/*
 * Asks the user to confirm deleting the files that the parent MainScreenFragment has flagged. The
 * label text is chosen from the "num" and "name" arguments. The delete button calls
 * deleteFlaggedFiles. Cancel, back and a dialog cancel each call clearFlaggedFiles, so every way
 * out either deletes the flagged files or clears the flags. The parent must be MainScreenFragment
 * and the host MainActivity, or the casts throw.
 */
package com.beltedor.docmanager.mainscreen.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.beltedor.docmanager.R
import com.beltedor.docmanager.activity.MainActivity
import com.beltedor.docmanager.databinding.DeleteDialogBinding

class DeleteDialog : DialogFragment() {
    lateinit var binding: DeleteDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.delete_dialog, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A missing "num" becomes 0 and takes the plural branch. For example, num=3 gives
        // delete_elements filled with 3, and num=1 gives delete_element with the name. The "error"
        // fallback shows only when num is 1 and "name" is missing.
        val num = arguments?.getInt("num") ?: 0
        val name = arguments?.getString("name") ?: "error"
        if (num == 1) {
            binding.label.text = getString(R.string.delete_element, name)
        } else
            binding.label.text = getString(R.string.delete_elements, num)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val act = activity as MainActivity
        val parent = parentFragment as MainScreenFragment
        // Pressing back cancels the deletion
        act.backPressed.observe(viewLifecycleOwner) {
            if (it) {
                parent.clearFlaggedFiles()
                act.handleBackPressed(true)
            }
        }
        // dismiss() does not trigger onCancel, so the flags must be cleared here explicitly.
        binding.cancel.setOnClickListener {
            parent.clearFlaggedFiles()
            this.dismiss()
        }
        binding.delete.setOnClickListener {
            // Deleting and then dismissing skips onCancel, so the flags are not cleared before
            // deleteFlaggedFiles uses them.
            parent.deleteFlaggedFiles()
            this.dismiss()
        }
    }

    /**
     * A back press or an outside touch cancels the dialog itself, so the deletion is cancelled here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (parentFragment as MainScreenFragment).clearFlaggedFiles()
    }
}

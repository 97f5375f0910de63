/*
 * Shows a permission rationale in a dialog and reports the user's choice to its parent
 * MainScreenFragment through onRationaleResult. OK reports true, while Cancel and cancelling the
 * dialog report false. The parent fragment and the host activity are cast without checks, so the
 * dialog must be shown as a child of MainScreenFragment inside MainActivity.
 */
package com.beltedor.docmanager.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.beltedor.docmanager.R
import com.beltedor.docmanager.databinding.PermissionRationaleBinding
import com.beltedor.docmanager.mainscreen.ui.MainScreenFragment

class PermissionRationaleDialog : DialogFragment() {
    lateinit var binding : PermissionRationaleBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.permission_rationale, container, false)
        // Requested here, before the dialog's content is set, because window feature requests must
        // come before that.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity as MainActivity
        binding.cancelButton.setOnClickListener {
            // Dismissing does not trigger onCancel, so each button reports its result only once.
            dialog!!.dismiss()
            (parentFragment as MainScreenFragment).onRationaleResult(false)
        }
        binding.okButton.setOnClickListener {
            dialog!!.dismiss()
            (parentFragment as MainScreenFragment).onRationaleResult(true)
        }
        // The observer is tied to the view's lifetime, and a true value makes the activity clear
        // the flag and run its default back handling.
        activity.backPressed.observe(viewLifecycleOwner, Observer {
            // Let the activity handle the back press
            if (it) activity.handleBackPressed(true)
        })
    }

    /**
     * Reached when the dialog is cancelled rather than closed by a button, and reports a refusal
     * to the parent.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (parentFragment as MainScreenFragment).onRationaleResult(false)
    }
}

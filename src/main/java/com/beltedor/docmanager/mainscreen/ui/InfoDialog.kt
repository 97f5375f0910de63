/*
 * Shows read-only details for one file, taken from the fragment's arguments: path, a MIME type
 * guessed from the extension, formatted size, and the added and modified dates. All text is filled
 * in once in onCreateView. onStart then widens the window to full screen width, and back presses
 * are passed on to MainActivity. With no arguments, every label keeps its layout default.
 */
package com.beltedor.docmanager.mainscreen.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.MimeTypeMap
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.beltedor.docmanager.R
import com.beltedor.docmanager.activity.MainActivity
import com.beltedor.docmanager.databinding.FileInfoBinding
import com.beltedor.docmanager.util.formatSize
import java.text.DateFormat
import java.util.Date

class InfoDialog : DialogFragment() {

    private lateinit var binding: FileInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.file_info, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inside apply, getString with a key string resolves to the Bundle's getString. getString
        // with a resource id and format args resolves to the fragment's string resource lookup.
        arguments?.apply {
            binding.path.text = getString(R.string.path_info, getString("path"))
            // A missing extension, or one that MimeTypeMap does not know, falls back to "unknown".
            val type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(getString("extension")) ?: "unknown"
            binding.type.text = getString(R.string.type_info, type)
            // A missing "size" reads as 0 through Bundle.getInt.
            binding.size.text = getString(R.string.size_info, formatSize(getInt("size")))
            // The SHORT style follows the device locale's short date pattern.
            val format = DateFormat.getDateInstance(DateFormat.SHORT)
            // Timestamps are stored in seconds
            binding.added.text =
                getString(R.string.added_info, format.format(
                    Date(getInt("added").toLong() * 1000L)
                ))
            // Converting to Long before multiplying avoids Int overflow. For example,
            // 1,700,000,000 × 1000 does not fit in an Int but does fit in a Long. A missing key
            // reads as 0, which is the epoch.
            binding.modified.text =
                getString(R.string.modified_info, format.format(
                    Date(getInt("modified").toLong() * 1000L)
                ))
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart, once the dialog's window exists, so the full-width layout
        // overrides the dialog's default width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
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

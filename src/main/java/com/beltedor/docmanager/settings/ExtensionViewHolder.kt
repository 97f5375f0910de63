/*
 * Holds one extension row. The from method inflates the row layout, and update fills in the text
 * and points the delete icon at that row's extension.
 */
package com.beltedor.docmanager.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltedor.docmanager.R

class ExtensionViewHolder private constructor(view: View): RecyclerView.ViewHolder(view) {
    fun update(ext: String, listener: DeleteClickListener) {
        itemView.findViewById<TextView>(R.id.extensionText).text = ext
        // The lambda captures ext, so a tap reports the string bound by the latest update, which
        // replaces any earlier listener.
        itemView.findViewById<ImageView>(R.id.delete).setOnClickListener { listener.onClick(ext) }
    }

    companion object {
        fun from(parent: ViewGroup): ExtensionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // The view is not attached, because RecyclerView adds it itself, while parent still
            // supplies the layout params.
            val view = inflater.inflate(R.layout.extension_item, parent, false)
            return ExtensionViewHolder(view)
        }
    }
}

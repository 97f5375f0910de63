/*
 * Tells ListAdapter how to match CheckableDocFile entries across list updates: identity is roomID,
 * and a change in name, extension, path or check rebinds the row.
 */
package com.beltedor.docmanager.mainscreen.model

import androidx.recyclerview.widget.DiffUtil

class FileDiffCallback : DiffUtil.ItemCallback<CheckableDocFile>() {
    override fun areItemsTheSame(oldItem: CheckableDocFile, newItem: CheckableDocFile): Boolean {
        return oldItem.docFile.roomID == newItem.docFile.roomID
    }

    /**
     * Size, date and icon type are not compared, so a change to only those fields does not redraw
     * the row.
     */
    override fun areContentsTheSame(oldItem: CheckableDocFile, newItem: CheckableDocFile): Boolean {
        return oldItem.docFile.name == newItem.docFile.name &&
                oldItem.docFile.extension == newItem.docFile.extension &&
                oldItem.docFile.path == newItem.docFile.path &&
                oldItem.check == newItem.check
    }
}

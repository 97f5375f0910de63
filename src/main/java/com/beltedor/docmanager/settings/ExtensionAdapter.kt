/*
 * Shows a list of extension strings in a RecyclerView. Submitted lists are diffed with
 * ExtDiffCallback, and every row gets the same delete listener.
 */
package com.beltedor.docmanager.settings

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class ExtensionAdapter(private val deleteClickListener: DeleteClickListener):
        ListAdapter<String, ExtensionViewHolder>(ExtDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtensionViewHolder {
        return ExtensionViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ExtensionViewHolder, position: Int) {
        val item = getItem(position)
        // Each bind resets both the text and the click handler, so a recycled row never keeps an
        // earlier item's extension.
        holder.update(item, deleteClickListener)
    }

}

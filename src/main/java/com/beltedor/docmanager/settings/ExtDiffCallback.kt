package com.beltedor.docmanager.settings

import androidx.recyclerview.widget.DiffUtil

class ExtDiffCallback : DiffUtil.ItemCallback<String>() {
    /**
     * An extension is its own identity, so the same string is the same row with the same contents.
     */
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }
}

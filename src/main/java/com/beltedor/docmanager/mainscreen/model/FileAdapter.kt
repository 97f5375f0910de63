/*
 * Shows CheckableDocFile items in a RecyclerView list, using FileDiffCallback to compare lists.
 * Each row is bound through FileViewHolder with the three listeners, the showInfo flag and the
 * current check mode.
 */
package com.beltedor.docmanager.mainscreen.model

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class FileAdapter(private val fileListener: FileOpenClickListener,
                  private val menuListener: MenuOpenClickListener,
                  private val checkListener: CheckClickListener,
                  private val showInfo: Boolean)
    : ListAdapter<CheckableDocFile, FileViewHolder>(FileDiffCallback()){

    /**
     * Shared by every row: false shows menu buttons, true shows checkboxes.
     */
    private var checkMode: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        return FileViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val item = getItem(position)
        holder.update(item, fileListener, menuListener, showInfo, checkMode, checkListener)
    }

    fun toggleCheck() {
        checkMode = !checkMode
        // The mode is not part of any item, so DiffUtil cannot see the change; every row is
        // rebound instead.
        notifyDataSetChanged()
    }
}

/*
 * Holds one file row and fills it from a CheckableDocFile on each bind. update sets the name, the
 * optional size and date, and the type icon. It then switches between two modes. In check mode a
 * tap calls the check listener and draws the checkbox from its result. Otherwise a tap opens the
 * file, and a long press or the more icon opens the menu. Holders are built only through from,
 * which inflates file_item.
 */
package com.beltedor.docmanager.mainscreen.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltedor.docmanager.R
import com.beltedor.docmanager.mainscreen.repository.DocFile
import com.beltedor.docmanager.util.formatSize
import java.text.DateFormat
import java.util.Date

class FileViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    fun update(file: CheckableDocFile, openListener: FileOpenClickListener,
               menuListener: MenuOpenClickListener, showInfo: Boolean,
               checkMode: Boolean, checkListener: CheckClickListener) {
        itemView.findViewById<TextView>(R.id.name).text = file.docFile.name
        // Hidden fields use GONE rather than INVISIBLE, so the row collapses when showInfo is
        // false.
        if (showInfo) {
            itemView.findViewById<TextView>(R.id.size).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.size).text = formatSize(file.docFile.size)
            itemView.findViewById<TextView>(R.id.date).visibility = View.VISIBLE
            // lastModified is read as seconds, so 1700000000 becomes 1700000000000 ms for Date.
            // Converting to Long before multiplying keeps the product in range.
            itemView.findViewById<TextView>(R.id.date).text =
                DateFormat.getDateInstance(DateFormat.SHORT).format(Date(file.docFile.lastModified.toLong()*1000))
        } else {
            itemView.findViewById<TextView>(R.id.size).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.date).visibility = View.GONE
        }
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        // Any unmatched icon type falls back to the generic file icon.
        when (file.docFile.iconType) {
            DocFile.ICON_PDF -> icon.setImageResource(R.drawable.ic_pdf)
            DocFile.ICON_DOC -> icon.setImageResource(R.drawable.ic_doc)
            DocFile.ICON_XLS -> icon.setImageResource(R.drawable.ic_xls)
            DocFile.ICON_PPT -> icon.setImageResource(R.drawable.ic_ppt)
            DocFile.ICON_TXT -> icon.setImageResource(R.drawable.ic_txt)
            else -> icon.setImageResource(R.drawable.ic_file)
        }

        if (checkMode) {
            itemView.findViewById<ImageView>(R.id.more_icon).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.checkbox).visibility = View.VISIBLE
            if (file.check) {
                itemView.findViewById<ImageView>(R.id.checkbox).setImageResource(R.drawable.ic_check_box_24px)
            } else {
                itemView.findViewById<ImageView>(R.id.checkbox).setImageResource(R.drawable.ic_check_box_outline_blank_24px)
            }
            // The listener's return value, not file.check, chooses the new image, so the listener
            // must return the state it just set.
            itemView.setOnClickListener {
                if (checkListener.onClick(file)) {
                    itemView.findViewById<ImageView>(R.id.checkbox).setImageResource(R.drawable.ic_check_box_24px)
                } else {
                    itemView.findViewById<ImageView>(R.id.checkbox).setImageResource(R.drawable.ic_check_box_outline_blank_24px)
                }
            }
            // Rows are reused, and this one may still carry the menu long-click listener from an
            // earlier bind. The setOnLongClickListener call in the other branch turns long clicks
            // back on.
            itemView.isLongClickable = false
        } else {
            itemView.findViewById<ImageView>(R.id.more_icon).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.checkbox).visibility = View.GONE
            itemView.setOnClickListener {
                openListener.onClick(file.docFile)
            }
            // Returning true consumes the long press, so no ordinary click follows. The menu is
            // anchored to the more icon even though the row was pressed.
            itemView.setOnLongClickListener {
                menuListener.onClick(file.docFile, itemView.findViewById(R.id.more_icon))
                true
            }
            itemView.findViewById<ImageView>(R.id.more_icon).setOnClickListener {
                menuListener.onClick(file.docFile, it)
            }

        }
    }

    companion object {
        fun from(parent: ViewGroup): FileViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Passing attachToRoot as false leaves attaching the view to RecyclerView.
            val view = inflater.inflate(R.layout.file_item, parent, false)
            return FileViewHolder(view)
        }
    }
}

/*
 * Wraps a menu-opening lambda that gets the file and the view to anchor the menu on.
 */
package com.beltedor.docmanager.mainscreen.model

import android.view.View
import com.beltedor.docmanager.mainscreen.repository.DocFile

class MenuOpenClickListener(val clickListener: (file: DocFile, view: View) -> Unit) {
    fun onClick(file: DocFile, view: View) = clickListener(file, view)
}

/*
 * Wraps the lambda run when a row is tapped outside check mode.
 */
package com.beltedor.docmanager.mainscreen.model

import com.beltedor.docmanager.mainscreen.repository.DocFile

class FileOpenClickListener(val clickListener: (file: DocFile) -> Unit) {
    fun onClick(file: DocFile) = clickListener(file)
}

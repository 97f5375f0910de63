/*
 * Wraps a lambda so a row can report which extension's delete icon was tapped.
 */
package com.beltedor.docmanager.settings

class DeleteClickListener(val clickListener: (ext: String) -> Unit) {
    fun onClick(ext: String) = clickListener(ext)
}

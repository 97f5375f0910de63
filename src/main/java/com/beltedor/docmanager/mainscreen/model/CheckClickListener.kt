/*
 * Wraps a check-mode tap handler whose Boolean result sets the row's checkbox image.
 */
package com.beltedor.docmanager.mainscreen.model

class CheckClickListener(val clickListener: (file: CheckableDocFile) -> Boolean) {
    fun onClick(file: CheckableDocFile) = clickListener(file)
}

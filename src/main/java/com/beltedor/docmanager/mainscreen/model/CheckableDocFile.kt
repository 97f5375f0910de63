/*
 * Pairs a DocFile with a mutable index and checked flag, unchecked by default.
 */
package com.beltedor.docmanager.mainscreen.model

import com.beltedor.docmanager.mainscreen.repository.DocFile

data class CheckableDocFile(val docFile: DocFile, var index: Int, var check: Boolean = false)

/*
 * Defines one Room table row per document, with an icon code kept in iconType.
 */
package com.beltedor.docmanager.mainscreen.repository

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Holds information about documents
 */

@Entity(tableName = "DocFile")
data class DocFile(
    var path : String,
    var name : String,
    var extension : String,
    var folder : String,
    var lastModified : Int,
    var added : Int,
    var size : Int,
    var iconType : Int,
    @PrimaryKey(autoGenerate = true) var roomID : Int,
) {

    companion object {
        /**
         * These codes are stored as plain ints in the iconType column, so renumbering them changes
         * how rows already saved are read.
         */
        const val ICON_PDF = 0
        const val ICON_DOC = 1
        const val ICON_XLS = 2
        const val ICON_PPT = 3
        const val ICON_TXT = 4
        const val ICON_FILE = 5
    }
}

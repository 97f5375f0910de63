/*
 * Keeps a user-editable list of file extensions in LiveData and joins it to fixed defaults for
 * chip lists. The user list is read from and written to a private app file with one extension per
 * line. Edits in memory persist only once saveExtensions is called.
 */
package com.beltedor.docmanager.activity.model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.FileNotFoundException

class ExtensionManager {
    private val _extensions = MutableLiveData<List<String>>(emptyList())
    val extensions: LiveData<List<String>> get() = _extensions

    fun getAllChips() = listOf("all") + allExtensions
    val allExtensions get() = defaultExtensions + _extensions.value!!

    fun updateExtensions(context: Context) {
        // A missing file is first created empty, so a fresh install reads an empty list instead of
        // failing.
        val inputStream = try {
            context.openFileInput(extFilename)
        } catch (e: FileNotFoundException) {
            context.openFileOutput(extFilename, Context.MODE_PRIVATE).close()
            context.openFileInput(extFilename)
        }
        inputStream.bufferedReader().use { _extensions.value = it.readLines() }
        inputStream.close()
    }

    fun addExtension(ext: String) {
        // Blank input and any name already present, including "all" and the defaults, are ignored,
        // so no duplicates enter.
        if (ext != "" && !getAllChips().contains(ext)) {
            _extensions.value = _extensions.value!! + ext
        }
    }

    fun deleteExtension(ext: String) {
        _extensions.value = _extensions.value!! - ext
    }

    fun saveExtensions(context: Context) {
        context.openFileOutput(extFilename, Context.MODE_PRIVATE).apply {
            // MODE_PRIVATE overwrites the file, and each entry ends in a newline so readLines
            // restores it.
            _extensions.value!!.forEach { write("$it\n".toByteArray()) }
        }.close()
    }

    companion object {
        private const val extFilename = "extensions.txt"
        val defaultExtensions = listOf("pdf", "doc", "xls", "ppt", "txt")

        // Maps an extension to every extension of the same document family
        fun getAssociatedExtensions(ext: String): List<String?> {
            // For example, "docx" yields doc, docx and docm, while an empty string yields a single
            // null entry.
            return when(ext) {
                "doc", "docm", "docx" -> listOf("doc", "docx", "docm")
                "ppt", "pptm", "pptx", "pps", "ppsm", "ppsx" -> listOf("ppt", "pptx", "pptm", "pps", "ppsx", "ppsm")
                "xls", "xlsb", "xlsm", "xlsx" -> listOf("xls", "xlsx", "xlsb", "xlsm")
                "jpg", "jpeg" -> listOf("jpg", "jpeg")
                "" -> listOf(null)
                else -> listOf(ext)
            }
        }
    }
}

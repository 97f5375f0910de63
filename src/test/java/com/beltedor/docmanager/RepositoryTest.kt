/*
 * Tests the file database and the scanner without the UI. It covers the DAO's live list,
 * FileRepo.refreshFiles splitting paths into name, folder and extension while counting folders,
 * and FolderManager's folder cache file. DAO writes run on a separate thread that is joined, and
 * the test then waits for the LiveData to catch up.
 */
package com.beltedor.docmanager

import com.beltedor.docmanager.activity.model.Folder
import com.beltedor.docmanager.activity.model.FolderManager
import com.beltedor.docmanager.mainscreen.repository.DocFile
import com.beltedor.docmanager.mainscreen.repository.FileRepo
import com.beltedor.docmanager.mainscreen.repository.getDatabase
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test

class RepositoryTest : AppTest() {
    /**
     * Builds a pdf in Docs with the given id, passing modified as both time arguments. The live
     * list orders by that value, newest first.
     */
    private fun doc(name: String, modified: Int, id: Int) =
        DocFile("/s/Docs/$name", name, "pdf", "Docs", modified, modified, 1, 0, id)

    @Test
    fun filesLiveDataFollowsReplaceDeleteAndUpdate() {
        val dao = getDatabase(app).dao
        var names: List<String>? = null
        dao.getFiles().observeForever { files -> names = files.map { it.name } }
        val a = doc("a.pdf", 1, 1)
        val b = doc("b.pdf", 2, 2)
        thread { dao.replaceAll(a, b) }.join()
        waitFor("both, newest first") { names == listOf("b.pdf", "a.pdf") }
        thread { dao.delete(b) }.join()
        waitFor("b deleted") { names == listOf("a.pdf") }
        thread { dao.update(a.copy(name = "c.pdf")) }.join()
        waitFor("a renamed") { names == listOf("c.pdf") }
        // replaceAll drops every stored row first, so c.pdf goes and only b.pdf remains.
        thread { dao.replaceAll(b) }.join()
        waitFor("c replaced") { names == listOf("b.pdf") }
        // An id of 0 is unset: each such file gets a new id
        thread { dao.insertFiles(doc("d.pdf", 3, 0), doc("e.pdf", 4, 0)) }.join()
        waitFor("d and e added") { names == listOf("e.pdf", "d.pdf", "b.pdf") }
    }

    @Test
    fun scanSplitsNameFolderAndExtension() {
        putFile("top.pdf")
        // The extension is whatever follows the last dot, so x.tar.gz counts as gz. README has no
        // extension and is skipped.
        putFile("Archive/x.tar.gz")
        putFile("Archive/README")
        val folders = FolderManager()
        val repo = FileRepo(getDatabase(app))
        var files: Array<DocFile>? = null
        repo.files.observeForever { files = it }
        repo.refreshFiles(app, listOf("pdf", "gz"), folders, false)
        waitFor("two files") { files?.size == 2 }
        val split = files!!.map { listOf(it.name, it.folder, it.extension, it.iconType) }.toSet()
        // A file at the storage root lies in the storage folder itself
        assertEquals(setOf(listOf("top.pdf", storage.name, "pdf", 0), listOf("x.tar.gz", "Archive", "gz", 5)), split)
        // Folder counts include only matching files: Archive holds two files but only one match.
        assertEquals(setOf(Folder(storage.name, 1), Folder("Archive", 1)), folders.folders.value!!.toSet())
    }

    @Test
    fun folderCacheRoundTripAndUnreadableLine() {
        FolderManager().apply { updateFolders(listOf(Folder("Bills", 3), Folder("Work", 1))) }.saveFolders(app)
        settle()
        val read = FolderManager().apply { getFolders(app) }
        waitFor("the cached folders") { read.folders.value == listOf(Folder("Bills", 3), Folder("Work", 1)) }

        // A single line without a readable count makes the whole cache read as empty, not just
        // that line.
        app.openFileOutput("foldercache.txt", 0).use { it.write("Bills/3\nno count here\n".toByteArray()) }
        val unreadable = FolderManager().apply { getFolders(app) }
        settle()
        assertEquals(emptyList<Folder>(), unreadable.folders.value)
    }
}

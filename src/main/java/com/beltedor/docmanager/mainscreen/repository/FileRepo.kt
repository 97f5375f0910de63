/*
 * Mirrors the device MediaStore file table into the local database and a folder summary, and
 * renames or deletes single files in both places. refreshFiles reads every MediaStore row on the
 * IO dispatcher, splits each path into folder, name and extension, keeps the rows that pass the
 * extension filters and the hidden-file check, and passes both lists to QuickSorter. The files
 * then replace the database contents and the folder counts go to the FolderManager. delete and
 * rename return LiveData that stays null until the work ends; the main-thread scope sets results,
 * and the IO scope runs database writes that nothing waits for.
 */
package com.beltedor.docmanager.mainscreen.repository

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import com.beltedor.docmanager.activity.model.ExtensionManager
import com.beltedor.docmanager.activity.model.Folder
import com.beltedor.docmanager.activity.model.FolderManager
import com.beltedor.docmanager.util.QuickSorter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileRepo(private val database: FileDB) {

    private val repoJob = Job()
    /**
     * Results are set with LiveData.value, which must happen on the main thread, so the
     * orchestrating coroutines run on Dispatchers.Main.
     */
    private val repoScope = CoroutineScope(repoJob + Dispatchers.Main)

    private val dbJob = Job()
    /**
     * DAO writes launched here are not awaited, so callers continue before the database changes.
     */
    private val dbScope = CoroutineScope(dbJob + Dispatchers.IO)

    /**
     * refreshFiles and rename return no file list; their results reach observers only through this
     * DAO query.
     */
    val files = database.dao.getFiles()

    fun refreshFiles(context: Context, filters: List<String>, folderManager: FolderManager, getHiddenFiles : Boolean) {
        repoScope.launch {

            // Both branches select the external-volume files table; newer SDKs use the named
            // constant.
            val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                MediaStore.Files.getContentUri("external")
            }
            val (data, folders) = queryAllFilesAndFolders(context, filters, getHiddenFiles, uri)
            // updateDB only launches the write, so folderManager can receive the new folders
            // before the database replace has finished.
            updateDB(data)
            folderManager.updateFolders(folders)
        }
    }

    fun delete(context: Context, docfile: DocFile): MutableLiveData<Boolean> {
        // A null value means the delete is still pending; after that it becomes true or false.
        val data = MutableLiveData<Boolean>(null)
        repoScope.launch {
            data.value = queryDelete(context, docfile)
        }
        return data
    }

    // Result: 1 = renaming the file failed, 2 = media store update failed, 3 = success
    fun rename(context: Context, docfile: DocFile, newName : String): MutableLiveData<Int> {
        val data = MutableLiveData<Int>(null)
        repoScope.launch {
            val oldFile = File(docfile.path)
            // Cuts the old name off the end of the path, so the path must end with docfile.name:
            // "/sdcard/Docs/a.pdf" with name "a.pdf" and newName "b.pdf" gives
            // "/sdcard/Docs/b.pdf".
            val newPath = docfile.path.substring(0, docfile.path.length - docfile.name.length) + newName
            val newFile = File(newPath)

            // Another file of the new name is kept. A change of case alone passes, as on
            // case-insensitive storage it names the same file.
            if (!oldFile.exists() || (newFile.exists() && !newPath.equals(docfile.path, true)) || !oldFile.renameTo(newFile))
                data.value = 1
            else if(!newFile.exists())
                data.value = 2
            else {
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(docfile.extension)
                // The scan callback relaunches into repoScope so that the result, like the values
                // above, is set on the main thread; a null uri means the scan produced no
                // MediaStore entry.
                MediaScannerConnection.scanFile(context, arrayOf(newPath), arrayOf(mime)) { path, uri ->
                    repoScope.launch {
                        if (uri != null) {
                            val newFileData = querySingleFileAfterRename(context, path, newName, docfile)
                            if (newFileData != null) {
                                // The old MediaStore row is removed only once the new row is
                                // confirmed. newFileData keeps the old roomID, so the DAO update
                                // rewrites the same database row.
                                if (queryDeleteCPEntry(context, docfile)) {
                                    dbScope.launch { database.dao.update(newFileData) }
                                    data.value = 3
                                } else data.value = 2
                            } else data.value = 2
                        } else data.value = 2
                    }
                }
            }
        }
        return data
    }

    private fun updateDB(files: Array<DocFile>) {
        dbScope.launch {
            database.dao.replaceAll(*files)
        }
    }

    private suspend fun queryDelete(context: Context, docfile: DocFile) = withContext(Dispatchers.IO) {
        val file = File(docfile.path)
        // The steps short-circuit in order: if the file cannot be deleted, nothing else is
        // touched. The database row is removed only after the MediaStore row is confirmed gone.
        return@withContext file.exists() && file.delete() && queryDeleteCPEntry(context, docfile).also {if(it) database.dao.delete(docfile)}
    }

    private suspend fun queryDeleteCPEntry(context: Context, docfile: DocFile) = withContext(Dispatchers.IO) {
        val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }

        val path = docfile.path

        context.contentResolver.delete(uri, "_data=?", arrayOf(path))

        val cursor = context.contentResolver.query(uri, null, "_data=?", arrayOf(path), null)

        // True only when the query ran and found no row left for the path; a null cursor counts as
        // failure.
        return@withContext (cursor != null && cursor.count == 0).also { cursor?.close() }
    }

    private suspend fun querySingleFileAfterRename(context: Context, path : String, name : String, oldFile: DocFile) = withContext(Dispatchers.IO) {
        val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }

        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATE_ADDED)

        // The !! throws if the resolver returns a null cursor.
        val cursor = context.contentResolver.query(uri, projection, "_data=?", arrayOf(path), null)!!

        // Exactly one row is required; zero or several matches give null, which rename reports as
        // 2.
        return@withContext if (cursor.count == 1) {
            cursor.moveToFirst()

            // Indices follow the order of the projection above.
            val dateModifiedInd = 0
            val dateAddedInd = 1

            val dateModified = cursor.getInt(dateModifiedInd)
            val dateAdded = cursor.getInt(dateAddedInd)

            // Extension, size, icon type and roomID come from the old file, even when newName has
            // a different extension.
            DocFile(path, name, oldFile.extension, oldFile.folder, dateModified, dateAdded, oldFile.size, oldFile.iconType, oldFile.roomID)
        } else {
            null
        }.also { cursor.close() }
    }

    private suspend fun queryAllFilesAndFolders(context: Context, filters: List<String>, getHiddenFiles : Boolean, fileTableUri: Uri) = withContext(Dispatchers.IO) {
        val contentResolver = context.contentResolver

        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.SIZE)

        val cursor = contentResolver.query(fileTableUri, projection, null, null, null)!!
        // Each Array initializer call reads the current row and then advances, so rows map to
        // indices only because the initializer runs from index 0 upward.
        cursor.moveToFirst()

        // Matches the last two path segments: "/folder/name"
        val relativeDataRegex = Regex("/[^/]+/[^/]+\$")

        val allExtensions = ExtensionManager.defaultExtensions.map { ExtensionManager.getAssociatedExtensions(it) }

        val data = Array(cursor.count) {
            val dateModified = cursor.getInt(0)
            val dateAdded = cursor.getInt(1)
            val path = cursor.getString(2)
            val dbIndex = cursor.getInt(3)
            val size = cursor.getInt(4)

            cursor.move(1)

            // "/storage/emulated/0/Docs/report.pdf" becomes "/Docs/report.pdf". If the path has
            // fewer than two segments, the whole path is used.
            val relativePath = (relativeDataRegex.find(path)?.value ?: path)

            // Starting at 1 skips the leading slash; end stops at the next '/', so
            // "/Docs/report.pdf" gives end 5, folder "Docs" and name "report.pdf".
            var start = 1
            var end = 1
            while (end < relativePath.length && relativePath[end] != '/')
                end++

            val folder : String
            val name : String

            // No second separator: the whole remainder is the name
            if (end == relativePath.length) {
                name = relativePath.substring(start, end)
                folder = "/"
            } else {
                folder = relativePath.substring(start, end)
                start = end + 1
                name = relativePath.substring(start, relativePath.length)
            }

            // Scans back to the last dot. A name like ".nomedia" stops at index 0, and a trailing
            // dot leaves nothing after it; both give the empty extension.
            var dotIndex = name.length - 1
            while (dotIndex > 0 && name[dotIndex] != '.')
                dotIndex--

            val extension = if (dotIndex > 0 && dotIndex < name.length - 1) name.substring(dotIndex + 1, name.length) else ""

            // The icon type is the index of the first default extension group holding this
            // extension, capped at ICON_FILE; with no match it is ICON_FILE.
            val iconType = run {
                for (index in allExtensions.indices) {
                    if (allExtensions[index].contains(extension))
                        return@run minOf(index, DocFile.ICON_FILE)
                }
                DocFile.ICON_FILE
            }

            DocFile(path, name, extension, folder, dateModified, dateAdded, size, iconType, dbIndex)
        }

        cursor.close()

        val folders = HashMap<String, Int>()

        var filteredSize = 0

        // Compacts data in place: kept files move to the front, and filteredSize counts them.
        for(file in data) {
            var flag = false

            for(type in ExtensionManager.getAssociatedExtensions(file.extension)) {
                if(filters.contains(type)) {
                    // && binds tighter than ||, so a file is hidden when its folder or its name
                    // starts with '.'; the break makes each file count once in its folder.
                    if(getHiddenFiles || file.folder[0] != '.' && file.name[0] != '.')
                    {
                        folders[file.folder] = (folders[file.folder] ?: 0) + 1

                        flag = true

                        break
                    }
                }
            }

            if(flag)
                data[filteredSize++] = file
        }

        // Copies only when something was filtered out. The folder map becomes Folder objects,
        // which are sorted by a count comparison.
        data.let{ if (it.size != filteredSize) it.copyOfRange(0, filteredSize) else it }.let{ data ->
            Pair(QuickSorter<DocFile>{ file1, file2 -> file1.lastModified > file2.lastModified }.sort(data),
                QuickSorter<Folder>{ folder1, folder2 -> folder1.count > folder2.count}.sort(folders.toList().map{ (name, count) -> Folder(name, count)}.toTypedArray()).toList())
        }
    }
}

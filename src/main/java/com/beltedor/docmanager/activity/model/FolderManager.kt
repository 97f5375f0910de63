package com.beltedor.docmanager.activity.model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beltedor.docmanager.mainscreen.repository.DocFile
import java.io.FileInputStream
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderManager {

    companion object {
        private const val folderFilename = "foldercache.txt"
    }

    private val job = Job()
    /**
     * Main dispatcher keeps LiveData assignments on the main thread; file work switches to IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private var _folders: MutableLiveData<List<Folder>>
    val folders: LiveData<List<Folder>>
        get() = _folders

    init {
        _folders = MutableLiveData(listOf())
    }

    fun fileRemoved(file: DocFile){
        var delIndex: Int? = null
        // Decrements every folder matching the file's folder; if several reach zero, only the last
        // is removed.
        for (i in _folders.value!!.indices){
            if(_folders.value!![i].name == file.folder){
                _folders.value!![i].count -= 1
                if(folders.value!![i].count == 0) delIndex = i
            }
        }
        if(delIndex != null){
            // Only this reassignment notifies observers; a decrement alone changes the Folder in
            // place.
            _folders.value = _folders.value!! - _folders.value!![delIndex]
        }
    }

    // Set once a scan has reported its folders; the cache stands in only until then.
    private var scanned = false

    fun updateFolders(f: List<Folder>){
        scanned = true
        _folders.value = f
    }

    // Set once the cache has been read. A kept ViewModel already holds the folders, and a second
    // read could meet the write that onStop started.
    private var cacheRead = false

    /**
     * Reads the cached folders into the live data, unless a scan was quicker.
     */
    fun getFolders(context:Context){
        if (cacheRead) return
        cacheRead = true
        scope.launch {
            val cached = getCachedFolders(context)
            if (!scanned) _folders.value = cached
        }
    }

    /**
     * Asynchronously writes the folders to the cache file
     */
    fun saveFolders(context: Context){
        if (folders.value == null) return
        scope.launch {
            cacheFolders(context,_folders.value!!)
        }
    }

    /**
     * Asynchronously reads a list of the stored folders
     *
     * @return The stored folder list
     */
    private suspend fun getCachedFolders(context: Context) = withContext(Dispatchers.IO){
        val fileStream : FileInputStream = try {
            context.openFileInput(folderFilename)
        } catch(e: FileNotFoundException){
            // Creates an empty file when none exists, so a first run reads an empty list.
            context.openFileOutput(folderFilename, Context.MODE_PRIVATE).close()
            context.openFileInput(folderFilename)
        }
        try {
            val folders: List<Folder> = fileStream.bufferedReader()
                .use { it.lineSequence().toList() }
                .map {
                    // Each line is "name/count", split at the first '/': "Bills/3" gives
                    // Folder("Bills", 3).
                    var s = 0
                    while(it[s] != '/'){
                        s++
                    }
                    val name = it.substring(0,s)
                    val count = it.substring(s + 1)
                    Folder(name,count.toInt())
                }

            fileStream.close()
            folders
        } catch (re: RuntimeException){
            fileStream.close()
            listOf<Folder>()
        }

    }

    /**
     * Saves the folder list to the cache file
     */
    private suspend fun cacheFolders(context: Context, folders: List<Folder>) = withContext(Dispatchers.IO){
        val cacheFile = context.openFileOutput(folderFilename, Context.MODE_PRIVATE)

        try {
            for (folder in folders){
                cacheFile.write(folder.name.toByteArray())
                cacheFile.write('/'.code)
                cacheFile.write(folder.count.toString().toByteArray())
                cacheFile.write('\n'.code)
            }
        } catch (re: RuntimeException) {
            cacheFile.close()
            // Reopening in MODE_PRIVATE truncates the partial write, leaving an empty cache rather
            // than a half-written one.
            val clearFile = context.openFileOutput(folderFilename, Context.MODE_PRIVATE)
            clearFile.close()
            return@withContext
        }
        cacheFile.close()
    }



}

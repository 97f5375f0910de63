/*
 * Holds the main file list screen's state and turns the repository's files into the list that is
 * shown. New data, or a change of sort, filter, folder or search, runs a chain of steps. Sorting
 * fills sortedFiles, then filtering by extension and folder fills sortedAndFilteredFiles, then the
 * name search narrows that. The result is wrapped as CheckableDocFile items in
 * sortedFilteredSearchedFiles, along with a checked count. Each step does its work in a suspend
 * function on the IO dispatcher and starts the next step from a main-dispatcher coroutine, so
 * later steps read the fields the earlier ones wrote. The same state drives selection, opening and
 * sharing through FileProvider URIs, renaming and deleting through FileRepo, and the delete
 * dialog.
 */
package com.beltedor.docmanager.mainscreen.model

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.core.view.get
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beltedor.docmanager.R
import com.beltedor.docmanager.activity.model.ExtensionManager
import com.beltedor.docmanager.activity.model.FolderManager
import com.beltedor.docmanager.mainscreen.repository.DocFile
import com.beltedor.docmanager.mainscreen.repository.FileDB
import com.beltedor.docmanager.mainscreen.repository.FileRepo
import com.beltedor.docmanager.mainscreen.repository.getDatabase
import com.beltedor.docmanager.mainscreen.ui.DeleteDialog
import com.beltedor.docmanager.mainscreen.ui.MainScreenFragment
import com.beltedor.docmanager.util.QuickSorter
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor values are used only as follows: extManager supplies the extensions for
 * filtering, type sorting and refreshes, folderManager is passed to refreshes, and context is used
 * only to open the database.
 */
class MainScreenViewModel(val extManager: ExtensionManager, val folderManager: FolderManager, context: Context) : ViewModel() {

    // Permission state, null until it has been set
    var hasPermission = MutableLiveData<Boolean?>(null)

    // Variables for coroutine context
    private var viewModelJob = Job()
    /**
     * This private scope takes precedence over the lifecycle library's viewModelScope extension,
     * because a member wins over an extension of the same name. It runs on the main dispatcher and
     * ends when viewModelJob is cancelled in onCleared.
     */
    private var viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    // Listeners and callback handlers check if showing requestPermissionRationale
    val showingRationale = AtomicBoolean(false)

    // Whether hidden files are included when refreshing the repository
    var showHidden = false

    // File currently being renamed
    var renamedFile: DocFile? = null

    // Stores highest level filters currently active
    private var filters : List<String> = listOf()
    /**
     * When allFilter is true there is no extension filter, and getFilteredFiles matches against
     * every extension in extManager.allExtensions. onFilterChanged sets it back to true whenever
     * filters becomes empty.
     */
    private var allFilter = true
    /**
     * Set to false by updateChips while it checks and unchecks chips itself, and set back to true
     * afterward.
     */
    var callFilters = true

    // Currently selected folder, null for all folders
    private val _folder = MutableLiveData<String?>(null)
    val folder: LiveData<String?>
        get() = _folder

    /**
     * The database is opened with the application context rather than the given one, and the
     * constructor's context is not stored.
     */
    private val database: FileDB = getDatabase(context.applicationContext)
    private val fileRepo = FileRepo(database)
    /**
     * This is the repository's own LiveData; onRepoFilesUpdated reads its current value and
     * nothing here writes to it.
     */
    val repoFiles: LiveData<Array<DocFile>> = fileRepo.files

    // Files after sorting and filtering
    private var sortedAndFilteredFiles: List<DocFile> = listOf()

    // Sort Flags
    var sortType = STANDARD_SORT
    /**
     * Starting array of the pipeline. onRepoFilesUpdated sets it to the repository array,
     * getSortedFiles replaces it with the sorted result, and calculateFilteredFiles reads it
     * directly rather than through a parameter.
     */
    private var sortedFiles: Array<DocFile> = arrayOf()

    // Stores name of filename to search for
    private var _nameSearch = MutableLiveData<String?>(null)
    val nameSearch: LiveData<String?>
        get() = _nameSearch

    // Holds the list of files to be displayed in Main List. Isn't necessarily equal to sortedFiles.
    private var _sortedFilteredSearchedFiles = MutableLiveData<List<CheckableDocFile>?>(null)
    /**
     * Items carry their position in this list and a check flag; the value is null until the first
     * rebuild.
     */
    val sortedFilteredSearchedFiles: LiveData<List<CheckableDocFile>?>
        get() = _sortedFilteredSearchedFiles

    // Indicates list of files marked for deletion and an observed LiveData that indicates
    // how many files are checked.
    var filesUpForDelete : MutableList<DocFile> = mutableListOf()
    /**
     * Number of checked items in the displayed list. clearCheckedFiles, checkAllFiles, checkFile
     * and each rebuild in getCheckableDocFiles keep it in step.
     */
    val checkedFilesCount = MutableLiveData(0)
    var noType = false
    /**
     * Read with !! when the list is rebuilt, so it must not hold null. While it is true, checks
     * survive a rebuild if the file ids line up.
     */
    val inSelectMode = MutableLiveData(false)
    var showInfo = false

    // Public functions

    // To be called when repository has new files, just call the helper functions from here
    fun onRepoFilesUpdated() {
        // Each call works on the repository's current value; when that value is null, nothing
        // happens.
        viewModelScope.launch {
            repoFiles.value?.let { files ->
                sortedFiles = files
                sortedAndFilteredFiles = sortedFiles.toList()
                // STANDARD_SORT and SORT_LAST_MODIFIED are both 0, so with that sort the
                // repository order is used unsorted. Any other sort runs the whole chain, starting
                // from sorting.
                if (sortType != STANDARD_SORT)
                    getSortedFiles()
                else {
                    // With no extension filter chosen and no folder selected, the filter step is
                    // skipped. The unfiltered copy goes straight to the search step, or to
                    // wrapping when no search is set.
                    if (allFilter && _folder.value == null) {
                        if (_nameSearch.value != null)
                            getSearchedNames()
                        else
                            getCheckableDocFiles()
                    }
                    else
                        getFilteredFiles()
                }
            }
        }
    }

    // To be used for selecting files
    fun clearCheckedFiles() {
        _sortedFilteredSearchedFiles.value?.forEach {
            it.check = false
        }
        // The count is reset directly instead of recounted, since every item was just unchecked.
        checkedFilesCount.value = 0
    }

    fun checkAllFiles() {
        _sortedFilteredSearchedFiles.value?.forEach {
            it.check = true
        }
        // The count becomes the list size, or null if there is no list yet.
        checkedFilesCount.value = _sortedFilteredSearchedFiles.value?.size
    }

    fun checkFile(index: Int) : Boolean {
        // Precondition: the list exists and index is in range. A null list throws at the !!, and a
        // bad index throws from List.get. The count moves by one either way; for example, 3
        // checked plus one more toggled on gives 4.
        val newAnswer = !(_sortedFilteredSearchedFiles.value?.get(index)?.check!!)
        _sortedFilteredSearchedFiles.value?.get(index)?.check = newAnswer
        if (newAnswer)
            checkedFilesCount.value = checkedFilesCount.value!! + 1
        else
            checkedFilesCount.value = checkedFilesCount.value!! - 1
        return newAnswer
    }

    // Functions for when user changes filters and/or sort
    fun onFilterChanged(filter: String, checked: Boolean, group: ChipGroup) {
        // Example: with allFilter true, checking "pdf" makes filters ["pdf"], and checking "doc"
        // then gives ["pdf", "doc"]. Unchecking both empties filters, so allFilter turns true
        // again. Checking "all" does not clear filters, so unchecking "all" later brings the old
        // list back into use.
        if (filter == "all")
            allFilter = checked
        else {
            filters = if (checked)
                if (allFilter) listOf(filter) else filters.plus(filter)
            else
                filters.minus(filter)
            allFilter = false
        }
        if (filters.isEmpty())
            allFilter = true
        // Chips are resynced before filtering so they show the corrected state, for example the
        // "all" chip checked again after the last filter is removed.
        updateChips(group)
        getFilteredFiles()
    }

    fun onFolderChanged(f: String, checked: Boolean) {
        // Unchecking any folder clears the selection, without checking which folder was unchecked.
        if (checked) {
            _folder.value = f
        }
        else
            _folder.value = null
        getFilteredFiles()
    }


    fun updateChips(group: ChipGroup) {
        callFilters = false
        // The first chip mirrors allFilter. The loops cover chips 1 to childCount-2, so with 5
        // chips they set chips 1, 2 and 3 and leave the last chip alone.
        if (group.childCount > 0) {
            (group.get(0) as Chip).isChecked = allFilter
            if (allFilter) {
                for (j in 1 until group.childCount-1)
                    (group[j] as Chip).isChecked = false
            } else {
                // Each chip's tag must be a String spelled as it is stored in filters, or the cast
                // fails.
                for (j in 1 until group.childCount-1)
                    (group[j] as Chip).isChecked = filters.contains((group[j] as Chip).tag as String)
            }
        }
        callFilters = true
    }

    fun onSortChanged(type: Int) {
        if (sortType != type) {
            // Only the A-Z/Z-A pair can simply be reversed, because their comparators differ only
            // in direction. Every other change sorts afresh.
            if ((sortType == SORT_AZ && type == SORT_ZA) || (sortType == SORT_ZA && type == SORT_AZ)) {
                // Switching between A-Z and Z-A only needs the array reversed
                sortType = type
                getSortedFiles(REVERSE_ARRAY)
            }
            else {
                sortType = type
                getSortedFiles()
            }
        }
    }

    fun onSearchChanged(name: String) {
        // An empty query is stored as null but is still passed on as "". Splitting "" gives one
        // empty term, which every name contains, so all files are kept.
        if (name == "")
            _nameSearch.value = null
        else
            _nameSearch.value = name
        getSearchedNames(name)
    }

    // Private helper functions

    // Functions to add search to displayed files to be combined with other functions
    private var checkableJob: Job? = null
    /**
     * files defaults to sortedAndFilteredFiles, the list before any name search.
     */
    private fun getCheckableDocFiles(files: List<DocFile> = sortedAndFilteredFiles) {
        // Only the newest list is shown: an older one still being built on IO is dropped.
        checkableJob?.cancel()
        checkableJob = viewModelScope.launch {
            // The current list is passed so its checks can be carried over. The pair's first value
            // is the new list and its second is the checked count.
            with(calculateCheckableDocFiles(files, _sortedFilteredSearchedFiles.value, inSelectMode.value!!)) {
                _sortedFilteredSearchedFiles.value = first
                checkedFilesCount.value = second
            }
        }
    }
    /**
     * search defaults to the stored query, so getFilteredFiles and onRepoFilesUpdated reapply the
     * current search without passing it.
     */
    private fun getSearchedNames(search: String? = _nameSearch.value) {
        if (search == null)
            getCheckableDocFiles()
        else {
            // The search result is not stored; it goes straight to wrapping.
            // sortedAndFilteredFiles stays unsearched, so a new query starts again from the full
            // filtered set.
            viewModelScope.launch {
                with(calculateFilteredNamesBySearch(sortedAndFilteredFiles, search)) {
                    getCheckableDocFiles(this)
                }
            }
        }
    }

    // Functions to filter and/or sort files using both the 'sortedFiles' and
    // 'sortedAndFilteredFiles' variables. Each one will result in an individual call to
    // getCheckableDocFiles.
    private fun getFilteredFiles() {
        // filters is used only when allFilter is false, and onFilterChanged allows that only while
        // filters is non-empty.
        var filterList = filters
        if (allFilter)
            filterList = extManager.allExtensions
        viewModelScope.launch {
            // The folder is read on the main thread and handed over, while sortedFiles is read
            // inside the IO block.
            with(calculateFilteredFiles(filterList, _folder.value)) {
                sortedAndFilteredFiles = this
                getSearchedNames()
            }
        }
    }

    private fun getSortedFiles(flag: Int = 0) {
        viewModelScope.launch {
            // The result replaces sortedFiles, so later filter and search passes, and the next
            // A-Z/Z-A reversal, start from this order.
            with(calculateSortedFiles(sortType, sortedFiles, flag)) {
                sortedFiles = this
                getFilteredFiles()
            }
        }
    }

    // Suspend functions doing the filtering and sorting work on the IO dispatcher

    private suspend fun calculateCheckableDocFiles(files: List<DocFile>, oldFiles: List<CheckableDocFile>?, selectMode: Boolean) = withContext(Dispatchers.IO) {
        val newList = arrayListOf<CheckableDocFile>()
        var checkedFiles = 0
        // In select mode, old checks are kept only if the old list is the same size and each
        // position holds the same roomID. For example, 4 old items with 2 checked and the same 4
        // ids give a count of 2, while one id out of place discards them all and the count starts
        // at 0.
        if (selectMode) {
            var useOldFiles = false
            if (oldFiles != null && oldFiles.size == files.size) {
                useOldFiles = true
                oldFiles.iterator().let {
                    for ((i, docFile) in files.withIndex()) {
                        val oldInfo = it.next()
                        // Check that id still matches
                        if (docFile.roomID == oldInfo.docFile.roomID)
                            newList += CheckableDocFile(docFile, i, oldInfo.check)
                            .also {
                                if (oldInfo.check)
                                    checkedFiles++
                            }
                        else {
                            newList.clear()
                            useOldFiles = false
                            break
                        }
                    }
                }
            }
            if (!useOldFiles) {
                for ((i, docFile) in files.withIndex()) {
                    newList += CheckableDocFile(docFile, i)
                }
                checkedFiles = 0
            }
        }
        else {
            for ((i, docFile) in files.withIndex()) {
                newList += CheckableDocFile(docFile, i)
            }
            checkedFiles = 0
        }
        // Returned as a Pair so the main thread sets the list and the count together.
        newList to checkedFiles
    }

    private suspend fun calculateFilteredNamesBySearch(list: List<DocFile>, key: String) = withContext(
        Dispatchers.IO) {
        // Keeps only files whose name contains any of the search terms
        val terms = key.split(' ')
        list.filter { docFile: DocFile ->
            terms.any { term: String ->
                docFile.name.lowercase(
                    Locale.getDefault()
                ).contains(term.lowercase(Locale.getDefault()))
            }
        }
    }

    private suspend fun calculateFilteredFiles(extFilters: List<String>, folder: String?) = withContext(
        Dispatchers.IO) {
        val newList = arrayListOf<DocFile>()

        sortedFiles.forEach {
            // A null folder matches every file; otherwise the folder strings must be equal.
            val matchesFolder = if (folder != null) folder == it.folder else true
            // A file passes if any extension associated with its own is among the filters, so one
            // chip can admit related extensions.
            val matchesFilter = ExtensionManager.getAssociatedExtensions(it.extension).any { ext ->
                ext in extFilters }
            if (matchesFolder && matchesFilter)
                newList += it
        }
        newList
    }

    private suspend fun calculateSortedFiles(sortType: Int, files: Array<DocFile>, sortFlag: Int) = withContext(Dispatchers.IO) {
        when (sortFlag) {
            REVERSE_ARRAY -> {
                // Mirrored pairs are swapped in place. For 5 files, indices 0/4 and 1/3 swap and
                // index 2 stays, and the same array object is returned.
                for (i in 0 until (files.size / 2))
                    files.run { val temp = get(lastIndex - i); set(lastIndex - i, get(i)); set(i, temp) }
                files
            }
            0 -> { // Flag to indicate if sorting
                // sorter is null only for SORT_TYPE, which groups by family instead. The !! below
                // relies on sortType being one of the five constants.
                val sorter: QuickSorter<DocFile>? = when (sortType) {
                    SORT_LAST_MODIFIED -> QuickSorter {a, b -> a.lastModified > b.lastModified}
                    SORT_LAST_ADDED -> QuickSorter { a, b -> a.added > b.added}
                    SORT_AZ -> QuickSorter {a, b -> a.name < b.name}
                    SORT_ZA -> QuickSorter {a, b -> a.name > b.name}
                    else -> null
                }
                when (sortType) {
                    // Groups files by the families of extManager.allExtensions, in that order. Each
                    // family is taken once (docx's is doc's), so each file is placed once. A file
                    // of no listed type (its chip removed since the scan) is left out, as the
                    // filter leaves it out.
                    SORT_TYPE -> {
                        var j = 0
                        // There is one slot per file. Slots left empty by files of no listed type
                        // stay null and are dropped by filterNotNull.
                        val arrayForSort: Array<DocFile?> = arrayOfNulls(files.size)
                        for (family in extManager.allExtensions.map { ExtensionManager.getAssociatedExtensions(it) }.distinct())
                            files.forEach {
                                if (it.extension in family) {
                                    arrayForSort[j] = it
                                    j++
                                }
                            }
                        arrayForSort.filterNotNull().toTypedArray()
                    }
                    else -> sorter!!.sort(files)
                }
            }
            else -> arrayOf()
        }
    }

    // Functions manipulating physical files and their mirrors in the repository

    fun deleteFile(context: Context, docfile: DocFile): MutableLiveData<Boolean> {
        // Delegates to FileRepo and returns the repository's LiveData result for this deletion.
        return fileRepo.delete(context, docfile)
    }

    fun renameFile(context: Context, newName: String): MutableLiveData<Int> {
        // Result codes: 2 when no file was chosen for renaming, 1 when the name is unchanged,
        // otherwise whatever FileRepo.rename reports.
        val renamedFile = renamedFile ?: return MutableLiveData(2)
        if (renamedFile.name == newName)
            return MutableLiveData(1)
        return fileRepo.rename(context, renamedFile, newName)
    }

    /**
     * Rescans with every known extension, the folder manager and the current showHidden setting.
     */
    fun refreshRepository(context: Context) = fileRepo.refreshFiles(
        context, extManager.allExtensions, folderManager, showHidden)

    // Objects interacting with moving of DocFiles

    fun openFile(docfile: DocFile, context: Context, parentView: View) {
        val file = File(docfile.path)
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(file.extension)

        try {
            // The file is handed out as a content URI from the app's FileProvider, whose authority
            // is the package name plus ".provider". A file outside that provider's configured
            // paths throws IllegalArgumentException, which is reported in a snackbar.
            uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                file
            )
        } catch (e: IllegalArgumentException) {
            Snackbar.make(parentView, context.getString(R.string.get_uri_error, file.name), Snackbar.LENGTH_LONG).show()
            return
        }
        intent.setDataAndType(uri, mimeType)
        // The viewer is kept out of the history stack once left, and the read grant lets it open
        // the URI.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // A missing MIME type and a missing handler give the same "not supported" snackbar, which
        // shows the extension after a dot.
        if (mimeType == null)
            Snackbar.make(parentView, context.getString(R.string.file_type_not_supported, "." + file.extension), Snackbar.LENGTH_LONG).show()
        else {
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Snackbar.make(parentView, context.getString(R.string.file_type_not_supported, "." + file.extension), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    fun shareFiles(context: Context, parentView: View, docFile: DocFile? = null) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        // The placeholder marks that no file has set the type yet; the first checked file replaces
        // it.
        intent.type = "noTypeYet"
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uris : ArrayList<Uri> = arrayListOf()

        // A single file is wrapped as an already checked item so the loop treats it like a
        // selection. Without one, the checked items of the displayed list are shared.
        val files = docFile?.run {
            listOf(CheckableDocFile(this, 0, true))
        } ?: sortedFilteredSearchedFiles.value ?: emptyList()
        // CheckableDocFiles allow this dirty function to work in select mode too
        for (checkableFile in files) {
            if (checkableFile.check) {
                val file = File(checkableFile.docFile.path)
                val mimeTypeMap = MimeTypeMap.getSingleton()
                val mimeType = mimeTypeMap.getMimeTypeFromExtension(checkableFile.docFile.extension)

                try {
                    val uri = FileProvider.getUriForFile(
                        context,
                        context.applicationContext.packageName + ".provider",
                        file
                    )
                    uris.add(uri)
                } catch (e: IllegalArgumentException) {
                    Snackbar.make(parentView, context.getString(R.string.get_uri_error, checkableFile.docFile.name), Snackbar.LENGTH_LONG).show()
                    // One URI failure ends the whole share, and no partial list is sent.
                    return
                }

                // Will attempt to set type of intent to match every file that's selected
                // otherwise, exits
                if (!noType && (mimeType == null || (intent.type != mimeType && intent.type != "noTypeYet"))) {
                    Snackbar.make(parentView, context.getString(R.string.no_type_snack_multiple), Snackbar.LENGTH_LONG).show()
                    return
                } else
                    intent.type = mimeType
            }
        }

        if (uris.size != 0) {
            try {
                if (noType)
                    intent.type = "*/*"
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                context.startActivity(Intent.createChooser(intent, "Share with"))
            } catch (e: ActivityNotFoundException) {
                Snackbar.make(parentView, context.getString(R.string.share_not_supported), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    fun installApp(apkDocFile: DocFile, context: Context, parentView: View) {
        // Shows a snackbar and nothing else; no install is started.
        Snackbar.make(parentView, context.getString(R.string.dumbass_tried_installing_apks), Snackbar.LENGTH_LONG).show()
    }

    @Suppress("UNCHECKED_CAST")
    fun flagFilesForDelete(fragment: MainScreenFragment, file: DocFile? = null) {
        // A single file replaces the list. Otherwise checked items are appended to whatever
        // filesUpForDelete already holds, since it is not cleared here.
        file?.run {
            filesUpForDelete = listOf(this) as MutableList<DocFile>
        } ?: sortedFilteredSearchedFiles.value?.forEach {
            if (it.check)
                filesUpForDelete.add(it.docFile)
        }
        // The dialog receives the count and the first file's name as arguments and is shown on the
        // fragment's child fragment manager.
        if (filesUpForDelete.isNotEmpty()) {
            DeleteDialog().also {
                it.arguments = Bundle().also { arguments ->
                    arguments.putInt("num", filesUpForDelete.size)
                    arguments.putString("name", filesUpForDelete.first().name)
                }
                it.show(fragment.childFragmentManager, "deleteDialog")
            }
        }
    }

    // Cancels all jobs
    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent job stops every coroutine launched in this scope, including any
        // pending checkableJob.
        viewModelJob.cancel()
    }

    companion object {
        /**
         * Shares the value 0 with SORT_LAST_MODIFIED, which onRepoFilesUpdated relies on to skip
         * sorting.
         */
        const val STANDARD_SORT = 0

        /**
         * A flag for calculateSortedFiles, where 0 means a full sort and any other value returns
         * an empty array.
         */
        const val REVERSE_ARRAY = 1

        const val SORT_LAST_MODIFIED = 0
        const val SORT_LAST_ADDED = 1
        const val SORT_AZ = 2
        const val SORT_ZA = 3
        const val SORT_TYPE = 4
    }
}

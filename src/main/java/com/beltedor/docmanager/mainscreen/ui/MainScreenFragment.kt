/*
 * Drives the main document list screen: it obtains the view model and a permission manager chosen
 * by platform version, then wires LiveData observers that turn permission, extension, folder,
 * file-list and back-press changes into view updates. Permission handling runs through
 * checkPermission, the rationale dialog, onRationaleResult and onRequestPermissionsResult, and
 * each grant reaches the hasPermission observer, which calls refreshRepository. onRename relies on
 * renamedFile being set when the rename menu item opens its dialog, and deleteFlaggedFiles acts on
 * the view model's filesUpForDelete list. The lateinit fields are first assigned in
 * onActivityCreated, which the fragment lifecycle runs before onStart and onResume read them.
 */
package com.beltedor.docmanager.mainscreen.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltedor.docmanager.R
import com.beltedor.docmanager.activity.MainActivity
import com.beltedor.docmanager.activity.PermissionRationaleDialog
import com.beltedor.docmanager.databinding.MainScreenFragmentBinding
import com.beltedor.docmanager.mainscreen.model.CheckClickListener
import com.beltedor.docmanager.mainscreen.model.FileAdapter
import com.beltedor.docmanager.mainscreen.model.FileOpenClickListener
import com.beltedor.docmanager.mainscreen.model.MainScreenViewModel
import com.beltedor.docmanager.mainscreen.model.MainScreenViewModelFactory
import com.beltedor.docmanager.mainscreen.model.MenuOpenClickListener
import com.beltedor.docmanager.mainscreen.permission.LegacyPermissionManager
import com.beltedor.docmanager.mainscreen.permission.NewPermissionManager
import com.beltedor.docmanager.mainscreen.permission.PermissionManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar

class MainScreenFragment : Fragment() {
    // Models / other classes
    internal lateinit var viewModel: MainScreenViewModel
    private lateinit var permissionManager: PermissionManager
    private lateinit var toolbarManager: ToolbarManager

    // Internal data
    private var onRestart = false
    /**
     * Set by registerScrollPossibility and consumed once by the recycler view's global layout
     * listener, which scrolls to the top and resets it.
     */
    private var scrollToBeginning = false

    // Views
    internal lateinit var binding: MainScreenFragmentBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself; binding is kept for all later view access.
        binding = DataBindingUtil.inflate(inflater, R.layout.main_screen_fragment, container, false)
        return binding.root
    }

    /** Creates a dialog explaining why we need permissions. */
    private fun showPermissionRationale() {
        // getAndSet(true) tests and sets the flag in one step, so repeated calls show at most one
        // dialog until onRationaleResult resets it.
        if (!viewModel.showingRationale.getAndSet(true)) {
            val rationale = PermissionRationaleDialog()
            rationale.show(childFragmentManager, "PermissionRationaleDialog")
        }
    }

    /** Asks for permissions or starts searching for documents. */
    private fun checkPermission() {
        // hasPermission is set to true only when it is not already true, because setting a
        // LiveData value notifies observers even when unchanged, and the observer would rescan on
        // every resume; a false value also reaches the observer, but refreshRepository does
        // nothing then.
        if (permissionManager.hasPermission(requireContext())) {
            // starts the scanning of documents
            if (viewModel.hasPermission.value != true) {
                viewModel.hasPermission.value = true
            }
        } else {
            // shows the permission dialog
            viewModel.hasPermission.value = false
            showPermissionRationale()
        }
    }

    /** Takes care of dialog result of the permission rationale dialog. */
    fun onRationaleResult(success: Boolean) {
        // A positive answer asks the system for access, and any Throwable from that request is
        // reported with a snackbar instead of propagating; a negative answer finishes the
        // activity.
        if (success) {
            try {
                permissionManager.requestPermission(this)
            } catch (t: Throwable) {
                val parent = binding.root
                Snackbar.make(parent, requireContext().getString(R.string.request_permission_error), Snackbar.LENGTH_LONG).show()
            }
        } else {
            // user refused the permission so let the app close
            requireActivity().finish()
        }
        // Resetting the flag after either outcome lets a later checkPermission show the rationale
        // again.
        viewModel.showingRationale.set(false)
    }

    /**
     * Called when the user Accepts permission or not. Asks for permission again if needed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result arrays are not consulted; the manager is asked again, and a still-missing
        // permission reopens the rationale, so the user is asked until they grant or decline.
        if (permissionManager.hasPermission(requireContext())) {
            viewModel.hasPermission.value = true
        } else {
            showPermissionRationale()
            viewModel.hasPermission.value = false
        }
    }

    override fun onStart() {
        // On the first start onRestart is still false, so no refresh happens here; on later starts
        // with permission granted the repository is rescanned.
        super.onStart()
        // refreshes the repository when the fragment is started again
        if (viewModel.hasPermission.value!! && onRestart) {
            viewModel.refreshRepository(requireContext())
        }
        onRestart = true
    }

    override fun onResume() {
        // checkPermission runs on every resume, so a permission revoked while the app was in the
        // background is detected when the screen returns.
        super.onResume()
        // resubmits the current results from the viewmodel to the adapter
        if (viewModel.sortedFilteredSearchedFiles.value?.isNotEmpty() == true) {
            (binding.recyclerView.adapter as FileAdapter).submitList(viewModel.sortedFilteredSearchedFiles.value)
        }
        // checks the permission again
        checkPermission()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast requires the host to be MainActivity, which supplies the extension and folder
        // managers, the toggles and the folder menu used below.
        val mainActivity = activity as MainActivity
        val extensionManager = mainActivity.extensionManager
        val folderManager = mainActivity.folderManager
        val viewModelFactory = MainScreenViewModelFactory(extensionManager, folderManager, requireContext())
        // ViewModelProvider returns the existing instance for this fragment after a configuration
        // change, so flags like showingRationale and the file lists survive rotation.
        viewModel = ViewModelProvider(this, viewModelFactory).get(MainScreenViewModel::class.java)
        viewModel.repoFiles.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                viewModel.onRepoFilesUpdated()
            }
        })
        // tell the view model about toggles
        viewModel.showHidden = mainActivity.showHidden
        viewModel.showInfo = mainActivity.showInfo
        viewModel.noType = mainActivity.noType
        // checks what API version so that it can get permission correctly
        permissionManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Used from API 30 (R) upward; older versions get LegacyPermissionManager.
            NewPermissionManager()
        } else {
            LegacyPermissionManager()
        }
        // Registered before checkPermission so the value it sets reaches this observer, which
        // calls refreshRepository; that method scans only when the value is true.
        viewModel.hasPermission.observe(viewLifecycleOwner, Observer {
            // started scraping documents
            refreshRepository()
        })
        checkPermission()
        // ToolbarManager shares the same binding and view model, and hook connects it to the
        // activity and this fragment.
        toolbarManager = ToolbarManager(binding, viewModel)
        toolbarManager.hook(mainActivity, this)
        viewModel.extManager.extensions.observe(viewLifecycleOwner, Observer {
            // The chip group is rebuilt from getAllChips each time the extension list changes;
            // every chip stores its extension string as both tag and text, so the listeners read
            // it back from the tag.
            val chipGroup = view!!.findViewById<ChipGroup>(R.id.chipGroup)
            val inflater = LayoutInflater.from(chipGroup.context)
            val chips = viewModel.extManager.getAllChips().map { e ->
                // the group is cleared before building each chip
                chipGroup.removeAllViews()
                val chip = inflater.inflate(R.layout.extension_chip, chipGroup, false) as Chip
                chip.tag = e
                chip.text = e
                chip.setOnCheckedChangeListener { btn, state ->
                    if (viewModel.callFilters) {
                        // Filter changes pass through only while callFilters is true;
                        // registerScrollPossibility runs first so a list that was at its top
                        // scrolls back there after refiltering.
                        registerScrollPossibility()
                        viewModel.onFilterChanged(btn.tag as String, state, chipGroup)
                    }
                }
                // Long press deletes only when the chip's extension is in the extensions list;
                // returning true consumes the long press.
                chip.setOnLongClickListener { view ->
                    if (this.viewModel.extManager.extensions.value!!.contains(view.tag as String)) {
                        this.viewModel.extManager.deleteExtension(view.tag as String)
                    }
                    true
                }
                chip
            }
            for (c in chips) {
                chipGroup.addView(c)
            }
            // The add chip is appended after all extension chips and opens AddExtensionDialog.
            val addChip = inflater.inflate(R.layout.add_extension_chip, chipGroup, false) as Chip
            addChip.setOnClickListener {
                val addExt = AddExtensionDialog()
                addExt.show(childFragmentManager, "addExtensionDialog")
            }
            chipGroup.addView(addChip)
            // updateChips receives the group only after every chip has been added.
            viewModel.updateChips(chipGroup)
        })
        // Files with extension "apk" go to installApp; every other file is opened with openFile.
        val onClickListener = FileOpenClickListener { file ->
            if (file.extension == "apk") {
                viewModel.installApp(file, requireContext(), binding.root)
            } else {
                viewModel.openFile(file, requireContext(), binding.root)
            }
        }
        // Builds a popup menu for one file row, anchored on the clicked view.
        val onFileMenuItemClickListener = MenuOpenClickListener { file, view ->
            val popupMenu = PopupMenu(requireContext(), view)
            popupMenu.inflate(R.menu.file_menu)
            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.info -> {
                        val infoDialog = InfoDialog()
                        // The info dialog receives path, extension, size, added and modified
                        // through its arguments bundle.
                        val bundle = Bundle()
                        with(bundle) {
                            putString("path", file.path)
                            putString("extension", file.extension)
                            putInt("size", file.size)
                            putInt("added", file.added)
                            putInt("modified", file.lastModified)
                            infoDialog.arguments = this
                        }
                        infoDialog.show(childFragmentManager, "infoDialog")
                        true
                    }
                    R.id.rename -> {
                        val renameDialog = RenameDialog()
                        // The file is held in renamedFile because the dialog receives only the
                        // extension; onRename later renames through the view model and clears the
                        // field.
                        viewModel.renamedFile = file
                        val bundle = Bundle()
                        bundle.putString("ext", file.extension)
                        renameDialog.arguments = bundle
                        renameDialog.show(childFragmentManager, "renameDialog")
                        true
                    }
                    R.id.share -> {
                        viewModel.shareFiles(requireContext(), binding.root, file)
                        true
                    }
                    R.id.delete -> {
                        // this refers to the fragment, since the lambda does not rebind it.
                        viewModel.flagFilesForDelete(this, file)
                        true
                    }
                    else -> false
                }
            }
            // forces the popup to show the item icons
            try {
                // Reads PopupMenu's private mPopup field and calls its setForceShowIcon(true) by
                // reflection; any exception is ignored, so the menu still shows, only without
                // icons.
                val popupField = PopupMenu::class.java.getDeclaredField("mPopup")
                popupField.isAccessible = true
                val popup = popupField.get(popupMenu)
                popup.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                        .invoke(popup, true)
            } catch (e: Exception) {}
            popupMenu.show()
        }
        val onCheckListener = CheckClickListener {
            // Checkbox clicks pass only the item's index to checkFile.
            viewModel.checkFile(it.index)
        }
        val adapter = FileAdapter(onClickListener, onFileMenuItemClickListener, onCheckListener, viewModel.showInfo)
        // A null list shows the progress spinner; a non-null list hides it, records the scroll
        // position, submits the list and shows the empty-state icon and text only when the list is
        // empty.
        viewModel.sortedFilteredSearchedFiles.observe(viewLifecycleOwner, Observer { docs ->
            if (docs != null) {
                binding.progressCircular.visibility = View.GONE
                registerScrollPossibility()
                adapter.submitList(docs)
                if (docs.isEmpty()) {
                    binding.nofilesIcon.visibility = View.VISIBLE
                    binding.nofilesText.visibility = View.VISIBLE
                } else {
                    binding.nofilesIcon.visibility = View.GONE
                    binding.nofilesText.visibility = View.GONE
                }
            } else {
                binding.progressCircular.visibility = View.VISIBLE
            }
        })
        binding.recyclerView.adapter = adapter
        // Each layout pass checks the flag, so the scroll to position 0 happens at most once per
        // registerScrollPossibility call that set it.
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            if (scrollToBeginning) {
                binding.recyclerView.scrollToPosition(0)
                scrollToBeginning = false
            }
        }
        viewModel.folderManager.folders.observe(viewLifecycleOwner, Observer { folders ->
            if (folders != null) {
                // clear all folders from menu
                mainActivity.folderMenu?.clear()
                // Tracks whether the folder selected in the view model is still in the list; for
                // example, with folder "Work" selected and a new list lacking "Work",
                // onFolderChanged("", false) resets the selection.
                var hasTheFolder = false
                for (folder in folders) {
                    mainActivity.folderMenu?.add(folder.name)?.let { item ->
                        item.setIcon(R.drawable.ic_folder)
                        item.isChecked = viewModel.folder.value == item.title
                        if (item.isChecked) {
                            hasTheFolder = true
                        }
                        item.setOnMenuItemClickListener {
                            // Tapping toggles the item; when it becomes checked all other items
                            // are unchecked, so at most one folder stays selected, then the view
                            // model gets the title and state and the drawer closes.
                            it.isChecked = !it.isChecked
                            if (it.isChecked) {
                                 for (i in mainActivity.folderMenu!!.children) {
                                     if (i != it) {
                                         i.isChecked = false
                                     }
                                 }
                            }
                            viewModel.onFolderChanged(it.title.toString(), it.isChecked)
                            mainActivity.hideDrawer()
                            true
                        }
                    }
                }
                if (!hasTheFolder && viewModel.folder.value != null) {
                    viewModel.onFolderChanged("", false)
                }
            }
        })
        mainActivity.showFolders()
        // Each back press undoes one thing, in order: open drawer, visible search toolbar, name
        // search, selected folder; each of these passes false to handleBackPressed, and true is
        // passed only when none applies.
        mainActivity.backPressed.observe(viewLifecycleOwner, Observer { onBackPressed ->
            if (onBackPressed) {
                if (mainActivity.drawerIsOpen()) {
                    mainActivity.hideDrawer()
                    mainActivity.handleBackPressed(false)
                } else {
                    if (binding.searchToolbar.visibility == View.VISIBLE) {
                        toolbarManager.swapToolbars()
                        mainActivity.handleBackPressed(false)
                    } else if (viewModel.nameSearch.value != null) {
                        viewModel.onSearchChanged("")
                        mainActivity.handleBackPressed(false)
                    } else if (viewModel.folder.value != null) {
                        // Clearing the folder also unchecks every menu item so the drawer matches
                        // the view model.
                        viewModel.onFolderChanged("", false)
                        mainActivity.folderMenu?.children?.forEach {
                            it.isChecked = false
                        }
                        mainActivity.handleBackPressed(false)
                    } else {
                        mainActivity.handleBackPressed(true)
                    }
                }
            }
        })
    }

    /** Calls viewModel's repository's refreshRepository() method. */
    fun refreshRepository() {
        // Scans only when hasPermission is exactly true; null or false does nothing.
        if (viewModel.hasPermission.value == true) {
            viewModel.refreshRepository(requireContext())
        }
    }

    /** Tells the recyclerview to register whether it's at the beginning, so it can scroll
     * later. */
    fun registerScrollPossibility(alwaysScroll: Boolean = false) {
        // findFirstCompletelyVisibleItemPosition returns 0 only when the first item is fully
        // shown, so the flag is true when the list sits at its top or when alwaysScroll is passed.
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        scrollToBeginning = layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || alwaysScroll
    }

    /** Renames a file and gives feedback. */
    fun onRename(newName: String) {
        // renameFile returns LiveData holding a result code: 1 shows a rename failure, 3 shows
        // nothing, any other non-null code shows a fatal error, and null is ignored.
        viewModel.renameFile(requireContext(), newName).observe(viewLifecycleOwner, Observer {
            registerScrollPossibility()
            if (it != null) {
                when (it) {
                    1 -> {
                        Snackbar.make(binding.root, "Couldn't rename file!", Snackbar.LENGTH_LONG).show()
                    }
                    3 -> {}
                    else -> {
                        Snackbar.make(binding.root, "Fatal error occurred!", Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        })
        // Cleared right after the rename starts, before the observer receives its code.
        viewModel.renamedFile = null
    }

    /** Clears up files flagged for deletion. */
    fun clearFlaggedFiles() {
        // Replaces the list with a new empty one rather than clearing it in place.
        viewModel.filesUpForDelete = mutableListOf()
    }

    /** Deletes flagged files and clears the flagged files list. */
    fun deleteFlaggedFiles() {
        // Each deletion is observed separately; a false result names the file in a snackbar, and a
        // true one tells the folder manager the file is gone.
        for (file in viewModel.filesUpForDelete) {
            viewModel.deleteFile(requireContext(), file).observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    if (!it) {
                        Snackbar.make(binding.root, "Couldn't delete file ${file.name}!", Snackbar.LENGTH_LONG).show()
                    } else {
                        viewModel.folderManager.fileRemoved(file)
                    }
                }
            })
        }
        // The loop has already visited every file, so replacing the list afterwards does not
        // affect the deletions already started.
        clearFlaggedFiles()
    }

    /** Updates toolbar title. */
    fun updateTitle(folder: String?, name: String?) {
        // Builds the title from folder and search name; for example, folder "Work" with name "tax"
        // gives Work/"tax", a name alone gives it in quotes, and neither gives All Documents.
        when {
            folder == null && name == null -> {
                binding.defaultToolbar.title = "All Documents"
            }
            folder == null -> {
                binding.defaultToolbar.title = "\"$name\""
            }
            name == null -> {
                binding.defaultToolbar.title = folder
            }
            else -> {
                binding.defaultToolbar.title = "$folder/\"$name\""
            }
        }
    }
}

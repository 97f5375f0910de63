/*
 * Connects the main screen's toolbars to the view model: a search bar, a sort popup, a contextual
 * selection mode and the title. `hook` must run once with the activity and fragment. It inflates
 * the search bar, installs listeners that push search text, sort choices and selection commands
 * into the view model, and observes LiveData to start the action mode and refresh the title.
 * `swapToolbars` switches which of the two toolbars is visible; the binding's visibility flags are
 * the only toolbar state shared between these paths.
 */
package com.beltedor.docmanager.mainscreen.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import com.beltedor.docmanager.R
import com.beltedor.docmanager.activity.MainActivity
import com.beltedor.docmanager.databinding.MainScreenFragmentBinding
import com.beltedor.docmanager.mainscreen.model.FileAdapter
import com.beltedor.docmanager.mainscreen.model.MainScreenViewModel
import com.beltedor.docmanager.util.hideKeyboard
import com.beltedor.docmanager.util.showKeyboard
import com.google.android.material.textfield.TextInputEditText

class ToolbarManager(var binding: MainScreenFragmentBinding,
                     var viewModel: MainScreenViewModel) {
    fun hook(activity: MainActivity, fragment: MainScreenFragment) {
        // Inflated without attaching so its listeners can be set first; it is added to
        // `searchToolbar` only near the end of `hook`.
        val searchBar = fragment.layoutInflater.inflate(R.layout.search_bar, binding.appBarLayout, false)

        searchBar.findViewById<ImageView>(R.id.close).setOnClickListener {
            searchBar.findViewById<TextInputEditText>(R.id.field).text?.clear()
            // The filter is reset explicitly as well as through the cleared text, so the search is
            // empty before the default toolbar returns.
            viewModel.onSearchChanged("")
            hideKeyboard(searchBar.findViewById<TextInputEditText>(R.id.field))
            swapToolbars()
        }

        searchBar.findViewById<TextInputEditText>(R.id.field)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {}

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                // Each edit sends the whole current text, so filtering follows every keystroke
                // rather than waiting for the search key.
                override fun afterTextChanged(editable: Editable) {
                    viewModel.onSearchChanged(editable.toString())
                }
            })

        searchBar.findViewById<TextInputEditText>(R.id.field)
            .setOnEditorActionListener { textView: TextView, actionId: Int, _: KeyEvent? ->
                when (actionId) {
                    // Only the keyboard's search action is handled; returning true consumes it,
                    // and any other action falls through to default handling.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        fragment.registerScrollPossibility()
                        viewModel.onSearchChanged(textView.text.toString())
                        hideKeyboard(searchBar.findViewById<TextInputEditText>(R.id.field))
                        swapToolbars()

                        true
                    }
                    else -> false
                }
            }

        // Anchored to the toolbar's third child (index 2), so it depends on the order of the
        // toolbar's children.
        val sortPopup = PopupMenu(fragment.context, binding.defaultToolbar.getChildAt(2))
        sortPopup.inflate(R.menu.sort_menu)
        // `sortType` is used as a position in `sort_menu`, so the sort constants must match the
        // menu's item order and stay in range.
        sortPopup.menu.getItem(viewModel.sortType).isChecked = true
        sortPopup.setOnMenuItemClickListener {
            fragment.registerScrollPossibility(true)

            when (it.itemId) {
                R.id.last_modified -> viewModel.onSortChanged(MainScreenViewModel.SORT_LAST_MODIFIED)
                R.id.last_added -> viewModel.onSortChanged(MainScreenViewModel.SORT_LAST_ADDED)
                R.id.a_z -> viewModel.onSortChanged(MainScreenViewModel.SORT_AZ)
                R.id.z_a -> viewModel.onSortChanged(MainScreenViewModel.SORT_ZA)
                R.id.type -> viewModel.onSortChanged(MainScreenViewModel.SORT_TYPE)
            }
            it.isChecked = true

            true
        }


        val callback = object : ActionMode.Callback {
            override fun onCreateActionMode(p0: ActionMode?, p1: Menu?): Boolean {
                activity.menuInflater.inflate(R.menu.contextual_menu, p1)
                return true
            }

            // False tells the framework the menu was not changed on prepare.
            override fun onPrepareActionMode(p0: ActionMode?, p1: Menu?): Boolean {return false}

            override fun onActionItemClicked(p0: ActionMode?, p1: MenuItem?): Boolean {
                when (p1?.itemId) {
                    R.id.share -> viewModel.shareFiles(fragment.requireContext(), binding.root)
                    R.id.delete -> viewModel.flagFilesForDelete(fragment)
                    R.id.select_all -> {
                        // Toggles selection. With 3 of 5 visible files checked, all get checked;
                        // with 5 of 5, all are cleared. A null file list counts as 0 files, so
                        // everything clears. `checkedFilesCount` must already hold a value.
                        if (viewModel.checkedFilesCount.value!! < viewModel.sortedFilteredSearchedFiles.value?.size ?: 0)
                            viewModel.checkAllFiles()
                        else
                            viewModel.clearCheckedFiles()

                        (binding.recyclerView.adapter as FileAdapter).notifyDataSetChanged()
                    }

                    else -> return false
                }

                return true
            }

            // Undoes the changes made when select mode started, then sets `inSelectMode` to false,
            // which the observer below ignores.
            override fun onDestroyActionMode(p0: ActionMode?) {
                binding.chipScroll.visibility = View.VISIBLE
                activity.enableDrawer()
                (binding.recyclerView.adapter as FileAdapter).toggleCheck()
                viewModel.clearCheckedFiles()
                viewModel.inSelectMode.value = false
            }
        }

        // Only a true value acts here; leaving select mode is handled in `onDestroyActionMode`.
        viewModel.inSelectMode.observe(fragment.viewLifecycleOwner) { selectMode ->
            if (selectMode) {
                val mode = activity.startSupportActionMode(callback)

                binding.chipScroll.visibility = View.GONE
                activity.disableDrawer()
                (binding.recyclerView.adapter as FileAdapter).toggleCheck()
                // Only the current action mode's title follows the count.
                viewModel.checkedFilesCount.removeObservers(fragment.viewLifecycleOwner)
                // The title reads, for example, "3 elements" when three files are checked.
                viewModel.checkedFilesCount.observe(fragment.viewLifecycleOwner) {
                    mode?.title = "$it elements"
                }
            }
        }

        // The navigation icon opens the activity's drawer.
        binding.defaultToolbar.setNavigationOnClickListener {
            activity.openDrawer()
        }

        binding.defaultToolbar.setOnMenuItemClickListener {
            when(it.itemId) {
                R.id.search_menu_item -> {
                    swapToolbars()
                    searchBar.findViewById<TextInputEditText>(R.id.field).requestFocus()
                    // After `addView`, `searchToolbar` holds this same search field, so the
                    // keyboard opens for the field that just took focus.
                    showKeyboard(binding.searchToolbar.findViewById<TextInputEditText>(R.id.field))
                }
                R.id.sort_menu_item -> sortPopup.show()
                // Setting the flag starts the action mode through the `inSelectMode` observer
                // above.
                R.id.select_menu_item -> viewModel.inSelectMode.value = true
            }

            true
        }

        // Added after all listeners are attached, so the field is fully wired by the time it can
        // appear.
        binding.searchToolbar.addView(searchBar)
        // Both observers pass the latest folder and search name together, so a change to either
        // one refreshes the title with the current value of the other.
        viewModel.nameSearch.observe(fragment.viewLifecycleOwner) { searchName ->
            fragment.updateTitle(viewModel.folder.value, searchName)
        }

        viewModel.folder.observe(fragment.viewLifecycleOwner) { searchFolder ->
            fragment.updateTitle(searchFolder, viewModel.nameSearch.value)
        }
    }

    /**
     * Expects exactly one toolbar to be visible; whichever state the default toolbar is in decides
     * the direction of the swap.
     */
    fun swapToolbars() {
        if (binding.defaultToolbar.visibility == View.VISIBLE) {
            binding.defaultToolbar.visibility = View.GONE
            binding.searchToolbar.visibility = View.VISIBLE
        } else {
            binding.defaultToolbar.visibility = View.VISIBLE
            binding.searchToolbar.visibility = View.GONE
        }
    }
}

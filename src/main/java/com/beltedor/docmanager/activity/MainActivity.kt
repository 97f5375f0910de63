/*
 * Hosts the navigation drawer and passes user settings through to a view model that outlives
 * configuration changes, so fragments read and write them via this activity's properties. In
 * onCreate the view model's extension and folder managers load their data, and four settings are
 * restored from private preferences. onStop saves the managers and writes those settings back,
 * with booleans stored as 1 or 0. Back presses are not handled directly: they set a LiveData flag,
 * and observers answer by calling handleBackPressed, which clears the flag and can run the default
 * back action.
 */
package com.beltedor.docmanager.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI

import com.beltedor.docmanager.R
import com.beltedor.docmanager.activity.model.ExtensionManager
import com.beltedor.docmanager.activity.model.FolderManager
import com.beltedor.docmanager.activity.model.MainActivityViewModel
import com.beltedor.docmanager.databinding.ActivityMainBinding
import com.google.android.material.navigation.NavigationView

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var viewModel: MainActivityViewModel
    private lateinit var drawer: DrawerLayout
    private lateinit var navController: NavController
    /**
     * Holds the submenu of the drawer menu's third item; it stays null until onCreate assigns it.
     */
    var _folderMenu: Menu? = null
    val folderMenu: Menu?
        get() = _folderMenu
    private var sharedPref : SharedPreferences? = null

    var showInfo : Boolean
        get() = viewModel.showInfo
        set(value) {viewModel.showInfo = value}

    val backPressed : LiveData<Boolean>
        get() = viewModel.backPressed

    val extensionManager : ExtensionManager
        get() = viewModel.extManager

    val folderManager : FolderManager
        get() = viewModel.folderManager

    var showHidden : Boolean
        get() = viewModel.showHidden
        set(value) {viewModel.showHidden = value}

    var noType : Boolean
        get() = viewModel.noType
        set(value) {viewModel.noType = value}

    /**
     * Setting this stores the mode in the view model, where onStop reads it for saving, and
     * applies it to the whole process at once.
     */
    var darkMode : Int
        get() = viewModel.darkMode
        set(value) {
            viewModel.darkMode = value
            AppCompatDelegate.setDefaultNightMode(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        viewModel = ViewModelProvider(this)[MainActivityViewModel::class.java]
        viewModel.extManager.updateExtensions(this)
        viewModel.folderManager.getFolders(this)

        sharedPref = getPreferences(Context.MODE_PRIVATE)
        // Stored as an int where any non-zero value means true; a missing key reads as 0, so the
        // flag defaults to false, while a stored 1 gives true.
        viewModel.showHidden = (sharedPref?.getInt(getString(R.string.shared_pref_key_hidden), 0) ?: 0) != 0
        viewModel.showInfo = (sharedPref?.getInt(getString(R.string.shared_pref_key_info), 0) ?: 0) != 0
        viewModel.noType = (sharedPref?.getInt(getString(R.string.shared_pref_key_type), 0) ?: 0) != 0
        // A missing key falls back to following the system setting, and the next line applies the
        // restored mode.
        viewModel.darkMode = sharedPref?.getInt(getString(R.string.shared_pref_key_dark), AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        AppCompatDelegate.setDefaultNightMode(viewModel.darkMode)

        // Drawer
        _folderMenu = binding.navigationView.menu.getItem(2).subMenu
        drawer = binding.drawerLayout
        // Needs the navigation host that setContentView inflated above, so this must come after
        // that call.
        navController = findNavController(R.id.mainScreenFragment)
        NavigationUI.setupWithNavController(binding.navigationView, navController)
    }

    override fun onStop() {
        super.onStop()
        viewModel.extManager.saveExtensions(this)
        viewModel.folderManager.saveFolders(this)
        sharedPref?.edit()?.let {
            it.putInt(getString(R.string.shared_pref_key_info), if (viewModel.showInfo) 1 else 0)
            it.putInt(getString(R.string.shared_pref_key_hidden), if (viewModel.showHidden) 1 else 0)
            it.putInt(getString(R.string.shared_pref_key_type), if (viewModel.noType) 1 else 0)
            it.putInt(getString(R.string.shared_pref_key_dark), viewModel.darkMode)
            it.apply()
        }
    }

    // Back presses are forwarded to observers of backPressed
    override fun onBackPressed() {
        // super is not called, so a back press does nothing until an observer reacts, and the flag
        // stays true until handleBackPressed resets it.
        viewModel.backPressed.value = true
    }

    /**
     * Setting false also notifies observers, who must ignore false values. Passing true then runs
     * the default back handling of the base activity.
     */
    fun handleBackPressed(callSuper : Boolean) {
        // Mark as done
        viewModel.backPressed.value = false

        if (callSuper)
            super.onBackPressed()
    }

    fun openDrawer() {
        drawer.openDrawer(findViewById<NavigationView>(R.id.navigationView))
    }

    fun hideDrawer() {
        drawer.closeDrawer(findViewById<NavigationView>(R.id.navigationView))
    }

    fun drawerIsOpen() : Boolean {
        return drawer.isOpen
    }

    fun disableDrawer() {
        // Locking closed also blocks opening by swipe; enableDrawer unlocks it again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById<NavigationView>(R.id.navigationView))
    }

    fun enableDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById<NavigationView>(R.id.navigationView))
    }

    fun hideFolders() {
        // Index 2 is the same item whose submenu backs folderMenu, so hiding it hides that whole
        // submenu.
        binding.navigationView.menu.getItem(2).isVisible = false
    }

    fun showFolders() {
        binding.navigationView.menu.getItem(2).isVisible = true
    }
}

/*
 * Exercises the activity around the file list: the all-files-access rationale, the legacy write
 * permission, the drawer, the settings and help screens, the dark-mode control and how back steps
 * out. screen reads the current primary navigation fragment of the main nav host, so assertions on
 * it follow each fragment change. Settings flags are checked on the activity and on the main
 * screen's view model after returning. They are checked again after a stop and a fresh start read
 * them back from shared preferences.
 */
package com.beltedor.docmanager

import android.Manifest
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.beltedor.docmanager.mainscreen.permission.LegacyPermissionManager
import com.beltedor.docmanager.settings.HelpFragment
import com.beltedor.docmanager.settings.SettingsFragment
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class NavigationTest : AppTest() {
    private val drawerMenu get() = activity.findViewById<NavigationView>(R.id.navigationView).menu
    private val drawer get() = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
    private val screen get() = activity.supportFragmentManager.findFragmentById(R.id.mainScreenFragment)!!
        .childFragmentManager.primaryNavigationFragment

    private fun openSettings() {
        drawerMenu.performIdentifierAction(R.id.settingsFragment, 0)
        settle()
    }

    private fun navigationIcon() = find(activity.findViewById(R.id.default_toolbar), ImageButton::class.java)!!

    /** Lets the drawer's slide run out, as drawing frames would. */
    private fun slideDrawer() = repeat(5) {
        // Five 100 ms steps advance the drawer's clock by 500 ms, and computeScroll moves the
        // drawer on each step as a drawn frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        drawer.computeScroll()
    }

    /** The toolbar's icon opens the drawer; back closes it. */
    private fun backClosesTheOpenDrawer() {
        navigationIcon().performClick()
        slideDrawer()
        assertTrue(activity.drawerIsOpen())
        back()
        slideDrawer()
        assertFalse(activity.drawerIsOpen())
    }

    private fun back() {
        activity.onBackPressed()
        settle()
    }

    @Test
    fun withoutAccessTheRationaleOpensTheAccessScreenAndTheReturnScans() {
        putFile("Docs/a.pdf")
        start(access = false)
        // OK on the rationale sends the user to the system's all-files-access page for this
        // package. Nothing is scanned yet.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        settle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, intent.action)
        assertEquals("package:com.beltedor.docmanager", intent.dataString)
        assertTrue(names().isEmpty())

        allFilesAccess(true)
        // The scan runs when the activity returns to the foreground with access granted, not when
        // the rationale is answered.
        controller.pause().stop().restart().start().resume()
        waitFor("the scan") { names() == listOf("a.pdf") }
    }

    @Test
    fun cancelOrBackOnTheRationaleClosesTheApp() {
        start(access = false)
        // Cancel finishes the activity at once, with no settling needed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_button).performClick()
        assertTrue(activity.isFinishing)

        start(access = false)
        ShadowDialog.getLatestDialog().onBackPressed()
        settle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun legacyManagerChecksAndRequestsWriteAccess() {
        start()
        val manager = LegacyPermissionManager()
        // The plain start does not grant WRITE_EXTERNAL_STORAGE, so the legacy check starts out
        // false.
        assertFalse(manager.hasPermission(activity))
        manager.requestPermission(screen!!)
        settle()
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(manager.hasPermission(activity))
    }

    @Test
    fun settingsSwitchesSetTheFlagsForTheMainScreen() {
        putFile("Docs/a.pdf")
        putFile(".hidden/b.pdf")
        start()
        waitFor("the documents") { names() == listOf("a.pdf") }
        openSettings()
        assertTrue(screen is SettingsFragment)
        // The drawer's folders submenu is hidden while settings are shown and becomes visible
        // again on the main screen.
        assertFalse(drawerMenu.getItem(2).isVisible)
        for (id in listOf(R.id.more_info_switch, R.id.hidden_folders_switch, R.id.no_type_switch)) {
            activity.findViewById<View>(id).performClick()
        }
        // One click on each switch flips all three flags from their off defaults.
        assertEquals(listOf(true, true, true), listOf(activity.showInfo, activity.showHidden, activity.noType))

        back()
        waitFor("the hidden file") { names() == listOf("a.pdf", "b.pdf") }
        assertTrue(drawerMenu.getItem(2).isVisible)
        // More info makes each row's size view visible.
        assertEquals(View.VISIBLE, row("a.pdf").findViewById<View>(R.id.size).visibility)
        assertTrue(mainScreen.viewModel.noType)
    }

    @Test
    fun darkModeIconCyclesThroughItsThreeModes() {
        start()
        openSettings()
        val modes = listOf(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_YES,
            AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        val icons = listOf(R.drawable.ic_indeterminate_check_box_24px, R.drawable.ic_check_box_24px,
            R.drawable.ic_check_box_outline_blank_24px, R.drawable.ic_indeterminate_check_box_24px)
        for ((mode, icon) in modes.zip(icons)) {
            // Each mode is applied app-wide at once. The icon shows follow-system as
            // indeterminate, yes as checked and no as blank.
            assertEquals(mode, activity.darkMode)
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
            val check = activity.findViewById<ImageView>(R.id.darkModeCheck)
            assertEquals(icon, shadowOf(check.drawable).createdFromResId)
            check.performClick()
            settle()
        }
    }

    @Test
    fun settingsAreStoredOnStopAndReadAtTheNextStart() {
        start()
        assertEquals(listOf(false, false, false), listOf(activity.showInfo, activity.showHidden, activity.noType))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, activity.darkMode)
        activity.showInfo = true
        activity.noType = true
        activity.darkMode = AppCompatDelegate.MODE_NIGHT_NO
        settle()
        controller.pause().stop().destroy()
        // Flags are stored as ints, 1 for on and 0 for off, under keys taken from string
        // resources.
        val prefs = app.getSharedPreferences("activity.MainActivity", Context.MODE_PRIVATE)
        assertEquals(1, prefs.getInt(app.getString(R.string.shared_pref_key_info), -1))
        assertEquals(0, prefs.getInt(app.getString(R.string.shared_pref_key_hidden), -1))

        start()
        // Hidden was never turned on, so only info and noType come back true.
        assertEquals(listOf(true, false, true), listOf(activity.showInfo, activity.showHidden, activity.noType))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, activity.darkMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun helpLocksTheDrawerAndReturnsToSettings() {
        start()
        openSettings()
        toolbarItem(R.id.helpFragment)
        assertTrue(screen is HelpFragment)
        // Help locks the drawer closed. Returning to settings, by the navigation icon or by back,
        // unlocks it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
        navigationIcon().performClick()
        settle()
        assertTrue(screen is SettingsFragment)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))

        toolbarItem(R.id.helpFragment)
        back()
        assertTrue(screen is SettingsFragment)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))
    }

    @Test
    fun backUndoesOneStepAtATimeOnTheMainScreen() {
        startWith("Docs/a.pdf")
        backClosesTheOpenDrawer()

        toolbarItem(R.id.search_menu_item)
        activity.findViewById<TextView>(R.id.field).text = "a"
        settle()
        back()
        // The first back only hides the search toolbar and keeps its term. The second back clears
        // the term.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.searchToolbar).visibility)
        assertEquals("a", mainScreen.viewModel.nameSearch.value)
        back()
        assertEquals(null, mainScreen.viewModel.nameSearch.value)

        mainScreen.viewModel.onFolderChanged("Docs", true)
        // Back then clears the folder filter. Only when nothing is left to undo does back finish
        // the activity.
        back()
        assertEquals(null, mainScreen.viewModel.folder.value)
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnSettingsClosesTheDrawerThenGoesBack() {
        start()
        openSettings()
        backClosesTheOpenDrawer()
        // Back with the drawer open on settings only closes the drawer.
        assertTrue(screen is SettingsFragment)
        back()
        assertTrue(screen is com.beltedor.docmanager.mainscreen.ui.MainScreenFragment)
    }
}

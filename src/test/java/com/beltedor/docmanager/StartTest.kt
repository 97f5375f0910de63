/*
 * Checks the main screen after start() from the AppTest base: the toolbar title, every chip label
 * in its order, and that the third drawer menu item is Folders with a submenu.
 */
package com.beltedor.docmanager

import androidx.core.view.children
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun mainScreenShowsTitleChipsAndDrawer() {
        start()
        assertEquals("All Documents", activity.findViewById<MaterialToolbar>(R.id.default_toolbar).title)
        // Each child is cast to Chip, so any other view placed in the group fails the test with a
        // cast error.
        val chips = activity.findViewById<ChipGroup>(R.id.chipGroup).children.map { (it as Chip).text.toString() }
        assertEquals(listOf("all", "pdf", "doc", "xls", "ppt", "txt", "+ Add"), chips.toList())
        // getItem(2) picks the third item by position, so reordering the drawer menu breaks this
        // check.
        val folders = activity.findViewById<NavigationView>(R.id.navigationView).menu.getItem(2)
        assertEquals("Folders", folders.title)
        assertTrue(folders.hasSubMenu())
    }
}

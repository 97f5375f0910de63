/*
 * Covers the list's filters and order: the extension chips, a custom extension added through the
 * last chip's dialog, the folder menu, the sort popup and the search toolbar. Each helper clicks a
 * control, settles the looper and then waits until names() shows the expected rows, because the
 * list is rebuilt after each change. Two tests stop, destroy and restart the activity to check
 * that chips and folders are kept across starts.
 */
package com.beltedor.docmanager

import android.view.View
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.children
import com.beltedor.docmanager.activity.model.ExtensionManager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

class ListControlsTest : AppTest() {
    /**
     * Chips are found by their tag, such as "all" or "pdf", not by their text.
     */
    private fun chip(tag: String) =
        activity.findViewById<ChipGroup>(R.id.chipGroup).children.first { it.tag == tag } as Chip

    private fun chips() = activity.findViewById<ChipGroup>(R.id.chipGroup).children.map { (it as Chip).text.toString() }.toList()

    private fun tap(chip: String, expected: List<String>) {
        chip(chip).performClick()
        settle()
        waitFor("$expected after $chip") { names() == expected }
    }

    private val title get() = activity.findViewById<MaterialToolbar>(R.id.default_toolbar).title.toString()

    private fun sort(id: Int, expected: List<String>) {
        toolbarItem(R.id.sort_menu_item)
        // Runs the popup item by its menu id, as if it had been tapped.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(id, 0)
        waitFor("$expected sorted") { names() == expected }
    }

    private fun folder(name: String) {
        val folders = activity.folderMenu as MenuBuilder
        // Picks a folder by title from the activity's folder menu. Picking the checked folder
        // again clears the filter.
        folders.performItemAction(folders.children.first { it.title == name }, 0)
        settle()
    }

    private fun addExtension(text: String) {
        // The last chip is "+ Add", which opens the input dialog.
        activity.findViewById<ChipGroup>(R.id.chipGroup).children.last().performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.inputText).text = text
        dialog.findViewById<View>(R.id.okButton).performClick()
        settle()
    }

    @Test
    fun extensionChipsFilterTheList() {
        startWith("Docs/a.pdf", "Docs/b.docx", "Docs/c.txt")
        // Checking any extension chip unchecks "all". Checked chips combine, so pdf and doc
        // together show both files.
        tap("pdf", listOf("a.pdf"))
        assertFalse(chip("all").isChecked)
        tap("doc", listOf("a.pdf", "b.docx"))
        tap("pdf", listOf("b.docx"))
        // Unchecking the last extension chip falls back to every file and checks "all" again.
        tap("doc", listOf("a.pdf", "b.docx", "c.txt"))
        assertTrue(chip("all").isChecked)
    }

    @Test
    fun allChipTappedShowsEverythingAgain() {
        startWith("Docs/a.pdf", "Docs/c.txt")
        tap("all", listOf("a.pdf", "c.txt"))
        assertTrue(chip("all").isChecked)
        tap("pdf", listOf("a.pdf"))
        tap("all", listOf("a.pdf", "c.txt"))
        // Tapping "all" unchecks the extension chips.
        assertFalse(chip("pdf").isChecked)
    }

    @Test
    fun customExtensionIsAddedListedRemovedAndKept() {
        startWith("Docs/a.pdf")
        putFile("Docs/b.odt", 1_600_000_000)
        addExtension("odt")
        // The new chip goes after the built-in chips and before "+ Add". b.odt, put after the
        // start, shows once the filter includes odt.
        assertEquals(listOf("all", "pdf", "doc", "xls", "ppt", "txt", "odt", "+ Add"), chips())
        waitFor("the odt file") { names() == listOf("a.pdf", "b.odt") }
        // Empty input, the reserved "all", an existing built-in chip and a repeat of odt are each
        // rejected, so the chips stay the same.
        for (ignored in listOf("", "all", "pdf", "odt")) addExtension(ignored)
        assertEquals(listOf("all", "pdf", "doc", "xls", "ppt", "txt", "odt", "+ Add"), chips())

        controller.pause().stop().destroy()
        settle()
        start()
        assertEquals(listOf("all", "pdf", "doc", "xls", "ppt", "txt", "odt", "+ Add"), chips())
        // A long press removes a custom chip.
        chip("odt").performLongClick()
        settle()
        assertEquals(listOf("all", "pdf", "doc", "xls", "ppt", "txt", "+ Add"), chips())
    }

    @Test
    fun folderFilterShowsOneFolderAndIsKept() {
        startWith("Docs/a.pdf", "Work/b.pdf", "Work/c.pdf")
        folder("Docs")
        waitFor("the Docs file") { names() == listOf("a.pdf") }
        assertEquals("Docs", title)
        // Exactly one folder is checked in the menu while its filter is on.
        assertEquals(listOf("Docs"), activity.folderMenu!!.children.filter { it.isChecked }.map { it.title }.toList())
        folder("Docs")
        waitFor("every file") { names() == listOf("a.pdf", "b.pdf", "c.pdf") }
        assertEquals("All Documents", title)

        controller.pause().stop().destroy()
        settle()
        // Without access the next start scans nothing: the folders are the ones it kept
        start(access = false)
        // The kept folders list Work, with two files, before Docs, with one.
        assertEquals(listOf("Work", "Docs"), activity.folderMenu!!.children.map { it.title.toString() }.toList())
    }

    @Test
    fun sortPopupReordersTheList() {
        startWith("Docs/b.pdf", "Docs/c.txt", "Docs/a.docx")
        // First seen a second later by the media store: added last
        Thread.sleep(1100)
        putFile("Docs/d.pdf", 1_600_000_000)
        mainScreen.refreshRepository()
        waitFor("d.pdf") { names().size == 4 }
        toolbarItem(R.id.sort_menu_item)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.last_added, 0)
        waitFor("d.pdf first") { names().first() == "d.pdf" }
        sort(R.id.a_z, listOf("a.docx", "b.pdf", "c.txt", "d.pdf"))
        sort(R.id.z_a, listOf("d.pdf", "c.txt", "b.pdf", "a.docx"))
        // Type order groups files by the chip order pdf, doc, xls, ppt, txt, so both pdfs come
        // first.
        sort(R.id.type, listOf("d.pdf", "b.pdf", "a.docx", "c.txt"))
        // d.pdf was put with an older modification time, so it comes last when the most recently
        // modified file comes first.
        sort(R.id.last_modified, listOf("b.pdf", "c.txt", "a.docx", "d.pdf"))
    }

    @Test
    fun searchKeepsMatchingNamesAndTitlesTheToolbar() {
        startWith("Docs/Report.pdf", "Docs/letter.pdf", "Work/notes.pdf")
        toolbarItem(R.id.search_menu_item)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.default_toolbar).visibility)
        val field = activity.findViewById<TextView>(R.id.field)
        field.text = "rep LET"
        // Terms match case-insensitively, and a name matching any term is kept. "rep" keeps
        // Report.pdf, "LET" keeps letter.pdf, and notes.pdf matches neither.
        waitFor("two terms") { names() == listOf("Report.pdf", "letter.pdf") }
        assertEquals("\"rep LET\"", title)
        folder("Docs")
        // With a folder chosen, the title is the folder name, a slash and the quoted search.
        waitFor("the folder's") { title == "Docs/\"rep LET\"" }
        activity.findViewById<View>(R.id.close).performClick()
        waitFor("every Docs file") { names() == listOf("Report.pdf", "letter.pdf") && title == "Docs" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.default_toolbar).visibility)
        // Closing clears the field and the search and leaves only the folder filter.
        assertEquals("", field.text.toString())
    }

    @Test
    fun typeSortPlacesEachFileOnceEvenWhenTypesOverlap() {
        // docx is also in doc's family; odt's chip goes before the list is sorted
        app.openFileOutput("extensions.txt", 0).use { it.write("docx\nodt\n".toByteArray()) }
        startWith("Docs/a.docx", "Docs/b.odt", "Docs/c.pdf")
        chip("odt").performLongClick()
        // b.odt is gone along with its chip. a.docx, matched by both doc and docx, is listed only
        // once.
        sort(R.id.type, listOf("c.pdf", "a.docx"))
    }

    @Test
    fun zToAReversesAToZAndBack() {
        startWith("Docs/b.pdf", "Docs/a.pdf", "Docs/c.pdf")
        sort(R.id.a_z, listOf("a.pdf", "b.pdf", "c.pdf"))
        sort(R.id.z_a, listOf("c.pdf", "b.pdf", "a.pdf"))
        sort(R.id.a_z, listOf("a.pdf", "b.pdf", "c.pdf"))
    }
}

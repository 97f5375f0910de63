/*
 * Drives the main screen through its per-file actions (open, info, rename, share and delete) and
 * through select mode. Each test checks the intents sent, the dialogs' text, the files left on
 * storage and the rows left in the list. Each test starts with files under the storage folder and
 * acts on a row or its menu. It then settles the looper or waits for the list before asserting,
 * because the list updates only after the files change. Select mode's action items are found in
 * the action-mode bar's menu view and clicked by their titles.
 */
package com.beltedor.docmanager

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ActionBarContextView
import androidx.appcompat.widget.ActionMenuView
import androidx.core.view.children
import java.io.File
import java.text.DateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FileActionsTest : AppTest() {
    /**
     * Reads a view's text from the dialog returned by dialog(), so it must be called while the
     * dialog under test is still showing.
     */
    private fun text(id: Int) = dialog().findViewById<TextView>(id).text.toString()

    @Test
    fun tappingARowOpensItsContentUriWithItsType() {
        startWith("Docs/report.pdf")
        row("report.pdf").performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        assertEquals("com.beltedor.docmanager.provider", intent.data!!.authority)
        // The URI must also be readable through the app's content resolver and give back the
        // file's own text, not just carry the provider authority.
        assertEquals("text of Docs/report.pdf", app.contentResolver.openInputStream(intent.data!!)!!.reader().readText())
    }

    @Test
    fun filesThatNoAppOpensShowASnackbar() {
        // Lists qqq and apk as extensions so that rows exist for them. Neither has an app to open
        // it here, and apk gets its own message instead of the generic one.
        app.openFileOutput("extensions.txt", 0).use { it.write("qqq\napk\n".toByteArray()) }
        startWith("Docs/notes.qqq", "Docs/tool.apk", "Docs/report.pdf")
        row("notes.qqq").performClick()
        waitForSnackbar("No app opens .qqq files")
        row("tool.apk").performClick()
        waitForSnackbar(app.getString(R.string.dumbass_tried_installing_apks))
        // Until activity checks are on, starting an activity succeeds with no handler. After this
        // the pdf has no resolver either, so it falls back to the snackbar and nothing is started.
        shadowOf(app).checkActivities(true)
        row("report.pdf").performClick()
        waitForSnackbar("No app opens .pdf files")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun infoShowsPathTypeSizeAndDates() {
        startWith("Docs/report.pdf")
        rowMenu("report.pdf", "Info")
        assertEquals("Path: " + File(storage, "Docs/report.pdf").path, text(R.id.path))
        assertEquals("Type: application/pdf", text(R.id.type))
        // The body "text of Docs/report.pdf" is 8 + 15 = 23 bytes, shown in bytes with two
        // decimals.
        assertEquals("Size: 23.00B", text(R.id.size))
        val date = DateFormat.getDateInstance(DateFormat.SHORT)
        // Added is checked against today's date and Modified against the fixed millisecond time,
        // both in the locale's short date format.
        assertEquals("Added: " + date.format(Date()), text(R.id.added))
        assertEquals("Modified: " + date.format(Date(1_700_000_000_000)), text(R.id.modified))
    }

    @Test
    fun renameRenamesTheFileAndItsRow() {
        startWith("Docs/report.pdf")
        rowMenu("report.pdf", "Rename")
        // Only the name without its extension is edited. The extension sits in its own label and
        // is appended, so "summary" becomes summary.pdf.
        assertEquals(".pdf", text(R.id.extLabel))
        dialog().findViewById<TextView>(R.id.field).text = "summary"
        dialog().findViewById<TextView>(R.id.okButton).performClick()
        waitFor("the new name") { names() == listOf("summary.pdf") }
        assertTrue(File(storage, "Docs/summary.pdf").exists())
        assertFalse(File(storage, "Docs/report.pdf").exists())
    }

    @Test
    fun renameOfAMissingFileFails() {
        startWith("Docs/report.pdf")
        rowMenu("report.pdf", "Rename")
        // Deleting the file after the dialog opens makes the rename fail at OK, even though the
        // field still holds the old name.
        File(storage, "Docs/report.pdf").delete()
        dialog().findViewById<TextView>(R.id.okButton).performClick()
        waitForSnackbar("Couldn't rename file!")
    }

    @Test
    fun renameToATakenNameFailsAndKeepsTheOtherFile() {
        startWith("Docs/report.pdf", "Docs/letter.pdf")
        rowMenu("report.pdf", "Rename")
        dialog().findViewById<TextView>(R.id.field).text = "letter"
        dialog().findViewById<TextView>(R.id.okButton).performClick()
        waitForSnackbar("Couldn't rename file!")
        // The other file's content is untouched and both rows stay, so a taken name is never
        // overwritten.
        assertEquals("text of Docs/letter.pdf", File(storage, "Docs/letter.pdf").readText())
        assertEquals(setOf("report.pdf", "letter.pdf"), names().toSet())
    }

    @Test
    fun shareSendsTheFileWithItsType() {
        startWith("Docs/report.pdf")
        rowMenu("report.pdf", "Share")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent. A single file still goes out as ACTION_SEND_MULTIPLE,
        // with a stream list of size one.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("application/pdf", send.type)
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)
    }

    @Test
    fun deleteRemovesTheFileItsRowAndItsFolder() {
        startWith("Docs/report.pdf")
        rowMenu("report.pdf", "Delete")
        assertEquals("Delete report.pdf?", text(R.id.label))
        dialog().findViewById<TextView>(R.id.delete).performClick()
        waitFor("the no-files text") { activity.findViewById<View>(R.id.nofilesText).visibility == View.VISIBLE }
        assertFalse(File(storage, "Docs/report.pdf").exists())
        // With its only file gone, the Docs folder leaves the folder menu too.
        assertEquals(0, activity.folderMenu!!.size())
    }

    @Test
    fun cancelOrBackInTheDeleteDialogKeepsTheFile() {
        startWith("Docs/report.pdf", "Docs/letter.docx")
        rowMenu("report.pdf", "Delete")
        dialog().findViewById<TextView>(R.id.cancel).performClick()
        rowMenu("report.pdf", "Delete")
        // Back on the dialog must cancel it just as the Cancel button does.
        ShadowDialog.getLatestDialog().onBackPressed()
        settle()
        assertTrue(File(storage, "Docs/report.pdf").exists())
        assertEquals(listOf("report.pdf", "letter.docx"), names())
        // Neither is still flagged when select mode deletes another file
        selectMode()
        row("letter.docx").performClick()
        actionItem("Delete")
        assertEquals("Delete letter.docx?", text(R.id.label))
    }

    /**
     * Opens select mode from the toolbar and returns its action-mode bar, found by type in the
     * window's view tree.
     */
    private fun selectMode(): ActionBarContextView {
        toolbarItem(R.id.select_menu_item)
        return find(activity.window.decorView, ActionBarContextView::class.java)!!
    }

    private fun actionItem(title: String) {
        val items = find(activity.window.decorView, ActionBarContextView::class.java)!!.let { find(it, ActionMenuView::class.java)!! }
        // Items are matched by their shown title, so the strings passed here must match the menu's
        // labels.
        items.children.first { (it as TextView).text == title }.performClick()
        settle()
    }

    @Test
    fun selectModeCountsChecksAllAndRestoresTheScreen() {
        startWith("Docs/a.pdf", "Docs/b.pdf", "Docs/c.txt")
        val bar = selectMode()
        // The bar's title counts the checked rows, and the extension chips stay hidden for as long
        // as select mode lasts.
        assertEquals("0 elements", bar.title)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.chipScroll).visibility)
        row("a.pdf").performClick()
        assertEquals("1 elements", bar.title)
        actionItem("Select all")
        assertEquals("3 elements", bar.title)
        // A second Select all, with every row already checked, clears the selection: 3 goes back
        // to 0.
        actionItem("Select all")
        assertEquals("0 elements", bar.title)
        bar.findViewById<View>(androidx.appcompat.R.id.action_mode_close_button).performClick()
        settle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.chipScroll).visibility)
        // Closing the bar swaps each row's checkbox back for its more icon.
        assertEquals(View.VISIBLE, row("a.pdf").findViewById<View>(R.id.more_icon).visibility)
        assertEquals(View.GONE, row("a.pdf").findViewById<View>(R.id.checkbox).visibility)
    }

    @Test
    fun selectModeSharesAndDeletesTheCheckedFiles() {
        startWith("Docs/a.pdf", "Docs/b.pdf", "Docs/c.txt")
        selectMode()
        row("a.pdf").performClick()
        row("b.pdf").performClick()
        actionItem("Share")
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // Two pdfs share one type, so that type is sent rather than a wildcard.
        assertEquals("application/pdf", send.type)
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)
        actionItem("Delete")
        assertEquals("Delete 2 elements?", text(R.id.label))
        dialog().findViewById<TextView>(R.id.delete).performClick()
        waitFor("the rest") { names() == listOf("c.txt") }
        assertFalse(File(storage, "Docs/a.pdf").exists())
    }

    @Test
    fun mixedTypesAreSharedOnlyWithTheNoTypeSetting() {
        startWith("Docs/a.pdf", "Docs/c.txt")
        selectMode()
        row("a.pdf").performClick()
        row("c.txt").performClick()
        actionItem("Share")
        // A pdf and a txt have no common type. Without the no-type setting, sharing is refused
        // with a snackbar and no intent is started.
        waitForSnackbar(app.getString(R.string.no_type_snack_multiple))
        assertNull(shadowOf(app).nextStartedActivity)

        mainScreen.viewModel.noType = true
        actionItem("Share")
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("*/*", send.type)
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)
    }
}

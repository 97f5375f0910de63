/*
 * Checks the first scan after start: which files it lists, in what order, with which icons and
 * folders, and what shows when nothing matches. putDocuments writes two documents, a jpg and a pdf
 * in a dot folder, each with its own modification time.
 */
package com.beltedor.docmanager

import android.view.View
import android.widget.ImageView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ListingTest : AppTest() {
    private fun putDocuments() {
        putFile("Docs/report.pdf", 1_700_000_300)
        putFile("Docs/letter.docx", 1_700_000_200)
        putFile("Docs/photo.jpg", 1_700_000_400)
        putFile(".secret/plan.pdf", 1_700_000_100)
    }

    @Test
    fun scanListsDocumentsNewestFirstWithTheirFolders() {
        putDocuments()
        start()
        // photo.jpg is not a document and .secret is hidden, so two rows remain, the larger
        // modification time first.
        waitFor("the documents") { names() == listOf("report.pdf", "letter.docx") }
        val icons = rows().map { shadowOf(it.findViewById<ImageView>(R.id.icon).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.ic_pdf, R.drawable.ic_doc), icons)
        // The drawer's third item holds the folders submenu, and .secret is left out of it as
        // well.
        val folders = activity.findViewById<NavigationView>(R.id.navigationView).menu.getItem(2).subMenu!!
        assertEquals(listOf("Docs"), (0 until folders.size()).map { folders.getItem(it).title.toString() })
    }

    @Test
    fun hiddenFoldersSettingListsHiddenFiles() {
        putDocuments()
        setting(R.string.shared_pref_key_hidden, 1)
        start()
        // The hidden pdf has the oldest modification time of the three, so it comes last.
        waitFor("the hidden file too") { names() == listOf("report.pdf", "letter.docx", "plan.pdf") }
    }

    @Test
    fun noDocumentsShowsTheNoFilesText() {
        putFile("Docs/photo.jpg")
        start()
        waitFor("the no-files text") { activity.findViewById<View>(R.id.nofilesText).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nofilesIcon).visibility)
        // The progress circle must be gone once the empty result is shown.
        assertNotEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressCircular).visibility)
    }
}

package com.beltedor.docmanager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: MainActivity under Robolectric, the app's host here. The media store
 * stand-in serves a copy of the folder named by -Ddocs, all-files access is granted as the user
 * grants it in the system settings, and "more info" is on so that rows show size and date. Prints
 * what the screen shows and saves it as target/screen.png where Robolectric's native graphics
 * can draw it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun run() {
        val docs = File(System.getProperty("docs") ?: error("name a folder: -Ddocs=PATH"))
        docs.copyRecursively(storage, overwrite = true)
        docs.walk().forEach { File(storage, it.relativeTo(docs).path).setLastModified(it.lastModified()) }
        setting(R.string.shared_pref_key_info, 1)
        start()
        waitFor("the documents") { rows().isNotEmpty() }

        println("Title: " + activity.findViewById<MaterialToolbar>(R.id.default_toolbar).title)
        val chips = activity.findViewById<ChipGroup>(R.id.chipGroup).children
        println("Chips: " + chips.joinToString(" ") { (it as TextView).text })
        for (row in rows()) {
            val text = listOf(R.id.name, R.id.size, R.id.date).map { row.findViewById<TextView>(it) }
            println("Row: " + text.filter { it.visibility == View.VISIBLE }.joinToString("  ") { it.text })
        }
        val folders = activity.findViewById<NavigationView>(R.id.navigationView).menu.getItem(2).subMenu!!
        println("Drawer folders: " + (0 until folders.size()).joinToString(", ") { folders.getItem(it).title!! })

        val screen = activity.window.decorView
        try {
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen: target/screen.png")
        } catch (e: Throwable) {
            println("Screen: not drawn here ($e)")
        }
    }
}

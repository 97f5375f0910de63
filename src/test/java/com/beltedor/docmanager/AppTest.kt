package com.beltedor.docmanager

import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.beltedor.docmanager.activity.MainActivity
import com.beltedor.docmanager.mainscreen.ui.MainScreenFragment
import com.beltedor.docmanager.stubs.MediaScannerStandIn
import com.beltedor.docmanager.stubs.MediaStoreStandIn
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/**
 * Starts MainActivity as the launcher does, with the media store stand-ins serving the files that
 * a test puts under the device's external storage.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaScannerStandIn::class])
abstract class AppTest {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val storage: File get() = Environment.getExternalStorageDirectory()

    /** The device's external storage, and the media store that lists it. */
    @Before
    fun setUpStorage() {
        // Robolectric keeps this folder from test to test: each test starts with it empty
        val dir = ShadowEnvironment.addExternalDir("emulated").apply { deleteRecursively(); mkdirs() }
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath())
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        // The database is a process-wide singleton: each test gets its own, as each app start does
        Class.forName("com.beltedor.docmanager.mainscreen.repository.FileDBKt")
            .getDeclaredField("database").apply { isAccessible = true }.set(null, null)
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** A setting as MainActivity stored it when it last stopped. */
    fun setting(key: Int, value: Int) {
        app.getSharedPreferences("activity.MainActivity", Context.MODE_PRIVATE).edit()
            .putInt(app.getString(key), value).commit()
    }

    /** A file under external storage, last modified at the given second. */
    fun putFile(path: String, modified: Long = 1_700_000_000, text: String = "x") =
        File(storage, path).apply {
            parentFile!!.mkdirs()
            writeText(text)
            setLastModified(modified * 1000)
        }

    /** Grants or refuses all-files access as the system settings screen does. */
    fun allFilesAccess(granted: Boolean) {
        app.getSystemService(AppOpsManager::class.java).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    private val started = mutableListOf<ActivityController<MainActivity>>()

    fun start(access: Boolean = true) {
        allFilesAccess(access)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        started += controller
        settle()
    }

    /** Starts with these files, each a second older than the one before, and waits for their rows. */
    fun startWith(vararg paths: String) {
        paths.forEachIndexed { i, path -> putFile(path, 1_700_000_000L - i, "text of $path") }
        start()
        waitFor("the documents") { names().size == paths.size }
    }

    /** Picks an item of the main screen's or the settings screen's toolbar. */
    fun toolbarItem(id: Int) {
        activity.findViewById<MaterialToolbar>(R.id.default_toolbar).menu.performIdentifierAction(id, 0)
        settle()
    }

    /** AppCompat keeps every live activity for its night mode changes: none outlives its test. */
    @After
    fun destroyActivities() = started.forEach { it.close() }

    /** Lets background work (Room, the IO dispatcher) finish and the main looper run it out. */
    fun settle() {
        repeat(15) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (condition()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        fail("timed out waiting for $what")
    }

    val mainScreen: MainScreenFragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.mainScreenFragment)!!
            .childFragmentManager.fragments.first() as MainScreenFragment

    fun rows(): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun names() = rows().map { it.findViewById<TextView>(R.id.name).text.toString() }

    fun row(name: String) = rows().first { it.findViewById<TextView>(R.id.name).text == name }

    /** Opens a row's menu, as its more icon does, and picks the item with the given title. */
    fun rowMenu(name: String, item: String) {
        row(name).findViewById<View>(R.id.more_icon).performClick()
        settle()
        val list = find(shadowOf(app).latestPopupWindow.contentView, ListView::class.java)!!
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }
        list.performItemClick(list.getChildAt(position), position, 0)
        settle()
    }

    fun <T : View> all(view: View, type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(view) }?.cast(view)) +
        ((view as? ViewGroup)?.children?.flatMap { all(it, type) }?.toList() ?: emptyList())

    fun <T : View> find(view: View, type: Class<T>): T? = all(view, type).firstOrNull()

    /** The root of the dialog on top. */
    fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun snackbarTexts() = all(activity.window.decorView, Snackbar.SnackbarLayout::class.java)
        .map { it.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString() }

    /**
     * Waits for a snackbar with this text, then for it to slide out. The next one then shows at
     * once: one queued behind another is held only weakly, and a garbage collection drops it.
     */
    fun waitForSnackbar(text: String) {
        waitFor("the snackbar \"$text\"") { text in snackbarTexts() }
        waitFor("the snackbar \"$text\" to slide out") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            snackbarTexts().isEmpty()
        }
    }
}

package com.velvivo.cellcounter

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

// Shared steps of the tests: start a screen, follow the screen it opens, and reach its dialogs,
// menus and toasts as a user would.

private val screens = mutableListOf<ActivityController<*>>()

fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, intent).also { screens += it }.setup().get()

/**
 * Closes the screens that a test opened: AppCompat repaints every open screen when the night mode
 * changes, and the tests share one process.
 */
abstract class AppTest {
    @After
    fun closeScreens() {
        screens.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        screens.clear()
    }
}

/** The intent that this screen started last, checked to target [cls]. */
fun Activity.started(cls: Class<*>): Intent {
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(cls.name, intent.component?.className)
    return intent
}

/** Starts the screen that this one asked for, as the system would. */
fun <T : Activity> Activity.follow(cls: Class<T>): T = launch(cls, started(cls))

fun <T : View> Activity.view(id: Int): T = findViewById(id)

fun Activity.tap(id: Int) {
    view<View>(id).performClick()
    ShadowLooper.idleMainLooper()
}

fun Activity.hold(id: Int) {
    view<View>(id).performLongClick()
}

fun Activity.text(id: Int): String = view<android.widget.TextView>(id).text.toString()

fun Activity.key(code: Int) = onKeyUp(code, KeyEvent(KeyEvent.ACTION_UP, code))

/** Taps the view that a layout wires to an onClick handler, found by its description. */
fun Activity.tapDescribed(description: String) {
    val found = ArrayList<View>()
    (window.decorView as ViewGroup).findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    found.first().performClick()
}

/** Chooses an item of the popup menu that is open. */
fun chooseMenuItem(id: Int) {
    val popup = ShadowPopupMenu.getLatestPopupMenu()
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
}

fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

fun AlertDialog.press(which: Int) {
    getButton(which).performClick()
    ShadowLooper.idleMainLooper()
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

val prefs: Prefs get() = InitPrefs.prefs

/** The resource that a view's background was loaded from. */
fun Activity.backgroundOf(id: Int): Int = shadowOf(view<View>(id).background).createdFromResId

/** The text that the chooser this screen opened last would share. */
fun Activity.sharedText(): String {
    val chooser = shadowOf(this).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
}

/** The back button and the system back both lead to [cls], clearing the screens above it. */
fun Activity.assertBackLeadsTo(backButton: Int, cls: Class<*>) {
    tap(backButton)
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(cls).flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
    @Suppress("DEPRECATION") onBackPressed()
    started(cls)
}

/** The resource that an image view's picture was loaded from. */
fun Activity.imageOf(id: Int): Int = shadowOf(view<android.widget.ImageView>(id).drawable).createdFromResId

/** Types [value] into the text field of the dialog that is open and presses OK. */
fun typeIntoDialog(value: String) {
    val dialog = latestDialog()
    fun find(v: View): android.widget.EditText? = v as? android.widget.EditText
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    find(dialog.window!!.decorView)!!.setText(value)
    dialog.press(android.content.DialogInterface.BUTTON_POSITIVE)
}

/*
 * Starts the app as a launcher would, walks the first screen's visible views to print their text,
 * and checks that this screen is MainActivity with all twelve mode icons shown.
 */
package com.velvivo.cellcounter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command: launches the manifest's launcher activity and prints what the first
 * screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest : AppTest() {
    @Test
    fun launcherOpensTheMainScreenWithItsTwelveModes() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // single() fails unless the manifest declares exactly one launcher activity.
        val info = context.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        val activity = launch(Class.forName(info.name).asSubclass(Activity::class.java), launcher.setClassName(context, info.name))

        val shown = mutableListOf<String>()
        fun walk(v: View) {
            // Hidden views and everything inside them are skipped; image buttons print their
            // description, text views only non-empty text.
            if (v.visibility != View.VISIBLE) return
            when (v) {
                is ImageButton -> shown += "[button: ${v.contentDescription}]"
                is TextView -> if (v.text.isNotEmpty()) shown += v.text.toString()
                is ViewGroup -> (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            }
        }
        // Starting at the decor view covers everything in the window.
        walk(activity.window.decorView)
        println("${activity.title}\n" + shown.joinToString("\n"))

        assertEquals(MainActivity::class.java, activity.javaClass)
        // The ids indexicon_count1 to indexicon_count12 are looked up by name, and all 12 must be
        // shown.
        val modes = (1..12).map { activity.resources.getIdentifier("indexicon_count$it", "id", context.packageName) }
        assertEquals(12, modes.count { activity.findViewById<View>(it).isShown })
    }
}

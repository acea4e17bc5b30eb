/*
 * Robolectric tests for the help and about screens, driven through AppTest helpers that launch
 * activities, tap or hold views and read the preferences object prefs. Each test seeds preferences
 * before launching, because both screens read them when they open. The tests then reach each
 * screen from the main screen or a counting screen and check texts, drawables, started intents and
 * dialogs. The help tests cover the cell legend built from the current set-up and a practice
 * counter that must leave stored state alone. The about tests cover outward links, dialogs,
 * sharing and a command entered by a sequence of holds and taps.
 */
package com.velvivo.cellcounter

import android.content.Context
import android.content.Intent
import android.os.VibratorManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpAndAboutTest : AppTest() {
    @Test
    fun helpShowsTheCurrentSetUp() {
        // These settings must be saved before launch because the help legend is built from them
        // when it opens. With them, cell 7 reads as promonocyte, mode 4's cell 10 uses the tinted
        // reticulocyte image, and custom cell 59 shows the saved name. Cell 62 has no custom
        // settings here and is expected to show the none name and image.
        prefs.saveC1type(5)
        prefs.saveTypeIconModec4(1)
        prefs.saveNumCellsModecCustom(4)
        prefs.saveCustomTypeCell59(0)
        prefs.saveCustomNameCell59("Blast X")
        prefs.saveCustomIconCell59(7)
        val main = launch(MainActivity::class.java)
        main.tapDescribed("Options")
        chooseMenuItem(R.id.mhelp)
        val help = main.follow(HelpActivity::class.java)
        assertEquals(help.getString(R.string.cell_promonocito), help.text(R.id.hnamelem7))
        assertEquals(R.drawable.reticulocitotint, help.imageOf(R.id.hbtelem10))
        assertEquals("Blast X", help.text(R.id.hnamelem59))
        assertEquals(R.drawable.mieloblasto, help.imageOf(R.id.hbtelem59))
        assertEquals(help.getString(R.string.cell_none), help.text(R.id.hnamelem62))
        assertEquals(R.drawable.none, help.imageOf(R.id.hbtelem62))
    }

    @Test
    fun helpExampleCounterCountsErasesAndLocksWithoutSaving() {
        val help = launch(HelpActivity::class.java)
        assertEquals(help.getString(R.string.itmc_erasedata), help.text(R.id.help_exampleerase))
        assertEquals(R.drawable.btindex_neutro_light, help.backgroundOf(R.id.help_exampleerase))
        // Index 0 of compoundDrawablesRelative is the start drawable, and createdFromResId tells
        // which resource it was inflated from.
        assertEquals(R.drawable.icon_delete_light, shadowOf(help.view<TextView>(R.id.help_exampleerase).compoundDrawablesRelative[0]).createdFromResId)
        // Trace: two taps give 2 and the hold takes it back to 1.
        help.tap(R.id.help_examplecell)
        help.tap(R.id.help_examplecell)
        help.hold(R.id.help_examplecell)
        assertEquals("1", help.text(R.id.help_examplenumin))
        // The first erase tap only arms the erase and the second clears the counter to 0.
        help.tap(R.id.help_exampleerase)
        help.tap(R.id.help_exampleerase)
        assertEquals("0", help.text(R.id.help_examplenumin))
        // Holding at zero leaves the count at zero, so the example never goes negative.
        help.hold(R.id.help_examplecell)
        assertEquals("0", help.text(R.id.help_examplenumin))
        help.tap(R.id.help_examplecell)
        // Holding erase locks it, so the next two taps only raise the locked toast and the count
        // stays 1.
        help.hold(R.id.help_exampleerase)
        help.tap(R.id.help_exampleerase)
        help.tap(R.id.help_exampleerase)
        assertEquals(help.getString(R.string.tx_btnlocked), lastToast())
        assertEquals("1", help.text(R.id.help_examplenumin))
        // The lock and count belong to the example only: mode 1's stored lock stays 0, and a fresh
        // help screen starts from 0.
        assertEquals(0, prefs.obtenerStateLockModec1())
        assertEquals("0", launch(HelpActivity::class.java).text(R.id.help_examplenumin))
    }

    @Test
    fun helpBackReturnsToTheSourceOrTheMainScreen() {
        // Help opened from a mode returns to that mode. Launched with an empty Intent, which has
        // no source, it falls back to the main screen.
        val mode = launch(ModeCount2Activity::class.java)
        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_help)
        val help = mode.follow(HelpActivity::class.java)
        help.tap(R.id.btback_help)
        help.started(ModeCount2Activity::class.java)
        launch(HelpActivity::class.java, Intent()).assertBackLeadsTo(R.id.btback_help, MainActivity::class.java)
    }

    @Test
    fun aboutLinksDialogsShareAndBack() {
        val main = launch(MainActivity::class.java)
        main.tapDescribed("Options")
        chooseMenuItem(R.id.mabout)
        val about = main.follow(AboutActivity::class.java)
        // nextStartedActivity removes the intent it returns, so reading it right after each tap
        // keeps the list in tap order, one intent per link.
        val links = listOf(R.id.about_view3, R.id.about_view4, R.id.about_view5, R.id.about_view6).map {
            about.tap(it)
            shadowOf(about).nextStartedActivity
        }
        assertTrue(links.all { it.action == Intent.ACTION_VIEW })
        // The second link is a mail address and the rest are web pages; the first is the app's own
        // store page.
        assertEquals(listOf("https", "mailto", "https", "https"), links.map { it.data!!.scheme })
        assertTrue(links[0].dataString!!.endsWith("id=com.velvivo.cellcounter"))

        about.tap(R.id.about_view8)
        // about_view8 opens the licence dialog, whose text must mention the Apache License;
        // about_view7 is only checked to show a dialog.
        assertTrue(latestDialog().findViewById<TextView>(R.id.tx_license1)!!.text.contains("Apache License"))
        about.tap(R.id.about_view7)
        assertTrue(latestDialog().isShowing)
        about.tap(R.id.btshareapp_about)
        assertTrue(about.sharedText().endsWith("id=com.velvivo.cellcounter"))
        about.assertBackLeadsTo(R.id.btback_about, MainActivity::class.java)
    }

    /**
     * Every saved count acts as part of the command: index i goes to cell i+1 through reflection,
     * since Prefs has one saveCellN method per cell. Mode 1's limit is set to 22263 so a test can
     * tell whether a command changed it. The gestures are then entered in a fixed order: three
     * holds and three taps on the developer name, then a hold on the app icon.
     */
    private fun enterCommand(counts: List<Int>): AboutActivity {
        prefs.saveNummaxModec1(22263)
        counts.forEachIndexed { i, n -> Prefs::class.java.getMethod("saveCell${i + 1}", Int::class.java).invoke(prefs, n) }
        val about = launch(AboutActivity::class.java)
        repeat(3) { about.hold(R.id.about_ttnamedev) }
        repeat(3) { about.tap(R.id.about_ttnamedev) }
        about.hold(R.id.about_iconapp)
        return about
    }

    @Test
    fun aboutCommandsResetTheCountsOrSetTheCercetaAccent() {
        // This list is a recognised command: mode 1's limit goes back to 100 and the counts are
        // cleared.
        enterCommand(listOf(6, 6, 0, 2, 3, 7, 2, 4, 7))
        assertEquals(100, prefs.obtenerNummaxModec1())
        assertEquals(0, prefs.obtenerCell1())

        // This list sets accent colour 8, and cell 8, saved as 8 here, is cleared to 0.
        enterCommand(listOf(2, 0, 2, 3, 7, 2, 3, 8, 2))
        assertEquals(8, prefs.obtenerAccentColor())
        assertEquals(0, prefs.obtenerCell8())

        // An unrecognised list changes nothing, leaving the limit at 22263 and cell 1 at 1, and
        // only makes the device vibrate. The vibration is read through the shadow of
        // VibratorManager's default vibrator.
        val other = enterCommand(listOf(1, 1, 1, 1, 1, 1, 1, 1, 1))
        assertEquals(22263, prefs.obtenerNummaxModec1())
        assertEquals(1, prefs.obtenerCell1())
        val vibrator = (other.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        assertTrue(shadowOf(vibrator).isVibrating)
    }
}

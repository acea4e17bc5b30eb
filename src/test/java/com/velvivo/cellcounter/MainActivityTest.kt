/*
 * Robolectric tests for the start screen. They cover the theme taken from preferences, the ten
 * mode buttons and the two buttons that open other apps' store pages. They also cover sharing, the
 * options menu, and the news and rate dialogs, which are gated by counters in preferences.
 * Preferences are written before each launch, because the screen reads them on creation. Shown
 * dialogs are read from ShadowDialog, which keeps every dialog until it is reset, so a test resets
 * it before any launch whose dialogs it counts.
 */
package com.velvivo.cellcounter

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {
    @Test
    fun startAppliesTheSavedThemeAccentAndBackground() {
        // Saving theme 1 must switch the app to night mode, and accent 1 must pick the blue dark
        // header and button drawables.
        prefs.saveTheme(1)
        prefs.saveAccentColor(1)
        prefs.saveBgTheme(1)
        val main = launch(MainActivity::class.java)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(R.drawable.header_blue_dark, main.backgroundOf(R.id.headerindex))
        assertEquals(R.drawable.btselector_blue_dark, main.backgroundOf(R.id.indexicon_count1))
    }

    @Test
    fun eachModeButtonOpensItsCounter() {
        // Button numbers do not follow mode numbers: for example, button 2 opens mode 4 and button
        // 9 opens mode 2. The whole map is checked so that no button is wired to the wrong screen.
        val table = mapOf(
            R.id.indexicon_count1 to ModeCount1Activity::class.java, R.id.indexicon_count2 to ModeCount4Activity::class.java,
            R.id.indexicon_count3 to ModeCount5Activity::class.java, R.id.indexicon_count4 to ModeCount6Activity::class.java,
            R.id.indexicon_count5 to ModeCount7Activity::class.java, R.id.indexicon_count6 to ModeCount8Activity::class.java,
            R.id.indexicon_count9 to ModeCount2Activity::class.java, R.id.indexicon_count10 to ModeCount3Activity::class.java,
            R.id.indexicon_count11 to ModeCount9Activity::class.java, R.id.indexicon_count12 to ModeCount10Activity::class.java
        )
        val main = launch(MainActivity::class.java)
        for ((button, mode) in table) {
            main.tap(button)
            // follow yields the activity that the tap started, and it must still be open, not
            // finishing.
            assertFalse(main.follow(mode).isFinishing)
        }
    }

    @Test
    fun buttonsSevenAndEightOpenTheOtherAppsStorePages() {
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count7)
        main.tap(R.id.indexicon_count8)
        // Both started intents are read first. Their ids are then compared as a set, so the test
        // does not depend on which button's intent comes first.
        val opened = List(2) { shadowOf(main).nextStartedActivity }
        assertTrue(opened.all { it.action == Intent.ACTION_VIEW })
        assertEquals(
            setOf("com.velvivo.urineelementcounter", "com.velvivo.dna2rna"),
            opened.map { it.data!!.getQueryParameter("id") }.toSet()
        )
    }

    @Test
    fun shareButtonAndMenuItemShowTheToastAndSendTheStoreLink() {
        val main = launch(MainActivity::class.java)
        // The button and the menu item each start a chooser wrapping an ACTION_SEND. The loop
        // takes both from the queue and checks that each carries the same store link.
        main.tap(R.id.btshareapp)
        main.tapDescribed("Options")
        chooseMenuItem(R.id.mshareapp)
        repeat(2) {
            val chooser = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals("https://play.google.com/store/apps/details?id=com.velvivo.cellcounter", send.getStringExtra(Intent.EXTRA_TEXT))
        }
        assertEquals(main.getString(R.string.menu_shareapp), lastToast())
    }

    @Test
    fun menuOpensHelpSettingsMoreAppsAndAbout() {
        val main = launch(MainActivity::class.java)
        main.tapDescribed("Options")
        chooseMenuItem(R.id.mhelp)
        // Help and settings receive the calling class in the source_activity extra. That extra
        // lets their back button return to the caller, as the help back test shows.
        assertEquals(MainActivity::class.java, main.started(HelpActivity::class.java).getSerializableExtra("source_activity"))
        chooseMenuItem(R.id.msetts)
        assertEquals(MainActivity::class.java, main.started(SettingsActivity::class.java).getSerializableExtra("source_activity"))
        chooseMenuItem(R.id.mmoreapps)
        // More apps opens the developer's store listing rather than a single app's page.
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.contains("store/apps/dev"))
        chooseMenuItem(R.id.mabout)
        main.follow(AboutActivity::class.java)
    }

    @Test
    fun newsDialogShowsOnEachStartUntilAccepted() {
        // The news dialog is shown on each start until it is accepted, so two starts give two
        // dialogs. Pressing the positive button stops it, and a later start shows none.
        launch(MainActivity::class.java)
        launch(MainActivity::class.java)
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        ShadowDialog.reset()
        launch(MainActivity::class.java)
        assertEquals(0, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun ratePromptShowsOnEveryFourteenthStart() {
        // Preferences are set so that the first launch, with the rate count at 12, shows no dialog
        // at all. The second start, which reaches 14, shows the rate prompt.
        prefs.saveNovedadCc(1)
        prefs.saveRateCount(12)
        launch(MainActivity::class.java)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        launch(MainActivity::class.java)
        // Not now moves the count on by one, so the prompt returns at the next multiple of 14.
        latestDialog().press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(15, prefs.obtenerRateCount())
        assertEquals(1, prefs.obtenerRateActive())
        // At 27 the next start reaches 28, another multiple of 14. Here "no" turns the prompt off
        // by setting active to 0.
        prefs.saveRateCount(27)
        launch(MainActivity::class.java)
        latestDialog().press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(0, prefs.obtenerRateActive())
        prefs.saveRateActive(1)
        // Rate is re-enabled and the count set so the next start lands on 42. The positive answer
        // both turns the prompt off and opens the store page.
        prefs.saveRateCount(41)
        val main = launch(MainActivity::class.java)
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, prefs.obtenerRateActive())
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.endsWith("id=com.velvivo.cellcounter"))
        ShadowDialog.reset()
        // The next start reaches 56, a multiple of 14, but rate is inactive, so no prompt appears.
        prefs.saveRateCount(55)
        launch(MainActivity::class.java)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }
}

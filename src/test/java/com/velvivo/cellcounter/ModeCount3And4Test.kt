/*
 * Robolectric tests for two counting screens and their results screens. Mode 3 counts the fifteen
 * cells 40 to 54, each of which also has a key, and mode 4 counts cells 10 and 11. As in the other
 * mode tests, taps, holds and keys drive the counts, which are read both from the screen and from
 * per-cell preferences. Relaunching checks persistence. The limit, lock and icon style are
 * preferences set before launch because the screens read them on creation.
 */
package com.velvivo.cellcounter

import android.content.DialogInterface
import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ModeCount3And4Test : AppTest() {
    /**
     * The assertions below show these keys reach one cell each, covering cells 40 to 54. Which key
     * maps to which cell is left to the screen.
     */
    private val mode3Keys = listOf(
        KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_S,
        KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_V,
        KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_T
    )

    @Test
    fun mode3CountsByTapAndByItsFifteenKeys() {
        // The limit is raised to 100 so that the sixteen increments here cannot open the limit
        // dialog.
        prefs.saveNummaxModec3(100)
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count10)
        val mode = main.follow(ModeCount3Activity::class.java)
        mode3Keys.forEach { mode.key(it) }
        // Fifteen keys and one tap give sixteen increments. The first hold takes cell 40 from 1 to
        // 0 and the second leaves it at 0, so the total is 15.
        mode.tap(R.id.btelem54)
        mode.hold(R.id.btelem40)
        mode.hold(R.id.btelem40)
        assertEquals("0", mode.text(R.id.numin40))
        assertEquals("1", mode.text(R.id.numin47))
        assertEquals("2", mode.text(R.id.numin54))
        assertEquals("15", mode.text(R.id.counthead_modec3))
        // Each obtenerCellN is called by reflection. The expected list is thirteen 1s for cells 41
        // to 53 followed by 2 for cell 54.
        assertEquals((41..53).map { 1 } + 2, (41..54).map { n -> Prefs::class.java.getMethod("obtenerCell$n").invoke(prefs) })
        assertEquals("15", launch(ModeCount3Activity::class.java).text(R.id.counthead_modec3))
    }

    @Test
    fun mode3LimitOpensTheDialogThatLeadsToTheResults() {
        val mode = launch(ModeCount3Activity::class.java)
        // With no limit saved in this test, nine taps show no dialog and the tenth opens it.
        repeat(9) { mode.tap(R.id.btelem45) }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        mode.tap(R.id.btelem45)
        latestDialog().press(DialogInterface.BUTTON_NEGATIVE)
        mode.started(ResultsCount3Activity::class.java)
    }

    @Test
    fun mode3EraseLockAndRestart() {
        val mode = launch(ModeCount3Activity::class.java)
        mode.tap(R.id.btelem41)
        // The first erase tap arms and the second clears cell 41.
        mode.tap(R.id.erasedata_modec3)
        mode.tap(R.id.erasedata_modec3)
        assertEquals(0, prefs.obtenerCell41())
        mode.tap(R.id.btelem41)
        // Once locked, the two erase taps leave cell 41 at 1, while restart from the menu still
        // clears it.
        mode.hold(R.id.erasedata_modec3)
        assertEquals(1, prefs.obtenerStateLockModec3())
        mode.tap(R.id.erasedata_modec3)
        mode.tap(R.id.erasedata_modec3)
        assertEquals(1, prefs.obtenerCell41())
        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_restartcount)
        assertEquals(0, prefs.obtenerCell41())
    }

    @Test
    fun mode3ResultsShowPercentagesShareAndGoBack() {
        // With 1 in cell 40 and 3 in cell 54, the total is 4, giving 25% and 75%. Mode 3 prints
        // whole percentages, while mode 1 prints one decimal.
        prefs.saveCell40(1)
        prefs.saveCell54(3)
        val mode = launch(ModeCount3Activity::class.java)
        mode.tap(R.id.counthead_modec3)
        val results = mode.follow(ResultsCount3Activity::class.java)
        assertEquals("3", results.text(R.id.res3_numerocell54))
        assertEquals("25%", results.text(R.id.res3_porcecell40))
        assertEquals("75%", results.text(R.id.res3_porcecell54))
        results.tap(R.id.btshare_res3)
        val text = results.sharedText()
        assertTrue(text.contains(results.getString(R.string.indexmenu_anormeritros)))
        assertTrue(text.contains(results.text(R.id.res3_namecell54)))
        // Cell 47 holds no count, yet its name must still be in the shared text.
        assertTrue(text.contains(results.text(R.id.res3_namecell47)))
        results.assertBackLeadsTo(R.id.btback_res3, ModeCount3Activity::class.java)
        mode.assertBackLeadsTo(R.id.btback_modec3, MainActivity::class.java)
    }

    @Test
    fun mode4CountsByTapAndKeysWithTheIconStyleOfSettings() {
        // Icon mode 1 selects the tinted drawables, which also appear on the results screen.
        prefs.saveTypeIconModec4(1)
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count2)
        val mode = main.follow(ModeCount4Activity::class.java)
        assertEquals(R.drawable.reticulocitotint, mode.imageOf(R.id.btelem10))
        // Three keys and a tap give four increments. The hold on cell 11 removes one, leaving cell
        // 10 with 2 and cell 11 with 1, a total of 3.
        mode.key(KeyEvent.KEYCODE_F)
        mode.key(KeyEvent.KEYCODE_5)
        mode.key(KeyEvent.KEYCODE_G)
        mode.tap(R.id.btelem11)
        mode.hold(R.id.btelem11)
        assertEquals("3", mode.text(R.id.counthead_modec4))
        assertEquals(2, prefs.obtenerCell10())
        assertEquals(1, prefs.obtenerCell11())

        mode.tap(R.id.counthead_modec4)
        val results = mode.follow(ResultsCount4Activity::class.java)
        assertEquals(R.drawable.eritrocitotint, results.imageOf(R.id.res4img_cell11))
        assertEquals("2", results.text(R.id.res4_numerocell10))
        // 2 of 3 gives 66.66…, so only the leading digits are checked.
        assertTrue(results.text(R.id.res4_porcecell10).startsWith("66.6"))
        results.tap(R.id.btshare_res4)
        assertTrue(results.sharedText().contains(results.getString(R.string.indexmenu_retis)))
        results.assertBackLeadsTo(R.id.btback_res4, ModeCount4Activity::class.java)
        mode.assertBackLeadsTo(R.id.btback_modec4, MainActivity::class.java)
    }

    @Test
    fun mode4LimitEraseLockAndRestart() {
        prefs.saveNummaxModec4(3)
        val mode = launch(ModeCount4Activity::class.java)
        // The third tap reaches the limit of 3 and opens the dialog, whose negative button leads
        // to the results.
        repeat(3) { mode.tap(R.id.btelem10) }
        latestDialog().press(DialogInterface.BUTTON_NEGATIVE)
        mode.started(ResultsCount4Activity::class.java)
        // Back on the mode, two erase taps clear cell 10 from 3 to 0. A new tap, a hold on erase
        // and two more taps then show that the lock keeps the 1.
        mode.tap(R.id.erasedata_modec4)
        mode.tap(R.id.erasedata_modec4)
        assertEquals(0, prefs.obtenerCell10())
        mode.tap(R.id.btelem10)
        mode.hold(R.id.erasedata_modec4)
        assertEquals(1, prefs.obtenerStateLockModec4())
        mode.tap(R.id.erasedata_modec4)
        mode.tap(R.id.erasedata_modec4)
        assertEquals(1, prefs.obtenerCell10())
        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_restartcount)
        assertEquals(0, prefs.obtenerCell10())
    }
}

/*
 * Robolectric tests for mode 5 and mode 9. Mode 5 counts live and dead cells and shows viability.
 * Mode 9 counts platelets field by field and estimates a concentration from a factor and unit.
 * Both keep their counts in preferences (the live cell count and per-field platelet counts), show
 * a derived figure on screen, and put it in a text shared from the options menu. The limit, lock,
 * icon style, factor and unit are stored settings read when the screen opens.
 */
package com.velvivo.cellcounter

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ModeCount5And9Test : AppTest() {
    @Test
    fun mode5CountsLiveAndDeadWithViabilityAndIconStyle() {
        prefs.saveTypeIconModec5(1)
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count3)
        val mode = main.follow(ModeCount5Activity::class.java)
        assertEquals(R.drawable.livecell, mode.imageOf(R.id.btelem_viva))
        // A tap and three keys give four increments, and the hold on live removes one. That leaves
        // 2 live and 1 dead, a total of 3.
        mode.tap(R.id.btelem_viva)
        mode.key(KeyEvent.KEYCODE_5)
        mode.key(KeyEvent.KEYCODE_G)
        mode.key(KeyEvent.KEYCODE_F)
        mode.hold(R.id.btelem_viva)
        assertEquals("3", mode.text(R.id.counthead_modec5))
        // 2 of 3 is 66.666…, shown as 66.66%, so the figure is cut to two decimals rather than
        // rounded, which would give 66.67.
        assertEquals("66.66%", mode.text(R.id.modec5_percent))
        assertEquals(2, prefs.obtenerLiveCell())
        assertEquals("66.66%", launch(ModeCount5Activity::class.java).text(R.id.modec5_percent))

        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_shareresults)
        val text = mode.sharedText()
        assertTrue(text.contains(mode.getString(R.string.indexmenu_viabsimple)))
        assertTrue(text.contains(mode.getString(R.string.cells_live) + ":  2 (66.66%)"))
        assertTrue(text.contains(mode.getString(R.string.cells_dead) + ":  1 (33.33%)"))
        mode.assertBackLeadsTo(R.id.btback_modec5, MainActivity::class.java)
    }

    @Test
    fun mode5LimitEraseLockAndRestart() {
        prefs.saveNummaxModec5(5)
        val mode = launch(ModeCount5Activity::class.java)
        // With a limit of 5, the fifth dead tap opens the dialog, and the positive button keeps
        // the user on the mode.
        repeat(4) { mode.tap(R.id.btelem_muerta) }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        mode.tap(R.id.btelem_muerta)
        assertTrue(latestDialog().isShowing)
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        mode.tap(R.id.erasedata_modec5)
        mode.tap(R.id.erasedata_modec5)
        // After two erase taps the total is zero and viability reads 0%.
        assertEquals("0%", mode.text(R.id.modec5_percent))
        mode.tap(R.id.btelem_viva)
        // The lock holds the single live count through two erase taps, while restart from the menu
        // still clears it.
        mode.hold(R.id.erasedata_modec5)
        assertEquals(1, prefs.obtenerStateLockModec5())
        mode.tap(R.id.erasedata_modec5)
        mode.tap(R.id.erasedata_modec5)
        assertEquals(1, prefs.obtenerLiveCell())
        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_restartcount)
        assertEquals(0, prefs.obtenerLiveCell())
    }

    @Test
    fun mode9CountsFieldByFieldAndEstimatesWithTheFactor() {
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count11)
        val mode = main.follow(ModeCount9Activity::class.java)
        // A dialog is shown as the screen opens. On the first field only next is visible, because
        // there is no earlier field to go back to and nothing to reset.
        assertTrue(latestDialog().isShowing)
        assertEquals(mode.getString(R.string.countplat_camp1_select), mode.text(R.id.counthead_modec9))
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
            listOf(R.id.modec9_btcamp_back, R.id.modec9_btcamp_next, R.id.modec9_btcamp_reset).map { mode.view<View>(it).visibility })
        assertEquals(R.drawable.trombocito, mode.imageOf(R.id.btelem56))
        // Three taps and key F give four, and the hold removes one, so field 1 keeps 3. Next then
        // moves to field 2, where key 5 adds 1.
        repeat(3) { mode.tap(R.id.btelem56) }
        mode.key(KeyEvent.KEYCODE_F)
        mode.hold(R.id.btelem56)
        mode.tap(R.id.modec9_btcamp_next)
        mode.key(KeyEvent.KEYCODE_5)
        assertEquals(1, mode.view<ProgressBar>(R.id.modec9_progressbar).progress)
        assertEquals(mode.getString(R.string.countplat_camp2_select), mode.text(R.id.counthead_modec9))
        assertEquals(3, prefs.obtenerNumPlaqCamp1())
        assertEquals(1, prefs.obtenerNumPlaqCamp2())
        // 4 platelets over ten fields, 0.4 a field, times 20000, per µL by default.
        assertEquals(mode.getString(R.string.countplat_conctotal) + "\n8,000 " + mode.getString(R.string.countplat_plat_ul),
            mode.text(R.id.modec9_numplq))

        // Going back shows field 1's stored 3 again.
        mode.tap(R.id.modec9_btcamp_back)
        assertEquals("3", mode.text(R.id.numin56))
        mode.tap(R.id.counthead_modec9)
        // After the header menu item li_camp10 is chosen, next reports the count complete and
        // shows the reset button.
        chooseMenuItem(R.id.li_camp10)
        mode.tap(R.id.modec9_btcamp_next)
        assertEquals(mode.getString(R.string.tx_completecount), lastToast())
        assertEquals(View.VISIBLE, mode.view<View>(R.id.modec9_btcamp_reset).visibility)

        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_shareresults)
        val text = mode.sharedText()
        assertTrue(text.contains(mode.text(R.id.modec9_numplq)))
        // The shared text repeats the on-screen estimate and the platelet total of 4 over the
        // fields.
        assertTrue(text.contains(mode.getString(R.string.countplat_total) + " 4"))
    }

    @Test
    fun mode9CustomFactorUnitsAndResets() {
        // Factor option 1 selects the custom factor of 15000, unit 0 is per mL, and fields 1 and 2
        // hold 6 and 4.
        prefs.saveFactorModec9(1)
        prefs.saveFactorModec9Custom(15000)
        prefs.saveUnitsModec9(0)
        prefs.saveNumPlaqCamp1(6)
        prefs.saveNumPlaqCamp2(4)
        val mode = launch(ModeCount9Activity::class.java)
        // 10 platelets over ten fields, times 15000, times 1000 per mL.
        assertEquals(mode.getString(R.string.countplat_conctotal) + "\n15,000,000 " + mode.getString(R.string.countplat_plat_ml),
            mode.text(R.id.modec9_numplq))
        // Two erase taps clear only the current field, field 1, and keep field 2's 4.
        mode.tap(R.id.erasedata_modec9)
        mode.tap(R.id.erasedata_modec9)
        assertEquals(mode.getString(R.string.tx_eraseddatacamp), lastToast())
        assertEquals(0, prefs.obtenerNumPlaqCamp1())
        assertEquals(4, prefs.obtenerNumPlaqCamp2())
        // A tap on reset only shows a hint toast. The hold performs the reset and clears field 2.
        mode.tap(R.id.modec9_btcamp_reset)
        assertEquals(mode.getString(R.string.countplat_diagreset), lastToast())
        mode.hold(R.id.modec9_btcamp_reset)
        assertEquals(0, prefs.obtenerNumPlaqCamp2())
        mode.assertBackLeadsTo(R.id.btback_modec9, MainActivity::class.java)
    }
}

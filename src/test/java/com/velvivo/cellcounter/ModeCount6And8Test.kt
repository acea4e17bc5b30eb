/*
 * Drives the two square counters, ModeCount6Activity and ModeCount8Activity, through the shared
 * helpers. Each test either starts at MainActivity and follows the intent it fires, or saves
 * counts into prefs and launches the mode directly. Taps, long presses and key-up events change
 * the selected square's counts, which are read back from the views and from prefs, then from a
 * relaunched screen to show they persist. Erase, lock and restart are checked per square, and the
 * results screens are checked for their dilution-factor arithmetic, share intent and back
 * navigation.
 */
package com.velvivo.cellcounter

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModeCount6And8Test : AppTest() {
    @Test
    fun mode6CountsPerSquareWithTheOverallViability() {
        // Tapping indexicon_count4 must fire an intent for ModeCount6Activity; follow() asserts
        // that target and starts the screen with that same intent.
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count4)
        val mode = main.follow(ModeCount6Activity::class.java)
        mode.tap(R.id.counthead_a_modec6)
        assertEquals(R.drawable.neubauer_active_light, mode.backgroundOf(R.id.counthead_a_modec6))
        // The tap and the two key-up events all land in square A, which ends at 3 counts, 2 of
        // them live (CellLiveSq1 = 2).
        mode.tap(R.id.btelem_live)
        mode.key(KeyEvent.KEYCODE_F)
        mode.key(KeyEvent.KEYCODE_G)
        // Selecting square C moves the active background from A to C and swaps C's icon; the live
        // readout then shows C's own count, 0, not A's.
        mode.tap(R.id.counthead_c_modec6)
        assertEquals(R.drawable.neubauer_active_light, mode.backgroundOf(R.id.counthead_c_modec6))
        assertEquals(R.drawable.neubauer_light, mode.backgroundOf(R.id.counthead_a_modec6))
        assertEquals(R.drawable.neu_a_dark, mode.imageOf(R.id.res6_icneubauer_c))
        assertEquals("0", mode.text(R.id.numin_live))
        mode.key(KeyEvent.KEYCODE_5)
        // Key 5 gives square C its one live count, and the long press on the dead button leaves C
        // at 1.
        mode.hold(R.id.btelem_dead)
        assertEquals("3", mode.text(R.id.counthead_a_modec6))
        assertEquals("1", mode.text(R.id.counthead_c_modec6))
        // Viability spans all squares: live 2 + 1 = 3 of 3 + 1 = 4 counts, so 75%.
        assertEquals(mode.getString(R.string.tx_viability) + ": 75%", mode.text(R.id.counthead_modec6))
        assertEquals(2, prefs.obtenerCellLiveSq1())
        assertEquals(1, prefs.obtenerCellLiveSq2())
        // A fresh screen opens on square A, showing its saved live count of 2, while square C
        // still shows 1.
        val again = launch(ModeCount6Activity::class.java)
        assertEquals("2", again.text(R.id.numin_live))
        assertEquals("1", again.text(R.id.counthead_c_modec6))
    }

    @Test
    fun mode6EraseClearsTheChosenSquareAndRestartClearsAll() {
        // Counts are saved before launch, so square 1 holds 4 live and square 2 holds 2 dead.
        prefs.saveCellLiveSq1(4)
        prefs.saveCellDeadSq2(2)
        val mode = launch(ModeCount6Activity::class.java)
        mode.tap(R.id.counthead_c_modec6)
        // Erase takes two taps; after the second, only the selected square C (square 2 in prefs)
        // is cleared and square 1 keeps its 4.
        mode.tap(R.id.erasedata_modec6)
        mode.tap(R.id.erasedata_modec6)
        assertEquals(mode.getString(R.string.tx_eraseddatasq), lastToast())
        assertEquals(0, prefs.obtenerCellDeadSq2())
        assertEquals(4, prefs.obtenerCellLiveSq1())
        // A long press sets the lock flag, after which a tap on erase only shows the locked toast.
        mode.hold(R.id.erasedata_modec6)
        assertEquals(1, prefs.obtenerStateLockModec6())
        mode.tap(R.id.erasedata_modec6)
        assertEquals(mode.getString(R.string.tx_btnlocked), lastToast())
        // Restart from the Options popup still clears square 1 while erase is locked, and puts the
        // active background back on square A.
        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_restartcount)
        assertEquals(0, prefs.obtenerCellLiveSq1())
        assertEquals(R.drawable.neubauer_active_light, mode.backgroundOf(R.id.counthead_a_modec6))
    }

    @Test
    fun mode6ResultsUseTheDilutionFactorAndUnits() {
        // Square 1 holds 3 live and square 4 holds 1 dead; units 1 makes the total read per mm³.
        prefs.saveCellLiveSq1(3)
        prefs.saveCellDeadSq4(1)
        prefs.saveUnitsModec6(1)
        val mode = launch(ModeCount6Activity::class.java)
        mode.tap(R.id.counthead_modec6)
        val results = mode.follow(ResultsCount6Activity::class.java)
        assertEquals("75%", results.text(R.id.res6_porcelive))
        // 4 cells × fd 2 / 0.4 = 20 per mm³.
        assertEquals("20 " + results.getString(R.string.unit_cells_mm3), results.text(R.id.res6_numerototal))
        // The dialog saves a factor of 5 and the total updates at once: 4 × 5 / 0.4 = 50.
        results.tap(R.id.res6_btmodify_fd)
        typeIntoDialog("5")
        assertEquals(results.getString(R.string.setts_changessaved), lastToast())
        assertEquals(5, prefs.obtenerFdModec6())
        assertEquals("50 " + results.getString(R.string.unit_cells_mm3), results.text(R.id.res6_numerototal))
        results.tap(R.id.res6_btmodify_fd)
        // A bare minus sign is refused with the error toast, and -3 is not saved either, so the
        // factor stays 5.
        typeIntoDialog("-")
        assertEquals(results.getString(R.string.setts_errorfd), lastToast())
        results.tap(R.id.res6_btmodify_fd)
        typeIntoDialog("-3")
        assertEquals(5, prefs.obtenerFdModec6())

        // The share button fires a chooser whose text holds the title string and the shown total,
        // and ends with the package id.
        results.tap(R.id.btshare_res6)
        val text = results.sharedText()
        assertTrue(text.contains(results.getString(R.string.indexmenu_viabneubauer)))
        assertTrue(text.contains(results.text(R.id.res6_numerototal)))
        assertTrue(text.endsWith("id=com.velvivo.cellcounter"))
        // From results and then from the mode screen, both the back button (with CLEAR_TOP) and
        // system back lead one level up.
        results.assertBackLeadsTo(R.id.btback_res6, ModeCount6Activity::class.java)
        mode.assertBackLeadsTo(R.id.btback_modec6, MainActivity::class.java)
    }

    @Test
    fun mode8CountsSixCellsPerSquare() {
        // indexicon_count6 opens ModeCount8Activity, which starts with square A active.
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count6)
        val mode = main.follow(ModeCount8Activity::class.java)
        assertEquals(R.drawable.neubauer_active_light, mode.backgroundOf(R.id.counthead_a_modec8))
        // Square A ends with one count on btelem58 (the relaunch reads it as 1) and one saved as
        // CgSq1Cell6.
        mode.tap(R.id.btelem58)
        mode.key(KeyEvent.KEYCODE_G)
        mode.tap(R.id.counthead_i_modec8)
        assertEquals(R.drawable.neubauer_active_light, mode.backgroundOf(R.id.counthead_i_modec8))
        assertEquals("0", mode.text(R.id.numin58))
        mode.key(KeyEvent.KEYCODE_E)
        mode.key(KeyEvent.KEYCODE_E)
        mode.hold(R.id.btelem58)
        // The btelem60 tap in square G is saved as CgSq3Cell3, making the header total 2 + 1 + 1 =
        // 4.
        mode.tap(R.id.counthead_g_modec8)
        mode.tap(R.id.btelem60)
        assertEquals("2", mode.text(R.id.counthead_a_modec8))
        assertEquals("1", mode.text(R.id.counthead_i_modec8))
        assertEquals("1", mode.text(R.id.counthead_g_modec8))
        assertEquals("4", mode.text(R.id.counthead_modec8))
        assertEquals(1, prefs.obtenerCgSq1Cell6())
        assertEquals(1, prefs.obtenerCgSq4Cell1())
        assertEquals(1, prefs.obtenerCgSq3Cell3())
        val again = launch(ModeCount8Activity::class.java)
        assertEquals("1", again.text(R.id.numin58))
        assertEquals("4", again.text(R.id.counthead_modec8))
    }

    @Test
    fun mode8EraseLockRestartAndResults() {
        // CgSq1Cell1 = 3 feeds the results below, and CgSq2Cell2 = 1 is what the erase of square C
        // removes.
        prefs.saveCpSq4Cell1(7)
        prefs.saveCgSq1Cell1(3)
        prefs.saveCgSq2Cell2(1)
        val mode = launch(ModeCount8Activity::class.java)
        // Two taps on erase clear only square C (square 2 in prefs); square 1 keeps its 3.
        mode.tap(R.id.counthead_c_modec8)
        mode.tap(R.id.erasedata_modec8)
        mode.tap(R.id.erasedata_modec8)
        assertEquals(0, prefs.obtenerCgSq2Cell2())
        assertEquals(3, prefs.obtenerCgSq1Cell1())
        // The btelem59 tap adds the fourth count behind the results' 75%, then the long press
        // locks erase.
        mode.tap(R.id.btelem59)
        mode.hold(R.id.erasedata_modec8)
        assertEquals(1, prefs.obtenerStateLockModec8())

        mode.tap(R.id.counthead_modec8)
        val results = mode.follow(ResultsCount8Activity::class.java)
        assertEquals("75%", results.text(R.id.res8_porcecell58))
        // 3 cells × fd 2 / 0.4 × 1000 per mL.
        assertEquals("15,000 " + results.getString(R.string.unit_cells_ml), results.text(R.id.res8_conccell58))
        // A factor of 4 is saved and 0 is refused with the error toast, leaving 4, so the
        // concentration doubles: 3 × 4 / 0.4 × 1000 = 30,000.
        results.tap(R.id.res8_btmodify_fd)
        typeIntoDialog("4")
        results.tap(R.id.res8_btmodify_fd)
        typeIntoDialog("0")
        assertEquals(results.getString(R.string.setts_errorfd), lastToast())
        assertEquals(4, prefs.obtenerFdModec8())
        assertEquals("30,000 " + results.getString(R.string.unit_cells_ml), results.text(R.id.res8_conccell58))
        results.tap(R.id.btshare_res8)
        assertTrue(results.sharedText().contains(results.getString(R.string.indexmenu_neubauercg)))
        results.assertBackLeadsTo(R.id.btback_res8, ModeCount8Activity::class.java)

        // The restart clears every square of this mode, and no square of mode 7.
        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_restartcount)
        assertEquals(0, prefs.obtenerCgSq1Cell1())
        assertEquals(7, prefs.obtenerCpSq4Cell1())
        mode.assertBackLeadsTo(R.id.btback_modec8, MainActivity::class.java)
    }
}

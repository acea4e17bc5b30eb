/*
 * Covers modes 2, 7 and 10 and the custom cells that settings feeds into mode 10, driving each
 * screen through the shared helpers and checking both views and prefs. Modes 2 and 10 keep one
 * running total with a saved limit: reaching it opens a dialog whose negative button starts the
 * results screen. Mode 7 keeps separate counts per square and sums them for its results. The last
 * test edits a cell in CustomCountActivity, then opens mode 10 from MainActivity to see the
 * change.
 */
package com.velvivo.cellcounter

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewModesTest : AppTest() {
    @Test
    fun mode2CountsBoneMarrowCellsIntoItsResults() {
        // indexicon_count9 leads to ModeCount2Activity.
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count9)
        val mode = main.follow(ModeCount2Activity::class.java)
        // Two taps on btelem13 and one on btelem39 make 3; the long press on btelem20 leaves the
        // total at 3.
        mode.tap(R.id.btelem13)
        mode.tap(R.id.btelem13)
        mode.tap(R.id.btelem39)
        mode.hold(R.id.btelem20)
        assertEquals("3", mode.text(R.id.counthead_modec2))
        assertEquals(View.VISIBLE, mode.view<View>(R.id.destac39).visibility)
        mode.tap(R.id.counthead_modec2)
        val results = mode.follow(ResultsCount2Activity::class.java)
        assertEquals("2", results.text(R.id.res2_numerocell13))
        assertEquals("1", results.text(R.id.res2_numerocell39))
        // Only the leading digits are checked: 2 of 3 and 1 of 3 give 66 and 33, whatever decimals
        // follow.
        assertTrue(results.text(R.id.res2_porcecell13).startsWith("66"))
        assertTrue(results.text(R.id.res2_porcecell39).startsWith("33"))
        // A new screen reads the same total back from prefs.
        assertEquals("3", launch(ModeCount2Activity::class.java).text(R.id.counthead_modec2))
        results.assertBackLeadsTo(R.id.btback_res2, ModeCount2Activity::class.java)
        mode.assertBackLeadsTo(R.id.btback_modec2, MainActivity::class.java)
    }

    @Test
    fun mode2LimitLockAndMenu() {
        prefs.saveNummaxModec2(5)
        val mode = launch(ModeCount2Activity::class.java)
        // Four taps stay under the limit of 5 and open no dialog; the fifth reaches it and opens
        // one.
        repeat(4) { mode.tap(R.id.btelem30) }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        mode.tap(R.id.btelem30)
        latestDialog().press(DialogInterface.BUTTON_NEGATIVE)
        mode.started(ResultsCount2Activity::class.java)
        // The long press locks erase, so two taps keep cell 30 at 5, and a new screen shows the
        // locked label on the button.
        mode.hold(R.id.erasedata_modec2)
        assertEquals(1, prefs.obtenerStateLockModec2())
        mode.tap(R.id.erasedata_modec2)
        mode.tap(R.id.erasedata_modec2)
        assertEquals(5, prefs.obtenerCell30())
        assertEquals(mode.getString(R.string.tx_locked), launch(ModeCount2Activity::class.java).text(R.id.erasedata_modec2))
        // A second long press lifts the lock, and two taps then clear cell 30 to 0.
        mode.hold(R.id.erasedata_modec2)
        mode.tap(R.id.erasedata_modec2)
        mode.tap(R.id.erasedata_modec2)
        assertEquals(0, prefs.obtenerCell30())
        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_setts)
        // Settings is started with the source_activity extra naming this mode's class.
        assertEquals(ModeCount2Activity::class.java, mode.started(SettingsActivity::class.java).getSerializableExtra("source_activity"))
    }

    @Test
    fun mode7KeepsCountsPerSquareAndResultsUseTheDilutionFactor() {
        val main = launch(MainActivity::class.java)
        // indexicon_count5 opens ModeCount7Activity with square A active.
        main.tap(R.id.indexicon_count5)
        val mode = main.follow(ModeCount7Activity::class.java)
        assertEquals(R.drawable.neubauer_active_light, mode.backgroundOf(R.id.counthead_a_modec7))
        mode.tap(R.id.btelem55)
        mode.tap(R.id.btelem56)
        // Square C starts empty, so btelem55's readout drops to 0 on switching.
        mode.tap(R.id.counthead_c_modec7)
        assertEquals(R.drawable.neubauer_active_light, mode.backgroundOf(R.id.counthead_c_modec7))
        assertEquals("0", mode.text(R.id.numin55))
        // Two btelem55 taps and a long press on btelem57 leave square C at 2, saved as CpSq3Cell1.
        mode.tap(R.id.btelem55)
        mode.tap(R.id.btelem55)
        mode.hold(R.id.btelem57)
        // Back on square A the readout shows A's own btelem55 count, 1; the header total is 2 + 2
        // = 4.
        mode.tap(R.id.counthead_a_modec7)
        assertEquals("1", mode.text(R.id.numin55))
        assertEquals("2", mode.text(R.id.counthead_a_modec7))
        assertEquals("2", mode.text(R.id.counthead_c_modec7))
        assertEquals("4", mode.text(R.id.counthead_modec7))
        assertEquals(2, prefs.obtenerCpSq3Cell1())
        assertEquals("2", launch(ModeCount7Activity::class.java).text(R.id.counthead_c_modec7))

        mode.tap(R.id.counthead_modec7)
        val results = mode.follow(ResultsCount7Activity::class.java)
        // Results sum btelem55 over the squares: 1 in A + 2 in C = 3.
        assertEquals("3", results.text(R.id.res7_numerocell55))
        // 3 cells × fd 2 / 0.02 × 1000 per mL.
        assertEquals("300,000 " + results.getString(R.string.unit_cells_ml), results.text(R.id.res7_conccell55))
        results.assertBackLeadsTo(R.id.btback_res7, ModeCount7Activity::class.java)
    }

    @Test
    fun mode7EraseClearsTheSquareAndRestartClearsAll() {
        // Square E is square 5 in prefs, so only CpSq5Cell3 should be erased below.
        prefs.saveCpSq1Cell2(4)
        prefs.saveCpSq5Cell3(6)
        val mode = launch(ModeCount7Activity::class.java)
        mode.tap(R.id.counthead_e_modec7)
        mode.tap(R.id.erasedata_modec7)
        mode.tap(R.id.erasedata_modec7)
        assertEquals(0, prefs.obtenerCpSq5Cell3())
        assertEquals(4, prefs.obtenerCpSq1Cell2())
        // Erase is locked here, yet the restart still clears square 1 and moves the active
        // background back to A.
        mode.hold(R.id.erasedata_modec7)
        assertEquals(1, prefs.obtenerStateLockModec7())
        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_restartcount)
        assertEquals(0, prefs.obtenerCpSq1Cell2())
        assertEquals(R.drawable.neubauer_active_light, mode.backgroundOf(R.id.counthead_a_modec7))
        mode.assertBackLeadsTo(R.id.btback_modec7, MainActivity::class.java)
    }

    @Test
    fun mode10ShowsTheCustomCellsAndCountsThem() {
        // With four custom cells, btelem58 to btelem61 show and btelem62 is gone; cell 62's saved
        // 9 stays out of the total.
        prefs.saveNumCellsModecCustom(4)
        // Cell 58 gets type 5, shown by its name string; cell 59 gets type 0 with its own name and
        // icon, which the screen shows as given.
        prefs.saveCustomTypeCell58(5)
        prefs.saveCustomTypeCell59(0)
        prefs.saveCustomNameCell59("Hairy cell")
        prefs.saveCustomIconCell59(18)
        prefs.saveCell62(9)
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count12)
        val mode = main.follow(ModeCount10Activity::class.java)
        assertEquals(View.VISIBLE, mode.view<View>(R.id.btelem61).visibility)
        assertEquals(View.GONE, mode.view<View>(R.id.btelem62).visibility)
        assertEquals(mode.getString(R.string.cell_linfocito), mode.text(R.id.namelem58))
        assertEquals("Hairy cell", mode.text(R.id.namelem59))
        assertEquals(R.drawable.linfocito, mode.imageOf(R.id.btelem59))
        // One tap each on btelem58 and btelem59 makes the total 2.
        mode.tap(R.id.btelem58)
        mode.tap(R.id.btelem59)
        assertEquals("2", mode.text(R.id.counthead_modec10))
        mode.tap(R.id.counthead_modec10)
        val results = mode.follow(ResultsCount10Activity::class.java)
        assertEquals("1", results.text(R.id.res10_numerocell59))
        assertEquals("Hairy cell", results.text(R.id.res10_namecell59))
        results.assertBackLeadsTo(R.id.btback_res10, ModeCount10Activity::class.java)
    }

    @Test
    fun mode10LimitAndLock() {
        // The fifth tap on btelem60 reaches the limit of 5, and the dialog's negative button
        // starts results.
        prefs.saveNummaxModec10(5)
        val mode = launch(ModeCount10Activity::class.java)
        repeat(5) { mode.tap(R.id.btelem60) }
        latestDialog().press(DialogInterface.BUTTON_NEGATIVE)
        mode.started(ResultsCount10Activity::class.java)
        // Once locked, two taps on erase keep cell 60 at 5.
        mode.hold(R.id.erasedata_modec10)
        assertEquals(1, prefs.obtenerStateLockModec10())
        mode.tap(R.id.erasedata_modec10)
        mode.tap(R.id.erasedata_modec10)
        assertEquals(5, prefs.obtenerCell60())
        mode.assertBackLeadsTo(R.id.btback_modec10, MainActivity::class.java)
    }

    @Test
    fun customCellsEditedFromSettingsReachMode10() {
        val setts = launch(SettingsActivity::class.java)
        setts.tap(R.id.settsbt_typecellslink)
        val custom = setts.follow(CustomCountActivity::class.java)
        // Spinner position 3 saves 6 cells, so mode 10 later shows btelem63 but not btelem64.
        custom.view<Spinner>(R.id.custom_numcells).setSelection(3)
        // Tapping cell 60 opens its edit dialog; type 0, a name and the fifth icon are chosen, and
        // OK saves them and updates the list at once.
        custom.tap(R.id.custom_btelem60)
        val dialog = latestDialog()
        dialog.findViewById<Spinner>(R.id.edit_typecell)!!.setSelection(0)
        dialog.findViewById<EditText>(R.id.edit_namecell)!!.setText("Sezary cell")
        dialog.findViewById<ImageButton>(R.id.edit_icon5)!!.performClick()
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Sezary cell", custom.text(R.id.custom_namecell60))
        assertEquals(R.drawable.reticulocito, custom.imageOf(R.id.custom_btelem60))
        assertEquals(6, prefs.obtenerNumCellsModecCustom())
        assertEquals(5, prefs.obtenerCustomIconCell60())
        custom.tap(R.id.btback_custom)
        custom.started(SettingsActivity::class.java)

        // Mode 10, opened from MainActivity, reads the edited name and the cell count from prefs.
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count12)
        val mode = main.follow(ModeCount10Activity::class.java)
        assertEquals("Sezary cell", mode.text(R.id.namelem60))
        assertEquals(View.VISIBLE, mode.view<View>(R.id.btelem63).visibility)
        assertEquals(View.GONE, mode.view<View>(R.id.btelem64).visibility)
    }
}

/*
 * Robolectric tests for the differential count screen, mode 1, and its results screen. Taps, holds
 * and hardware keys change the per-cell preferences cellN. The results screen reads those
 * preferences on launch to build totals, percentages, group sums, concentrations and the share
 * text. Relaunching an activity reads the same preferences, which is how the tests check that
 * counts persist. The limit, lock state and cell types are also preferences, set before launch
 * because the screen reads them on creation.
 */
package com.velvivo.cellcounter

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ModeCount1Test : AppTest() {
    private fun openMode1(): ModeCount1Activity {
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count1)
        return main.follow(ModeCount1Activity::class.java)
    }

    @Test
    fun tapsAndKeysCountSaveAndComeBack() {
        val mode = openMode1()
        // One tap and three keys give four increments, and one of the holds removes one, leaving a
        // total of 3. That total splits as 2 in cell 1 and 1 in cell 7. A hold on a cell already
        // at zero leaves it at zero.
        mode.tap(R.id.btelem1)
        mode.key(KeyEvent.KEYCODE_E)
        mode.key(KeyEvent.KEYCODE_D)
        mode.key(KeyEvent.KEYCODE_C)
        assertEquals(View.VISIBLE, mode.view<View>(R.id.destac7).visibility)
        mode.hold(R.id.btelem4)
        mode.hold(R.id.btelem5)
        assertEquals("2", mode.text(R.id.numin1))
        assertEquals("0", mode.text(R.id.numin4))
        assertEquals("0", mode.text(R.id.numin5))
        assertEquals("3", mode.text(R.id.counthead_modec1))
        assertEquals(2, prefs.obtenerCell1())
        assertEquals(1, prefs.obtenerCell7())
        assertEquals("1", launch(ModeCount1Activity::class.java).text(R.id.numin7))
    }

    @Test
    fun screenStaysOnAfterComingBack() {
        // The activity is paused and resumed to mimic leaving and coming back. Its flags are read
        // before it is destroyed, and keep screen on must still be set after resume.
        val mode = Robolectric.buildActivity(ModeCount1Activity::class.java).setup().pause().resume()
        val flags = mode.get().window.attributes.flags
        mode.pause().stop().destroy()
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Test
    fun optionalCellsFollowTheirTypes() {
        // Type 0 hides cell 7 and type 4 makes cell 8 a prolymphocyte. Because hidden cell 7 still
        // holds a stored 5, a dialog is expected at launch.
        prefs.saveC1type(0)
        prefs.saveC2type(4)
        prefs.saveCell7(5)
        val mode = launch(ModeCount1Activity::class.java)
        assertEquals(View.GONE, mode.view<View>(R.id.btelem7).visibility)
        assertEquals(mode.getString(R.string.cell_prolinfocito), mode.text(R.id.namelem8))
        assertTrue(latestDialog().isShowing)
        mode.key(KeyEvent.KEYCODE_C)
        mode.tap(R.id.btelem8)
        // A total of 1 shows that the hidden cell's stored 5 is left out and that key C adds
        // nothing while cell 7 is hidden. Only the tap on cell 8 counts.
        assertEquals("1", mode.text(R.id.counthead_modec1))
    }

    @Test
    fun reachingTheLimitWarnsAndLeadsToTheResults() {
        prefs.saveNummaxModec1(5)
        val mode = launch(ModeCount1Activity::class.java)
        // With a limit of 5, the first four taps show no dialog. The fifth, which reaches the
        // limit, shows the complete toast and the dialog, and the dialog's negative button opens
        // the results.
        repeat(4) { mode.tap(R.id.btelem2) }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        mode.tap(R.id.btelem2)
        assertEquals(mode.getString(R.string.tx_completecount), lastToast())
        latestDialog().press(DialogInterface.BUTTON_NEGATIVE)
        mode.started(ResultsCount1Activity::class.java)
    }

    @Test
    fun eraseTakesTwoTapsAndTheLockStopsIt() {
        val mode = openMode1()
        // A cell tap between two erase taps cancels the armed erase, so the count reaches 2
        // instead of being cleared. Only two erase taps in a row clear it.
        mode.tap(R.id.btelem3)
        mode.tap(R.id.erasedata_modec1)
        mode.tap(R.id.btelem3)
        mode.tap(R.id.erasedata_modec1)
        assertEquals("2", mode.text(R.id.numin3))
        mode.tap(R.id.erasedata_modec1)
        assertEquals("0", mode.text(R.id.numin3))
        assertEquals(0, prefs.obtenerCell3())

        mode.tap(R.id.btelem3)
        // Holding erase stores the lock (state 1), so taps only toast and a relaunched screen
        // labels the button as locked.
        mode.hold(R.id.erasedata_modec1)
        assertEquals(1, prefs.obtenerStateLockModec1())
        mode.tap(R.id.erasedata_modec1)
        mode.tap(R.id.erasedata_modec1)
        assertEquals(mode.getString(R.string.tx_btnlocked), lastToast())
        assertEquals("1", mode.text(R.id.numin3))
        assertEquals(mode.getString(R.string.tx_locked), launch(ModeCount1Activity::class.java).text(R.id.erasedata_modec1))

        mode.tapDescribed("Options")
        // Restart from the menu still clears the counts while erase is locked.
        chooseMenuItem(R.id.itmc1_restartcount)
        assertEquals("0", mode.text(R.id.counthead_modec1))
        assertEquals(0, prefs.obtenerCell3())
    }

    @Test
    fun resultsShowTotalCountsPercentagesAndGroups() {
        val mode = openMode1()
        // With 1 in cell 1 and 3 in cell 5, the total is 4, so cell 1 is 25.0% and cell 5 is
        // 75.0%. Cell 1 counts toward the PMN heading (1) and cell 5 toward the MNC heading (3).
        mode.tap(R.id.btelem1)
        repeat(3) { mode.tap(R.id.btelem5) }
        mode.tap(R.id.counthead_modec1)
        val results = mode.follow(ResultsCount1Activity::class.java)
        assertEquals(results.getString(R.string.tx_totalcount) + ": 4", results.text(R.id.res1_totalcount))
        assertEquals("3", results.text(R.id.res1_numerocell5))
        assertEquals("25.0%", results.text(R.id.res1_porcecell1))
        assertEquals("75.0%", results.text(R.id.res1_porcecell5))
        assertEquals(results.getString(R.string.desc_pmn) + ": 1", results.text(R.id.res1_title2))
        assertEquals(results.getString(R.string.desc_mnc) + ": 3", results.text(R.id.res1_title1))
        // The total, then each heading above its group, and each cell's row readable on one line.
        val rows = listOf(R.id.res1_namecell1, R.id.res1_namecell2, R.id.res1_namecell3, R.id.res1_namecell4, R.id.res1_namecell5,
            R.id.res1_namecell6, R.id.res1_namecell7, R.id.res1_namecell8, R.id.res1_namecell9).map { results.view<View>(it).parent as ViewGroup }
        val (total, pmn, mnc, others) = listOf(R.id.res1_totalcount, R.id.res1_title2, R.id.res1_title1, R.id.res1_title3).map { results.view<View>(it) }
        // tops equals its sorted, de-duplicated copy only if each top is strictly greater than the
        // one before. That means the views appear in exactly this vertical order, with no two on
        // the same line.
        val tops = (listOf(total, pmn) + rows.take(4) + mnc + rows.slice(4..5) + others + rows.drop(6)).map { it.top }
        assertEquals(tops.sorted().distinct(), tops)
        // The safe cast skips children that are not text views, such as images.
        for (row in rows) for (i in 0 until row.childCount) (row.getChildAt(i) as? TextView)?.let {
            assertTrue(it.isShown && it.width > 0 && it.lineCount == 1)
        }

        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_results)
        mode.started(ResultsCount1Activity::class.java)
    }

    @Test
    fun concentrationUnitAndSwitchesChangeTheResults() {
        prefs.saveCell1(1)
        prefs.saveCell2(1)
        prefs.saveC1type(3)
        prefs.saveCell7(2)
        val results = launch(ResultsCount1Activity::class.java)
        // The total is 4, because the NRBC switch starts on. So 8000 times cell 1's share of 1/4
        // gives 2,000 per µL, and unit 2 is stored for µL.
        results.view<EditText>(R.id.res1_edt_concleucos).setText("8000")
        results.tap(R.id.res1_btunit_concleucos)
        chooseMenuItem(R.id.liunit_ul)
        assertEquals(2, prefs.obtenerUnitLeucModec1())
        assertEquals("2,000" + results.getString(R.string.formleuco_leuco_ul), results.text(R.id.res1_conc_cell1))

        // NRBC (type 3) joins the total only while its switch is on, as it is at first.
        assertEquals("50.0%", results.text(R.id.res1_porcecell7))
        // With the switch off the total drops to 2: cell 1 becomes 50.0% and the concentration
        // becomes 8000 × 1/2 = 4,000.
        results.tap(R.id.res1_sw_inc_nrbc)
        assertFalse(results.view<SwitchMaterial>(R.id.res1_sw_inc_nrbc).isChecked)
        assertEquals(0, prefs.obtenerActiveNrbcLeucModec1())
        assertEquals("50.0%", results.text(R.id.res1_porcecell1))
        assertEquals("0.0%", results.text(R.id.res1_porcecell7))
        assertEquals("4,000" + results.getString(R.string.formleuco_leuco_ul), results.text(R.id.res1_conc_cell1))
    }

    @Test
    fun shareSendsEveryRowAndBackReturnsToTheMode() {
        // The shared text starts with an asterisk and the mode title, then has one "name:  count;
        // percent" row per cell. A cell at zero, such as cell 6, still gets a 0.0% row.
        prefs.saveCell2(3)
        val results = launch(ResultsCount1Activity::class.java)
        results.tap(R.id.btshare_res1)
        val text = results.sharedText()
        assertTrue(text.startsWith("*" + results.getString(R.string.indexmenu_countdif)))
        assertTrue(text.contains(results.text(R.id.res1_namecell2) + ":  3;  100.0%"))
        assertTrue(text.contains(results.text(R.id.res1_namecell6) + ":  0;  0.0%"))
        results.assertBackLeadsTo(R.id.btback_res1, ModeCount1Activity::class.java)
        // Back from results returns to mode 1, and back from mode 1 returns to the main screen.
        launch(ModeCount1Activity::class.java).assertBackLeadsTo(R.id.btback_modec1, MainActivity::class.java)
    }
}

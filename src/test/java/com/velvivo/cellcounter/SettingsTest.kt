/*
 * Checks that SettingsActivity saves each choice to prefs and that screens launched afterwards
 * read those values. Menus are driven through the latest popup, switches by taps, and typed fields
 * by setting their text, after which the limits and factors are checked on the back button.
 * Several tests then launch a mode or results screen to see the setting take effect.
 */
package com.velvivo.cellcounter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.SoundPool
import android.os.VibratorManager
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    /**
     * Opens settings as a user would from a mode screen, through the Options popup; follow()
     * checks the intent targets SettingsActivity.
     */
    private fun openSettingsFrom(mode: android.app.Activity): SettingsActivity {
        mode.tapDescribed("Options")
        chooseMenuItem(R.id.itmc1_setts)
        return mode.follow(SettingsActivity::class.java)
    }

    @Test
    fun themeAccentAndBackgroundAreSavedAndRepaintAtOnce() {
        val setts = launch(SettingsActivity::class.java)
        setts.tap(R.id.settsbt_theme)
        // Dark theme saves 1 and switches AppCompat's default night mode at once.
        chooseMenuItem(R.id.litheme_dark)
        assertEquals(1, prefs.obtenerTema())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        setts.tap(R.id.setts_acentc1)
        assertEquals(1, prefs.obtenerAccentColor())
        // The background switch saves 1 and repaints this header; a mode screen launched
        // afterwards draws the same header.
        setts.tap(R.id.settssw_bgtheme)
        assertEquals(1, prefs.obtenerBgTheme())
        assertEquals(R.drawable.header_blue_dark, setts.backgroundOf(R.id.headersetts))
        assertEquals(R.drawable.header_blue_dark, launch(ModeCount3Activity::class.java).backgroundOf(R.id.headermodec3))
    }

    @Test
    fun soundVibrationAndTipsSwitchesReachTheCounters() {
        val setts = launch(SettingsActivity::class.java)
        // One tap each turns sound, vibration and tips to 0, and the tips label shows its off
        // text.
        setts.tap(R.id.settssw_volume)
        setts.tap(R.id.settssw_vibration)
        setts.tap(R.id.settssw_sug)
        assertEquals(listOf(0, 0, 0), listOf(prefs.obtenerSound(), prefs.obtenerVibration(), prefs.obtenerSugActive()))
        assertEquals(setts.getString(R.string.setts_sug_off), setts.text(R.id.setts_tthelp_sug))

        val mode = launch(ModeCount3Activity::class.java)
        assertEquals(View.GONE, mode.view<View>(R.id.modec3_txsug).visibility)
        mode.tap(R.id.btelem40)
        // soundPool is a private field, read by reflection so Robolectric's shadow can report
        // whether c1 was played.
        val pool = ModeCount3Activity::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(mode) as SoundPool
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.c1))
        // This default vibrator is checked again after the second screen's tap.
        val vibrator = (mode.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        assertFalse(shadowOf(vibrator).isVibrating)

        prefs.saveSound(1)
        prefs.saveVibration(1)
        val loud = launch(ModeCount3Activity::class.java)
        loud.tap(R.id.btelem40)
        val loudPool = ModeCount3Activity::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(loud) as SoundPool
        assertTrue(shadowOf(loudPool).wasResourcePlayed(R.raw.c1))
        assertTrue(shadowOf(vibrator).isVibrating)
    }

    @Test
    fun limitsAndDilutionFactorsAreCheckedWhenLeaving() {
        val setts = launch(SettingsActivity::class.java)
        // Blank limit falls back to 100, 3 is raised to 5 and written back, 40 is kept; factor 0
        // and the overlong factor fall back to 2, while 6 is kept.
        setts.view<EditText>(R.id.settsedthtx_modec1).setText("")
        setts.view<EditText>(R.id.settsedthtx_modec3).setText("3")
        setts.view<EditText>(R.id.settsedthtx_modec10).setText("40")
        setts.view<EditText>(R.id.settsfd_modec7).setText("0")
        setts.view<EditText>(R.id.settsfd_modec8).setText("6")
        setts.view<EditText>(R.id.settsfd_modec6).setText("99999999999")
        setts.tap(R.id.btback_setts)
        assertEquals(100, prefs.obtenerNummaxModec1())
        assertEquals(5, prefs.obtenerNummaxModec3())
        assertEquals("5", setts.text(R.id.settsedthtx_modec3))
        assertEquals(40, prefs.obtenerNummaxModec10())
        assertEquals(2, prefs.obtenerFdModec7())
        assertEquals(6, prefs.obtenerFdModec8())
        assertEquals(2, prefs.obtenerFdModec6())
        assertEquals(setts.getString(R.string.setts_changessaved), lastToast())
    }

    @Test
    fun unitsAndPlateletFactorReachTheResults() {
        prefs.saveCellLiveSq1(4)
        val setts = launch(SettingsActivity::class.java)
        // The µL item saves units 2 for mode 6; the mm³ item saves units 1 for mode 9.
        setts.tap(R.id.settsbt_fd_modec6)
        chooseMenuItem(R.id.liunit_ul)
        assertEquals(2, prefs.obtenerUnitsModec6())
        setts.tap(R.id.settsbt_fd_modec9)
        chooseMenuItem(R.id.liunit_mm3)
        assertEquals(1, prefs.obtenerUnitsModec9())
        // The second radio option saves factor 1; 10000 is saved, while the overlong value after
        // it is not, leaving 10000.
        setts.view<RadioButton>(R.id.radioOption2).performClick()
        setts.view<EditText>(R.id.settsedt_modec9).setText("10000")
        setts.view<EditText>(R.id.settsedt_modec9).setText("99999999999")
        assertEquals(1, prefs.obtenerFactorModec9())
        assertEquals(10000, prefs.obtenerFactorModec9Custom())

        // 4 live × fd 2 / 0.4 = 20, now per µL.
        assertEquals("20 " + setts.getString(R.string.unit_cells_ul), launch(ResultsCount6Activity::class.java).text(R.id.res6_numerototal))
        // 10 platelets in the first field show as 10,000 per mm³ with these settings.
        prefs.saveNumPlaqCamp1(10)
        val platelets = launch(ModeCount9Activity::class.java)
        assertEquals(setts.getString(R.string.countplat_conctotal) + "\n10,000 " + setts.getString(R.string.countplat_plat_mm3),
            platelets.text(R.id.modec9_numplq))
    }

    @Test
    fun optionalCellTypesAndIconStylesAreSavedAndShown() {
        val setts = launch(SettingsActivity::class.java)
        // typecell8 for mode 1's second optional cell saves 8 and swaps the button's image; mode 1
        // then names the cell in namelem8.
        setts.tap(R.id.setts_typecell2_modec1)
        chooseMenuItem(R.id.limodec1_typecell8)
        assertEquals(8, prefs.obtenerC2type())
        assertEquals(R.drawable.macrofago, setts.imageOf(R.id.setts_typecell2_modec1))
        setts.tap(R.id.setts_stylecell2_modec6)
        assertEquals(1, prefs.obtenerTypeIconModec6())
        assertEquals(setts.getString(R.string.cell_macrofago), launch(ModeCount1Activity::class.java).text(R.id.namelem8))
    }

    @Test
    fun restoreBringsBackTheDefaults() {
        prefs.saveNummaxModec4(50)
        prefs.saveNummaxModec10(40)
        prefs.saveCell4(9)
        prefs.saveAccentColor(3)
        val setts = launch(SettingsActivity::class.java)
        setts.tap(R.id.settsbt_restore)
        // Confirming restores the defaults: limits 500 and 100, counts 0 and accent 0.
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(500, prefs.obtenerNummaxModec4())
        assertEquals(100, prefs.obtenerNummaxModec10())
        assertEquals(0, prefs.obtenerCell4())
        assertEquals(0, prefs.obtenerAccentColor())
    }

    @Test
    fun linkOpensTheCustomCellsAndBackReturnsToTheSource() {
        val main = launch(MainActivity::class.java)
        main.tap(R.id.indexicon_count10)
        val setts = openSettingsFrom(main.follow(ModeCount3Activity::class.java))
        setts.tap(R.id.settsbt_typecellslink)
        // The custom cells screen gets SettingsActivity as its source.
        assertEquals(SettingsActivity::class.java, setts.started(CustomCountActivity::class.java).getSerializableExtra("source_activity"))
        // Back from settings returns to ModeCount3Activity; with no source in the intent, it goes
        // to MainActivity.
        setts.tap(R.id.btback_setts)
        setts.started(ModeCount3Activity::class.java)
        launch(SettingsActivity::class.java, Intent()).assertBackLeadsTo(R.id.btback_setts, MainActivity::class.java)
    }
}

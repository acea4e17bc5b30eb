package com.velvivo.cellcounter

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * Settings screen that writes preferences through InitPrefs.prefs. Every field starts at 0, and
 * resetSetts sets a field before saving it.
 */
class SettingsActivity : AppCompatActivity() {

    private var apptheme = 0
    private var accentcolor = 0
    private var bgtheme = 0
    private var novedadvar = 0
    private var state_btnlock = 0
    private var appvibration = 0
    private var appsug = 0
    private var appsound = 0
    private var fd_modec6 = 0
    private var fd_modec7 = 0
    private var fd_modec8 = 0
    private var factor_modec9 = 0
    private var factor_modec9_custom = 0
    private var units_modec6 = 0
    private var units_modec7 = 0
    private var units_modec8 = 0
    private var units_modec9 = 0
    private var nummax_modec1 = 0
    private var nummax_modec2 = 0
    private var nummax_modec3 = 0
    private var nummax_modec4 = 0
    private var nummax_modec5 = 0
    private var nummax_modec10 = 0
    private var rateactive = 0
    private var ratecount = 0
    private var typecell1 = 0
    private var typecell2 = 0
    private var typecell3 = 0
    private var typeicon4 = 0
    private var typeicon5 = 0
    private var typeicon6 = 0

    /**
     * The field must hold a whole number in Int range. toInt() throws NumberFormatException on
     * empty, non-numeric or overflowing text, and it is not caught here.
     */
    private fun evalNummax3() { //Si es 5 o mayor guardamos el valor, sino avisamos que no puede ser menor de 5
        val limit = 5
        val edthtx_modec3 = findViewById<EditText>(R.id.settsedthtx_modec3)
        val valor: String = edthtx_modec3.text.toString()
        nummax_modec3 = valor.toInt()
        // The minimum accepted value is 5. The first two branches both save the typed value, so
        // any value from 5 up is stored as entered.
        when {
            nummax_modec3 > limit -> {
                InitPrefs.prefs.saveNummaxModec3(nummax_modec3)
            }
            nummax_modec3 == limit -> {
                InitPrefs.prefs.saveNummaxModec3(nummax_modec3)
            }
            else -> {
                // Below the minimum (for example 3, 0 or -2), the field text becomes "5" and 5 is
                // saved instead of the typed value. The alert is shown only after the save.
                edthtx_modec3.setText(limit.toString())
                nummax_modec3 = limit
                InitPrefs.prefs.saveNummaxModec3(nummax_modec3)
                showAlertNummin()
            }
        }
    }

    /**
     * Same rule as evalNummax3, for the modec4 field: a value under 5 is stored and shown as 5.
     */
    private fun evalNummax4() {
        val limit = 5
        val edthtx_modec4 = findViewById<EditText>(R.id.settsedthtx_modec4)
        val valor: String = edthtx_modec4.text.toString()
        nummax_modec4 = valor.toInt()
        when {
            nummax_modec4 > limit -> {
                InitPrefs.prefs.saveNummaxModec4(nummax_modec4)
            }
            nummax_modec4 == limit -> {
                InitPrefs.prefs.saveNummaxModec4(nummax_modec4)
            }
            else -> {
                edthtx_modec4.setText(limit.toString())
                nummax_modec4 = limit
                InitPrefs.prefs.saveNummaxModec4(nummax_modec4)
                showAlertNummin()
            }
        }
    }

    /**
     * Same rule as evalNummax3, for the modec5 field: a value under 5 is stored and shown as 5.
     */
    private fun evalNummax5() {
        val limit = 5
        val edthtx_modec5 = findViewById<EditText>(R.id.settsedthtx_modec5)
        val valor: String = edthtx_modec5.text.toString()
        nummax_modec5 = valor.toInt()
        when {
            nummax_modec5 > limit -> {
                InitPrefs.prefs.saveNummaxModec5(nummax_modec5)
            }
            nummax_modec5 == limit -> {
                InitPrefs.prefs.saveNummaxModec5(nummax_modec5)
            }
            else -> {
                edthtx_modec5.setText(limit.toString())
                nummax_modec5 = limit
                InitPrefs.prefs.saveNummaxModec5(nummax_modec5)
                showAlertNummin()
            }
        }
    }

    /**
     * Same rule as evalNummax3, for the modec10 field: a value under 5 is stored and shown as 5.
     */
    private fun evalNummax10() {
        val limit = 5
        val edthtx_modec10 = findViewById<EditText>(R.id.settsedthtx_modec10)
        val valor: String = edthtx_modec10.text.toString()
        nummax_modec10 = valor.toInt()
        when {
            nummax_modec10 > limit -> {
                InitPrefs.prefs.saveNummaxModec10(nummax_modec10)
            }
            nummax_modec10 == limit -> {
                InitPrefs.prefs.saveNummaxModec10(nummax_modec10)
            }
            else -> {
                edthtx_modec10.setText(limit.toString())
                nummax_modec10 = limit
                InitPrefs.prefs.saveNummaxModec10(nummax_modec10)
                showAlertNummin()
            }
        }
    }

    //
    // RESTABLECER AJUSTES POR DEFECTO
    //
    private fun restoreSetts() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        with (builder)
        {
            // The dialog is non-cancelable and also ignores touches outside it, so back presses
            // and outside taps do nothing. Only a button closes it.
            setCancelable(false)
            setTitle(R.string.setts_restore)
            setMessage(R.string.setts_txrestore)
            setNegativeButton(R.string.txbt_noaccept, null)
            // resetSetts runs only from the positive button. The negative button has no listener
            // and just dismisses the dialog.
            setPositiveButton(R.string.txbt_accept) { _, _ ->
                resetSetts()
            }
        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }


    /**
     * Every default is written first, then the load and refresh calls run, and recreate() comes
     * last. Keep the saves ahead of those calls so they run against the restored values.
     */
    private fun resetSetts() {

        //NUMEROS ORIGINALES
        apptheme = 0 //colocamos el tema por defecto=0
        InitPrefs.prefs.saveTheme(apptheme)

        accentcolor = 0 //color de acento por defecto=0
        InitPrefs.prefs.saveAccentColor(accentcolor)

        bgtheme = 0 //tema de fondo por defecto=0
        InitPrefs.prefs.saveBgTheme(bgtheme)

        appsug = 1 //sugerencias activadas por defecto=1
        InitPrefs.prefs.saveSugActive(appsug)

        nummax_modec1 = 100 //por defecto=100
        InitPrefs.prefs.saveNummaxModec1(nummax_modec1)

        nummax_modec2 = 100 //por defecto=100
        InitPrefs.prefs.saveNummaxModec2(nummax_modec2)

        nummax_modec3 = 10 //por defecto=10
        InitPrefs.prefs.saveNummaxModec3(nummax_modec3)

        nummax_modec4 = 500 //por defecto=500
        InitPrefs.prefs.saveNummaxModec4(nummax_modec4)

        nummax_modec5 = 100 //por defecto=100
        InitPrefs.prefs.saveNummaxModec5(nummax_modec5)

        appsound = 1 //por defecto=1
        InitPrefs.prefs.saveSound(appsound)

        appvibration = 1 //por defecto=1
        InitPrefs.prefs.saveVibration(appvibration)

        fd_modec6 = 2 //por defecto=2
        InitPrefs.prefs.saveFdModec6(fd_modec6)

        fd_modec7 = 2 //por defecto=2
        InitPrefs.prefs.saveFdModec7(fd_modec7)

        fd_modec8 = 2 //por defecto=2
        InitPrefs.prefs.saveFdModec8(fd_modec8)

        factor_modec9 = 0 //por defecto=0
        InitPrefs.prefs.saveFactorModec9(factor_modec9)

        // This custom factor is stored even though factor_modec9 is reset to 0.
        factor_modec9_custom = 15000
        InitPrefs.prefs.saveFactorModec9Custom(factor_modec9_custom)

        units_modec6 = 0 //por defecto=0
        InitPrefs.prefs.saveUnitsModec6(units_modec6)

        units_modec7 = 0 //por defecto=0
        InitPrefs.prefs.saveUnitsModec7(units_modec7)

        units_modec8 = 0 //por defecto=0
        InitPrefs.prefs.saveUnitsModec8(units_modec8)

        units_modec9 = 2 //por defecto=2
        InitPrefs.prefs.saveUnitsModec9(units_modec9)

        typecell1 = 1 //por defecto=1
        InitPrefs.prefs.saveC1type(typecell1)

        typecell2 = 2 //por defecto=2
        InitPrefs.prefs.saveC2type(typecell2)

        typecell3 = 3 //por defecto=3
        InitPrefs.prefs.saveC3type(typecell3)

        typeicon4 = 1 //por defecto=1
        InitPrefs.prefs.saveTypeIconModec4(typeicon4)

        typeicon5 = 1 //por defecto=1
        InitPrefs.prefs.saveTypeIconModec5(typeicon5)

        typeicon6 = 1 //por defecto=1
        InitPrefs.prefs.saveTypeIconModec6(typeicon6)

        novedadvar = 0 //por defecto=0
        InitPrefs.prefs.saveNovedadCc(novedadvar)

        rateactive = 1 //por defecto=1
        InitPrefs.prefs.saveRateActive(rateactive)

        // Resetting also restarts this count from zero, alongside setting rateactive back to 1.
        ratecount = 0 //ponemos el conteo en cero
        InitPrefs.prefs.saveRateCount(ratecount)

        state_btnlock = 0 //estado de bloqueo por defecto=0
        // The same 0 is written to all ten lock states, modec1 through modec10.
        InitPrefs.prefs.saveStateLockModec1(state_btnlock)
        InitPrefs.prefs.saveStateLockModec2(state_btnlock)
        InitPrefs.prefs.saveStateLockModec3(state_btnlock)
        InitPrefs.prefs.saveStateLockModec4(state_btnlock)
        InitPrefs.prefs.saveStateLockModec5(state_btnlock)
        InitPrefs.prefs.saveStateLockModec6(state_btnlock)
        InitPrefs.prefs.saveStateLockModec7(state_btnlock)
        InitPrefs.prefs.saveStateLockModec8(state_btnlock)
        InitPrefs.prefs.saveStateLockModec9(state_btnlock)
        InitPrefs.prefs.saveStateLockModec10(state_btnlock)

        //UNIDADES REF DEL LEUC
        InitPrefs.prefs.saveUnitLeucModec1(0)

        //Activar condición NRBC
        InitPrefs.prefs.saveActiveNrbcLeucModec1(1)

        //Activar condición BMC
        InitPrefs.prefs.saveActiveBmcLeucModec1(1)

        //PONEMOS EN CERO
        InitPrefs.prefs.saveCell1(0)
        InitPrefs.prefs.saveCell2(0)
        InitPrefs.prefs.saveCell3(0)
        InitPrefs.prefs.saveCell4(0)
        InitPrefs.prefs.saveCell5(0)
        InitPrefs.prefs.saveCell6(0)
        InitPrefs.prefs.saveCell7(0)
        InitPrefs.prefs.saveCell8(0)
        InitPrefs.prefs.saveCell9(0)
        InitPrefs.prefs.saveCell10(0)
        InitPrefs.prefs.saveCell11(0)
        InitPrefs.prefs.saveCell12(0)
        InitPrefs.prefs.saveCell13(0)
        InitPrefs.prefs.saveCell14(0)
        InitPrefs.prefs.saveCell15(0)
        InitPrefs.prefs.saveCell16(0)
        InitPrefs.prefs.saveCell17(0)
        InitPrefs.prefs.saveCell18(0)
        InitPrefs.prefs.saveCell19(0)
        InitPrefs.prefs.saveCell20(0)
        InitPrefs.prefs.saveCell21(0)
        InitPrefs.prefs.saveCell22(0)
        InitPrefs.prefs.saveCell23(0)
        InitPrefs.prefs.saveCell24(0)
        InitPrefs.prefs.saveCell25(0)
        InitPrefs.prefs.saveCell26(0)
        InitPrefs.prefs.saveCell27(0)
        InitPrefs.prefs.saveCell28(0)
        InitPrefs.prefs.saveCell29(0)

        InitPrefs.prefs.saveCell30(0)
        InitPrefs.prefs.saveCell31(0)
        InitPrefs.prefs.saveCell32(0)
        InitPrefs.prefs.saveCell33(0)
        InitPrefs.prefs.saveCell34(0)
        InitPrefs.prefs.saveCell35(0)
        InitPrefs.prefs.saveCell36(0)
        InitPrefs.prefs.saveCell37(0)
        InitPrefs.prefs.saveCell38(0)
        InitPrefs.prefs.saveCell39(0)
        InitPrefs.prefs.saveCell40(0)
        InitPrefs.prefs.saveCell41(0)
        InitPrefs.prefs.saveCell42(0)
        InitPrefs.prefs.saveCell43(0)
        InitPrefs.prefs.saveCell44(0)
        InitPrefs.prefs.saveCell45(0)
        InitPrefs.prefs.saveCell46(0)
        InitPrefs.prefs.saveCell47(0)
        InitPrefs.prefs.saveCell48(0)
        InitPrefs.prefs.saveCell49(0)
        InitPrefs.prefs.saveCell50(0)
        InitPrefs.prefs.saveCell51(0)
        InitPrefs.prefs.saveCell52(0)
        InitPrefs.prefs.saveCell53(0)
        InitPrefs.prefs.saveCell54(0)
        InitPrefs.prefs.saveCell55(0)
        InitPrefs.prefs.saveCell56(0)
        InitPrefs.prefs.saveCell57(0)

        InitPrefs.prefs.saveCell58(0)
        InitPrefs.prefs.saveCell59(0)
        InitPrefs.prefs.saveCell60(0)
        InitPrefs.prefs.saveCell61(0)
        InitPrefs.prefs.saveCell62(0)
        InitPrefs.prefs.saveCell63(0)
        InitPrefs.prefs.saveCell64(0)
        InitPrefs.prefs.saveCell65(0)
        InitPrefs.prefs.saveCell66(0)
        InitPrefs.prefs.saveCell67(0)
        InitPrefs.prefs.saveCell68(0)
        InitPrefs.prefs.saveCell69(0)

        // The live and dead totals and the four per-square live and dead counts are zeroed along
        // with the numbered cells.
        InitPrefs.prefs.saveLiveCell(0)
        InitPrefs.prefs.saveDeadCell(0)
        InitPrefs.prefs.saveCellLiveSq1(0)
        InitPrefs.prefs.saveCellDeadSq1(0)
        InitPrefs.prefs.saveCellLiveSq2(0)
        InitPrefs.prefs.saveCellDeadSq2(0)
        InitPrefs.prefs.saveCellLiveSq3(0)
        InitPrefs.prefs.saveCellDeadSq3(0)
        InitPrefs.prefs.saveCellLiveSq4(0)
        InitPrefs.prefs.saveCellDeadSq4(0)

        // Fifteen counts are cleared here: squares 1 to 5, three cells each.
        InitPrefs.prefs.saveCpSq1Cell1(0)
        InitPrefs.prefs.saveCpSq1Cell2(0)
        InitPrefs.prefs.saveCpSq1Cell3(0)
        InitPrefs.prefs.saveCpSq2Cell1(0)
        InitPrefs.prefs.saveCpSq2Cell2(0)
        InitPrefs.prefs.saveCpSq2Cell3(0)
        InitPrefs.prefs.saveCpSq3Cell1(0)
        InitPrefs.prefs.saveCpSq3Cell2(0)
        InitPrefs.prefs.saveCpSq3Cell3(0)
        InitPrefs.prefs.saveCpSq4Cell1(0)
        InitPrefs.prefs.saveCpSq4Cell2(0)
        InitPrefs.prefs.saveCpSq4Cell3(0)
        InitPrefs.prefs.saveCpSq5Cell1(0)
        InitPrefs.prefs.saveCpSq5Cell2(0)
        InitPrefs.prefs.saveCpSq5Cell3(0)

        // Thirty-six counts are cleared here and below: squares 1 to 4, nine cells each.
        InitPrefs.prefs.saveCgSq1Cell1(0)
        InitPrefs.prefs.saveCgSq1Cell2(0)
        InitPrefs.prefs.saveCgSq1Cell3(0)
        InitPrefs.prefs.saveCgSq1Cell4(0)
        InitPrefs.prefs.saveCgSq1Cell5(0)
        InitPrefs.prefs.saveCgSq1Cell6(0)
        InitPrefs.prefs.saveCgSq1Cell7(0)
        InitPrefs.prefs.saveCgSq1Cell8(0)
        InitPrefs.prefs.saveCgSq1Cell9(0)
        InitPrefs.prefs.saveCgSq2Cell1(0)
        InitPrefs.prefs.saveCgSq2Cell2(0)
        InitPrefs.prefs.saveCgSq2Cell3(0)
        InitPrefs.prefs.saveCgSq2Cell4(0)
        InitPrefs.prefs.saveCgSq2Cell5(0)
        InitPrefs.prefs.saveCgSq2Cell6(0)
        InitPrefs.prefs.saveCgSq2Cell7(0)
        InitPrefs.prefs.saveCgSq2Cell8(0)
        InitPrefs.prefs.saveCgSq2Cell9(0)

        InitPrefs.prefs.saveCgSq3Cell1(0)
        InitPrefs.prefs.saveCgSq3Cell2(0)
        InitPrefs.prefs.saveCgSq3Cell3(0)
        InitPrefs.prefs.saveCgSq3Cell4(0)
        InitPrefs.prefs.saveCgSq3Cell5(0)
        InitPrefs.prefs.saveCgSq3Cell6(0)
        InitPrefs.prefs.saveCgSq3Cell7(0)
        InitPrefs.prefs.saveCgSq3Cell8(0)
        InitPrefs.prefs.saveCgSq3Cell9(0)
        InitPrefs.prefs.saveCgSq4Cell1(0)
        InitPrefs.prefs.saveCgSq4Cell2(0)
        InitPrefs.prefs.saveCgSq4Cell3(0)
        InitPrefs.prefs.saveCgSq4Cell4(0)
        InitPrefs.prefs.saveCgSq4Cell5(0)
        InitPrefs.prefs.saveCgSq4Cell6(0)
        InitPrefs.prefs.saveCgSq4Cell7(0)
        InitPrefs.prefs.saveCgSq4Cell8(0)
        InitPrefs.prefs.saveCgSq4Cell9(0)

        // 12 equals the custom slots cell58 to cell69 inclusive (69 - 58 + 1 = 12). Each slot
        // below gets an empty name, its own type and icon 0.
        InitPrefs.prefs.saveNumCellsModecCustom(12)
        InitPrefs.prefs.saveCustomNameCell58("")
        InitPrefs.prefs.saveCustomNameCell59("")
        InitPrefs.prefs.saveCustomNameCell60("")
        InitPrefs.prefs.saveCustomNameCell61("")
        InitPrefs.prefs.saveCustomNameCell62("")
        InitPrefs.prefs.saveCustomNameCell63("")
        InitPrefs.prefs.saveCustomNameCell64("")
        InitPrefs.prefs.saveCustomNameCell65("")
        InitPrefs.prefs.saveCustomNameCell66("")
        InitPrefs.prefs.saveCustomNameCell67("")
        InitPrefs.prefs.saveCustomNameCell68("")
        InitPrefs.prefs.saveCustomNameCell69("")
        // The default types run 1 to 7 for cell58 to cell64, then break that sequence. Each slot
        // keeps the exact number written here.
        InitPrefs.prefs.saveCustomTypeCell58(1)
        InitPrefs.prefs.saveCustomTypeCell59(2)
        InitPrefs.prefs.saveCustomTypeCell60(3)
        InitPrefs.prefs.saveCustomTypeCell61(4)
        InitPrefs.prefs.saveCustomTypeCell62(5)
        InitPrefs.prefs.saveCustomTypeCell63(6)
        InitPrefs.prefs.saveCustomTypeCell64(7)
        InitPrefs.prefs.saveCustomTypeCell65(15)
        InitPrefs.prefs.saveCustomTypeCell66(14)
        InitPrefs.prefs.saveCustomTypeCell67(10)
        InitPrefs.prefs.saveCustomTypeCell68(16)
        InitPrefs.prefs.saveCustomTypeCell69(29)
        InitPrefs.prefs.saveCustomIconCell58(0)
        InitPrefs.prefs.saveCustomIconCell59(0)
        InitPrefs.prefs.saveCustomIconCell60(0)
        InitPrefs.prefs.saveCustomIconCell61(0)
        InitPrefs.prefs.saveCustomIconCell62(0)
        InitPrefs.prefs.saveCustomIconCell63(0)
        InitPrefs.prefs.saveCustomIconCell64(0)
        InitPrefs.prefs.saveCustomIconCell65(0)
        InitPrefs.prefs.saveCustomIconCell66(0)
        InitPrefs.prefs.saveCustomIconCell67(0)
        InitPrefs.prefs.saveCustomIconCell68(0)
        InitPrefs.prefs.saveCustomIconCell69(0)

        //colocamos por defecto
        loadTheme()
        // These calls bring the visible controls in line with the defaults just saved, before the
        // activity is rebuilt.
        setActionBarColor()
        initChangeColor()
        loadStatusTheme()
        loadStatusAccentColor()
        loadStatusBgTheme()
        loadTouchFeedback()
        loadAppSug()
        loadAllNumMax()
        loadAllFd()
        loadAllUnits()
        loadAllTypeCells()
        loadAllTypeIcon()
        showAlertRestored()
        //refrescamos
        recreate()
    }
}

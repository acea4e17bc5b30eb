package com.velvivo.cellcounter

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvivo.cellcounter.InitPrefs.Companion.prefs
import java.util.Locale

/**
 * Suppresses the naming inspection for the snake_case fields below; it has no effect at runtime.
 */
@Suppress("PropertyName")
class ModeCount8Activity : AppCompatActivity(){

    /**
     * In-memory copies of the 24 counts, named by square and then cell. Each one is set right
     * after its view text changes, so it holds the last value written for that square and cell.
     */
    private var varelem_sq1_cell1 = 0
    private var varelem_sq1_cell2 = 0
    private var varelem_sq1_cell3 = 0
    private var varelem_sq1_cell4 = 0
    private var varelem_sq1_cell5 = 0
    private var varelem_sq1_cell6 = 0
    private var varelem_sq2_cell1 = 0
    private var varelem_sq2_cell2 = 0
    private var varelem_sq2_cell3 = 0
    private var varelem_sq2_cell4 = 0
    private var varelem_sq2_cell5 = 0
    private var varelem_sq2_cell6 = 0
    private var varelem_sq3_cell1 = 0
    private var varelem_sq3_cell2 = 0
    private var varelem_sq3_cell3 = 0
    private var varelem_sq3_cell4 = 0
    private var varelem_sq3_cell5 = 0
    private var varelem_sq3_cell6 = 0
    private var varelem_sq4_cell1 = 0
    private var varelem_sq4_cell2 = 0
    private var varelem_sq4_cell3 = 0
    private var varelem_sq4_cell4 = 0
    private var varelem_sq4_cell5 = 0
    private var varelem_sq4_cell6 = 0

    /**
     * These are feedback switches. Only the value 1 turns sound or vibration on; 0 or any other
     * value leaves it off.
     */
    private var appsound: Int = 0
    private var appvibration: Int = 0
    /**
     * Selects the square a press goes to. The default 0 matches no branch, so presses made before
     * it is set go to square 1.
     */
    private var sensor_square: Int = 0

    // Adds to the fifth cell of the square picked by the sensor; unknown squares fall back to square 1.
    private fun evalPressBt62() {
        // sensor_square is read once here, so the sensorCero() call made after the add cannot send
        // this press to a different square.
        when(sensor_square)
        {
            1 -> {
                add62sq1()
                sensorCero()
                // The nested checks give four outcomes: sound and vibration, sound only, vibration
                // only, or nothing when both switches are off.
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add5")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            2 -> {
                add62sq2()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add5")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            3 -> {
                add62sq3()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add5")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            4 -> {
                add62sq4()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add5")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            else -> {
                add62sq1()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add5")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
        }
    }

    // Adds to the sixth cell of the square picked by the sensor; unknown squares fall back to square 1.
    private fun evalPressBt63() {
        when(sensor_square)
        {
            1 -> {
                add63sq1()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add6")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            2 -> {
                add63sq2()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add6")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            3 -> {
                add63sq3()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add6")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            4 -> {
                add63sq4()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add6")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            else -> {
                add63sq1()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add6")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
        }
    }

    /**
     * The starting count is parsed from the view text, not from varelem_sq1_cell1, so the view
     * must already show square 1's count. Otherwise another square's count plus one is written to
     * square 1 and saved there. For example, if numin58 still shows 7 from square 2, square 1
     * becomes 8.
     */
    private fun add58sq1() {
        val numin58 = findViewById<View>(R.id.numin58) as TextView
        // toInt() throws NumberFormatException on empty or non-numeric text, so the view must hold
        // a plain integer before any press.
        var varcel = numin58.text.toString().toInt()
        varcel += 1
        // "%d" without the "," flag adds no grouping separators, so a count of 1000 is written
        // without one and parses again on the next press.
        numin58.text = String.format(Locale.getDefault(), "%d", varcel)
        // The field is set before changeTotal() runs, so anything that reads the fields sees the
        // new count.
        varelem_sq1_cell1 = varcel
        changeTotal()
        // highlightCell takes a zero-based index, so cell1 is 0 and cell6 is 5.
        highlightCell(0)
        // This save runs last, after the screen and the field already hold the new count. Each
        // square and cell has its own save method, so the square in the method name must match the
        // square being added to.
        prefs.saveCgSq1Cell1(varcel)
    }

    private fun add59sq1() {
        val numin59 = findViewById<View>(R.id.numin59) as TextView
        var varcel = numin59.text.toString().toInt()
        varcel += 1
        numin59.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq1_cell2 = varcel
        changeTotal()
        highlightCell(1)
        prefs.saveCgSq1Cell2(varcel)
    }

    private fun add60sq1() {
        val numin60 = findViewById<View>(R.id.numin60) as TextView
        var varcel = numin60.text.toString().toInt()
        varcel += 1
        numin60.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq1_cell3 = varcel
        changeTotal()
        highlightCell(2)
        prefs.saveCgSq1Cell3(varcel)
    }

    private fun add61sq1() {
        val numin61 = findViewById<View>(R.id.numin61) as TextView
        var varcel = numin61.text.toString().toInt()
        varcel += 1
        numin61.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq1_cell4 = varcel
        changeTotal()
        highlightCell(3)
        prefs.saveCgSq1Cell4(varcel)
    }

    private fun add62sq1() {
        val numin62 = findViewById<View>(R.id.numin62) as TextView
        var varcel = numin62.text.toString().toInt()
        varcel += 1
        numin62.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq1_cell5 = varcel
        changeTotal()
        highlightCell(4)
        prefs.saveCgSq1Cell5(varcel)
    }

    private fun add63sq1() {
        val numin63 = findViewById<View>(R.id.numin63) as TextView
        var varcel = numin63.text.toString().toInt()
        varcel += 1
        numin63.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq1_cell6 = varcel
        changeTotal()
        highlightCell(5)
        prefs.saveCgSq1Cell6(varcel)
    }

    /**
     * Uses the same view as add58sq1; only the field and the save method differ, and they tie the
     * count to square 2.
     */
    private fun add58sq2() {
        val numin58 = findViewById<View>(R.id.numin58) as TextView
        var varcel = numin58.text.toString().toInt()
        varcel += 1
        numin58.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell1 = varcel
        changeTotal()
        highlightCell(0)
        prefs.saveCgSq2Cell1(varcel)
    }

    private fun add59sq2() {
        val numin59 = findViewById<View>(R.id.numin59) as TextView
        var varcel = numin59.text.toString().toInt()
        varcel += 1
        numin59.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell2 = varcel
        changeTotal()
        highlightCell(1)
        prefs.saveCgSq2Cell2(varcel)
    }

    private fun add60sq2() {
        val numin60 = findViewById<View>(R.id.numin60) as TextView
        var varcel = numin60.text.toString().toInt()
        varcel += 1
        numin60.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell3 = varcel
        changeTotal()
        highlightCell(2)
        prefs.saveCgSq2Cell3(varcel)
    }

    private fun add61sq2() {
        val numin61 = findViewById<View>(R.id.numin61) as TextView
        var varcel = numin61.text.toString().toInt()
        varcel += 1
        numin61.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell4 = varcel
        changeTotal()
        highlightCell(3)
        prefs.saveCgSq2Cell4(varcel)
    }

    private fun add62sq2() {
        val numin62 = findViewById<View>(R.id.numin62) as TextView
        var varcel = numin62.text.toString().toInt()
        varcel += 1
        numin62.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell5 = varcel
        changeTotal()
        highlightCell(4)
        prefs.saveCgSq2Cell5(varcel)
    }

    private fun add63sq2() {
        val numin63 = findViewById<View>(R.id.numin63) as TextView
        var varcel = numin63.text.toString().toInt()
        varcel += 1
        numin63.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell6 = varcel
        changeTotal()
        highlightCell(5)
        prefs.saveCgSq2Cell6(varcel)
    }

    private fun add58sq3() {
        val numin58 = findViewById<View>(R.id.numin58) as TextView
        var varcel = numin58.text.toString().toInt()
        varcel += 1
        numin58.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell1 = varcel
        changeTotal()
        highlightCell(0)
        prefs.saveCgSq3Cell1(varcel)
    }

    private fun add59sq3() {
        val numin59 = findViewById<View>(R.id.numin59) as TextView
        var varcel = numin59.text.toString().toInt()
        varcel += 1
        numin59.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell2 = varcel
        changeTotal()
        highlightCell(1)
        prefs.saveCgSq3Cell2(varcel)
    }

    private fun add60sq3() {
        val numin60 = findViewById<View>(R.id.numin60) as TextView
        var varcel = numin60.text.toString().toInt()
        varcel += 1
        numin60.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell3 = varcel
        changeTotal()
        highlightCell(2)
        prefs.saveCgSq3Cell3(varcel)
    }

    private fun add61sq3() {
        val numin61 = findViewById<View>(R.id.numin61) as TextView
        var varcel = numin61.text.toString().toInt()
        varcel += 1
        numin61.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell4 = varcel
        changeTotal()
        highlightCell(3)
        prefs.saveCgSq3Cell4(varcel)
    }

    private fun add62sq3() {
        val numin62 = findViewById<View>(R.id.numin62) as TextView
        var varcel = numin62.text.toString().toInt()
        varcel += 1
        numin62.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell5 = varcel
        changeTotal()
        highlightCell(4)
        prefs.saveCgSq3Cell5(varcel)
    }

    private fun add63sq3() {
        val numin63 = findViewById<View>(R.id.numin63) as TextView
        var varcel = numin63.text.toString().toInt()
        varcel += 1
        numin63.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell6 = varcel
        changeTotal()
        highlightCell(5)
        prefs.saveCgSq3Cell6(varcel)
    }

    private fun add58sq4() {
        val numin58 = findViewById<View>(R.id.numin58) as TextView
        var varcel = numin58.text.toString().toInt()
        varcel += 1
        numin58.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell1 = varcel
        changeTotal()
        highlightCell(0)
        prefs.saveCgSq4Cell1(varcel)
    }

    private fun add59sq4() {
        val numin59 = findViewById<View>(R.id.numin59) as TextView
        var varcel = numin59.text.toString().toInt()
        varcel += 1
        numin59.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell2 = varcel
        changeTotal()
        highlightCell(1)
        prefs.saveCgSq4Cell2(varcel)
    }

    private fun add60sq4() {
        val numin60 = findViewById<View>(R.id.numin60) as TextView
        var varcel = numin60.text.toString().toInt()
        varcel += 1
        numin60.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell3 = varcel
        changeTotal()
        highlightCell(2)
        prefs.saveCgSq4Cell3(varcel)
    }

    private fun add61sq4() {
        val numin61 = findViewById<View>(R.id.numin61) as TextView
        var varcel = numin61.text.toString().toInt()
        varcel += 1
        numin61.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell4 = varcel
        changeTotal()
        highlightCell(3)
        prefs.saveCgSq4Cell4(varcel)
    }

    private fun add62sq4() {
        val numin62 = findViewById<View>(R.id.numin62) as TextView
        var varcel = numin62.text.toString().toInt()
        varcel += 1
        numin62.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell5 = varcel
        changeTotal()
        highlightCell(4)
        prefs.saveCgSq4Cell5(varcel)
    }

    private fun add63sq4() {
        val numin63 = findViewById<View>(R.id.numin63) as TextView
        var varcel = numin63.text.toString().toInt()
        varcel += 1
        numin63.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell6 = varcel
        changeTotal()
        highlightCell(5)
        prefs.saveCgSq4Cell6(varcel)
    }

    /**
     * Subtract counterpart of add58sq1. It reads the count from numin58 in the same way, so
     * numin58 must be showing square 1's count here too.
     */
    private fun res58sq1() {
        val numin58 = findViewById<View>(R.id.numin58) as TextView
        var varcel = numin58.text.toString().toInt()
        // A count of 0 is left as it is. Nothing is written, saved, played or vibrated, so this
        // path never takes a count below zero.
        if (varcel == 0) {
            //It doesn't make sense to subtract to "0".
        } else {
            varcel -= 1
            numin58.text = String.format(Locale.getDefault(), "%d", varcel)
            varelem_sq1_cell1 = varcel
            changeTotal()
            highlightCell(0)
            prefs.saveCgSq1Cell1(varcel)
            // Unlike the add methods, this method gives its own feedback; for adds, sound and
            // vibration come from the evalPress callers. Feedback runs only after a real decrement
            // and uses the short-click vibration, while adds use the long-click one.
            if (appsound == 1) {
                playSound("res")
            }
            if (appvibration == 1) {
                vibrateOnShortClick(this)
            }
        }
    }

}

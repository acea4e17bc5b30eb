package com.velvivo.cellcounter

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

// Handlers that decrement one cell counter when its button is pressed, update the display,
// save the value to prefs, and play sound or vibrate.
class ModeCount8Activity : AppCompatActivity() {

    //The declared variables keep the count values.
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
     * Feedback flags checked by every handler. 1 means on, and any other value means off.
     */
    private var appsound = 0
    private var appvibration = 0

    /**
     * Decrements cell 2 of square 1 in a fixed order: it reads the shown count, stops at zero,
     * writes the new value to the screen and the field, updates the total and highlight, saves to
     * prefs, and then gives feedback. For example, a shown "3" becomes "2", the field holds 2, and
     * 2 is saved.
     */
    private fun res59sq1() {
        val inputTxtCell2 = findViewById<TextView>(R.id.numin59)
        // The text is the only source of the current count. If it is empty or not an integer,
        // toInt() throws NumberFormatException before anything changes.
        var inputTxtCelnumCell2 = inputTxtCell2.text.toString().toInt()
        // Keeps the count from going below zero. At zero the press does nothing: no total change,
        // no highlight, no save, no sound and no vibration.
        if (inputTxtCelnumCell2 == 0) {
            return
        }
        inputTxtCelnumCell2--
        inputTxtCell2.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell2)
        // The field is set before changeTotal() runs, so the new value is already in place when
        // the total is recalculated.
        varelem_sq1_cell2 = inputTxtCelnumCell2

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(1)
        // The saved value always matches what was just shown. A press at zero returns early, so
        // the stored value is never rewritten.
        InitPrefs.prefs.saveCgSq1Cell2(inputTxtCelnumCell2)
        // Only the exact value 1 enables sound. Any other value leaves the press silent.
        if (appsound == 1) {
            playSound("res")
        }
        // Only the exact value 1 enables vibration. This check does not depend on the sound
        // setting.
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Cell 3 of square 1 reads numin60 and passes highlight index 2. Highlight indexes are
     * zero-based, so cell n uses n - 1.
     */
    private fun res60sq1() {
        //Cell 3
        val inputTxtCell3 = findViewById<TextView>(R.id.numin60)
        var inputTxtCelnumCell3 = inputTxtCell3.text.toString().toInt()
        if (inputTxtCelnumCell3 == 0) {
            return
        }
        inputTxtCelnumCell3--
        inputTxtCell3.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell3)
        varelem_sq1_cell3 = inputTxtCelnumCell3

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(2)
        InitPrefs.prefs.saveCgSq1Cell3(inputTxtCelnumCell3)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Cell 4 of square 1 uses numin61 and highlight index 3.
     */
    private fun res61sq1() {
        //Cell 4
        val inputTxtCell4 = findViewById<TextView>(R.id.numin61)
        var inputTxtCelnumCell4 = inputTxtCell4.text.toString().toInt()
        if (inputTxtCelnumCell4 == 0) {
            return
        }
        inputTxtCelnumCell4--
        inputTxtCell4.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell4)
        varelem_sq1_cell4 = inputTxtCelnumCell4

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(3)
        InitPrefs.prefs.saveCgSq1Cell4(inputTxtCelnumCell4)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Cell 5 of square 1 uses numin62 and highlight index 4.
     */
    private fun res62sq1() {
        //Cell 5
        val inputTxtCell5 = findViewById<TextView>(R.id.numin62)
        var inputTxtCelnumCell5 = inputTxtCell5.text.toString().toInt()
        if (inputTxtCelnumCell5 == 0) {
            return
        }
        inputTxtCelnumCell5--
        inputTxtCell5.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell5)
        varelem_sq1_cell5 = inputTxtCelnumCell5

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(4)
        InitPrefs.prefs.saveCgSq1Cell5(inputTxtCelnumCell5)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Cell 6 of square 1 uses numin63 and highlight index 5.
     */
    private fun res63sq1() {
        //Cell 6
        val inputTxtCell6 = findViewById<TextView>(R.id.numin63)
        var inputTxtCelnumCell6 = inputTxtCell6.text.toString().toInt()
        if (inputTxtCelnumCell6 == 0) {
            return
        }
        inputTxtCelnumCell6--
        inputTxtCell6.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell6)
        varelem_sq1_cell6 = inputTxtCelnumCell6

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(5)
        InitPrefs.prefs.saveCgSq1Cell6(inputTxtCelnumCell6)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

//Square 2
    private fun res58sq2() {
        //Cell 1
        val inputTxtCell1 = findViewById<TextView>(R.id.numin58)
        // Every square reads the same views, numin58 to numin63. Which square is counted depends
        // only on the handler called, because that decides the field and the prefs save method.
        // Cell 1 uses highlight index 0.
        var inputTxtCelnumCell1 = inputTxtCell1.text.toString().toInt()
        if (inputTxtCelnumCell1 == 0) {
            return
        }
        inputTxtCelnumCell1--
        inputTxtCell1.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell1)
        varelem_sq2_cell1 = inputTxtCelnumCell1

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(0)
        InitPrefs.prefs.saveCgSq2Cell1(inputTxtCelnumCell1)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res59sq2() {
        //Cell 2
        val inputTxtCell2 = findViewById<TextView>(R.id.numin59)
        // Same view as square 1, cell 2. Here the result goes to varelem_sq2_cell2 and
        // saveCgSq2Cell2.
        var inputTxtCelnumCell2 = inputTxtCell2.text.toString().toInt()
        if (inputTxtCelnumCell2 == 0) {
            return
        }
        inputTxtCelnumCell2--
        inputTxtCell2.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell2)
        varelem_sq2_cell2 = inputTxtCelnumCell2

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(1)
        InitPrefs.prefs.saveCgSq2Cell2(inputTxtCelnumCell2)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res60sq2() {
        //Cell 3
        val inputTxtCell3 = findViewById<TextView>(R.id.numin60)
        // Square 2, cell 3 uses numin60 and highlight index 2.
        var inputTxtCelnumCell3 = inputTxtCell3.text.toString().toInt()
        if (inputTxtCelnumCell3 == 0) {
            return
        }
        inputTxtCelnumCell3--
        inputTxtCell3.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell3)
        varelem_sq2_cell3 = inputTxtCelnumCell3

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(2)
        InitPrefs.prefs.saveCgSq2Cell3(inputTxtCelnumCell3)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res61sq2() {
        //Cell 4
        val inputTxtCell4 = findViewById<TextView>(R.id.numin61)
        // Square 2, cell 4 uses numin61 and highlight index 3.
        var inputTxtCelnumCell4 = inputTxtCell4.text.toString().toInt()
        if (inputTxtCelnumCell4 == 0) {
            return
        }
        inputTxtCelnumCell4--
        inputTxtCell4.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell4)
        varelem_sq2_cell4 = inputTxtCelnumCell4

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(3)
        InitPrefs.prefs.saveCgSq2Cell4(inputTxtCelnumCell4)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res62sq2() {
        //Cell 5
        val inputTxtCell5 = findViewById<TextView>(R.id.numin62)
        // Square 2, cell 5 uses numin62 and highlight index 4.
        var inputTxtCelnumCell5 = inputTxtCell5.text.toString().toInt()
        if (inputTxtCelnumCell5 == 0) {
            return
        }
        inputTxtCelnumCell5--
        inputTxtCell5.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell5)
        varelem_sq2_cell5 = inputTxtCelnumCell5

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(4)
        InitPrefs.prefs.saveCgSq2Cell5(inputTxtCelnumCell5)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res63sq2() {
        //Cell 6
        val inputTxtCell6 = findViewById<TextView>(R.id.numin63)
        // Square 2, cell 6 uses numin63 and highlight index 5.
        var inputTxtCelnumCell6 = inputTxtCell6.text.toString().toInt()
        if (inputTxtCelnumCell6 == 0) {
            return
        }
        inputTxtCelnumCell6--
        inputTxtCell6.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell6)
        varelem_sq2_cell6 = inputTxtCelnumCell6

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(5)
        InitPrefs.prefs.saveCgSq2Cell6(inputTxtCelnumCell6)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    //Square 3
    private fun res58sq3() {
        //Cell 1
        val inputTxtCell1 = findViewById<TextView>(R.id.numin58)
        // Square 3, cell 1 uses numin58 and highlight index 0, and stores through saveCgSq3Cell1.
        var inputTxtCelnumCell1 = inputTxtCell1.text.toString().toInt()
        if (inputTxtCelnumCell1 == 0) {
            return
        }
        inputTxtCelnumCell1--
        inputTxtCell1.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell1)
        varelem_sq3_cell1 = inputTxtCelnumCell1

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(0)
        InitPrefs.prefs.saveCgSq3Cell1(inputTxtCelnumCell1)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res59sq3() {
        //Cell 2
        val inputTxtCell2 = findViewById<TextView>(R.id.numin59)
        // Square 3, cell 2 uses numin59 and highlight index 1.
        var inputTxtCelnumCell2 = inputTxtCell2.text.toString().toInt()
        if (inputTxtCelnumCell2 == 0) {
            return
        }
        inputTxtCelnumCell2--
        inputTxtCell2.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell2)
        varelem_sq3_cell2 = inputTxtCelnumCell2

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(1)
        InitPrefs.prefs.saveCgSq3Cell2(inputTxtCelnumCell2)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res60sq3() {
        //Cell 3
        val inputTxtCell3 = findViewById<TextView>(R.id.numin60)
        // Square 3, cell 3 uses numin60 and highlight index 2.
        var inputTxtCelnumCell3 = inputTxtCell3.text.toString().toInt()
        if (inputTxtCelnumCell3 == 0) {
            return
        }
        inputTxtCelnumCell3--
        inputTxtCell3.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell3)
        varelem_sq3_cell3 = inputTxtCelnumCell3

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(2)
        InitPrefs.prefs.saveCgSq3Cell3(inputTxtCelnumCell3)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res61sq3() {
        //Cell 4
        val inputTxtCell4 = findViewById<TextView>(R.id.numin61)
        // Square 3, cell 4 uses numin61 and highlight index 3.
        var inputTxtCelnumCell4 = inputTxtCell4.text.toString().toInt()
        if (inputTxtCelnumCell4 == 0) {
            return
        }
        inputTxtCelnumCell4--
        inputTxtCell4.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell4)
        varelem_sq3_cell4 = inputTxtCelnumCell4

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(3)
        InitPrefs.prefs.saveCgSq3Cell4(inputTxtCelnumCell4)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res62sq3() {
        //Cell 5
        val inputTxtCell5 = findViewById<TextView>(R.id.numin62)
        // Square 3, cell 5 uses numin62 and highlight index 4.
        var inputTxtCelnumCell5 = inputTxtCell5.text.toString().toInt()
        if (inputTxtCelnumCell5 == 0) {
            return
        }
        inputTxtCelnumCell5--
        inputTxtCell5.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell5)
        varelem_sq3_cell5 = inputTxtCelnumCell5

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(4)
        InitPrefs.prefs.saveCgSq3Cell5(inputTxtCelnumCell5)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res63sq3() {
        //Cell 6
        val inputTxtCell6 = findViewById<TextView>(R.id.numin63)
        // Square 3, cell 6 uses numin63 and highlight index 5.
        var inputTxtCelnumCell6 = inputTxtCell6.text.toString().toInt()
        if (inputTxtCelnumCell6 == 0) {
            return
        }
        inputTxtCelnumCell6--
        inputTxtCell6.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell6)
        varelem_sq3_cell6 = inputTxtCelnumCell6

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(5)
        InitPrefs.prefs.saveCgSq3Cell6(inputTxtCelnumCell6)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    //Square 4
    private fun res58sq4() {
        //Cell 1
        val inputTxtCell1 = findViewById<TextView>(R.id.numin58)
        // Square 4, cell 1 uses numin58 and highlight index 0, and stores through saveCgSq4Cell1.
        var inputTxtCelnumCell1 = inputTxtCell1.text.toString().toInt()
        if (inputTxtCelnumCell1 == 0) {
            return
        }
        inputTxtCelnumCell1--
        inputTxtCell1.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell1)
        varelem_sq4_cell1 = inputTxtCelnumCell1

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(0)
        InitPrefs.prefs.saveCgSq4Cell1(inputTxtCelnumCell1)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res59sq4() {
        //Cell 2
        val inputTxtCell2 = findViewById<TextView>(R.id.numin59)
        // Square 4, cell 2 uses numin59 and highlight index 1.
        var inputTxtCelnumCell2 = inputTxtCell2.text.toString().toInt()
        if (inputTxtCelnumCell2 == 0) {
            return
        }
        inputTxtCelnumCell2--
        inputTxtCell2.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell2)
        varelem_sq4_cell2 = inputTxtCelnumCell2

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(1)
        InitPrefs.prefs.saveCgSq4Cell2(inputTxtCelnumCell2)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res60sq4() {
        //Cell 3
        val inputTxtCell3 = findViewById<TextView>(R.id.numin60)
        // Square 4, cell 3 uses numin60 and highlight index 2.
        var inputTxtCelnumCell3 = inputTxtCell3.text.toString().toInt()
        if (inputTxtCelnumCell3 == 0) {
            return
        }
        inputTxtCelnumCell3--
        inputTxtCell3.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell3)
        varelem_sq4_cell3 = inputTxtCelnumCell3

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(2)
        InitPrefs.prefs.saveCgSq4Cell3(inputTxtCelnumCell3)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res61sq4() {
        //Cell 4
        val inputTxtCell4 = findViewById<TextView>(R.id.numin61)
        // Square 4, cell 4 uses numin61 and highlight index 3.
        var inputTxtCelnumCell4 = inputTxtCell4.text.toString().toInt()
        if (inputTxtCelnumCell4 == 0) {
            return
        }
        inputTxtCelnumCell4--
        inputTxtCell4.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell4)
        varelem_sq4_cell4 = inputTxtCelnumCell4

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(3)
        InitPrefs.prefs.saveCgSq4Cell4(inputTxtCelnumCell4)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res62sq4() {
        //Cell 5
        val inputTxtCell5 = findViewById<TextView>(R.id.numin62)
        // Square 4, cell 5 uses numin62 and highlight index 4.
        var inputTxtCelnumCell5 = inputTxtCell5.text.toString().toInt()
        if (inputTxtCelnumCell5 == 0) {
            return
        }
        inputTxtCelnumCell5--
        inputTxtCell5.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell5)
        varelem_sq4_cell5 = inputTxtCelnumCell5

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(4)
        InitPrefs.prefs.saveCgSq4Cell5(inputTxtCelnumCell5)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun res63sq4() {
        //Cell 6
        val inputTxtCell6 = findViewById<TextView>(R.id.numin63)
        // Square 4, cell 6 uses numin63 and highlight index 5.
        var inputTxtCelnumCell6 = inputTxtCell6.text.toString().toInt()
        if (inputTxtCelnumCell6 == 0) {
            return
        }
        inputTxtCelnumCell6--
        inputTxtCell6.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell6)
        varelem_sq4_cell6 = inputTxtCelnumCell6

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(5)
        InitPrefs.prefs.saveCgSq4Cell6(inputTxtCelnumCell6)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }
}

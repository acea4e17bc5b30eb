package com.velvivo.cellcounter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale

class ModeCount8Activity : AppCompatActivity() {

    /**
     * Twenty-four counters, six cells for each of four squares; changeTotal reads only these, so
     * they must be kept in step with the values stored through InitPrefs.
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

    private var appvibration = 0
    /**
     * Selects the square that resetCount clears; it stays 0 until a focus method sets it.
     */
    private var sensor_square = 0

    /**
     * Rebuilds the four square headers and the grand total from the in-memory counters alone;
     * nothing is read back from InitPrefs here.
     */
    private fun changeTotal (){
        val totalView = findViewById<TextView>(R.id.counthead_modec8)
        val countA = findViewById<TextView>(R.id.counthead_a_modec8)
        val countC = findViewById<TextView>(R.id.counthead_c_modec8)
        val countG = findViewById<TextView>(R.id.counthead_g_modec8)
        val countI = findViewById<TextView>(R.id.counthead_i_modec8)

        // Each square's total is the sum of its six cell counters, e.g. cells 2, 0, 1, 3, 0, 4
        // give 10.
        val a = varelem_sq1_cell1+varelem_sq1_cell2+varelem_sq1_cell3+varelem_sq1_cell4+varelem_sq1_cell5+varelem_sq1_cell6

        val b = varelem_sq2_cell1+varelem_sq2_cell2+varelem_sq2_cell3+varelem_sq2_cell4+varelem_sq2_cell5+varelem_sq2_cell6

        val c = varelem_sq3_cell1+varelem_sq3_cell2+varelem_sq3_cell3+varelem_sq3_cell4+varelem_sq3_cell5+varelem_sq3_cell6

        val d = varelem_sq4_cell1+varelem_sq4_cell2+varelem_sq4_cell3+varelem_sq4_cell4+varelem_sq4_cell5+varelem_sq4_cell6

        countA.text = String.format(Locale.getDefault(),"%d",a)
        countC.text = String.format(Locale.getDefault(),"%d",b)
        countG.text = String.format(Locale.getDefault(),"%d",c)
        countI.text = String.format(Locale.getDefault(),"%d",d)

        // The grand total adds the four square sums, e.g. 10 + 5 + 0 + 7 = 22.
        val cells = a+b+c+d
        totalView.text = String.format(Locale.getDefault(),"%d",cells)
    }

    /**
     * The sensor is reset before the results screen starts, so it is not left in its current state
     * while this activity is in the background.
     */
    fun goToResults(){
        sensorCero()
        startActivity(Intent(this, ResultsCount8Activity::class.java))
    }

    private fun resetCount(){
        val countA = findViewById<TextView>(R.id.counthead_a_modec8)
        val countC = findViewById<TextView>(R.id.counthead_c_modec8)
        val countG = findViewById<TextView>(R.id.counthead_g_modec8)
        val countI = findViewById<TextView>(R.id.counthead_i_modec8)

        val varin58 = findViewById<TextView>(R.id.numin58)
        val varin59 = findViewById<TextView>(R.id.numin59)
        val varin60 = findViewById<TextView>(R.id.numin60)
        val varin61 = findViewById<TextView>(R.id.numin61)
        val varin62 = findViewById<TextView>(R.id.numin62)
        val varin63 = findViewById<TextView>(R.id.numin63)

        // Only the square picked by sensor_square is cleared; the other three keep their counters,
        // stored values and header text.
        when(sensor_square) {
            1 -> {
                countA.text = "0"
                varelem_sq1_cell1 = 0
                varelem_sq1_cell2 = 0
                varelem_sq1_cell3 = 0
                varelem_sq1_cell4 = 0
                varelem_sq1_cell5 = 0
                varelem_sq1_cell6 = 0
                // Each zero is also written through InitPrefs, so the stored value for every
                // cleared cell matches the field.
                InitPrefs.prefs.saveCgSq1Cell1(varelem_sq1_cell1)
                InitPrefs.prefs.saveCgSq1Cell2(varelem_sq1_cell2)
                InitPrefs.prefs.saveCgSq1Cell3(varelem_sq1_cell3)
                InitPrefs.prefs.saveCgSq1Cell4(varelem_sq1_cell4)
                InitPrefs.prefs.saveCgSq1Cell5(varelem_sq1_cell5)
                InitPrefs.prefs.saveCgSq1Cell6(varelem_sq1_cell6)
            }
            2 -> {
                countC.text = "0"
                varelem_sq2_cell1 = 0
                varelem_sq2_cell2 = 0
                varelem_sq2_cell3 = 0
                varelem_sq2_cell4 = 0
                varelem_sq2_cell5 = 0
                varelem_sq2_cell6 = 0
                InitPrefs.prefs.saveCgSq2Cell1(varelem_sq2_cell1)
                InitPrefs.prefs.saveCgSq2Cell2(varelem_sq2_cell2)
                InitPrefs.prefs.saveCgSq2Cell3(varelem_sq2_cell3)
                InitPrefs.prefs.saveCgSq2Cell4(varelem_sq2_cell4)
                InitPrefs.prefs.saveCgSq2Cell5(varelem_sq2_cell5)
                InitPrefs.prefs.saveCgSq2Cell6(varelem_sq2_cell6)
            }
            3 -> {
                countG.text = "0"
                varelem_sq3_cell1 = 0
                varelem_sq3_cell2 = 0
                varelem_sq3_cell3 = 0
                varelem_sq3_cell4 = 0
                varelem_sq3_cell5 = 0
                varelem_sq3_cell6 = 0
                InitPrefs.prefs.saveCgSq3Cell1(varelem_sq3_cell1)
                InitPrefs.prefs.saveCgSq3Cell2(varelem_sq3_cell2)
                InitPrefs.prefs.saveCgSq3Cell3(varelem_sq3_cell3)
                InitPrefs.prefs.saveCgSq3Cell4(varelem_sq3_cell4)
                InitPrefs.prefs.saveCgSq3Cell5(varelem_sq3_cell5)
                InitPrefs.prefs.saveCgSq3Cell6(varelem_sq3_cell6)
            }
            4 -> {
                countI.text = "0"
                varelem_sq4_cell1 = 0
                varelem_sq4_cell2 = 0
                varelem_sq4_cell3 = 0
                varelem_sq4_cell4 = 0
                varelem_sq4_cell5 = 0
                varelem_sq4_cell6 = 0
                InitPrefs.prefs.saveCgSq4Cell1(varelem_sq4_cell1)
                InitPrefs.prefs.saveCgSq4Cell2(varelem_sq4_cell2)
                InitPrefs.prefs.saveCgSq4Cell3(varelem_sq4_cell3)
                InitPrefs.prefs.saveCgSq4Cell4(varelem_sq4_cell4)
                InitPrefs.prefs.saveCgSq4Cell5(varelem_sq4_cell5)
                InitPrefs.prefs.saveCgSq4Cell6(varelem_sq4_cell6)
            }
            else -> {
                // Any sensor_square outside 1 to 4, including the starting 0, falls here and
                // clears square 1 only, the same as case 1.
                countA.text = "0"
                varelem_sq1_cell1 = 0
                varelem_sq1_cell2 = 0
                varelem_sq1_cell3 = 0
                varelem_sq1_cell4 = 0
                varelem_sq1_cell5 = 0
                varelem_sq1_cell6 = 0
                InitPrefs.prefs.saveCgSq1Cell1(varelem_sq1_cell1)
                InitPrefs.prefs.saveCgSq1Cell2(varelem_sq1_cell2)
                InitPrefs.prefs.saveCgSq1Cell3(varelem_sq1_cell3)
                InitPrefs.prefs.saveCgSq1Cell4(varelem_sq1_cell4)
                InitPrefs.prefs.saveCgSq1Cell5(varelem_sq1_cell5)
                InitPrefs.prefs.saveCgSq1Cell6(varelem_sq1_cell6)
            }
        }

        // The six numin fields are set to "0" in every branch, whichever square was reset.
        varin58.text = "0"
        varin59.text = "0"
        varin60.text = "0"
        varin61.text = "0"
        varin62.text = "0"
        varin63.text = "0"

        // changeTotal sums the fields, so it has to run after the zeroing above, or the headers
        // and grand total would still show the old counts.
        changeTotal()

        alertErasedSquare()

        // Every view from getDestacCells is hidden after a reset, whatever square it belongs to.
        for (cell in getDestacCells()) {
            cell.visibility = View.GONE
        }

        // Vibration only happens when appvibration is exactly 1; the starting 0 means none.
        if(appvibration ==1) vibrateOnBigClick(this)

    }

    /**
     * Clears all four squares and stores zero for every cell, regardless of sensor_square, then
     * refreshes the headers and totals the same way resetCount does.
     */
    private fun resetAllCount(){
        val countA = findViewById<TextView>(R.id.counthead_a_modec8)
        val countC = findViewById<TextView>(R.id.counthead_c_modec8)
        val countG = findViewById<TextView>(R.id.counthead_g_modec8)
        val countI = findViewById<TextView>(R.id.counthead_i_modec8)

        val varin58 = findViewById<TextView>(R.id.numin58)
        val varin59 = findViewById<TextView>(R.id.numin59)
        val varin60 = findViewById<TextView>(R.id.numin60)
        val varin61 = findViewById<TextView>(R.id.numin61)
        val varin62 = findViewById<TextView>(R.id.numin62)
        val varin63 = findViewById<TextView>(R.id.numin63)

        countA.text = "0"
        varelem_sq1_cell1 = 0
        varelem_sq1_cell2 = 0
        varelem_sq1_cell3 = 0
        varelem_sq1_cell4 = 0
        varelem_sq1_cell5 = 0
        varelem_sq1_cell6 = 0
        InitPrefs.prefs.saveCgSq1Cell1(varelem_sq1_cell1)
        InitPrefs.prefs.saveCgSq1Cell2(varelem_sq1_cell2)
        InitPrefs.prefs.saveCgSq1Cell3(varelem_sq1_cell3)
        InitPrefs.prefs.saveCgSq1Cell4(varelem_sq1_cell4)
        InitPrefs.prefs.saveCgSq1Cell5(varelem_sq1_cell5)
        InitPrefs.prefs.saveCgSq1Cell6(varelem_sq1_cell6)

        countC.text = "0"
        varelem_sq2_cell1 = 0
        varelem_sq2_cell2 = 0
        varelem_sq2_cell3 = 0
        varelem_sq2_cell4 = 0
        varelem_sq2_cell5 = 0
        varelem_sq2_cell6 = 0
        InitPrefs.prefs.saveCgSq2Cell1(varelem_sq2_cell1)
        InitPrefs.prefs.saveCgSq2Cell2(varelem_sq2_cell2)
        InitPrefs.prefs.saveCgSq2Cell3(varelem_sq2_cell3)
        InitPrefs.prefs.saveCgSq2Cell4(varelem_sq2_cell4)
        InitPrefs.prefs.saveCgSq2Cell5(varelem_sq2_cell5)
        InitPrefs.prefs.saveCgSq2Cell6(varelem_sq2_cell6)

        countG.text = "0"
        varelem_sq3_cell1 = 0
        varelem_sq3_cell2 = 0
        varelem_sq3_cell3 = 0
        varelem_sq3_cell4 = 0
        varelem_sq3_cell5 = 0
        varelem_sq3_cell6 = 0
        InitPrefs.prefs.saveCgSq3Cell1(varelem_sq3_cell1)
        InitPrefs.prefs.saveCgSq3Cell2(varelem_sq3_cell2)
        InitPrefs.prefs.saveCgSq3Cell3(varelem_sq3_cell3)
        InitPrefs.prefs.saveCgSq3Cell4(varelem_sq3_cell4)
        InitPrefs.prefs.saveCgSq3Cell5(varelem_sq3_cell5)
        InitPrefs.prefs.saveCgSq3Cell6(varelem_sq3_cell6)

        countI.text = "0"
        varelem_sq4_cell1 = 0
        varelem_sq4_cell2 = 0
        varelem_sq4_cell3 = 0
        InitPrefs.prefs.saveCpSq4Cell1(varelem_sq4_cell1)
        InitPrefs.prefs.saveCpSq4Cell2(varelem_sq4_cell2)
        InitPrefs.prefs.saveCpSq4Cell3(varelem_sq4_cell3)

        countI.text = "0"
        varelem_sq4_cell1 = 0
        varelem_sq4_cell2 = 0
        varelem_sq4_cell3 = 0
        varelem_sq4_cell4 = 0
        varelem_sq4_cell5 = 0
        varelem_sq4_cell6 = 0
        InitPrefs.prefs.saveCgSq4Cell1(varelem_sq4_cell1)
        InitPrefs.prefs.saveCgSq4Cell2(varelem_sq4_cell2)
        InitPrefs.prefs.saveCgSq4Cell3(varelem_sq4_cell3)
        InitPrefs.prefs.saveCgSq4Cell4(varelem_sq4_cell4)
        InitPrefs.prefs.saveCgSq4Cell5(varelem_sq4_cell5)
        InitPrefs.prefs.saveCgSq4Cell6(varelem_sq4_cell6)

        varin58.text = "0"
        varin59.text = "0"
        varin60.text = "0"
        varin61.text = "0"
        varin62.text = "0"
        varin63.text = "0"

        changeTotal()

        alertErasedAll()

        for (cell in getDestacCells()) {
            cell.visibility = View.GONE
        }

        if(appvibration ==1) vibrateOnBigClick(this)
    }

    /**
     * Marks square 1 as the active one: its header gets the active background and the others the
     * plain one, and the nine images are swapped to match.
     */
    private fun focusSq1() {
        val countA = findViewById<TextView>(R.id.counthead_a_modec8)
        val countC = findViewById<TextView>(R.id.counthead_c_modec8)
        val countG = findViewById<TextView>(R.id.counthead_g_modec8)
        val countI = findViewById<TextView>(R.id.counthead_i_modec8)

        val picA = findViewById<ImageView>(R.id.res8_icneubauer_a)
        val picB = findViewById<ImageView>(R.id.res8_icneubauer_b)
        val picC = findViewById<ImageView>(R.id.res8_icneubauer_c)
        val picD = findViewById<ImageView>(R.id.res8_icneubauer_d)
        val picE = findViewById<ImageView>(R.id.res8_icneubauer_e)
        val picF = findViewById<ImageView>(R.id.res8_icneubauer_f)
        val picG = findViewById<ImageView>(R.id.res8_icneubauer_g)
        val picH = findViewById<ImageView>(R.id.res8_icneubauer_h)
        val picI = findViewById<ImageView>(R.id.res8_icneubauer_i)

        sensor_square = 1 //Define que sensor debemos utilizar (1)
        sensorCero() //Resetea sensor.

        // getDefaultNightMode gives the app-wide setting, not the resolved theme, so follow-system
        // or unspecified modes fall to the else branch and get light styling even when the device
        // is dark.
        val currentNightMode = AppCompatDelegate.getDefaultNightMode()
        when (currentNightMode) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                countA.setBackgroundResource(R.drawable.neubauer_active_dark)
                countC.setBackgroundResource(R.drawable.neubauer_dark)
                countG.setBackgroundResource(R.drawable.neubauer_dark)
                countI.setBackgroundResource(R.drawable.neubauer_dark)
                // In dark mode the active header uses the dark text #FF404040 on its active
                // background and the others white; the light branch reverses this.
                countA.setTextColor(Color.parseColor("#FF404040"))
                countC.setTextColor(Color.parseColor("#FFFFFFFF"))
                countG.setTextColor(Color.parseColor("#FFFFFFFF"))
                countI.setTextColor(Color.parseColor("#FFFFFFFF"))

                // picA takes the light variant while all other images take the dark one, the
                // reverse of the light branch, so picA always contrasts with the rest.
                picA.setImageResource(R.drawable.neu_a_light)
                picB.setImageResource(R.drawable.neu_c_dark)
                picC.setImageResource(R.drawable.neu_a_dark)
                picD.setImageResource(R.drawable.neu_d_dark)
                picE.setImageResource(R.drawable.neu_b_dark)
                picF.setImageResource(R.drawable.neu_d_dark)
                picG.setImageResource(R.drawable.neu_a_dark)
                picH.setImageResource(R.drawable.neu_c_dark)
                picI.setImageResource(R.drawable.neu_a_dark)

            }
            else -> {
                countA.setBackgroundResource(R.drawable.neubauer_active_light)
                countC.setBackgroundResource(R.drawable.neubauer_light)
                countG.setBackgroundResource(R.drawable.neubauer_light)
                countI.setBackgroundResource(R.drawable.neubauer_light)
                countA.setTextColor(Color.parseColor("#FFFFFFFF"))
                countC.setTextColor(Color.parseColor("#FF404040"))
                countG.setTextColor(Color.parseColor("#FF404040"))
                countI.setTextColor(Color.parseColor("#FF404040"))

                picA.setImageResource(R.drawable.neu_a_dark)
                picB.setImageResource(R.drawable.neu_c_light)
                picC.setImageResource(R.drawable.neu_a_light)
                picD.setImageResource(R.drawable.neu_d_light)
                picE.setImageResource(R.drawable.neu_b_light)
                picF.setImageResource(R.drawable.neu_d_light)
                picG.setImageResource(R.drawable.neu_a_light)
                picH.setImageResource(R.drawable.neu_c_light)
                picI.setImageResource(R.drawable.neu_a_light)
            }
        }
    }

}

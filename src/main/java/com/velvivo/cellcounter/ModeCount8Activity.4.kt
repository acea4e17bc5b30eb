package com.velvivo.cellcounter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale

/**
 * Shows three squares with six counters each and four tabs. Each showSquareN makes one square
 * current, prints its six counts, and restyles the tabs and the lock images for the current
 * night-mode setting.
 */
class ModeCount8Activity : AppCompatActivity() {

    //Variables para almacenar el numero de selecciones en cada cuadrado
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

    //Vibration
    private var appvibration: Int = 0

    //Cuadrado seleccionado actualmente
    private var sensor_square = 0

    //Funcion para mostrar el cuadrado 1 y esconder los otros cuadrados
    private fun showSquare1(
        activity: ModeCount8Activity,
        tiny_sq1_cell1_count: TextView,
        tiny_sq1_cell2_count: TextView,
        tiny_sq1_cell3_count: TextView,
        tiny_sq1_cell4_count: TextView,
        tiny_sq1_cell5_count: TextView,
        tiny_sq1_cell6_count: TextView,
        layout_multitab1_number: TextView,
        layout_multitab2_number: TextView,
        layout_multitab3_number: TextView,
        layout_multitab4_number: TextView,
        lock1_neu_sq1_a_top_left: ImageView,
        lock2_neu_sq2_a_top_left: ImageView,
        lock1_neu_sq1_a_bottom_right: ImageView,
        lock2_neu_sq2_b_bottom_left: ImageView,
        lock1_neu_sq1_b_bottom_left: ImageView,
        lock2_neu_sq2_a_bottom_right: ImageView,
        lock3_neu_sq3_a_top_left: ImageView,
        lock3_neu_sq3_b_bottom_left: ImageView,
        lock3_neu_sq3_a_bottom_right: ImageView,
        layout_multitab_ui_zone: View
    ) {

        // The current square is 0 until a square is first shown. These functions assign only 1, 2
        // or 3.
        sensor_square = 1

        //Asignar el numero de selecciones a los TV
        tiny_sq1_cell1_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell1)
        // Each count is formatted with the default locale, so %d prints in the device's digit set.
        // There is no grouping flag, so 1234 shows as 1234, not 1,234.
        tiny_sq1_cell2_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell2)
        tiny_sq1_cell3_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell3)
        tiny_sq1_cell4_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell4)
        tiny_sq1_cell5_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell5)
        tiny_sq1_cell6_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell6)
        //Si hay fondos marcados pasarlos a default
        sensorCero()
        //Quitar las marcas de destacado si se cambio de cuadrado sin borrar

        for (cells in getDestacCells()) {
            // GONE, not INVISIBLE, so hidden highlight marks take no layout space. This runs on
            // every switch, even if no mark was showing.
            cells.setVisibility(View.GONE)
        }

        // Only MODE_NIGHT_YES selects the dark drawables. Every other value, including
        // follow-system, takes the light branch whatever the screen currently shows. This is the
        // app-wide default mode, not the current configuration.
        when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_dark)
                // Tab 4 is set as inactive in all three showSquare functions. None of them ever
                // makes it the active tab.
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_dark)
                //Activo
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_active_dark)

                //Texto otro color

                layout_multitab2_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab3_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                // In dark mode the active tab gets dark grey text (#FF404040) on its active
                // background, and inactive tabs get white. The light branch swaps the two colors.
                layout_multitab1_number.setTextColor(Color.parseColor("#FF404040"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_light)
                // In dark mode the image just above is the only _light one for square 1. The other
                // eight stay _dark, so that one piece stands out.
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_dark)
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_dark)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_dark)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_dark)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_dark)
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_dark)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_dark)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_dark)

            }
            else -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_light)
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_light)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_light)
                //Activo
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_active_light)

                //Texto otro color

                layout_multitab2_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab3_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FF404040"))
                // In light mode the active tab text is white and the other three tabs are
                // #FF404040, the reverse of the dark branch.
                layout_multitab1_number.setTextColor(Color.parseColor("#FFFFFFFF"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_dark)
                // In light mode the image just above is the only _dark one for square 1. This
                // mirrors the dark branch.
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_light)
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_light)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_light)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_light)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_light)
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_light)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_light)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_light)
            }
        }

        //Vibrar al activar un cuadrado
        if (appvibration == 1) {
            // An activity is a Context, so this cast always succeeds. Vibration fires only when
            // appvibration is exactly 1, after the tabs and images are restyled.
            vibrateOnTinyClick(this as Context)
        }
    }

    //Funcion para mostrar el cuadrado 2 y esconder los otros cuadrados
    private fun showSquare2(
        activity: ModeCount8Activity,
        tiny_sq2_cell1_count: TextView,
        tiny_sq2_cell2_count: TextView,
        tiny_sq2_cell3_count: TextView,
        tiny_sq2_cell4_count: TextView,
        tiny_sq2_cell5_count: TextView,
        tiny_sq2_cell6_count: TextView,
        layout_multitab1_number: TextView,
        layout_multitab2_number: TextView,
        layout_multitab3_number: TextView,
        layout_multitab4_number: TextView,
        lock1_neu_sq1_a_top_left: ImageView,
        lock2_neu_sq2_a_top_left: ImageView,
        lock1_neu_sq1_a_bottom_right: ImageView,
        lock2_neu_sq2_b_bottom_left: ImageView,
        lock1_neu_sq1_b_bottom_left: ImageView,
        lock2_neu_sq2_a_bottom_right: ImageView,
        lock3_neu_sq3_a_top_left: ImageView,
        lock3_neu_sq3_b_bottom_left: ImageView,
        lock3_neu_sq3_a_bottom_right: ImageView,
        layout_multitab_ui_zone: View
    ) {

        // Marks square 2 as current before its counts and styling are applied.
        sensor_square = 2

        //Asignar el numero de selecciones a los TV
        tiny_sq2_cell1_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell1)
        tiny_sq2_cell2_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell2)
        tiny_sq2_cell3_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell3)
        tiny_sq2_cell4_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell4)
        tiny_sq2_cell5_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell5)
        tiny_sq2_cell6_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell6)
        //Si hay fondos marcados pasarlos a default
        sensorCero()
        //Quitar las marcas de destacado si se cambio de cuadrado sin borrar

        for (cells in getDestacCells()) {
            cells.setVisibility(View.GONE)
        }

        // Same rule as square 1: only MODE_NIGHT_YES takes the dark drawables.
        when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_dark)
                //Activo
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_active_dark)

                //Texto otro color

                layout_multitab1_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab3_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                // Tab 2 is the active tab here: dark grey text in dark mode, while tabs 1, 3 and 4
                // get white.
                layout_multitab2_number.setTextColor(Color.parseColor("#FF404040"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_dark)
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_dark)
                // For square 2 the single _light image in dark mode is
                // lock1_neu_sq1_a_bottom_right, not one of the lock2 images. All other images stay
                // _dark.
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_light)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_dark)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_dark)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_dark)
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_dark)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_dark)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_dark)

            }
            else -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_light)
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_light)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_light)
                //Activo
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_active_light)

                //Texto otro color

                layout_multitab1_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab3_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FF404040"))
                // In light mode tab 2 gets white text and the other tabs get #FF404040.
                layout_multitab2_number.setTextColor(Color.parseColor("#FFFFFFFF"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_light)
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_light)
                // In light mode, lock1_neu_sq1_a_bottom_right is again the odd one out for square
                // 2, here as the only _dark image.
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_dark)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_light)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_light)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_light)
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_light)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_light)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_light)
            }
        }

        //Vibrar al activar un cuadrado
        if (appvibration == 1) {
            // Vibrates only when appvibration equals 1. Any other value, including the initial 0,
            // stays silent.
            vibrateOnTinyClick(this as Context)
        }
    }

    //Funcion para mostrar el cuadrado 3 y esconder los otros cuadrados
    private fun showSquare3(
        activity: ModeCount8Activity,
        tiny_sq3_cell1_count: TextView,
        tiny_sq3_cell2_count: TextView,
        tiny_sq3_cell3_count: TextView,
        tiny_sq3_cell4_count: TextView,
        tiny_sq3_cell5_count: TextView,
        tiny_sq3_cell6_count: TextView,
        layout_multitab1_number: TextView,
        layout_multitab2_number: TextView,
        layout_multitab3_number: TextView,
        layout_multitab4_number: TextView,
        lock1_neu_sq1_a_top_left: ImageView,
        lock2_neu_sq2_a_top_left: ImageView,
        lock1_neu_sq1_a_bottom_right: ImageView,
        lock2_neu_sq2_b_bottom_left: ImageView,
        lock1_neu_sq1_b_bottom_left: ImageView,
        lock2_neu_sq2_a_bottom_right: ImageView,
        lock3_neu_sq3_a_top_left: ImageView,
        lock3_neu_sq3_b_bottom_left: ImageView,
        lock3_neu_sq3_a_bottom_right: ImageView,
        layout_multitab_ui_zone: View

    ) {

        // Marks square 3 as current before its counts and styling are applied.
        sensor_square = 3

        //Asignar el numero de selecciones a los TV
        tiny_sq3_cell1_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell1)
        tiny_sq3_cell2_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell2)
        tiny_sq3_cell3_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell3)
        tiny_sq3_cell4_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell4)
        tiny_sq3_cell5_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell5)
        tiny_sq3_cell6_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell6)
        //Si hay fondos marcados pasarlos a default
        sensorCero()
        //Quitar las marcas de destacado si se cambio de cuadrado sin borrar

        for (cells in getDestacCells()) {
            cells.setVisibility(View.GONE)
        }

        // Same theme rule: any mode other than MODE_NIGHT_YES falls to the light drawables.
        when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_dark)
                //Activo
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_active_dark)

                //Texto otro color

                layout_multitab1_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab2_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                // Tab 3 is active here, with dark grey text in dark mode, while tabs 1, 2 and 4
                // get white.
                layout_multitab3_number.setTextColor(Color.parseColor("#FF404040"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_dark)
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_dark)
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_dark)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_dark)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_dark)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_dark)
                // For square 3 in dark mode, lock3_neu_sq3_a_top_left is the only _light image.
                // All other images stay _dark.
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_light)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_dark)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_dark)

            }
            else -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_light)
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_light)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_light)
                //Activo
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_active_light)

                //Texto otro color

                layout_multitab1_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab2_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FF404040"))
                // In light mode tab 3 gets white text and the rest get #FF404040.
                layout_multitab3_number.setTextColor(Color.parseColor("#FFFFFFFF"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_light)
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_light)
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_light)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_light)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_light)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_light)
                // In light mode, lock3_neu_sq3_a_top_left is the only _dark image for square 3.
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_dark)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_light)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_light)
            }
    }

    //Vibrar al activar un cuadrado
    if (appvibration == 1)
    {
        // Vibrates only when appvibration is exactly 1, after the restyling above has run.
        vibrateOnTinyClick(this as Context)
    }

}

}

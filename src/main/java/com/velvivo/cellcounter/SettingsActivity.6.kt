package com.velvivo.cellcounter

import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

// Helpers that set the background icons of the two style buttons for modes c4 and c5,
// depending on the accent colour, the icon type and the current night mode.
class SettingsActivity : AppCompatActivity() {

    /**
     * Index into the nine accent drawables: 0 plain, 1 blue, 2 green, 3 pink, 4 yellow, 5 orange,
     * 6 red, 7 moon, 8 cerceta. Both mode helpers read it, so a change shows on a set of buttons
     * only after that helper runs again.
     */
    private var accentcolor: Int = 0
    /**
     * 0 highlights the first mode c4 style button, anything else the second. It starts at 0, so
     * until another value is assigned the first button is the one shown as chosen.
     */
    private var typeicon4: Int = 0
    /**
     * Same rule as typeicon4; only cargarIconosModec5 reads it.
     */
    private var typeicon5: Int = 0

    /**
     * Marks which of the two mode c4 style buttons is chosen. typeicon4 picks the button, the
     * default night mode picks the dark or light drawable family, and accentcolor picks the colour
     * within that family. Example: accentcolor = 3, typeicon4 = 1 and default night mode
     * MODE_NIGHT_YES give setts_stylecell2_modec4 the btindexon_pink_dark background and set
     * setts_stylecell1_modec4 to R.color.transparent.
     */
    private fun cargarIconosModec4() {
        // findViewById returns null when the current layout has no view with this id. Neither
        // lookup is null-checked, so this must run after setContentView has inflated the settings
        // layout, or the first setBackgroundResource call throws.
        var buttonIcon = findViewById<ImageButton>(R.id.setts_stylecell1_modec4)
        var buttonIcon2 = findViewById<ImageButton>(R.id.setts_stylecell2_modec4)
        // Any value other than 0 selects the second button, so 1, 2 and -1 all behave alike; this
        // is an equality test, not a range check.
        if (typeicon4 == 0) {
            // Only an explicit MODE_NIGHT_YES picks the dark drawables. MODE_NIGHT_FOLLOW_SYSTEM,
            // MODE_NIGHT_AUTO_BATTERY and MODE_NIGHT_UNSPECIFIED all take the light set below,
            // even while the device shows a dark theme, because the app-wide default mode is
            // compared rather than the resolved configuration.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                // Cases are matched on exact values. Case 0 and else give the same result here, so
                // any accent without its own case looks like accent 0.
                when (accentcolor) {
                    0 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_dark)
                        // Every branch sets both buttons, one to a highlight and the other to
                        // R.color.transparent. Exactly one style button is marked as chosen, and
                        // calling the method again after a change needs no separate reset.
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_green_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_red_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        // Accent values outside 0..8, negatives included, get the same dark
                        // drawable as accent 0 instead of failing.
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                // In the light branch, accent 0 and the fallback use plain btindexon, which has no
                // _light suffix, unlike the other accents.
                when (accentcolor) {
                    0 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_blue_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_green_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_pink_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_orange_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_red_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_moon_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        } else {
            // Mirror of the branch above with the roles swapped: the second button gets the
            // drawable and the first is set to R.color.transparent. A change to the accent table
            // has to be repeated in all four tables here and in the four in cargarIconosModec5.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_green_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_red_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_blue_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_green_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_pink_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_orange_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_red_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_moon_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        }
    }

    /**
     * Same selection as cargarIconosModec4, but it reads typeicon5 and updates the mode c5
     * buttons. It shares accentcolor and the night-mode rule, so both modes always use the same
     * colour family and differ only in which button is chosen.
     */
    private fun cargarIconosModec5() {
        var buttonIcon = findViewById<ImageButton>(R.id.setts_stylecell1_modec5)
        var buttonIcon2 = findViewById<ImageButton>(R.id.setts_stylecell2_modec5)
        // typeicon5 == 0 highlights setts_stylecell1_modec5; any other value highlights
        // setts_stylecell2_modec5.
        if (typeicon5 == 0) {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_green_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_red_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_blue_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_green_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_pink_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_orange_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_red_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_moon_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        } else {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_green_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_red_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_blue_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_green_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_pink_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_orange_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_red_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_moon_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        }
    }


}

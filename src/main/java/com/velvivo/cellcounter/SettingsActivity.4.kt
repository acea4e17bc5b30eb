package com.velvivo.cellcounter

import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.switchmaterial.SwitchMaterial

// This file shows part 4 of 10 of the SettingsActivity class. This part handles loading the
// settings screen's accent colour buttons, theme labels, background theme switch, touch
// feedback switches, suggestion state and the unit labels for the first two modes.
// Used here, declared in other parts:
//   private fun loadUnitsModec8()
//   private fun loadUnitsModec9()
class SettingsActivity : AppCompatActivity() {

    private var apptheme: Int = 0
    /**
     * Defaults to 0, so before a stored value is loaded the accent row shows the seventh button as
     * selected.
     */
    private var accentcolor: Int = 0
    private var bgtheme: Int = 0

    /**
     * 1 means on and anything else means off. Both default to 0, so the switches start unchecked.
     */
    private var appsound: Int = 0
    private var appvibration: Int = 0

    /**
     * 0 maps to li_unit_ml, 1 to li_unit_mm3, and any other value to li_unit_ul.
     */
    private var units_modec6: Int = 0
    private var units_modec7: Int = 0

    /**
     * 1 means on. Any other value is treated as off, for both the checked state and the labels.
     */
    private var appsug: Int = 0

    /**
     * Marks the selected accent button with a colour-specific "on" drawable and resets the other
     * seven to btindexoff. It reads only accentcolor and the default night mode, so accentcolor
     * must be loaded before this is called.
     */
    private fun loadStatusAccentColor() {
        val acent_color1 = findViewById<ImageButton>(R.id.setts_acentc1)
        val acent_color2 = findViewById<ImageButton>(R.id.setts_acentc2)
        val acent_color3 = findViewById<ImageButton>(R.id.setts_acentc3)
        val acent_color4 = findViewById<ImageButton>(R.id.setts_acentc4)
        val acent_color5 = findViewById<ImageButton>(R.id.setts_acentc5)
        val acent_color6 = findViewById<ImageButton>(R.id.setts_acentc6)
        val acent_color7 = findViewById<ImageButton>(R.id.setts_acentc7)
        val acent_color8 = findViewById<ImageButton>(R.id.setts_acentc8)

        // Every branch assigns all eight buttons, so a button highlighted by an earlier call is
        // reset to btindexoff. Any new branch must also set all eight, or a stale highlight can
        // remain.
        when (accentcolor) {

            // Value 0 highlights the seventh button, not the first. Values 1 to 6 highlight
            // buttons 1 to 6, and 7 highlights button 8. For example, accentcolor = 0 marks
            // setts_acentc7 and accentcolor = 7 marks setts_acentc8.
            0 -> {
                // Only MODE_NIGHT_YES selects the dark variants. MODE_NIGHT_FOLLOW_SYSTEM and
                // every other mode get the light drawables, whatever the device is currently
                // showing.
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexon_dark)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexon)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }
            1 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexon_blue_dark)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexon_blue_light)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            2 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexon_green_dark)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexon_green_light)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            3 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexon_pink_dark)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexon_pink_light)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            4 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexon_yellow_light)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            5 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexon_orange_dark)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexon_orange_light)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            6 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexon_red_dark)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexon_red_light)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            7 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexon_moon_dark)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexon_moon_light)
                }
            }

            else -> {
                // Values outside 0..7, including negatives, highlight no button. Both night-mode
                // paths are then identical.
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }
        }
    }

    /**
     * Updates only the theme label text. It does not apply a theme.
     */
    private fun loadStatusTheme() {
        val app_theme = findViewById<TextView>(R.id.settsbt_theme)
        val light_mode = resources.getString(R.string.li_lightmode)
        val dark_mode = resources.getString(R.string.li_darkmode)
        // Only 0 shows the light label. Every other value, including unexpected ones, shows the
        // dark label.
        if (apptheme == 0) {
            app_theme.text = light_mode
        } else {
            app_theme.text = dark_mode
        }
    }

    private fun loadStatusBgTheme() {
        val themebg_sw = findViewById<SwitchMaterial>(R.id.settssw_bgtheme)
        // Only exactly 1 checks the switch. Zero, negative or larger values all leave it
        // unchecked.
        if (bgtheme == 1) {
            // As with the other switches, setting isChecked notifies any checked-change listener
            // already attached.
            themebg_sw.isChecked = true
        } else {
            themebg_sw.isChecked = false
        }
    }

    private fun loadTouchFeedback() {
        val sound_sw = findViewById<SwitchMaterial>(R.id.settssw_volume)
        val vibration_sw = findViewById<SwitchMaterial>(R.id.settssw_vibration)
        // Sound and vibration are evaluated separately, and each is on only when its value is
        // exactly 1.
        if (appsound == 1) {
            sound_sw.isChecked = true
        } else {
            sound_sw.isChecked = false
        }
        if (appvibration == 1) {
            vibration_sw.isChecked = true
        } else {
            vibration_sw.isChecked = false
        }
    }

    private fun loadAppSug() {
        val sug_sw = findViewById<SwitchMaterial>(R.id.settssw_sug)
        // evalSug sets the switch label and helper text. This method then sets the checked state.
        // Both read only appsug, so the text and the switch agree for any value.
        evalSug()

        // Assigning isChecked notifies any checked-change listener already set on this switch.
        // Calling this after listeners are attached runs them with the loaded state.
        if (appsug == 1) {
            sug_sw.isChecked = true
        } else {
            sug_sw.isChecked = false
        }
    }

    /**
     * Relabels the suggestion switch and its helper line from appsug without changing the checked
     * state. It can be called on its own to refresh the text.
     */
    private fun evalSug() {
        val sug_sw = findViewById<SwitchMaterial>(R.id.settssw_sug)
        val sug_helper = findViewById<TextView>(R.id.setts_tthelp_sug)
        val sugstateon = resources.getString(R.string.setts_sug_state_on)
        val sugstateoff = resources.getString(R.string.setts_sug_state_off)
        val sugon = resources.getString(R.string.setts_sug_on)
        val sugoff = resources.getString(R.string.setts_sug_off)
        // Only exactly 1 counts as on. Any other value shows the "off" label and helper text.
        if (appsug == 1) {
            sug_sw.text = sugstateon
            sug_helper.text = sugon
        } else {
            sug_sw.text = sugstateoff
            sug_helper.text = sugoff
        }
    }

    /**
     * Each loader writes only its own button, so the call order does not change the result.
     */
    private fun loadAllUnits() {
        loadUnitsModec6()
        loadUnitsModec7()
        loadUnitsModec8()
        loadUnitsModec9()
    }

    /**
     * Shows the selected unit for mode 6 on settsbt_fd_modec6. Only the text changes; the stored
     * value is left alone.
     */
    private fun loadUnitsModec6() {
        val btn = findViewById<TextView>(R.id.settsbt_fd_modec6)
        val unit1 = resources.getString(R.string.li_unit_ml)
        val unit2 = resources.getString(R.string.li_unit_mm3)
        val unit3 = resources.getString(R.string.li_unit_ul)

        // 0 shows li_unit_ml and 1 shows li_unit_mm3. Every other value, including negatives and
        // anything above 2, falls through to li_unit_ul.
        if (units_modec6 == 0) {
            btn.text = unit1
        } else if (units_modec6 == 1) {
            btn.text = unit2
        } else {
            btn.text = unit3
        }
    }

    /**
     * Shows the selected unit for mode 7 on settsbt_fd_modec7. The mapping matches
     * loadUnitsModec6.
     */
    private fun loadUnitsModec7() {
        val btn = findViewById<TextView>(R.id.settsbt_fd_modec7)
        val unit1 = resources.getString(R.string.li_unit_ml)
        val unit2 = resources.getString(R.string.li_unit_mm3)
        val unit3 = resources.getString(R.string.li_unit_ul)

        // Same mapping as units_modec6: 0, then 1, and everything else falls to li_unit_ul.
        if (units_modec7 == 0) {
            btn.text = unit1
        } else if (units_modec7 == 1) {
            btn.text = unit2
        } else {
            btn.text = unit3
        }
    }

}

package com.velvivo.cellcounter

import android.content.res.ColorStateList
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

class ResultsCount1Activity : AppCompatActivity() {
    /**
     * Keyed by theme name, then by role plus "_light" or "_dark". For example, "grey" in dark mode
     * looks up "header_dark" and gets R.color.header_dark_grey. Every role needs both suffixes, or
     * that theme is never applied.
     */
    private val themeResources: Map<String,Map<String,Int>> =
        mapOf(
            "base" to mapOf(
                "header_light" to R.color.header_light_base,"header_dark" to R.color.header_dark_base,
                "background_light" to R.drawable.background_light_base,"background_dark" to R.drawable.background_dark_base,
                "counthead_light" to R.drawable.res_count_head_light_base,"counthead_dark" to R.drawable.res_count_head_dark_base,
                "thumb_light" to R.color.switch_thumb_off_light_base,"thumb_dark" to R.color.switch_thumb_off_dark_base,
                "thumb_active_light" to R.color.switch_thumb_on_light_base,"thumb_active_dark" to R.color.switch_thumb_on_dark_base,
                "track_light" to R.color.switch_track_off_light_base,"track_dark" to R.color.switch_track_off_dark_base,
                "track_active_light" to R.color.switch_track_on_light_base,"track_active_dark" to R.color.switch_track_on_dark_base
            ),
            "grey" to mapOf(
                "header_light" to R.color.header_light_grey,"header_dark" to R.color.header_dark_grey,
                "background_light" to R.drawable.background_light_grey,"background_dark" to R.drawable.background_dark_grey,
                "counthead_light" to R.drawable.res_count_head_light_grey,"counthead_dark" to R.drawable.res_count_head_dark_grey,
                "thumb_light" to R.color.switch_thumb_off_light_grey,"thumb_dark" to R.color.switch_thumb_off_dark_grey,
                "thumb_active_light" to R.color.switch_thumb_on_light_grey,"thumb_active_dark" to R.color.switch_thumb_on_dark_grey,
                "track_light" to R.color.switch_track_off_light_grey,"track_dark" to R.color.switch_track_off_dark_grey,
                "track_active_light" to R.color.switch_track_on_light_grey,"track_active_dark" to R.color.switch_track_on_dark_grey
            ),
            "neon" to mapOf(
                "header_light" to R.color.header_light_neon,"header_dark" to R.color.header_dark_neon,
                "background_light" to R.drawable.background_light_neon,"background_dark" to R.drawable.background_dark_neon,
                "counthead_light" to R.drawable.res_count_head_light_neon,"counthead_dark" to R.drawable.res_count_head_dark_neon,
                "thumb_light" to R.color.switch_thumb_off_light_neon,"thumb_dark" to R.color.switch_thumb_off_dark_neon,
                "thumb_active_light" to R.color.switch_thumb_on_light_neon,"thumb_active_dark" to R.color.switch_thumb_on_dark_neon,
                "track_light" to R.color.switch_track_off_light_neon,"track_dark" to R.color.switch_track_off_dark_neon,
                "track_active_light" to R.color.switch_track_on_light_neon,"track_active_dark" to R.color.switch_track_on_dark_neon
            )
        )

    /**
     * Only the value 1 selects the theme's own header and backgrounds. Any other value uses the
     * plain light or dark ones.
     */
    private var bgtheme = 1

    private fun setColorTheme(colorTheme: String) {
        val header = findViewById<View>(R.id.headerres1)
        val background = findViewById<ConstraintLayout>(R.id.Results1_MainSpace)
        val background1 = findViewById<ScrollView>(R.id.Results1_MainContent)
        // Dark is chosen only when the app-wide default is MODE_NIGHT_YES. Follow-system and every
        // other mode render as light here.
        val darkmode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val mode = if (darkmode) "dark" else "light"
        // An unknown theme name, or any role key missing for this mode, returns before any view is
        // changed. So the screen is never left with part of a theme applied.
        val resources = themeResources[colorTheme] ?: return
        val headerRes = resources["header_$mode"] ?: return
        val backgroundRes = resources["background_$mode"] ?: return
        val countHeadRes = resources["counthead_$mode"] ?: return
        val thumbOffRes = resources["thumb_$mode"] ?: return
        val thumbOnRes = resources["thumb_active_$mode"] ?: return
        val trackOffRes = resources["track_$mode"] ?: return
        val trackOnRes = resources["track_active_$mode"] ?: return

        // bgtheme 1 uses the theme's own backgrounds, otherwise the plain light/dark ones
        if (bgtheme == 1) {
            header.setBackgroundResource(headerRes)
            background.setBackgroundResource(backgroundRes)
            // The outer layout and the scroll view get the same drawable so their backgrounds
            // match.
            background1.setBackgroundResource(backgroundRes)
        }
        else {
            val notbgheader = if (darkmode) R.drawable.header_dark
            else R.drawable.header_light
            val notbgBackline = if (darkmode) R.color.darkbg
            else R.color.white
            header.setBackgroundResource(notbgheader)
            background.setBackgroundResource(notbgBackline)
            background1.setBackgroundResource(notbgBackline)
        }
        // The count heads always take the theme's drawable, whichever background branch ran above.
        btInvert.forEach {
            it.setBackgroundResource(countHeadRes)
        }
            swResults.forEach {
                // Each state set pairs with the color at the same position in the second array.
                // Reordering either array alone changes which color shows for each switch state.
                it.thumbTintList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)
                    ), intArrayOf(
                        ContextCompat.getColor(this, thumbOffRes),
                        ContextCompat.getColor(this, thumbOnRes)
                    )
                )
                it.trackTintList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)
                    ), intArrayOf(
                        ContextCompat.getColor(this, trackOffRes),
                        ContextCompat.getColor(this, trackOnRes)
                    )
                )
            }
    }

    private fun loadTypeCells() {
        // evalEnableCells runs last, after all three type cells have been verified.
        verifyTypeCell1(); verifyTypeCell2(); verifyTypeCell3(); evalEnableCells()
    }

}

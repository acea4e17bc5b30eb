package com.velvivo.cellcounter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Property names use snake_case, so the naming inspection is silenced for the whole class.
 */
@Suppress("PrivatePropertyName")
class ModeCount8Activity : AppCompatActivity() {

    /**
     * Like the other option fields, this stays 0 until startApp copies in the stored value.
     */
    private var appsound = 0
    private var appvibration = 0
    private var appsug = 0

    /* 0 Light, 1 Dark */
    private var apptheme = 0
    /*
    0 Purple
    1 Blue
    2 Green
    3 Pink
    4 Yellow
    5 Orange
    6 Red
    7 Moon
    8 Cerceta
    */
    private var accentcolor = 0
    /* 0 apptheme, 1 accentcolor */
    private var bgtheme = 0
    /*
    1 Square 1 Active
    2 Square 2 Active
    3 Square 3 Active
    4 Square 4 Active
    */
    private var sensor_square = 0
    /*
    0 Destac False
    1 Destac True
    Apply only in Square 1
    */
    private var destac_cells = 0

    /**
     * Counter values for square 1, cells 1 to 9. Squares 2 to 4 follow the same layout.
     */
    private var varelem_sq1_cell1 = 0
    private var varelem_sq1_cell2 = 0
    private var varelem_sq1_cell3 = 0
    private var varelem_sq1_cell4 = 0
    private var varelem_sq1_cell5 = 0
    private var varelem_sq1_cell6 = 0
    private var varelem_sq1_cell7 = 0
    private var varelem_sq1_cell8 = 0
    private var varelem_sq1_cell9 = 0

    private var varelem_sq2_cell1 = 0
    private var varelem_sq2_cell2 = 0
    private var varelem_sq2_cell3 = 0
    private var varelem_sq2_cell4 = 0
    private var varelem_sq2_cell5 = 0
    private var varelem_sq2_cell6 = 0
    private var varelem_sq2_cell7 = 0
    private var varelem_sq2_cell8 = 0
    private var varelem_sq2_cell9 = 0

    private var varelem_sq3_cell1 = 0
    private var varelem_sq3_cell2 = 0
    private var varelem_sq3_cell3 = 0
    private var varelem_sq3_cell4 = 0
    private var varelem_sq3_cell5 = 0
    private var varelem_sq3_cell6 = 0
    private var varelem_sq3_cell7 = 0
    private var varelem_sq3_cell8 = 0
    private var varelem_sq3_cell9 = 0

    private var varelem_sq4_cell1 = 0
    private var varelem_sq4_cell2 = 0
    private var varelem_sq4_cell3 = 0
    private var varelem_sq4_cell4 = 0
    private var varelem_sq4_cell5 = 0
    private var varelem_sq4_cell6 = 0
    private var varelem_sq4_cell7 = 0
    private var varelem_sq4_cell8 = 0
    private var varelem_sq4_cell9 = 0

    /* Saved lock state of this mode */
    private var state_btnlock = 0

    companion object {
        @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
        private fun bindCellViews(
            activity: ModeCount8Activity,
            cell1: TextView, cell2: TextView, cell3: TextView,
            cell4: TextView, cell5: TextView, cell6: TextView,
            cell7: TextView, cell8: TextView, cell9: TextView, activeCell: TextView,
            image1: ImageView, image2: ImageView, image3: ImageView,
            image4: ImageView, image5: ImageView, image6: ImageView,
            image7: ImageView, image8: ImageView, image9: ImageView,
            cl_square8x_cell5: View
        ) {
            // Marks square 4 as the active square. The texts below show the square 4 counters.
            activity.sensor_square = 4

            // Only cells 1 to 6 get counter text here. The "%d" format uses the default locale, so
            // digits follow the user's locale.
            cell1.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell1)
            cell2.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell2)
            cell3.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell3)
            cell4.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell4)
            cell5.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell5)
            cell6.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell6)

            // Runs after the square 4 texts are set and before the highlighted cells are hidden.
            activity.sensorCero()

            //Only available in square 1
            for (square in activity.destacCells) {
                // destac_cells is not consulted here. These views are hidden whatever its value.
                square.visibility = View.GONE
            }

            // Any default other than MODE_NIGHT_YES, including follow-system, takes the light
            // branch.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                cell7.setBackgroundResource(R.drawable.neubauer_dark)
                cell8.setBackgroundResource(R.drawable.neubauer_dark)
                cell9.setBackgroundResource(R.drawable.neubauer_dark)
                // The active cell uses inverted colours. In dark mode it gets dark text on its
                // active background, and in light mode it gets white text.
                activeCell.setBackgroundResource(R.drawable.neubauer_active_dark)
                cell7.setTextColor(Color.parseColor("#FFFFFFFF"))
                cell8.setTextColor(Color.parseColor("#FFFFFFFF"))
                cell9.setTextColor(Color.parseColor("#FFFFFFFF"))
                activeCell.setTextColor(Color.parseColor("#FF404040"))

                image1.setImageResource(R.drawable.neu_a_dark)
                image2.setImageResource(R.drawable.neu_c_dark)
                image3.setImageResource(R.drawable.neu_a_dark)
                image4.setImageResource(R.drawable.neu_d_dark)
                image5.setImageResource(R.drawable.neu_b_dark)
                image6.setImageResource(R.drawable.neu_d_dark)
                image7.setImageResource(R.drawable.neu_a_dark)
                image8.setImageResource(R.drawable.neu_c_dark)
                image9.setImageResource(R.drawable.neu_a_light)

            } else {
                cell7.setBackgroundResource(R.drawable.neubauer_light)
                cell8.setBackgroundResource(R.drawable.neubauer_light)
                cell9.setBackgroundResource(R.drawable.neubauer_light)
                activeCell.setBackgroundResource(R.drawable.neubauer_active_light)
                cell7.setTextColor(Color.parseColor("#FF404040"))
                cell8.setTextColor(Color.parseColor("#FF404040"))
                cell9.setTextColor(Color.parseColor("#FF404040"))
                activeCell.setTextColor(Color.parseColor("#FFFFFFFF"))

                image1.setImageResource(R.drawable.neu_a_light)
                image2.setImageResource(R.drawable.neu_c_light)
                image3.setImageResource(R.drawable.neu_a_light)
                image4.setImageResource(R.drawable.neu_d_light)
                image5.setImageResource(R.drawable.neu_b_light)
                image6.setImageResource(R.drawable.neu_d_light)
                image7.setImageResource(R.drawable.neu_a_light)
                image8.setImageResource(R.drawable.neu_c_light)
                image9.setImageResource(R.drawable.neu_a_dark)
            }

            // Vibration fires only when the setting is exactly 1. Any other value is silent.
            if (activity.appvibration == 1) {
                activity.vibrateOnTinyClick(activity)
            }
        }
    }

    /**
     * Every colour map must hold all ten keys, both light and dark for each role, because
     * setColorTheme gives up silently when any one of them is absent.
     */
    private val themeResources = mapOf(
        "purple" to mapOf(
            "header_light" to R.drawable.header_purple_light,
            "header_dark" to R.drawable.header_purple_dark,
            "background_light" to R.color.bg_purple_light,
            "background_dark" to R.color.bg_purple_dark,
            "counthead_light" to R.drawable.counthead_purple_light,
            "counthead_dark" to R.drawable.counthead_purple_dark,
            "button_light" to R.drawable.eightsquares_purple_light,
            "button_dark" to R.drawable.eightsquares_purple_dark,
            "destac_light" to R.drawable.counthead_destac_purple_light,
            "destac_dark" to R.drawable.counthead_destac_purple_dark
        ),
        "blue" to mapOf(
            "header_light" to R.drawable.header_blue_light,
            "header_dark" to R.drawable.header_blue_dark,
            "background_light" to R.color.bg_blue_light,
            "background_dark" to R.color.bg_blue_dark,
            "counthead_light" to R.drawable.counthead_blue_light,
            "counthead_dark" to R.drawable.counthead_blue_dark,
            "button_light" to R.drawable.eightsquares_blue_light,
            "button_dark" to R.drawable.eightsquares_blue_dark,
            "destac_light" to R.drawable.counthead_destac_blue_light,
            "destac_dark" to R.drawable.counthead_destac_blue_dark
        ),
        "green" to mapOf(
            "header_light" to R.drawable.header_green_light,
            "header_dark" to R.drawable.header_green_dark,
            "background_light" to R.color.bg_green_light,
            "background_dark" to R.color.bg_green_dark,
            "counthead_light" to R.drawable.counthead_green_light,
            "counthead_dark" to R.drawable.counthead_green_dark,
            "button_light" to R.drawable.eightsquares_green_light,
            "button_dark" to R.drawable.eightsquares_green_dark,
            "destac_light" to R.drawable.counthead_destac_green_light,
            "destac_dark" to R.drawable.counthead_destac_green_dark
        ),
        "pink" to mapOf(
            "header_light" to R.drawable.header_pink_light,
            "header_dark" to R.drawable.header_pink_dark,
            "background_light" to R.color.bg_pink_light,
            "background_dark" to R.color.bg_pink_dark,
            "counthead_light" to R.drawable.counthead_pink_light,
            "counthead_dark" to R.drawable.counthead_pink_dark,
            "button_light" to R.drawable.eightsquares_pink_light,
            "button_dark" to R.drawable.eightsquares_pink_dark,
            "destac_light" to R.drawable.counthead_destac_pink_light,
            "destac_dark" to R.drawable.counthead_destac_pink_dark
        ),
        "yellow" to mapOf(
            "header_light" to R.drawable.header_yellow_light,
            "header_dark" to R.drawable.header_yellow_dark,
            "background_light" to R.color.bg_yellow_light,
            "background_dark" to R.color.bg_yellow_dark,
            "counthead_light" to R.drawable.counthead_yellow_light,
            "counthead_dark" to R.drawable.counthead_yellow_dark,
            "button_light" to R.drawable.eightsquares_yellow_light,
            "button_dark" to R.drawable.eightsquares_yellow_dark,
            "destac_light" to R.drawable.counthead_destac_yellow_light,
            "destac_dark" to R.drawable.counthead_destac_yellow_dark
        ),
        "orange" to mapOf(
            "header_light" to R.drawable.header_orange_light,
            "header_dark" to R.drawable.header_orange_dark,
            "background_light" to R.color.bg_orange_light,
            "background_dark" to R.color.bg_orange_dark,
            "counthead_light" to R.drawable.counthead_orange_light,
            "counthead_dark" to R.drawable.counthead_orange_dark,
            "button_light" to R.drawable.eightsquares_orange_light,
            "button_dark" to R.drawable.eightsquares_orange_dark,
            "destac_light" to R.drawable.counthead_destac_orange_light,
            "destac_dark" to R.drawable.counthead_destac_orange_dark
        ),
        "red" to mapOf(
            "header_light" to R.drawable.header_red_light,
            "header_dark" to R.drawable.header_red_dark,
            "background_light" to R.color.bg_red_light,
            "background_dark" to R.color.bg_red_dark,
            "counthead_light" to R.drawable.counthead_red_light,
            "counthead_dark" to R.drawable.counthead_red_dark,
            "button_light" to R.drawable.eightsquares_red_light,
            "button_dark" to R.drawable.eightsquares_red_dark,
            "destac_light" to R.drawable.counthead_destac_red_light,
            "destac_dark" to R.drawable.counthead_destac_red_dark
        ),
        "moon" to mapOf(
            "header_light" to R.drawable.header_moon_light,
            "header_dark" to R.drawable.header_moon_dark,
            "background_light" to R.color.bg_moon_light,
            "background_dark" to R.color.bg_moon_dark,
            "counthead_light" to R.drawable.counthead_moon_light,
            "counthead_dark" to R.drawable.counthead_moon_dark,
            "button_light" to R.drawable.eightsquares_moon_light,
            "button_dark" to R.drawable.eightsquares_moon_dark,
            "destac_light" to R.drawable.counthead_destac_moon_light,
            "destac_dark" to R.drawable.counthead_destac_moon_dark
        ),
        "cerceta" to mapOf(
            "header_light" to R.drawable.header_cerceta_light,
            "header_dark" to R.drawable.header_cerceta_dark,
            "background_light" to R.color.bg_cerceta_light,
            "background_dark" to R.color.bg_cerceta_dark,
            "counthead_light" to R.drawable.counthead_cerceta_light,
            "counthead_dark" to R.drawable.counthead_cerceta_dark,
            "button_light" to R.drawable.eightsquares_cerceta_light,
            "button_dark" to R.drawable.eightsquares_cerceta_dark,
            "destac_light" to R.drawable.counthead_destac_cerceta_light,
            "destac_dark" to R.drawable.counthead_destac_cerceta_dark
        )
    )

    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    private fun initMobileAds() {
        // getAndSet(true) returns the old value, so only the first call initializes MobileAds and
        // loads an ad. Later calls return at once. The flag belongs to this activity instance, so
        // a new instance runs the setup again.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        } else {
            MobileAds.initialize(this@ModeCount8Activity) {}
            // The ad view is looked up only on this first call, so the layout holding adView8 must
            // already be set.
            mAdView = findViewById(R.id.adView8)
            val adRequest: AdRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }
    }

    /**
     * Loads every option and counter from the stored preferences. No range checks are made here.
     * Out-of-range accent colours fall back to purple later, and any non-zero theme value is
     * treated as dark.
     */
    private fun startApp() {

        /* Options */
        val apptheme = InitPrefs.prefs.obtenerTema()
        // Expected range is 0 to 8, as listed for accentcolor above.
        val accentcolor = InitPrefs.prefs.obtenerAccentColor()
        // 1 uses the accent colour for the backgrounds. Other values give neutral backgrounds.
        val bgtheme = InitPrefs.prefs.obtenerBgTheme()
        val appsound = InitPrefs.prefs.obtenerSound()
        val appvibration = InitPrefs.prefs.obtenerVibration()
        val appsug = InitPrefs.prefs.obtenerSugActive()
        val destac_cells = InitPrefs.prefs.obtenerDestacCells()

        val varelem_sq1_cell1 = InitPrefs.prefs.obtenerCgSq1Cell1()
        val varelem_sq1_cell2 = InitPrefs.prefs.obtenerCgSq1Cell2()
        val varelem_sq1_cell3 = InitPrefs.prefs.obtenerCgSq1Cell3()
        val varelem_sq1_cell4 = InitPrefs.prefs.obtenerCgSq1Cell4()
        val varelem_sq1_cell5 = InitPrefs.prefs.obtenerCgSq1Cell5()
        val varelem_sq1_cell6 = InitPrefs.prefs.obtenerCgSq1Cell6()
        val varelem_sq1_cell7 = InitPrefs.prefs.obtenerCgSq1Cell7()
        val varelem_sq1_cell8 = InitPrefs.prefs.obtenerCgSq1Cell8()
        val varelem_sq1_cell9 = InitPrefs.prefs.obtenerCgSq1Cell9()

        val varelem_sq2_cell1 = InitPrefs.prefs.obtenerCgSq2Cell1()
        val varelem_sq2_cell2 = InitPrefs.prefs.obtenerCgSq2Cell2()
        val varelem_sq2_cell3 = InitPrefs.prefs.obtenerCgSq2Cell3()
        val varelem_sq2_cell4 = InitPrefs.prefs.obtenerCgSq2Cell4()
        val varelem_sq2_cell5 = InitPrefs.prefs.obtenerCgSq2Cell5()
        val varelem_sq2_cell6 = InitPrefs.prefs.obtenerCgSq2Cell6()
        val varelem_sq2_cell7 = InitPrefs.prefs.obtenerCgSq2Cell7()
        val varelem_sq2_cell8 = InitPrefs.prefs.obtenerCgSq2Cell8()
        val varelem_sq2_cell9 = InitPrefs.prefs.obtenerCgSq2Cell9()

        val varelem_sq3_cell1 = InitPrefs.prefs.obtenerCgSq3Cell1()
        val varelem_sq3_cell2 = InitPrefs.prefs.obtenerCgSq3Cell2()
        val varelem_sq3_cell3 = InitPrefs.prefs.obtenerCgSq3Cell3()
        val varelem_sq3_cell4 = InitPrefs.prefs.obtenerCgSq3Cell4()
        val varelem_sq3_cell5 = InitPrefs.prefs.obtenerCgSq3Cell5()
        val varelem_sq3_cell6 = InitPrefs.prefs.obtenerCgSq3Cell6()
        val varelem_sq3_cell7 = InitPrefs.prefs.obtenerCgSq3Cell7()
        val varelem_sq3_cell8 = InitPrefs.prefs.obtenerCgSq3Cell8()
        val varelem_sq3_cell9 = InitPrefs.prefs.obtenerCgSq3Cell9()

        val varelem_sq4_cell1 = InitPrefs.prefs.obtenerCgSq4Cell1()
        val varelem_sq4_cell2 = InitPrefs.prefs.obtenerCgSq4Cell2()
        val varelem_sq4_cell3 = InitPrefs.prefs.obtenerCgSq4Cell3()
        val varelem_sq4_cell4 = InitPrefs.prefs.obtenerCgSq4Cell4()
        val varelem_sq4_cell5 = InitPrefs.prefs.obtenerCgSq4Cell5()
        val varelem_sq4_cell6 = InitPrefs.prefs.obtenerCgSq4Cell6()
        val varelem_sq4_cell7 = InitPrefs.prefs.obtenerCgSq4Cell7()
        val varelem_sq4_cell8 = InitPrefs.prefs.obtenerCgSq4Cell8()
        val varelem_sq4_cell9 = InitPrefs.prefs.obtenerCgSq4Cell9()

        // This lock state is stored per mode, so it reads the key for this mode only.
        val state_btnlock = InitPrefs.prefs.obtenerStateLockModec8()

        // All preferences are read into locals before any field is assigned, so if a read throws,
        // none of the fields are changed.
        this.apptheme = apptheme
        this.accentcolor = accentcolor
        this.bgtheme = bgtheme
        this.appsound = appsound
        this.appvibration = appvibration
        this.appsug = appsug
        this.destac_cells = destac_cells

        this.varelem_sq1_cell1 = varelem_sq1_cell1
        this.varelem_sq1_cell2 = varelem_sq1_cell2
        this.varelem_sq1_cell3 = varelem_sq1_cell3
        this.varelem_sq1_cell4 = varelem_sq1_cell4
        this.varelem_sq1_cell5 = varelem_sq1_cell5
        this.varelem_sq1_cell6 = varelem_sq1_cell6
        this.varelem_sq1_cell7 = varelem_sq1_cell7
        this.varelem_sq1_cell8 = varelem_sq1_cell8
        this.varelem_sq1_cell9 = varelem_sq1_cell9

        this.varelem_sq2_cell1 = varelem_sq2_cell1
        this.varelem_sq2_cell2 = varelem_sq2_cell2
        this.varelem_sq2_cell3 = varelem_sq2_cell3
        this.varelem_sq2_cell4 = varelem_sq2_cell4
        this.varelem_sq2_cell5 = varelem_sq2_cell5
        this.varelem_sq2_cell6 = varelem_sq2_cell6
        this.varelem_sq2_cell7 = varelem_sq2_cell7
        this.varelem_sq2_cell8 = varelem_sq2_cell8
        this.varelem_sq2_cell9 = varelem_sq2_cell9

        this.varelem_sq3_cell1 = varelem_sq3_cell1
        this.varelem_sq3_cell2 = varelem_sq3_cell2
        this.varelem_sq3_cell3 = varelem_sq3_cell3
        this.varelem_sq3_cell4 = varelem_sq3_cell4
        this.varelem_sq3_cell5 = varelem_sq3_cell5
        this.varelem_sq3_cell6 = varelem_sq3_cell6
        this.varelem_sq3_cell7 = varelem_sq3_cell7
        this.varelem_sq3_cell8 = varelem_sq3_cell8
        this.varelem_sq3_cell9 = varelem_sq3_cell9

        this.varelem_sq4_cell1 = varelem_sq4_cell1
        this.varelem_sq4_cell2 = varelem_sq4_cell2
        this.varelem_sq4_cell3 = varelem_sq4_cell3
        this.varelem_sq4_cell4 = varelem_sq4_cell4
        this.varelem_sq4_cell5 = varelem_sq4_cell5
        this.varelem_sq4_cell6 = varelem_sq4_cell6
        this.varelem_sq4_cell7 = varelem_sq4_cell7
        this.varelem_sq4_cell8 = varelem_sq4_cell8
        this.varelem_sq4_cell9 = varelem_sq4_cell9

        this.state_btnlock = state_btnlock
    }

    private fun loadTheme() {
        // Only 0 selects light. Every other stored value, not just 1, gives dark mode.
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            // The new default mode is applied to this activity's delegate at once, not only to
            // activities created later.
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    private fun setActionBarColor() {
        // Only a bgtheme of exactly 1 gives an accent-coloured action bar. Any other value uses
        // the plain app style.
        if (bgtheme == 1) {
            when (accentcolor) {
                0 -> setTheme(R.style.ActionbarPurple)
                1 -> setTheme(R.style.ActionbarBlue)
                2 -> setTheme(R.style.ActionbarGreen)
                3 -> setTheme(R.style.ActionbarPink)
                4 -> setTheme(R.style.ActionbarYellow)
                5 -> setTheme(R.style.ActionbarOrange)
                6 -> setTheme(R.style.ActionbarRed)
                7 -> setTheme(R.style.ActionbarMoon)
                // Indices follow the accentcolor list at the top of the class. Anything outside 0
                // to 8 falls back to purple.
                8 -> setTheme(R.style.ActionbarCerceta)
                else -> setTheme(R.style.ActionbarPurple)
            }
        } else {
            // setTheme affects only views inflated after it, so this must run before the layout is
            // set.
            setTheme(R.style.CellCounter)
        }
    }

    private fun initChangeColor() {
        // The index to name mapping must match both the accentcolor list and the keys of
        // themeResources. Values outside 0 to 8 use purple.
        when (accentcolor) {
            0 -> setColorTheme("purple")
            1 -> setColorTheme("blue")
            2 -> setColorTheme("green")
            3 -> setColorTheme("pink")
            4 -> setColorTheme("yellow")
            5 -> setColorTheme("orange")
            6 -> setColorTheme("red")
            7 -> setColorTheme("moon")
            8 -> setColorTheme("cerceta")
            else -> setColorTheme("purple")
        }
    }

    private fun setColorTheme(themeName: String) {
        val counthead_modec8 = findViewById<TextView>(R.id.counthead_modec8)
        val headerLayout = findViewById<View>(R.id.headermodec8)
        val mainSpace = findViewById<ConstraintLayout>(R.id.ModeCount8_MainSpace)
        val mainContent = findViewById<ScrollView>(R.id.ModeCount8_MainContent)

        // Night mode is read from the global AppCompatDelegate default, not from apptheme, so
        // loadTheme must have run first or the light/dark resources will not match the chosen
        // theme.
        val isDark = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val suffix = if (isDark) "dark" else "light"

        // An unknown theme name returns before any view is touched. Keys here must match
        // themeResources exactly, for example "pink".
        val theme = themeResources[themeName] ?: return

        // The key is the role plus the night suffix. For example, accentcolor 3 in dark mode gives
        // "pink" and then "header_dark", which is R.drawable.header_pink_dark. If any of the five
        // keys is missing, nothing is applied.
        val headerResource = theme["header_$suffix"] ?: return
        val backgroundResource = theme["background_$suffix"] ?: return
        // The count header resource is applied regardless of bgtheme.
        val countheadResource = theme["counthead_$suffix"] ?: return
        val squaresResource = theme["button_$suffix"] ?: return
        val cellsResource = theme["destac_$suffix"] ?: return

        // With bgtheme 1, the header and both backgrounds take the accent colour. Otherwise they
        // use neutral resources chosen only by night mode.
        if (bgtheme == 1) {
            headerLayout.setBackgroundResource(headerResource)
            mainSpace.setBackgroundResource(backgroundResource)
            // The main space and the scroll content get the same background, so no seam shows
            // between them.
            mainContent.setBackgroundResource(backgroundResource)
        } else {
            // The header follows night mode only, not the accent colour.
            val headerId = if (isDark) R.drawable.header_dark else R.drawable.header_light
            // These neutral resources do not depend on accentcolor.
            val bgColor = if (isDark) R.color.darkbg else R.color.white

            headerLayout.setBackgroundResource(headerId)
            mainSpace.setBackgroundResource(bgColor)
            mainContent.setBackgroundResource(bgColor)
        }

        // The count header keeps its accent colour whatever bgtheme is.
        counthead_modec8.setBackgroundResource(countheadResource)

        // The square buttons keep the accent colour whatever bgtheme is.
        btCells.forEach { it.setBackgroundResource(squaresResource) }
        // Highlighted cells get the accent colour even when they are hidden, so they are already
        // styled if they are shown again.
        destacCells.forEach { it.setBackgroundResource(cellsResource) }
    }
}

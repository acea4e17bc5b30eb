package com.velvivo.cellcounter

import android.content.res.ColorStateList
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * Settings screen. Each preference is cached in a field by startApp and the screen is repainted
 * from those fields, so a field changed without its matching save call is overwritten from
 * InitPrefs the next time startApp runs.
 */
class SettingsActivity : AppCompatActivity() {

    // Tema y sonido
    private var apptheme = 0        // 0=light, otro=dark
    private var bgtheme = 0         // 0=blanco, 1=colores
    private var accentcolor = 0     // 0=purple, 1=blue, 2=green, 3=pink, 4=yellow, 5=orange, 6=red, 7=moon, 8=cerceta
    private var appsound = 0
    private var appvibration = 0
    private var appsug = 0

    // Modos de funcionamiento
    private var nummax_modec1 = 0
    private var nummax_modec2 = 0
    private var nummax_modec3 = 0
    private var nummax_modec4 = 0
    private var nummax_modec5 = 0
    private var nummax_modec10 = 0

    // Apariencia de los botones
    private var typecell1 = 0
    private var typecell2 = 0
    private var typecell3 = 0
    private var typeicon4 = 0
    private var typeicon5 = 0
    private var typeicon6 = 0

    // Modo Vial Reader
    private var units_modec6 = 0
    private var units_modec7 = 0
    private var units_modec8 = 0
    private var units_modec9 = 0
    private var fd_modec6 = 0
    private var fd_modec7 = 0
    private var fd_modec8 = 0
    private var factor_modec9 = 0
    private var factor_modec9_custom = 0

    // Novedades y soporte
    private var novedadvar = 0
    private var ratecount: Int = 0
    private var rateactive: Int = 0

    /**
     * Palette table keyed by the names initChangeColor passes. Every palette must define all
     * sixteen keys (eight roles for light and for dark), because setColorTheme repaints nothing
     * when one is absent. Thumb and track inactive colours are shared by all palettes; the active
     * colours and the header, background and button drawables vary.
     */
    private val themeResources = mapOf(
        "blue" to mapOf(
            "header_light" to R.drawable.header_light_blue,
            "background_light" to R.color.backlight_blue,
            "button_light" to R.drawable.selector_primary_blue,
            "invert_light" to R.drawable.selector_bt_light_main_blue,
            "thumb_light" to R.color.thumbtint_light,
            "thumb_active_light" to R.color.primary_blue,
            "track_light" to R.color.trackt_light,
            "track_active_light" to R.color.primary_blue,
            "header_dark" to R.drawable.header_dark_blue,
            "background_dark" to R.color.backdark_blue,
            "button_dark" to R.drawable.selector_primary_blue,
            "invert_dark" to R.drawable.selector_bt_dark_main_blue,
            "thumb_dark" to R.color.thumbtint_dark,
            "thumb_active_dark" to R.color.primary_blue,
            "track_dark" to R.color.trackt_dark,
            "track_active_dark" to R.color.primary_blue
        ),
        "purple" to mapOf(
            "header_light" to R.drawable.header_light_purple,
            "background_light" to R.color.backlight_purple,
            "button_light" to R.drawable.selector_primary_purple,
            "invert_light" to R.drawable.selector_bt_light_main_purple,
            "thumb_light" to R.color.thumbtint_light,
            "thumb_active_light" to R.color.primary_purple,
            "track_light" to R.color.trackt_light,
            "track_active_light" to R.color.primary_purple,
            "header_dark" to R.drawable.header_dark_purple,
            "background_dark" to R.color.backdark_purple,
            "button_dark" to R.drawable.selector_primary_purple,
            "invert_dark" to R.drawable.selector_bt_dark_main_purple,
            "thumb_dark" to R.color.thumbtint_dark,
            "thumb_active_dark" to R.color.primary_purple,
            "track_dark" to R.color.trackt_dark,
            "track_active_dark" to R.color.primary_purple
        ),
        "green" to mapOf(
            "header_light" to R.drawable.header_light_green,
            "background_light" to R.color.backlight_green,
            "button_light" to R.drawable.selector_primary_green,
            "invert_light" to R.drawable.selector_bt_light_main_green,
            "thumb_light" to R.color.thumbtint_light,
            "thumb_active_light" to R.color.primary_green,
            "track_light" to R.color.trackt_light,
            "track_active_light" to R.color.primary_green,
            "header_dark" to R.drawable.header_dark_green,
            "background_dark" to R.color.backdark_green,
            "button_dark" to R.drawable.selector_primary_green,
            "invert_dark" to R.drawable.selector_bt_dark_main_green,
            "thumb_dark" to R.color.thumbtint_dark,
            "thumb_active_dark" to R.color.primary_green,
            "track_dark" to R.color.trackt_dark,
            "track_active_dark" to R.color.primary_green
        ),
        "pink" to mapOf(
            "header_light" to R.drawable.header_light_pink,
            "background_light" to R.color.backlight_pink,
            "button_light" to R.drawable.selector_primary_pink,
            "invert_light" to R.drawable.selector_bt_light_main_pink,
            "thumb_light" to R.color.thumbtint_light,
            "thumb_active_light" to R.color.primary_pink,
            "track_light" to R.color.trackt_light,
            "track_active_light" to R.color.primary_pink,
            "header_dark" to R.drawable.header_dark_pink,
            "background_dark" to R.color.backdark_pink,
            "button_dark" to R.drawable.selector_primary_pink,
            "invert_dark" to R.drawable.selector_bt_dark_main_pink,
            "thumb_dark" to R.color.thumbtint_dark,
            "thumb_active_dark" to R.color.primary_pink,
            "track_dark" to R.color.trackt_dark,
            "track_active_dark" to R.color.primary_pink
        ),
        "yellow" to mapOf(
            "header_light" to R.drawable.header_light_yellow,
            "background_light" to R.color.backlight_yellow,
            "button_light" to R.drawable.selector_primary_yellow,
            "invert_light" to R.drawable.selector_bt_light_main_yellow,
            "thumb_light" to R.color.thumbtint_light,
            "thumb_active_light" to R.color.primary_yellow,
            "track_light" to R.color.trackt_light,
            "track_active_light" to R.color.primary_yellow,
            "header_dark" to R.drawable.header_dark_yellow,
            "background_dark" to R.color.backdark_yellow,
            "button_dark" to R.drawable.selector_primary_yellow,
            "invert_dark" to R.drawable.selector_bt_dark_main_yellow,
            "thumb_dark" to R.color.thumbtint_dark,
            "thumb_active_dark" to R.color.primary_yellow,
            "track_dark" to R.color.trackt_dark,
            "track_active_dark" to R.color.primary_yellow
        ),
        "orange" to mapOf(
            "header_light" to R.drawable.header_light_orange,
            "background_light" to R.color.backlight_orange,
            "button_light" to R.drawable.selector_primary_orange,
            "invert_light" to R.drawable.selector_bt_light_main_orange,
            "thumb_light" to R.color.thumbtint_light,
            "thumb_active_light" to R.color.primary_orange,
            "track_light" to R.color.trackt_light,
            "track_active_light" to R.color.primary_orange,
            "header_dark" to R.drawable.header_dark_orange,
            "background_dark" to R.color.backdark_orange,
            "button_dark" to R.drawable.selector_primary_orange,
            "invert_dark" to R.drawable.selector_bt_dark_main_orange,
            "thumb_dark" to R.color.thumbtint_dark,
            "thumb_active_dark" to R.color.primary_orange,
            "track_dark" to R.color.trackt_dark,
            "track_active_dark" to R.color.primary_orange
        ),
        "red" to mapOf(
            "header_light" to R.drawable.header_light_red,
            "background_light" to R.color.backlight_red,
            "button_light" to R.drawable.selector_primary_red,
            "invert_light" to R.drawable.selector_bt_light_main_red,
            "thumb_light" to R.color.thumbtint_light,
            "thumb_active_light" to R.color.primary_red,
            "track_light" to R.color.trackt_light,
            "track_active_light" to R.color.primary_red,
            "header_dark" to R.drawable.header_dark_red,
            "background_dark" to R.color.backdark_red,
            "button_dark" to R.drawable.selector_primary_red,
            "invert_dark" to R.drawable.selector_bt_dark_main_red,
            "thumb_dark" to R.color.thumbtint_dark,
            "thumb_active_dark" to R.color.primary_red,
            "track_dark" to R.color.trackt_dark,
            "track_active_dark" to R.color.primary_red
        ),
        "moon" to mapOf(
            "header_light" to R.drawable.header_light_moon,
            "background_light" to R.color.backlight_moon,
            "button_light" to R.drawable.selector_primary_moon_light,
            "invert_light" to R.drawable.selector_bt_light_main_moon,
            "thumb_light" to R.color.thumbtint_light,
            "thumb_active_light" to R.color.primary_moon,
            "track_light" to R.color.trackt_light,
            "track_active_light" to R.color.primary_moon,
            "header_dark" to R.drawable.header_dark_moon,
            "background_dark" to R.color.backdark_moon,
            "button_dark" to R.drawable.selector_primary_moon,
            "invert_dark" to R.drawable.selector_bt_dark_main_moon,
            "thumb_dark" to R.color.thumbtint_dark,
            "thumb_active_dark" to R.color.primary_moon,
            "track_dark" to R.color.trackt_dark,
            "track_active_dark" to R.color.primary_moon
        ),

        "cerceta" to mapOf(
            "header_light" to R.drawable.header_light_cerceta,
            "background_light" to R.color.backlight_cerceta,
            "button_light" to R.drawable.selector_primary_cerceta,
            "invert_light" to R.drawable.selector_bt_light_main_cerceta,
            "thumb_light" to R.color.thumbtint_light,
            "thumb_active_light" to R.color.primary_cerceta,
            "track_light" to R.color.trackt_light,
            "track_active_light" to R.color.primary_cerceta,
            "header_dark" to R.drawable.header_dark_cerceta,
            "background_dark" to R.color.backdark_cerceta,
            "button_dark" to R.drawable.selector_primary_cerceta,
            "invert_dark" to R.drawable.selector_bt_dark_main_cerceta,
            "thumb_dark" to R.color.thumbtint_dark,
            "thumb_active_dark" to R.color.primary_cerceta,
            "track_dark" to R.color.trackt_dark,
            "track_active_dark" to R.color.primary_cerceta
        )
    )

    // Cambia entre fondo blanco y fondo de colores, lo guarda y repinta
    private fun onBgThemeSwitched(material: SwitchMaterial) {
        // Each branch stores the new value before repainting, so the saved preference and the
        // screen stay in step. setColorTheme reads bgtheme from the field, which is why the field
        // is set first.
        if (material.isChecked) {
            bgtheme = 1
            InitPrefs.prefs.saveBgTheme(bgtheme)
            initChangeColor()
        } else {
            bgtheme = 0
            InitPrefs.prefs.saveBgTheme(bgtheme)
            initChangeColor()
        }
    }

    /**
     * Fills every cached field from InitPrefs. It has to run before loadTheme, setActionBarColor
     * or initChangeColor, which read apptheme, bgtheme and accentcolor and would otherwise see the
     * initial 0 values (light, white background, purple).
     */
    private fun startApp() {
        apptheme = InitPrefs.prefs.obtenerTema()
        accentcolor = InitPrefs.prefs.obtenerAccentColor()
        bgtheme = InitPrefs.prefs.obtenerBgTheme()
        appsound = InitPrefs.prefs.obtenerSound()
        appvibration = InitPrefs.prefs.obtenerVibration()
        appsug = InitPrefs.prefs.obtenerSugActive()
        nummax_modec1 = InitPrefs.prefs.obtenerNummaxModec1()
        nummax_modec2 = InitPrefs.prefs.obtenerNummaxModec2()
        nummax_modec3 = InitPrefs.prefs.obtenerNummaxModec3()
        nummax_modec4 = InitPrefs.prefs.obtenerNummaxModec4()
        nummax_modec5 = InitPrefs.prefs.obtenerNummaxModec5()
        nummax_modec10 = InitPrefs.prefs.obtenerNummaxModec10()
        typecell1 = InitPrefs.prefs.obtenerC1type()
        typecell2 = InitPrefs.prefs.obtenerC2type()
        typecell3 = InitPrefs.prefs.obtenerC3type()
        typeicon4 = InitPrefs.prefs.obtenerTypeIconModec4()
        typeicon5 = InitPrefs.prefs.obtenerTypeIconModec5()
        typeicon6 = InitPrefs.prefs.obtenerTypeIconModec6()
        units_modec6 = InitPrefs.prefs.obtenerUnitsModec6()
        units_modec7 = InitPrefs.prefs.obtenerUnitsModec7()
        units_modec8 = InitPrefs.prefs.obtenerUnitsModec8()
        units_modec9 = InitPrefs.prefs.obtenerUnitsModec9()
        fd_modec6 = InitPrefs.prefs.obtenerFdModec6()
        fd_modec7 = InitPrefs.prefs.obtenerFdModec7()
        fd_modec8 = InitPrefs.prefs.obtenerFdModec8()
        factor_modec9 = InitPrefs.prefs.obtenerFactorModec9()
        factor_modec9_custom = InitPrefs.prefs.obtenerFactorModec9Custom()
        novedadvar = InitPrefs.prefs.obtenerNovedadCc()
        rateactive = InitPrefs.prefs.obtenerRateActive()
        ratecount = InitPrefs.prefs.obtenerRateCount()
    }


    private fun loadTheme() {
        // 0 selects light; any other value, negatives included, selects dark. Nothing here ever
        // picks the follow-system mode.
        when (apptheme) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        // Applies the night mode to this activity right away, which can recreate it when the mode
        // changed.
        delegate.applyDayNight()
    }

    private fun setActionBarColor() {
        // The accent-coloured action bar is used only with the coloured background (bgtheme 1).
        // Any other bgtheme value gets the plain CellCounter style.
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
                8 -> setTheme(R.style.ActionbarCerceta)
                else -> setTheme(R.style.ActionbarPurple)
            }
        } else {
            // setTheme affects only views inflated afterwards, so this has to be called before the
            // layout is set.
            setTheme(R.style.CellCounter)
        }
    }

    // Cambia la paleta segun color base (purple, blue, etc)
    private fun initChangeColor() {
        // Index order must match the accentcolor field comment and the Actionbar styles in
        // setActionBarColor; for example 8 maps to "cerceta" here and to ActionbarCerceta there.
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

    private fun setColorTheme(colorName: String) {
        val headerView = findViewById<View>(R.id.headersetts)
        val mainSpace = findViewById<ConstraintLayout>(R.id.Setts_MainSpace)
        val mainContent = findViewById<ScrollView>(R.id.Setts_MainContent)
        val factorGroup = findViewById<RadioGroup>(R.id.radioGroup_factor_modec9)
        // Dark is read from the process-wide default night mode, not from the current
        // configuration. loadTheme only ever sets NO or YES, so after it runs this agrees with
        // apptheme; any other default mode is treated as light.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val mode = if (isDarkMode) "dark" else "light"
        // An unknown palette name or any missing key returns before a single view is touched, so
        // the screen keeps whatever colours it had.
        val colors = themeResources[colorName] ?: return
        val headerRes = colors["header_$mode"] ?: return
        val bgRes = colors["background_$mode"] ?: return
        val btnRes = colors["button_$mode"] ?: return
        val invertRes = colors["invert_$mode"] ?: return
        val thumbR = colors["thumb_$mode"] ?: return
        val thumbA = colors["thumb_active_$mode"] ?: return
        val trackI = colors["track_$mode"] ?: return
        val trackA = colors["track_active_$mode"] ?: return
        // HEADER + BACKGROUND
        if (bgtheme == 1) {
            // Only bgtheme 1 paints the header and both backgrounds from the palette.
            headerView.setBackgroundResource(headerRes)
            mainSpace.setBackgroundResource(bgRes)
            mainContent.setBackgroundResource(bgRes)
        } else {
            // Any other bgtheme value uses the neutral header and a white or dark background
            // whatever the accent colour; the buttons, switches and radio buttons below still take
            // the accent.
            val bgDarkMode = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
            val bgWhiteMode = if (isDarkMode) R.color.darkbg else R.color.white
            headerView.setBackgroundResource(bgDarkMode)
            mainSpace.setBackgroundResource(bgWhiteMode)
            mainContent.setBackgroundResource(bgWhiteMode)
        }
        // Botones "invert"
        getBtInvert().forEach { it.setBackgroundResource(invertRes) }
        // Botones de colores
        getBtCells().forEach { it.setBackgroundResource(btnRes) }
        // Switches
        getSwSetts().forEach { sw ->
            val thumbStates = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            // ColorStateList uses the first state set that matches, so colours pair with
            // thumbStates by position: the first colour applies while checked, the second while
            // unchecked.
            val thumbColors = intArrayOf(ContextCompat.getColor(this, thumbR), ContextCompat.getColor(this, thumbA))
            sw.thumbTintList = ColorStateList(thumbStates, thumbColors)

            val trackStates = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            // Same positional pairing as the thumb list: first colour for checked, second for
            // unchecked.
            val trackColors = intArrayOf(ContextCompat.getColor(this, trackI), ContextCompat.getColor(this, trackA))
            sw.trackTintList = ColorStateList(trackStates, trackColors)
        }
        // RadioButtons
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
            intArrayOf(ContextCompat.getColor(this, trackI), ContextCompat.getColor(this, trackI))
        )
        // Both states share trackI, so radio buttons keep one tint whether checked or not.
        // Children that are not RadioButton are skipped by the safe cast.
        for (i in 0 until factorGroup.childCount) {
            (factorGroup.getChildAt(i) as? RadioButton)?.buttonTintList = colorStateList
        }
    }
}

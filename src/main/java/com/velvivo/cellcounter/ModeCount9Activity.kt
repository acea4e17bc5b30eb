/*
 * Counts cells of one type over ten fields, one field on screen at a time, and turns the ten
 * counts into a concentration. onCreate reads the stored counts and settings from InitPrefs.prefs,
 * sets night mode and the theme, inflates the layout, tints the views and then wires taps, long
 * presses and hardware keys. Each count change is routed by the field index current_camp: add56,
 * res56 and resetCurrentCount write the matching num_plaq_campN field, save it, refresh the shown
 * number and call changeTotal. backCampo, nextCampo and the field popup move current_camp and
 * redraw the progress bar and navigation buttons. The erase control is a two-tap, lockable switch
 * driven by sensor_lock and sensor_modec9, and sounds come from a SoundPool that exists from
 * onCreate until onDestroy.
 */
package com.velvivo.cellcounter

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.NumberFormat
import java.util.Locale
import kotlin.random.Random

/**
 * Muestra una interfaz para contar células en 10 campos.
 */
class ModeCount9Activity: AppCompatActivity() {
    /**
     * Set to 1 when the erase control is locked. While it is 1, a tap on the erase text only shows
     * a toast, and sensorCero draws the lock icon instead of the delete icon.
     */
    var sensor_lock = 0
    /**
     * Arms the two-tap erase. The first unlocked tap sets it to 1 through sensorUno and the second
     * tap erases the current field. Every count change and field move calls sensorCero, which sets
     * it back to 0, so the next tap starts over from the first step.
     */
    var sensor_modec9 = 0
    /**
     * Saved copy of the lock state. startApp reads it from prefs, loadStateBtnLock applies it at
     * startup, and verifyBtnLocked writes it back each time sensor_lock flips, keeping the two
     * values equal.
     */
    var state_btnlock = 0
    /**
     * Index of the field on screen. Values 0 to 9 map to num_plaq_camp1 through num_plaq_camp10.
     * Index 10 is set only by nextCampo when moving on from index 9; it also maps to
     * num_plaq_camp10, with next hidden and reset shown. The index is not read from prefs, so each
     * new instance starts on field one.
     */
    var current_camp = 0
    /**
     * The ten per-field counts. startApp loads each one from prefs, and every method that changes
     * a count saves the new value straight away, so the counts survive the activity being
     * recreated. changeTotal always sums all ten.
     */
    var num_plaq_camp1 = 0
    var num_plaq_camp2 = 0
    var num_plaq_camp3 = 0
    var num_plaq_camp4 = 0
    var num_plaq_camp5 = 0
    var num_plaq_camp6 = 0
    var num_plaq_camp7 = 0
    var num_plaq_camp8 = 0
    var num_plaq_camp9 = 0
    var num_plaq_camp10 = 0
    /**
     * 0 makes changeTotal use the fixed multiplier 20000. Any other value makes it use
     * factor_modec9_custom.
     */
    var factor_modec9 = 0
    /**
     * loadTheme applies light mode when this is 0 and night mode for any other value.
     */
    var apptheme = 0
    /**
     * Accent index. Values 0 to 8 pick the palette in setActionBarColor, initChangeColor and
     * sensorUno, and every other value falls back to the purple resources.
     */
    var accentcolor = 0
    /**
     * When 1, the header and both backgrounds take the accent palette and the action bar takes an
     * accent style. Any other value gives the neutral header, a plain background and the base
     * CellCounter style.
     */
    var bgtheme = 0
    /**
     * Sound and vibration feedback run only when their flag is exactly 1. loadAppSug hides the
     * tips line only when appsug is 0.
     */
    var appsound = 1
    var appvibration = 1
    var appsug = 1
    var destac_cells = 1
    /**
     * Multiplier for the average count when factor_modec9 is not 0. startApp replaces this
     * starting value with the stored one before changeTotal is first called.
     */
    var factor_modec9_custom = 15000
    /**
     * Unit choice in changeTotal. 0 multiplies the result by 1000 and uses the countplat_plat_ml
     * label, 1 uses countplat_plat_mm3, and 2 or any other value uses countplat_plat_ul.
     */
    var units_modec9 = 2

    /**
     * Built in onCreate before any listener can call playSound, and released in onDestroy. Because
     * it is lateinit, any access before onCreate builds it throws.
     */
    private lateinit var soundPool: SoundPool
    /**
     * Maps the keys "add1", "change", "res" and "alert" to the ids returned by SoundPool.load.
     * playSound does nothing for a key that is not in the map.
     */
    private val soundMap = mutableMapOf<String, Int>()

    /**
     * The four buttons that get the accent button selector in setColorTheme. The lazy lookups run
     * on first use, so that use must come after setContentView; before it there are no views to
     * find.
     */
    private val btCells : List<ImageButton> by lazy {
        listOf(
            findViewById(R.id.btelem56),
            findViewById(R.id.modec9_btcamp_back),
            findViewById(R.id.modec9_btcamp_next),
            findViewById(R.id.modec9_btcamp_reset)
        )
    }

    //Recursos de color de cada tema, en variantes oscura y clara.
    private val themeResources = mapOf(
        // Purple
        "purple" to mapOf(
            "header_dark" to R.drawable.header_purple_dark,
            "header_light" to R.drawable.header_purple_light,
            "background_dark" to R.color.bgpurple_dark,
            "background_light" to R.color.bgpurple_light,
            "button_dark" to R.drawable.btselector_dark,
            "button_light" to R.drawable.btselector_light,
            "destac_dark" to R.drawable.destac_purple_dark,
            "destac_light" to R.drawable.destac_purple_light,
            "counthead_dark" to R.drawable.btsolid_dark,
            "counthead_light" to R.drawable.btsolid,
            "probar_dark" to R.color.bgpurple_light,
            "probar_light" to R.color.bgpurple_dark
        ),


        // Blue
        "blue" to mapOf(
            "header_dark" to R.drawable.header_blue_dark,
            "header_light" to R.drawable.header_blue_light,
            "background_dark" to R.color.bgblue_dark,
            "background_light" to R.color.bgblue_light,
            "button_dark" to R.drawable.btselector_blue_dark,
            "button_light" to R.drawable.btselector_blue_light,
            "destac_dark" to R.drawable.destac_blue_dark,
            "destac_light" to R.drawable.destac_blue_light,
            "counthead_dark" to R.drawable.btsolid_blue_dark,
            "counthead_light" to R.drawable.btsolid_blue_light,
            "probar_dark" to R.color.bgblue_light,
            "probar_light" to R.color.bgblue_dark
        ),

        // Green
        "green" to mapOf(
            "header_dark" to R.drawable.header_green_dark,
            "header_light" to R.drawable.header_green_light,
            "background_dark" to R.color.bggreen_dark,
            "background_light" to R.color.bggreen_light,
            "button_dark" to R.drawable.btselector_green_dark,
            "button_light" to R.drawable.btselector_green_light,
            "destac_dark" to R.drawable.destac_green_dark,
            "destac_light" to R.drawable.destac_green_light,
            "counthead_dark" to R.drawable.btsolid_green_dark,
            "counthead_light" to R.drawable.btsolid_green_light,
            "probar_dark" to R.color.bggreen_light,
            "probar_light" to R.color.bggreen_dark
        ),


        // Pink
        "pink" to mapOf(
            "header_dark" to R.drawable.header_pink_dark,
            "header_light" to R.drawable.header_pink_light,
            "background_dark" to R.color.bgpink_dark,
            "background_light" to R.color.bgpink_light,
            "button_dark" to R.drawable.btselector_pink_dark,
            "button_light" to R.drawable.btselector_pink_light,
            "destac_dark" to R.drawable.destac_pink_dark,
            "destac_light" to R.drawable.destac_pink_light,
            "counthead_dark" to R.drawable.btsolid_pink_dark,
            "counthead_light" to R.drawable.btsolid_pink_light,
            "probar_dark" to R.color.bgpink_light,
            "probar_light" to R.color.bgpink_dark
        ),

        // Yellow
        "yellow" to mapOf(
            "header_dark" to R.drawable.header_yellow_dark,
            "header_light" to R.drawable.header_yellow_light,
            "background_dark" to R.color.bgyellow_dark,
            "background_light" to R.color.bgyellow_light,
            "button_dark" to R.drawable.btselector_yellow_dark,
            "button_light" to R.drawable.btselector_yellow_light,
            "destac_dark" to R.drawable.destac_yellow_dark,
            "destac_light" to R.drawable.destac_yellow_light,
            "counthead_dark" to R.drawable.btsolid_yellow_dark,
            "counthead_light" to R.drawable.btsolid_yellow_light,
            "probar_dark" to R.color.bgyellow_light,
            "probar_light" to R.color.bgyellow_dark
        ),

        // Orange
        "orange" to mapOf(
            "header_dark" to R.drawable.header_orange_dark,
            "header_light" to R.drawable.header_orange_light,
            "background_dark" to R.color.bgorange_dark,
            "background_light" to R.color.bgorange_light,
            "button_dark" to R.drawable.btselector_orange_dark,
            "button_light" to R.drawable.btselector_orange_light,
            "destac_dark" to R.drawable.destac_orange_dark,
            "destac_light" to R.drawable.destac_orange_light,
            "counthead_dark" to R.drawable.btsolid_orange_dark,
            "counthead_light" to R.drawable.btsolid_orange_light,
            "probar_dark" to R.color.bgorange_light,
            "probar_light" to R.color.bgorange_dark
        ),

        // Red
        "red" to mapOf(
            "header_dark" to R.drawable.header_red_dark,
            "header_light" to R.drawable.header_red_light,
            "background_dark" to R.color.bgred_dark,
            "background_light" to R.color.bgred_light,
            "button_dark" to R.drawable.btselector_red_dark,
            "button_light" to R.drawable.btselector_red_light,
            "destac_dark" to R.drawable.destac_red_dark,
            "destac_light" to R.drawable.destac_red_light,
            "counthead_dark" to R.drawable.btsolid_red_dark,
            "counthead_light" to R.drawable.btsolid_red_light,
            "probar_dark" to R.color.bgred_light,
            "probar_light" to R.color.bgred_dark
        ),

        // Moon
        "moon" to mapOf(
            "header_dark" to R.drawable.header_moon_dark,
            "header_light" to R.drawable.header_moon_light,
            "background_dark" to R.color.bgmoon_dark,
            "background_light" to R.color.bgmoon_light,
            "button_dark" to R.drawable.btselector_moon_dark,
            "button_light" to R.drawable.btselector_moon_light,
            "destac_dark" to R.drawable.destac_moon_dark,
            "destac_light" to R.drawable.destac_moon_light,
            "counthead_dark" to R.drawable.btsolid_moon_dark,
            "counthead_light" to R.drawable.btsolid_moon_light,
            "probar_dark" to R.color.bgmoon_light,
            "probar_light" to R.color.bgmoon_dark
        ),

        // Cerceta
        "cerceta" to mapOf(
            "header_dark" to R.drawable.header_cerceta_dark,
            "header_light" to R.drawable.header_cerceta_light,
            "background_dark" to R.color.bgcerceta_dark,
            "background_light" to R.color.bgcerceta_light,
            "button_dark" to R.drawable.btselector_cerceta_dark,
            "button_light" to R.drawable.btselector_cerceta_light,
            "destac_dark" to R.drawable.destac_cerceta_dark,
            "destac_light" to R.drawable.destac_cerceta_light,
            "counthead_dark" to R.drawable.btsolid_cerceta_dark,
            "counthead_light" to R.drawable.btsolid_cerceta_light,
            "probar_dark" to R.color.bgcerceta_light,
            "probar_light" to R.color.bgcerceta_dark
        )
    )

    /**
     * Carga las preferencias guardadas, aplica el tema, prepara los sonidos
     * y asigna los listeners de los botones.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The calls below run in a fixed order: each step reads fields or views that the step
        // before it prepares.
        super.onCreate(savedInstanceState)
        // The preferences are read first, because loadTheme, setActionBarColor and initChangeColor
        // branch on apptheme, bgtheme and accentcolor.
        startApp()
        // Night mode and setTheme are applied before setContentView so the inflated views use the
        // chosen mode and style. Views that are already inflated do not pick up a later setTheme
        // call.
        loadTheme()
        setActionBarColor()
        // Every findViewById below, and the lazy btCells list, depends on this layout being set.
        this.setContentView(R.layout.mode_count9_activity)
        // Tints the header, backgrounds, progress bar and buttons. It reads the night mode that
        // loadTheme has just set.
        this.initChangeColor()
        // current_camp is still 0 here, so field one's count is shown. The call also fills the
        // concentration line from all ten stored counts.
        this.loadNumCells()
        // Restores the lock look of the erase control. When the control is locked, a toast saying
        // so also appears at startup.
        this.loadStateBtnLock()
        this.loadAppSug()
        // The warning dialog opens each time onCreate runs, and that includes a configuration
        // change that recreates the activity.
        this.showWarning()

        // Keeps the display awake while counting. onPause clears the flag and onResume sets it
        // again, so it applies only while the activity is in the foreground.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val tx_erasedata = findViewById<TextView>(R.id.erasedata_modec9)
        val btback = findViewById<ImageButton>(R.id.btback_modec9)
        val btelem56 = findViewById<ImageButton>(R.id.btelem56)
        val btcamp_back = findViewById<ImageButton>(R.id.modec9_btcamp_back)
        val btcamp_next = findViewById<ImageButton>(R.id.modec9_btcamp_next)
        val btcamp_reset = findViewById<ImageButton>(R.id.modec9_btcamp_reset)


        // Configuración de SoundPool
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // At most 10 streams play at once. When a new play goes past that limit, SoundPool stops
        // one of the playing streams.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(10)
            .build()

        // Carga los sonidos en el mapa
        soundMap["add1"] = soundPool.load(this, R.raw.c5, 0)
        // SoundPool.load works asynchronously, so a play call made before a sound has finished
        // loading may stay silent.
        soundMap["change"] = soundPool.load(this, R.raw.c2, 0)
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)
        soundMap["alert"] = soundPool.load(this, R.raw.alert, 0)


        //El primer toque activa el botón borrar; el segundo borra el campo actual.
        tx_erasedata.setOnClickListener {
            // The lock check comes first. While the control is locked, a tap neither arms nor
            // erases anything.
            if (sensor_lock == 0) {
                // Second tap while armed: only the current field is cleared, then sensorCero
                // disarms the control.
                if (sensor_modec9 == 1) {
                    resetCurrentCount()
                    sensorCero()
                } else {
                    // First tap: sensorUno only arms the control and recolors it. Nothing is
                    // erased yet.
                    sensorUno()
                }
            } else {
                alertBtnLocked()
            }
        }

        //Una pulsación larga bloquea o desbloquea el botón "Borrar datos".
        tx_erasedata.setOnLongClickListener {
            // Switches the lock and saves the new state. Returning true consumes the long press,
            // so the click listener does not also run for the same touch.
            verifyBtnLocked()
            if (appvibration == 1) {
                vibrateOnTinyClick(this)
            }
            true
        }

        //Vuelve a la actividad principal.
        btback.setOnClickListener {
            // Uses the same handler as the back callback, so the on-screen back button and system
            // back behave the same way.
            handleBackAction()
        }

        //Tap suma uno al campo, pulsación larga resta uno al campo.
        btelem56.setOnClickListener {
            // Adds one to the current field, then disarms the erase control. An armed erase
            // therefore cannot be confirmed by a tap made after counting.
            this.add56()
            this.sensorCero()
            // Plays the "add1" sound when appsound is 1 and vibrates for 80 ms when appvibration
            // is 1. The two settings are checked separately, so either one can be on without the
            // other.
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add1")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add1")
                }
            } else {
                if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }
        }

        btelem56.setOnLongClickListener {
            // Long press subtracts one. res56 ignores the press when the count is already 0 and
            // gives its own feedback only when a change happens.
            this.res56()
            this.sensorCero()
            // True consumes the long press so the click listener does not also add one.
            true
        }

        //Va al campo anterior.
        btcamp_back.setOnClickListener {
            // Moves to the previous field. Its "change" sound and 40 ms vibration follow the same
            // independent flags as the add button.
            this.backCampo()
            this.sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("change")
                    vibrateOnShortClick(this)
                } else {
                    playSound("change")
                }
            } else {
                if (appvibration == 1) {
                    vibrateOnShortClick(this)
                }
            }
        }

        //Va al campo siguiente.
        btcamp_next.setOnClickListener {
            // Moves to the next field. Moving on from field ten (index 9) also opens the
            // completion dialog inside nextCampo.
            this.nextCampo()
            this.sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("change")
                    vibrateOnShortClick(this)
                } else {
                    playSound("change")
                }
            } else {
                if (appvibration == 1) {
                    vibrateOnShortClick(this)
                }
            }
        }

        //Una pulsación larga resetea todos los conteos de los campos.
        btcamp_reset.setOnClickListener {
            // A plain tap resets nothing; it only shows the countplat_diagreset toast.
            this.alertLongReset()
        }

        btcamp_reset.setOnLongClickListener{
            // A long press clears all ten fields at once and returns to field one. No confirmation
            // dialog is shown first.
            this.resetCount()
            true
        }

        // Routes system back to handleBackAction, which opens MainActivity instead of just
        // finishing this screen.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

    }

    //Carga los datos guardados en las preferencias.
    private fun startApp() {
        // Copies every stored setting and count into the fields above. It must run before any code
        // that reads those fields, which is why onCreate calls it first.
        val prefs = InitPrefs.prefs

        val apptheme = prefs.obtenerTema()
        val accentcolor = prefs.obtenerAccentColor()
        val bgtheme = prefs.obtenerBgTheme()
        val sound = prefs.obtenerSound()
        val vibration = prefs.obtenerVibration()
        val sugactive = prefs.obtenerSugActive()
        val destaccells = prefs.obtenerDestacCells()
        val state_btnlock = prefs.obtenerStateLockModec9()
        val num_plaq_camp1 = prefs.obtenerNumPlaqCamp1()
        val num_plaq_camp2 = prefs.obtenerNumPlaqCamp2()
        val num_plaq_camp3 = prefs.obtenerNumPlaqCamp3()
        val num_plaq_camp4 = prefs.obtenerNumPlaqCamp4()
        val num_plaq_camp5 = prefs.obtenerNumPlaqCamp5()
        val num_plaq_camp6 = prefs.obtenerNumPlaqCamp6()
        val num_plaq_camp7 = prefs.obtenerNumPlaqCamp7()
        val num_plaq_camp8 = prefs.obtenerNumPlaqCamp8()
        val num_plaq_camp9 = prefs.obtenerNumPlaqCamp9()
        val num_plaq_camp10 = prefs.obtenerNumPlaqCamp10()
        // The mode flag and the custom multiplier are stored separately. The flag alone decides
        // which multiplier changeTotal uses, so a saved custom value has no effect while the flag
        // is 0.
        val fcountmode_custom = prefs.obtenerFactorModec9()
        val fcountmode_custom_value = prefs.obtenerFactorModec9Custom()
        val units_modec9 = prefs.obtenerUnitsModec9()

        this.apptheme = apptheme
        this.accentcolor = accentcolor
        this.bgtheme = bgtheme
        this.appsound = sound
        this.appvibration = vibration
        this.appsug = sugactive
        this.destac_cells = destaccells
        this.state_btnlock = state_btnlock
        this.num_plaq_camp1 = num_plaq_camp1
        this.num_plaq_camp2 = num_plaq_camp2
        this.num_plaq_camp3 = num_plaq_camp3
        this.num_plaq_camp4 = num_plaq_camp4
        this.num_plaq_camp5 = num_plaq_camp5
        this.num_plaq_camp6 = num_plaq_camp6
        this.num_plaq_camp7 = num_plaq_camp7
        this.num_plaq_camp8 = num_plaq_camp8
        this.num_plaq_camp9 = num_plaq_camp9
        this.num_plaq_camp10 = num_plaq_camp10
        this.factor_modec9 = fcountmode_custom
        this.factor_modec9_custom = fcountmode_custom_value
        this.units_modec9 = units_modec9
    }

    //Asigna el tema a la aplicación.
    private fun loadTheme() {
        // Sets the process-wide default night mode and asks this activity's delegate to apply it.
        // setColorTheme later reads getDefaultNightMode, so it sees the same choice.
        if (this.apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    private fun setActionBarColor() {
        // Called before setContentView. With bgtheme 1, accent indexes 0 to 8 map to their action
        // bar style and unknown indexes fall back to purple. Any other bgtheme uses CellCounter
        // whatever the accent is.
        if (this.bgtheme == 1) {
            when (this.accentcolor) {
                0 ->
                    setTheme(R.style.ActionbarPurple)
                1 ->
                    setTheme(R.style.ActionbarBlue)
                2 ->
                    setTheme(R.style.ActionbarGreen)
                3 ->
                    setTheme(R.style.ActionbarPink)
                4 ->
                    setTheme(R.style.ActionbarYellow)
                5 ->
                    setTheme(R.style.ActionbarOrange)
                6 ->
                    setTheme(R.style.ActionbarRed)
                7 ->
                    setTheme(R.style.ActionbarMoon)
                8 ->
                    setTheme(R.style.ActionbarCerceta)
                else ->
                    setTheme(R.style.ActionbarPurple)
            }
        } else {
            setTheme(R.style.CellCounter)
        }
    }

    //Establece el color según el tema.
    private fun initChangeColor() {
        // Uses the same index-to-colour mapping as setActionBarColor. Each string must match a key
        // in themeResources, or setColorTheme returns without tinting anything.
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

    //Asigna el color de los componentes de acuerdo a las preferencias.
    private fun setColorTheme(colorKey: String) {
        // Looks up the views to tint. The layout must already be set by setContentView.
        val typed = findViewById<TextView>(R.id.counthead_modec9)
        val probar = findViewById<ProgressBar>(R.id.modec9_progressbar)
        val destac56 = findViewById<View>(R.id.destac56)
        val header = findViewById<View>(R.id.headermodec9)
        val container1 = findViewById<ConstraintLayout>(R.id.ModeCount9_MainSpace)
        val container2 = findViewById<ScrollView>(R.id.ModeCount9_MainContent)

        // Dark or light comes from the default night mode set in loadTheme, not from the current
        // configuration. For example, apptheme 1 gives the suffix "dark", so the keys
        // "header_dark", "background_dark" and so on are read.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val suffix = if (isDarkMode) "dark" else "light"

        // An unknown palette key leaves every view with the colours from its XML.
        val resources = themeResources[colorKey] ?: return

        // Each lookup joins the resource role with the suffix. For example, "probar_dark" maps to
        // the light variant colour of that palette, so the bar uses the opposite variant to the
        // background.
        val headerRes = resources["header_$suffix"]
        val backgroundRes = resources["background_$suffix"]
        val typedRes = resources["counthead_$suffix"]
        val btnSelectorRes = resources["button_$suffix"]
        val dest56Res = resources["destac_$suffix"]
        val probarRes = resources["probar_$suffix"]

        // All six resources must be found. If any one key is missing from the palette map, none of
        // the views is tinted.
        if (headerRes != null && backgroundRes != null && typedRes != null && btnSelectorRes != null && dest56Res != null && probarRes != null) {
            // With bgtheme 1, the header and both containers use the accent palette.
            if (this.bgtheme == 1) {
                header.setBackgroundResource(headerRes)
                container1.setBackgroundResource(backgroundRes)
                container2.setBackgroundResource(backgroundRes)
            } else {
                // Otherwise the header and background follow only the dark or light choice and
                // ignore the accent.
                val defheader = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
                val defbgtheme = if (isDarkMode) R.color.darkbg else R.color.white
                header.setBackgroundResource(defheader)
                container1.setBackgroundResource(defbgtheme)
                container2.setBackgroundResource(defbgtheme)
            }

            // These four are tinted from the palette whatever bgtheme is: the count header, the
            // progress bar tint, the four btCells buttons and the cell highlight.
            typed.setBackgroundResource(typedRes)
            probar.progressTintList = getColorStateList(probarRes)
            btCells.forEach { button -> button.setBackgroundResource(btnSelectorRes) }
            destac56.setBackgroundResource(dest56Res)

        }
    }

    //Carga el número de células contadas en el campo actual.
    private fun loadNumCells() {
        // Refreshes only the count shown for current_camp and the total. The header text, progress
        // bar and buttons are left to the caller.
        val in0 = findViewById<TextView>(R.id.numin56)

        // Index 10 shows field ten, the same as 9. Any value outside 0 to 10 shows field one.
        when (current_camp) {
            0 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1)
            1 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp2)
            2 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp3)
            3 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp4)
            4 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp5)
            5 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp6)
            6 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp7)
            7 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp8)
            8 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp9)
            9 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10)
            10 -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10)
            else -> in0.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1)
        }
        // Recomputes the total even when only the display changed, so the concentration line is
        // also filled at startup.
        changeTotal()
    }

    //Retrocede al campo anterior
    private fun backCampo() {
        // Each branch below sets the new index, sets the progress bar to it, hides reset, shows
        // back only when the new field is not the first, and writes the new field's count and
        // header string.
        val tx_id = findViewById<TextView>(R.id.numin56)
        val back_btn = findViewById<ImageButton>(R.id.modec9_btcamp_back)
        val next_btn = findViewById<ImageButton>(R.id.modec9_btcamp_next)
        val reset_btn = findViewById<ImageButton>(R.id.modec9_btcamp_reset)
        val probar = findViewById<ProgressBar>(R.id.modec9_progressbar)
        val typed = findViewById<TextView>(R.id.counthead_modec9)

        // Clears the highlight left by the last add or subtract, so it is not carried over to
        // another field.
        hideDestacCell()

        when (current_camp) {
            0 -> {
                // From field one there is no earlier field, so the field one state is written
                // again and back stays hidden.
                probar.progress = 0; current_camp = 0;  reset_btn.visibility = View.GONE; back_btn.visibility = View.GONE;   next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1);    typed.text = resources.getString(R.string.countplat_camp1_select)
            }

            1 -> {
                // Going back from field two: index 0, progress 0, and the back button hidden
                // because field one is the first.
                probar.progress = 0; current_camp = 0; reset_btn.visibility = View.GONE; back_btn.visibility = View.GONE;   next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1);    typed.text = resources.getString(R.string.countplat_camp1_select)
            }

            2 -> {
                probar.progress = 1; current_camp = 1; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp2);    typed.text = resources.getString(R.string.countplat_camp2_select)
            }

            3 -> {
                probar.progress = 2; current_camp = 2; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp3);    typed.text = resources.getString(R.string.countplat_camp3_select)
            }

            4 -> {
                probar.progress = 3; current_camp = 3; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp4);    typed.text = resources.getString(R.string.countplat_camp4_select)
            }

            5 -> {
                probar.progress = 4; current_camp = 4; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp5);    typed.text = resources.getString(R.string.countplat_camp5_select)
            }

            6 -> {
                probar.progress = 5; current_camp = 5; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp6);    typed.text = resources.getString(R.string.countplat_camp6_select)
            }

            7 -> {
                probar.progress = 6; current_camp = 6; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp7);    typed.text = resources.getString(R.string.countplat_camp7_select)
            }

            8 -> {
                probar.progress = 7; current_camp = 7; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp8);    typed.text = resources.getString(R.string.countplat_camp8_select)
            }

            9 -> {
                probar.progress = 8; current_camp = 8; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp9);    typed.text = resources.getString(R.string.countplat_camp9_select)
            }

            10 -> {
                probar.progress = 8; current_camp = 8; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp9);    typed.text = resources.getString(R.string.countplat_camp9_select)
            }

            else -> {
                // Any index outside 0 to 10 resets to field one.
                probar.progress = 0; current_camp = 0;  reset_btn.visibility = View.GONE; back_btn.visibility = View.GONE;   next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1);    typed.text = resources.getString(R.string.countplat_camp1_select)
            }
        }
    }

    //Avanza al siguiente campo.
    private fun nextCampo() {
        val tx_id = findViewById<TextView>(R.id.numin56)
        val back_btn = findViewById<ImageButton>(R.id.modec9_btcamp_back)
        val next_btn = findViewById<ImageButton>(R.id.modec9_btcamp_next)
        val reset_btn = findViewById<ImageButton>(R.id.modec9_btcamp_reset)
        val probar = findViewById<ProgressBar>(R.id.modec9_progressbar)
        val typed = findViewById<TextView>(R.id.counthead_modec9)

        // Hides the highlight for the same reason as in backCampo before the field changes.
        hideDestacCell()

        when (current_camp) {
            0 -> {
                // Each branch below moves one field forward, with back shown and reset hidden,
                // until field ten is passed.
                probar.progress = 1; current_camp = 1; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp2);    typed.text = resources.getString(R.string.countplat_camp2_select)
            }

            1 -> {
                probar.progress = 2; current_camp = 2; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp3);    typed.text = resources.getString(R.string.countplat_camp3_select)
            }

            2 -> {
                probar.progress = 3; current_camp = 3; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp4);    typed.text = resources.getString(R.string.countplat_camp4_select)
            }

            3 -> {
                probar.progress = 4; current_camp = 4; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp5);    typed.text = resources.getString(R.string.countplat_camp5_select)
            }

            4 -> {
                probar.progress = 5; current_camp = 5; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp6);    typed.text = resources.getString(R.string.countplat_camp6_select)
            }

            5 -> {
                probar.progress = 6; current_camp = 6; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp7);    typed.text = resources.getString(R.string.countplat_camp7_select)
            }

            6 -> {
                probar.progress = 7; current_camp = 7; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp8);    typed.text = resources.getString(R.string.countplat_camp8_select)
            }

            7 -> {
                probar.progress = 8; current_camp = 8; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp9);    typed.text = resources.getString(R.string.countplat_camp9_select)
            }

            8 -> {
                // Moving into field ten (index 9) still shows next, so one more press is needed to
                // reach the finished state.
                probar.progress = 9; current_camp = 9; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10);    typed.text = resources.getString(R.string.countplat_camp10_select)
            }

            9 -> {
                // Moving on from field ten sets index 10: the progress bar goes to 10, next is
                // hidden, reset is shown and field ten's count stays on screen. This transition is
                // the only caller of evalAlert.
                probar.progress = 10; current_camp = 10; reset_btn.visibility = View.VISIBLE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.GONE; tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10);  typed.text = resources.getString(R.string.countplat_camp10_select); evalAlert()
            }

            10 -> {
                // Writes the index-10 state again without calling evalAlert a second time.
                probar.progress = 10; current_camp = 10; reset_btn.visibility = View.VISIBLE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.GONE; tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10);  typed.text = resources.getString(R.string.countplat_camp10_select)
            }

            else -> {
                // Any index outside 0 to 10 moves to field two.
                probar.progress = 1; current_camp = 1; reset_btn.visibility = View.GONE; back_btn.visibility = View.VISIBLE; next_btn.visibility = View.VISIBLE;  tx_id.text = String.format(Locale.getDefault(), "%d", num_plaq_camp2);    typed.text = resources.getString(R.string.countplat_camp2_select)
            }
        }
    }


    //Muestra la advertencia al entrar en la actividad
    private fun showWarning() {
        val inflater = LayoutInflater.from(this)
        // The view is inflated with a null parent because AlertDialog.Builder.setView attaches it
        // itself.
        val warning = inflater.inflate(R.layout.modec9_warning, null)
        // The positive button has a null listener, so pressing it only dismisses the dialog.
        val dialogWarn = AlertDialog.Builder(this, R.style.AlertDialogCustom).setView(
            warning).setPositiveButton(R.string.countplat_continue_warning, null).create()
        dialogWarn.show()
    }

    //Avisa al usuario que se ha completado el conteo de los campos.
    private fun evalAlert() {
        val inflater = LayoutInflater.from(this)
        // Inflates the completed_viability layout as the content of the completion dialog.
        val warning = inflater.inflate(R.layout.completed_viability, null)
        val dialogWarn =
            AlertDialog.Builder(this, R.style.AlertDialogCustom).setView(warning)
                .setCancelable(false).setPositiveButton(R.string.txbt_accept, null).create()
        dialogWarn.setCanceledOnTouchOutside(false)
        // A toast and the "alert" sound come with the dialog. This playSound call does not check
        // appsound.
        this.openAlert()
        this.playSound("alert")
        dialogWarn.show()
    }

    private fun openAlert() {
        val msg = resources.getString(R.string.tx_completecount)
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    //Agrega una unidad al contado actual.
    private fun add56() {
        val in56 = findViewById<TextView>(R.id.numin56)
        // Reads the number shown on screen rather than the field. The text must always hold the
        // current field's count as written by String.format "%d". For example, a shown "7" becomes
        // num 8.
        val num = in56.text.toString().toInt() + 1

        // The highlight appears on every add and subtract. hideDestacCell clears it on a field
        // change or an erase.
        highlightCell()

        // Uses the same mapping as loadNumCells: indexes 9 and 10 both write num_plaq_camp10 and
        // its pref, and any value outside 0 to 10 writes field one.
        when (current_camp) {
            0 -> {
                num_plaq_camp1 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1)
                // changeTotal runs after the field is updated, so the total includes the new
                // count. The value is then saved to prefs.
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp1(num)
            }

            1 -> {
                num_plaq_camp2 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp2)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp2(num)
            }

            2 -> {
                num_plaq_camp3 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp3)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp3(num)
            }

            3 -> {
                num_plaq_camp4 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp4)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp4(num)
            }

            4 -> {
                num_plaq_camp5 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp5)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp5(num)
            }

            5 -> {
                num_plaq_camp6 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp6)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp6(num)
            }

            6 -> {
                num_plaq_camp7 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp7)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp7(num)
            }

            7 -> {
                num_plaq_camp8 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp8)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp8(num)
            }

            8 -> {
                num_plaq_camp9 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp9)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp9(num)
            }

            9 -> {
                num_plaq_camp10 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp10(num)
            }

            10 -> {
                num_plaq_camp10 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp10(num)
            }

            else -> {
                num_plaq_camp1 = num
                in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1)
                changeTotal()
                InitPrefs.prefs.saveNumPlaqCamp1(num)
            }
        }
    }

    //Quita una unidad del contado actual.
    private fun res56() {
        val in56 = findViewById<TextView>(R.id.numin56)

        // The count never goes below 0. At zero nothing changes, the highlight is not shown and no
        // feedback is given.
        if (in56.text.toString().toInt() != 0) {
            // Also reads the shown text. For example, "3" gives num 2, which is stored in the
            // field picked by current_camp.
            val num = in56.text.toString().toInt() - 1

            highlightCell()

            // Same index-to-field mapping as add56, including 10 writing field ten and
            // out-of-range values writing field one.
            when (current_camp) {
                0 -> {
                    num_plaq_camp1 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp1(num)
                }

                1 -> {
                    num_plaq_camp2 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp2)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp2(num)
                }

                2 -> {
                    num_plaq_camp3 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp3)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp3(num)
                }

                3 -> {
                    num_plaq_camp4 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp4)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp4(num)
                }

                4 -> {
                    num_plaq_camp5 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp5)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp5(num)
                }

                5 -> {
                    num_plaq_camp6 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp6)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp6(num)
                }

                6 -> {
                    num_plaq_camp7 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp7)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp7(num)
                }

                7 -> {
                    num_plaq_camp8 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp8)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp8(num)
                }

                8 -> {
                    num_plaq_camp9 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp9)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp9(num)
                }

                9 -> {
                    num_plaq_camp10 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp10(num)
                }

                10 -> {
                    num_plaq_camp10 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp10(num)
                }

                else -> {
                    num_plaq_camp1 = num
                    in56.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1)
                    changeTotal()
                    InitPrefs.prefs.saveNumPlaqCamp1(num)
                }
            }

            // Feedback comes only after a real decrement: the "res" sound and a 40 ms vibration,
            // each under its own flag.
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("res")
                    vibrateOnShortClick(this)
                } else {
                    playSound("res")
                }
            } else {
                if (appvibration == 1) {
                    vibrateOnShortClick(this)
                }
            }
        }
    }

    //Calcula la concentración a partir del promedio de los 10 campos y la muestra en la unidad elegida.
    private fun changeTotal() {
        // The result is written into modec9_numplq, which compartirResultados later copies as it
        // stands into the shared text.
        val tx_total = findViewById<TextView>(R.id.modec9_numplq)
        val totalstr = resources.getString(R.string.countplat_conctotal)
        // Sums all ten fields. The average below always divides by 10, however many fields have
        // been counted. For example, 5 cells in field one only gives a sum of 5 and an average of
        // 0.5.
        val sumaSERIAL0 = (num_plaq_camp1 + num_plaq_camp2 + num_plaq_camp3 + num_plaq_camp4 + num_plaq_camp5 + num_plaq_camp6 + num_plaq_camp7 + num_plaq_camp8 + num_plaq_camp9 + num_plaq_camp10)
        // Converting to Float first keeps the fraction. A sum of 25 gives 2.5, not 2.
        val preConec = sumaSERIAL0.toFloat()
        val sumRounded = (preConec / 10)
        val suml = resources.getString(R.string.countplat_plat_ml)
        val sum3 = resources.getString(R.string.countplat_plat_mm3)
        val sumul = resources.getString(R.string.countplat_plat_ul)
        // Formats with the default locale's grouping. For example, 50000 can appear as "50,000" or
        // "50.000" depending on the device language.
        val nFormat = NumberFormat.getNumberInstance()
        // A zero sum prints a plain "0" with the unit label and skips both the multiplier and the
        // number format.
        if (sumaSERIAL0 == 0) {
            if (units_modec9 == 0) {
                tx_total.text = totalstr + "\n" + "0" + " $suml"
            } else if (units_modec9 == 1) {
                tx_total.text = totalstr + "\n" + "0" + " $sum3"
            } else if (units_modec9 == 2) {
                tx_total.text = totalstr + "\n" + "0" + " $sumul"
            } else {
                tx_total.text = totalstr + "\n" + "0" + " $sumul"
            }
        } else {
            if (factor_modec9 == 0) {
                // Fixed multiplier. A sum of 25 gives 2.5 × 20000 = 50000, and toInt drops any
                // fraction left by the float product.
                val sumCounHd = (sumRounded * 20000).toInt()

                if (units_modec9 == 0) {
                    // Unit 0 multiplies the result by 1000 after the cell multiplier. The 50000
                    // from above is shown as 50,000,000 with the countplat_plat_ml label.
                    tx_total.text = totalstr + "\n" + nFormat.format(sumCounHd * 1000) + " $suml"
                } else if (units_modec9 == 1) {
                    // Units 1 and 2 show the multiplied average as it is and differ only in the
                    // label.
                    tx_total.text = totalstr + "\n" + nFormat.format(sumCounHd) + " $sum3"
                } else if (units_modec9 == 2) {
                    tx_total.text = totalstr + "\n" + nFormat.format(sumCounHd) + " $sumul"
                } else {
                    tx_total.text = totalstr + "\n" + nFormat.format(sumCounHd) + " $sumul"
                }
            } else {
                // Custom multiplier. With factor_modec9_custom 15000, a sum of 25 gives 2.5 ×
                // 15000 = 37500.
                val sumCounHd = (sumRounded * factor_modec9_custom).toInt()

                if (units_modec9 == 0) {
                    tx_total.text = totalstr + "\n" + nFormat.format(sumCounHd * 1000) + " $suml"
                } else if (units_modec9 == 1) {
                    tx_total.text = totalstr + "\n" + nFormat.format(sumCounHd) + " $sum3"
                } else if (units_modec9 == 2) {
                    tx_total.text = totalstr + "\n" + nFormat.format(sumCounHd) + " $sumul"
                } else {
                    tx_total.text = totalstr + "\n" + nFormat.format(sumCounHd) + " $sumul"
                }
            }
        }
    }

    /**
     * Clears only the count chosen by current_camp. The other nine counts and the current index
     * stay as they are.
     */
    private fun resetCurrentCount() {
        val tx_num = findViewById<TextView>(R.id.numin56)

        // Removes the highlight, since the count it marked has just been cleared.
        hideDestacCell()

        when (current_camp) {
            // Each branch zeroes the field, shows 0, saves the zero, recomputes the total and
            // shows the current-field erased toast.
            0 -> {
                num_plaq_camp1 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1)
                InitPrefs.prefs.saveNumPlaqCamp1(num_plaq_camp1)
                changeTotal()
                alertErasedCurrent()
            }

            1 -> {
                num_plaq_camp2 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp2)
                InitPrefs.prefs.saveNumPlaqCamp2(num_plaq_camp2)
                changeTotal()
                alertErasedCurrent()
            }

            2 -> {
                num_plaq_camp3 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp3)
                InitPrefs.prefs.saveNumPlaqCamp3(num_plaq_camp3)
                changeTotal()
                alertErasedCurrent()
            }

            3 -> {
                num_plaq_camp4 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp4)
                InitPrefs.prefs.saveNumPlaqCamp4(num_plaq_camp4)
                changeTotal()
                alertErasedCurrent()
            }

            4 -> {
                num_plaq_camp5 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp5)
                InitPrefs.prefs.saveNumPlaqCamp5(num_plaq_camp5)
                changeTotal()
                alertErasedCurrent()
            }

            5 -> {
                num_plaq_camp6 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp6)
                InitPrefs.prefs.saveNumPlaqCamp6(num_plaq_camp6)
                changeTotal()
                alertErasedCurrent()
            }

            6 -> {
                num_plaq_camp7 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp7)
                InitPrefs.prefs.saveNumPlaqCamp7(num_plaq_camp7)
                changeTotal()
                alertErasedCurrent()
            }

            7 -> {
                num_plaq_camp8 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp8)
                InitPrefs.prefs.saveNumPlaqCamp8(num_plaq_camp8)
                changeTotal()
                alertErasedCurrent()
            }

            8 -> {
                num_plaq_camp9 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp9)
                InitPrefs.prefs.saveNumPlaqCamp9(num_plaq_camp9)
                changeTotal()
                alertErasedCurrent()
            }

            9 -> {
                num_plaq_camp10 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10)
                InitPrefs.prefs.saveNumPlaqCamp10(num_plaq_camp10)
                changeTotal()
                alertErasedCurrent()
            }

            10 -> {
                // Index 10 clears field ten, the same as index 9.
                num_plaq_camp10 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp10)
                InitPrefs.prefs.saveNumPlaqCamp10(num_plaq_camp10)
                changeTotal()
                alertErasedCurrent()
            }

            else -> {
                // An index outside 0 to 10 clears field one.
                num_plaq_camp1 = 0
                tx_num.text = String.format(Locale.getDefault(), "%d", num_plaq_camp1)
                InitPrefs.prefs.saveNumPlaqCamp1(num_plaq_camp1)
                changeTotal()
                alertErasedCurrent()
            }
        }

        // A 200 ms vibration confirms the erase. No sound is played.
        if (appvibration == 1) {
            vibrateOnBigClick(this)
        }
    }

    /**
     * Clears every field and returns the screen to the field one state, the same layout as the
     * first branch of backCampo.
     */
    private fun resetCount() {
        val tx_num = findViewById<TextView>(R.id.numin56)
        val typed = findViewById<TextView>(R.id.counthead_modec9)
        val back_btn = findViewById<ImageButton>(R.id.modec9_btcamp_back)
        val next_btn = findViewById<ImageButton>(R.id.modec9_btcamp_next)
        val reset_btn = findViewById<ImageButton>(R.id.modec9_btcamp_reset)
        val probar = findViewById<ProgressBar>(R.id.modec9_progressbar)

        // The index goes back to 0 before anything else, so a later add56 writes to field one.
        probar.progress = 0;    current_camp = 0;   reset_btn.visibility = View.GONE; back_btn.visibility = View.GONE; next_btn.visibility = View.VISIBLE; typed.text = resources.getString(R.string.countplat_camp1_select)
        // The shown text is set directly to "0" because add56 and res56 read this text back as the
        // current count.
        tx_num.text = "0"
        num_plaq_camp1 = 0
        num_plaq_camp2 = 0
        num_plaq_camp3 = 0
        num_plaq_camp4 = 0
        num_plaq_camp5 = 0
        num_plaq_camp6 = 0
        num_plaq_camp7 = 0
        num_plaq_camp8 = 0
        num_plaq_camp9 = 0
        num_plaq_camp10 = 0
        // Each zero is saved so that startApp will not reload the old counts after a restart.
        InitPrefs.prefs.saveNumPlaqCamp1(num_plaq_camp1)
        InitPrefs.prefs.saveNumPlaqCamp2(num_plaq_camp2)
        InitPrefs.prefs.saveNumPlaqCamp3(num_plaq_camp3)
        InitPrefs.prefs.saveNumPlaqCamp4(num_plaq_camp4)
        InitPrefs.prefs.saveNumPlaqCamp5(num_plaq_camp5)
        InitPrefs.prefs.saveNumPlaqCamp6(num_plaq_camp6)
        InitPrefs.prefs.saveNumPlaqCamp7(num_plaq_camp7)
        InitPrefs.prefs.saveNumPlaqCamp8(num_plaq_camp8)
        InitPrefs.prefs.saveNumPlaqCamp9(num_plaq_camp9)
        InitPrefs.prefs.saveNumPlaqCamp10(num_plaq_camp10)
        // Recomputes the total from the cleared fields, so the concentration line shows 0 with the
        // unit label.
        changeTotal()
        alertErased()

        hideDestacCell()

        if (appvibration == 1) {
            // Same 200 ms confirmation vibration as the single-field erase.
            vibrateOnBigClick(this)
        }
    }

    //Bloquea el botón de "Borrar datos" dependiendo del último estado.
    private fun loadStateBtnLock() {
        val tx_erasedata = findViewById<TextView>(R.id.erasedata_modec9)
        val strtxtlock = resources.getString(R.string.tx_locked)
        val strtxterased = resources.getString(R.string.itmc_erasedata)

        // Unlocked: sensorCero disarms the control and draws the neutral delete icon.
        if (state_btnlock == 0) {
            sensor_lock = 0
            sensorCero()
            tx_erasedata.text = strtxterased
        } else {
            // Locked: draws the same lock look that verifyBtnLocked draws when it locks, and shows
            // the locked toast.
            sensor_lock = 1
            tx_erasedata.setBackgroundResource(R.drawable.btindex_neutro_light)
            tx_erasedata.setTextColor(Color.parseColor("#FF404040"))
            tx_erasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            tx_erasedata.text = strtxtlock
            alertBtnLocked()
        }
    }

    private fun loadAppSug() {
        val sugerences: TextView = findViewById(R.id.modec9_txsug)
        // A random tip is drawn from array_sugerencias even when tips are off. The array must hold
        // at least one entry, because Random.nextInt(0) throws.
        val arrayText: Array<String> = resources.getStringArray(R.array.array_sugerencias)
        val randomInt = Random.nextInt(arrayText.size)

        // An appsug of 0 hides the line and empties its text. Any other value shows the chosen
        // tip.
        if (appsug == 0) {
            sugerences.visibility = View.GONE
            sugerences.text = ""
        } else {
            sugerences.visibility = View.VISIBLE
            sugerences.text = arrayText[randomInt]
        }
    }

    private fun highlightCell() {
        // The highlight is only shown here; backCampo, nextCampo, the popup and the reset methods
        // hide it.
        val destac56 = findViewById<View>(R.id.destac56)
        destac56.visibility = View.VISIBLE
    }

    private fun hideDestacCell() {
        val destac56 = findViewById<View>(R.id.destac56)
        destac56.visibility = View.GONE
    }

    private fun alertErased() {
        val erased = resources.getString(R.string.tx_eraseddata)
        Toast.makeText(this, erased, Toast.LENGTH_SHORT).show()
    }

    private fun alertErasedCurrent() {
        val erased = resources.getString(R.string.tx_eraseddatacamp)
        Toast.makeText(this, erased, Toast.LENGTH_SHORT).show()
    }

    private fun alertBtnLocked() {
        val locked = resources.getString(R.string.tx_btnlocked)
        Toast.makeText(this, locked, Toast.LENGTH_SHORT).show()
    }

    private fun alertBtnUnlocked() {
        val unlocked = resources.getString(R.string.tx_btnunlocked)
        Toast.makeText(this, unlocked, Toast.LENGTH_SHORT).show()
    }

    private fun alertLongReset() {
        val str = resources.getString(R.string.countplat_diagreset)
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
    }

    private fun showAlertShare() {
        val share = resources.getString(R.string.itmc_shareres)
        Toast.makeText(this, share, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows a toast first, then opens the system share sheet with the results.
     */
    private fun shareResults() {
        this.showAlertShare()
        this.compartirResultados()
    }

    private fun compartirResultados() {
        val menu = resources.getString(R.string.indexmenu_plaquetas)
        // The shared text is built from what the screen already shows plus the raw sum of the
        // counts.
        val tx_numplq = findViewById<TextView>(R.id.modec9_numplq)
        // The raw total of all ten counts is shared next to the concentration. For example, counts
        // summing to 25 are sent as the countplat_total string followed by 25.
        val sumaSERIAL0 = (num_plaq_camp1 + num_plaq_camp2 + num_plaq_camp3 + num_plaq_camp4 + num_plaq_camp5 + num_plaq_camp6 + num_plaq_camp7 + num_plaq_camp8 + num_plaq_camp9 + num_plaq_camp10)
        val totalstr = resources.getString(R.string.countplat_total)
        val nsaltlinea = System.lineSeparator()
        val appName = resources.getString(R.string.app_name)
        val limit = resources.getString(R.string.tx_disponible)

        val str1 = "*$menu$nsaltlinea"
        // Uses the concentration text already drawn by changeTotal, so it matches the last count
        // update.
        val str2 = tx_numplq.text.toString() + nsaltlinea
        val str3 = "$totalstr $sumaSERIAL0$nsaltlinea"
        val str4 =
            "$appName$nsaltlinea$limit https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // Message order: a header line starting with "*", a blank line, the concentration text,
        // the total line, a blank line, then the app name and the availability line.
        shareIntent.putExtra(Intent.EXTRA_TEXT, str1 + nsaltlinea + str2 + str3 + nsaltlinea + str4)
        shareIntent.type = "text/plain"
        // A null chooser title leaves the system's default title on the share sheet.
        startActivity(Intent.createChooser(shareIntent, null))
    }

    private fun verifyBtnLocked() {
        val tx_erasedata = findViewById<TextView>(R.id.erasedata_modec9)
        val strtxtlock = resources.getString(R.string.tx_locked)
        val strtxterased = resources.getString(R.string.itmc_erasedata)
        // Toggles the lock. sensor_lock and state_btnlock always change together and the new state
        // is saved at once.
        if (sensor_lock == 0){
            sensor_lock = 1
            state_btnlock = 1
            InitPrefs.prefs.saveStateLockModec9(state_btnlock)
            tx_erasedata.setBackgroundResource(R.drawable.btindex_neutro_light)
            tx_erasedata.setTextColor(Color.parseColor("#FF404040"))
            tx_erasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            tx_erasedata.text = strtxtlock
            alertBtnLocked()
        } else {
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec9(state_btnlock)
            // Unlocking goes through sensorCero, which also disarms the control and draws the
            // delete icon again.
            this.sensorCero()
            tx_erasedata.text = strtxterased
            alertBtnUnlocked()
        }
    }

    //Resetea el botón borrar del modo a su estado neutro.
    private fun sensorCero() {
        val tx_erasedata = findViewById<TextView>(R.id.erasedata_modec9)
        // When unlocked, this disarms the control. When locked, it only redraws the lock icon and
        // leaves sensor_modec9 unchanged.
        if (sensor_lock == 0){
            sensor_modec9 = 0
            tx_erasedata.setBackgroundResource(R.drawable.btindex_neutro_light)
            tx_erasedata.setTextColor(Color.parseColor("#FF404040"))
            tx_erasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
        } else {
            tx_erasedata.setBackgroundResource(R.drawable.btindex_neutro_light)
            tx_erasedata.setTextColor(Color.parseColor("#FF404040"))
            tx_erasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
        }
    }

    //Activa el botón borrar datos con el color del tema.
    private fun sensorUno() {
        val tx_erasedata = findViewById<TextView>(R.id.erasedata_modec9)
        // True when the configuration's night bits equal Configuration.UI_MODE_NIGHT_YES (0x20),
        // whatever the variable name suggests. In that case the dark variants with white text and
        // the dark delete icon are used.
        val temamodolight = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == 0x20
        // Arms the control. Callers check sensor_lock before calling, so this runs only while
        // unlocked.
        sensor_modec9 = 1
        if (temamodolight) {
            tx_erasedata.setTextColor(Color.parseColor("#FFFFFFFF"))
            tx_erasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
            // Accent indexes 0 to 8 pick the matching active background; unknown values use the
            // default purple one.
            when (this.accentcolor) {
                0 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_dark)
                1 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_blue_dark)
                2 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_green_dark)
                3 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_pink_dark)
                4 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                5 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_orange_dark)
                6 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_red_dark)
                7 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_moon_dark)
                8 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                else -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_dark)
            }
        } else {
            tx_erasedata.setTextColor(Color.parseColor("#FF404040"))
            tx_erasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
            when (this.accentcolor) {
                0 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon)
                1 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_blue_light)
                2 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_green_light)
                3 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_pink_light)
                4 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_yellow_light)
                5 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_orange_light)
                6 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_red_light)
                7 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_moon_light)
                8 -> tx_erasedata.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                else -> tx_erasedata.setBackgroundResource(R.drawable.btindexon)
            }
        }
    }

    private fun playSound(celulaTipo: String) {
            // Plays at full volume on both channels with priority 0, no loop and normal rate. Keys
            // missing from soundMap are skipped.
            val soundId = soundMap[celulaTipo]
            if (soundId != null) {
                soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
            }
        }

    override fun onResume() {
        // Called each time the activity returns to the foreground.
        super.onResume()
        // Sets the keep-screen-on flag again after onPause cleared it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        // Called each time the activity leaves the foreground.
        super.onPause()
        // Undoes the keep-screen-on flag from onCreate and onResume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the loaded sounds. playSound must not be called after this, because soundPool is
        // not rebuilt.
        soundPool.release()
    }

    /**
     * One 80 ms pulse at default amplitude, used for adding a cell. On API 31+ it uses
     * VibratorManager's default vibrator, on API 26 to 30 a VibrationEffect on the Vibrator
     * service, and on older versions the deprecated millisecond call.
     */
    fun vibrateOnLongClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val vibrationEffect = VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(80)
            }
        }
    }

    /**
     * Same three API paths with a 40 ms pulse, used for field moves and for subtracting.
     */
    fun vibrateOnShortClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val vibrationEffect = VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(40)
            }
        }
    }

    /**
     * Same three API paths with a 20 ms pulse, used for the lock long press and for opening the
     * field popup.
     */
    fun vibrateOnTinyClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val vibrationEffect = VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(20)
            }
        }
    }

    /**
     * Same three API paths with a 200 ms pulse, used after erasing one field or all fields.
     */
    fun vibrateOnBigClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val vibrationEffect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(200)
            }
        }
    }

    /**
     * Opens a popup, anchored to the given view, that jumps straight to one of the ten fields.
     * Each item sets the same button and progress state that backCampo and nextCampo would set for
     * that field.
     */
    fun showPopupChangeCamp(view: View) {
        val typed = findViewById<TextView>(R.id.counthead_modec9)
        val back_btn = findViewById<ImageButton>(R.id.modec9_btcamp_back)
        val next_btn = findViewById<ImageButton>(R.id.modec9_btcamp_next)
        val reset_btn = findViewById<ImageButton>(R.id.modec9_btcamp_reset)
        val probar = findViewById<ProgressBar>(R.id.modec9_progressbar)
        if (appvibration == 1) {
            vibrateOnTinyClick(this)
        }
        // Builds the popup from the listplaqcamp menu resource.
        val menu = PopupMenu(this, view)
        val inflater: MenuInflater = menu.menuInflater
        inflater.inflate(R.menu.listplaqcamp, menu.menu)


        // The popup is shown before the listener is set; both happen in the same call, so the
        // listener is in place before any item can be picked.
        menu.show()
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.li_camp1 -> {
                    // current_camp has to be set before loadNumCells, which reads it to choose the
                    // count to show.
                    current_camp = 0
                    typed.text = resources.getString(R.string.countplat_camp1_select)
                    probar.progress = 0
                    reset_btn.visibility = View.GONE
                    back_btn.visibility = View.GONE
                    next_btn.visibility = View.VISIBLE
                    this.loadNumCells()
                    this.hideDestacCell()
                }

                R.id.li_camp2 -> {
                    current_camp = 1
                    typed.text = resources.getString(R.string.countplat_camp2_select)
                    probar.progress = 1
                    reset_btn.visibility = View.GONE
                    back_btn.visibility = View.VISIBLE
                    next_btn.visibility = View.VISIBLE
                    this.loadNumCells()
                    this.hideDestacCell()
                }

                R.id.li_camp3 -> {
                    current_camp = 2
                    typed.text = resources.getString(R.string.countplat_camp3_select)
                    probar.progress = 2
                    reset_btn.visibility = View.GONE
                    back_btn.visibility = View.VISIBLE
                    next_btn.visibility = View.VISIBLE
                    this.loadNumCells()
                    this.hideDestacCell()
                }

                R.id.li_camp4 -> {
                    current_camp = 3
                    typed.text = resources.getString(R.string.countplat_camp4_select)
                    probar.progress = 3
                    reset_btn.visibility = View.GONE
                    back_btn.visibility = View.VISIBLE
                    next_btn.visibility = View.VISIBLE
                    this.loadNumCells()
                    this.hideDestacCell()
                }

                R.id.li_camp5 -> {
                    current_camp = 4
                    typed.text = resources.getString(R.string.countplat_camp5_select)
                    probar.progress = 4
                    reset_btn.visibility = View.GONE
                    back_btn.visibility = View.VISIBLE
                    next_btn.visibility = View.VISIBLE
                    this.loadNumCells()
                    this.hideDestacCell()
                }

                R.id.li_camp6 -> {
                    current_camp = 5
                    typed.text = resources.getString(R.string.countplat_camp6_select)
                    probar.progress = 5
                    reset_btn.visibility = View.GONE
                    back_btn.visibility = View.VISIBLE
                    next_btn.visibility = View.VISIBLE
                    this.loadNumCells()
                    this.hideDestacCell()
                }

                R.id.li_camp7 -> {
                    current_camp = 6
                    typed.text = resources.getString(R.string.countplat_camp7_select)
                    probar.progress = 6
                    reset_btn.visibility = View.GONE
                    back_btn.visibility = View.VISIBLE
                    next_btn.visibility = View.VISIBLE
                    this.loadNumCells()
                    this.hideDestacCell()
                }

                R.id.li_camp8 -> {
                    current_camp = 7
                    typed.text = resources.getString(R.string.countplat_camp8_select)
                    probar.progress = 7
                    reset_btn.visibility = View.GONE
                    back_btn.visibility = View.VISIBLE
                    next_btn.visibility = View.VISIBLE
                    this.loadNumCells()
                    this.hideDestacCell()
                }

                R.id.li_camp9 -> {
                    current_camp = 8
                    typed.text = resources.getString(R.string.countplat_camp9_select)
                    probar.progress = 8
                    reset_btn.visibility = View.GONE
                    back_btn.visibility = View.VISIBLE
                    next_btn.visibility = View.VISIBLE
                    this.loadNumCells()
                    this.hideDestacCell()
                }

                R.id.li_camp10 -> {
                    // Picking field ten sets index 9, not 10, so next stays visible, reset stays
                    // hidden and evalAlert is not called.
                    current_camp = 9
                    typed.text = resources.getString(R.string.countplat_camp10_select)
                    probar.progress = 9
                    reset_btn.visibility = View.GONE
                    back_btn.visibility = View.VISIBLE
                    next_btn.visibility = View.VISIBLE
                    this.loadNumCells()
                    this.hideDestacCell()
                }
            }
            // Returning true marks any chosen item as handled, including one that matches no
            // branch.
            true
        }
    }

    fun openOptionsModec(view: View) {
        // Options popup built from optionsmodecbasic, anchored to the given view.
        val menu = PopupMenu(this, view)
        menu.menuInflater.inflate(R.menu.optionsmodecbasic, menu.menu)
        menu.show()

        menu.setOnMenuItemClickListener { item ->

            when (item.itemId) {
                R.id.itmc1_shareresults -> {
                    // Shows a toast, then opens the share chooser with the current results.
                    this.shareResults()
                }

                R.id.itmc1_restartcount -> {
                    // Same full reset as a long press on the reset button, with no confirmation.
                    this.resetCount()
                }

                R.id.itmc1_help -> {
                    val intent = Intent(this, HelpActivity::class.java)
                    // Passes this activity's Class as a Serializable extra under
                    // "source_activity", so the opened screen can tell which activity launched it.
                    intent.putExtra("source_activity", this.javaClass)
                    startActivity(intent)
                }

                R.id.itmc1_setts -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    intent.putExtra("source_activity", this.javaClass)
                    startActivity(intent)
                }
            }

            true
        }
    }
    private fun handleBackAction() {
        // Opens MainActivity rather than finishing this activity directly.
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above it, this one included.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Adds the boolean extra "EXIT" set to true to the intent.
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }
    /**
     * The older back path calls the same handler and skips super, so the default finish does not
     * run.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        handleBackAction()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Hardware keys 5, numpad 5 and F count exactly like a tap on the cell button. Because
        // this reacts to key up, holding a key down adds only one.
        return when(keyCode) {
            KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_NUMPAD_5 -> {
                this.add56()
                this.sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")
                    }
                } else {
                    if (appvibration == 1) {
                        vibrateOnLongClick(this)
                    }
                }
                // Returns true to consume the key. Every other key falls through to the default
                // handling.
                true
            }

            KeyEvent.KEYCODE_F -> {
                this.add56()
                this.sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")
                    }
                } else {
                    if (appvibration == 1) {
                        vibrateOnLongClick(this)
                    }
                }
                true
            }
            else -> super.onKeyUp(keyCode, event)
        }
    }
}

/*
 * Drives a help screen that previews the app's counting controls and offers one working example
 * counter. startApp copies saved settings from InitPrefs.prefs into fields. loadTheme,
 * setActionBarColor, setColorTheme and the view loaders then branch on those fields to pick the
 * night mode, the theme, the accent backgrounds, and the icons and labels of several rows of
 * sample cells. The example counter keeps its value in a TextView and copies it into varelem,
 * while sensor_lock and sensor_modec hold the state of a two-tap erase button that a long press
 * locks. Feedback comes from a SoundPool, released in onDestroy, and from four vibration helpers
 * of fixed length.
 */
package com.velvivo.cellcounter

import android.annotation.SuppressLint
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
import android.view.View
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout

class HelpActivity : AppCompatActivity() {

    // Variables de configuración
    var apptheme: Int = 0
    /**
     * accentcolor is an index from 0 to 8 into the nine colour schemes used by initChangeColor,
     * setActionBarColor and sensorUno, and each of them falls back to purple for any other value.
     * apptheme, just above, gives light mode only when it is 0.
     */
    var accentcolor: Int = 0
    /**
     * A value of 1 paints the header and backgrounds in the accent colour and selects a coloured
     * action bar style; any other value keeps the neutral default header, background and
     * CellCounter style.
     */
    var bgtheme: Int = 0
    /**
     * A value of 1 turns on tap sounds; the listeners, res1 and resetCount check this flag and
     * appvibration themselves before calling playSound or a vibrate helper.
     */
    var appsound: Int = 1
    /**
     * The vibrate helpers do not read this flag, so every new caller must test appvibration == 1
     * itself, as the existing callers do.
     */
    var appvibration: Int = 1
    /**
     * typecell1 to typecell3 are codes from 0 to 12 read by verifyTypeCell1 to verifyTypeCell3;
     * these initial values only last until startApp overwrites them with saved ones.
     */
    var typecell1: Int = 1
    var typecell2: Int = 2
    var typecell3: Int = 3
    /**
     * typeicon4 to typeicon6 each choose between two icon sets: 0 picks the first set, and any
     * other value picks the alternate one.
     */
    var typeicon4: Int = 1
    var typeicon5: Int = 1
    var typeicon6: Int = 1

    // Variables modo 10
    var numcells: Int = 12 // Conteo por defecto
    /**
     * Type codes for the twelve configurable rows 58 to 69: 0 means a user-defined name and icon,
     * 1 to 30 a predefined cell, and any other value is drawn the same way as 0.
     */
    var typecell58: Int = 0
    var typecell59: Int = 0
    var typecell60: Int = 0
    var typecell61: Int = 0
    var typecell62: Int = 0
    var typecell63: Int = 0
    var typecell64: Int = 0
    var typecell65: Int = 0
    var typecell66: Int = 0
    var typecell67: Int = 0
    var typecell68: Int = 0
    var typecell69: Int = 0

    /**
     * User-entered names, shown only when the matching type code is 0 or falls outside 1 to 30;
     * for predefined types the label comes from string resources instead.
     */
    var celltext58: String = ""
    var celltext59: String = ""
    var celltext60: String = ""
    var celltext61: String = ""
    var celltext62: String = ""
    var celltext63: String = ""
    var celltext64: String = ""
    var celltext65: String = ""
    var celltext66: String = ""
    var celltext67: String = ""
    var celltext68: String = ""
    var celltext69: String = ""

    /**
     * Icon codes from 1 to 36 for the user-defined rows, decoded by the icon table in
     * loadTypeCells; 0 or any code outside that range shows the none image.
     */
    var iconcell58: Int = 0
    var iconcell59: Int = 0
    var iconcell60: Int = 0
    var iconcell61: Int = 0
    var iconcell62: Int = 0
    var iconcell63: Int = 0
    var iconcell64: Int = 0
    var iconcell65: Int = 0
    var iconcell66: Int = 0
    var iconcell67: Int = 0
    var iconcell68: Int = 0
    var iconcell69: Int = 0

    // sensor_lock (0=libre, 1=bloqueado), sensor_modec (0=normal, 1=borrado activo)
    var sensor_lock: Int = 0
    /**
     * sensorUno sets sensor_modec to 1 and sensorCero clears it while unlocked; locking leaves it
     * untouched, and unlocking clears it through sensorCero.
     */
    var sensor_modec: Int = 0

    // Variables ejemplo
    var varelem: Int = 0

    // SoundPool
    private lateinit var soundPool: SoundPool
    /**
     * Maps the keys "add1" and "res" to the sample IDs that SoundPool.load returns in onCreate;
     * playSound ignores any key that is not present.
     */
    private val soundMap: MutableMap<String, Int> = mutableMapOf()

    // Mapa de recursos de tema
    private val themeResources: Map<String, Map<String, Int>> = mapOf(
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
            "counthead_light" to R.drawable.btsolid
        ),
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
            "counthead_light" to R.drawable.btsolid_blue_light
        ),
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
            "counthead_light" to R.drawable.btsolid_green_light
        ),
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
            "counthead_light" to R.drawable.btsolid_pink_light
        ),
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
            "counthead_light" to R.drawable.btsolid_yellow_light
        ),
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
            "counthead_light" to R.drawable.btsolid_orange_light
        ),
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
            "counthead_light" to R.drawable.btsolid_red_light
        ),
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
            "counthead_light" to R.drawable.btsolid_moon_light
        ),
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
            "counthead_light" to R.drawable.btsolid_cerceta_light
        )
    )

    /**
     * The order of these calls matters: startApp fills the fields that every later step reads, and
     * the theme has to be chosen before the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startApp()
        loadTheme()
        // setTheme takes effect on views only if it runs before setContentView, so the action bar
        // style has to be applied here rather than after the layout exists.
        setActionBarColor()
        // Every findViewById below, including the ones inside initChangeColor and the loaders,
        // depends on this layout having been set first.
        setContentView(R.layout.help_activity)

        // 1. Inicializar colores
        initChangeColor()

        // 2. Cargar vistas Modo 4 y 5
        loadAllTypeCells()
        loadAllTypeIcon()

        // 3. Cargar vistas Modo 10
        loadTypeCellsModec10()
        // This must run after loadTypeCellsModec10; running it first would let that loader draw
        // icons and names back into rows that should show as empty.
        changeVisibilityCells()

        // Evitar apagado de pantalla
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // --- EJEMPLO UI ---
        val buttonEx = findViewById<ImageButton>(R.id.help_examplecell)

        // El TextView funciona como botón
        val txtEx = findViewById<TextView>(R.id.help_exampleerase)

        // Botón flotante de regreso
        val btBack = findViewById<ImageButton>(R.id.btback_help)

        // Inicializar SoundPool
        val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        // SoundPool.load is asynchronous, so a sound played very soon after start may not be heard
        // yet; at most 10 streams can overlap.
        soundPool = SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(10).build()
        // The last argument is the load priority, 0 for both samples; the returned IDs are what
        // playSound later passes to SoundPool.play.
        soundMap["add1"] = soundPool.load(this, R.raw.c5, 0)
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)


        // Listeners del TextView
        txtEx.setOnClickListener {
            // Tap on the erase text: while unlocked, the first tap arms erase mode through
            // sensorUno and a second tap clears the count, while a locked button only shows a
            // toast.
            val tvMnum: TextView = findViewById(R.id.help_examplenumin)
            if (sensor_lock == 0) {
                if (sensor_modec == 1) {
                    // Modo ERASE activo
                    varelem = 0
                    // Writing "0" into the TextView matters because add1 and res1 parse the
                    // current count from this text, so the next tap starts from zero.
                    tvMnum.text = 0.toString()
                    resetCount()
                    alertErased()
                    // Returns the button to its neutral look and sets sensor_modec back to 0, so
                    // another erase again needs two taps.
                    sensorCero()
                } else {
                    // Modo Libre
                    sensorUno()
                }
            } else {
                // Bloqueado
                alertBtnLocked()
            }
        }

        // A long press toggles the lock through verifyBtnLocked and gives a 20 ms buzz when
        // vibration is on.
        txtEx.setOnLongClickListener {
            verifyBtnLocked()
            if (appvibration == 1) {
                vibrateOnTinyClick(this)
            }
            // Returning true consumes the long press, so the click listener does not also fire
            // when the finger lifts.
            return@setOnLongClickListener true
        }

        // Listener del botón flotante de regreso
        btBack.setOnClickListener {
            handleBackAction()
        }

        // A tap counts one cell; the feedback after add1 is an 80 ms buzz, the "add1" sound, both
        // or neither, depending on appsound and appvibration.
        buttonEx.setOnClickListener {
            add1()
            if (appsound == 1) {
                if (appvibration == 1) { playSound("add1"); vibrateOnLongClick(this) } else { playSound("add1") }
            } else {
                if (appvibration == 1) { vibrateOnLongClick(this) }
            }
        }
        // A long press takes one away; unlike the tap, res1 plays its own feedback and only when
        // the count was above zero. Returning true keeps the tap listener from also adding one.
        buttonEx.setOnLongClickListener { res1(); return@setOnLongClickListener true }

        // The callback is registered with enabled set to false, so it does not take part in back
        // handling until something enables it; back presses reach handleBackAction through
        // onBackPressed below.
        onBackPressedDispatcher.addCallback(this, false) { handleBackAction() }
    }

    /**
     * Takes one snapshot of every setting into fields; a preference changed while this screen is
     * open is not seen until the activity is created again.
     */
    private fun startApp() {
        val prefs = InitPrefs.prefs
        apptheme = prefs.obtenerTema()
        accentcolor = prefs.obtenerAccentColor()
        bgtheme = prefs.obtenerBgTheme()
        appsound = prefs.obtenerSound()
        appvibration = prefs.obtenerVibration()
        typecell1 = prefs.obtenerC1type()
        typecell2 = prefs.obtenerC2type()
        typecell3 = prefs.obtenerC3type()
        // Modo 4
        typeicon4 = prefs.obtenerTypeIconModec4()
        // Modo 5
        typeicon5 = prefs.obtenerTypeIconModec5()
        // Modo 6
        typeicon6 = prefs.obtenerTypeIconModec6()
        // Modo 10
        numcells = prefs.obtenerNumCellsModecCustom()
        // Rows 58 to 69 each need three values, a type, a name and an icon, which loadTypeCells
        // then selects by row number.
        typecell58 = prefs.obtenerCustomTypeCell58()
        typecell59 = prefs.obtenerCustomTypeCell59()
        typecell60 = prefs.obtenerCustomTypeCell60()
        typecell61 = prefs.obtenerCustomTypeCell61()
        typecell62 = prefs.obtenerCustomTypeCell62()
        typecell63 = prefs.obtenerCustomTypeCell63()
        typecell64 = prefs.obtenerCustomTypeCell64()
        typecell65 = prefs.obtenerCustomTypeCell65()
        typecell66 = prefs.obtenerCustomTypeCell66()
        typecell67 = prefs.obtenerCustomTypeCell67()
        typecell68 = prefs.obtenerCustomTypeCell68()
        typecell69 = prefs.obtenerCustomTypeCell69()
        celltext58 = prefs.obtenerCustomNameCell58()
        celltext59 = prefs.obtenerCustomNameCell59()
        celltext60 = prefs.obtenerCustomNameCell60()
        celltext61 = prefs.obtenerCustomNameCell61()
        celltext62 = prefs.obtenerCustomNameCell62()
        celltext63 = prefs.obtenerCustomNameCell63()
        celltext64 = prefs.obtenerCustomNameCell64()
        celltext65 = prefs.obtenerCustomNameCell65()
        celltext66 = prefs.obtenerCustomNameCell66()
        celltext67 = prefs.obtenerCustomNameCell67()
        celltext68 = prefs.obtenerCustomNameCell68()
        celltext69 = prefs.obtenerCustomNameCell69()
        iconcell58 = prefs.obtenerCustomIconCell58()
        iconcell59 = prefs.obtenerCustomIconCell59()
        iconcell60 = prefs.obtenerCustomIconCell60()
        iconcell61 = prefs.obtenerCustomIconCell61()
        iconcell62 = prefs.obtenerCustomIconCell62()
        iconcell63 = prefs.obtenerCustomIconCell63()
        iconcell64 = prefs.obtenerCustomIconCell64()
        iconcell65 = prefs.obtenerCustomIconCell65()
        iconcell66 = prefs.obtenerCustomIconCell66()
        iconcell67 = prefs.obtenerCustomIconCell67()
        iconcell68 = prefs.obtenerCustomIconCell68()
        iconcell69 = prefs.obtenerCustomIconCell69()
    }

    /**
     * Any apptheme other than 0 forces night mode; setColorTheme later reads this same default
     * night mode to choose dark or light resources.
     */
    private fun loadTheme() = if (apptheme == 0) { AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); delegate.applyDayNight() } else { AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); delegate.applyDayNight() }

    /**
     * A bgtheme of 1 maps accentcolor 0 to 8 onto its coloured action bar style, for example 4
     * gives ActionbarYellow, with purple for unknown values; otherwise the plain CellCounter style
     * is used.
     */
    private fun setActionBarColor() { if (bgtheme==1){when(accentcolor){0->setTheme(R.style.ActionbarPurple);1->setTheme(R.style.ActionbarBlue);2->setTheme(R.style.ActionbarGreen);3->setTheme(R.style.ActionbarPink);4->setTheme(R.style.ActionbarYellow);5->setTheme(R.style.ActionbarOrange);6->setTheme(R.style.ActionbarRed);7->setTheme(R.style.ActionbarMoon);8->setTheme(R.style.ActionbarCerceta);else->setTheme(R.style.ActionbarPurple)}} else{setTheme(R.style.CellCounter)} }

    /**
     * Turns the numeric accent into the key of a themeResources entry, for example 6 becomes
     * "red", and sends any unknown index to "purple".
     */
    private fun initChangeColor() = when(accentcolor){0->setColorTheme("purple");1->setColorTheme("blue");2->setColorTheme("green");3->setColorTheme("pink");4->setColorTheme("yellow");5->setColorTheme("orange");6->setColorTheme("red");7->setColorTheme("moon");8->setColorTheme("cerceta");else->setColorTheme("purple")}

    /**
     * Looks up the scheme in themeResources and reads only its header, background and button
     * entries for the current mode. For example, "green" in dark mode gives header_green_dark,
     * bggreen_dark and btselector_green_dark.
     */
    private fun setColorTheme(colorScheme: String) {
        val btNd: ImageButton = findViewById(R.id.help_examplecell)
        val primaryLayout: View = findViewById(R.id.headerhelp)
        val mainLayout: ConstraintLayout = findViewById(R.id.Help_MainSpace)
        val contentLayout: ScrollView = findViewById(R.id.Help_MainContent)
        // The mode comes from the default night mode that loadTheme just set, not from the
        // resource configuration that sensorUno uses.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val mode = if (isDarkMode) "dark" else "light"
        // A missing scheme or key ends the method early, so every view keeps the background set in
        // its layout, including the example button.
        val resources = themeResources[colorScheme] ?: return
        val headerRes = resources["header_$mode"] ?: return
        val backgroundRes = resources["background_$mode"] ?: return
        val buttonRes = resources["button_$mode"] ?: return

        // The coloured header and background show only when bgtheme is 1; otherwise neutral
        // header_dark/header_light and darkbg/white are used, chosen by the same dark flag.
        if (bgtheme == 1) {
            primaryLayout.setBackgroundResource(headerRes)
            mainLayout.setBackgroundResource(backgroundRes)
            contentLayout.setBackgroundResource(backgroundRes)
        } else {
            val defaultHeader = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
            val defaultBg = if (isDarkMode) R.color.darkbg else R.color.white
            primaryLayout.setBackgroundResource(defaultHeader)
            mainLayout.setBackgroundResource(defaultBg)
            contentLayout.setBackgroundResource(defaultBg)
        }
        // The example button takes its accent selector in both branches, so it stays coloured even
        // when bgtheme is not 1.
        btNd.setBackgroundResource(buttonRes)
    }

    // Funciones de Carga de Vistas
    @SuppressLint("SetTextI18n")
    private fun loadAllTypeCells() { verifyTypeCell1(); verifyTypeCell2(); verifyTypeCell3() }

    /**
     * Each verifyTypeCell method fills one preview row, an image button and its label, from a code
     * between 0 and 12. For example, a code of 3 shows the nrbc image with the cell_nucleada text,
     * while 0 or any unknown code shows none.
     */
    @SuppressLint("SetTextI18n")
    private fun verifyTypeCell3() { val b9: ImageButton = findViewById(R.id.hbtelem9); val e9: TextView = findViewById(R.id.hnamelem9); when (typecell3) { 0->{b9.setImageResource(R.drawable.none); e9.setText(resources.getString(R.string.cell_none))} 1->{b9.setImageResource(R.drawable.linfoblasto); e9.setText(resources.getString(R.string.cell_linfoblasto))} 2->{b9.setImageResource(R.drawable.monoblasto); e9.setText(resources.getString(R.string.cell_monoblasto))} 3->{b9.setImageResource(R.drawable.nrbc); e9.setText(resources.getString(R.string.cell_nucleada))} 4->{b9.setImageResource(R.drawable.prolinfocito); e9.setText(resources.getString(R.string.cell_prolinfocito))} 5->{b9.setImageResource(R.drawable.promonocito); e9.setText(resources.getString(R.string.cell_promonocito))} 6->{b9.setImageResource(R.drawable.promielocito); e9.setText(resources.getString(R.string.cell_promielocito))} 7->{b9.setImageResource(R.drawable.plasmocito); e9.setText(resources.getString(R.string.cell_plasmocito))} 8->{b9.setImageResource(R.drawable.macrofago); e9.setText(resources.getString(R.string.cell_macrofago))} 9->{b9.setImageResource(R.drawable.mieloblasto); e9.setText(resources.getString(R.string.cell_mieloblasto))} 10->{b9.setImageResource(R.drawable.mielocito); e9.setText(resources.getString(R.string.cell_mielocito))} 11->{b9.setImageResource(R.drawable.metamielocito); e9.setText(resources.getString(R.string.cell_metamielocito))} 12->{b9.setImageResource(R.drawable.otro1); e9.setText(resources.getString(R.string.cell_otro0))} else->{b9.setImageResource(R.drawable.none); e9.setText(resources.getString(R.string.cell_none))} } }

    /**
     * Same table as verifyTypeCell3, written to the hbtelem8 and hnamelem8 pair from typecell2.
     */
    @SuppressLint("SetTextI18n")
    private fun verifyTypeCell2() { val b8: ImageButton = findViewById(R.id.hbtelem8); val e8: TextView = findViewById(R.id.hnamelem8); when (typecell2) { 0->{b8.setImageResource(R.drawable.none); e8.setText(resources.getString(R.string.cell_none))} 1->{b8.setImageResource(R.drawable.linfoblasto); e8.setText(resources.getString(R.string.cell_linfoblasto))} 2->{b8.setImageResource(R.drawable.monoblasto); e8.setText(resources.getString(R.string.cell_monoblasto))} 3->{b8.setImageResource(R.drawable.nrbc); e8.setText(resources.getString(R.string.cell_nucleada))} 4->{b8.setImageResource(R.drawable.prolinfocito); e8.setText(resources.getString(R.string.cell_prolinfocito))} 5->{b8.setImageResource(R.drawable.promonocito); e8.setText(resources.getString(R.string.cell_promonocito))} 6->{b8.setImageResource(R.drawable.promielocito); e8.setText(resources.getString(R.string.cell_promielocito))} 7->{b8.setImageResource(R.drawable.plasmocito); e8.setText(resources.getString(R.string.cell_plasmocito))} 8->{b8.setImageResource(R.drawable.macrofago); e8.setText(resources.getString(R.string.cell_macrofago))} 9->{b8.setImageResource(R.drawable.mieloblasto); e8.setText(resources.getString(R.string.cell_mieloblasto))} 10->{b8.setImageResource(R.drawable.mielocito); e8.setText(resources.getString(R.string.cell_mielocito))} 11->{b8.setImageResource(R.drawable.metamielocito); e8.setText(resources.getString(R.string.cell_metamielocito))} 12->{b8.setImageResource(R.drawable.otro1); e8.setText(resources.getString(R.string.cell_otro0))} else->{b8.setImageResource(R.drawable.none); e8.setText(resources.getString(R.string.cell_none))} } }

    /**
     * Same table again, written to the hbtelem7 and hnamelem7 pair from typecell1;
     * loadAllTypeCells calls it first.
     */
    @SuppressLint("SetTextI18n")
    private fun verifyTypeCell1() { val b7: ImageButton = findViewById(R.id.hbtelem7); val e7: TextView = findViewById(R.id.hnamelem7); when (typecell1) { 0->{b7.setImageResource(R.drawable.none); e7.setText(resources.getString(R.string.cell_none))} 1->{b7.setImageResource(R.drawable.linfoblasto); e7.setText(resources.getString(R.string.cell_linfoblasto))} 2->{b7.setImageResource(R.drawable.monoblasto); e7.setText(resources.getString(R.string.cell_monoblasto))} 3->{b7.setImageResource(R.drawable.nrbc); e7.setText(resources.getString(R.string.cell_nucleada))} 4->{b7.setImageResource(R.drawable.prolinfocito); e7.setText(resources.getString(R.string.cell_prolinfocito))} 5->{b7.setImageResource(R.drawable.promonocito); e7.setText(resources.getString(R.string.cell_promonocito))} 6->{b7.setImageResource(R.drawable.promielocito); e7.setText(resources.getString(R.string.cell_promielocito))} 7->{b7.setImageResource(R.drawable.plasmocito); e7.setText(resources.getString(R.string.cell_plasmocito))} 8->{b7.setImageResource(R.drawable.macrofago); e7.setText(resources.getString(R.string.cell_macrofago))} 9->{b7.setImageResource(R.drawable.mieloblasto); e7.setText(resources.getString(R.string.cell_mieloblasto))} 10->{b7.setImageResource(R.drawable.mielocito); e7.setText(resources.getString(R.string.cell_mielocito))} 11->{b7.setImageResource(R.drawable.metamielocito); e7.setText(resources.getString(R.string.cell_metamielocito))} 12->{b7.setImageResource(R.drawable.otro1); e7.setText(resources.getString(R.string.cell_otro0))} else->{b7.setImageResource(R.drawable.none); e7.setText(resources.getString(R.string.cell_none))} } }

    /**
     * Each of the three icon rows swaps a pair of images according to its typeicon field.
     */
    private fun loadAllTypeIcon() { cargarIconosModec4(); cargarIconosModec5(); cargarIconosModec6() }
    /**
     * A typeicon4 of 0 shows the plain reticulocito and eritrocito images, and any other value
     * shows their tint variants.
     */
    private fun cargarIconosModec4() { val btn1: ImageButton = findViewById(R.id.hbtelem10); val btn2: ImageButton = findViewById(R.id.hbtelem11); when (typeicon4) { 0->{btn1.setImageResource(R.drawable.reticulocito); btn2.setImageResource(R.drawable.eritrocito)} else->{ btn1.setImageResource(R.drawable.reticulocitotint); btn2.setImageResource(R.drawable.eritrocitotint)} } }
    /**
     * The same choice for typeicon5: 0 gives cell_live and cell_dead, and anything else gives
     * livecell and deadcell.
     */
    private fun cargarIconosModec5() { val btn1: ImageButton = findViewById(R.id.hbtelemviva); val btn2: ImageButton = findViewById(R.id.hbtelemmuerta); when (typeicon5) { 0->{btn1.setImageResource(R.drawable.cell_live); btn2.setImageResource(R.drawable.cell_dead)} else->{ btn1.setImageResource(R.drawable.livecell); btn2.setImageResource(R.drawable.deadcell)} } }
    /**
     * Same images and rule as cargarIconosModec5, driven by typeicon6 and applied to the
     * hbtelemlive and hbtelemdead pair.
     */
    private fun cargarIconosModec6() { val btn1: ImageButton = findViewById(R.id.hbtelemlive); val btn2: ImageButton = findViewById(R.id.hbtelemdead); when (typeicon6) { 0->{btn1.setImageResource(R.drawable.cell_live); btn2.setImageResource(R.drawable.cell_dead)} else->{ btn1.setImageResource(R.drawable.livecell); btn2.setImageResource(R.drawable.deadcell)} } }

    // Modo 10
    @SuppressLint("SetTextI18n")
    private fun loadTypeCellsModec10() { loadTypeCells(58); loadTypeCells(59); loadTypeCells(60); loadTypeCells(61); loadTypeCells(62); loadTypeCells(63); loadTypeCells(64); loadTypeCells(65); loadTypeCells(66); loadTypeCells(67); loadTypeCells(68); loadTypeCells(69) }

    // --- FUNCIÓN RAIZ PARA MODO 10 ---
    @SuppressLint("SetTextI18n")
    private fun loadTypeCells(i: Int) {
        // Mapear variables según el índice 'i'
        val type = when(i) { 58->typecell58; 59->typecell59; 60->typecell60; 61->typecell61; 62->typecell62; 63->typecell63; 64->typecell64; 65->typecell65; 66->typecell66; 67->typecell67; 68->typecell68; 69->typecell69; else->return }
        // A row number outside 58 to 69 has already left the method in the previous line, so the
        // empty-string fallback here is never used.
        val name = when(i) { 58->celltext58; 59->celltext59; 60->celltext60; 61->celltext61; 62->celltext62; 63->celltext63; 64->celltext64; 65->celltext65; 66->celltext66; 67->celltext67; 68->celltext68; 69->celltext69; else->""}
        val icon = when(i) { 58->iconcell58; 59->iconcell59; 60->iconcell60; 61->iconcell61; 62->iconcell62; 63->iconcell63; 64->iconcell64; 65->iconcell65; 66->iconcell66; 67->iconcell67; 68->iconcell68; 69->iconcell69; else->return }

        // Buscar las vistas por ID (los IDs son hbtelemXX y hnamelemXX)
        val btId = when(i) {
            // The row number picks its view IDs explicitly, so a new row needs an entry here, in
            // the field selectors above and in changeVisibilityCells.
            58->R.id.hbtelem58; 59->R.id.hbtelem59; 60->R.id.hbtelem60; 61->R.id.hbtelem61; 62->R.id.hbtelem62; 63->R.id.hbtelem63; 64->R.id.hbtelem64; 65->R.id.hbtelem65; 66->R.id.hbtelem66; 67->R.id.hbtelem67; 68->R.id.hbtelem68; 69->R.id.hbtelem69; else->null }
        val tvId = when(i) {
            58->R.id.hnamelem58; 59->R.id.hnamelem59; 60->R.id.hnamelem60; 61->R.id.hnamelem61; 62->R.id.hnamelem62; 63->R.id.hnamelem63; 64->R.id.hnamelem64; 65->R.id.hnamelem65; 66->R.id.hnamelem66; 67->R.id.hnamelem67; 68->R.id.hnamelem68; 69->R.id.hnamelem69; else->null }

        // Verificar que el índice tenga IDs asignados
        if (tvId == null || btId == null) return

        // Both views must exist in help_activity; the lookup uses non-null types, so a missing ID
        // would fail here.
        val button: ImageButton = findViewById(btId)
        val tvName: TextView = findViewById(tvId)


        // Type 0 shows the user's name together with the chosen icon. For example, type 0 with
        // icon 33 shows celltext and the livecell image, and icon 0 shows none.
        if (type == 0) { // Celda Personalizada
            tvName.text = name
            when (icon) {
                1->button.setImageResource(R.drawable.proeritroblasto)
                2->button.setImageResource(R.drawable.eritroblasto_basofilo)
                3->button.setImageResource(R.drawable.policromatofilo)
                4->button.setImageResource(R.drawable.ortocromatico)
                5->button.setImageResource(R.drawable.reticulocito)
                6->button.setImageResource(R.drawable.eritrocito)
                7->button.setImageResource(R.drawable.mieloblasto)
                8->button.setImageResource(R.drawable.promielocito)
                9->button.setImageResource(R.drawable.mielocito)
                10->button.setImageResource(R.drawable.metamielocito)
                11->button.setImageResource(R.drawable.banda)
                12->button.setImageResource(R.drawable.segmentado)
                13->button.setImageResource(R.drawable.basofilo)
                14->button.setImageResource(R.drawable.eosinofilo)
                15->button.setImageResource(R.drawable.linfoblasto)
                16->button.setImageResource(R.drawable.prolinfocito)
                17->button.setImageResource(R.drawable.linfocito_grande)
                18->button.setImageResource(R.drawable.linfocito)
                19->button.setImageResource(R.drawable.plasmocito)
                20->button.setImageResource(R.drawable.monoblasto)
                21->button.setImageResource(R.drawable.promonocito)
                22->button.setImageResource(R.drawable.monocito)
                23->button.setImageResource(R.drawable.macrofago)
                24->button.setImageResource(R.drawable.megacarioblasto)
                25->button.setImageResource(R.drawable.promegacariocito)
                26->button.setImageResource(R.drawable.megacariocito)
                27->button.setImageResource(R.drawable.trombocito)
                28->button.setImageResource(R.drawable.nrbc)
                29->button.setImageResource(R.drawable.normoblasto)
                30->button.setImageResource(R.drawable.otro1)
                31->button.setImageResource(R.drawable.otro2)
                32->button.setImageResource(R.drawable.otro3)
                33->button.setImageResource(R.drawable.livecell)
                34->button.setImageResource(R.drawable.deadcell)
                35->button.setImageResource(R.drawable.cell_live)
                36->button.setImageResource(R.drawable.cell_dead)
                else->button.setImageResource(R.drawable.none)
            }
        } else { // Predefinidas
            // Predefined types from 1 to 30 set both the image and a localized name, and ignore
            // the stored name and icon. For example, typecell60 = 5 shows linfocito.
            when(type) {
                1->{button.setImageResource(R.drawable.basofilo); tvName.text=getString(R.string.cell_basofilo)}
                2->{button.setImageResource(R.drawable.eosinofilo); tvName.text=getString(R.string.cell_eosinofilo)}
                3->{button.setImageResource(R.drawable.banda); tvName.text=getString(R.string.cell_banda)}
                4->{button.setImageResource(R.drawable.segmentado); tvName.text=getString(R.string.cell_segmentado)}
                5->{button.setImageResource(R.drawable.linfocito); tvName.text=getString(R.string.cell_linfocito)}
                6->{button.setImageResource(R.drawable.monocito); tvName.text=getString(R.string.cell_monocito)}
                7->{button.setImageResource(R.drawable.linfoblasto); tvName.text=getString(R.string.cell_linfoblasto)}
                8->{button.setImageResource(R.drawable.prolinfocito); tvName.text=getString(R.string.cell_prolinfocito)}
                9->{button.setImageResource(R.drawable.plasmocito); tvName.text=getString(R.string.cell_plasmocito)}
                10->{button.setImageResource(R.drawable.monoblasto); tvName.text=getString(R.string.cell_monoblasto)}
                11->{button.setImageResource(R.drawable.promonocito); tvName.text=getString(R.string.cell_promonocito)}
                12->{button.setImageResource(R.drawable.macrofago); tvName.text=getString(R.string.cell_macrofago)}
                13->{button.setImageResource(R.drawable.promielocito); tvName.text=getString(R.string.cell_promielocito)}
                14->{button.setImageResource(R.drawable.mielocito); tvName.text=getString(R.string.cell_mielocito)}
                15->{button.setImageResource(R.drawable.metamielocito); tvName.text=getString(R.string.cell_metamielocito)}
                16->{button.setImageResource(R.drawable.nrbc); tvName.text=getString(R.string.cell_nucleada)}
                17->{button.setImageResource(R.drawable.eritrocito); tvName.text=getString(R.string.cell_eritrocito)}
                18->{button.setImageResource(R.drawable.reticulocito); tvName.text=getString(R.string.cell_reticulocito)}
                19->{button.setImageResource(R.drawable.normoblasto); tvName.text=getString(R.string.cell_normoblasto)}
                20->{button.setImageResource(R.drawable.trombocito); tvName.text=getString(R.string.cell_trombocito)}
                21->{button.setImageResource(R.drawable.proeritroblasto); tvName.text=getString(R.string.cell_proeritroblasto)}
                22->{button.setImageResource(R.drawable.eritroblasto_basofilo); tvName.text=getString(R.string.cell_eritbaso)}
                23->{button.setImageResource(R.drawable.policromatofilo); tvName.text=getString(R.string.cell_policromatofilo)}
                24->{button.setImageResource(R.drawable.ortocromatico); tvName.text=getString(R.string.cell_ortocromatico)}
                25->{button.setImageResource(R.drawable.mieloblasto); tvName.text=getString(R.string.cell_mieloblasto)}
                26->{button.setImageResource(R.drawable.linfocito_grande); tvName.text=getString(R.string.cell_linfocito_grande)}
                27->{button.setImageResource(R.drawable.megacarioblasto); tvName.text=getString(R.string.cell_megacarioblasto)}
                28->{button.setImageResource(R.drawable.promegacariocito); tvName.text=getString(R.string.cell_promegacariocito)}
                29->{button.setImageResource(R.drawable.megacariocito); tvName.text=getString(R.string.cell_megacariocito)}
                30->{button.setImageResource(R.drawable.otro1); tvName.text=getString(R.string.cell_otro0)}
                else->{ // Custom (tipo desconocido)
                    // Any type outside 0 to 30 is drawn exactly like type 0, with the stored name
                    // and the same icon table.
                    tvName.text = name
                    when (icon) {
                        1->button.setImageResource(R.drawable.proeritroblasto)
                        2->button.setImageResource(R.drawable.eritroblasto_basofilo)
                        3->button.setImageResource(R.drawable.policromatofilo)
                        4->button.setImageResource(R.drawable.ortocromatico)
                        5->button.setImageResource(R.drawable.reticulocito)
                        6->button.setImageResource(R.drawable.eritrocito)
                        7->button.setImageResource(R.drawable.mieloblasto)
                        8->button.setImageResource(R.drawable.promielocito)
                        9->button.setImageResource(R.drawable.mielocito)
                        10->button.setImageResource(R.drawable.metamielocito)
                        11->button.setImageResource(R.drawable.banda)
                        12->button.setImageResource(R.drawable.segmentado)
                        13->button.setImageResource(R.drawable.basofilo)
                        14->button.setImageResource(R.drawable.eosinofilo)
                        15->button.setImageResource(R.drawable.linfoblasto)
                        16->button.setImageResource(R.drawable.prolinfocito)
                        17->button.setImageResource(R.drawable.linfocito_grande)
                        18->button.setImageResource(R.drawable.linfocito)
                        19->button.setImageResource(R.drawable.plasmocito)
                        20->button.setImageResource(R.drawable.monoblasto)
                        21->button.setImageResource(R.drawable.promonocito)
                        22->button.setImageResource(R.drawable.monocito)
                        23->button.setImageResource(R.drawable.macrofago)
                        24->button.setImageResource(R.drawable.megacarioblasto)
                        25->button.setImageResource(R.drawable.promegacariocito)
                        26->button.setImageResource(R.drawable.megacariocito)
                        27->button.setImageResource(R.drawable.trombocito)
                        28->button.setImageResource(R.drawable.nrbc)
                        29->button.setImageResource(R.drawable.normoblasto)
                        30->button.setImageResource(R.drawable.otro1)
                        31->button.setImageResource(R.drawable.otro2)
                        32->button.setImageResource(R.drawable.otro3)
                        33->button.setImageResource(R.drawable.livecell)
                        34->button.setImageResource(R.drawable.deadcell)
                        35->button.setImageResource(R.drawable.cell_live)
                        36->button.setImageResource(R.drawable.cell_dead)
                        else->button.setImageResource(R.drawable.none)
                    }
                }
            }
        }
    }

    /**
     * Blanks the trailing rows beyond the configured count. Only rows 61 to 69 can be hidden, so
     * at least 58 to 60 always keep their content.
     */
    private fun changeVisibilityCells() {
        // Referencias a los ImageButtons y TextViews
        val buttonIds = arrayOf(R.id.hbtelem61, R.id.hbtelem62, R.id.hbtelem63, R.id.hbtelem64, R.id.hbtelem65, R.id.hbtelem66, R.id.hbtelem67, R.id.hbtelem68, R.id.hbtelem69)
        val buttons = buttonIds.map { findViewById<ImageButton>(it) }
        val textViewIds = arrayOf(R.id.hnamelem61, R.id.hnamelem62, R.id.hnamelem63, R.id.hnamelem64, R.id.hnamelem65, R.id.hnamelem66, R.id.hnamelem67, R.id.hnamelem68, R.id.hnamelem69)
        val textViews = textViewIds.map { findViewById<TextView>(it) }

        val noneText = resources.getString(R.string.cell_none)

        // Las celdas desde numcells en adelante (índice numcells - 3 en estas listas) se muestran vacías
        val start = numcells - 3
        // List index 0 is row 61, so start = numcells - 3. With numcells 12, start is 9 and
        // nothing changes. With 5, start is 2 and rows 63 to 69 become none, leaving 58 to 62.
        // With a value below 3, nothing changes.
        if (start >= 0 && start < buttons.size) {
            for (i in start until buttons.size) {
                buttons[i].setImageResource(R.drawable.none)
                textViews[i].text = noneText
            }
        }
    }

    /**
     * The TextView text is the source of the count: it is parsed, increased by one and written
     * back, and varelem receives the same number.
     */
    private fun add1() {
        val tv: TextView = findViewById(R.id.help_examplenumin)
        val n = tv.text.toString().toInt() + 1
        tv.text = n.toString()
        varelem = n
    }

    /**
     * Stops at zero: when the shown count is 0, nothing changes and no sound or vibration plays.
     */
    private fun res1() {
        val tv: TextView = findViewById(R.id.help_examplenumin)
        val n = tv.text.toString().toInt()
        if (n != 0) {
            val newVal = n - 1
            tv.text = newVal.toString()
            varelem = newVal
            // The decrement feedback is a 40 ms buzz with the "res" sound, shorter than the 80 ms
            // used when adding.
            if (appsound == 1) { if (appvibration == 1) { playSound("res"); vibrateOnShortClick(this) } else { playSound("res") } } else { if (appvibration == 1) { vibrateOnShortClick(this) } }
        }
    }

    /**
     * Gives only the 150 ms erase vibration; the caller has already zeroed the count and varelem.
     */
    private fun resetCount() { if (appvibration == 1) { vibrateOnBigClick(this) } }

    /**
     * The three alerts show short toasts whose text comes from string resources.
     */
    private fun alertErased() { val msg = resources.getString(R.string.tx_eraseddata); Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
    private fun alertBtnLocked() { val msg = resources.getString(R.string.tx_btnlocked); Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
    private fun alertBtnUnlocked() { val msg = resources.getString(R.string.tx_btnunlocked); Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }


    /**
     * Toggles the lock. Locking greys the button, shows the lock icon and the tx_locked text;
     * unlocking restores the itmc_erasedata text and, through sensorCero, the delete icon.
     */
    private fun verifyBtnLocked() {
        val btErase: TextView = findViewById(R.id.help_exampleerase)
        val msgLocked = resources.getString(R.string.tx_locked)
        val msgErase = resources.getString(R.string.itmc_erasedata)

        if (sensor_lock == 0) {
            // Bloquear
            sensor_lock = 1
            btErase.setBackgroundResource(R.drawable.btindex_neutro_light)
            btErase.setTextColor(Color.parseColor("#FF404040"))
            // Usar recurso icon_lock_light
            btErase.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            btErase.text = msgLocked
            alertBtnLocked()
        } else {
            // Desbloquear
            sensor_lock = 0
            // sensor_lock has to be cleared before this call, because sensorCero picks its branch
            // from the lock flag and would otherwise redraw the lock icon and leave sensor_modec
            // armed.
            sensorCero()
            btErase.text = msgErase
            alertBtnUnlocked()
        }
    }

    // Llamado por verifyBtnLocked (desbloqueo) y onclick (reset)
    private fun sensorCero() {
        // Puts the button back to its neutral grey look, and the icon tells whether it is free or
        // locked.
        val btErase: TextView = findViewById(R.id.help_exampleerase)

        // Only the unlocked branch disarms erase mode; the locked branch changes the look alone
        // and keeps sensor_modec.
        if (sensor_lock == 0) {
            // Reset completo desde modo Erase
            sensor_modec = 0
            btErase.setBackgroundResource(R.drawable.btindex_neutro_light)
            btErase.setTextColor(Color.parseColor("#FF404040"))
            // Usar recurso icon_delete_light
            btErase.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
        } else {
            // Bloquear (estado visual)
            btErase.setBackgroundResource(R.drawable.btindex_neutro_light)
            btErase.setTextColor(Color.parseColor("#FF404040"))
            // Usar recurso icon_lock_light
            btErase.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
        }
    }

    // onclick de btErase cuando sensor_lock == 0
    private fun sensorUno() {
        // Arms erase mode and paints the button in the accent's "on" background with a delete
        // icon, so the next tap on it erases.
        val btErase: TextView = findViewById(R.id.help_exampleerase)
        // Night mode is read here from the current resource configuration, while setColorTheme
        // reads AppCompat's default night mode.
        val isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        sensor_modec = 1 // Asegurar modo Erase activo

        if (isDark) {
            btErase.setTextColor(Color.parseColor("#FFFFFFFF"))
            // Usar recurso icon_delete_dark
            btErase.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
            // Accent 0 to 8 picks the matching dark "on" background, for example 2 gives
            // btindexon_green_dark; unknown values use the purple default.
            when(accentcolor) {
                0->btErase.setBackgroundResource(R.drawable.btindexon_dark)
                1->btErase.setBackgroundResource(R.drawable.btindexon_blue_dark)
                2->btErase.setBackgroundResource(R.drawable.btindexon_green_dark)
                3->btErase.setBackgroundResource(R.drawable.btindexon_pink_dark)
                4->btErase.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                5->btErase.setBackgroundResource(R.drawable.btindexon_orange_dark)
                6->btErase.setBackgroundResource(R.drawable.btindexon_red_dark)
                7->btErase.setBackgroundResource(R.drawable.btindexon_moon_dark)
                8->btErase.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                else->btErase.setBackgroundResource(R.drawable.btindexon_dark)
            }
        } else {
            btErase.setTextColor(Color.parseColor("#FF404040"))
            // Usar recurso icon_delete_light
            btErase.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
            // The light-mode table follows the same index order, with btindexon as the purple and
            // fallback entry.
            when(accentcolor) {
                0->btErase.setBackgroundResource(R.drawable.btindexon)
                1->btErase.setBackgroundResource(R.drawable.btindexon_blue_light)
                2->btErase.setBackgroundResource(R.drawable.btindexon_green_light)
                3->btErase.setBackgroundResource(R.drawable.btindexon_pink_light)
                4->btErase.setBackgroundResource(R.drawable.btindexon_yellow_light)
                5->btErase.setBackgroundResource(R.drawable.btindexon_orange_light)
                6->btErase.setBackgroundResource(R.drawable.btindexon_red_light)
                7->btErase.setBackgroundResource(R.drawable.btindexon_moon_light)
                8->btErase.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                else->btErase.setBackgroundResource(R.drawable.btindexon)
            }
        }
    }

    /**
     * Plays at full volume on both channels, priority 0, no loop and normal rate; an unknown key
     * plays nothing.
     */
    private fun playSound(celulaTipo: String) { val soundId = soundMap[celulaTipo]; soundId?.let { soundPool.play(it, 1f, 1f, 0, 0, 1f) } }
    /**
     * soundPool is initialised in onCreate, so it is always set by the time the activity is
     * destroyed.
     */
    override fun onDestroy() { super.onDestroy(); soundPool.release() }

    // Vibraciones
    fun vibrateOnLongClick(context: Context) { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager; val vibrator = vibratorManager.defaultVibrator; vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE)) } else { @Suppress("DEPRECATION") val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator; if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE)) } else { @Suppress("DEPRECATION") vibrator.vibrate(80) } } }
    /**
     * The four vibrate helpers differ only in length (80, 40, 20 and 150 ms). Android 12 and later
     * use VibratorManager, 8.0 to 11 use a VibrationEffect, and older versions use the legacy
     * vibrate(ms).
     */
    fun vibrateOnShortClick(context: Context) { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager; val vibrator = vibratorManager.defaultVibrator; vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE)) } else { @Suppress("DEPRECATION") val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator; if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE)) } else { @Suppress("DEPRECATION") vibrator.vibrate(40) } } }
    fun vibrateOnTinyClick(context: Context) { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager; val vibrator = vibratorManager.defaultVibrator; vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)) } else { @Suppress("DEPRECATION") val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator; if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)) } else { @Suppress("DEPRECATION") vibrator.vibrate(20) } } }
    fun vibrateOnBigClick(context: Context) { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager; val vibrator = vibratorManager.defaultVibrator; vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE)) } else { @Suppress("DEPRECATION") val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator; if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE)) } else { @Suppress("DEPRECATION") vibrator.vibrate(150) } } }

    /**
     * Keeping the screen awake only while visible means a paused screen can turn off normally.
     */
    override fun onPause() {
        super.onPause()
        // onResume adds this flag again when the screen returns.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        // onCreate also adds this flag, so adding it again here is harmless.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Goes back by starting the calling activity instead of just finishing this one. The local
     * value named intent shadows the activity's own intent, so the lines after it act on the new
     * Intent.
     */
    private fun handleBackAction() {
        // The caller may put its Class into "source_activity"; if that extra is absent or not a
        // Class, MainActivity is the target.
        val sourceClass = intent.getSerializableExtra("source_activity") as? Class<*>
        val intent = if (sourceClass != null) {
            Intent(this, sourceClass)
        } else {
            Intent(this, MainActivity::class.java)
        }
        // With CLEAR_TOP, if the target already sits below in the task, the activities above it,
        // this one included, are removed instead of a second copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The target activity gets an EXIT flag of true, which it can read to know the return came
        // from this help screen.
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * Routes the system back button through handleBackAction, so back and the floating back button
     * behave the same way.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBackAction()
    }
}

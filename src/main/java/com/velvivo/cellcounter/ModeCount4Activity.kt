/*
 * Runs a two-category tally screen whose counts live in the text of two number views, are mirrored
 * in fields, and are saved through InitPrefs.prefs after each change. onCreate must read
 * preferences and set night mode and theme before setContentView. It then applies accent colours,
 * icons, stored counts, the erase-button lock and a suggestion line to the inflated views. Taps or
 * the 5/F and 6/G keys add one to a category, long presses remove one, and the header shows the
 * sum; an add made while the total is one below the stored maximum raises a completion dialog. The
 * erase button needs two taps to clear: the first arms it through sensor_modec4, any count change
 * disarms it, and a long press toggles a persisted lock that blocks it.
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
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Locale
import kotlin.random.Random

class ModeCount4Activity : AppCompatActivity() {
    /**
     * Looked up once on first read and cached, so that read must come after setContentView;
     * setColorTheme is the first reader and paints each button with the accent button drawable.
     */
    private val btCells: List<ImageButton> by lazy {
        listOf(
            findViewById(R.id.btelem10),
            findViewById(R.id.btelem11),
        )
    }
    /**
     * Highlight views in the same order as the tipoCelula values, index 0 for the first category
     * and 1 for the second, so highlightCell can compare list positions with those numbers
     * directly. Like btCells, these are cached on first read, which must follow setContentView.
     */
    private val destacCells: List<View> by lazy {
        listOf(
            findViewById(R.id.destac10),
            findViewById(R.id.destac11),
        )
    }

    /**
     * 0 selects light mode in loadTheme; any other value selects dark.
     */
    var apptheme = 0
    /**
     * Accent index 0 to 8 picks a palette in initChangeColor, setActionBarColor and sensorUno;
     * values outside that range fall back to purple.
     */
    var accentcolor = 0
    /**
     * When 1, the header and backgrounds take the accent palette; any other value uses neutral
     * light or dark backgrounds.
     */
    var bgtheme = 0
    /**
     * 1 enables sounds; any other value silences them.
     */
    var appsound = 1
    /**
     * 1 enables vibration pulses; any other value turns them off.
     */
    var appvibration = 1
    /**
     * 0 picks the plain cell icons; any other value picks the tinted ones.
     */
    var typeicon = 1
    /**
     * 0 hides the suggestion line.
     */
    var appsug = 1
    /**
     * 0 keeps every highlight view hidden; any other value lets highlightCell show the category
     * changed last.
     */
    var destac_cells = 1
    /**
     * Count target, overwritten from preferences in startApp; evalAlert fires when an add starts
     * from one below it, for example at a total of 499 with a target of 500.
     */
    var nummax_modec4 = 500
    /**
     * Mirror of the first category's displayed count, restored in startApp and written back
     * through a callback on every change; the counting methods read the number view, not this
     * field.
     */
    var varelem10 = 0
    var varelem11 = 0
    /**
     * Persisted lock state, saved by verifyBtnLocked and read on start by loadStateBtnLock to set
     * sensor_lock.
     */
    var state_btnlock = 0
    /**
     * In-memory lock flag checked by the erase handlers and sensorCero; 1 blocks clearing.
     */
    var sensor_lock = 0
    /**
     * 1 means a first tap has armed the erase button, so the next tap clears; sensorCero sets it
     * back to 0 while unlocked.
     */
    var sensor_modec4 = 0

    /**
     * Built in onCreate and released in onDestroy, so playSound is only valid between those two
     * calls.
     */
    private lateinit var soundPool: SoundPool
    /**
     * Maps the keys add1, add2, res and alert to SoundPool ids; playSound ignores any key that is
     * not present.
     */
    private val soundMap = mutableMapOf<String, Int>()

    /**
     * One palette per accent name, each holding dark and light variants of the header, screen
     * background, count buttons, highlight and total-head drawables. setColorTheme builds each key
     * as the part name plus "_dark" or "_light", so a new palette needs all ten keys or that
     * method returns early and leaves the layout defaults.
     */
    private val themeResources = mapOf(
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
     * The calls before setContentView must stay there: startApp feeds loadTheme and
     * setActionBarColor, and setTheme only affects views inflated after it. The loaders that
     * follow need the inflated views, and loadNumCells also needs the counts that startApp
     * restored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startApp()
        loadTheme()
        setActionBarColor()
        setContentView(R.layout.mode_count4_activity)

        initChangeColor()
        loadTypeIcon()
        loadNumCells()
        loadStateBtnLock()
        loadAppSug()

        // The screen stays on while the activity is in front. onPause clears the flag, and
        // onResume sets it again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val countHead = findViewById<TextView>(R.id.counthead_modec4)
        val eraseButton = findViewById<TextView>(R.id.erasedata_modec4)
        val backButton = findViewById<ImageButton>(R.id.btback_modec4)
        val btElem10 = findViewById<ImageButton>(R.id.btelem10)
        val btElem11 = findViewById<ImageButton>(R.id.btelem11)

        // Game usage with sonification content fits short click sounds.
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // Up to ten streams may play at once, so sounds from rapid taps can overlap.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(10)
            .build()

        // Loads run asynchronously, so a sound requested before its load finishes may not be
        // heard.
        soundMap["add1"] = soundPool.load(this, R.raw.c1, 0)
        soundMap["add2"] = soundPool.load(this, R.raw.c3, 0)
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)
        soundMap["alert"] = soundPool.load(this, R.raw.alert, 0)

        // Tapping the total opens the results screen, with a 20 ms pulse first when vibration is
        // on.
        countHead.setOnClickListener {
            if (appvibration == 1) vibrateOnTinyClick(this)
            goToResults()
        }
        // Two-tap clear: when unlocked and armed, the tap clears and disarms; when unlocked and
        // not armed, it arms; when locked, it only shows the locked toast.
        eraseButton.setOnClickListener {
            if (sensor_lock == 0) {
                if (sensor_modec4 == 1) {
                    resetCount()
                    sensorCero()
                } else {
                    sensorUno()
                }
            } else {
                alertBtnLocked()
            }
        }
        // A long press toggles the lock; returning true consumes the press, so no click follows
        // it.
        eraseButton.setOnLongClickListener {
            verifyBtnLocked()
            if (appvibration == 1) vibrateOnTinyClick(this)
            true
        }
        backButton.setOnClickListener {
            handleBackAction()
        }
        // evalAlert runs before the add, so it sees the total as it was before this tap, and
        // sensorCero then disarms any pending erase. Sound and the 80 ms pulse each follow their
        // own flag, so either, both or neither may occur.
        btElem10.setOnClickListener {
            evalAlert()
            manejarCelula(R.id.numin10, 0, { varelem10 = it }, { InitPrefs.prefs.saveCell10(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add1")
                    vibrateOnLongClick(this)
                } else playSound("add1")
            } else if (appvibration == 1) vibrateOnLongClick(this)
        }
        // A long press removes one. sensorCero disarms the erase button even when the count is
        // already 0 and nothing else changes.
        btElem10.setOnLongClickListener {
            disminuirClickLargo(
                R.id.numin10,
                0,
                { varelem10 = it },
                { InitPrefs.prefs.saveCell10(it) })
            sensorCero()
            true
        }
        // Same steps as the first category, with the add2 sound and the second number view.
        btElem11.setOnClickListener {
            evalAlert()
            manejarCelula(R.id.numin11, 1, { varelem11 = it }, { InitPrefs.prefs.saveCell11(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add2")
                    vibrateOnLongClick(this)
                } else playSound("add2")
            } else if (appvibration == 1) vibrateOnLongClick(this)
        }
        // Same removal path as the first category, applied to the second number view and its
        // stored value.
        btElem11.setOnLongClickListener {
            disminuirClickLargo(
                R.id.numin11,
                1,
                { varelem11 = it },
                { InitPrefs.prefs.saveCell11(it) })
            sensorCero()
            true
        }
        // Back gestures and the back key both go through handleBackAction, as the on-screen back
        // button does.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }
    }

    /**
     * Copies every preference this screen uses into fields; it must run first because all later
     * loaders read these fields rather than the preferences.
     */
    private fun startApp() {
        apptheme = InitPrefs.prefs.obtenerTema()
        accentcolor = InitPrefs.prefs.obtenerAccentColor()
        bgtheme = InitPrefs.prefs.obtenerBgTheme()
        appsound = InitPrefs.prefs.obtenerSound()
        appvibration = InitPrefs.prefs.obtenerVibration()
        appsug = InitPrefs.prefs.obtenerSugActive()
        destac_cells = InitPrefs.prefs.obtenerDestacCells()
        nummax_modec4 = InitPrefs.prefs.obtenerNummaxModec4()
        varelem10 = InitPrefs.prefs.obtenerCell10()
        varelem11 = InitPrefs.prefs.obtenerCell11()
        typeicon = InitPrefs.prefs.obtenerTypeIconModec4()
        state_btnlock = InitPrefs.prefs.obtenerStateLockModec4()
    }

    /**
     * Sets the app-wide night mode from apptheme. Because it runs before setContentView, the views
     * inflate with matching resources, and the night check in setColorTheme reads this same
     * default mode.
     */
    private fun loadTheme() {
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    /**
     * setTheme only affects views inflated after it, which is why this runs before setContentView.
     * Accent indexes map the same way as in initChangeColor; when bgtheme is not 1, the plain
     * CellCounter style is used whatever the accent.
     */
    private fun setActionBarColor() {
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
            setTheme(R.style.CellCounter)
        }
    }

    /**
     * Turns the accent index into a themeResources key, for example 2 into "green"; unknown
     * indexes become "purple".
     */
    private fun initChangeColor() {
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

    /**
     * Chooses dark or light from the app's default night mode, not from the current configuration.
     * For example, accent "blue" at night reads header_dark and background_dark, which give
     * header_blue_dark and bgblue_dark. Only the header and screen backgrounds depend on bgtheme;
     * the total head, count buttons and highlights always take the accent.
     */
    private fun setColorTheme(color: String) {
        val countHead = findViewById<TextView>(R.id.counthead_modec4)
        val headerBg = findViewById<View>(R.id.headermodec4)
        val screenBg = findViewById<ConstraintLayout>(R.id.ModeCount4_MainSpace)
        val contentBg = findViewById<ScrollView>(R.id.ModeCount4_MainContent)

        val isNightMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val mode = if (isNightMode) "dark" else "light"

        // A missing palette or key ends the method before anything is painted, so the screen keeps
        // its layout defaults rather than a half-applied theme.
        val resources = themeResources[color] ?: return
        val headerRes = resources["header_$mode"] ?: return
        val bgRes = resources["background_$mode"] ?: return
        val countheadRes = resources["counthead_$mode"] ?: return
        val btnRes = resources["button_$mode"] ?: return
        val destacRes = resources["destac_$mode"] ?: return

        // Neutral header and screen colours, used when bgtheme is not 1.
        val bgColor = if (isNightMode) R.drawable.header_dark else R.drawable.header_light
        val scrnColor = if (isNightMode) R.color.darkbg else R.color.white
        if (bgtheme == 1) {
            headerBg.setBackgroundResource(headerRes)
            screenBg.setBackgroundResource(bgRes)
            contentBg.setBackgroundResource(bgRes)
        } else {
            headerBg.setBackgroundResource(bgColor)
            screenBg.setBackgroundResource(scrnColor)
            contentBg.setBackgroundResource(scrnColor)
        }
        countHead.setBackgroundResource(countheadRes)
        btCells.forEach { it.setBackgroundResource(btnRes) }
        destacCells.forEach { it.setBackgroundResource(destacRes) }
    }

    /**
     * Both icons switch together: typeicon 0 gives the plain pair, and any other value gives the
     * tinted pair.
     */
    private fun loadTypeIcon() {
        val btElem10 = findViewById<ImageButton>(R.id.btelem10)
        val btElem11 = findViewById<ImageButton>(R.id.btelem11)
        if (typeicon == 0) {
            btElem10.setImageResource(R.drawable.reticulocito)
            btElem11.setImageResource(R.drawable.eritrocito)
        } else {
            btElem10.setImageResource(R.drawable.reticulocitotint)
            btElem11.setImageResource(R.drawable.eritrocitotint)
        }
    }

    /**
     * Writes the restored counts into the number views, which the counting methods then treat as
     * the source of truth, and refreshes the total from them.
     */
    private fun loadNumCells() {
        val numElem10 = findViewById<TextView>(R.id.numin10)
        val numElem11 = findViewById<TextView>(R.id.numin11)

        numElem10.text = String.format(Locale.getDefault(), "%d", varelem10)
        numElem11.text = String.format(Locale.getDefault(), "%d", varelem11)
        changeTotal()
    }

    /**
     * Adds one to a category by parsing its number view, then updates the total, the mirror field
     * and the stored value through the callbacks, and highlights the category. For example, the
     * text "41" becomes 42, and 42 is saved. The view must hold plain digits, because toInt throws
     * on anything else. The callbacks let one body serve both categories.
     */
    private fun manejarCelula(
        idNumElement: Int,
        tipoCelula: Int,
        actualizarVariable: (Int) -> Unit,
        guardarCelula: (Int) -> Unit
    ) {
        val numElement = findViewById<TextView>(idNumElement)
        val countElement = numElement.text.toString().toInt() + 1
        numElement.text = String.format(Locale.getDefault(), "%d", countElement)
        changeTotal()
        actualizarVariable(countElement)
        guardarCelula(countElement)
        highlightCell(tipoCelula)
    }

    /**
     * Follows the same path as manejarCelula with one subtracted, but a count never goes below 0.
     * At 0 nothing changes, and no sound or vibration plays. For example, "1" becomes 0 with the
     * res sound and a 40 ms pulse when those are enabled.
     */
    private fun disminuirClickLargo(
        idNumElement: Int,
        tipoCelula: Int,
        actualizarVariable: (Int) -> Unit,
        guardarCelula: (Int) -> Unit
    ) {
        val numElement = findViewById<TextView>(idNumElement)
        val countElement = numElement.text.toString().toInt()
        if (countElement > 0) {
            val newCount = countElement - 1
            numElement.text = String.format(Locale.getDefault(), "%d", newCount)
            changeTotal()
            actualizarVariable(newCount)
            guardarCelula(newCount)
            highlightCell(tipoCelula)

            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("res")
                    vibrateOnShortClick(this)
                } else playSound("res")
            } else if (appvibration == 1) vibrateOnShortClick(this)
        }
    }

    /**
     * Recomputes the header from both number views rather than from the fields, so it stays
     * correct after any path that edits the views. For example, counts of 12 and 30 show 42.
     */
    private fun changeTotal() {
        val counthead = findViewById<TextView>(R.id.counthead_modec4)
        val count1 = findViewById<TextView>(R.id.numin10).text.toString().toInt()
        val count2 = findViewById<TextView>(R.id.numin11).text.toString().toInt()
        val countfinal = count1 + count2
        counthead.text = String.format(Locale.getDefault(), "%d", countfinal)
    }


    /**
     * Clears both views, both fields and both stored values, hides all highlights, then gives a
     * 200 ms pulse and a toast. It leaves sensor_modec4 alone; the erase handler disarms
     * afterwards. The menu's restart item calls this directly, without the arm step or the lock
     * check.
     */
    private fun resetCount() {
        val countheadmodec4View = findViewById<TextView>(R.id.counthead_modec4)
        val numViews = listOf(
            findViewById<TextView>(R.id.numin10),
            findViewById<TextView>(R.id.numin11),
        )

        // Restablecer todos los conteos
        countheadmodec4View.text = "0"
        numViews.forEach { it.text = "0" }

        // Restablecer los valores de las células en memoria
        varelem10 = 0
        InitPrefs.prefs.saveCell10(varelem10)

        varelem11 = 0
        InitPrefs.prefs.saveCell11(varelem11)

        // Limpiar los bordes destacados
        destacCells.forEach { it.visibility = View.GONE }

        // Mostrar retroalimentación al usuario
        if (appvibration == 1) vibrateOnBigClick(this)
        alertErased()
    }

    /**
     * Restores the persisted lock into sensor_lock and styles the erase button to match. When the
     * lock is on, the locked toast also shows each time the screen is created.
     */
    private fun loadStateBtnLock() {
        val eraseTextView = findViewById<TextView>(R.id.erasedata_modec4)
        val txlocked = resources.getString(R.string.tx_locked)
        val txerase = resources.getString(R.string.itmc_erasedata)
        if (state_btnlock == 0) {
            sensor_lock = 0
            sensorCero()
            eraseTextView.text = txerase
        } else {
            sensor_lock = 1
            eraseTextView.setBackgroundResource(R.drawable.btindex_neutro_light)
            eraseTextView.setTextColor(Color.parseColor("#FF404040"))
            eraseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            eraseTextView.text = txlocked
            alertBtnLocked()
        }
    }

    /**
     * A random suggestion is drawn even when the line will be hidden. Random.nextInt throws on an
     * empty array, because its bound must be positive.
     */
    private fun loadAppSug() {
        val sugerenciasTextView = findViewById<TextView>(R.id.modec4_txsug)
        val sugerenciasArray = resources.getStringArray(R.array.array_sugerencias)
        val randomIndex = Random.nextInt(sugerenciasArray.size)
        if (appsug == 0) {
            sugerenciasTextView.visibility = View.GONE
            sugerenciasTextView.text = ""
        } else {
            sugerenciasTextView.visibility = View.VISIBLE
            sugerenciasTextView.text = sugerenciasArray[randomIndex]
        }
    }

    /**
     * Shows only the highlight whose index equals selectedCellType and hides the rest; with
     * destac_cells 0 all of them stay hidden. For example, a value of 1 with highlighting on shows
     * the second highlight and hides the first.
     */
    private fun highlightCell(selectedCellType: Int) {
        destacCells.forEachIndexed { index, view ->
            view.visibility = if (index == selectedCellType && destac_cells != 0) View.VISIBLE else View.GONE
        }
    }

    private fun alertErased() {
        val txtvar = resources.getString(R.string.tx_eraseddata)
        val toast: Toast = Toast.makeText(this, txtvar, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Builds a dialog that cannot be dismissed by back or an outside touch. OK only closes it, and
     * Cancel opens the results screen. The check compares the total before the add with
     * nummax_modec4 minus 1, so with a target of 500 it fires when 499 is about to become 500. It
     * tests equality only: a total already past that point does not trigger it, but dropping back
     * below and adding again does. The dialog is built on every add and shown only on a match.
     */
    private fun evalAlert() {
        val view = LayoutInflater.from(this).inflate(R.layout.completed_count, null)
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.setView(view)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.txbt_ok, null)
        builder.setNegativeButton(R.string.txbt_cancel) { _, _ ->
            val intent = Intent(this, ResultsCount4Activity::class.java)
            startActivity(intent)
        }
        val countInitialText = findViewById<TextView>(R.id.counthead_modec4).text.toString()
        val countInitial = countInitialText.toInt()
        val nummax = nummax_modec4 - 1
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        if (countInitial == nummax) {
            openAlert()
            playSound("alert")
            dialog.show()
        }
    }

    /**
     * Toast that goes with the completion dialog and alert sound.
     */
    private fun openAlert() {
        val txtvar = resources.getString(R.string.tx_completecount)
        val toast: Toast = Toast.makeText(this, txtvar, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Shown when the erase button is tapped while locked, when the lock is turned on, and on start
     * when a saved lock is restored.
     */
    private fun alertBtnLocked() {
        val txtvar = resources.getString(R.string.tx_btnlocked)
        val toast: Toast = Toast.makeText(this, txtvar, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Shown when a long press turns the lock off.
     */
    private fun alertBtnUnlocked() {
        val txtvar = resources.getString(R.string.tx_btnunlocked)
        val toast: Toast = Toast.makeText(this, txtvar, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Used by the header tap and the results menu item. This screen is not finished, so going back
     * returns here.
     */
    fun goToResults() {
        val intent = Intent(this, ResultsCount4Activity::class.java)
        startActivity(intent)
    }

    /**
     * Toggles the lock and keeps sensor_lock and the persisted state_btnlock equal. Locking
     * restyles the button with the lock icon. Unlocking runs sensorCero, which also disarms
     * because the lock is now off.
     */
    private fun verifyBtnLocked() {
        val eraseTextView = findViewById<TextView>(R.id.erasedata_modec4)
        val txlocked = resources.getString(R.string.tx_locked)
        val txerase = resources.getString(R.string.itmc_erasedata)
        if (sensor_lock == 0) {
            sensor_lock = 1
            state_btnlock = 1
            InitPrefs.prefs.saveStateLockModec4(state_btnlock)
            eraseTextView.setBackgroundResource(R.drawable.btindex_neutro_light)
            eraseTextView.setTextColor(Color.parseColor("#FF404040"))
            eraseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            eraseTextView.text = txlocked
            alertBtnLocked()
        } else {
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec4(state_btnlock)
            sensorCero()
            eraseTextView.text = txerase
            alertBtnUnlocked()
        }
    }

    /**
     * Resets the erase button to its neutral look. Only when unlocked does it also disarm; when
     * locked, it leaves sensor_modec4 as it is and keeps the lock icon.
     */
    private fun sensorCero() {
        val eraseButton = findViewById<TextView>(R.id.erasedata_modec4)

        if (sensor_lock == 0) {
            sensor_modec4 = 0
            eraseButton.setBackgroundResource(R.drawable.btindex_neutro_light)
            eraseButton.setTextColor(Color.parseColor("#FF404040"))
            eraseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
        } else {
            eraseButton.setBackgroundResource(R.drawable.btindex_neutro_light)
            eraseButton.setTextColor(Color.parseColor("#FF404040"))
            eraseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
        }
    }

    /**
     * Arms the erase button and paints it with the accent's "on" drawable. Unlike setColorTheme,
     * it reads night mode from the current configuration's uiMode, and picks white text and the
     * dark icon at night.
     */
    private fun sensorUno() {
        val eraseButton = findViewById<TextView>(R.id.erasedata_modec4)
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        sensor_modec4 = 1
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            eraseButton.setTextColor(Color.parseColor("#FFFFFFFF"))
            eraseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
            when (accentcolor) {
                0 -> eraseButton.setBackgroundResource(R.drawable.btindexon_dark)
                1 -> eraseButton.setBackgroundResource(R.drawable.btindexon_blue_dark)
                2 -> eraseButton.setBackgroundResource(R.drawable.btindexon_green_dark)
                3 -> eraseButton.setBackgroundResource(R.drawable.btindexon_pink_dark)
                4 -> eraseButton.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                5 -> eraseButton.setBackgroundResource(R.drawable.btindexon_orange_dark)
                6 -> eraseButton.setBackgroundResource(R.drawable.btindexon_red_dark)
                7 -> eraseButton.setBackgroundResource(R.drawable.btindexon_moon_dark)
                8 -> eraseButton.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                else -> eraseButton.setBackgroundResource(R.drawable.btindexon_dark)
            }
        } else {
            eraseButton.setTextColor(Color.parseColor("#FF404040"))
            eraseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
            when (accentcolor) {
                0 -> eraseButton.setBackgroundResource(R.drawable.btindexon)
                1 -> eraseButton.setBackgroundResource(R.drawable.btindexon_blue_light)
                2 -> eraseButton.setBackgroundResource(R.drawable.btindexon_green_light)
                3 -> eraseButton.setBackgroundResource(R.drawable.btindexon_pink_light)
                4 -> eraseButton.setBackgroundResource(R.drawable.btindexon_yellow_light)
                5 -> eraseButton.setBackgroundResource(R.drawable.btindexon_orange_light)
                6 -> eraseButton.setBackgroundResource(R.drawable.btindexon_red_light)
                7 -> eraseButton.setBackgroundResource(R.drawable.btindexon_moon_light)
                8 -> eraseButton.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                else -> eraseButton.setBackgroundResource(R.drawable.btindexon)
            }
        }
    }

    /**
     * Plays at full volume on both channels, with priority 0, no loop and normal rate.
     */
    private fun playSound(celulaTipo: String) {
        soundMap[celulaTipo]?.let { soundId ->
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
        }
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Releases the pool's native resources; soundPool cannot be used after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        soundPool.release()
    }

    /**
     * Uses the default vibrator from VibratorManager on Android 12 and later, and the older
     * vibrator service before that. One-shot effects need Android 8; earlier versions use the
     * plain millisecond call. This gives the 80 ms pulse for each add.
     */
    fun vibrateOnLongClick(context: Context) {
        val vibrator: Vibrator

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibración de 80 milisegundos
            val vibrationEffect = VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(80) // Vibración de 80 milisegundos
        }
    }

    /**
     * Same vibrator lookup as the add pulse, with a 40 ms pulse for a removal.
     */
    fun vibrateOnShortClick(context: Context) {
        val vibrator: Vibrator

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibración de 40 milisegundos
            val vibrationEffect = VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(40) // Vibración de 40 milisegundos
        }
    }

    /**
     * Same vibrator lookup, with a 20 ms pulse for the total tap and the lock toggle.
     */
    fun vibrateOnTinyClick(context: Context) {
        val vibrator: Vibrator

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibración de 20 milisegundos
            val vibrationEffect = VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(20) // Vibración de 20 milisegundos
        }
    }

    /**
     * Same vibrator lookup, with a 200 ms pulse after a reset.
     */
    fun vibrateOnBigClick(context: Context) {
        val vibrator: Vibrator

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibración de 200 milisegundos
            val vibrationEffect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(200) // Vibración de 200 milisegundos
        }
    }

    /**
     * Inflates the options popup anchored to the given view. Help and settings receive this class
     * under "source_activity", and restart clears without confirmation. Every item returns true,
     * which marks the click as handled.
     */
    fun openOptionsModec(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.optionsmodec, popupMenu.menu)
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.itmc1_results -> goToResults()
                R.id.itmc1_restartcount -> resetCount()
                R.id.itmc1_help -> {
                    val intent = Intent(this, HelpActivity::class.java)
                    intent.putExtra("source_activity", this::class.java)
                    startActivity(intent)
                }

                R.id.itmc1_setts -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    intent.putExtra("source_activity", this::class.java)
                    startActivity(intent)
                }
            }
            true
        }
    }

    /**
     * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so if MainActivity is already in the task,
     * the activities above it, this one included, are finished. The EXIT extra is left for
     * MainActivity to read.
     */
    private fun handleBackAction() {
        val intent = Intent(this@ModeCount4Activity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * Older back path that routes to handleBackAction without calling super, so the default finish
     * never runs.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("handleBackAction()"))
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        handleBackAction()
    }

    /**
     * Hardware keys mirror the buttons: 5, F or numpad 5 add to the first category, and 6, G or
     * numpad 6 add to the second, with the same alert, disarm and feedback steps. Handled keys
     * return true, and all others go to the default handling. Only adds are mapped; no key removes
     * a count.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_NUMPAD_5,
                -> {
                evalAlert()
                manejarCelula(R.id.numin10, 0, { varelem10 = it }, { InitPrefs.prefs.saveCell10(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else playSound("add1")
                } else if (appvibration == 1) vibrateOnLongClick(this)
                return true
            }

            KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_NUMPAD_6,
                -> {
                evalAlert()
                manejarCelula(R.id.numin11, 1, { varelem11 = it }, { InitPrefs.prefs.saveCell11(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else playSound("add2")
                } else if (appvibration == 1) vibrateOnLongClick(this)
                return true
            }

            else -> return super.onKeyUp(keyCode, event)
        }
    }
}

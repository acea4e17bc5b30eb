/*
 * Runs a counting screen with five squares and three cell types, where tapping a cell button
 * raises the selected square's count and a long press lowers it. The counts live in fifteen Int
 * fields reached through cellFields. Each change updates the visible number, the field and the
 * matching InitPrefs save function, and then changeTotal recomputes every header. onCreate must
 * run in order: startApp reads preferences, theme calls come before setContentView, and
 * view-dependent setup comes after it. Erasing needs an arming tap and a confirming tap, and a
 * persisted lock can block it. Ads load only once consent allows it.
 */
package com.velvivo.cellcounter

import android.content.ContentValues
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
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random

/**
 * Neubauer count over five small squares with three cell types, 55 to 57, laid out as
 * ModeCount6Activity and ModeCount8Activity do it. The results are shown by ResultsCount7Activity,
 * which reads the counts back from Prefs.
 */
class ModeCount7Activity : AppCompatActivity() {
    var apptheme = 0 // 0 light, 1 dark
    var accentcolor = 0 // 0 purple 1 blue 2 green 3 pink 4 yellow 5 orange 6 red 7 moon 8 cerceta
    var bgtheme = 0 // 1 custom bg
    /**
     * Settings flags filled by startApp. Sound plays and vibration fires only when appsound or
     * appvibration is exactly 1. The suggestion is hidden only when appsug is 0, and the highlight
     * shows for any destac_cells other than 0.
     */
    var appsound = 1
    var appvibration = 1
    var appsug = 1
    var destac_cells = 1
    /**
     * initMobileAds is reached from both the consent callback and the end of onCreate, so
     * getAndSet lets only the first caller through.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false) //Google Adds

    private lateinit var consentInformation: ConsentInformation
    /**
     * Assigned only inside initMobileAds, which may never run if consent forbids ads, so onDestroy
     * checks isInitialized before use.
     */
    lateinit var mAdView: AdView
    /**
     * Counts per square (1 to 5) and per cell type (1 to 3, shown as cells 55 to 57).
     */
    var varelem_sq1_cell1 = 0
    var varelem_sq1_cell2 = 0
    var varelem_sq1_cell3 = 0
    var varelem_sq2_cell1 = 0
    var varelem_sq2_cell2 = 0
    var varelem_sq2_cell3 = 0
    var varelem_sq3_cell1 = 0
    var varelem_sq3_cell2 = 0
    var varelem_sq3_cell3 = 0
    var varelem_sq4_cell1 = 0
    var varelem_sq4_cell2 = 0
    var varelem_sq4_cell3 = 0
    var varelem_sq5_cell1 = 0
    var varelem_sq5_cell2 = 0
    var varelem_sq5_cell3 = 0
    /**
     * The selected square, 1 to 5; it is not saved and starts at 1.
     */
    var sensor_square = 1
    /**
     * 1 while the erase button is armed and the next tap clears the selected square; 0 otherwise.
     */
    var sensor_modec7 = 0
    /**
     * sensor_lock is the in-memory lock that the erase handlers check: 1 blocks erasing.
     * state_btnlock holds the same value and is the copy passed to saveStateLockModec7, then read
     * back by startApp on the next launch.
     */
    var sensor_lock = 0
    var state_btnlock = 0

    //Sonido
    private lateinit var soundPool: SoundPool
    /**
     * Maps "add1", "add2", "add3" and "res" to the ids that SoundPool.load returns. playSound
     * ignores any key that is not present.
     */
    private val soundMap = mutableMapOf<String, Int>()

    /**
     * Position [square - 1][cell - 1] in each list below.
     */
    private val cellFields
        get() = listOf(
            listOf(this::varelem_sq1_cell1, this::varelem_sq1_cell2, this::varelem_sq1_cell3),
            listOf(this::varelem_sq2_cell1, this::varelem_sq2_cell2, this::varelem_sq2_cell3),
            listOf(this::varelem_sq3_cell1, this::varelem_sq3_cell2, this::varelem_sq3_cell3),
            listOf(this::varelem_sq4_cell1, this::varelem_sq4_cell2, this::varelem_sq4_cell3),
            listOf(this::varelem_sq5_cell1, this::varelem_sq5_cell2, this::varelem_sq5_cell3)
        )

    /**
     * Uses the same [square - 1][cell - 1] layout as cellFields, so one index pair picks both a
     * field and its save function. Like cellFields it is a getter, so both nested lists are
     * rebuilt on every access.
     */
    private val saveFunctions
        get() = listOf(
            listOf(InitPrefs.prefs::saveCpSq1Cell1, InitPrefs.prefs::saveCpSq1Cell2, InitPrefs.prefs::saveCpSq1Cell3),
            listOf(InitPrefs.prefs::saveCpSq2Cell1, InitPrefs.prefs::saveCpSq2Cell2, InitPrefs.prefs::saveCpSq2Cell3),
            listOf(InitPrefs.prefs::saveCpSq3Cell1, InitPrefs.prefs::saveCpSq3Cell2, InitPrefs.prefs::saveCpSq3Cell3),
            listOf(InitPrefs.prefs::saveCpSq4Cell1, InitPrefs.prefs::saveCpSq4Cell2, InitPrefs.prefs::saveCpSq4Cell3),
            listOf(InitPrefs.prefs::saveCpSq5Cell1, InitPrefs.prefs::saveCpSq5Cell2, InitPrefs.prefs::saveCpSq5Cell3)
        )

    /**
     * The three TextViews show only the selected square's counts. Position 0 to 2 matches the cell
     * index used by btCells, destacCells and the inner lists of cellFields.
     */
    private val numinIds = listOf(R.id.numin55, R.id.numin56, R.id.numin57)

    /**
     * Lazy so that findViewById runs on first use. setColorTheme, called after setContentView, is
     * the first to touch it, and any earlier access would look up views before the layout exists.
     */
    private val btCells: List<ImageButton> by lazy {
        listOf(R.id.btelem55, R.id.btelem56, R.id.btelem57).map { findViewById(it) }
    }

    private val destacCells: List<View> by lazy {
        listOf(R.id.destac55, R.id.destac56, R.id.destac57).map { findViewById(it) }
    }

    /**
     * Headers A to E are in square order 1 to 5, which lets changeTotal and selectSquare index
     * them by square - 1.
     */
    private val countHeads: List<TextView> by lazy {
        listOf(
            R.id.counthead_a_modec7, R.id.counthead_b_modec7, R.id.counthead_c_modec7,
            R.id.counthead_d_modec7, R.id.counthead_e_modec7
        ).map { findViewById(it) }
    }

    private val neubauerIcons: List<ImageView> by lazy {
        listOf(
            R.id.res7_icneubauer_a, R.id.res7_icneubauer_b, R.id.res7_icneubauer_c,
            R.id.res7_icneubauer_d, R.id.res7_icneubauer_e
        ).map { findViewById(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // startApp must come first, because loadTheme, setActionBarColor, initChangeColor and the
        // lock and suggestion loaders all read the fields it fills.
        startApp()
        loadTheme()
        setActionBarColor()
        // setActionBarColor calls setTheme before this inflation so the chosen style applies to
        // the layout. initChangeColor and the loaders below all need the inflated views.
        setContentView(R.layout.mode_count7_activity)
        initChangeColor()
        loadNumCells()
        loadStateBtnLock()
        loadAppSug()
        // The screen stays on while counting. onPause clears this flag and onResume adds it again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        //Declaracion de variables
        val countHead = findViewById<TextView>(R.id.counthead_modec7)
        val eraseData = findViewById<TextView>(R.id.erasedata_modec7)
        val btBack = findViewById<ImageButton>(R.id.btback_modec7)
        // Destructuring works because numinIds has exactly three ids and countHeads and
        // neubauerIcons have five entries each.
        val (num55, num56, num57) = numinIds.map { findViewById<TextView>(it) }
        val (countA, countB, countC, countD, countE) = countHeads
        val (neuA, neuB, neuC, neuD, neuE) = neubauerIcons

        //Inicializar SoundPool
        val audioAttrib = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // Up to ten streams can play at once, so fast repeated taps can overlap instead of cutting
        // each other off.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttrib)
            .setMaxStreams(10)
            .build()
        // The keys add1 to add3 match "add${index + 1}" in the cell tap handler, and "res" is
        // played by decreaseCell.
        soundMap["add1"] = soundPool.load(this, R.raw.c1, 0)
        soundMap["add2"] = soundPool.load(this, R.raw.c3, 0)
        soundMap["add3"] = soundPool.load(this, R.raw.c5, 0)
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)

        /** Go to results activity */
        countHead.setOnClickListener {
            // A tap on the overall total opens the results screen after a short vibration.
            if (appvibration == 1) vibrateOnTinyClick(this)
            goToResults()
        }

        /** Square headers */
        countA.setOnClickListener(ModeCount7ClickListener1(this, num55, num56, num57,
            countA, countB, countC, countD, countE, neuA, neuB, neuC, neuD, neuE))
        // Squares 2 to 5 use lambdas that pass the clicked view to their selectSquareN. Square 1
        // goes through ModeCount7ClickListener1 instead.
        countB.setOnClickListener {
            selectSquare2(this, num55, num56, num57, countA, countB, countC, countD, countE, neuA, neuB, neuC, neuD, neuE, it)
        }
        countC.setOnClickListener {
            selectSquare3(this, num55, num56, num57, countA, countB, countC, countD, countE, neuA, neuB, neuC, neuD, neuE, it)
        }
        countD.setOnClickListener {
            selectSquare4(this, num55, num56, num57, countA, countB, countC, countD, countE, neuA, neuB, neuC, neuD, neuE, it)
        }
        countE.setOnClickListener {
            selectSquare5(this, num55, num56, num57, countA, countB, countC, countD, countE, neuA, neuB, neuC, neuD, neuE, it)
        }

        // Erasing takes two taps while unlocked and clears only the selected square.
        eraseData.setOnClickListener {
            if (sensor_lock == 0) {
                // First tap: sensorUno sets sensor_modec7 to 1 and styles the button as armed.
                // Second tap: resetCount clears the selected square and sensorCero disarms. Any
                // cell tap or square change in between calls sensorCero, so the next erase tap
                // only arms again.
                if (sensor_modec7 == 1) {
                    resetCount()
                    sensorCero()
                } else {
                    sensorUno()
                }
            } else {
                alertBtnLocked()
            }
        }

        // A long press toggles the lock. Returning true consumes the event, so no click (and so no
        // erase step) follows it.
        eraseData.setOnLongClickListener {
            verifyBtnLocked()
            if (appvibration == 1) vibrateOnTinyClick(this)
            true
        }

        btBack.setOnClickListener {
            handleBackAction()
        }

        // A tap adds one to the cell in the selected square; a long press takes one away.
        btCells.forEachIndexed { index, btelem ->
            btelem.setOnClickListener {
                // addCell updates the count, then sensorCero cancels any armed erase. Example:
                // index 0 plays "add1".
                addCell(index)
                sensorCero()
                if (appsound == 1) playSound("add${index + 1}")
                if (appvibration == 1) vibrateOnLongClick(this)
            }
            btelem.setOnLongClickListener {
                // decreaseCell plays its own sound and vibration, and only when the count actually
                // drops. Returning true stops a click from also adding one.
                decreaseCell(index)
                sensorCero()
                true
            }
        }

        // Both the dispatcher callback and the deprecated onBackPressed override route back
        // presses to handleBackAction.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        //Google Ads 1: consent first, then ads
        val paramsGoogle = ConsentRequestParameters.Builder().build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The update is asynchronous. On success the consent form is shown if required, and ads
        // start only if canRequestAds is true afterwards. A failure is only logged.
        consentInformation.requestConsentInfoUpdate(
            this,
            paramsGoogle,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { loadAndShowError ->
                    if (loadAndShowError != null) {
                        Log.d(ContentValues.TAG, loadAndShowError.message)
                    }
                    if (consentInformation.canRequestAds()) {
                        initMobileAds()
                    }
                    // Rebuilds the options menu once the consent flow ends.
                    invalidateOptionsMenu()
                }
            },
            { requestConsentError ->
                Log.d(ContentValues.TAG, requestConsentError.message)
            }
        )
        // This immediate check uses consent already stored from an earlier session, so ads can
        // start without waiting for the callback above. The AtomicBoolean keeps a later callback
        // from initialising twice.
        if (consentInformation.canRequestAds()) {
            initMobileAds()
        }
    }

    private fun initMobileAds() {
        //Google Ads 2: MobileAds.initialize() solo se llama una vez.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // The initialise callback is empty. The ad view is found and the request is sent right
        // away, without waiting for it.
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.adView7)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private fun startApp() {
        // Reads every preference the screen uses, including the fifteen saved counts, so the view
        // shows earlier counts when it opens.
        apptheme = InitPrefs.prefs.obtenerTema()
        accentcolor = InitPrefs.prefs.obtenerAccentColor()
        bgtheme = InitPrefs.prefs.obtenerBgTheme()
        appsound = InitPrefs.prefs.obtenerSound()
        appvibration = InitPrefs.prefs.obtenerVibration()
        appsug = InitPrefs.prefs.obtenerSugActive()
        destac_cells = InitPrefs.prefs.obtenerDestacCells()
        //Asignar valores de células si existen
        varelem_sq1_cell1 = InitPrefs.prefs.obtenerCpSq1Cell1()
        varelem_sq1_cell2 = InitPrefs.prefs.obtenerCpSq1Cell2()
        varelem_sq1_cell3 = InitPrefs.prefs.obtenerCpSq1Cell3()
        varelem_sq2_cell1 = InitPrefs.prefs.obtenerCpSq2Cell1()
        varelem_sq2_cell2 = InitPrefs.prefs.obtenerCpSq2Cell2()
        varelem_sq2_cell3 = InitPrefs.prefs.obtenerCpSq2Cell3()
        varelem_sq3_cell1 = InitPrefs.prefs.obtenerCpSq3Cell1()
        varelem_sq3_cell2 = InitPrefs.prefs.obtenerCpSq3Cell2()
        varelem_sq3_cell3 = InitPrefs.prefs.obtenerCpSq3Cell3()
        varelem_sq4_cell1 = InitPrefs.prefs.obtenerCpSq4Cell1()
        varelem_sq4_cell2 = InitPrefs.prefs.obtenerCpSq4Cell2()
        varelem_sq4_cell3 = InitPrefs.prefs.obtenerCpSq4Cell3()
        varelem_sq5_cell1 = InitPrefs.prefs.obtenerCpSq5Cell1()
        varelem_sq5_cell2 = InitPrefs.prefs.obtenerCpSq5Cell2()
        varelem_sq5_cell3 = InitPrefs.prefs.obtenerCpSq5Cell3()

        //Asignar estado del btnLock
        state_btnlock = InitPrefs.prefs.obtenerStateLockModec7()
    }

    /**
     * apptheme 0 selects light mode and any other value selects dark. applyDayNight applies the
     * new mode to this activity.
     */
    private fun loadTheme() {
        //Establecemos el modo claro/oscuro
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        delegate.applyDayNight()
    }

    private fun setActionBarColor() {
        // Only bgtheme 1 gets an accent-coloured action bar style. Any accentcolor outside 1 to 8,
        // including 0, falls through to purple. Any other bgtheme uses the plain CellCounter
        // style.
        if (bgtheme == 1) {
            when (accentcolor) {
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

    private fun initChangeColor() {
        // Maps accentcolor to a themeResources key. Out-of-range values fall back to "purple", as
        // setActionBarColor does.
        when (accentcolor) {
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
     * Reads the night mode that loadTheme set as default. Example: accentcolor 2 with apptheme 1
     * gives "green" and the suffix "dark", so header_dark, background_dark and the other keys are
     * looked up from the green map.
     */
    private fun setColorTheme(colorName: String) {
        val counthead = findViewById<TextView>(R.id.counthead_modec7)
        val header = findViewById<View>(R.id.headermodec7)
        val mainSpace = findViewById<ConstraintLayout>(R.id.ModeCount7_MainSpace)
        val mainContent = findViewById<ScrollView>(R.id.ModeCount7_MainContent)

        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val themeMode = if (isDarkMode) "dark" else "light"

        // This local `resources` shadows the activity's resources inside this method. Any missing
        // colour or key returns early and leaves every view unstyled.
        val resources = themeResources[colorName] ?: return
        val headerRes = resources["header_$themeMode"] ?: return
        val bgRes = resources["background_$themeMode"] ?: return
        val counthead_res = resources["counthead_$themeMode"] ?: return
        val buttonRes = resources["button_$themeMode"] ?: return
        val destacRes = resources["destac_$themeMode"] ?: return

        // The accent header and background are used only for bgtheme 1. The count head, the cell
        // buttons and the highlights take accent resources in every case.
        if (bgtheme == 1) {
            header.setBackgroundResource(headerRes)
            mainSpace.setBackgroundResource(bgRes)
            mainContent.setBackgroundResource(bgRes)
        } else {
            header.setBackgroundResource(if (isDarkMode) R.drawable.header_dark else R.drawable.header_light)
            val bgColor = if (isDarkMode) R.color.darkbg else R.color.white
            mainSpace.setBackgroundResource(bgColor)
            mainContent.setBackgroundResource(bgColor)
        }

        counthead.setBackgroundResource(counthead_res)
        btCells.forEach { it.setBackgroundResource(buttonRes) }
        destacCells.forEach { it.setBackgroundResource(destacRes) }
    }

    /**
     * Shows the selected square's three counts and every square's total, with square 1 selected.
     */
    private fun loadNumCells() {
        // Square 1 is always selected on load because sensor_square is not restored. changeTotal
        // then fills all five headers and the grand total.
        focusSq1()
        changeTotal()
    }

    // SELECCIONAR CUADRO 1..5: each header shows its square's counts and marks it active
    private fun selectSquare1(
        activity: ModeCount7Activity,
        num55: TextView, num56: TextView, num57: TextView,
        countA: TextView, countB: TextView, countC: TextView, countD: TextView, countE: TextView,
        neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView,
        @Suppress("UNUSED_PARAMETER") clickedView: View
    ) = selectSquare(1, activity, listOf(num55, num56, num57), listOf(countA, countB, countC, countD, countE), listOf(neuA, neuB, neuC, neuD, neuE))

    /**
     * Identical wrappers that differ only in the square number they pass on. The clicked view is
     * accepted and ignored, and selectSquare is left to vibrate by default.
     */
    private fun selectSquare2(
        activity: ModeCount7Activity,
        num55: TextView, num56: TextView, num57: TextView,
        countA: TextView, countB: TextView, countC: TextView, countD: TextView, countE: TextView,
        neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView,
        @Suppress("UNUSED_PARAMETER") clickedView: View
    ) = selectSquare(2, activity, listOf(num55, num56, num57), listOf(countA, countB, countC, countD, countE), listOf(neuA, neuB, neuC, neuD, neuE))

    private fun selectSquare3(
        activity: ModeCount7Activity,
        num55: TextView, num56: TextView, num57: TextView,
        countA: TextView, countB: TextView, countC: TextView, countD: TextView, countE: TextView,
        neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView,
        @Suppress("UNUSED_PARAMETER") clickedView: View
    ) = selectSquare(3, activity, listOf(num55, num56, num57), listOf(countA, countB, countC, countD, countE), listOf(neuA, neuB, neuC, neuD, neuE))

    private fun selectSquare4(
        activity: ModeCount7Activity,
        num55: TextView, num56: TextView, num57: TextView,
        countA: TextView, countB: TextView, countC: TextView, countD: TextView, countE: TextView,
        neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView,
        @Suppress("UNUSED_PARAMETER") clickedView: View
    ) = selectSquare(4, activity, listOf(num55, num56, num57), listOf(countA, countB, countC, countD, countE), listOf(neuA, neuB, neuC, neuD, neuE))

    private fun selectSquare5(
        activity: ModeCount7Activity,
        num55: TextView, num56: TextView, num57: TextView,
        countA: TextView, countB: TextView, countC: TextView, countD: TextView, countE: TextView,
        neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView,
        @Suppress("UNUSED_PARAMETER") clickedView: View
    ) = selectSquare(5, activity, listOf(num55, num56, num57), listOf(countA, countB, countC, countD, countE), listOf(neuA, neuB, neuC, neuD, neuE))

    /**
     * Makes the given square current: it stores sensor_square, shows that square's three counts,
     * disarms erasing, hides highlights and restyles the headers and icons. focusSq1 passes
     * vibrate = false.
     */
    private fun selectSquare(
        square: Int,
        activity: ModeCount7Activity,
        counts: List<TextView>,
        heads: List<TextView>,
        icons: List<ImageView>,
        vibrate: Boolean = true
    ) {
        activity.sensor_square = square
        // Uses the default night mode set by loadTheme. sensorUno reads the configuration's uiMode
        // instead.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

        // Mostrar datos del cuadrado seleccionado
        counts.forEachIndexed { cell, count ->
            count.text = String.format(Locale.getDefault(), "%d", activity.cellFields[square - 1][cell].get())
        }

        // Ocultar destacado
        activity.sensorCero()
        // Highlights belong to the last tapped cell of the previous square, so they are hidden
        // when the square changes.
        activity.destacCells.forEach { it.visibility = View.GONE }

        // Only the selected header gets the active background and inverted text colour, and only
        // its Neubauer icon flips to the opposite shade.
        heads.forEachIndexed { i, head ->
            val active = i == square - 1
            head.setBackgroundResource(
                if (isDarkMode) {
                    if (active) R.drawable.neubauer_active_dark else R.drawable.neubauer_dark
                } else {
                    if (active) R.drawable.neubauer_active_light else R.drawable.neubauer_light
                }
            )
            // Example in light mode: the active header gives active == isDarkMode as false and
            // gets "#FFFFFFFF", while the others get "#FF404040". In dark mode the two colours
            // swap.
            head.setTextColor(Color.parseColor(if (active == isDarkMode) "#FF404040" else "#FFFFFFFF"))
        }
        icons.forEachIndexed { i, icon ->
            val active = i == square - 1
            // The same comparison picks the icon. In light mode the active icon is neu_a_dark and
            // the rest neu_a_light, and dark mode reverses this.
            icon.setImageResource(
                if (active == isDarkMode) R.drawable.neu_a_light else R.drawable.neu_a_dark
            )
        }
        if (vibrate && activity.appvibration == 1) activity.vibrateOnTinyClick(activity)
    }

    // ENFOCAR EN EL PRIMER CUADRADO, without vibrating
    private fun focusSq1() {
        // Looks up the three count views again and selects square 1 silently. It is used at load
        // and after the restart menu item.
        selectSquare(1, this, numinIds.map { findViewById<TextView>(it) }, countHeads, neubauerIcons, false)
    }

    /**
     * The new value comes from the displayed text, which selectSquare and earlier edits keep equal
     * to the field for sensor_square. Example: square 3, index 1, shown "4" gives 5 in the view,
     * in varelem_sq3_cell2 and through saveCpSq3Cell2.
     */
    private fun addCell(index: Int) {
        val textView = findViewById<TextView>(numinIds[index])
        val newValue = textView.text.toString().toInt() + 1
        textView.text = String.format(Locale.getDefault(), "%d", newValue)
        // Each access to cellFields or saveFunctions builds fresh lists of property references.
        // set and the invoked function act on the real field and on InitPrefs.prefs.
        cellFields[sensor_square - 1][index].set(newValue)
        saveFunctions[sensor_square - 1][index](newValue)
        // The totals are refreshed before the highlight moves to the tapped cell.
        changeTotal()
        highlightCell(index)
    }

    private fun decreaseCell(index: Int) {
        val textView = findViewById<TextView>(numinIds[index])
        val currentValue = textView.text.toString().toInt()
        // At zero nothing changes, so a count never goes below 0.
        if (currentValue > 0) {
            val newValue = currentValue - 1
            textView.text = String.format(Locale.getDefault(), "%d", newValue)
            cellFields[sensor_square - 1][index].set(newValue)
            saveFunctions[sensor_square - 1][index](newValue)
            changeTotal()
            highlightCell(index)
            if (appsound == 1) playSound("res")
            if (appvibration == 1) vibrateOnShortClick(this)
        }
    }

    // Each square header shows its own total and counthead_modec7 the total of all squares.
    private fun changeTotal() {
        // Sums each row of cellFields. Example: square 1 holding 2, 3 and 0 shows 5 on header A,
        // and counthead_modec7 shows the sum of all five row totals.
        val totals = cellFields.map { square -> square.sumOf { it.get() } }
        countHeads.forEachIndexed { i, head -> head.text = String.format(Locale.getDefault(), "%d", totals[i]) }
        findViewById<TextView>(R.id.counthead_modec7).text = String.format(Locale.getDefault(), "%d", totals.sum())
    }

    // REINICIAR EL CUADRADO SELECCIONADO
    private fun resetCount() {
        // Only the row for sensor_square is zeroed and saved. The other squares keep their counts.
        cellFields[sensor_square - 1].forEachIndexed { cell, field ->
            field.set(0)
            saveFunctions[sensor_square - 1][cell](0)
        }
        // All three displayed numbers become "0" because they show only the selected square.
        numinIds.forEach { findViewById<TextView>(it).text = "0" }
        changeTotal()
        Toast.makeText(this, resources.getString(R.string.tx_eraseddatasq), Toast.LENGTH_SHORT).show()
        destacCells.forEach { it.visibility = View.GONE }
        if (appvibration == 1) vibrateOnBigClick(this)
    }

    // REINICIAR TODOS LOS CUADRADOS
    private fun resetAllCount() {
        // Zeroes and saves all fifteen counts. The menu handler then calls focusSq1 so square 1 is
        // selected again.
        cellFields.forEachIndexed { square, fields ->
            fields.forEachIndexed { cell, field ->
                field.set(0)
                saveFunctions[square][cell](0)
            }
        }
        numinIds.forEach { findViewById<TextView>(it).text = "0" }
        changeTotal()
        alertErased()
        destacCells.forEach { it.visibility = View.GONE }
        if (appvibration == 1) vibrateOnBigClick(this)
    }

    /**
     * state_btnlock 0 unlocks the erase button. Any other value locks it and shows the locked
     * toast as soon as the screen opens.
     */
    private fun loadStateBtnLock() {
        val erasedata_modec7 = findViewById<TextView>(R.id.erasedata_modec7)
        if (state_btnlock == 0) {
            sensor_lock = 0
            sensorCero()
            erasedata_modec7.text = resources.getString(R.string.itmc_erasedata)
        } else {
            sensor_lock = 1
            sensorCero()
            erasedata_modec7.text = resources.getString(R.string.tx_locked)
            alertBtnLocked()
        }
    }

    /**
     * Random.nextInt throws on a size of 0, so array_sugerencias must not be empty. An index is
     * drawn even when appsug is 0 and the text is hidden.
     */
    private fun loadAppSug() {
        val txSug_modec = findViewById<TextView>(R.id.modec7_txsug)
        val arraySug = resources.getStringArray(R.array.array_sugerencias)
        val randomSug = Random.nextInt(arraySug.size)

        if (appsug == 0) {
            txSug_modec.visibility = View.GONE
            txSug_modec.text = ""
        } else {
            txSug_modec.visibility = View.VISIBLE
            txSug_modec.text = arraySug[randomSug]
        }
    }

    // Muestra solo el destacado de la celda indicada (si está activo) y oculta el resto
    private fun highlightCell(index: Int) {
        // Example: index 2 with destac_cells 1 shows only destac57. With destac_cells 0 all three
        // stay hidden.
        destacCells.forEachIndexed { i, view ->
            view.visibility = if (i == index && destac_cells != 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Initialised when the activity is constructed, before onCreate, so setColorTheme can use it.
     * Each colour must define all ten header, background, button, destac and counthead keys for
     * both modes, or setColorTheme returns early.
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
     * Used after a full reset. resetCount shows its own tx_eraseddatasq message instead.
     */
    private fun alertErased() {
        Toast.makeText(this, resources.getString(R.string.tx_eraseddata), Toast.LENGTH_SHORT).show()
    }

    private fun alertBtnLocked() {
        Toast.makeText(this, resources.getString(R.string.tx_btnlocked), Toast.LENGTH_SHORT).show()
    }

    private fun alertBtnUnlocked() {
        Toast.makeText(this, resources.getString(R.string.tx_btnunlocked), Toast.LENGTH_SHORT).show()
    }

    /**
     * Starts the results screen with no extras.
     */
    fun goToResults() {
        startActivity(Intent(this, ResultsCount7Activity::class.java))
    }

    //Opciones
    fun openOptionsModec(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.optionsmodec, popupMenu.menu)
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itmc1_results -> goToResults()
                R.id.itmc1_restartcount -> {
                    // Resetting clears all squares. focusSq1 then selects square 1 and refreshes
                    // its three numbers.
                    resetAllCount()
                    focusSq1()
                }
                R.id.itmc1_help -> {
                    val helpIntent = Intent(this, HelpActivity::class.java)
                    // The activity class travels as the "source_activity" extra so the opened
                    // screen can tell where it was launched from.
                    helpIntent.putExtra("source_activity", ModeCount7Activity::class.java)
                    startActivity(helpIntent)
                }
                R.id.itmc1_setts -> {
                    val settsIntent = Intent(this, SettingsActivity::class.java)
                    settsIntent.putExtra("source_activity", ModeCount7Activity::class.java)
                    startActivity(settsIntent)
                }
            }
            true
        }
    }

    //Bloqueo de botones
    private fun verifyBtnLocked() {
        // Flips the lock. sensor_lock and state_btnlock always change together, and the new state
        // goes to saveStateLockModec7 before the label, icon and toast are updated.
        val erasedata_modec7 = findViewById<TextView>(R.id.erasedata_modec7)
        if (sensor_lock == 0) {
            sensor_lock = 1
            state_btnlock = 1
            InitPrefs.prefs.saveStateLockModec7(state_btnlock)
            sensorCero()
            erasedata_modec7.text = resources.getString(R.string.tx_locked)
            alertBtnLocked()
        } else {
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec7(state_btnlock)
            sensorCero()
            erasedata_modec7.text = resources.getString(R.string.itmc_erasedata)
            alertBtnUnlocked()
        }
    }

    //Modos de eliminar datos
    private fun sensorCero() {
        // The neutral light style is applied in both light and dark mode. Only the icon depends on
        // the lock.
        val erasedata_modec7 = findViewById<TextView>(R.id.erasedata_modec7)
        // While locked, sensor_modec7 is left as it is and the lock icon shows.
        if (sensor_lock == 0) sensor_modec7 = 0
        erasedata_modec7.setBackgroundResource(R.drawable.btindex_neutro_light)
        erasedata_modec7.setTextColor(Color.parseColor("#FF404040"))
        erasedata_modec7.setCompoundDrawablesWithIntrinsicBounds(
            if (sensor_lock == 0) R.drawable.icon_delete_light else R.drawable.icon_lock_light, 0, 0, 0
        )
    }

    private fun sensorUno() {
        val erasedata_modec7 = findViewById<TextView>(R.id.erasedata_modec7)
        // Night mode is taken from the current configuration here, unlike selectSquare and
        // setColorTheme.
        val isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // Arms erasing, so the next unlocked tap on the erase button clears the selected square.
        sensor_modec7 = 1

        if (isDarkMode) {
            erasedata_modec7.setTextColor(Color.parseColor("#FFFFFFFF"))
            erasedata_modec7.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
            erasedata_modec7.setBackgroundResource(
                when (accentcolor) {
                    1 -> R.drawable.btindexon_blue_dark
                    2 -> R.drawable.btindexon_green_dark
                    3 -> R.drawable.btindexon_pink_dark
                    4 -> R.drawable.btindexon_yellow_dark
                    5 -> R.drawable.btindexon_orange_dark
                    6 -> R.drawable.btindexon_red_dark
                    7 -> R.drawable.btindexon_moon_dark
                    8 -> R.drawable.btindexon_cerceta_dark
                    else -> R.drawable.btindexon_dark
                }
            )
        } else {
            erasedata_modec7.setTextColor(Color.parseColor("#FF404040"))
            erasedata_modec7.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
            erasedata_modec7.setBackgroundResource(
                when (accentcolor) {
                    1 -> R.drawable.btindexon_blue_light
                    2 -> R.drawable.btindexon_green_light
                    3 -> R.drawable.btindexon_pink_light
                    4 -> R.drawable.btindexon_yellow_light
                    5 -> R.drawable.btindexon_orange_light
                    6 -> R.drawable.btindexon_red_light
                    7 -> R.drawable.btindexon_moon_light
                    8 -> R.drawable.btindexon_cerceta_light
                    else -> R.drawable.btindexon
                }
            )
        }
    }

    //Sonido
    private fun playSound(celulaTipo: String) {
        // The arguments are full left and right volume, priority 0, no loop and normal rate. An
        // unknown key does nothing.
        soundMap[celulaTipo]?.let {
            soundPool.play(it, 1f, 1f, 0, 0, 1f)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops forcing the screen on while the activity is not in the foreground.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        // The ad view is destroyed before super.onDestroy, and the SoundPool is released after it.
        // soundPool is always set in onCreate, so no initialisation check is needed here.
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
        soundPool.release()
    }

    //Vibraciones: 80 ms for a count, 40 ms for a decrease, 20 ms for the header and the lock,
    //200 ms for a reset
    fun vibrateOnLongClick(context: Context) = vibrate(context, 80)

    fun vibrateOnShortClick(context: Context) = vibrate(context, 40)

    fun vibrateOnTinyClick(context: Context) = vibrate(context, 20)

    fun vibrateOnBigClick(context: Context) = vibrate(context, 200)

    /**
     * API 31 and up go through VibratorManager's default vibrator. API 26 to 30 use
     * VibrationEffect on Vibrator. Older versions use the deprecated millisecond call.
     */
    private fun vibrate(context: Context, millis: Long) {
        if (Build.VERSION.SDK_INT >= 31) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(millis)
            }
        }
    }

    // Vuelve a la actividad principal
    private fun handleBackAction() {
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above MainActivity when it is already in
        // the task. The EXIT extra is passed along with it.
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * Kept for the deprecated path. It skips super and, like the dispatcher callback, only calls
     * handleBackAction.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        handleBackAction()
    }

    /**
     * Being inside the class, the companion can call the private selectSquare1 on the activity it
     * is given.
     */
    companion object {
        // Entry point of ModeCount7ClickListener1: the header of square 1.
        fun handleClick1(
            activity: ModeCount7Activity, num55: TextView, num56: TextView, num57: TextView,
            countA: TextView, countB: TextView, countC: TextView, countD: TextView, countE: TextView,
            neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView, v: View
        ) = activity.selectSquare1(activity, num55, num56, num57, countA, countB, countC, countD, countE, neuA, neuB, neuC, neuD, neuE, v)
    }
}

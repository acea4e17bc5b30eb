/*
 * Runs the custom count. Each visible cell button adds one to its count, a long press takes one
 * away, and the header shows the sum of the visible cells. Each count lives in three places that
 * are updated together on every change: the numin label, which addCell and decreaseCell read and
 * change first, then the varelem field, and finally Prefs through saveCellN. onCreate reads all
 * settings and counts from InitPrefs.prefs, applies the theme and accent, fills the labels and
 * cell pictures, and hides cells beyond numcells. It then wires the taps, sounds and back
 * handling, and asks for ad consent before loading an ad. The erase button needs two taps, can be
 * locked by a long press, and evalAlert shows a dialog on the tap that reaches the target total.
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
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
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
 * Custom count: up to twelve cells, 58 to 69, of the types, names and icons set in
 * CustomCountActivity; only the first numcells cells show and count. The results are shown by
 * ResultsCount10Activity, which reads the counts back from Prefs.
 */
class ModeCount10Activity : AppCompatActivity() {
    var apptheme = 0 // 0 light, 1 dark
    var accentcolor = 0 // 0 purple 1 blue 2 green 3 pink 4 yellow 5 orange 6 red 7 moon 8 cerceta
    var bgtheme = 0 // 1 custom bg
    /**
     * appsound and appvibration count as on only when they equal 1; any other value is off.
     */
    var appsound = 1
    var appvibration = 1
    /**
     * appsug 0 hides the suggestion line; any other value shows one random suggestion.
     */
    var appsug = 1
    /**
     * destac_cells 0 turns off the highlight of the last changed cell; any other value keeps it.
     */
    var destac_cells = 1
    /**
     * This is the target total; evalAlert alerts when the total is one below it before a tap.
     */
    var nummax_modec10 = 100
    /**
     * getAndSet lets initMobileAds run its body only once, even though onCreate and the consent
     * callback can both call it.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false) //Google Adds

    private lateinit var consentInformation: ConsentInformation
    /**
     * Set only by initMobileAds, so it stays uninitialised when ads are never allowed; onDestroy
     * checks for that.
     */
    lateinit var mAdView: AdView
    /**
     * How many of the cells 58 to 69 are used, 3 to 12.
     */
    var numcells = 12
    /**
     * Type 1 to 30 is a built-in cell; 0 or any other value is a custom cell with the name
     * celltextN and the icon iconcellN (1 to 36).
     */
    var typecell58 = 0
    var typecell59 = 0
    var typecell60 = 0
    var typecell61 = 0
    var typecell62 = 0
    var typecell63 = 0
    var typecell64 = 0
    var typecell65 = 0
    var typecell66 = 0
    var typecell67 = 0
    var typecell68 = 0
    var typecell69 = 0
    var celltext58 = ""
    var celltext59 = ""
    var celltext60 = ""
    var celltext61 = ""
    var celltext62 = ""
    var celltext63 = ""
    var celltext64 = ""
    var celltext65 = ""
    var celltext66 = ""
    var celltext67 = ""
    var celltext68 = ""
    var celltext69 = ""
    var iconcell58 = 0
    var iconcell59 = 0
    var iconcell60 = 0
    var iconcell61 = 0
    var iconcell62 = 0
    var iconcell63 = 0
    var iconcell64 = 0
    var iconcell65 = 0
    var iconcell66 = 0
    var iconcell67 = 0
    var iconcell68 = 0
    var iconcell69 = 0
    /**
     * varelem58 to varelem69 mirror the labels numin58 to numin69 and are what gets saved.
     */
    var varelem58 = 0
    var varelem59 = 0
    var varelem60 = 0
    var varelem61 = 0
    var varelem62 = 0
    var varelem63 = 0
    var varelem64 = 0
    var varelem65 = 0
    var varelem66 = 0
    var varelem67 = 0
    var varelem68 = 0
    var varelem69 = 0
    /**
     * 1 while the erase button is armed and the next tap resets every count; 0 otherwise.
     */
    var sensor_modec10 = 0
    /**
     * sensor_lock is 1 while the erase button is locked, and then taps on it only show a toast.
     * state_btnlock is the value saved in Prefs and read back at start.
     */
    var sensor_lock = 0
    var state_btnlock = 0

    //Sonido
    private lateinit var soundPool: SoundPool
    /**
     * The keys add1 to add15, res and alert map to SoundPool sample ids loaded in onCreate.
     * playSound ignores any other key.
     */
    private val soundMap = mutableMapOf<String, Int>()

    /**
     * The lists below all run from cell 58 to cell 69, so position i is cell 58 + i in each.
     */
    private val numinIds = listOf(
            R.id.numin58, R.id.numin59, R.id.numin60, R.id.numin61, R.id.numin62, R.id.numin63,
            R.id.numin64, R.id.numin65, R.id.numin66, R.id.numin67, R.id.numin68, R.id.numin69
    )

    /**
     * These are bound property references, so set and get act on this activity's varelem fields.
     * The list is rebuilt on each read.
     */
    private val varElements
        get() = listOf(
            this::varelem58, this::varelem59, this::varelem60, this::varelem61, this::varelem62, this::varelem63,
            this::varelem64, this::varelem65, this::varelem66, this::varelem67, this::varelem68, this::varelem69
        )

    /**
     * These are bound to InitPrefs.prefs as it is at each read; entry i saves cell 58 + i.
     */
    private val saveFunctions
        get() = listOf(
            InitPrefs.prefs::saveCell58, InitPrefs.prefs::saveCell59, InitPrefs.prefs::saveCell60,
            InitPrefs.prefs::saveCell61, InitPrefs.prefs::saveCell62, InitPrefs.prefs::saveCell63,
            InitPrefs.prefs::saveCell64, InitPrefs.prefs::saveCell65, InitPrefs.prefs::saveCell66,
            InitPrefs.prefs::saveCell67, InitPrefs.prefs::saveCell68, InitPrefs.prefs::saveCell69
        )

    /**
     * These hold the current values at the time of each read; loadTypeCells reads them.
     */
    private val typeFields
        get() = listOf(
            typecell58, typecell59, typecell60, typecell61, typecell62, typecell63,
            typecell64, typecell65, typecell66, typecell67, typecell68, typecell69
        )

    private val textFields
        get() = listOf(
            celltext58, celltext59, celltext60, celltext61, celltext62, celltext63,
            celltext64, celltext65, celltext66, celltext67, celltext68, celltext69
        )

    private val iconFields
        get() = listOf(
            iconcell58, iconcell59, iconcell60, iconcell61, iconcell62, iconcell63,
            iconcell64, iconcell65, iconcell66, iconcell67, iconcell68, iconcell69
        )

    /**
     * The lookup runs on first use and its result is kept. That first use comes after
     * setContentView in onCreate.
     */
    private val nameCells: List<TextView> by lazy {
        listOf(
            R.id.namelem58, R.id.namelem59, R.id.namelem60, R.id.namelem61, R.id.namelem62, R.id.namelem63,
            R.id.namelem64, R.id.namelem65, R.id.namelem66, R.id.namelem67, R.id.namelem68, R.id.namelem69
        ).map { findViewById(it) }
    }

    /**
     * First used by setColorTheme through initChangeColor, which runs after setContentView, so the
     * lookup finds the inflated buttons.
     */
    private val btCells: List<ImageButton> by lazy {
        listOf(
            R.id.btelem58, R.id.btelem59, R.id.btelem60, R.id.btelem61, R.id.btelem62, R.id.btelem63,
            R.id.btelem64, R.id.btelem65, R.id.btelem66, R.id.btelem67, R.id.btelem68, R.id.btelem69
        ).map { findViewById(it) }
    }

    /**
     * The highlight views. highlightCell, changeVisibilityCells and resetCount switch them between
     * VISIBLE and GONE.
     */
    private val destacCells: List<View> by lazy {
        listOf(
            R.id.destac58, R.id.destac59, R.id.destac60, R.id.destac61, R.id.destac62, R.id.destac63,
            R.id.destac64, R.id.destac65, R.id.destac66, R.id.destac67, R.id.destac68, R.id.destac69
        ).map { findViewById(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Prefs are read before anything else, because the theme, labels and cell pictures all
        // come from the fields.
        startApp()
        loadTheme()
        // Both theme steps must come before setContentView for the inflated views to use them.
        setActionBarColor()
        setContentView(R.layout.mode_count10_activity)
        // From here on, views are looked up, so these calls need the layout set above.
        initChangeColor()
        // The labels get their counts before any tap handler exists. addCell and decreaseCell read
        // each count from its label, not from the field.
        loadNumCells()
        // Hidden cells are GONE, so only the first numcells cells can be tapped.
        changeVisibilityCells()
        loadAllTypeCells()
        loadStateBtnLock()
        loadAppSug()
        // The screen stays on while counting; onPause clears this flag and onResume sets it again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        //Declaracion de variables
        val counthead_modec10 = findViewById<TextView>(R.id.counthead_modec10)
        val erasedata_modec10 = findViewById<TextView>(R.id.erasedata_modec10)
        val btback_modec10 = findViewById<ImageButton>(R.id.btback_modec10)

        //Inicializar SoundPool
        val audioAttrib = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // Up to ten sounds may play at once, so quick taps can overlap rather than cut each other
        // off.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttrib)
            .setMaxStreams(10)
            .build()

        //Asociar los eventos de sonido
        val tones = listOf(
            R.raw.c1, R.raw.c2, R.raw.c3, R.raw.c4, R.raw.c5, R.raw.c6, R.raw.c7, R.raw.c8,
            R.raw.c9, R.raw.c10, R.raw.c11, R.raw.c12, R.raw.c13, R.raw.c14, R.raw.c15
        )
        // The list position i gets the key add{i + 1}, so the fifteen tones are add1 to add15.
        tones.forEachIndexed { i, tone -> soundMap["add${i + 1}"] = soundPool.load(this, tone, 0) }
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)
        soundMap["alert"] = soundPool.load(this, R.raw.alert, 0)

        //Listeners botones
        counthead_modec10.setOnClickListener {
            // Tapping the header total opens the results, with a 20 ms vibration when vibration is
            // on.
            if (appvibration == 1) vibrateOnTinyClick(this)
            goToResults()
        }

        // Erasing takes two taps while unlocked; any cell tap in between disarms it. While
        // locked, only a toast is shown.
        erasedata_modec10.setOnClickListener {
            if (sensor_lock == 0) {
                if (sensor_modec10 == 1) {
                    resetCount()
                    sensorCero()
                } else {
                    sensorUno()
                }
            } else {
                alertBtnLocked()
            }
        }

        // A long press on erase toggles the lock instead. Returning true keeps the click listener
        // from also firing.
        erasedata_modec10.setOnLongClickListener {
            verifyBtnLocked()
            if (appvibration == 1) vibrateOnTinyClick(this)
            true
        }

        btback_modec10.setOnClickListener {
            handleBackAction()
        }

        // index is the list position, 0 to 11, which stands for cell 58 + index.
        btCells.forEachIndexed { index, btelem ->
            btelem.setOnClickListener {
                // evalAlert runs before addCell, so it sees the total before this tap. With a
                // target of 100 and a total of 99, the dialog appears and this tap makes the total
                // 100.
                evalAlert()
                addCell(numinIds[index], index, { varElements[index].set(it) }, saveFunctions[index])
                // Any counting tap disarms an erase that is waiting for its second tap.
                sensorCero()
                // index % tones.size + 1 gives add1 to add12 for the twelve cells, so each cell
                // has its own tone.
                if (appsound == 1) playSound("add${index % tones.size + 1}")
                if (appvibration == 1) vibrateOnLongClick(this)
            }
            // A long press takes one away; returning true stops the click from also counting.
            btelem.setOnLongClickListener {
                decreaseCell(numinIds[index], index, { varElements[index].set(it) }, saveFunctions[index])
                sensorCero()
                true
            }
        }

        // System back also goes through handleBackAction.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        //Google Ads 1: consent first, then ads
        val paramsGoogle = ConsentRequestParameters.Builder().build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The update runs asynchronously. Its success callback may show a consent form, and only
        // after that form does it start ads, if they are allowed.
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
                    // Asks for the options menu to be rebuilt once the consent step is over.
                    invalidateOptionsMenu()
                }
            },
            { requestConsentError ->
                Log.d(ContentValues.TAG, requestConsentError.message)
            }
        )
        // This is also checked at once, so consent kept from an earlier session can start ads
        // without waiting for the update. The guard in initMobileAds stops a second start.
        if (consentInformation.canRequestAds()) {
            initMobileAds()
        }
    }

    private fun initMobileAds() {
        //Google Ads 2: MobileAds.initialize() solo se llama una vez.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // The ad is requested straight after initialize, without waiting for its completion
        // callback.
        MobileAds.initialize(this) {}
        // This is the only place where mAdView becomes initialised.
        mAdView = findViewById(R.id.adView16)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * Copies the settings, the target, the cell count, the twelve counts, the 36 per-cell settings
     * and the lock state from InitPrefs.prefs. Only fields change here; the views are filled
     * later.
     */
    private fun startApp() {
        apptheme = InitPrefs.prefs.obtenerTema()
        accentcolor = InitPrefs.prefs.obtenerAccentColor()
        bgtheme = InitPrefs.prefs.obtenerBgTheme()
        appsound = InitPrefs.prefs.obtenerSound()
        appvibration = InitPrefs.prefs.obtenerVibration()
        appsug = InitPrefs.prefs.obtenerSugActive()
        destac_cells = InitPrefs.prefs.obtenerDestacCells()
        //Asignar el número máximo de células
        nummax_modec10 = InitPrefs.prefs.obtenerNummaxModec10()
        numcells = InitPrefs.prefs.obtenerNumCellsModecCustom()
        //Asignar valores y tipos de células si existen
        varelem58 = InitPrefs.prefs.obtenerCell58()
        varelem59 = InitPrefs.prefs.obtenerCell59()
        varelem60 = InitPrefs.prefs.obtenerCell60()
        varelem61 = InitPrefs.prefs.obtenerCell61()
        varelem62 = InitPrefs.prefs.obtenerCell62()
        varelem63 = InitPrefs.prefs.obtenerCell63()
        varelem64 = InitPrefs.prefs.obtenerCell64()
        varelem65 = InitPrefs.prefs.obtenerCell65()
        varelem66 = InitPrefs.prefs.obtenerCell66()
        varelem67 = InitPrefs.prefs.obtenerCell67()
        varelem68 = InitPrefs.prefs.obtenerCell68()
        varelem69 = InitPrefs.prefs.obtenerCell69()
        typecell58 = InitPrefs.prefs.obtenerCustomTypeCell58()
        typecell59 = InitPrefs.prefs.obtenerCustomTypeCell59()
        typecell60 = InitPrefs.prefs.obtenerCustomTypeCell60()
        typecell61 = InitPrefs.prefs.obtenerCustomTypeCell61()
        typecell62 = InitPrefs.prefs.obtenerCustomTypeCell62()
        typecell63 = InitPrefs.prefs.obtenerCustomTypeCell63()
        typecell64 = InitPrefs.prefs.obtenerCustomTypeCell64()
        typecell65 = InitPrefs.prefs.obtenerCustomTypeCell65()
        typecell66 = InitPrefs.prefs.obtenerCustomTypeCell66()
        typecell67 = InitPrefs.prefs.obtenerCustomTypeCell67()
        typecell68 = InitPrefs.prefs.obtenerCustomTypeCell68()
        typecell69 = InitPrefs.prefs.obtenerCustomTypeCell69()
        celltext58 = InitPrefs.prefs.obtenerCustomNameCell58()
        celltext59 = InitPrefs.prefs.obtenerCustomNameCell59()
        celltext60 = InitPrefs.prefs.obtenerCustomNameCell60()
        celltext61 = InitPrefs.prefs.obtenerCustomNameCell61()
        celltext62 = InitPrefs.prefs.obtenerCustomNameCell62()
        celltext63 = InitPrefs.prefs.obtenerCustomNameCell63()
        celltext64 = InitPrefs.prefs.obtenerCustomNameCell64()
        celltext65 = InitPrefs.prefs.obtenerCustomNameCell65()
        celltext66 = InitPrefs.prefs.obtenerCustomNameCell66()
        celltext67 = InitPrefs.prefs.obtenerCustomNameCell67()
        celltext68 = InitPrefs.prefs.obtenerCustomNameCell68()
        celltext69 = InitPrefs.prefs.obtenerCustomNameCell69()
        iconcell58 = InitPrefs.prefs.obtenerCustomIconCell58()
        iconcell59 = InitPrefs.prefs.obtenerCustomIconCell59()
        iconcell60 = InitPrefs.prefs.obtenerCustomIconCell60()
        iconcell61 = InitPrefs.prefs.obtenerCustomIconCell61()
        iconcell62 = InitPrefs.prefs.obtenerCustomIconCell62()
        iconcell63 = InitPrefs.prefs.obtenerCustomIconCell63()
        iconcell64 = InitPrefs.prefs.obtenerCustomIconCell64()
        iconcell65 = InitPrefs.prefs.obtenerCustomIconCell65()
        iconcell66 = InitPrefs.prefs.obtenerCustomIconCell66()
        iconcell67 = InitPrefs.prefs.obtenerCustomIconCell67()
        iconcell68 = InitPrefs.prefs.obtenerCustomIconCell68()
        iconcell69 = InitPrefs.prefs.obtenerCustomIconCell69()

        //Asignar estado del btnLock
        state_btnlock = InitPrefs.prefs.obtenerStateLockModec10()
    }

    /**
     * applyDayNight applies the mode now, so setColorTheme finds it through getDefaultNightMode.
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

    /**
     * The action bar takes the accent only when bgtheme is 1, and unknown accents give purple.
     * Otherwise the base CellCounter style is used.
     */
    private fun setActionBarColor() {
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

    /**
     * Turns accentcolor into a key of themeResources; 0, and any value outside 1 to 8, become
     * purple.
     */
    private fun initChangeColor() {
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

    private fun setColorTheme(colorName: String) {
        val counthead = findViewById<TextView>(R.id.counthead_modec10)
        val header = findViewById<View>(R.id.headermodec10)
        val mainSpace = findViewById<ConstraintLayout>(R.id.ModeCount10_MainSpace)
        val mainContent = findViewById<ScrollView>(R.id.ModeCount10_MainContent)

        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        // For example, accentcolor 2 in dark mode looks up green with header_dark, background_dark
        // and the other _dark keys.
        val themeMode = if (isDarkMode) "dark" else "light"

        // If the colour or any of the five keys is missing, the method returns before changing any
        // view.
        val resources = themeResources[colorName] ?: return
        val headerRes = resources["header_$themeMode"] ?: return
        val bgRes = resources["background_$themeMode"] ?: return
        val counthead_res = resources["counthead_$themeMode"] ?: return
        val buttonRes = resources["button_$themeMode"] ?: return
        val destacRes = resources["destac_$themeMode"] ?: return

        // The header and background take the accent only when bgtheme is 1, as in
        // CustomCountActivity.setColorTheme. The header total, buttons and highlights take it in
        // every case.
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
     * Writes every varelem count into its label, hidden cells included, and then updates the
     * total.
     */
    private fun loadNumCells() {
        //Establecemos los valores de las variables a los cuadros de texto
        numinIds.forEachIndexed { i, id ->
            findViewById<TextView>(id).text = String.format(Locale.getDefault(), "%d", varElements[i].get())
        }
        changeTotal()
    }

    /**
     * The steps run in a fixed order. The label changes first, because changeTotal sums the label
     * texts; then the field and Prefs get the same new value; last, the highlight moves to this
     * cell.
     */
    private fun addCell(
        viewId: Int,
        index: Int,
        varUpdate: (Int) -> Unit,
        saveCell: (Int) -> Unit
    ) {
        val textView = findViewById<TextView>(viewId)
        // The label must hold a whole number. For example, a label of 4 becomes 5 and a visible
        // cell's total grows by 1.
        val newValue = textView.text.toString().toInt() + 1
        textView.text = String.format(Locale.getDefault(), "%d", newValue)
        changeTotal()
        varUpdate(newValue)
        saveCell(newValue)
        highlightCell(index)
    }

    /**
     * This mirrors addCell, but stops at zero and gives its own sound and vibration.
     */
    private fun decreaseCell(
        viewId: Int,
        index: Int,
        varUpdate: (Int) -> Unit,
        saveCell: (Int) -> Unit
    ) {
        val textView = findViewById<TextView>(viewId)
        val currentValue = textView.text.toString().toInt()
        // At zero nothing changes, so a count never goes below 0.
        if (currentValue > 0) {
            val newValue = currentValue - 1
            textView.text = String.format(Locale.getDefault(), "%d", newValue)
            changeTotal()
            varUpdate(newValue)
            saveCell(newValue)
            highlightCell(index)
            // The sound and the 40 ms vibration happen only when a count was actually lowered.
            if (appsound == 1) playSound("res")
            if (appvibration == 1) vibrateOnShortClick(this)
        }
    }

    private fun changeTotal() {
        // The header shows the sum of the labels of the first numcells cells, as
        // ResultsCount10Activity.changeTotal sums them.
        val total = numinIds.take(numcells).sumOf { findViewById<TextView>(it).text.toString().toInt() }
        findViewById<TextView>(R.id.counthead_modec10).text = String.format(Locale.getDefault(), "%d", total)
    }

    /**
     * All twelve cells are zeroed and saved, the hidden ones too, not only the first numcells.
     */
    private fun resetCount() {
        findViewById<TextView>(R.id.counthead_modec10).text = "0"
        numinIds.forEach { findViewById<TextView>(it).text = "0" }

        //Igualamos a cero los valores en las variables
        varElements.forEachIndexed { index, cell ->
            cell.set(0)
            // cell.get() returns the 0 just set, so Prefs receives 0 for every cell.
            saveFunctions[index](cell.get())
        }

        //Remover destacados de celulas
        destacCells.forEach { view ->
            view.visibility = View.GONE
        }

        if (appvibration == 1) {
            vibrateOnBigClick(this)
        }
        // Ends with a 200 ms vibration when vibration is on, and a toast.
        alertErased()
    }

    /**
     * Restores the lock saved by verifyBtnLocked. sensor_lock is set before sensorCero so the icon
     * matches: the delete icon when unlocked, the lock icon when locked.
     */
    private fun loadStateBtnLock() {
        val erasedata_modec10 = findViewById<TextView>(R.id.erasedata_modec10)
        if (state_btnlock == 0) {
            sensor_lock = 0
            sensorCero()
            erasedata_modec10.text = resources.getString(R.string.itmc_erasedata)
        } else {
            sensor_lock = 1
            sensorCero()
            erasedata_modec10.text = resources.getString(R.string.tx_locked)
            // A locked start also shows the locked toast.
            alertBtnLocked()
        }
    }

    private fun loadAppSug() {
        val txSug_modec = findViewById<TextView>(R.id.modec10_txsug)
        val arraySug = resources.getStringArray(R.array.array_sugerencias)
        // A random line is chosen even when appsug is 0 and the line stays hidden.
        val randomSug = Random.nextInt(arraySug.size)

        if (appsug == 0) {
            txSug_modec.visibility = View.GONE
            txSug_modec.text = ""
        } else {
            txSug_modec.visibility = View.VISIBLE
            txSug_modec.text = arraySug[randomSug]
        }
    }

    /**
     * Shows the first numcells cells and hides the rest with GONE, as ResultsCount10Activity does.
     */
    private fun changeVisibilityCells() {
        // For example, numcells 5 shows cells 58 to 62, at indexes 0 to 4, and hides the other
        // seven.
        numinIds.indices.forEach { i ->
            val visibility = if (i < numcells) View.VISIBLE else View.GONE
            btCells[i].visibility = visibility
            nameCells[i].visibility = visibility
            findViewById<TextView>(numinIds[i]).visibility = visibility
            // The highlights of visible cells are left as they are, while those of hidden cells
            // are forced off.
            if (i >= numcells) destacCells[i].visibility = View.GONE
        }
    }

    /**
     * Fills all twelve rows, hidden ones too, so a larger numcells needs no reload of pictures.
     */
    private fun loadAllTypeCells() {
        // Cargar los iconos de las células
        (58..69).forEach { loadTypeCells(it) }
    }

    /**
     * Gives cell n (58 to 69) the picture and name of its type: a built-in type 1 to 30 its own,
     * any other type the custom name and icon (1 to 36, else none).
     */
    private fun loadTypeCells(n: Int) {
        // Here n must be 58 to 69.
        val i = n - 58
        val type = typeFields[i]
        // For example, type 30 gives TYPE_CELLS[29], the otro1 picture with cell_otro0, while type
        // 0 or type 31 gets null and falls into the custom branch.
        val builtIn = TYPE_CELLS.getOrNull(type - 1)
        if (builtIn != null) {
            btCells[i].setImageResource(builtIn.first)
            nameCells[i].text = getString(builtIn.second)
        } else {
            btCells[i].setImageResource(ICON_CELLS.getOrElse(iconFields[i] - 1) { R.drawable.none })
            nameCells[i].text = textFields[i]
        }
        // The button's accessibility description is the name shown beside it, whether built-in or
        // custom.
        btCells[i].contentDescription = nameCells[i].text
    }

    // Muestra solo el destacado de la celda indicada (si está activo) y oculta el resto
    private fun highlightCell(index: Int) {
        // With destac_cells 0, every highlight is hidden, including the tapped one.
        destacCells.forEachIndexed { i, view ->
            view.visibility = if (i == index && destac_cells != 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * This property is set up when the activity is constructed, so it is ready before onCreate
     * calls setColorTheme, even though it is declared further down. Each colour has the same ten
     * keys: header, background, button, destac and counthead, each with _dark and _light.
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

    private fun alertErased() {
        Toast.makeText(this, resources.getString(R.string.tx_eraseddata), Toast.LENGTH_SHORT).show()
    }

    private fun evalAlert() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        val view = LayoutInflater.from(this).inflate(R.layout.completed_count, null)
        // The header total is read before this tap is counted, as in ModeCount3Activity.
        val result_ten = findViewById<TextView>(R.id.counthead_modec10).text.toString().toInt()

        builder.setView(view)
        // The dialog can be closed only with its buttons, not with back or a touch outside.
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.txbt_ok, null)
        // The negative button opens the results screen; the positive one only closes the dialog.
        builder.setNegativeButton(R.string.txbt_cancel) { _, _ ->
            startActivity(Intent(this, ResultsCount10Activity::class.java))
        }
        // A dialog is built on every tap but shown only when the check below matches.
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)

        // Only the exact value one below the target triggers it, so once the total has passed
        // nummax_modec10 - 1 there are no further alerts.
        if (result_ten == nummax_modec10 - 1) {
            openAlert()
            playSound("alert")
            dialog.show()
        }
    }

    private fun openAlert() {
        Toast.makeText(this, resources.getString(R.string.tx_completecount), Toast.LENGTH_SHORT).show()
    }

    private fun alertBtnLocked() {
        Toast.makeText(this, resources.getString(R.string.tx_btnlocked), Toast.LENGTH_SHORT).show()
    }

    private fun alertBtnUnlocked() {
        Toast.makeText(this, resources.getString(R.string.tx_btnunlocked), Toast.LENGTH_SHORT).show()
    }

    /**
     * Counts are saved to Prefs on every change, so nothing is passed in the Intent.
     */
    fun goToResults() {
        startActivity(Intent(this, ResultsCount10Activity::class.java))
    }

    //Opciones
    fun openOptionsModec(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.optionsmodec, popupMenu.menu)
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itmc1_results -> goToResults()
                R.id.itmc1_restartcount -> resetCount()
                R.id.itmc1_help -> {
                    val helpIntent = Intent(this, HelpActivity::class.java)
                    // source_activity is the extra that CustomCountActivity.handleBackAction reads
                    // to go back to the sender; here it names this class.
                    helpIntent.putExtra("source_activity", ModeCount10Activity::class.java)
                    startActivity(helpIntent)
                }
                R.id.itmc1_setts -> {
                    val settsIntent = Intent(this, SettingsActivity::class.java)
                    settsIntent.putExtra("source_activity", ModeCount10Activity::class.java)
                    startActivity(settsIntent)
                }
            }
            // Returning true marks every item as handled.
            true
        }
    }

    //Bloqueo de botones
    private fun verifyBtnLocked() {
        // Toggles the lock, saves it as state_btnlock and changes the label. Unlocking also
        // disarms the button, because sensorCero clears sensor_modec10 once sensor_lock is 0,
        // while locking leaves an armed state in place until then.
        val erasedata_modec10 = findViewById<TextView>(R.id.erasedata_modec10)
        if (sensor_lock == 0) {
            sensor_lock = 1
            state_btnlock = 1
            InitPrefs.prefs.saveStateLockModec10(state_btnlock)
            sensorCero()
            erasedata_modec10.text = resources.getString(R.string.tx_locked)
            alertBtnLocked()
        } else {
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec10(state_btnlock)
            sensorCero()
            erasedata_modec10.text = resources.getString(R.string.itmc_erasedata)
            alertBtnUnlocked()
        }
    }

    //Modos de eliminar datos
    private fun sensorCero() {
        val erasedata_modec10 = findViewById<TextView>(R.id.erasedata_modec10)
        // While locked, sensor_modec10 is left as it is and the lock icon shows.
        if (sensor_lock == 0) sensor_modec10 = 0
        // The neutral look uses the same light drawables and text colour in both light and dark
        // mode.
        erasedata_modec10.setBackgroundResource(R.drawable.btindex_neutro_light)
        erasedata_modec10.setTextColor(Color.parseColor("#FF404040"))
        erasedata_modec10.setCompoundDrawablesWithIntrinsicBounds(
            if (sensor_lock == 0) R.drawable.icon_delete_light else R.drawable.icon_lock_light, 0, 0, 0
        )
    }

    private fun sensorUno() {
        val erasedata_modec10 = findViewById<TextView>(R.id.erasedata_modec10)
        // Night mode is read from the current configuration here, whereas setColorTheme reads the
        // AppCompatDelegate default.
        val isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // The button is now armed, so the next tap on it resets every count.
        sensor_modec10 = 1

        if (isDarkMode) {
            erasedata_modec10.setTextColor(Color.parseColor("#FFFFFFFF"))
            erasedata_modec10.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
            erasedata_modec10.setBackgroundResource(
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
            erasedata_modec10.setTextColor(Color.parseColor("#FF404040"))
            erasedata_modec10.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
            erasedata_modec10.setBackgroundResource(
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
        // play runs at full volume on both channels, with priority 0, no loop and normal speed.
        soundMap[celulaTipo]?.let {
            soundPool.play(it, 1f, 1f, 0, 0, 1f)
        }
    }

    override fun onPause() {
        super.onPause()
        // The screen may turn off again once this screen is no longer in front.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        // Sets the flag again whenever the screen comes back, since onPause cleared it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        // The ad view is destroyed only if initMobileAds ran. The SoundPool is released after
        // super, and no sound can be played after that.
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
     * API 31 and above use VibratorManager's default vibrator; 26 to 30 use a one-shot
     * VibrationEffect; older versions use the millisecond call. DEFAULT_AMPLITUDE leaves the
     * strength to the device.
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
        // Unlike CustomCountActivity, this always returns to MainActivity. CLEAR_TOP finishes the
        // screens above it if MainActivity is already in the task.
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Goes through handleBackAction, like the dispatcher callback in onCreate.
        handleBackAction()
    }

    /**
     * CustomCountActivity uses both lists for its rows and its edit dialog, so their order fixes
     * the meaning of stored type and icon codes. For example, icon code 33 is livecell.
     */
    companion object {
        /**
         * Built-in cell types 1 to 30 (list index type - 1): picture and name, as
         * ResultsCount10Activity.loadTypeCells shows them.
         */
        val TYPE_CELLS = listOf(
            R.drawable.basofilo to R.string.cell_basofilo, R.drawable.eosinofilo to R.string.cell_eosinofilo,
            R.drawable.banda to R.string.cell_banda, R.drawable.segmentado to R.string.cell_segmentado,
            R.drawable.linfocito to R.string.cell_linfocito, R.drawable.monocito to R.string.cell_monocito,
            R.drawable.linfoblasto to R.string.cell_linfoblasto, R.drawable.prolinfocito to R.string.cell_prolinfocito,
            R.drawable.plasmocito to R.string.cell_plasmocito, R.drawable.monoblasto to R.string.cell_monoblasto,
            R.drawable.promonocito to R.string.cell_promonocito, R.drawable.macrofago to R.string.cell_macrofago,
            R.drawable.promielocito to R.string.cell_promielocito, R.drawable.mielocito to R.string.cell_mielocito,
            R.drawable.metamielocito to R.string.cell_metamielocito, R.drawable.nrbc to R.string.cell_nucleada,
            R.drawable.eritrocito to R.string.cell_eritrocito, R.drawable.reticulocito to R.string.cell_reticulocito,
            R.drawable.normoblasto to R.string.cell_normoblasto, R.drawable.trombocito to R.string.cell_trombocito,
            R.drawable.proeritroblasto to R.string.cell_proeritroblasto, R.drawable.eritroblasto_basofilo to R.string.cell_eritbaso,
            R.drawable.policromatofilo to R.string.cell_eritpolicro, R.drawable.ortocromatico to R.string.cell_eritortocro,
            R.drawable.mieloblasto to R.string.cell_mieloblasto, R.drawable.linfocito_grande to R.string.cell_linfocito_grande,
            R.drawable.megacarioblasto to R.string.cell_megacarioblasto, R.drawable.promegacariocito to R.string.cell_promegacariocito,
            R.drawable.megacariocito to R.string.cell_megacariocito, R.drawable.otro1 to R.string.cell_otro0
        )

        /**
         * Custom icon codes 1 to 36 (list index code - 1); any other code shows none.
         */
        val ICON_CELLS = listOf(
            R.drawable.proeritroblasto, R.drawable.eritroblasto_basofilo, R.drawable.policromatofilo, R.drawable.ortocromatico,
            R.drawable.reticulocito, R.drawable.eritrocito, R.drawable.mieloblasto, R.drawable.promielocito,
            R.drawable.mielocito, R.drawable.metamielocito, R.drawable.banda, R.drawable.segmentado,
            R.drawable.basofilo, R.drawable.eosinofilo, R.drawable.linfoblasto, R.drawable.prolinfocito,
            R.drawable.linfocito_grande, R.drawable.linfocito, R.drawable.plasmocito, R.drawable.monoblasto,
            R.drawable.promonocito, R.drawable.monocito, R.drawable.macrofago, R.drawable.megacarioblasto,
            R.drawable.promegacariocito, R.drawable.megacariocito, R.drawable.trombocito, R.drawable.nrbc,
            R.drawable.normoblasto, R.drawable.otro1, R.drawable.otro2, R.drawable.otro3,
            R.drawable.livecell, R.drawable.deadcell, R.drawable.cell_live, R.drawable.cell_dead
        )
    }
}

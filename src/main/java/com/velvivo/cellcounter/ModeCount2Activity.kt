/*
 * Runs a tap counter for 27 cell types, 13 to 39: a tap on a cell button adds one, and a long
 * press takes one away but never goes below zero. Each count is kept in three places that are
 * updated together on every change: the label on screen, which is what addCell and decreaseCell
 * read; the matching varelem field; and Prefs, through the matching saveCell function. These are
 * linked by position in the parallel lists. The header always shows the sum of the labels, and
 * tapping it opens the results. A tap that starts one below the target total raises a completion
 * dialog. The erase button needs two taps to reset and can be locked with a long press, and its
 * lock state is saved. onCreate must read settings and set the theme before inflating the layout,
 * and ads start only once consent allows them.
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
 * Bone-marrow differential: 27 cells, 13 to 39, counted as in ModeCount3Activity. The results are
 * shown by ResultsCount2Activity, which reads the counts back from Prefs.
 */
class ModeCount2Activity : AppCompatActivity() {
    /**
     * Read from Prefs in startApp; loadTheme turns night mode off for 0 and on for any other
     * value.
     */
    var apptheme = 0 // 0 light, 1 dark
    /**
     * Chooses the accent in setActionBarColor, initChangeColor and sensorUno. Any value outside 1
     * to 8 falls to the purple styles in the first two and to the plain btindexon drawables in
     * sensorUno.
     */
    var accentcolor = 0 // 0 purple 1 blue 2 green 3 pink 4 yellow 5 orange 6 red 7 moon 8 cerceta
    /**
     * Only the value 1 has an effect: it gives the action bar the accent style and paints the
     * header and backgrounds from the accent map. Any other value keeps the plain styles.
     */
    var bgtheme = 0 // 1 custom bg
    /**
     * Tap and decrease sounds play only when this is exactly 1; the completion sound in evalAlert
     * plays without checking it.
     */
    var appsound = 1
    /**
     * Every vibration call in this class is guarded by appvibration == 1.
     */
    var appvibration = 1
    /**
     * 0 hides the suggestion line in loadAppSug; any other value shows a random entry.
     */
    var appsug = 1
    /**
     * When 0, highlightCell hides every highlight, so no cell is ever marked.
     */
    var destac_cells = 1
    /**
     * This is the target total; evalAlert alerts when the total is one below it before a tap.
     */
    var nummax_modec2 = 100
    /**
     * getAndSet lets initMobileAds run its body once, even though onCreate can reach it both from
     * the consent callback and directly.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false) //Google Adds

    /**
     * Assigned in onCreate before the consent request and read again inside its callback.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * Set only inside initMobileAds, so it stays uninitialized when ads never start; onDestroy
     * checks isInitialized before destroying it.
     */
    lateinit var mAdView: AdView
    /**
     * varelem13 to varelem39 mirror the labels numin13 to numin39 and are what gets saved.
     */
    var varelem13 = 0
    var varelem14 = 0
    var varelem15 = 0
    var varelem16 = 0
    var varelem17 = 0
    var varelem18 = 0
    var varelem19 = 0
    var varelem20 = 0
    var varelem21 = 0
    var varelem22 = 0
    var varelem23 = 0
    var varelem24 = 0
    var varelem25 = 0
    var varelem26 = 0
    var varelem27 = 0
    var varelem28 = 0
    var varelem29 = 0
    var varelem30 = 0
    var varelem31 = 0
    var varelem32 = 0
    var varelem33 = 0
    var varelem34 = 0
    var varelem35 = 0
    var varelem36 = 0
    var varelem37 = 0
    var varelem38 = 0
    var varelem39 = 0
    /**
     * 1 while the erase button is armed and the next tap resets every count; 0 otherwise.
     */
    var sensor_modec2 = 0
    /**
     * 1 while the erase button is locked. Taps on it then only show a toast, and sensorCero leaves
     * sensor_modec2 as it is. Derived from state_btnlock in loadStateBtnLock and toggled by
     * verifyBtnLocked.
     */
    var sensor_lock = 0
    /**
     * The saved copy of the lock: startApp loads it from Prefs and verifyBtnLocked writes it back
     * on every toggle, so the lock survives a restart.
     */
    var state_btnlock = 0

    //Sonido
    private lateinit var soundPool: SoundPool
    /**
     * Maps the keys add1 to add15, res and alert to the SoundPool sample ids loaded in onCreate;
     * playSound skips any key that is not here.
     */
    private val soundMap = mutableMapOf<String, Int>()

    /**
     * The lists below all run from cell 13 to cell 39, so position i is cell 13 + i in each.
     */
    private val numinIds = listOf(
            R.id.numin13, R.id.numin14, R.id.numin15, R.id.numin16, R.id.numin17, R.id.numin18,
            R.id.numin19, R.id.numin20, R.id.numin21, R.id.numin22, R.id.numin23, R.id.numin24,
            R.id.numin25, R.id.numin26, R.id.numin27, R.id.numin28, R.id.numin29, R.id.numin30,
            R.id.numin31, R.id.numin32, R.id.numin33, R.id.numin34, R.id.numin35, R.id.numin36,
            R.id.numin37, R.id.numin38, R.id.numin39
    )

    /**
     * Property references to the varelem fields, rebuilt on each read. set and get go straight to
     * the field, so varElements[i].set(5) is the same as assigning 5 to cell 13 + i.
     */
    private val varElements
        get() = listOf(
            this::varelem13, this::varelem14, this::varelem15, this::varelem16, this::varelem17,
            this::varelem18, this::varelem19, this::varelem20, this::varelem21, this::varelem22,
            this::varelem23, this::varelem24, this::varelem25, this::varelem26, this::varelem27,
            this::varelem28, this::varelem29, this::varelem30, this::varelem31, this::varelem32,
            this::varelem33, this::varelem34, this::varelem35, this::varelem36, this::varelem37,
            this::varelem38, this::varelem39
        )

    /**
     * The getter rebuilds this list on each read, so the references bind to whatever
     * InitPrefs.prefs is at that moment. Index i saves cell 13 + i.
     */
    private val saveFunctions
        get() = listOf(
            InitPrefs.prefs::saveCell13, InitPrefs.prefs::saveCell14, InitPrefs.prefs::saveCell15,
            InitPrefs.prefs::saveCell16, InitPrefs.prefs::saveCell17, InitPrefs.prefs::saveCell18,
            InitPrefs.prefs::saveCell19, InitPrefs.prefs::saveCell20, InitPrefs.prefs::saveCell21,
            InitPrefs.prefs::saveCell22, InitPrefs.prefs::saveCell23, InitPrefs.prefs::saveCell24,
            InitPrefs.prefs::saveCell25, InitPrefs.prefs::saveCell26, InitPrefs.prefs::saveCell27,
            InitPrefs.prefs::saveCell28, InitPrefs.prefs::saveCell29, InitPrefs.prefs::saveCell30,
            InitPrefs.prefs::saveCell31, InitPrefs.prefs::saveCell32, InitPrefs.prefs::saveCell33,
            InitPrefs.prefs::saveCell34, InitPrefs.prefs::saveCell35, InitPrefs.prefs::saveCell36,
            InitPrefs.prefs::saveCell37, InitPrefs.prefs::saveCell38, InitPrefs.prefs::saveCell39
        )

    /**
     * Built once, on first use, with findViewById, so it must not be read before setContentView or
     * it would keep lookups made before the layout existed. Its first read is in setColorTheme,
     * after the layout is set.
     */
    private val btCells: List<ImageButton> by lazy {
        listOf(
            R.id.btelem13, R.id.btelem14, R.id.btelem15, R.id.btelem16, R.id.btelem17, R.id.btelem18,
            R.id.btelem19, R.id.btelem20, R.id.btelem21, R.id.btelem22, R.id.btelem23, R.id.btelem24,
            R.id.btelem25, R.id.btelem26, R.id.btelem27, R.id.btelem28, R.id.btelem29, R.id.btelem30,
            R.id.btelem31, R.id.btelem32, R.id.btelem33, R.id.btelem34, R.id.btelem35, R.id.btelem36,
            R.id.btelem37, R.id.btelem38, R.id.btelem39
        ).map { findViewById(it) }
    }

    /**
     * Highlight overlays, one per cell in the same order as btCells; the same rule about
     * setContentView applies.
     */
    private val destacCells: List<View> by lazy {
        listOf(
            R.id.destac13, R.id.destac14, R.id.destac15, R.id.destac16, R.id.destac17, R.id.destac18,
            R.id.destac19, R.id.destac20, R.id.destac21, R.id.destac22, R.id.destac23, R.id.destac24,
            R.id.destac25, R.id.destac26, R.id.destac27, R.id.destac28, R.id.destac29, R.id.destac30,
            R.id.destac31, R.id.destac32, R.id.destac33, R.id.destac34, R.id.destac35, R.id.destac36,
            R.id.destac37, R.id.destac38, R.id.destac39
        ).map { findViewById(it) }
    }

    /**
     * Call order matters here. startApp fills the fields that loadTheme and setActionBarColor
     * branch on, and setTheme must run before setContentView to style the inflated views.
     * Everything that looks up views runs after the layout is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startApp()
        loadTheme()
        setActionBarColor()
        setContentView(R.layout.mode_count2_activity)
        initChangeColor()
        // Writes the loaded counts into the labels before any listener can read them, since
        // addCell and changeTotal parse the labels rather than the fields.
        loadNumCells()
        // Restores the lock and sets the erase button's text and icon; when locked, it also shows
        // the locked toast at startup.
        loadStateBtnLock()
        loadAppSug()
        // The screen stays on while counting; onPause clears this flag and onResume adds it back.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        //Declaracion de variables
        val counthead_modec2 = findViewById<TextView>(R.id.counthead_modec2)
        val erasedata_modec2 = findViewById<TextView>(R.id.erasedata_modec2)
        val btback_modec2 = findViewById<ImageButton>(R.id.btback_modec2)

        //Inicializar SoundPool
        val audioAttrib = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // Up to ten samples can sound at once, so quick taps overlap instead of cutting each other
        // off.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttrib)
            .setMaxStreams(10)
            .build()

        //Asociar los eventos de sonido: the 27 cells take the 15 tones in turn
        val tones = listOf(
            R.raw.c1, R.raw.c2, R.raw.c3, R.raw.c4, R.raw.c5, R.raw.c6, R.raw.c7, R.raw.c8,
            R.raw.c9, R.raw.c10, R.raw.c11, R.raw.c12, R.raw.c13, R.raw.c14, R.raw.c15
        )
        // The keys are add1 to add15 in tone order. A cell at index i later plays add(i % 15 + 1),
        // so cell 13 (index 0) gets add1, cell 28 (index 15) wraps back to add1, and cell 39
        // (index 26) gets add12.
        tones.forEachIndexed { i, tone -> soundMap["add${i + 1}"] = soundPool.load(this, tone, 0) }
        // res is played by decreaseCell, and alert by evalAlert.
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)
        soundMap["alert"] = soundPool.load(this, R.raw.alert, 0)

        //Listeners botones
        counthead_modec2.setOnClickListener {
            if (appvibration == 1) vibrateOnTinyClick(this)
            goToResults()
        }

        // Erasing takes two taps while unlocked; any cell tap in between disarms it. While
        // locked, only a toast is shown.
        erasedata_modec2.setOnClickListener {
            if (sensor_lock == 0) {
                // sensor_modec2 is 1 only after a first tap on this button with no cell tap,
                // decrease or lock change since then.
                if (sensor_modec2 == 1) {
                    resetCount()
                    // Disarms the button again, so the following tap only arms it.
                    sensorCero()
                } else {
                    sensorUno()
                }
            } else {
                alertBtnLocked()
            }
        }

        // A long press toggles the lock; returning true keeps the click listener from also firing.
        erasedata_modec2.setOnLongClickListener {
            verifyBtnLocked()
            if (appvibration == 1) vibrateOnTinyClick(this)
            true
        }

        btback_modec2.setOnClickListener {
            handleBackAction()
        }

        btCells.forEachIndexed { index, btelem ->
            btelem.setOnClickListener {
                // Runs before addCell, so it sees the total without this tap. With a target of
                // 100, the tap that starts from 99 shows the dialog and then brings the header to
                // 100.
                evalAlert()
                // The index ties the label, the field setter and the Prefs saver to the same cell;
                // the lambda writes the new value into the varelem field.
                addCell(numinIds[index], index, { varElements[index].set(it) }, saveFunctions[index])
                // Any cell tap disarms an armed erase.
                sensorCero()
                // Sound and vibration follow every tap, because addCell has no upper limit and
                // always counts.
                if (appsound == 1) playSound("add${index % tones.size + 1}")
                if (appvibration == 1) vibrateOnLongClick(this)
            }
            // A long press takes one away; returning true stops the click from also counting.
            btelem.setOnLongClickListener {
                // decreaseCell handles its own sound and vibration, and only when it actually
                // lowered the count.
                decreaseCell(numinIds[index], index, { varElements[index].set(it) }, saveFunctions[index])
                sensorCero()
                true
            }
        }

        // Both this callback and the onBackPressed override route to handleBackAction.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        //Google Ads 1: consent first, then ads
        val paramsGoogle = ConsentRequestParameters.Builder().build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The update answers asynchronously. On success, the form is shown if needed, and then ads
        // start only if consent allows them. A failed update is only logged, and ads then depend
        // on the check after this call.
        consentInformation.requestConsentInfoUpdate(
            this,
            paramsGoogle,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { loadAndShowError ->
                    if (loadAndShowError != null) {
                        Log.d(ContentValues.TAG, loadAndShowError.message)
                    }
                    // Checked after the form step ends, whether or not the form failed to load.
                    if (consentInformation.canRequestAds()) {
                        initMobileAds()
                    }
                    // Asks the activity to rebuild its options menu now that consent has settled.
                    invalidateOptionsMenu()
                }
            },
            { requestConsentError ->
                Log.d(ContentValues.TAG, requestConsentError.message)
            }
        )
        // Uses the consent stored from an earlier session, so ads can start at once without
        // waiting for the update. If the callback also gets here, the AtomicBoolean stops a second
        // start.
        if (consentInformation.canRequestAds()) {
            initMobileAds()
        }
    }

    private fun initMobileAds() {
        //Google Ads 2: MobileAds.initialize() solo se llama una vez.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // The init listener is empty, and the banner request below is made right away rather than
        // inside it.
        MobileAds.initialize(this) {}
        // The banner is looked up here rather than in onCreate, so mAdView stays unset when ads
        // are not allowed.
        mAdView = findViewById(R.id.adView2)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private fun startApp() {
        // Touches only Prefs and fields, never views, which is why onCreate can call this before
        // setContentView.
        apptheme = InitPrefs.prefs.obtenerTema()
        accentcolor = InitPrefs.prefs.obtenerAccentColor()
        bgtheme = InitPrefs.prefs.obtenerBgTheme()
        appsound = InitPrefs.prefs.obtenerSound()
        appvibration = InitPrefs.prefs.obtenerVibration()
        appsug = InitPrefs.prefs.obtenerSugActive()
        destac_cells = InitPrefs.prefs.obtenerDestacCells()
        //Asignar el número máximo de células
        nummax_modec2 = InitPrefs.prefs.obtenerNummaxModec2()
        //Asignar valores de células si existen
        varelem13 = InitPrefs.prefs.obtenerCell13()
        varelem14 = InitPrefs.prefs.obtenerCell14()
        varelem15 = InitPrefs.prefs.obtenerCell15()
        varelem16 = InitPrefs.prefs.obtenerCell16()
        varelem17 = InitPrefs.prefs.obtenerCell17()
        varelem18 = InitPrefs.prefs.obtenerCell18()
        varelem19 = InitPrefs.prefs.obtenerCell19()
        varelem20 = InitPrefs.prefs.obtenerCell20()
        varelem21 = InitPrefs.prefs.obtenerCell21()
        varelem22 = InitPrefs.prefs.obtenerCell22()
        varelem23 = InitPrefs.prefs.obtenerCell23()
        varelem24 = InitPrefs.prefs.obtenerCell24()
        varelem25 = InitPrefs.prefs.obtenerCell25()
        varelem26 = InitPrefs.prefs.obtenerCell26()
        varelem27 = InitPrefs.prefs.obtenerCell27()
        varelem28 = InitPrefs.prefs.obtenerCell28()
        varelem29 = InitPrefs.prefs.obtenerCell29()
        varelem30 = InitPrefs.prefs.obtenerCell30()
        varelem31 = InitPrefs.prefs.obtenerCell31()
        varelem32 = InitPrefs.prefs.obtenerCell32()
        varelem33 = InitPrefs.prefs.obtenerCell33()
        varelem34 = InitPrefs.prefs.obtenerCell34()
        varelem35 = InitPrefs.prefs.obtenerCell35()
        varelem36 = InitPrefs.prefs.obtenerCell36()
        varelem37 = InitPrefs.prefs.obtenerCell37()
        varelem38 = InitPrefs.prefs.obtenerCell38()
        varelem39 = InitPrefs.prefs.obtenerCell39()

        //Asignar estado del btnLock
        state_btnlock = InitPrefs.prefs.obtenerStateLockModec2()
    }

    private fun loadTheme() {
        //Establecemos el modo claro/oscuro
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        // setDefaultNightMode is process-wide; applyDayNight applies the mode to this activity at
        // once, before setTheme and setContentView run.
        delegate.applyDayNight()
    }

    private fun setActionBarColor() {
        // Action bar styles follow the accent only with the custom background; otherwise the base
        // CellCounter style is used for every accent.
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
        // Turns the accent number into a key of themeResources; 0 and any value outside 1 to 8
        // give purple.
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
        val counthead = findViewById<TextView>(R.id.counthead_modec2)
        val header = findViewById<View>(R.id.headermodec2)
        val mainSpace = findViewById<ConstraintLayout>(R.id.ModeCount2_MainSpace)
        val mainContent = findViewById<ScrollView>(R.id.ModeCount2_MainContent)

        // Reads the mode that loadTheme set, not the current configuration; sensorUno reads the
        // configuration instead.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val themeMode = if (isDarkMode) "dark" else "light"

        // Keys are built from a part name and the mode: accent 2 in dark mode looks up green, then
        // header_dark, background_dark and so on. If the colour or any of the five keys is
        // missing, the method returns before changing a single view.
        val resources = themeResources[colorName] ?: return
        val headerRes = resources["header_$themeMode"] ?: return
        val bgRes = resources["background_$themeMode"] ?: return
        val counthead_res = resources["counthead_$themeMode"] ?: return
        val buttonRes = resources["button_$themeMode"] ?: return
        val destacRes = resources["destac_$themeMode"] ?: return

        // Header and backgrounds follow the accent only with the custom background; otherwise
        // fixed light or dark resources are used.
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

        // The header count, cell buttons and highlights take the accent whatever bgtheme is.
        counthead.setBackgroundResource(counthead_res)
        btCells.forEach { it.setBackgroundResource(buttonRes) }
        destacCells.forEach { it.setBackgroundResource(destacRes) }
    }

    private fun loadNumCells() {
        //Establecemos los valores de las variables a los cuadros de texto
        numinIds.forEachIndexed { i, id ->
            findViewById<TextView>(id).text = String.format(Locale.getDefault(), "%d", varElements[i].get())
        }
        // Recomputes the header from the labels just written.
        changeTotal()
    }

    private fun addCell(
        viewId: Int,
        index: Int,
        varUpdate: (Int) -> Unit,
        saveCell: (Int) -> Unit
    ) {
        // The label text, not the varelem field, is the value that gets incremented; labels and
        // fields stay equal only because each change writes both.
        val textView = findViewById<TextView>(viewId)
        // toInt throws if the label holds anything other than an integer.
        val newValue = textView.text.toString().toInt() + 1
        textView.text = String.format(Locale.getDefault(), "%d", newValue)
        // The total is refreshed before the field and Prefs are written. changeTotal reads only
        // labels, so this order does not change the result.
        changeTotal()
        varUpdate(newValue)
        saveCell(newValue)
        // Moves the single highlight to this cell.
        highlightCell(index)
    }

    private fun decreaseCell(
        viewId: Int,
        index: Int,
        varUpdate: (Int) -> Unit,
        saveCell: (Int) -> Unit
    ) {
        // Follows the same steps as addCell, in the same order, but also plays its own sound and
        // vibration.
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
            if (appsound == 1) playSound("res")
            if (appvibration == 1) vibrateOnShortClick(this)
        }
    }

    private fun changeTotal() {
        // The header shows the sum of all 27 labels.
        val total = numinIds.sumOf { findViewById<TextView>(it).text.toString().toInt() }
        // Example: two labels at 3 and 5, with the rest at 0, give a header of 8.
        findViewById<TextView>(R.id.counthead_modec2).text = String.format(Locale.getDefault(), "%d", total)
    }

    private fun resetCount() {
        // The header is set directly rather than through changeTotal, since every label becomes 0
        // on the next line.
        findViewById<TextView>(R.id.counthead_modec2).text = "0"
        numinIds.forEach { findViewById<TextView>(it).text = "0" }

        //Igualamos a cero los valores en las variables
        varElements.forEachIndexed { index, cell ->
            cell.set(0)
            // cell.get() is 0 here, so each Prefs entry is saved as 0 through the saver at the
            // same index.
            saveFunctions[index](cell.get())
        }

        //Remover destacados de celulas
        destacCells.forEach { view ->
            view.visibility = View.GONE
        }

        // A reset plays no sound, only the longest vibration.
        if (appvibration == 1) {
            vibrateOnBigClick(this)
        }
        alertErased()
    }

    private fun loadStateBtnLock() {
        val erasedata_modec2 = findViewById<TextView>(R.id.erasedata_modec2)
        // sensor_lock is set before sensorCero so the icon matches the restored state: the delete
        // icon for 0, and the lock icon for any other saved value.
        if (state_btnlock == 0) {
            sensor_lock = 0
            sensorCero()
            erasedata_modec2.text = resources.getString(R.string.itmc_erasedata)
        } else {
            sensor_lock = 1
            sensorCero()
            erasedata_modec2.text = resources.getString(R.string.tx_locked)
            alertBtnLocked()
        }
    }

    private fun loadAppSug() {
        val txSug_modec = findViewById<TextView>(R.id.modec2_txsug)
        val arraySug = resources.getStringArray(R.array.array_sugerencias)
        // A random index in 0 until the array size, chosen before appsug is checked.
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
        // Hides every highlight except the one at index, and with destac_cells at 0 all stay
        // hidden. Example: index 4 shows destac17 and hides the other 26.
        destacCells.forEachIndexed { i, view ->
            view.visibility = if (i == index && destac_cells != 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each accent name maps ten keys: a part (header, background, button, destac or counthead)
     * followed by _dark or _light. setColorTheme reads five of them for the current mode. The map
     * is filled at construction, before onCreate can read it.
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
        // The dialog is built on every cell tap but shown only when the threshold check below
        // passes.
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        val view = LayoutInflater.from(this).inflate(R.layout.completed_count, null)
        // The header total is read before this tap is counted, as in ModeCount3Activity.
        val result_two = findViewById<TextView>(R.id.counthead_modec2).text.toString().toInt()

        builder.setView(view)
        // It cannot be dismissed by back or an outside touch, so the user must pick a button: OK,
        // with its null listener, just closes it, and Cancel opens the results.
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.txbt_ok, null)
        builder.setNegativeButton(R.string.txbt_cancel) { _, _ ->
            startActivity(Intent(this, ResultsCount2Activity::class.java))
        }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)

        // True only when the total before the tap is exactly one below the target. With a target
        // of 100, a tap from 99 alerts and one from 98 or 100 does not; lowering back to 99 and
        // tapping again alerts again.
        if (result_two == nummax_modec2 - 1) {
            openAlert()
            // This sound plays without the appsound check used for the other sounds.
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

    fun goToResults() {
        // Passes no extras; the results screen reads the counts from Prefs, which every add,
        // decrease and reset here writes before returning.
        startActivity(Intent(this, ResultsCount2Activity::class.java))
    }

    //Opciones
    fun openOptionsModec(view: View) {
        // Builds the popup on each call; the listener set after show still handles the choice, and
        // every item returns true, handled or not.
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.optionsmodec, popupMenu.menu)
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itmc1_results -> goToResults()
                // The menu resets at once, skipping both the two-tap arming and the lock.
                R.id.itmc1_restartcount -> resetCount()
                R.id.itmc1_help -> {
                    val helpIntent = Intent(this, HelpActivity::class.java)
                    // Passes this activity's class as an extra.
                    helpIntent.putExtra("source_activity", ModeCount2Activity::class.java)
                    startActivity(helpIntent)
                }
                R.id.itmc1_setts -> {
                    val settsIntent = Intent(this, SettingsActivity::class.java)
                    settsIntent.putExtra("source_activity", ModeCount2Activity::class.java)
                    startActivity(settsIntent)
                }
            }
            true
        }
    }

    //Bloqueo de botones
    private fun verifyBtnLocked() {
        // Toggles the lock and saves it at once. sensorCero runs only after sensor_lock has
        // changed, so the icon shows the new state.
        val erasedata_modec2 = findViewById<TextView>(R.id.erasedata_modec2)
        if (sensor_lock == 0) {
            sensor_lock = 1
            state_btnlock = 1
            InitPrefs.prefs.saveStateLockModec2(state_btnlock)
            sensorCero()
            erasedata_modec2.text = resources.getString(R.string.tx_locked)
            alertBtnLocked()
        } else {
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec2(state_btnlock)
            sensorCero()
            erasedata_modec2.text = resources.getString(R.string.itmc_erasedata)
            alertBtnUnlocked()
        }
    }

    //Modos de eliminar datos
    private fun sensorCero() {
        // Always restores the neutral light background and dark text, whatever the night mode;
        // only the icon depends on the lock.
        val erasedata_modec2 = findViewById<TextView>(R.id.erasedata_modec2)
        // While locked, sensor_modec2 is left as it is and the lock icon shows.
        if (sensor_lock == 0) sensor_modec2 = 0
        erasedata_modec2.setBackgroundResource(R.drawable.btindex_neutro_light)
        erasedata_modec2.setTextColor(Color.parseColor("#FF404040"))
        erasedata_modec2.setCompoundDrawablesWithIntrinsicBounds(
            if (sensor_lock == 0) R.drawable.icon_delete_light else R.drawable.icon_lock_light, 0, 0, 0
        )
    }

    private fun sensorUno() {
        val erasedata_modec2 = findViewById<TextView>(R.id.erasedata_modec2)
        // Reads the night mode from the current configuration, unlike setColorTheme.
        val isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // Arms the erase button, so the next tap on it resets every count.
        sensor_modec2 = 1

        // The background takes the accent's drawable for the mode; accents outside 1 to 8 use the
        // plain btindexon ones.
        if (isDarkMode) {
            erasedata_modec2.setTextColor(Color.parseColor("#FFFFFFFF"))
            erasedata_modec2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
            erasedata_modec2.setBackgroundResource(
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
            erasedata_modec2.setTextColor(Color.parseColor("#FF404040"))
            erasedata_modec2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
            erasedata_modec2.setBackgroundResource(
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
        // Plays at volume 1 on both channels, priority 0, no loop and normal rate; nothing plays
        // for an unknown key.
        soundMap[celulaTipo]?.let {
            soundPool.play(it, 1f, 1f, 0, 0, 1f)
        }
    }

    override fun onPause() {
        super.onPause()
        // Lets the screen sleep while this activity is not in front.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        // mAdView is only set once ads have started, hence the check; the SoundPool is released
        // last, after which its sample ids can no longer be played.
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

    private fun vibrate(context: Context, millis: Long) {
        // API 31 and up uses the default vibrator from VibratorManager; 26 to 30 pass a
        // VibrationEffect to Vibrator; older versions fall back to the plain duration call.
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
        // CLEAR_TOP brings MainActivity forward and finishes the activities above it in the task,
        // including this one when MainActivity is below it; EXIT is passed as true.
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Sends the older back path to the same handler as the dispatcher callback.
        handleBackAction()
    }
}

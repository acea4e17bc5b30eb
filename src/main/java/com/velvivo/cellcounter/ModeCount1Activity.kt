/*
 * Runs one counting screen with nine tally counters, whose values are kept in three places that
 * must stay in step: the numin TextViews, the varelem fields and the values saved through
 * InitPrefs.prefs. onCreate reads every setting and count from InitPrefs into fields, applies
 * night mode and the action bar theme before inflating the layout, and only then styles views,
 * picks the optional cells and shows the saved numbers. Taps, long presses and keyboard keys all
 * go through addCell or decreaseCell, which change the number shown, recompute the total with
 * changeTotal, update the field, save the value and move the highlight. The erase label clears
 * everything only on a second tap and can be locked with a long press; separately, ads load only
 * after the consent flow allows it.
 */
package com.velvivo.cellcounter

import android.content.ContentValues.TAG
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
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuInflater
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
 * Holds no ViewModel, so every screen value lives in the fields below and is rebuilt from
 * InitPrefs each time onCreate runs.
 */
class ModeCount1Activity : AppCompatActivity() {

    /**
     * The ad setup can be requested twice, from the consent callback and again at the end of
     * onCreate; getAndSet on this flag lets only the first request go through.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)
    /**
     * Set only inside initMobileAds, so it stays uninitialized when consent never allows ads;
     * onDestroy checks isInitialized before using it.
     */
    lateinit var mAdView: AdView
    private lateinit var consentInformation: ConsentInformation
    /**
     * Built in onCreate and released in onDestroy; playSound uses it, so it must not be called
     * before onCreate has built it.
     */
    private lateinit var soundPool: SoundPool
    /**
     * Maps the keys "add1" to "add9", "res" and "alert" to the sample IDs that soundPool.load
     * returns; playSound ignores any key that is not in here.
     */
    private val soundMap = mutableMapOf<String, Int>()
    /**
     * Lazy because findViewById only works once setContentView has run; the first use is in
     * setColorTheme, which onCreate calls after the layout is inflated.
     */
    private val btCells by lazy {
        listOf<ImageButton>(
            findViewById(R.id.btelem1), findViewById(R.id.btelem2), findViewById(R.id.btelem3),
            findViewById(R.id.btelem4), findViewById(R.id.btelem5), findViewById(R.id.btelem6),
            findViewById(R.id.btelem7), findViewById(R.id.btelem8), findViewById(R.id.btelem9)
        )
    }
    /**
     * The list order matches the index argument that addCell and decreaseCell pass on to
     * highlightCell, so index 0 is the highlight view for counter 1 and index 8 for counter 9.
     */
    private val destacCells by lazy {
        listOf<View>(
            findViewById(R.id.destac1), findViewById(R.id.destac2), findViewById(R.id.destac3),
            findViewById(R.id.destac4), findViewById(R.id.destac5), findViewById(R.id.destac6),
            findViewById(R.id.destac7), findViewById(R.id.destac8), findViewById(R.id.destac9)
        )
    }
    /**
     * Each colour name maps to the five resource pairs setColorTheme reads, with a _dark and a
     * _light entry each; a new colour needs all ten keys, or setColorTheme returns early and
     * leaves the views unstyled.
     */
    private val themeResources = mapOf(
        "purple" to mapOf("header_dark" to R.drawable.header_purple_dark, "header_light" to R.drawable.header_purple_light, "background_dark" to R.color.bgpurple_dark, "background_light" to R.color.bgpurple_light, "button_dark" to R.drawable.btselector_dark, "button_light" to R.drawable.btselector_light, "destac_dark" to R.drawable.destac_purple_dark, "destac_light" to R.drawable.destac_purple_light, "counthead_dark" to R.drawable.btsolid_dark, "counthead_light" to R.drawable.btsolid),
        "blue" to mapOf("header_dark" to R.drawable.header_blue_dark, "header_light" to R.drawable.header_blue_light, "background_dark" to R.color.bgblue_dark, "background_light" to R.color.bgblue_light, "button_dark" to R.drawable.btselector_blue_dark, "button_light" to R.drawable.btselector_blue_light, "destac_dark" to R.drawable.destac_blue_dark, "destac_light" to R.drawable.destac_blue_light, "counthead_dark" to R.drawable.btsolid_blue_dark, "counthead_light" to R.drawable.btsolid_blue_light),
        "green" to mapOf("header_dark" to R.drawable.header_green_dark, "header_light" to R.drawable.header_green_light, "background_dark" to R.color.bggreen_dark, "background_light" to R.color.bggreen_light, "button_dark" to R.drawable.btselector_green_dark, "button_light" to R.drawable.btselector_green_light, "destac_dark" to R.drawable.destac_green_dark, "destac_light" to R.drawable.destac_green_light, "counthead_dark" to R.drawable.btsolid_green_dark, "counthead_light" to R.drawable.btsolid_green_light),
        "pink" to mapOf("header_dark" to R.drawable.header_pink_dark, "header_light" to R.drawable.header_pink_light, "background_dark" to R.color.bgpink_dark, "background_light" to R.color.bgpink_light, "button_dark" to R.drawable.btselector_pink_dark, "button_light" to R.drawable.btselector_pink_light, "destac_dark" to R.drawable.destac_pink_dark, "destac_light" to R.drawable.destac_pink_light, "counthead_dark" to R.drawable.btsolid_pink_dark, "counthead_light" to R.drawable.btsolid_pink_light),
        "yellow" to mapOf("header_dark" to R.drawable.header_yellow_dark, "header_light" to R.drawable.header_yellow_light, "background_dark" to R.color.bgyellow_dark, "background_light" to R.color.bgyellow_light, "button_dark" to R.drawable.btselector_yellow_dark, "button_light" to R.drawable.btselector_yellow_light, "destac_dark" to R.drawable.destac_yellow_dark, "destac_light" to R.drawable.destac_yellow_light, "counthead_dark" to R.drawable.btsolid_yellow_dark, "counthead_light" to R.drawable.btsolid_yellow_light),
        "orange" to mapOf("header_dark" to R.drawable.header_orange_dark, "header_light" to R.drawable.header_orange_light, "background_dark" to R.color.bgorange_dark, "background_light" to R.color.bgorange_light, "button_dark" to R.drawable.btselector_orange_dark, "button_light" to R.drawable.btselector_orange_light, "destac_dark" to R.drawable.destac_orange_dark, "destac_light" to R.drawable.destac_orange_light, "counthead_dark" to R.drawable.btsolid_orange_dark, "counthead_light" to R.drawable.btsolid_orange_light),
        "red" to mapOf("header_dark" to R.drawable.header_red_dark, "header_light" to R.drawable.header_red_light, "background_dark" to R.color.bgred_dark, "background_light" to R.color.bgred_light, "button_dark" to R.drawable.btselector_red_dark, "button_light" to R.drawable.btselector_red_light, "destac_dark" to R.drawable.destac_red_dark, "destac_light" to R.drawable.destac_red_light, "counthead_dark" to R.drawable.btsolid_red_dark, "counthead_light" to R.drawable.btsolid_red_light),
        "moon" to mapOf("header_dark" to R.drawable.header_moon_dark, "header_light" to R.drawable.header_moon_light, "background_dark" to R.color.bgmoon_dark, "background_light" to R.color.bgmoon_light, "button_dark" to R.drawable.btselector_moon_dark, "button_light" to R.drawable.btselector_moon_light, "destac_dark" to R.drawable.destac_moon_dark, "destac_light" to R.drawable.destac_moon_light, "counthead_dark" to R.drawable.btsolid_moon_dark, "counthead_light" to R.drawable.btsolid_moon_light),
        "cerceta" to mapOf("header_dark" to R.drawable.header_cerceta_dark, "header_light" to R.drawable.header_cerceta_light, "background_dark" to R.color.bgcerceta_dark, "background_light" to R.color.bgcerceta_light, "button_dark" to R.drawable.btselector_cerceta_dark, "button_light" to R.drawable.btselector_cerceta_light, "destac_dark" to R.drawable.destac_cerceta_dark, "destac_light" to R.drawable.destac_cerceta_light, "counthead_dark" to R.drawable.btsolid_cerceta_dark, "counthead_light" to R.drawable.btsolid_cerceta_light)
    )
    /**
     * Read from InitPrefs in startApp; loadTheme treats 0 as light and any other value as dark.
     */
    var apptheme = 0
    /**
     * Index from 0 to 8 into the nine colours used by setActionBarColor, initChangeColor and
     * sensorUno; any other value falls back to purple in all three.
     */
    var accentcolor = 0
    /**
     * When 1, the header and backgrounds take the accent colour and the action bar uses a coloured
     * style; any other value gives neutral backgrounds and the CellCounter style.
     */
    var bgtheme = 0
    /**
     * appsound, appvibration and appsug each count as on only when exactly 1.
     */
    var appsound = 1
    var appvibration = 1
    var appsug = 1
    /**
     * 1 after a first tap on the erase label (set in sensorUno); a second tap while it is 1 erases
     * the counts, and sensorCero sets it back to 0 on any count change.
     */
    var sensor_modec1 = 0
    /**
     * When 0, highlightCell hides every highlight view instead of showing the one for the tapped
     * counter.
     */
    var destac_cells = 1
    /**
     * Runtime lock on the erase label; 1 blocks both taps and erasing. It starts from
     * state_btnlock in loadStateBtnLock and is toggled by verifyBtnLocked.
     */
    var sensor_lock = 0
    /**
     * typecell1 to typecell3 pick what counters 7, 8 and 9 show: 0, or any value outside 1 to 12,
     * hides the counter and leaves it out of the total.
     */
    var typecell1 = 1
    var typecell2 = 2
    var typecell3 = 3
    /**
     * Target total: evalAlert opens the completion dialog when a count would take the total from
     * nummax_modec1 - 1 to nummax_modec1.
     */
    var nummax_modec1 = 100
    /**
     * varelem1 to varelem9 mirror the numbers shown for counters 1 to 9; loadNumCells shows them
     * at startup, and addCell, decreaseCell and resetCount keep them in step afterwards.
     */
    var varelem1 = 0
    var varelem2 = 0
    var varelem3 = 0
    var varelem4 = 0
    var varelem5 = 0
    var varelem6 = 0
    var varelem7 = 0
    var varelem8 = 0
    var varelem9 = 0
    /**
     * Saved form of the lock, written by verifyBtnLocked through saveStateLockModec1 and read back
     * in startApp so the lock survives a restart.
     */
    var state_btnlock = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        //----------------CREATE-------------------
        super.onCreate(savedInstanceState)
        // Must run first, because loadTheme, setActionBarColor and every later step read the
        // fields it fills from InitPrefs.
        startApp()
        // Night mode and setTheme both have to happen before setContentView so the inflated views
        // pick up the right theme and day or night resources.
        loadTheme()
        setActionBarColor()
        setContentView(R.layout.mode_count1_activity)
        // Everything from here on calls findViewById, so it needs the layout inflated just above.
        initChangeColor()
        // Runs before loadNumCells so the visibility of counters 7 to 9 and the typecell values
        // are settled when changeTotal computes the first total.
        loadTypeCells()
        loadNumCells()
        // May show the locked toast right at startup if the lock was saved as on.
        loadStateBtnLock()
        loadAppSug()
        // Warns at each start when any optional counter uses one of the types listed in
        // verifyDiscontCells.
        verifyDiscontCells()
        // Keeps the display awake while counting; onPause clears the flag and onResume adds it
        // again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        //----------------TEXTVIEWS----------------
        val tv_checkcount1 = findViewById<TextView>(R.id.counthead_modec1)
        val tv_erasedata = findViewById<TextView>(R.id.erasedata_modec1)
        val bt_back_modec1 = findViewById<ImageButton>(R.id.btback_modec1)

        //------------BOTONES DE CELULA------------
        val bt_cell1 = findViewById<ImageButton>(R.id.btelem1)
        val bt_cell2 = findViewById<ImageButton>(R.id.btelem2)
        val bt_cell3 = findViewById<ImageButton>(R.id.btelem3)
        val bt_cell4 = findViewById<ImageButton>(R.id.btelem4)
        val bt_cell5 = findViewById<ImageButton>(R.id.btelem5)
        val bt_cell6 = findViewById<ImageButton>(R.id.btelem6)
        val bt_cell7 = findViewById<ImageButton>(R.id.btelem7)
        val bt_cell8 = findViewById<ImageButton>(R.id.btelem8)
        val bt_cell9 = findViewById<ImageButton>(R.id.btelem9)

        //SOUNDS-------------------------------------------------------------------
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        // Up to ten samples can play at once, so fast tapping overlaps sounds instead of cutting
        // them off.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes).setMaxStreams(10).build()
        // Each counter has its own sample, so the user can tell by ear which counter went up.
        soundMap["add1"] = soundPool.load(this, R.raw.c1, 0)
        soundMap["add2"] = soundPool.load(this, R.raw.c2, 0)
        soundMap["add3"] = soundPool.load(this, R.raw.c3, 0)
        soundMap["add4"] = soundPool.load(this, R.raw.c4, 0)
        soundMap["add5"] = soundPool.load(this, R.raw.c5, 0)
        soundMap["add6"] = soundPool.load(this, R.raw.c6, 0)
        soundMap["add7"] = soundPool.load(this, R.raw.c7, 0)
        soundMap["add8"] = soundPool.load(this, R.raw.c8, 0)
        soundMap["add9"] = soundPool.load(this, R.raw.c9, 0)
        // "res" is played by decreaseCell and "alert" by evalAlert when the target is about to be
        // reached.
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)
        soundMap["alert"] = soundPool.load(this, R.raw.alert, 0)

        //---------------SENSORS---------------
        tv_checkcount1.setOnClickListener {
            if (appvibration == 1) {
                vibrateOnTinyClick(this)
            }
            goToResults()
        }
        // Two-step erase: with the lock off, the first tap arms the label through sensorUno and
        // the second tap erases and disarms it. Any count change in between calls sensorCero,
        // which cancels the armed state.
        tv_erasedata.setOnClickListener {
            if (sensor_lock == 0) {
                if (sensor_modec1 == 1) {
                    resetCount()
                    sensorCero()
                } else {
                    sensorUno()
                }
            } else {
                alertBtnLocked()
            }
        }
        // Returning true consumes the long press, so the click listener does not also run and arm
        // or erase.
        tv_erasedata.setOnLongClickListener {
            verifyBtnLocked()
            if (appvibration == 1) {
                vibrateOnTinyClick(this)
            }
            true
        }
        // Same action as the system back button registered further down.
        bt_back_modec1.setOnClickListener {
            handleBackAction()
        }

//----------------------BOTON CELULA 1------------------------------------------------------
        bt_cell1.setOnClickListener {
            evalAlert()
            addCell(R.id.numin1, 0, { varelem1 = it }, { InitPrefs.prefs.saveCell1(it) })
            sensorCero()
            // Sound and vibration are independent: both on plays "add1" and buzzes for 80 ms,
            // sound only plays the sample, vibration only buzzes.
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add1")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add1")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
        // A long press takes one off the count; decreaseCell plays the "res" feedback itself and
        // does nothing at zero. Returning true keeps the click from also adding one.
        bt_cell1.setOnLongClickListener {
            decreaseCell(R.id.numin1, 0, { varelem1 = it }, { InitPrefs.prefs.saveCell1(it) })
            sensorCero()
            true
        }
//----------------------BOTON CELULA 2------------------------------------------------------
        bt_cell2.setOnClickListener {
            evalAlert()
            addCell(R.id.numin2, 1, { varelem2 = it }, { InitPrefs.prefs.saveCell2(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add2")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add2")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
        bt_cell2.setOnLongClickListener {
            decreaseCell(R.id.numin2, 1, { varelem2 = it }, { InitPrefs.prefs.saveCell2(it) })
            sensorCero()
            true
        }
//----------------------BOTON CELULA 3------------------------------------------------------
        bt_cell3.setOnClickListener {
            evalAlert()
            addCell(R.id.numin3, 2, { varelem3 = it }, { InitPrefs.prefs.saveCell3(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add3")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add3")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
        bt_cell3.setOnLongClickListener {
            decreaseCell(R.id.numin3, 2, { varelem3 = it }, { InitPrefs.prefs.saveCell3(it) })
            sensorCero()
            true
        }
//----------------------BOTON CELULA 4------------------------------------------------------
        bt_cell4.setOnClickListener {
            evalAlert()
            addCell(R.id.numin4, 3, { varelem4 = it }, { InitPrefs.prefs.saveCell4(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add4")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add4")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
        bt_cell4.setOnLongClickListener {
            decreaseCell(R.id.numin4, 3, { varelem4 = it }, { InitPrefs.prefs.saveCell4(it) })
            sensorCero()
            true
        }
//----------------------BOTON CELULA 5------------------------------------------------------
        bt_cell5.setOnClickListener {
            evalAlert()
            addCell(R.id.numin5, 4, { varelem5 = it }, { InitPrefs.prefs.saveCell5(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add5")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add5")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
        bt_cell5.setOnLongClickListener {
            decreaseCell(R.id.numin5, 4, { varelem5 = it }, { InitPrefs.prefs.saveCell5(it) })
            sensorCero()
            true
        }
//----------------------BOTON CELULA 6------------------------------------------------------
        bt_cell6.setOnClickListener {
            evalAlert()
            addCell(R.id.numin6, 5, { varelem6 = it }, { InitPrefs.prefs.saveCell6(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add6")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add6")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
        bt_cell6.setOnLongClickListener {
            decreaseCell(R.id.numin6, 5, { varelem6 = it }, { InitPrefs.prefs.saveCell6(it) })
            sensorCero()
            true
        }
//----------------------BOTON CELULA 7------------------------------------------------------
        bt_cell7.setOnClickListener {
            evalAlert()
            addCell(R.id.numin7, 6, { varelem7 = it }, { InitPrefs.prefs.saveCell7(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add7")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add7")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
        bt_cell7.setOnLongClickListener {
            decreaseCell(R.id.numin7, 6, { varelem7 = it }, { InitPrefs.prefs.saveCell7(it) })
            sensorCero()
            true
        }
//----------------------BOTON CELULA 8------------------------------------------------------
        bt_cell8.setOnClickListener {
            evalAlert()
            addCell(R.id.numin8, 7, { varelem8 = it }, { InitPrefs.prefs.saveCell8(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add8")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add8")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
        bt_cell8.setOnLongClickListener {
            decreaseCell(R.id.numin8, 7, { varelem8 = it }, { InitPrefs.prefs.saveCell8(it) })
            sensorCero()
            true
        }
//----------------------BOTON CELULA 9------------------------------------------------------
        bt_cell9.setOnClickListener {
            evalAlert()
            addCell(R.id.numin9, 8, { varelem9 = it }, { InitPrefs.prefs.saveCell9(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add9")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add9")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
        bt_cell9.setOnLongClickListener {
            decreaseCell(R.id.numin9, 8, { varelem9 = it }, { InitPrefs.prefs.saveCell9(it) })
            sensorCero()
            true
        }

        // Tied to this activity's lifecycle; it sends the user back to MainActivity through
        // handleBackAction.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        //-----------------------------------AD MOB--------------------------------------
        val params = ConsentRequestParameters.Builder()
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Asynchronous: the success lambda may run after onCreate has returned, and on failure the
        // error is only logged and ads are not set up from this path.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                //--------------LOAD FORM--------------
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) { loadAndShowError ->
                    if (loadAndShowError != null) {
                        // A form error is logged but does not stop the ad check below it.
                        Log.d(TAG, loadAndShowError.message)
                    }

                    // Consent has been gathered.
                    if (consentInformation.canRequestAds()) {
                        initMobileAds()
                    }

                    // Asks the activity to rebuild its options menu once the consent flow
                    // finishes.
                    invalidateOptionsMenu()
                }
            },
            { requestConsentError ->
                // Consent gathering failed.
                Log.d(TAG, requestConsentError.message)
            })
        //Verificar si está listo para solicitar anuncios
        if (consentInformation.canRequestAds()) {
            initMobileAds()
        }
    }

    /**
     * One-time ad setup: starts the Mobile Ads SDK, finds the banner in the layout and asks it to
     * load an ad.
     */
    private fun initMobileAds(){
        // getAndSet returns the old value, so only the first caller sees false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this) {}

        //-------------------------------ADMOB---------------------------------------
        mAdView = findViewById(R.id.adView1)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * Copies every saved setting, the nine counts, the three optional cell types and the lock
     * state from InitPrefs into fields, with no checks; ranges are enforced only where the fields
     * are used.
     */
    private fun startApp() {
        val temPrefs = InitPrefs.prefs.obtenerTema()
        apptheme = temPrefs
        val colorPrefs = InitPrefs.prefs.obtenerAccentColor()
        accentcolor = colorPrefs
        val bgprefs = InitPrefs.prefs.obtenerBgTheme()
        bgtheme = bgprefs
        val soundPrefs = InitPrefs.prefs.obtenerSound()
        appsound = soundPrefs
        val vibPref = InitPrefs.prefs.obtenerVibration()
        appvibration = vibPref
        val sugPrefs = InitPrefs.prefs.obtenerSugActive()
        appsug = sugPrefs
        val dcellPref = InitPrefs.prefs.obtenerDestacCells()
        destac_cells = dcellPref
        val nmaxmodec1 = InitPrefs.prefs.obtenerNummaxModec1()
        nummax_modec1 = nmaxmodec1
        val e1pref = InitPrefs.prefs.obtenerCell1()
        varelem1 = e1pref
        val e2pref = InitPrefs.prefs.obtenerCell2()
        varelem2 = e2pref
        val e3pref = InitPrefs.prefs.obtenerCell3()
        varelem3 = e3pref
        val e4pref = InitPrefs.prefs.obtenerCell4()
        varelem4 = e4pref
        val e5pref = InitPrefs.prefs.obtenerCell5()
        varelem5 = e5pref
        val e6pref = InitPrefs.prefs.obtenerCell6()
        varelem6 = e6pref
        val e7pref = InitPrefs.prefs.obtenerCell7()
        varelem7 = e7pref
        val e8pref = InitPrefs.prefs.obtenerCell8()
        varelem8 = e8pref
        val e9pref = InitPrefs.prefs.obtenerCell9()
        varelem9 = e9pref
        val type1pref = InitPrefs.prefs.obtenerC1type()
        typecell1 = type1pref
        val type2pref = InitPrefs.prefs.obtenerC2type()
        typecell2 = type2pref
        val type3pref = InitPrefs.prefs.obtenerC3type()
        typecell3 = type3pref
        val state_lock = InitPrefs.prefs.obtenerStateLockModec1()
        state_btnlock = state_lock
    }

    /**
     * Sets the app-wide night mode from apptheme and applies it to this activity; setColorTheme
     * later reads getDefaultNightMode to choose dark or light resources.
     */
    private fun loadTheme() {
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            // Applies the new mode at once instead of waiting for the next configuration change.
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    /**
     * Picks the window theme before the content view exists; with bgtheme 1 the action bar style
     * follows accentcolor, for example accentcolor 3 gives ActionbarPink.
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
            // Neutral theme for any bgtheme other than 1, whatever the accent colour.
            setTheme(R.style.CellCounter)
        }
    }

    /**
     * Turns the numeric accentcolor into the colour name used as a key in themeResources; for
     * example 7 becomes "moon", and out-of-range values become "purple".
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
     * Styles the header, both background containers, the total label, all nine buttons and all
     * nine highlight views from themeResources, using the _dark or _light entry as night mode
     * decides.
     */
    private fun setColorTheme(colorName: String) {
        val counthead = findViewById<TextView>(R.id.counthead_modec1)
        val header = findViewById<View>(R.id.headermodec1)
        val backgr_layout1 = findViewById<ConstraintLayout>(R.id.ModeCount1_MainSpace)
        val backgr_layout2 = findViewById<ScrollView>(R.id.ModeCount1_MainContent)
        // An unknown name or a missing key ends the method before any view changes, so the screen
        // never ends up partly restyled.
        val resources = themeResources[colorName] ?: return
        // Reads the mode loadTheme set; with apptheme 1 the suffix is "dark" and keys become
        // "header_dark", "background_dark" and so on.
        val isDarkTheme = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val themeSuffix = if (isDarkTheme) "dark" else "light"
        val headerDrawable = resources["header_$themeSuffix"] ?: return
        val backgroundResource = resources["background_$themeSuffix"] ?: return
        val contHeadDrawable = resources["counthead_$themeSuffix"] ?: return
        val buttonDrawable = resources["button_$themeSuffix"] ?: return
        val destacDrawable = resources["destac_$themeSuffix"] ?: return

        // Only bgtheme 1 colours the header and backgrounds; the total label, buttons and
        // highlights below take the accent colour in both cases.
        if (bgtheme == 1) {
            header.setBackgroundResource(headerDrawable)
            backgr_layout1.setBackgroundResource(backgroundResource)
            backgr_layout2.setBackgroundResource(backgroundResource)
        } else {
            // Neutral header and background that do not depend on the accent colour.
            val headerNeutral = if (isDarkTheme) R.drawable.header_dark else R.drawable.header_light
            val backgrundNeutral = if (isDarkTheme) R.color.darkbg else R.color.white
            header.setBackgroundResource(headerNeutral)
            backgr_layout1.setBackgroundResource(backgrundNeutral)
            backgr_layout2.setBackgroundResource(backgrundNeutral)
        }
        counthead.setBackgroundResource(contHeadDrawable)
        // Uses the same drawable resource for all nine buttons.
        btCells.forEach { it.setBackgroundResource(buttonDrawable) }
        destacCells.forEach { it.setBackgroundResource(destacDrawable) }
    }

    /**
     * Sets up the three optional counters (7, 8 and 9) from typecell1, typecell2 and typecell3.
     */
    private fun loadTypeCells() {
        verifyTypeCell1()
        verifyTypeCell2()
        verifyTypeCell3()
    }

    /**
     * Counter 7 follows typecell1: values 1 to 12 show the button, name and number with a matching
     * image and label, and the label also becomes the button's content description. For example,
     * typecell1 = 3 shows the nrbc image with the cell_nucleada text.
     */
    private fun verifyTypeCell1() {
        val bt = findViewById<ImageButton>(R.id.btelem7)
        val tx = findViewById<TextView>(R.id.namelem7)
        val num = findViewById<TextView>(R.id.numin7)
        when (typecell1) {
            // Type 0 hides all three views; GONE also frees their layout space.
            0 -> {
                bt.visibility = View.GONE
                tx.visibility = View.GONE
                num.visibility = View.GONE
            }
            1 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.linfoblasto)
                val textoPref = resources.getString(R.string.cell_linfoblasto)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            2 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.monoblasto)
                val textoPref = resources.getString(R.string.cell_monoblasto)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            3 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.nrbc)
                val textoPref = resources.getString(R.string.cell_nucleada)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            4 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.prolinfocito)
                val textoPref = resources.getString(R.string.cell_prolinfocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            5 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.promonocito)
                val textoPref = resources.getString(R.string.cell_promonocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            6 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.promielocito)
                val textoPref = resources.getString(R.string.cell_promielocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            7 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.plasmocito)
                val textoPref = resources.getString(R.string.cell_plasmocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            8 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.macrofago)
                val textoPref = resources.getString(R.string.cell_macrofago)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            9 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.mieloblasto)
                val textoPref = resources.getString(R.string.cell_mieloblasto)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            10 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.mielocito)
                val textoPref = resources.getString(R.string.cell_mielocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            11 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.metamielocito)
                val textoPref = resources.getString(R.string.cell_metamielocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            12 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.otro1)
                val textoPref = resources.getString(R.string.cell_otro0)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            else -> {
                bt.visibility = View.GONE
                tx.visibility = View.GONE
                num.visibility = View.GONE
            }
        }
    }

    /**
     * Same mapping as verifyTypeCell1, applied to counter 8 from typecell2.
     */
    private fun verifyTypeCell2() {
        val bt = findViewById<ImageButton>(R.id.btelem8)
        val tx = findViewById<TextView>(R.id.namelem8)
        val num = findViewById<TextView>(R.id.numin8)
        when (typecell2) {
            0 -> {
                bt.visibility = View.GONE
                tx.visibility = View.GONE
                num.visibility = View.GONE
            }
            1 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.linfoblasto)
                val textoPref = resources.getString(R.string.cell_linfoblasto)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            2 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.monoblasto)
                val textoPref = resources.getString(R.string.cell_monoblasto)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            3 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.nrbc)
                val textoPref = resources.getString(R.string.cell_nucleada)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            4 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.prolinfocito)
                val textoPref = resources.getString(R.string.cell_prolinfocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            5 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.promonocito)
                val textoPref = resources.getString(R.string.cell_promonocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            6 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.promielocito)
                val textoPref = resources.getString(R.string.cell_promielocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            7 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.plasmocito)
                val textoPref = resources.getString(R.string.cell_plasmocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            8 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.macrofago)
                val textoPref = resources.getString(R.string.cell_macrofago)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            9 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.mieloblasto)
                val textoPref = resources.getString(R.string.cell_mieloblasto)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            10 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.mielocito)
                val textoPref = resources.getString(R.string.cell_mielocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            11 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.metamielocito)
                val textoPref = resources.getString(R.string.cell_metamielocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            12 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.otro1)
                val textoPref = resources.getString(R.string.cell_otro0)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            else -> {
                bt.visibility = View.GONE
                tx.visibility = View.GONE
                num.visibility = View.GONE
            }
        }
    }

    /**
     * Same mapping as verifyTypeCell1, applied to counter 9 from typecell3.
     */
    private fun verifyTypeCell3() {
        val bt = findViewById<ImageButton>(R.id.btelem9)
        val tx = findViewById<TextView>(R.id.namelem9)
        val num = findViewById<TextView>(R.id.numin9)

        when (typecell3) {
            0 -> {
                bt.visibility = View.GONE
                tx.visibility = View.GONE
                num.visibility = View.GONE
            }
            1 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.linfoblasto)
                val textoPref = resources.getString(R.string.cell_linfoblasto)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            2 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.monoblasto)
                val textoPref = resources.getString(R.string.cell_monoblasto)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            3 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.nrbc)
                val textoPref = resources.getString(R.string.cell_nucleada)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            4 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.prolinfocito)
                val textoPref = resources.getString(R.string.cell_prolinfocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            5 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.promonocito)
                val textoPref = resources.getString(R.string.cell_promonocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            6 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.promielocito)
                val textoPref = resources.getString(R.string.cell_promielocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            7 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.plasmocito)
                val textoPref = resources.getString(R.string.cell_plasmocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            8 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.macrofago)
                val textoPref = resources.getString(R.string.cell_macrofago)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            9 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.mieloblasto)
                val textoPref = resources.getString(R.string.cell_mieloblasto)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            10 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.mielocito)
                val textoPref = resources.getString(R.string.cell_mielocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            11 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.metamielocito)
                val textoPref = resources.getString(R.string.cell_metamielocito)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            12 -> {
                bt.visibility = View.VISIBLE
                tx.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                bt.setImageResource(R.drawable.otro1)
                val textoPref = resources.getString(R.string.cell_otro0)
                tx.text = textoPref
                bt.contentDescription = textoPref
            }
            else -> {
                bt.visibility = View.GONE
                tx.visibility = View.GONE
                num.visibility = View.GONE
            }
        }
    }

    /**
     * Writes the nine saved counts into their TextViews, formatted with %d in the default locale,
     * then shows the total based on them.
     */
    private fun loadNumCells() {
        findViewById<TextView>(R.id.numin1).text = String.format(Locale.getDefault(), "%d", varelem1)
        findViewById<TextView>(R.id.numin2).text = String.format(Locale.getDefault(), "%d", varelem2)
        findViewById<TextView>(R.id.numin3).text = String.format(Locale.getDefault(), "%d", varelem3)
        findViewById<TextView>(R.id.numin4).text = String.format(Locale.getDefault(), "%d", varelem4)
        findViewById<TextView>(R.id.numin5).text = String.format(Locale.getDefault(), "%d", varelem5)
        findViewById<TextView>(R.id.numin6).text = String.format(Locale.getDefault(), "%d", varelem6)
        findViewById<TextView>(R.id.numin7).text = String.format(Locale.getDefault(), "%d", varelem7)
        findViewById<TextView>(R.id.numin8).text = String.format(Locale.getDefault(), "%d", varelem8)
        findViewById<TextView>(R.id.numin9).text = String.format(Locale.getDefault(), "%d", varelem9)
        // Must come after all nine numbers are set, because changeTotal reads the totals back from
        // these TextViews.
        changeTotal()
    }

    /**
     * Adds one to a counter. The current value is parsed from the TextView, so the text must hold
     * a plain integer. varUpdate and saveCell let one method serve all nine counters; index picks
     * the highlight view.
     */
    private fun addCell(viewId: Int, index: Int, varUpdate: (Int) -> Unit, saveCell: (Int) -> Unit) {
        val cellView = findViewById<TextView>(viewId)
        // The TextView is the source for the new count; varelem is only written afterwards through
        // varUpdate.
        var countCell = cellView.text.toString().toInt() + 1
        cellView.text = String.format(Locale.getDefault(), "%d", countCell)
        // Recomputes the total right after the text changes, since changeTotal sums the TextViews.
        changeTotal()

        // Actualiza la variable
        varUpdate(countCell)

        // Guarda el valor en las preferencias
        saveCell(countCell)

        // Moves the highlight to this counter and hides all the others.
        highlightCell(index)
    }

    /**
     * Takes one off a counter but never goes below zero: at 0, nothing changes, nothing is saved
     * and no feedback plays.
     */
    private fun decreaseCell(viewId: Int, index: Int, varUpdate: (Int) -> Unit, saveCell: (Int) -> Unit) {
        val cellView = findViewById<TextView>(viewId)
        var countCell = cellView.text.toString().toInt()
        // Everything in this block, including the "res" sound and the 40 ms buzz, runs only when a
        // decrement actually happens.
        if (countCell > 0) {
            countCell--
            cellView.text = String.format(Locale.getDefault(), "%d", countCell)
            changeTotal()

            // Actualiza la variable
            varUpdate(countCell)

            // Guarda el valor en las preferencias
            saveCell(countCell)

            highlightCell(index)
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("res")
                    vibrateOnShortClick(this)
                } else {
                    playSound("res")
                }
            } else if (appvibration == 1){
                vibrateOnShortClick(this)
            }
        }
    }


    /**
     * Shows in the total label the sum of the six fixed counters plus each optional counter whose
     * type is not 0. Hidden counters can still hold values, so they are left out on purpose.
     */
    private fun changeTotal() {
        val countHead = findViewById<TextView>(R.id.counthead_modec1)
        val numCells = listOf(
            findViewById<TextView>(R.id.numin1).text.toString().toInt(),
            findViewById<TextView>(R.id.numin2).text.toString().toInt(),
            findViewById<TextView>(R.id.numin3).text.toString().toInt(),
            findViewById<TextView>(R.id.numin4).text.toString().toInt(),
            findViewById<TextView>(R.id.numin5).text.toString().toInt(),
            findViewById<TextView>(R.id.numin6).text.toString().toInt(),
            findViewById<TextView>(R.id.numin7).text.toString().toInt(),
            findViewById<TextView>(R.id.numin8).text.toString().toInt(),
            findViewById<TextView>(R.id.numin9).text.toString().toInt()
        )
        // Only the enabled optional cells (7 to 9) count towards the total
        val total = when {
            // Each branch lists a combination of disabled optional counters. numCells[6], [7] and
            // [8] belong to counters 7, 8 and 9. For example, with typecell1 and typecell3 at 0,
            // counts 1 to 6 summing to 40, counter 7 at 3 and counter 8 at 5, the third branch
            // gives 40 + 5 = 45.
            typecell1 == 0 && typecell2 == 0 && typecell3 == 0 -> numCells.take(6).sum()
            typecell1 == 0 && typecell2 == 0 -> numCells.take(6).sum() + numCells[8]
            typecell1 == 0 && typecell3 == 0 -> numCells.take(6).sum() + numCells[7]
            typecell2 == 0 && typecell3 == 0 -> numCells.take(7).sum()
            typecell1 == 0 -> numCells.take(6).sum() + numCells[7] + numCells[8]
            typecell2 == 0 -> numCells.take(7).sum() + numCells[8]
            // take(8) covers counters 1 to 8 and leaves out counter 9.
            typecell3 == 0 -> numCells.take(8).sum()
            else -> numCells.sum()
        }
        // evalAlert compares this text with nummax_modec1 - 1, so it must stay a plain integer.
        countHead.text = String.format(Locale.getDefault(), "%d", total)
    }

    /**
     * Sets every counter and the total to zero on screen, in the fields and in saved prefs, hides
     * all highlights, buzzes for 200 ms and shows the erased toast. The erase tap and the options
     * menu both call it, and the menu path does not check the lock.
     */
    private fun resetCount() {
        findViewById<TextView>(R.id.counthead_modec1).text = "0"
        listOf(
            R.id.numin1, R.id.numin2, R.id.numin3, R.id.numin4, R.id.numin5,
            R.id.numin6, R.id.numin7, R.id.numin8, R.id.numin9
        ).forEach { id ->
            findViewById<TextView>(id).text = "0"
        }
        // Property references let one loop reset all nine fields; their order must match
        // saveFunctions below.
        val variables = mutableListOf(
            this::varelem1,
            this::varelem2,
            this::varelem3,
            this::varelem4,
            this::varelem5,
            this::varelem6,
            this::varelem7,
            this::varelem8,
            this::varelem9
        )

        // Function references to the nine save methods, in the same order as the fields, so index
        // i saves the field set at index i.
        val saveFunctions = listOf(
            InitPrefs.prefs::saveCell1,
            InitPrefs.prefs::saveCell2,
            InitPrefs.prefs::saveCell3,
            InitPrefs.prefs::saveCell4,
            InitPrefs.prefs::saveCell5,
            InitPrefs.prefs::saveCell6,
            InitPrefs.prefs::saveCell7,
            InitPrefs.prefs::saveCell8,
            InitPrefs.prefs::saveCell9
        )

        // Reset variables and save preferences
        variables.forEachIndexed { index, variable ->
            variable.set(0)
            // Saves the value just read back from the field, which is 0.
            saveFunctions[index](variable.get())
        }

        // Hide highlighted cells
        destacCells.forEach { it.visibility = View.GONE }

        // Only the buzz depends on settings; the toast below always shows.
        if (appvibration == 1) {
            vibrateOnBigClick(this)
        }
        alertErased()
    }

    /**
     * Applies the saved lock state to the erase label at startup. Unlocked shows the erase text
     * with the delete icon; locked shows the lock icon, the locked text and a toast.
     */
    private fun loadStateBtnLock() {
        val textView = findViewById<TextView>(R.id.erasedata_modec1)
        val tx_locked = resources.getString(R.string.tx_locked)
        val tx_erasedata = resources.getString(R.string.itmc_erasedata)
        if (state_btnlock == 0){
            sensor_lock = 0
            sensorCero()
            textView.text = tx_erasedata
        } else {
            // sensor_lock comes from the saved state, so the erase tap handler is blocked from the
            // start.
            sensor_lock = 1
            textView.setBackgroundResource(R.drawable.btindex_neutro_light)
            textView.setTextColor(Color.parseColor("#FF404040"))
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            textView.text = tx_locked
            alertBtnLocked()
        }
    }

    /**
     * Shows one random tip from the array when appsug is 1, or hides the tip view when appsug is
     * 0.
     */
    private fun loadAppSug() {
        val sugView = findViewById<TextView>(R.id.modec1_txsug)
        val sugList = resources.getStringArray(R.array.array_sugerencias)
        // The index is picked before appsug is checked, so Random.nextInt runs every time and
        // needs the array to be non-empty.
        val randomIndex = Random.nextInt(sugList.size)
        if (appsug == 0) {
            sugView.visibility = View.GONE
            sugView.text = ""
        } else {
            sugView.visibility = View.VISIBLE
            sugView.text = sugList[randomIndex]
        }
    }

    /**
     * Opens the modec1_warning dialog when any optional counter uses type 4, 5, 6 or 9.
     */
    private fun verifyDiscontCells() {
        // For example, typecell2 = 5 matches, and one match is enough for the warning to show.
        fun isDiscontinuous(type: Int) = type in setOf(4, 5, 6, 9)
        if (listOf(typecell1, typecell2, typecell3).any { isDiscontinuous(it) }) {
            showWarning()
        }
    }

    /**
     * Shows only the highlight view at index and hides the other eight; when destac_cells is 0,
     * all nine are hidden.
     */
    private fun highlightCell(index: Int) {
        val enableDestacCells = destac_cells != 0
        destacCells.forEachIndexed { i, view ->
            view.visibility = if (i == index && enableDestacCells) View.VISIBLE else View.GONE
        }
    }

    private fun alertErased(){
        val tx_erasedmsg = resources.getString(R.string.tx_eraseddata)
        Toast.makeText(this, tx_erasedmsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds the completion dialog on every count, but shows it only when the current total is
     * exactly one below nummax_modec1. Callers run it before addCell, so the dialog shows on the
     * tap that reaches the target.
     */
    private fun evalAlert() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.completed_count, null)
        val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustom).apply {
            setView(dialogView)
            setCancelable(false)
            // OK only closes the dialog; setCancelable(false) and setCanceledOnTouchOutside(false)
            // below mean back and outside touches cannot close it.
            setPositiveButton(R.string.txbt_ok, null)
            // The negative button opens the results screen.
            setNegativeButton(R.string.txbt_cancel) { _, _ ->
                startActivity(Intent(this@ModeCount1Activity, ResultsCount1Activity::class.java))
            }
        }

        // Reads the total label text, so it needs changeTotal to have shown a plain integer.
        val valorbtn5 = findViewById<TextView>(R.id.counthead_modec1).text.toString().toInt()
        val valormax_minus1 = nummax_modec1 - 1
        val dialog = alertDialog.create()
        dialog.setCanceledOnTouchOutside(false)

        // Plain equality: with nummax_modec1 = 100 it fires only at a total of 99. A total that is
        // already at or above 100 does not trigger it again.
        if (valorbtn5 == valormax_minus1) {
            openAlert()
            // The alert sound ignores the appsound setting.
            playSound("alert")
            dialog.show()
        }
    }

    /**
     * Non-cancelable flag is not set here, so back or an outside touch can also close this
     * warning.
     */
    private fun showWarning() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.modec1_warning, null)
        val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustom).apply {
            setView(dialogView)
            setPositiveButton(R.string.countplat_continue_warning, null)
        }.create()
        alertDialog.show()
    }

    private fun openAlert() {
        val tx_completecount = resources.getString(R.string.tx_completecount)
        Toast.makeText(this, tx_completecount, Toast.LENGTH_SHORT).show()
    }

    private fun alertBtnLocked(){
        val tx_lockedmsg = resources.getString(R.string.tx_btnlocked)
        Toast.makeText(this, tx_lockedmsg, Toast.LENGTH_SHORT).show()
    }

    private fun alertBtnUnlocked(){
        val tx_unlockedmsg = resources.getString(R.string.tx_btnunlocked)
        Toast.makeText(this, tx_unlockedmsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Public and used both by the total label tap and the options menu.
     */
    fun goToResults(){
        startActivity(Intent(this, ResultsCount1Activity::class.java))
    }

    /**
     * Shows the options popup anchored to the given view. The menu offers results, a restart that
     * erases at once, help and settings.
     */
    fun openOptionsModec(view: View) {
        val popup = PopupMenu(this, view)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.optionsmodec, popup.menu)
        // Setting the listener after show is fine, because item clicks can only come later.
        popup.show()
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itmc1_results -> goToResults()
                // Goes straight to resetCount, with neither the two-step arming nor the lock check
                // used by the erase label.
                R.id.itmc1_restartcount -> resetCount()
                R.id.itmc1_help -> {
                    val activity = Intent(this@ModeCount1Activity, HelpActivity::class.java)
                    // The Class object is passed as a Serializable extra so the help and settings
                    // screens receive which activity opened them.
                    activity.putExtra("source_activity", ModeCount1Activity::class.java)
                    startActivity(activity)
                }
                R.id.itmc1_setts -> {
                    val activity = Intent(this@ModeCount1Activity, SettingsActivity::class.java)
                    activity.putExtra("source_activity", ModeCount1Activity::class.java)
                    startActivity(activity)
                }
            }
            // Returns true for every item, including ids not listed, which marks the click as
            // handled.
            true
        }
    }

    /**
     * Toggles the erase lock in both the runtime flag and the saved state, then restyles the label
     * and confirms with a toast. Locking shows the lock icon and text; unlocking hands the styling
     * to sensorCero and restores the erase text.
     */
    private fun verifyBtnLocked(){
        //BOTONES DE ACCION-----------------------------------------------------------------
        val tv_erasedata = findViewById<TextView>(R.id.erasedata_modec1)
        val tx_locked = resources.getString(R.string.tx_locked)
        val tx_erasedata = resources.getString(R.string.itmc_erasedata)
        if (sensor_lock == 0){
            sensor_lock = 1
            state_btnlock = 1
            // Saved right away so the lock state is the same after the activity is recreated.
            InitPrefs.prefs.saveStateLockModec1(state_btnlock)
            tv_erasedata.setBackgroundResource(R.drawable.btindex_neutro_light)
            tv_erasedata.setTextColor(Color.parseColor("#FF404040"))
            tv_erasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            tv_erasedata.text = tx_locked
            alertBtnLocked()
        } else {
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec1(state_btnlock)
            // Runs after sensor_lock is set to 0, so sensorCero takes its unlocked branch: it
            // clears sensor_modec1 and shows the delete icon.
            sensorCero()
            tv_erasedata.text = tx_erasedata
            alertBtnUnlocked()
        }
    }

    /**
     * Puts the erase label back to its idle look. When unlocked it also clears sensor_modec1,
     * cancelling a pending erase; when locked it only shows the lock icon and leaves sensor_modec1
     * as it is.
     */
    private fun sensorCero() {
        val tvErasedata = findViewById<TextView>(R.id.erasedata_modec1)
        if (sensor_lock == 0) {
            sensor_modec1 = 0
            tvErasedata.setBackgroundResource(R.drawable.btindex_neutro_light)
            tvErasedata.setTextColor(Color.parseColor("#FF404040"))
            tvErasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
        } else {
            tvErasedata.setBackgroundResource(R.drawable.btindex_neutro_light)
            tvErasedata.setTextColor(Color.parseColor("#FF404040"))
            tvErasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
        }
    }

    /**
     * Arms the erase: sets sensor_modec1 to 1 and gives the label an accent-coloured "on"
     * background, with white text and the dark icon in night mode and grey text with the light
     * icon otherwise.
     */
    private fun sensorUno() {
        val tvErasedata = findViewById<TextView>(R.id.erasedata_modec1)
        // Reads night mode from the current resource configuration rather than from
        // getDefaultNightMode as setColorTheme does.
        val modalityNight = resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
        sensor_modec1 = 1
        if (modalityNight == Configuration.UI_MODE_NIGHT_YES) {
            tvErasedata.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvErasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
            when (accentcolor) {
                0 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_dark)
                1 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_blue_dark)
                2 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_green_dark)
                3 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_pink_dark)
                4 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                5 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_orange_dark)
                6 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_red_dark)
                7 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_moon_dark)
                8 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                else -> tvErasedata.setBackgroundResource(R.drawable.btindexon_dark)
            }
        } else {
            tvErasedata.setTextColor(Color.parseColor("#FF404040"))
            tvErasedata.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
            when (accentcolor) {
                0 -> tvErasedata.setBackgroundResource(R.drawable.btindexon)
                1 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_blue_light)
                2 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_green_light)
                3 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_pink_light)
                4 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_yellow_light)
                5 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_orange_light)
                6 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_red_light)
                7 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_moon_light)
                8 -> tvErasedata.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                else -> tvErasedata.setBackgroundResource(R.drawable.btindexon)
            }
        }
    }

    /**
     * Keyboard path for counter 7; it adds only when typecell1 is not 0, since the key works even
     * while the button is hidden. It runs the same steps as the counter 7 button.
     */
    private fun verifyEnableCell1() {
        if (typecell1 != 0) {
            evalAlert()
            addCell(R.id.numin7, 6, { varelem7 = it }, { InitPrefs.prefs.saveCell7(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add7")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add7")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
    }

    /**
     * Keyboard path for counter 8, guarded by typecell2 in the same way.
     */
    private fun verifyEnableCell2() {
        if (typecell2 != 0) {
            evalAlert()
            addCell(R.id.numin8, 7, { varelem8 = it }, { InitPrefs.prefs.saveCell8(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add8")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add8")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
    }

    /**
     * Keyboard path for counter 9, guarded by typecell3 in the same way.
     */
    private fun verifyEnableCell3() {
        if (typecell3 != 0) {
            evalAlert()
            addCell(R.id.numin9, 8, { varelem9 = it }, { InitPrefs.prefs.saveCell9(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1){
                    playSound("add9")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add9")
                }
            } else if (appvibration == 1){
                vibrateOnLongClick(this)
            }
        }
    }

    /**
     * Plays the sample at full volume on both channels, priority 0, with no looping and at normal
     * rate; an unknown key does nothing.
     */
    private fun playSound(celulaTipo: String) {
        soundMap[celulaTipo]?.let {
            soundPool.play(it, 1f, 1f, 0, 0, 1f)
        }
    }

    override fun onPause() {
        super.onPause()
        // Lets the screen turn off while the activity is in the background; onResume turns the
        // flag back on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Destroys the banner only if initMobileAds created it; the sound pool is released after
     * super.onDestroy, and its samples cannot be played after that.
     */
    override fun onDestroy() {
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
        soundPool.release()
    }

    /**
     * Buzzes for 80 ms after a count goes up. It takes a Context so any caller can pass one,
     * though this class always passes itself.
     */
    fun vibrateOnLongClick(context: Context) {
        // Android 12 (API 31) and up get the vibrator through VibratorManager; older versions use
        // VIBRATOR_SERVICE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Para Android 12 y superior
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            // Para versiones anteriores a Android 12
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists from API 26; below that only the deprecated duration-only
            // call is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(80)
            }
        }
    }

    /**
     * Same as vibrateOnLongClick with a 40 ms pulse; used when a count goes down.
     */
    fun vibrateOnShortClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Para Android 12 y superior
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            // Para versiones anteriores a Android 12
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
     * Same pattern with a 20 ms pulse; used for the total tap and the lock toggle.
     */
    fun vibrateOnTinyClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Para Android 12 y superior
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            // Para versiones anteriores a Android 12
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
     * Same pattern with a 200 ms pulse; used only when resetCount erases everything.
     */
    fun vibrateOnBigClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Para Android 12 y superior
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            // Para versiones anteriores a Android 12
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
     * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so if it is already in the back stack the
     * activities above it, including this one, are removed. It also passes the EXIT extra as true.
     */
    private fun handleBackAction() {
        val intent = Intent(this@ModeCount1Activity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * Does the same as handleBackAction through the older back callback.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val intent = Intent(this@ModeCount1Activity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    // Keys laid out as a 3x3 grid: 7-8-9 / E-R-T -> cells 1-3, 4-5-6 / D-F-G -> cells 4-6,
    // 1-2-3 / C-V-B -> optional cells 7-9
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Handled on key release, so holding a key down counts only once, when it is let go. Keys
        // 7 to 9 and 4 to 6 (top row or numpad) and E R T and D F G add to counters 1 to 6 without
        // any check; keys 1 to 3 and C V B go through the typecell checks. Returning true consumes
        // the key.
        when (keyCode) {
            KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_NUMPAD_7, KeyEvent.KEYCODE_E -> {
                evalAlert()
                addCell(R.id.numin1, 0, { varelem1 = it }, { InitPrefs.prefs.saveCell1(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1){
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")
                    }
                } else if (appvibration == 1){
                    vibrateOnLongClick(this)
                }
                return true
            }
            KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_R -> {
                evalAlert()
                addCell(R.id.numin2, 1, { varelem2 = it }, { InitPrefs.prefs.saveCell2(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1){
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")
                    }
                } else if (appvibration == 1){
                    vibrateOnLongClick(this)
                }
                return true
            }
            KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_NUMPAD_9, KeyEvent.KEYCODE_T -> {
                evalAlert()
                addCell(R.id.numin3, 2, { varelem3 = it }, { InitPrefs.prefs.saveCell3(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1){
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")
                    }
                } else if (appvibration == 1){
                    vibrateOnLongClick(this)
                }
                return true
            }
            KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_NUMPAD_4, KeyEvent.KEYCODE_D -> {
                evalAlert()
                addCell(R.id.numin4, 3, { varelem4 = it }, { InitPrefs.prefs.saveCell4(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1){
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")
                    }
                } else if (appvibration == 1){
                    vibrateOnLongClick(this)
                }
                return true
            }
            KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_F -> {
                evalAlert()
                addCell(R.id.numin5, 4, { varelem5 = it }, { InitPrefs.prefs.saveCell5(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1){
                        playSound("add5")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add5")
                    }
                } else if (appvibration == 1){
                    vibrateOnLongClick(this)
                }
                return true
            }
            KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_NUMPAD_6, KeyEvent.KEYCODE_G -> {
                evalAlert()
                addCell(R.id.numin6, 5, { varelem6 = it }, { InitPrefs.prefs.saveCell6(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1){
                        playSound("add6")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add6")
                    }
                } else if (appvibration == 1){
                    vibrateOnLongClick(this)
                }
                return true
            }
            // Checking the type here keeps hidden optional counters from being increased from the
            // keyboard.
            KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_NUMPAD_1, KeyEvent.KEYCODE_C -> {
                verifyEnableCell1()
                return true
            }
            KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_NUMPAD_2, KeyEvent.KEYCODE_V -> {
                verifyEnableCell2()
                return true
            }
            KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_NUMPAD_3, KeyEvent.KEYCODE_B -> {
                verifyEnableCell3()
                return true
            }
            else -> return super.onKeyUp(keyCode, event)
        }
    }
}

/*
 * Runs a fifteen-counter tally screen: each counter button adds one, a long press takes one away,
 * and a header shows the running total of all fifteen. Saved settings and counts are read from
 * InitPrefs.prefs before the layout is built, and every change is written back at once, so counts
 * survive restarts. The on-screen TextViews hold the live counts: addCell, decreaseCell and
 * changeTotal parse them back with toInt, and the varelem fields only mirror them. An erase button
 * needs two taps, can be locked by a long press, and any counter press disarms it. Hardware letter
 * keys, ad consent, ad loading, sounds and vibration feedback run alongside.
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
import android.view.KeyEvent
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
 * The counter buttons btelem40..btelem54, numin40..numin54 and destac40..destac54 map to positions
 * 0..14 in the index-based helpers below, so btelem47 uses index 7 and the sound key add8.
 */
class ModeCount3Activity : AppCompatActivity() {
    /**
     * Chooses MODE_NIGHT_NO or MODE_NIGHT_YES in loadTheme. Any value other than 0 is treated as
     * dark.
     */
    var apptheme = 0 // 0 light, 1 dark
    /**
     * Picks the palette in initChangeColor, the action bar style and the armed erase background.
     * Values outside 0..8 fall back to purple.
     */
    var accentcolor = 0 // 0 purple 1 blue 2 green 3 pink 4 yellow 5 orange 6 red 7 moon 8 cerceta
    /**
     * When 1, setColorTheme paints the header and the backgrounds with the accent palette, and
     * setActionBarColor picks an accent action bar style. Any other value gives the neutral light
     * or dark look.
     */
    var bgtheme = 0 // 1 custom bg
    /**
     * Sound and vibration switches: 1 means on. The press handlers test both, and with both off a
     * press gives no feedback.
     */
    var appsound = 1
    var appvibration = 1
    /**
     * 0 hides the random tip in loadAppSug. Any other value shows one.
     */
    var appsug = 1
    /**
     * 0 stops highlightCell from showing any highlight. Any other value lets the last changed
     * counter be highlighted.
     */
    var destac_cells = 1
    /**
     * Goal total for this mode. startApp overwrites the default 100, and evalAlert alerts on the
     * press that brings the total to this value.
     */
    var nummax_modec3 = 100
    /**
     * getAndSet on this flag lets initMobileAds run its body once, even though both the consent
     * callback and the end of onCreate may call it.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false) //Google Adds

    /**
     * Set in onCreate before any consent query. canRequestAds() on it gates ad loading.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * Assigned only inside initMobileAds, so onDestroy checks isInitialized before destroying it.
     */
    lateinit var mAdView: AdView
    /**
     * In-memory copies of the fifteen counts, filled from prefs in startApp and updated by the
     * varUpdate lambdas. Their displayed values live in numin40..numin54.
     */
    var varelem40 = 0
    var varelem41 = 0
    var varelem42 = 0
    var varelem43 = 0
    var varelem44 = 0
    var varelem45 = 0
    var varelem46 = 0
    var varelem47 = 0
    var varelem48 = 0
    var varelem49 = 0
    var varelem50 = 0
    var varelem51 = 0
    var varelem52 = 0
    var varelem53 = 0
    var varelem54 = 0
    /**
     * Erase arming state: 0 idle, 1 armed by a first tap (sensorUno). A second tap while armed
     * resets everything, and sensorCero sets it back to 0.
     */
    var sensor_modec3 = 0
    /**
     * Runtime lock flag for the erase button. While 1, taps only show the locked toast, and
     * sensorCero keeps the lock icon.
     */
    var sensor_lock = 0
    /**
     * Persisted copy of the lock saved through saveStateLockModec3. loadStateBtnLock turns it back
     * into sensor_lock at startup.
     */
    var state_btnlock = 0

    //Sonido
    private lateinit var soundPool: SoundPool
    /**
     * Maps event names (add1..add15, res, alert) to SoundPool sample ids. playSound looks them up
     * here.
     */
    private val soundMap = mutableMapOf<String, Int>()
    /**
     * The order below matters: prefs are read first so the theme is known, and setTheme must come
     * before setContentView so the inflated views use it. The color, count, lock and tip helpers
     * all need views, so they run after setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads every setting and count into fields before anything else reads them.
        startApp()
        loadTheme()
        setActionBarColor()
        // Inflates the layout. Every findViewById in this class, including the lazy btCells and
        // destacCells lists, depends on this having run first.
        setContentView(R.layout.mode_count3_activity)
        // Paints the views with the palette for accentcolor. The first access to btCells and
        // destacCells happens here.
        initChangeColor()
        // Writes the stored counts into the TextViews. addCell and changeTotal later parse that
        // text, so it must hold plain integers.
        loadNumCells()
        // Restores the erase button's locked or unlocked look. When locked, it shows the locked
        // toast on startup.
        loadStateBtnLock()
        loadAppSug()
        // Keeps the display awake while counting. onPause clears the flag and onResume sets it
        // again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        //Declaracion de variables
        val counthead_modec3 = findViewById<TextView>(R.id.counthead_modec3)
        // Erase button: tap to arm and tap again to reset, long press to lock or unlock.
        val erasedata_modec3 = findViewById<TextView>(R.id.erasedata_modec3)
        val btback_modec3 = findViewById<ImageButton>(R.id.btback_modec3)
        val btelem40 = findViewById<ImageButton>(R.id.btelem40)
        val btelem41 = findViewById<ImageButton>(R.id.btelem41)
        val btelem42 = findViewById<ImageButton>(R.id.btelem42)
        val btelem43 = findViewById<ImageButton>(R.id.btelem43)
        val btelem44 = findViewById<ImageButton>(R.id.btelem44)
        val btelem45 = findViewById<ImageButton>(R.id.btelem45)
        val btelem46 = findViewById<ImageButton>(R.id.btelem46)
        val btelem47 = findViewById<ImageButton>(R.id.btelem47)
        val btelem48 = findViewById<ImageButton>(R.id.btelem48)
        val btelem49 = findViewById<ImageButton>(R.id.btelem49)
        val btelem50 = findViewById<ImageButton>(R.id.btelem50)
        val btelem51 = findViewById<ImageButton>(R.id.btelem51)
        val btelem52 = findViewById<ImageButton>(R.id.btelem52)
        val btelem53 = findViewById<ImageButton>(R.id.btelem53)
        val btelem54 = findViewById<ImageButton>(R.id.btelem54)

        //Inicializar SoundPool
        val audioAttrib = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // Up to 10 samples can play at once, so rapid taps overlap instead of cutting each other
        // off.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttrib)
            .setMaxStreams(10)
            .build()

        //Asociar los eventos de sonido
        soundMap["add1"] = soundPool.load(this, R.raw.c1, 0)
        // Loads one sample per counter (add1..add15 follow c1..c15), plus the decrement sound and
        // the goal alert. Load priority 0 is passed for each.
        soundMap["add2"] = soundPool.load(this, R.raw.c2, 0)
        soundMap["add3"] = soundPool.load(this, R.raw.c3, 0)
        soundMap["add4"] = soundPool.load(this, R.raw.c4, 0)
        soundMap["add5"] = soundPool.load(this, R.raw.c5, 0)
        soundMap["add6"] = soundPool.load(this, R.raw.c6, 0)
        soundMap["add7"] = soundPool.load(this, R.raw.c7, 0)
        soundMap["add8"] = soundPool.load(this, R.raw.c8, 0)
        soundMap["add9"] = soundPool.load(this, R.raw.c9, 0)
        soundMap["add10"] = soundPool.load(this, R.raw.c10, 0)
        soundMap["add11"] = soundPool.load(this, R.raw.c11, 0)
        soundMap["add12"] = soundPool.load(this, R.raw.c12, 0)
        soundMap["add13"] = soundPool.load(this, R.raw.c13, 0)
        soundMap["add14"] = soundPool.load(this, R.raw.c14, 0)
        soundMap["add15"] = soundPool.load(this, R.raw.c15, 0)
        // res is played by decreaseCell on every successful decrement.
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)
        // alert is played only by evalAlert when the goal is reached.
        soundMap["alert"] = soundPool.load(this, R.raw.alert, 0)

        //Listeners botones
        counthead_modec3.setOnClickListener {
            // Tapping the total gives a 20 ms buzz when vibration is on, then opens the results
            // screen.
            if (appvibration == 1) vibrateOnTinyClick(this)
            goToResults()
        }

        // Two-step erase: with the lock off, the first tap arms (sensorUno). A second tap while
        // still armed calls resetCount and then sensorCero to restore the idle look. While locked,
        // a tap only shows the locked toast.
        erasedata_modec3.setOnClickListener {
            if (sensor_lock == 0) {
                // sensor_modec3 is reset by sensorCero on any counter press, so a count between
                // the two taps cancels the erase.
                if (sensor_modec3 == 1) {
                    resetCount()
                    sensorCero()
                } else {
                    sensorUno()
                }
            } else {
                alertBtnLocked()
            }
        }

        // Long press toggles the lock in verifyBtnLocked. Returning true consumes the gesture, so
        // the tap listener does not also fire.
        erasedata_modec3.setOnLongClickListener {
            verifyBtnLocked()
            if (appvibration == 1) vibrateOnTinyClick(this)
            true
        }

        // Uses the same navigation as the system back callback registered at the end of onCreate.
        btback_modec3.setOnClickListener {
            handleBackAction()
        }

        // Counter press: evalAlert must run before addCell because it compares the total as it
        // stands before this increment with nummax_modec3 - 1. Example: goal 100 and total 99, so
        // the dialog opens and the count becomes 100.
        btelem40.setOnClickListener {
            evalAlert()
            // Index 0 selects destac40 for the highlight. The lambdas keep varelem40 and the saved
            // value in step with the new count.
            addCell(R.id.numin40, 0, { varelem40 = it }, { InitPrefs.prefs.saveCell40(it) })
            // Disarms a pending erase, so the next erase tap arms again instead of wiping the
            // counts.
            sensorCero()
            // Feedback: with sound and vibration on, add1 plays plus an 80 ms buzz. With only one
            // on, only that one runs. With both off, nothing happens.
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add1")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add1")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        // Long press takes one away. decreaseCell does its own feedback and ignores a count
        // already at 0. Returning true keeps the click listener from also adding one.
        btelem40.setOnLongClickListener {
            decreaseCell(R.id.numin40, 0, { varelem40 = it }, { InitPrefs.prefs.saveCell40(it) })
            sensorCero()
            true
        }

        // Same press pattern as btelem40, for position 1 with the add2 sound.
        btelem41.setOnClickListener {
            evalAlert()
            addCell(R.id.numin41, 1, { varelem41 = it }, { InitPrefs.prefs.saveCell41(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add2")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add2")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        // Same long-press decrement as btelem40, for position 1.
        btelem41.setOnLongClickListener {
            decreaseCell(R.id.numin41, 1, { varelem41 = it }, { InitPrefs.prefs.saveCell41(it) })
            sensorCero()
            true
        }

        // Position 2, add3 sound. All fifteen counters repeat this block and differ only in view
        // id, index, field, save call and sound key.
        btelem42.setOnClickListener {
            evalAlert()
            addCell(R.id.numin42, 2, { varelem42 = it }, { InitPrefs.prefs.saveCell42(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add3")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add3")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem42.setOnLongClickListener {
            decreaseCell(R.id.numin42, 2, { varelem42 = it }, { InitPrefs.prefs.saveCell42(it) })
            sensorCero()
            true
        }

        btelem43.setOnClickListener {
            evalAlert()
            addCell(R.id.numin43, 3, { varelem43 = it }, { InitPrefs.prefs.saveCell43(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add4")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add4")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem43.setOnLongClickListener {
            decreaseCell(R.id.numin43, 3, { varelem43 = it }, { InitPrefs.prefs.saveCell43(it) })
            sensorCero()
            true
        }

        // Position 4, add5 sound. The same evalAlert-then-addCell order applies.
        btelem44.setOnClickListener {
            evalAlert()
            addCell(R.id.numin44, 4, { varelem44 = it }, { InitPrefs.prefs.saveCell44(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add5")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add5")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem44.setOnLongClickListener {
            decreaseCell(R.id.numin44, 4, { varelem44 = it }, { InitPrefs.prefs.saveCell44(it) })
            sensorCero()
            true
        }

        btelem45.setOnClickListener {
            evalAlert()
            addCell(R.id.numin45, 5, { varelem45 = it }, { InitPrefs.prefs.saveCell45(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add6")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add6")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem45.setOnLongClickListener {
            decreaseCell(R.id.numin45, 5, { varelem45 = it }, { InitPrefs.prefs.saveCell45(it) })
            sensorCero()
            true
        }

        // Position 6, add7 sound.
        btelem46.setOnClickListener {
            evalAlert()
            addCell(R.id.numin46, 6, { varelem46 = it }, { InitPrefs.prefs.saveCell46(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add7")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add7")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem46.setOnLongClickListener {
            decreaseCell(R.id.numin46, 6, { varelem46 = it }, { InitPrefs.prefs.saveCell46(it) })
            sensorCero()
            true
        }

        btelem47.setOnClickListener {
            evalAlert()
            addCell(R.id.numin47, 7, { varelem47 = it }, { InitPrefs.prefs.saveCell47(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add8")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add8")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem47.setOnLongClickListener {
            decreaseCell(R.id.numin47, 7, { varelem47 = it }, { InitPrefs.prefs.saveCell47(it) })
            sensorCero()
            true
        }

        // Position 8, add9 sound.
        btelem48.setOnClickListener {
            evalAlert()
            addCell(R.id.numin48, 8, { varelem48 = it }, { InitPrefs.prefs.saveCell48(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add9")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add9")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem48.setOnLongClickListener {
            decreaseCell(R.id.numin48, 8, { varelem48 = it }, { InitPrefs.prefs.saveCell48(it) })
            sensorCero()
            true
        }

        btelem49.setOnClickListener {
            evalAlert()
            addCell(R.id.numin49, 9, { varelem49 = it }, { InitPrefs.prefs.saveCell49(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add10")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add10")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem49.setOnLongClickListener {
            decreaseCell(R.id.numin49, 9, { varelem49 = it }, { InitPrefs.prefs.saveCell49(it) })
            sensorCero()
            true
        }

        // Position 10, add11 sound.
        btelem50.setOnClickListener {
            evalAlert()
            addCell(R.id.numin50, 10, { varelem50 = it }, { InitPrefs.prefs.saveCell50(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add11")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add11")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem50.setOnLongClickListener {
            decreaseCell(R.id.numin50, 10, { varelem50 = it }, { InitPrefs.prefs.saveCell50(it) })
            sensorCero()
            true
        }

        btelem51.setOnClickListener {
            evalAlert()
            addCell(R.id.numin51, 11, { varelem51 = it }, { InitPrefs.prefs.saveCell51(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add12")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add12")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem51.setOnLongClickListener {
            decreaseCell(R.id.numin51, 11, { varelem51 = it }, { InitPrefs.prefs.saveCell51(it) })
            sensorCero()
            true
        }

        // Position 12, add13 sound.
        btelem52.setOnClickListener {
            evalAlert()
            addCell(R.id.numin52, 12, { varelem52 = it }, { InitPrefs.prefs.saveCell52(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add13")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add13")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem52.setOnLongClickListener {
            decreaseCell(R.id.numin52, 12, { varelem52 = it }, { InitPrefs.prefs.saveCell52(it) })
            sensorCero()
            true
        }

        btelem53.setOnClickListener {
            evalAlert()
            addCell(R.id.numin53, 13, { varelem53 = it }, { InitPrefs.prefs.saveCell53(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add14")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add14")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        btelem53.setOnLongClickListener {
            decreaseCell(R.id.numin53, 13, { varelem53 = it }, { InitPrefs.prefs.saveCell53(it) })
            sensorCero()
            true
        }

        // Last counter, position 14, add15 sound.
        btelem54.setOnClickListener {
            evalAlert()
            addCell(R.id.numin54, 14, { varelem54 = it }, { InitPrefs.prefs.saveCell54(it) })
            sensorCero()
            if (appsound == 1) {
                if (appvibration == 1) {
                    playSound("add15")
                    vibrateOnLongClick(this)
                } else {
                    playSound("add15")
                }
            } else {
                if (appvibration == 1) vibrateOnLongClick(this)
            }
        }

        // Decrement for the last counter. Index 14 highlights destac54.
        btelem54.setOnLongClickListener {
            decreaseCell(R.id.numin54, 14, { varelem54 = it }, { InitPrefs.prefs.saveCell54(it) })
            sensorCero()
            true
        }

        // Manejar botón de retroceso usando OnBackPressedCallback
        onBackPressedDispatcher.addCallback(this) {
            // System back gestures and the back key both send the user to MainActivity, as the
            // toolbar back button does.
            handleBackAction()
        }

        //Google Ads 1: Construya una solicitud de consentimiento informativo antes de cargar anuncios y cuando finalice la solicitud de consentimiento actualiza
        val paramsGoogle = ConsentRequestParameters.Builder().build()
        // Consent flow from the User Messaging Platform: request a consent update, show the form
        // only if one is required, then start ads once ads may be requested.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            paramsGoogle,
            {
                // Runs after the consent info update succeeds. A form error is only logged, and
                // canRequestAds is still checked.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { loadAndShowError ->
                    if (loadAndShowError != null) {
                        Log.d(ContentValues.TAG, loadAndShowError.message)
                    }
                    // initMobileAds may already have run from the check at the end of onCreate.
                    // The atomic flag makes this second call return at once.
                    if (consentInformation.canRequestAds()) {
                        initMobileAds()
                    }
                    // Asks the activity to rebuild its options menu now that consent has changed.
                    invalidateOptionsMenu()
                }
            },
            { requestConsentError ->
                Log.d(ContentValues.TAG, requestConsentError.message)
            }
        )
        // Uses the consent state already stored from an earlier session, so ads can start without
        // waiting for the update callback.
        if (consentInformation.canRequestAds()) {
            initMobileAds()
        }

    }

    /**
     * Starts the Mobile Ads SDK once and loads a banner into adView3. The empty lambda ignores the
     * initialization status.
     */
    private fun initMobileAds() {
        //Google Ads 2: Esto garantiza que MobileAds.initialize () solo se llame una vez.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            // A second call returns here, so the SDK is not initialized twice and the banner is
            // not reloaded.
            return
        }
        // Inicializar el SDK de Mobile Ads.
        MobileAds.initialize(this) {}

        // Cargar el AdView con un AdRequest.
        mAdView = findViewById(R.id.adView3)
        // A default request with no extra targeting parameters.
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * Reads all settings, the goal, the fifteen counts and the lock state from InitPrefs.prefs
     * into fields. Every other startup step reads these fields, so this must run first.
     */
    private fun startApp() {
        // Theme, accent, background, sound, vibration, tip and highlight switches, each consumed
        // by one of the helpers below.
        apptheme = InitPrefs.prefs.obtenerTema()
        accentcolor = InitPrefs.prefs.obtenerAccentColor()
        bgtheme = InitPrefs.prefs.obtenerBgTheme()
        appsound = InitPrefs.prefs.obtenerSound()
        appvibration = InitPrefs.prefs.obtenerVibration()
        appsug = InitPrefs.prefs.obtenerSugActive()
        destac_cells = InitPrefs.prefs.obtenerDestacCells()
        //Asignar el número máximo de células
        nummax_modec3 = InitPrefs.prefs.obtenerNummaxModec3()
        //Asignar valores de células si existen
        varelem40 = InitPrefs.prefs.obtenerCell40()
        // Counts are read in the same order as the counters, 41..54 following 40.
        varelem41 = InitPrefs.prefs.obtenerCell41()
        varelem42 = InitPrefs.prefs.obtenerCell42()
        varelem43 = InitPrefs.prefs.obtenerCell43()
        varelem44 = InitPrefs.prefs.obtenerCell44()
        varelem45 = InitPrefs.prefs.obtenerCell45()
        varelem46 = InitPrefs.prefs.obtenerCell46()
        varelem47 = InitPrefs.prefs.obtenerCell47()
        varelem48 = InitPrefs.prefs.obtenerCell48()
        varelem49 = InitPrefs.prefs.obtenerCell49()
        varelem50 = InitPrefs.prefs.obtenerCell50()
        varelem51 = InitPrefs.prefs.obtenerCell51()
        varelem52 = InitPrefs.prefs.obtenerCell52()
        varelem53 = InitPrefs.prefs.obtenerCell53()
        varelem54 = InitPrefs.prefs.obtenerCell54()

        //Asignar estado del btnLock
        state_btnlock = InitPrefs.prefs.obtenerStateLockModec3()
    }

    /**
     * Sets the process-wide night mode from apptheme and applies it to this activity's delegate
     * right away, before the layout is inflated.
     */
    private fun loadTheme() {
        //Establecemos el modo claro/oscuro
        if (apptheme == 0) {
            // Both branches call applyDayNight so the change takes effect for this activity
            // without waiting for a recreate.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    /**
     * Picks the activity theme. It must be called before setContentView. With a custom background,
     * the action bar takes the accent color, and unknown accents fall back to purple.
     */
    private fun setActionBarColor(){
        if (bgtheme == 1){
            when(accentcolor){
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
            // Without the custom background, one neutral theme is used whatever the accent.
            setTheme(R.style.CellCounter)
        }
    }

    /**
     * Turns the accentcolor number into a palette key of themeResources. Example: 3 gives "pink",
     * and 12 falls to "purple".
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
     * Looks up the palette for colorName and the current night mode, then paints the header, the
     * backgrounds, the total box, the fifteen counter buttons and the fifteen highlight views.
     */
    private fun setColorTheme(colorName: String) {
        //Declaración de variables
        val counthead = findViewById<TextView>(R.id.counthead_modec3)
        // These ids must exist in the layout. findViewById returns null otherwise, and the
        // setBackgroundResource calls below would fail.
        val header = findViewById<View>(R.id.headermodec3)
        val mainSpace = findViewById<ConstraintLayout>(R.id.ModeCount3_MainSpace)
        val mainContent = findViewById<ScrollView>(R.id.ModeCount3_MainContent)
        // The first access to these lazy lists is here, after setContentView, so they cache real
        // views.
        val btelemArray = btCells
        val destacArray = destacCells

        // Reads the default night mode that loadTheme set, not the current configuration.
        // sensorUno reads the configuration instead.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val themeMode = if (isDarkMode) "dark" else "light"

        // A missing palette or key returns early and leaves every view with its layout background.
        // Example: an unknown colorName paints nothing.
        val resources = themeResources[colorName] ?: return
        val headerRes = resources["header_$themeMode"] ?: return
        val bgRes = resources["background_$themeMode"] ?: return
        val counthead_res = resources["counthead_$themeMode"] ?: return
        val buttonRes = resources["button_$themeMode"] ?: return
        val destacRes = resources["destac_$themeMode"] ?: return

        // Only the custom background mode uses the accent header and background. Otherwise neutral
        // drawables are chosen by night mode alone.
        if (bgtheme == 1) {
            header.setBackgroundResource(headerRes)
            mainSpace.setBackgroundResource(bgRes)
            mainContent.setBackgroundResource(bgRes)
        } else {
            // The neutral colors go through setBackgroundResource, which accepts color resources
            // as well as drawables.
            header.setBackgroundResource(if (isDarkMode) R.drawable.header_dark else R.drawable.header_light)
            val bgColor = if (isDarkMode) R.color.darkbg else R.color.white
            mainSpace.setBackgroundResource(bgColor)
            mainContent.setBackgroundResource(bgColor)
        }

        // The total box, buttons and highlights always follow the accent, whatever bgtheme is.
        counthead.setBackgroundResource(counthead_res)
        btelemArray.forEach { it.setBackgroundResource(buttonRes) }
        destacArray.forEach { it.setBackgroundResource(destacRes) }
    }

    /**
     * Copies the fifteen saved counts from the fields into their TextViews, then recomputes the
     * header total from that text.
     */
    private fun loadNumCells() {
        //Declaracion de variables
        val numin40 = findViewById<TextView>(R.id.numin40)
        val numin41 = findViewById<TextView>(R.id.numin41)
        val numin42 = findViewById<TextView>(R.id.numin42)
        val numin43 = findViewById<TextView>(R.id.numin43)
        val numin44 = findViewById<TextView>(R.id.numin44)
        val numin45 = findViewById<TextView>(R.id.numin45)
        val numin46 = findViewById<TextView>(R.id.numin46)
        val numin47 = findViewById<TextView>(R.id.numin47)
        val numin48 = findViewById<TextView>(R.id.numin48)
        val numin49 = findViewById<TextView>(R.id.numin49)
        val numin50 = findViewById<TextView>(R.id.numin50)
        val numin51 = findViewById<TextView>(R.id.numin51)
        val numin52 = findViewById<TextView>(R.id.numin52)
        val numin53 = findViewById<TextView>(R.id.numin53)
        val numin54 = findViewById<TextView>(R.id.numin54)

        //Establecemos los valores de las variables a los cuadros de texto
        numin40.text = String.format(Locale.getDefault(), "%d", varelem40)
        // The counts are formatted with %d in the default locale. addCell and changeTotal read
        // this text back with toInt.
        numin41.text = String.format(Locale.getDefault(), "%d", varelem41)
        numin42.text = String.format(Locale.getDefault(), "%d", varelem42)
        numin43.text = String.format(Locale.getDefault(), "%d", varelem43)
        numin44.text = String.format(Locale.getDefault(), "%d", varelem44)
        numin45.text = String.format(Locale.getDefault(), "%d", varelem45)
        numin46.text = String.format(Locale.getDefault(), "%d", varelem46)
        numin47.text = String.format(Locale.getDefault(), "%d", varelem47)
        numin48.text = String.format(Locale.getDefault(), "%d", varelem48)
        numin49.text = String.format(Locale.getDefault(), "%d", varelem49)
        numin50.text = String.format(Locale.getDefault(), "%d", varelem50)
        numin51.text = String.format(Locale.getDefault(), "%d", varelem51)
        numin52.text = String.format(Locale.getDefault(), "%d", varelem52)
        numin53.text = String.format(Locale.getDefault(), "%d", varelem53)
        numin54.text = String.format(Locale.getDefault(), "%d", varelem54)

        //llamada a funcion de los valores totales de resultado
        changeTotal()
    }

    /**
     * Adds one to the counter shown in viewId by parsing its current text. It then refreshes the
     * total, updates the field through varUpdate, saves through saveCell and moves the highlight
     * to index. Example: text "7" gives 8 everywhere.
     */
    private fun addCell(
        viewId: Int,
        index: Int,
        varUpdate: (Int) -> Unit,
        saveCell: (Int) -> Unit
    ) {
        val textView = findViewById<TextView>(viewId)
        // The displayed text is the source of truth. Text that is not an integer makes toInt throw
        // NumberFormatException.
        val currentValue = textView.text.toString().toInt()
        val newValue = currentValue + 1
        textView.text = String.format(Locale.getDefault(), "%d", newValue)
        // changeTotal reads every counter's text, so it must run after this counter's text is
        // updated.
        changeTotal()
        varUpdate(newValue)
        saveCell(newValue)
        // Index must be 0..14 to match a view in destacCells. Any other index hides every
        // highlight.
        highlightCell(index)
    }

    /**
     * Takes one from the counter in viewId, never going below 0. At 0 nothing changes, nothing is
     * saved and no sound or vibration plays.
     */
    private fun decreaseCell(
        viewId: Int,
        index: Int,
        varUpdate: (Int) -> Unit,
        saveCell: (Int) -> Unit
    ) {
        val textView = findViewById<TextView>(viewId)
        val currentValue = textView.text.toString().toInt()
        // Guards the lower bound. Example: "1" becomes 0, and a later long press on "0" is
        // ignored.
        if (currentValue > 0) {
            val newValue = currentValue - 1
            textView.text = String.format(Locale.getDefault(), "%d", newValue)
            changeTotal()
            varUpdate(newValue)
            saveCell(newValue)
            highlightCell(index)
            // Decrement feedback uses the res sound and a 40 ms buzz, shorter than the 80 ms used
            // when adding.
            if (appsound == 1 && appvibration == 1) {
                playSound("res")
                vibrateOnShortClick(this)
            } else if (appsound == 1) {
                playSound("res")
            } else if (appvibration == 1) {
                vibrateOnShortClick(this)
            }
        }
    }

    /**
     * Recomputes the header total by parsing all fifteen counter TextViews and writing their sum.
     * Each counter's text must already hold an integer.
     */
    private fun changeTotal() {
        //Declaración de variables
        val result = findViewById<TextView>(R.id.counthead_modec3)
        val numin40 = findViewById<TextView>(R.id.numin40)
        val numin41 = findViewById<TextView>(R.id.numin41)
        val numin42 = findViewById<TextView>(R.id.numin42)
        val numin43 = findViewById<TextView>(R.id.numin43)
        val numin44 = findViewById<TextView>(R.id.numin44)
        val numin45 = findViewById<TextView>(R.id.numin45)
        val numin46 = findViewById<TextView>(R.id.numin46)
        val numin47 = findViewById<TextView>(R.id.numin47)
        val numin48 = findViewById<TextView>(R.id.numin48)
        val numin49 = findViewById<TextView>(R.id.numin49)
        val numin50 = findViewById<TextView>(R.id.numin50)
        val numin51 = findViewById<TextView>(R.id.numin51)
        val numin52 = findViewById<TextView>(R.id.numin52)
        val numin53 = findViewById<TextView>(R.id.numin53)
        val numin54 = findViewById<TextView>(R.id.numin54)


        //Calculamos los resultados
        val a = numin40.text.toString().toInt()
        val b = numin41.text.toString().toInt()
        val c = numin42.text.toString().toInt()
        val d = numin43.text.toString().toInt()
        val e = numin44.text.toString().toInt()
        val f = numin45.text.toString().toInt()
        val g = numin46.text.toString().toInt()
        val h = numin47.text.toString().toInt()
        val i = numin48.text.toString().toInt()
        val j = numin49.text.toString().toInt()
        val k = numin50.text.toString().toInt()
        val l = numin51.text.toString().toInt()
        val m = numin52.text.toString().toInt()
        val n = numin53.text.toString().toInt()
        val op = numin54.text.toString().toInt()
        // Example: counters at 3, 2 and all others 0 give a header of 5. evalAlert later reads
        // this header text to check the goal.
        val op1 = a + b + c + d+ e + f + g + h + i + j + k + l + m + n + op

        //Establecemos los valores de las variables a los cuadros de texto
        result.text = String.format(Locale.getDefault(), "%d", op1)
    }

    /**
     * Wipes every count: it zeroes the header and the fifteen TextViews, sets each varelem field
     * to 0 and saves 0, hides all highlights, vibrates 200 ms if enabled and shows the erased
     * toast.
     */
    private fun resetCount() {
        //Declaracion de variables
        val counthead = findViewById<TextView>(R.id.counthead_modec3)
        val numin40 = findViewById<TextView>(R.id.numin40)
        val numin41 = findViewById<TextView>(R.id.numin41)
        val numin42 = findViewById<TextView>(R.id.numin42)
        val numin43 = findViewById<TextView>(R.id.numin43)
        val numin44 = findViewById<TextView>(R.id.numin44)
        val numin45 = findViewById<TextView>(R.id.numin45)
        val numin46 = findViewById<TextView>(R.id.numin46)
        val numin47 = findViewById<TextView>(R.id.numin47)
        val numin48 = findViewById<TextView>(R.id.numin48)
        val numin49 = findViewById<TextView>(R.id.numin49)
        val numin50 = findViewById<TextView>(R.id.numin50)
        val numin51 = findViewById<TextView>(R.id.numin51)
        val numin52 = findViewById<TextView>(R.id.numin52)
        val numin53 = findViewById<TextView>(R.id.numin53)
        val numin54 = findViewById<TextView>(R.id.numin54)


        //Establecemos a cero los cuadros de texto
        counthead.text = "0"
        // The header is set to "0" directly rather than through changeTotal, because every counter
        // is zero at this point.
        numin40.text = "0"
        numin41.text = "0"
        numin42.text = "0"
        numin43.text = "0"
        numin44.text = "0"
        numin45.text = "0"
        numin46.text = "0"
        numin47.text = "0"
        numin48.text = "0"
        numin49.text = "0"
        numin50.text = "0"
        numin51.text = "0"
        numin52.text = "0"
        numin53.text = "0"
        numin54.text = "0"


        //Igualamos a cero los valores en las variables
        val varElements = listOf(
            this::varelem40, this::varelem41, this::varelem42,
            this::varelem43, this::varelem44, this::varelem45,
            this::varelem46, this::varelem47, this::varelem48,
            this::varelem49, this::varelem50, this::varelem51,
            this::varelem52, this::varelem53, this::varelem54
        )
        // Must list the same counters in the same order as varElements. forEachIndexed pairs them
        // by position, so saveCell40 receives varelem40's new value.
        val saveFunctions = listOf(
            InitPrefs.prefs::saveCell40, InitPrefs.prefs::saveCell41, InitPrefs.prefs::saveCell42,
            InitPrefs.prefs::saveCell43, InitPrefs.prefs::saveCell44, InitPrefs.prefs::saveCell45,
            InitPrefs.prefs::saveCell46, InitPrefs.prefs::saveCell47, InitPrefs.prefs::saveCell48,
            InitPrefs.prefs::saveCell49, InitPrefs.prefs::saveCell50, InitPrefs.prefs::saveCell51,
            InitPrefs.prefs::saveCell52, InitPrefs.prefs::saveCell53, InitPrefs.prefs::saveCell54
        )

        // Each field is set to 0, and then that 0 is read back and saved.
        varElements.forEachIndexed { index, cell ->
            cell.set(0)
            saveFunctions[index](cell.get())
        }

        //Remover destacados de celulas
        destacCells.forEach { view ->
            view.visibility = View.GONE
        }

        //Vibracion al borrar los datos
        if (appvibration == 1) {
            // Plays the 200 ms buzz, the longest in this class.
            vibrateOnBigClick(this)
        }

        //Llamada al evento de alerta
        alertErased()
    }

    /**
     * Applies the saved lock state at startup. Unlocked restores the idle delete look through
     * sensorCero. Locked sets sensor_lock, shows the lock icon and label, and shows the locked
     * toast.
     */
    private fun loadStateBtnLock() {
        //Declaracion de variables
        val erasedata_modec2 = findViewById<TextView>(R.id.erasedata_modec3)
        val text_locked = resources.getString(R.string.tx_locked)
        val text_erasedata = resources.getString(R.string.itmc_erasedata)

        // state_btnlock comes from prefs in startApp. Any nonzero value is treated as locked.
        if (state_btnlock == 0) {
            //resetear bloqueo
            sensor_lock = 0
            sensorCero()
            erasedata_modec2.text = text_erasedata
        } else {
            //activar bloqueo
            sensor_lock = 1
            // Same locked look that verifyBtnLocked applies when locking by long press.
            erasedata_modec2.setBackgroundResource(R.drawable.btindex_neutro_light)
            erasedata_modec2.setTextColor(Color.parseColor("#FF404040"))
            erasedata_modec2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            erasedata_modec2.text = text_locked
            alertBtnLocked()
        }
    }

    /**
     * Shows one random entry of array_sugerencias in the tip view, or hides the view when tips are
     * off.
     */
    private fun loadAppSug() {
        //Cargar la frase de manera random, se despliega la TextView, o se deja de guardar
        val txSug_modec = findViewById<TextView>(R.id.modec3_txsug)
        val arraySug = resources.getStringArray(R.array.array_sugerencias)
        // nextInt(size) returns 0..size-1, so the array must not be empty. An empty array makes
        // nextInt throw. Example: 5 tips give an index from 0 to 4.
        val randomSug = Random.nextInt(arraySug.size)

        // The random index is computed even when tips are off. It is only used in the else branch.
        if (appsug == 0) {
            //Si nos desmarcaron Sugerencias
            txSug_modec.visibility = View.GONE
            txSug_modec.text = ""
        } else {
            //Si esta marcada sugerencias
            txSug_modec.visibility = View.VISIBLE
            txSug_modec.text = arraySug[randomSug]
        }
    }

    // Muestra solo el destacado de la celda indicada (si está activo) y oculta el resto
    private fun highlightCell(index: Int) {
        // Example: index 4 with destac_cells 1 shows only destac44. With destac_cells 0, all
        // fifteen are hidden.
        destacCells.forEachIndexed { i, view ->
            view.visibility = if (i == index && destac_cells != 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * The fifteen counter buttons in index order, found on first use and cached. The first use
     * must come after setContentView, or the list would hold nulls.
     */
    private val btCells: List<ImageButton> by lazy {
        listOf(
            findViewById(R.id.btelem40),
            findViewById(R.id.btelem41),
            findViewById(R.id.btelem42),
            findViewById(R.id.btelem43),
            findViewById(R.id.btelem44),
            findViewById(R.id.btelem45),
            findViewById(R.id.btelem46),
            findViewById(R.id.btelem47),
            findViewById(R.id.btelem48),
            findViewById(R.id.btelem49),
            findViewById(R.id.btelem50),
            findViewById(R.id.btelem51),
            findViewById(R.id.btelem52),
            findViewById(R.id.btelem53),
            findViewById(R.id.btelem54)
        )
    }

    /**
     * The fifteen highlight views in the same index order as btCells. highlightCell and resetCount
     * address them by that index.
     */
    private val destacCells: List<View> by lazy {
        listOf(
            findViewById(R.id.destac40),
            findViewById(R.id.destac41),
            findViewById(R.id.destac42),
            findViewById(R.id.destac43),
            findViewById(R.id.destac44),
            findViewById(R.id.destac45),
            findViewById(R.id.destac46),
            findViewById(R.id.destac47),
            findViewById(R.id.destac48),
            findViewById(R.id.destac49),
            findViewById(R.id.destac50),
            findViewById(R.id.destac51),
            findViewById(R.id.destac52),
            findViewById(R.id.destac53),
            findViewById(R.id.destac54)
        )
    }

    /**
     * Palettes keyed by the names initChangeColor produces. Each palette has ten entries: header,
     * background, button, destac and counthead, each for dark and light. setColorTheme needs all
     * five for the current mode, or it paints nothing.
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
     * Toast shown at the end of resetCount.
     */
    private fun alertErased() {
        val text_erased = resources.getString(R.string.tx_eraseddata)
        Toast.makeText(this, text_erased, Toast.LENGTH_SHORT).show()
    }

    /**
     * Checks whether this press reaches the goal. It builds a non-cancelable dialog and shows it
     * only when the header total equals nummax_modec3 - 1. Callers run it before addCell, so the
     * press that lifts the total to the goal triggers it.
     */
    private fun evalAlert() {
        //Declaracion de variables
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.completed_count, null)
        // Reads the total from the header text, so changeTotal must have kept it current.
        val result_three = findViewById<TextView>(R.id.counthead_modec3).text.toString().toInt()
        val curNummax_three:Int
        lateinit var dialog: AlertDialog
        // Example: with nummax_modec3 of 100, the check fires at a total of 99. At 100 or above
        // there is no further alert, since the test is equality.
        curNummax_three = nummax_modec3 - 1

        //Acciones del dialogo
        builder.setView(view)
        // The dialog must be closed through its buttons: setCancelable(false) stops back, and
        // setCanceledOnTouchOutside(false) below stops outside taps.
        builder.setCancelable(false)

        // A null listener means OK only closes the dialog, and counting continues.
        builder.setPositiveButton(R.string.txbt_ok, null)

        // The negative button opens the results screen for this mode.
        builder.setNegativeButton(R.string.txbt_cancel) { _, _ ->
            val resultsActivity = Intent(this, ResultsCount3Activity::class.java)
            startActivity(resultsActivity)
        }

        // The dialog is built on every call but shown only in the branch below.
        dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)

        // On reaching the goal, the order is toast, alert sound, then dialog.
        if (result_three == curNummax_three) {
            openAlert()
            playSound("alert")
            dialog.show()
        }
    }

    /**
     * Shows the completed-count toast that goes with the goal dialog.
     */
    private fun openAlert() {
        val text_completecount = resources.getString(R.string.tx_completecount)
        // Mostrar el Toast con el mensaje
        Toast.makeText(this, text_completecount, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown when a locked erase button is tapped, when locking and at startup while locked.
     */
    private fun alertBtnLocked() {
        val text_btnlocked = resources.getString(R.string.tx_btnlocked)
        // Mostrar el Toast con el mensaje
        Toast.makeText(this@ModeCount3Activity, text_btnlocked, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown by verifyBtnLocked when the lock is released.
     */
    private fun alertBtnUnlocked() {
        val text_btnunlocked = resources.getString(R.string.tx_btnunlocked)
        // Mostrar el Toast con el mensaje
        Toast.makeText(this@ModeCount3Activity, text_btnunlocked, Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens this mode's results screen. It is used by the header tap and by the options menu.
     */
    fun goToResults() {
        val results = Intent(this@ModeCount3Activity, ResultsCount3Activity::class.java)
        startActivity(results)
    }

    //Opciones
    fun openOptionsModec(view: View) {
        // Builds the options popup anchored to the given view from R.menu.optionsmodec.
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.optionsmodec, popupMenu.menu)
        popupMenu.show()
        // Each handled item and any other item return true, so every click counts as consumed.
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itmc1_results -> goToResults()
                // Calls resetCount directly, without the two-tap arming or the lock check that the
                // erase button applies.
                R.id.itmc1_restartcount -> resetCount()
                R.id.itmc1_help -> {
                    val helpIntent = Intent(this@ModeCount3Activity, HelpActivity::class.java)
                    // Passes this activity's Class object as a serializable extra under
                    // source_activity for the help and settings screens.
                    helpIntent.putExtra("source_activity", ModeCount3Activity::class.java)
                    startActivity(helpIntent)
                }
                R.id.itmc1_setts -> {
                    val settsIntent = Intent(this@ModeCount3Activity, SettingsActivity::class.java)
                    settsIntent.putExtra("source_activity", ModeCount3Activity::class.java)
                    startActivity(settsIntent)
                }
            }
            true
        }
    }

    //Bloqueo de botones
    private fun verifyBtnLocked() {
        //Declaracion de variables
        val erasedata_modec3 = findViewById<TextView>(R.id.erasedata_modec3)
        // Toggles the erase lock on long press and saves the new state. Locking shows the lock
        // icon, text and toast. Unlocking restores the delete look through sensorCero, the erase
        // label and the unlocked toast.
        val text_locked = resources.getString(R.string.tx_locked)
        val text_erasedata = resources.getString(R.string.itmc_erasedata)

        // sensor_lock and state_btnlock are always set together here, so the runtime and saved
        // lock states match.
        if (sensor_lock == 0) {
            // Bloquear botones
            sensor_lock = 1
            state_btnlock = 1
            // Saved at once, so loadStateBtnLock restores the lock after a restart.
            InitPrefs.prefs.saveStateLockModec3(state_btnlock)
            // Cambiar a estilo bloqueado
            erasedata_modec3.setBackgroundResource(R.drawable.btindex_neutro_light)
            erasedata_modec3.setTextColor(Color.parseColor("#FF404040"))
            erasedata_modec3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            erasedata_modec3.text = text_locked

            alertBtnLocked()
        } else {
            // Desbloquear botones
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec3(state_btnlock)
            // sensor_lock is already 0 here, so sensorCero also clears any armed erase state and
            // shows the delete icon.
            sensorCero()
            erasedata_modec3.text = text_erasedata

            alertBtnUnlocked()
        }
    }

    //Modos de eliminar datos
    private fun sensorCero() {
        //Declaracion de variables
        val erasedata_modec3 = findViewById<TextView>(R.id.erasedata_modec3)
        // Disarms the erase button and shows the idle delete look. While locked, it leaves
        // sensor_modec3 unchanged and only redraws the lock icon, so counter presses never replace
        // the lock look.
        if (sensor_lock == 0) {
            sensor_modec3 = 0
            erasedata_modec3.setBackgroundResource(R.drawable.btindex_neutro_light)
            erasedata_modec3.setTextColor(Color.parseColor("#FF404040"))
            erasedata_modec3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
        } else {
            // The locked branch uses the same neutral background and gray text as the idle look,
            // with the lock icon.
            erasedata_modec3.setBackgroundResource(R.drawable.btindex_neutro_light)
            erasedata_modec3.setTextColor(Color.parseColor("#FF404040"))
            erasedata_modec3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
        }
    }
    /**
     * Arms the erase button: sets sensor_modec3 to 1 and paints it with the accent "on" background
     * and a delete icon, so the next tap wipes the counts.
     */
    private fun sensorUno() {
        //Declaracion de variables
        val erasedata_modec3 = findViewById<TextView>(R.id.erasedata_modec3)
        val config = resources.configuration
        // Night mode is read from the current resource configuration here, unlike setColorTheme.
        val isDarkMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // Set before painting. The erase tap listener checks this value on the next tap.
        sensor_modec3 = 1

        if (isDarkMode) {
            erasedata_modec3.setTextColor(Color.parseColor("#FFFFFFFF")) // Texto blanco
            erasedata_modec3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)

            // In dark mode the text is white and the dark accent background is used. Accents
            // outside 0..8 fall back to the purple one.
            when (accentcolor) {
                0 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_dark)
                1 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_blue_dark)
                2 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_green_dark)
                3 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_pink_dark)
                4 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                5 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_orange_dark)
                6 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_red_dark)
                7 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_moon_dark)
                8 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                else -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_dark)
            }
        } else {
            erasedata_modec3.setTextColor(Color.parseColor("#FF404040")) // Texto gris
            erasedata_modec3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)

            // Light mode uses gray text and the light accent backgrounds, with the same fallback.
            when (accentcolor) {
                0 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon)
                1 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_blue_light)
                2 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_green_light)
                3 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_pink_light)
                4 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_yellow_light)
                5 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_orange_light)
                6 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_red_light)
                7 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_moon_light)
                8 -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                else -> erasedata_modec3.setBackgroundResource(R.drawable.btindexon)
            }
        }
    }

    //Sonido
    private fun playSound(celulaTipo: String) {
        // Unknown keys give null and play nothing. Known keys play once at full left and right
        // volume, priority 0, no loop and normal rate.
        val soundId = soundMap[celulaTipo]
        soundId?.let {
            soundPool.play(it, 1f, 1f, 0, 0, 1f)
        }
    }

    /**
     * Turns keep-screen-on back on when returning after onPause cleared it.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Lets the screen sleep normally while this activity is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * mAdView exists only if initMobileAds ran, so it is checked first. The SoundPool created in
     * onCreate is released last.
     */
    override fun onDestroy() {
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
        soundPool.release()
    }

    //Vibraciones
    fun vibrateOnLongClick(context: Context) {
        // Vibrates 80 ms for additions. SDK 31 and up uses the default vibrator of
        // VibratorManager, 26..30 use Vibrator with a one-shot effect, and older versions use the
        // plain millisecond call.
        if (Build.VERSION.SDK_INT >= 31) { // Para versiones a partir de Android 12 (SDK 31)
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            // Para versiones anteriores, usar Vibrator
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Para Android 8.0 y versiones posteriores, usar VibratorEffect
                vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                // Para versiones anteriores a Android 8.0, usar un valor de milisegundos
                vibrator.vibrate(80)
            }
        }
    }

    /**
     * Same version branching as vibrateOnLongClick, with 40 ms. It is used after decrements.
     */
    fun vibrateOnShortClick(context: Context) {
        if (Build.VERSION.SDK_INT >= 31) { // Para versiones a partir de Android 12 (SDK 31)
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            // Para versiones anteriores, usar Vibrator
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Para Android 8.0 y versiones posteriores, usar VibratorEffect
                vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                // Para versiones anteriores a Android 8.0, usar un valor de milisegundos
                vibrator.vibrate(40)
            }
        }
    }

    /**
     * Same version branching, with 20 ms. It is used for the header tap and the erase long press.
     */
    fun vibrateOnTinyClick(context: Context) {
        if (Build.VERSION.SDK_INT >= 31) { // Para versiones a partir de Android 12 (SDK 31)
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            // Para versiones anteriores, usar Vibrator
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Para Android 8.0 y versiones posteriores, usar VibratorEffect
                vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                // Para versiones anteriores a Android 8.0, usar un valor de milisegundos
                vibrator.vibrate(20)
            }
        }
    }

    /**
     * Same version branching, with 200 ms. It is used only when resetCount wipes the counts.
     */
    fun vibrateOnBigClick(context: Context) {
        if (Build.VERSION.SDK_INT >= 31) { // Para versiones a partir de Android 12 (SDK 31)
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            // Para versiones anteriores, usar Vibrator
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Para Android 8.0 y versiones posteriores, usar VibratorEffect
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                // Para versiones anteriores a Android 8.0, usar un valor de milisegundos
                vibrator.vibrate(200)
            }
        }
    }

    // Función auxiliar para manejar la lógica del botón de retroceso
    private fun handleBackAction() {
        // Navega a la actividad principal
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the activities
        // above it, this one included, and the EXIT extra goes along. This method does not call
        // finish itself.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * Builds the same MainActivity intent as handleBackAction and does not call super.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Navega a la actividad principal
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * Hardware keyboard shortcuts act on key release. Each handled letter runs the same evalAlert,
     * addCell, sensorCero and feedback sequence as tapping that counter, and returns true to
     * consume the key.
     */
    @Suppress("DEPRECATION")
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Letter to position: Z 0, A 1, Q 2, X 3, S 4, W 5, C 6, D 7, E 8, V 9, F 10, R 11, B 12,
        // G 13, T 14. Keys have no long-press decrement.
        return when (keyCode) {
            // Z adds to counter 0 (numin40), the same as tapping btelem40.
            KeyEvent.KEYCODE_Z -> { // Tecla Z
                evalAlert()
                addCell(R.id.numin40, 0, { varelem40 = it }, { InitPrefs.prefs.saveCell40(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // A adds to position 1. The sound key is always the position plus one.
            KeyEvent.KEYCODE_A -> { // Tecla A
                evalAlert()
                addCell(R.id.numin41, 1, { varelem41 = it }, { InitPrefs.prefs.saveCell41(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // B adds to position 12, numin52, with the add13 sound.
            KeyEvent.KEYCODE_B -> { // Tecla B
                evalAlert()
                addCell(R.id.numin52, 12, { varelem52 = it }, { InitPrefs.prefs.saveCell52(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add13")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add13")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // C adds to position 6, numin46.
            KeyEvent.KEYCODE_C -> { // Tecla C
                evalAlert()
                addCell(R.id.numin46, 6, { varelem46 = it }, { InitPrefs.prefs.saveCell46(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add7")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add7")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // D adds to position 7, numin47.
            KeyEvent.KEYCODE_D -> { // Tecla D
                evalAlert()
                addCell(R.id.numin47, 7, { varelem47 = it }, { InitPrefs.prefs.saveCell47(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add8")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add8")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // E adds to position 8, numin48.
            KeyEvent.KEYCODE_E -> { // Tecla E
                evalAlert()
                addCell(R.id.numin48, 8, { varelem48 = it }, { InitPrefs.prefs.saveCell48(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add9")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add9")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // F adds to position 10, numin50.
            KeyEvent.KEYCODE_F -> { // Tecla F
                evalAlert()
                addCell(R.id.numin50, 10, { varelem50 = it }, { InitPrefs.prefs.saveCell50(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add11")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add11")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // G adds to position 13, numin53.
            KeyEvent.KEYCODE_G -> { // Tecla G
                evalAlert()
                addCell(R.id.numin53, 13, { varelem53 = it }, { InitPrefs.prefs.saveCell53(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add14")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add14")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // Q adds to position 2, numin42.
            KeyEvent.KEYCODE_Q -> { // Tecla Q
                evalAlert()
                addCell(R.id.numin42, 2, { varelem42 = it }, { InitPrefs.prefs.saveCell42(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // R adds to position 11, numin51.
            KeyEvent.KEYCODE_R -> { // Tecla R
                evalAlert()
                addCell(R.id.numin51, 11, { varelem51 = it }, { InitPrefs.prefs.saveCell51(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add12")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add12")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // S adds to position 4, numin44.
            KeyEvent.KEYCODE_S -> { // Tecla S
                evalAlert()
                addCell(R.id.numin44, 4, { varelem44 = it }, { InitPrefs.prefs.saveCell44(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add5")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // T adds to the last position, 14, numin54.
            KeyEvent.KEYCODE_T -> { // Tecla T
                evalAlert()
                addCell(R.id.numin54, 14, { varelem54 = it }, { InitPrefs.prefs.saveCell54(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add15")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add15")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // V adds to position 9, numin49.
            KeyEvent.KEYCODE_V -> { // Tecla V
                evalAlert()
                addCell(R.id.numin49, 9, { varelem49 = it }, { InitPrefs.prefs.saveCell49(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add10")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add10")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // W adds to position 5, numin45.
            KeyEvent.KEYCODE_W -> { // Tecla W
                evalAlert()
                addCell(R.id.numin45, 5, { varelem45 = it }, { InitPrefs.prefs.saveCell45(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add6")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            // X adds to position 3, numin43. Any other key falls through to super.onKeyUp, so it
            // is not consumed here.
            KeyEvent.KEYCODE_X -> { // Tecla X
                evalAlert()
                addCell(R.id.numin43, 3, { varelem43 = it }, { InitPrefs.prefs.saveCell43(it) })
                sensorCero()
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")
                    }
                } else {
                    if (appvibration == 1) vibrateOnLongClick(this)
                }
                true
            }
            else -> super.onKeyUp(keyCode, event)
        }
    }
}

package com.velvivo.cellcounter

import android.annotation.SuppressLint
import android.content.ContentValues.TAG
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class ModeCount8Activity : AppCompatActivity() {

    /// Include ICneubauer sections
    private var sensor_square = 0
    /// Mode count
    private var sensor_modec8 = 0
    /// Audio count
    private lateinit var soundPool : SoundPool
    /**
     * Maps a key to the SoundPool sound ID returned by load.
     */
    private val soundMap = LinkedHashMap<String, Int>()
    /// Vibrate
    private var appvibration = 0
    // Button lock
    private var sensor_lock = 0

    /**
     * Assigned in onCreate before its first read inside the consent callback.
     */
    private lateinit var consentInformation: ConsentInformation

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        startApp()
        // Theme loading stays before setContentView; a theme applied after inflation does not
        // restyle views already created.
        loadTheme()
        setActionBarColor()
        setContentView(R.layout.mode_count8_activity)
        initChangeColor()

        // Stored counts and flags are read before any listener is attached, so the first tap sees
        // the saved state.
        loadNumCells()
        loadStateBtnLock()
        loadAppSug()

        // Keeps the display awake for the whole counting session.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        /** Findviews | Main screen */
        val countHead = findViewById<TextView>(R.id.counthead_modec8)
        val backButton = findViewById<ImageButton>(R.id.btback_modec8)
        val countHeadA = findViewById<TextView>(R.id.counthead_a_modec8)
        val countHeadC = findViewById<TextView>(R.id.counthead_c_modec8)
        val countHeadG = findViewById<TextView>(R.id.counthead_g_modec8)
        val countHeadI = findViewById<TextView>(R.id.counthead_i_modec8)
        val eraseData = findViewById<TextView>(R.id.erasedata_modec8)
        val countBtn1 = findViewById<ImageButton>(R.id.btelem58)
        val countBtn2 = findViewById<ImageButton>(R.id.btelem59)
        val countBtn3 = findViewById<ImageButton>(R.id.btelem60)
        val countBtn4 = findViewById<ImageButton>(R.id.btelem61)
        val countBtn5 = findViewById<ImageButton>(R.id.btelem62)
        val countBtn6 = findViewById<ImageButton>(R.id.btelem63)
        val txt1 = findViewById<TextView>(R.id.numin58)
        val txt2 = findViewById<TextView>(R.id.numin59)
        val txt3 = findViewById<TextView>(R.id.numin60)
        val txt4 = findViewById<TextView>(R.id.numin61)
        val txt5 = findViewById<TextView>(R.id.numin62)
        val txt6 = findViewById<TextView>(R.id.numin63)
        val icneubauera = findViewById<ImageView>(R.id.res8_icneubauer_a)
        val icneubauerb = findViewById<ImageView>(R.id.res8_icneubauer_b)
        val icneubauerc = findViewById<ImageView>(R.id.res8_icneubauer_c)
        val icneubauerd = findViewById<ImageView>(R.id.res8_icneubauer_d)
        val icneubauere = findViewById<ImageView>(R.id.res8_icneubauer_e)
        val icneubauerf = findViewById<ImageView>(R.id.res8_icneubauer_f)
        val icneubauerg = findViewById<ImageView>(R.id.res8_icneubauer_g)
        val icneubauerh = findViewById<ImageView>(R.id.res8_icneubauer_h)
        val icneubaueri = findViewById<ImageView>(R.id.res8_icneubauer_i)

        /** SOUND POOL IMPLEMENTATION */
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // Up to 10 sounds can overlap, so rapid taps do not cut each other off until that limit is
        // reached.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(10)
            .build()
        // load returns a sound ID right away while decoding continues in the background; playing
        // an ID before it finishes loading gives no sound.
        soundMap["add1"] = soundPool.load(this, R.raw.c1, 0)
        soundMap["add2"] = soundPool.load(this, R.raw.c2, 0)
        soundMap["add3"] = soundPool.load(this, R.raw.c3, 0)
        soundMap["add4"] = soundPool.load(this, R.raw.c4, 0)
        soundMap["add5"] = soundPool.load(this, R.raw.c5, 0)
        soundMap["add6"] = soundPool.load(this, R.raw.c6, 0)
        // "res" is the reset sound, kept apart from the six per-button keys.
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)

        /** Go to results activity */
        countHead.setOnClickListener{
            // Vibration only happens when appvibration is exactly 1.
            if (appvibration == 1) {
                vibrateOnTinyClick(this)
            }
            goToResults()
        }

        /** Square headers */
        countHeadA.setOnClickListener {
            // Every header gets the full set of count texts, headers and section images, so one
            // handler can update all of them when the section changes.
            evalPressBtA(txt1, txt2, txt3, txt4, txt5, txt6,
                countHeadA, countHeadC, countHeadG, countHeadI,
                icneubauera, icneubauerb, icneubauerc, icneubauerd, icneubauere, icneubauerf, icneubauerg, icneubauerh, icneubaueri)
        }
        countHeadC.setOnClickListener {
            evalPressBtC(txt1, txt2, txt3, txt4, txt5, txt6,
                countHeadA, countHeadC, countHeadG, countHeadI,
                icneubauera, icneubauerb, icneubauerc, icneubauerd, icneubauere, icneubauerf, icneubauerg, icneubauerh, icneubaueri)
        }
        countHeadG.setOnClickListener {
            evalPressBtG(txt1, txt2, txt3, txt4, txt5, txt6,
                countHeadA, countHeadC, countHeadG, countHeadI,
                icneubauera, icneubauerb, icneubauerc, icneubauerd, icneubauere, icneubauerf, icneubauerg, icneubauerh, icneubaueri)
        }
        countHeadI.setOnClickListener {
            evalPressBtI(txt1, txt2, txt3, txt4, txt5, txt6,
                countHeadA, countHeadC, countHeadG, countHeadI,
                icneubauera, icneubauerb, icneubauerc, icneubauerd, icneubauere, icneubauerf, icneubauerg, icneubauerh, icneubaueri)
        }

        /** Erase button | Lock status */
        eraseData.setOnClickListener {
            // Any nonzero sensor_lock blocks erasing; the lock is toggled only by a long press.
            if (sensor_lock == 0) {
                // Erasing needs sensor_modec8 to be 1; otherwise the tap only calls sensorUno and
                // keeps the counts.
                if (sensor_modec8 == 1) {
                    resetCount()
                    sensorCero()
                } else {
                    sensorUno()
                }
            } else {
                alertBtnLocked()
            }
        }
        /** Lock button | eraseData btn */
        eraseData.setOnLongClickListener {
            verifyBtnLocked()
            if (appvibration == 1) {
                vibrateOnTinyClick(this)
            }
            // True consumes the long press, so toggling the lock never also triggers the erase
            // tap.
            true
        }

        /** Back | Press btnBack or system back */
        backButton.setOnClickListener {
            handleBackAction()
        }
        // System back goes through the same handler as the on-screen button instead of closing the
        // activity directly.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        /** Counter buttons individually */
        /** Elemento 58 */
        countBtn1.setOnClickListener {
            evalPressBt58()
        }
        /** Long press | Reset single count */
        countBtn1.setOnLongClickListener {
            // sensor_square picks which section's count is cleared; any value other than 1 to 4,
            // including the starting 0, falls back to section 1.
            when (sensor_square) {
                1 -> {
                    // sensorCero follows every single-count reset, as it does after a full erase.
                    res58sq1()
                    sensorCero()
                }
                2 -> {
                    res58sq2()
                    sensorCero()
                }
                3 -> {
                    res58sq3()
                    sensorCero()
                }
                4 -> {
                    res58sq4()
                    sensorCero()
                }
                else -> {
                    res58sq1()
                    sensorCero()
                }
            }
            // Returning true consumes the long press, so the click listener does not also fire and
            // add a count.
            true
        }

        /** Element 59 */
        countBtn2.setOnClickListener {
            evalPressBt59()
        }
        /** 59 | Long press | Reset single count */
        countBtn2.setOnLongClickListener {
            when (sensor_square) {
                1 -> {
                    res59sq1()
                    sensorCero()
                }
                2 -> {
                    res59sq2()
                    sensorCero()
                }
                3 -> {
                    res59sq3()
                    sensorCero()
                }
                4 -> {
                    res59sq4()
                    sensorCero()
                }
                else -> {
                    res59sq1()
                    sensorCero()
                }
            }
            true
        }

        /** Element 60 */
        countBtn3.setOnClickListener {
            evalPressBt60()
        }
        /** 60 | Long press | Reset single count */
        countBtn3.setOnLongClickListener {
            when (sensor_square) {
                1 -> {
                    res60sq1()
                    sensorCero()
                }
                2 -> {
                    res60sq2()
                    sensorCero()
                }
                3 -> {
                    res60sq3()
                    sensorCero()
                }
                4 -> {
                    res60sq4()
                    sensorCero()
                }
                else -> {
                    res60sq1()
                    sensorCero()
                }
            }
            true
        }

        /** Element 61 */
        countBtn4.setOnClickListener {
            evalPressBt61()
        }
        /** 61 | Long press | Reset single count */
        countBtn4.setOnLongClickListener {
            when (sensor_square) {
                1 -> {
                    res61sq1()
                    sensorCero()
                }
                2 -> {
                    res61sq2()
                    sensorCero()
                }
                3 -> {
                    res61sq3()
                    sensorCero()
                }
                4 -> {
                    res61sq4()
                    sensorCero()
                }
                else -> {
                    res61sq1()
                    sensorCero()
                }
            }
            true
        }

        /** Element 62 */
        countBtn5.setOnClickListener {
            evalPressBt62()
        }
        /** 62 | Long press | Reset single count */
        countBtn5.setOnLongClickListener {
            when (sensor_square) {
                1 -> {
                    res62sq1()
                    sensorCero()
                }
                2 -> {
                    res62sq2()
                    sensorCero()
                }
                3 -> {
                    res62sq3()
                    sensorCero()
                }
                4 -> {
                    res62sq4()
                    sensorCero()
                }
                else -> {
                    res62sq1()
                    sensorCero()
                }
            }
            true
        }

        /** Element 63 */
        countBtn6.setOnClickListener {
            evalPressBt63()
        }
        /** 63 | Long press | Reset single count */
        countBtn6.setOnLongClickListener {
            when (sensor_square) {
                1 -> {
                    res63sq1()
                    sensorCero()
                }
                2 -> {
                    res63sq2()
                    sensorCero()
                }
                3 -> {
                    res63sq3()
                    sensorCero()
                }
                4 -> {
                    res63sq4()
                    sensorCero()
                }
                else -> {
                    res63sq1()
                    sensorCero()
                }
            }
            true
        }

        /** Obtain a ConsentInformation instance */
        val params = ConsentRequestParameters
            .Builder()
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) { loadAndShowError ->
                    if (loadAndShowError != null) {
                        /** Consent gathering failed
                         *
                         * @param(ConsentError) -> loadAndShowError.errorCode
                         * @param(message) -> loadAndShowError.message */
                        Log.d(TAG, loadAndShowError.message)
                    }
                    /** Consent has been gathered if canRequestAds is true */
                    if (consentInformation.canRequestAds()) {
                        // Reached only after the consent form step finishes, whether or not it
                        // failed, so a fresh grant in this session still starts ads.
                        initMobileAds()
                    }
                    // Rebuilds the options menu so anything depending on the new consent state is
                    // refreshed.
                    invalidateOptionsMenu()
                }
            },
            { requestConsentError ->
                /** Consent gathering failed
                 *
                 * @param(ConsentError) -> requestConsentError.errorCode
                 * @param(message) -> requestConsentError.message */
                Log.d(TAG, requestConsentError.message)
            }
        )
        /** Check | Can we request ads? */
        if (consentInformation.canRequestAds()) {
            // This check runs right after the update request is sent, before its callbacks fire,
            // so it reflects consent stored by an earlier session; ads can start without waiting,
            // and the callback may call initMobileAds again.
            initMobileAds()
        }

    }

}

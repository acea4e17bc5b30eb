/*
 * Runs a tally screen. Six buttons add to or subtract from the counts of whichever of four squares
 * is active, and four headers switch the active square while showing per-square sums beside a
 * grand total. Counts live in the varelem_sqN_cellM fields, and the active square's counts are
 * mirrored in numin58 to numin63. Each change is saved at once to InitPrefs.prefs, which startApp
 * reads back on the next launch. sensor_square routes every press, sensor_modec8 arms the two-tap
 * erase and sensor_lock blocks it. onCreate loads preferences and applies night mode and style
 * before setContentView, fills views after it, and starts ads once consent allows.
 */
package com.velvivo.cellcounter

import android.annotation.SuppressLint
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
import com.velvivo.cellcounter.InitPrefs.Companion.prefs
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random

/**
 * The suppressions silence lint about the snake_case property names used throughout, such as
 * destac_cells, sensor_square and the varelem_sqN_cellM counters.
 */
@Suppress("PrivatePropertyName", "PropertyName")
class ModeCount8Activity : AppCompatActivity() {

    /**
     * Assigned only inside initMobileAds, so it stays uninitialised whenever consent never allows
     * ads. That is why onDestroy checks isInitialized before destroying it.
     */
    lateinit var mAdView: AdView
    /**
     * Set in onCreate just before requestConsentInfoUpdate. It is read again inside the consent
     * callback and in the check right after the request, so nothing may touch it before that
     * assignment.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * Guards against starting ads twice. initMobileAds can run from the synchronous canRequestAds
     * check in onCreate and again from the consent callback; getAndSet(true) lets only the first
     * caller through.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Maps the keys add1 to add6 and res to the sample ids that SoundPool.load returned in
     * onCreate. playSound looks samples up by these keys, so a key missing here plays nothing
     * rather than failing.
     */
    private val soundMap = mutableMapOf<String, Int>()

    /**
     * The six counter buttons in the order 58 to 63. The lazy block runs once and caches its list,
     * so its first use has to come after setContentView; in onCreate that first use is
     * initChangeColor.
     */
    private val btCells by lazy { listOf(R.id.btelem58, R.id.btelem59, R.id.btelem60, R.id.btelem61, R.id.btelem62, R.id.btelem63).map { findViewById<ImageButton>(it) } }
    /**
     * Highlight overlays for the six cells, in the same order as btCells, so index 0 belongs to
     * button 58 and index 5 to button 63. highlightCell and setColorTheme both rely on this order.
     */
    private val destacCells by lazy { listOf(R.id.destac58, R.id.destac59, R.id.destac60, R.id.destac61, R.id.destac62, R.id.destac63).map { findViewById<View>(it) } }

    /**
     * Preference mirrors that startApp overwrites before anything reads them. For apptheme,
     * loadTheme treats 0 as light mode and any other value as dark mode.
     */
    var apptheme: Int = 0
    /**
     * Only the value 1 paints the header and backgrounds with the accent theme and picks an accent
     * action bar style. Any other value keeps neutral colours.
     */
    var bgtheme: Int = 0
    /**
     * Sound here, and vibration in the next field, are on only when exactly 1, because every check
     * compares with 1. Any other stored value turns them off.
     */
    var appsound: Int = 1
    var appvibration: Int = 1
    /**
     * When 0, loadAppSug hides the tip text; any other value shows one random tip.
     */
    var appsug: Int = 1
    /**
     * Values 0 to 8 pick purple, blue, green, pink, yellow, orange, red, moon and cerceta in that
     * order. Outside that range, each method that switches on it falls back to the same choice as
     * 0.
     */
    var accentcolor: Int = 0
    /**
     * When 0, highlightCell hides every overlay, so taps never mark a cell; any other value lets
     * the tapped cell's overlay show.
     */
    var destac_cells: Int = 1
    /**
     * Holds 1 while the erase button is locked. It is derived from state_btnlock at start and
     * flipped by the long press on the erase button. While it is 1, a tap on erase only shows a
     * toast.
     */
    private var sensor_lock: Int = 0
    /**
     * Number of the active square, 1 to 4. It starts at 1, so a fresh screen counts into square 1.
     * Each add, subtract and single-square erase switches on it and treats any other value as
     * square 1.
     */
    private var sensor_square: Int = 1
    /**
     * Erase arming flag. The first unlocked tap on erase sets it to 1, and a second tap while it
     * is still 1 wipes the active square. sensorCero clears it when unlocked, so a count press or
     * square switch between the two taps cancels the erase.
     */
    private var sensor_modec8: Int = 0
    /**
     * Persisted twin of sensor_lock. startApp reads it from prefs, loadStateBtnLock turns it into
     * sensor_lock, and verifyBtnLocked writes it back on every toggle.
     */
    private var state_btnlock: Int = 0
    /**
     * Square 1 counts, shown in header A. Cells 1 to 6 pair with the TextViews numin58 to numin63
     * and the buttons btelem58 to btelem63, and changeTotal sums those six cells per square.
     */
    var varelem_sq1_cell1: Int = 0
    var varelem_sq1_cell2: Int = 0
    var varelem_sq1_cell3: Int = 0
    var varelem_sq1_cell4: Int = 0
    var varelem_sq1_cell5: Int = 0
    var varelem_sq1_cell6: Int = 0
    var varelem_sq1_cell7: Int = 0
    var varelem_sq1_cell8: Int = 0
    var varelem_sq1_cell9: Int = 0
    /**
     * Square 2 counts, whose sum changeTotal writes to header C.
     */
    var varelem_sq2_cell1: Int = 0
    var varelem_sq2_cell2: Int = 0
    var varelem_sq2_cell3: Int = 0
    var varelem_sq2_cell4: Int = 0
    var varelem_sq2_cell5: Int = 0
    var varelem_sq2_cell6: Int = 0
    var varelem_sq2_cell7: Int = 0
    var varelem_sq2_cell8: Int = 0
    var varelem_sq2_cell9: Int = 0
    /**
     * Square 3 counts, whose sum changeTotal writes to header G.
     */
    var varelem_sq3_cell1: Int = 0
    var varelem_sq3_cell2: Int = 0
    var varelem_sq3_cell3: Int = 0
    var varelem_sq3_cell4: Int = 0
    var varelem_sq3_cell5: Int = 0
    var varelem_sq3_cell6: Int = 0
    var varelem_sq3_cell7: Int = 0
    var varelem_sq3_cell8: Int = 0
    var varelem_sq3_cell9: Int = 0
    /**
     * Square 4 counts, whose sum changeTotal writes to header I.
     */
    var varelem_sq4_cell1: Int = 0
    var varelem_sq4_cell2: Int = 0
    var varelem_sq4_cell3: Int = 0
    var varelem_sq4_cell4: Int = 0
    var varelem_sq4_cell5: Int = 0
    var varelem_sq4_cell6: Int = 0
    var varelem_sq4_cell7: Int = 0
    var varelem_sq4_cell8: Int = 0
    var varelem_sq4_cell9: Int = 0

    // Resource ids for each colour theme, in dark and light variants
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


    /// Audio count
    private lateinit var soundPool : SoundPool

    /**
     * Wires the whole screen, and the order matters. Preferences load first, then night mode and
     * style, then the layout, then everything that looks up views. After that the listeners route
     * taps through sensor_square, and the consent request runs last, once the counters already
     * work.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Must run first because loadTheme, setActionBarColor and initChangeColor read apptheme,
        // bgtheme and accentcolor. With the field defaults of 0 instead, the screen would open
        // light, unaccented and purple whatever the user had chosen.
        startApp()
        // Night mode is set before the layout inflates, so dark or light resources resolve
        // correctly the first time and the later getDefaultNightMode checks agree with it.
        loadTheme()
        // setTheme only affects views inflated afterwards, so it has to come before setContentView
        // or the chosen action bar style would be ignored.
        setActionBarColor()
        setContentView(R.layout.mode_count8_activity)
        // The first step that needs the inflated views. It also triggers the lazy btCells and
        // destacCells lookups, which is why it must follow setContentView.
        initChangeColor()

        // Fills the six TextViews from the fields while sensor_square is still 1, then updates the
        // totals. This has to happen before any tap, because the add and subtract methods read the
        // current count back from these TextViews rather than from the fields.
        loadNumCells()
        // Restores the lock saved by an earlier long press. When the saved state is locked, it
        // also shows the locked toast straight away.
        loadStateBtnLock()
        // Picks and shows a random tip, or hides the tip view, according to appsug.
        loadAppSug()

        // Paired with onPause, which clears the flag, and onResume, which sets it again, so the
        // screen stays awake only while this activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        /** Findviews | Main screen */
        val countHead = findViewById<TextView>(R.id.counthead_modec8)
        // Back arrow; it shares handleBackAction with the system back callback registered below.
        val backButton = findViewById<ImageButton>(R.id.btback_modec8)
        val countHeadA = findViewById<TextView>(R.id.counthead_a_modec8)
        val countHeadC = findViewById<TextView>(R.id.counthead_c_modec8)
        val countHeadG = findViewById<TextView>(R.id.counthead_g_modec8)
        val countHeadI = findViewById<TextView>(R.id.counthead_i_modec8)
        // A tap on this view arms or performs the erase, and a long press toggles the lock.
        val eraseData = findViewById<TextView>(R.id.erasedata_modec8)
        // These are the same views that btCells holds; countBtn1 matches index 0 there and overlay
        // 0 in destacCells.
        val countBtn1 = findViewById<ImageButton>(R.id.btelem58)
        val countBtn2 = findViewById<ImageButton>(R.id.btelem59)
        val countBtn3 = findViewById<ImageButton>(R.id.btelem60)
        val countBtn4 = findViewById<ImageButton>(R.id.btelem61)
        val countBtn5 = findViewById<ImageButton>(R.id.btelem62)
        val countBtn6 = findViewById<ImageButton>(R.id.btelem63)
        // txt1 to txt6 always show cells 1 to 6 of whichever square is active.
        val txt1 = findViewById<TextView>(R.id.numin58)
        val txt2 = findViewById<TextView>(R.id.numin59)
        val txt3 = findViewById<TextView>(R.id.numin60)
        val txt4 = findViewById<TextView>(R.id.numin61)
        val txt5 = findViewById<TextView>(R.id.numin62)
        val txt6 = findViewById<TextView>(R.id.numin63)
        // Nine images, exactly one of which gets the contrasting variant to mark the active
        // square: a for square 1, c for 2, g for 3 and i for 4.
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
        // Allows up to ten samples at once, so quick successive taps on different buttons can
        // overlap instead of waiting for each other.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(10)
            .build()
        // load runs asynchronously and returns an id at once. The id is stored under the key that
        // evalPressBt58 plays for the first button, and add2 to add6 follow the other buttons in
        // order. The trailing 0 is the priority argument.
        soundMap["add1"] = soundPool.load(this, R.raw.c1, 0)
        soundMap["add2"] = soundPool.load(this, R.raw.c2, 0)
        soundMap["add3"] = soundPool.load(this, R.raw.c3, 0)
        soundMap["add4"] = soundPool.load(this, R.raw.c4, 0)
        soundMap["add5"] = soundPool.load(this, R.raw.c5, 0)
        soundMap["add6"] = soundPool.load(this, R.raw.c6, 0)
        // Played after each subtract that actually changes a count, whichever button it came from.
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)

        /** Go to results activity */
        countHead.setOnClickListener{
            // A 20 ms buzz before leaving for the results screen.
            if (appvibration == 1) {
                vibrateOnTinyClick(this)
            }
            // Disarms the erase button, then opens ResultsCount8Activity.
            goToResults()
        }

        /** Square headers */
        countHeadA.setOnClickListener {
            // Header A selects square 1. Every header passes the six count TextViews, the four
            // headers and the nine images in the same order. Each show method relies on that
            // position order, not on its parameter names.
            showSquare1(this, txt1, txt2, txt3, txt4, txt5, txt6,
                countHeadA, countHeadC, countHeadG, countHeadI,
                icneubauera, icneubauerb, icneubauerc, icneubauerd, icneubauere, icneubauerf, icneubauerg, icneubauerh, icneubaueri, it)
        }
        countHeadC.setOnClickListener {
            // Header C selects square 2, passing its arguments in the same order.
            showSquare2(this, txt1, txt2, txt3, txt4, txt5, txt6,
                countHeadA, countHeadC, countHeadG, countHeadI,
                icneubauera, icneubauerb, icneubauerc, icneubauerd, icneubauere, icneubauerf, icneubauerg, icneubauerh, icneubaueri, it)
        }
        countHeadG.setOnClickListener {
            // Header G selects square 3, passing its arguments in the same order.
            showSquare3(this, txt1, txt2, txt3, txt4, txt5, txt6,
                countHeadA, countHeadC, countHeadG, countHeadI,
                icneubauera, icneubauerb, icneubauerc, icneubauerd, icneubauere, icneubauerf, icneubauerg, icneubauerh, icneubaueri, it)
        }
        countHeadI.setOnClickListener {
            bindCellViews(this, txt1, txt2, txt3, txt4, txt5, txt6,
                countHeadA, countHeadC, countHeadG, countHeadI,
                icneubauera, icneubauerb, icneubauerc, icneubauerd, icneubauere, icneubauerf, icneubauerg, icneubauerh, icneubaueri, it)
        }

        /** Erase button | Lock status */
        eraseData.setOnClickListener {
            // Two-tap erase. Example: unlocked with sensor_modec8 at 0, the first tap calls
            // sensorUno, which sets it to 1 and colours the button. The second tap sees 1, wipes
            // the active square, and sensorCero sets it back to 0. While locked, neither tap
            // changes anything.
            if (sensor_lock == 0) {
                if (sensor_modec8 == 1) {
                    resetCount()
                    // Disarms the button and repaints it neutral after the wipe, so a third tap
                    // starts arming again rather than wiping straight away.
                    sensorCero()
                } else {
                    // Arming only: no count changes on this tap.
                    sensorUno()
                }
            } else {
                // Locked: only a toast appears, and sensor_modec8 is not touched.
                alertBtnLocked()
            }
        }
        /** Lock button | eraseData btn */
        eraseData.setOnLongClickListener {
            // Flips the lock and persists it through InitPrefs.prefs.
            verifyBtnLocked()
            // A 20 ms buzz confirms the toggle when vibration is on.
            if (appvibration == 1) {
                vibrateOnTinyClick(this)
            }
            // Returning true marks the long press as consumed, so the tap listener does not also
            // fire and arm the erase.
            true
        }

        /** Back | Press btnBack or system back */
        backButton.setOnClickListener {
            // Same path as the system back callback below.
            handleBackAction()
        }
        // Registered through the dispatcher, so back events delivered there still reach
        // MainActivity with the same intent that onBackPressed builds.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        /** Counter buttons individually */
        /** Elemento 58 */
        countBtn1.setOnClickListener {
            // A tap adds one to cell 1 of the active square, with sound and vibration per
            // settings.
            evalPressBt58()
        }
        /** Long press | Reset single count */
        countBtn1.setOnLongClickListener {
            // A long press subtracts one from cell 1 of the active square. Example: with
            // sensor_square 3 and numin58 showing 2, res58sq3 writes 1 to the TextView,
            // varelem_sq3_cell1 and prefs, and header G and the total each drop by one.
            when (sensor_square) {
                1 -> {
                    res58sq1()
                    // Disarms the erase button after each subtract, as the add path does.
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
                    // Any value outside 1 to 4 subtracts from square 1, matching the fallback in
                    // evalPressBt58.
                    res58sq1()
                    sensorCero()
                }
            }
            // Consuming the long press keeps it from also counting as a tap, which would add back
            // the one just removed.
            true
        }

        /** Element 59 */
        countBtn2.setOnClickListener {
            // A tap adds one to cell 2 of the active square, with feedback sample add2.
            evalPressBt59()
        }
        /** 59 | Long press | Reset single count */
        countBtn2.setOnLongClickListener {
            // A long press takes one from cell 2 of the active square. A count of 0 is left
            // unchanged by the res methods.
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
                    // Out-of-range squares subtract from square 1.
                    res59sq1()
                    sensorCero()
                }
            }
            // Consumed, so no add follows the subtract.
            true
        }

        /** Element 60 */
        countBtn3.setOnClickListener {
            // A tap adds one to cell 3 of the active square, with feedback sample add3.
            evalPressBt60()
        }
        /** 60 | Long press | Reset single count */
        countBtn3.setOnLongClickListener {
            // A long press takes one from cell 3 of the active square, then disarms erase.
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
                    // Out-of-range squares subtract from square 1.
                    res60sq1()
                    sensorCero()
                }
            }
            // Consumed, so no add follows.
            true
        }

        /** Element 61 */
        countBtn4.setOnClickListener {
            // A tap adds one to cell 4 of the active square, with feedback sample add4.
            evalPressBt61()
        }
        /** 61 | Long press | Reset single count */
        countBtn4.setOnLongClickListener {
            // A long press takes one from cell 4 of the active square, then disarms erase.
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
                    // Out-of-range squares subtract from square 1.
                    res61sq1()
                    sensorCero()
                }
            }
            // Consumed, so no add follows.
            true
        }

        /** Element 62 */
        countBtn5.setOnClickListener {
            // A tap adds one to cell 5 of the active square, with feedback sample add5.
            evalPressBt62()
        }
        /** 62 | Long press | Reset single count */
        countBtn5.setOnLongClickListener {
            // A long press takes one from cell 5 of the active square, then disarms erase.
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
                    // Out-of-range squares subtract from square 1.
                    res62sq1()
                    sensorCero()
                }
            }
            // Consumed, so no add follows.
            true
        }

        /** Element 63 */
        countBtn6.setOnClickListener {
            // A tap adds one to cell 6 of the active square, with feedback sample add6.
            evalPressBt63()
        }
        /** 63 | Long press | Reset single count */
        countBtn6.setOnLongClickListener {
            // A long press takes one from cell 6 of the active square, then disarms erase.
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
                    // Out-of-range squares subtract from square 1.
                    res63sq1()
                    sensorCero()
                }
            }
            // Consumed, so no add follows.
            true
        }

        /** Obtain a ConsentInformation instance */
        val params = ConsentRequestParameters
            .Builder()
            .build()
        // The User Messaging Platform keeps consent status between launches. The request below
        // refreshes it asynchronously and calls back with either success or an error.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The success lambda comes first and the failure lambda second; both run later, after
        // onCreate has already returned.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // Shows the consent form only when the library reports one is required. The
                // callback then runs after the form closes, or at once if none was needed, with a
                // null error on success.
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
                        // Reached either right after consent was given or when it had already been
                        // given. initMobileAds' AtomicBoolean turns a repeat call here into a
                        // no-op.
                        initMobileAds()
                    }
                    // Asks the framework to rebuild the options menu now that consent status may
                    // have changed.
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
            // Uses consent saved from an earlier session, so a returning user gets ads without
            // waiting for the network update. If the callback later reaches initMobileAds too, it
            // returns at once.
            initMobileAds()
        }

    }


    //Funcion para mostrar el cuadrado 1 y esconder los otros cuadrados
    private fun showSquare1(
        activity: ModeCount8Activity,
        tiny_sq1_cell1_count: TextView,
        tiny_sq1_cell2_count: TextView,
        tiny_sq1_cell3_count: TextView,
        tiny_sq1_cell4_count: TextView,
        tiny_sq1_cell5_count: TextView,
        tiny_sq1_cell6_count: TextView,
        layout_multitab1_number: TextView,
        layout_multitab2_number: TextView,
        layout_multitab3_number: TextView,
        layout_multitab4_number: TextView,
        lock1_neu_sq1_a_top_left: ImageView,
        lock2_neu_sq2_a_top_left: ImageView,
        lock1_neu_sq1_a_bottom_right: ImageView,
        lock2_neu_sq2_b_bottom_left: ImageView,
        lock1_neu_sq1_b_bottom_left: ImageView,
        lock2_neu_sq2_a_bottom_right: ImageView,
        lock3_neu_sq3_a_top_left: ImageView,
        lock3_neu_sq3_b_bottom_left: ImageView,
        lock3_neu_sq3_a_bottom_right: ImageView,
        layout_multitab_ui_zone: View
    ) {

        // Switches counting to square 1 first, so any tap after this call lands in square 1's
        // fields. It then shows square 1's counts, disarms erase, hides overlays, lights header A
        // and image a, and buzzes.
        sensor_square = 1

        //Asignar el numero de selecciones a los TV
        tiny_sq1_cell1_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell1)
        // The six TextViews now show square 1's fields. The add and subtract methods read these
        // back, so they must always match the active square.
        tiny_sq1_cell2_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell2)
        tiny_sq1_cell3_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell3)
        tiny_sq1_cell4_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell4)
        tiny_sq1_cell5_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell5)
        tiny_sq1_cell6_count.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell6)
        //Si hay fondos marcados pasarlos a default
        sensorCero()
        //Quitar las marcas de destacado si se cambio de cuadrado sin borrar

        for (cells in destacCells) {
            // Hides any highlight left from the previous square, because overlay indices refer to
            // cells of whichever square was counting before.
            cells.setVisibility(View.GONE)
        }

        // Follows the mode that loadTheme set, not the device's own night setting.
        when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_dark)
                //Activo
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_active_dark)

                //Texto otro color

                layout_multitab2_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                // In dark mode inactive headers take white text and the active header dark grey
                // #FF404040, the reverse of light mode.
                layout_multitab3_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab1_number.setTextColor(Color.parseColor("#FF404040"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_light)
                // By position, the image set just above is icneubauera; it got the light variant,
                // which marks square 1 in dark mode. This and the other seven images get their
                // dark variants.
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_dark)
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_dark)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_dark)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_dark)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_dark)
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_dark)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_dark)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_dark)

            }
            else -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_light)
                // Light mode inverts the scheme: inactive headers get the light frame and dark
                // grey text, and the active header gets white text on the active frame.
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_light)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_light)
                //Activo
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_active_light)

                //Texto otro color

                layout_multitab2_number.setTextColor(Color.parseColor("#FF404040"))
                // Dark grey on the three inactive headers keeps them readable on the light frame.
                layout_multitab3_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab1_number.setTextColor(Color.parseColor("#FFFFFFFF"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_dark)
                // In light mode icneubauera, set just above, takes the dark variant as the square
                // 1 marker, and the rest take light variants.
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_light)
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_light)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_light)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_light)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_light)
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_light)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_light)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_light)
            }
        }

        //Vibrar al activar un cuadrado
        if (appvibration == 1) {
            // A 20 ms buzz confirms the switch when vibration is on.
            vibrateOnTinyClick(this as Context)
        }
    }

    //Funcion para mostrar el cuadrado 2 y esconder los otros cuadrados
    private fun showSquare2(
        activity: ModeCount8Activity,
        tiny_sq2_cell1_count: TextView,
        tiny_sq2_cell2_count: TextView,
        tiny_sq2_cell3_count: TextView,
        tiny_sq2_cell4_count: TextView,
        tiny_sq2_cell5_count: TextView,
        tiny_sq2_cell6_count: TextView,
        layout_multitab1_number: TextView,
        layout_multitab2_number: TextView,
        layout_multitab3_number: TextView,
        layout_multitab4_number: TextView,
        lock1_neu_sq1_a_top_left: ImageView,
        lock2_neu_sq2_a_top_left: ImageView,
        lock1_neu_sq1_a_bottom_right: ImageView,
        lock2_neu_sq2_b_bottom_left: ImageView,
        lock1_neu_sq1_b_bottom_left: ImageView,
        lock2_neu_sq2_a_bottom_right: ImageView,
        lock3_neu_sq3_a_top_left: ImageView,
        lock3_neu_sq3_b_bottom_left: ImageView,
        lock3_neu_sq3_a_bottom_right: ImageView,
        layout_multitab_ui_zone: View
    ) {

        // Same steps as showSquare1, for square 2. Taps now route to varelem_sq2_*, header C is
        // lit and image c is marked.
        sensor_square = 2

        //Asignar el numero de selecciones a los TV
        tiny_sq2_cell1_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell1)
        // Shows square 2's cells 1 to 6 in the six shared TextViews, replacing whichever square
        // was shown before.
        tiny_sq2_cell2_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell2)
        tiny_sq2_cell3_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell3)
        tiny_sq2_cell4_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell4)
        tiny_sq2_cell5_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell5)
        tiny_sq2_cell6_count.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell6)
        //Si hay fondos marcados pasarlos a default
        sensorCero()
        //Quitar las marcas de destacado si se cambio de cuadrado sin borrar

        for (cells in destacCells) {
            // Hides overlays left from the previous square.
            cells.setVisibility(View.GONE)
        }

        // Uses the night mode that loadTheme set.
        when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_dark)
                //Activo
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_active_dark)

                //Texto otro color

                layout_multitab1_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                // White text marks the three inactive dark headers.
                layout_multitab3_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab2_number.setTextColor(Color.parseColor("#FF404040"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_dark)
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_dark)
                // lock1_neu_sq1_a_bottom_right is bound to icneubauerc by position, so this lights
                // image c, the square 2 marker in dark mode. All the other images get dark
                // variants.
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_light)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_dark)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_dark)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_dark)
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_dark)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_dark)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_dark)

            }
            else -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_light)
                // Light-mode counterpart, with inactive headers on the light frame.
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_light)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_light)
                //Activo
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_active_light)

                //Texto otro color

                layout_multitab1_number.setTextColor(Color.parseColor("#FF404040"))
                // Dark grey text on inactive headers, white on header C.
                layout_multitab3_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab2_number.setTextColor(Color.parseColor("#FFFFFFFF"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_light)
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_light)
                // In light mode image c takes the dark variant as the square 2 marker.
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_dark)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_light)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_light)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_light)
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_light)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_light)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_light)
            }
        }

        //Vibrar al activar un cuadrado
        if (appvibration == 1) {
            // A 20 ms buzz when vibration is on.
            vibrateOnTinyClick(this as Context)
        }
    }

    //Funcion para mostrar el cuadrado 3 y esconder los otros cuadrados
    private fun showSquare3(
        activity: ModeCount8Activity,
        tiny_sq3_cell1_count: TextView,
        tiny_sq3_cell2_count: TextView,
        tiny_sq3_cell3_count: TextView,
        tiny_sq3_cell4_count: TextView,
        tiny_sq3_cell5_count: TextView,
        tiny_sq3_cell6_count: TextView,
        layout_multitab1_number: TextView,
        layout_multitab2_number: TextView,
        layout_multitab3_number: TextView,
        layout_multitab4_number: TextView,
        lock1_neu_sq1_a_top_left: ImageView,
        lock2_neu_sq2_a_top_left: ImageView,
        lock1_neu_sq1_a_bottom_right: ImageView,
        lock2_neu_sq2_b_bottom_left: ImageView,
        lock1_neu_sq1_b_bottom_left: ImageView,
        lock2_neu_sq2_a_bottom_right: ImageView,
        lock3_neu_sq3_a_top_left: ImageView,
        lock3_neu_sq3_b_bottom_left: ImageView,
        lock3_neu_sq3_a_bottom_right: ImageView,
        layout_multitab_ui_zone: View

    ) {

        // Same steps as showSquare1, for square 3. Taps route to varelem_sq3_*, header G is lit
        // and image g is marked.
        sensor_square = 3

        //Asignar el numero de selecciones a los TV
        tiny_sq3_cell1_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell1)
        // Shows square 3's cells 1 to 6 in the shared TextViews.
        tiny_sq3_cell2_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell2)
        tiny_sq3_cell3_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell3)
        tiny_sq3_cell4_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell4)
        tiny_sq3_cell5_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell5)
        tiny_sq3_cell6_count.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell6)
        //Si hay fondos marcados pasarlos a default
        sensorCero()
        //Quitar las marcas de destacado si se cambio de cuadrado sin borrar

        for (cells in destacCells) {
            // Hides overlays left from the previous square.
            cells.setVisibility(View.GONE)
        }

        // Uses the night mode that loadTheme set.
        when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_dark)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_dark)
                //Activo
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_active_dark)

                //Texto otro color

                layout_multitab1_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                // White text on the inactive dark headers, dark grey on header G.
                layout_multitab2_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FFFFFFFF"))
                layout_multitab3_number.setTextColor(Color.parseColor("#FF404040"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_dark)
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_dark)
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_dark)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_dark)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_dark)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_dark)
                // lock3_neu_sq3_a_top_left is bound to icneubauerg by position, so in dark mode
                // image g alone gets the light variant and marks square 3.
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_light)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_dark)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_dark)

            }
            else -> {
                //Fondo NEUBAUER
                //Inactivos
                layout_multitab1_number.setBackgroundResource(R.drawable.neubauer_light)
                // Light-mode counterpart, with inactive headers on the light frame.
                layout_multitab2_number.setBackgroundResource(R.drawable.neubauer_light)
                layout_multitab4_number.setBackgroundResource(R.drawable.neubauer_light)
                //Activo
                layout_multitab3_number.setBackgroundResource(R.drawable.neubauer_active_light)

                //Texto otro color

                layout_multitab1_number.setTextColor(Color.parseColor("#FF404040"))
                // Dark grey text on inactive headers, white on header G.
                layout_multitab2_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab4_number.setTextColor(Color.parseColor("#FF404040"))
                layout_multitab3_number.setTextColor(Color.parseColor("#FFFFFFFF"))

                //Neubauers
                lock1_neu_sq1_a_top_left.setImageResource(R.drawable.neu_a_light)
                lock1_neu_sq1_b_bottom_left.setImageResource(R.drawable.neu_b_light)
                lock1_neu_sq1_a_bottom_right.setImageResource(R.drawable.neu_a_light)
                lock2_neu_sq2_a_top_left.setImageResource(R.drawable.neu_c_light)
                lock2_neu_sq2_b_bottom_left.setImageResource(R.drawable.neu_d_light)
                lock2_neu_sq2_a_bottom_right.setImageResource(R.drawable.neu_d_light)
                // In light mode image g takes the dark variant as the square 3 marker.
                lock3_neu_sq3_a_top_left.setImageResource(R.drawable.neu_a_dark)
                lock3_neu_sq3_b_bottom_left.setImageResource(R.drawable.neu_c_light)
                lock3_neu_sq3_a_bottom_right.setImageResource(R.drawable.neu_a_light)
            }
    }

    //Vibrar al activar un cuadrado
    if (appvibration == 1)
    {
        // Runs after the night-mode branch, whichever mode applied.
        vibrateOnTinyClick(this as Context)
    }

}


    /**
     * Functions that take the activity as an argument and forward to the show method for one
     * square. bindCellViews itself lives here and reaches the activity's private state through
     * that parameter.
     */
    companion object {
        // Entry points of ModeCount8ClickListener5/8/9/10: the headers of squares 1 to 4.
        fun handleClick5(
            activity: ModeCount8Activity, c1: TextView, c2: TextView, c3: TextView, c4: TextView, c5: TextView, c6: TextView,
            hA: TextView, hC: TextView, hG: TextView, hI: TextView, i1: ImageView, i2: ImageView, i3: ImageView, i4: ImageView,
            i5: ImageView, i6: ImageView, i7: ImageView, i8: ImageView, i9: ImageView, v: View
        ) = activity.showSquare1(activity, c1, c2, c3, c4, c5, c6, hA, hC, hG, hI, i1, i2, i3, i4, i5, i6, i7, i8, i9, v)
        /**
         * Forwards to showSquare2, the header C handler.
         */
        fun handleClick8(
            activity: ModeCount8Activity, c1: TextView, c2: TextView, c3: TextView, c4: TextView, c5: TextView, c6: TextView,
            hA: TextView, hC: TextView, hG: TextView, hI: TextView, i1: ImageView, i2: ImageView, i3: ImageView, i4: ImageView,
            i5: ImageView, i6: ImageView, i7: ImageView, i8: ImageView, i9: ImageView, v: View
        ) = activity.showSquare2(activity, c1, c2, c3, c4, c5, c6, hA, hC, hG, hI, i1, i2, i3, i4, i5, i6, i7, i8, i9, v)
        /**
         * Forwards to showSquare3, the header G handler.
         */
        fun handleClick9(
            activity: ModeCount8Activity, c1: TextView, c2: TextView, c3: TextView, c4: TextView, c5: TextView, c6: TextView,
            hA: TextView, hC: TextView, hG: TextView, hI: TextView, i1: ImageView, i2: ImageView, i3: ImageView, i4: ImageView,
            i5: ImageView, i6: ImageView, i7: ImageView, i8: ImageView, i9: ImageView, v: View
        ) = activity.showSquare3(activity, c1, c2, c3, c4, c5, c6, hA, hC, hG, hI, i1, i2, i3, i4, i5, i6, i7, i8, i9, v)
        /**
         * Forwards to bindCellViews, the square 4 handler.
         */
        fun handleClick10(
            activity: ModeCount8Activity, c1: TextView, c2: TextView, c3: TextView, c4: TextView, c5: TextView, c6: TextView,
            hA: TextView, hC: TextView, hG: TextView, hI: TextView, i1: ImageView, i2: ImageView, i3: ImageView, i4: ImageView,
            i5: ImageView, i6: ImageView, i7: ImageView, i8: ImageView, i9: ImageView, v: View
        ) = bindCellViews(activity, c1, c2, c3, c4, c5, c6, hA, hC, hG, hI, i1, i2, i3, i4, i5, i6, i7, i8, i9, v)
        /**
         * Square 4 handler, the counterpart of showSquare1 to showSquare3. It works through the
         * activity argument because a companion member has no instance of its own. Its parameter
         * names differ from the others, but the positional order is the same, so cell7 to cell9
         * and activeCell receive headers A, C, G and I.
         */
        @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
        private fun bindCellViews(
            activity: ModeCount8Activity,
            cell1: TextView, cell2: TextView, cell3: TextView,
            cell4: TextView, cell5: TextView, cell6: TextView,
            cell7: TextView, cell8: TextView, cell9: TextView, activeCell: TextView,
            image1: ImageView, image2: ImageView, image3: ImageView,
            image4: ImageView, image5: ImageView, image6: ImageView,
            image7: ImageView, image8: ImageView, image9: ImageView,
            cl_square8x_cell5: View
        ) {
            // Set on the activity first, so the next tap adds into varelem_sq4_*.
            activity.sensor_square = 4

            // cell1 to cell6 receive the six count TextViews, so these lines show square 4's
            // counts.
            cell1.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell1)
            cell2.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell2)
            cell3.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell3)
            cell4.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell4)
            cell5.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell5)
            cell6.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_cell6)

            // Disarms the erase button on the activity, as the other show methods do.
            activity.sensorCero()

            //Only available in square 1
            for (square in activity.destacCells) {
                // Clears overlays from the previous square.
                square.visibility = View.GONE
            }

            // Same test as the when blocks in the other show methods: only MODE_NIGHT_YES counts
            // as dark.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                // cell7 to cell9 are headers A, C and G here, so they get the inactive dark frame.
                cell7.setBackgroundResource(R.drawable.neubauer_dark)
                cell8.setBackgroundResource(R.drawable.neubauer_dark)
                cell9.setBackgroundResource(R.drawable.neubauer_dark)
                // activeCell is header I, which gets the active frame and dark grey text.
                activeCell.setBackgroundResource(R.drawable.neubauer_active_dark)
                cell7.setTextColor(Color.parseColor("#FFFFFFFF"))
                cell8.setTextColor(Color.parseColor("#FFFFFFFF"))
                cell9.setTextColor(Color.parseColor("#FFFFFFFF"))
                activeCell.setTextColor(Color.parseColor("#FF404040"))

                // Images a to h get dark variants; only image9 differs.
                image1.setImageResource(R.drawable.neu_a_dark)
                image2.setImageResource(R.drawable.neu_c_dark)
                image3.setImageResource(R.drawable.neu_a_dark)
                image4.setImageResource(R.drawable.neu_d_dark)
                image5.setImageResource(R.drawable.neu_b_dark)
                image6.setImageResource(R.drawable.neu_d_dark)
                image7.setImageResource(R.drawable.neu_a_dark)
                image8.setImageResource(R.drawable.neu_c_dark)
                // image9 receives icneubauer_i, lit as the square 4 marker in dark mode.
                image9.setImageResource(R.drawable.neu_a_light)

            } else {
                // Light-mode counterpart: inactive headers get the light frame.
                cell7.setBackgroundResource(R.drawable.neubauer_light)
                cell8.setBackgroundResource(R.drawable.neubauer_light)
                cell9.setBackgroundResource(R.drawable.neubauer_light)
                activeCell.setBackgroundResource(R.drawable.neubauer_active_light)
                cell7.setTextColor(Color.parseColor("#FF404040"))
                cell8.setTextColor(Color.parseColor("#FF404040"))
                cell9.setTextColor(Color.parseColor("#FF404040"))
                activeCell.setTextColor(Color.parseColor("#FFFFFFFF"))

                image1.setImageResource(R.drawable.neu_a_light)
                image2.setImageResource(R.drawable.neu_c_light)
                image3.setImageResource(R.drawable.neu_a_light)
                image4.setImageResource(R.drawable.neu_d_light)
                image5.setImageResource(R.drawable.neu_b_light)
                image6.setImageResource(R.drawable.neu_d_light)
                image7.setImageResource(R.drawable.neu_a_light)
                image8.setImageResource(R.drawable.neu_c_light)
                // In light mode image i takes the dark variant as the marker.
                image9.setImageResource(R.drawable.neu_a_dark)
            }

            // Uses the activity's own vibration flag and helper for the 20 ms buzz.
            if (activity.appvibration == 1) {
                activity.vibrateOnTinyClick(activity)
            }
        }
    }

    /**
     * Starts the ads SDK and loads one banner, at most once per activity instance.
     */
    private fun initMobileAds() {
        // getAndSet returns the old value, so only the first call sees false and goes on; every
        // later call returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        } else {
            // The completion listener is empty, and the banner request below is issued without
            // waiting for initialisation to finish.
            MobileAds.initialize(this@ModeCount8Activity) {}
            // The only assignment of mAdView, which onDestroy depends on.
            mAdView = findViewById(R.id.adView8)
            val adRequest: AdRequest = AdRequest.Builder().build()
            // Loads a banner with a default request that carries no extra targeting.
            mAdView.loadAd(adRequest)
        }
    }

    /**
     * Copies every stored setting and count from InitPrefs.prefs into the fields. All values are
     * read into locals first and assigned together at the end. The locals share the field names,
     * so the this. prefix in the second half is what writes the fields.
     */
    private fun startApp() {

        /* Options */
        val apptheme = InitPrefs.prefs.obtenerTema()
        val accentcolor = InitPrefs.prefs.obtenerAccentColor()
        val bgtheme = InitPrefs.prefs.obtenerBgTheme()
        val appsound = InitPrefs.prefs.obtenerSound()
        val appvibration = InitPrefs.prefs.obtenerVibration()
        val appsug = InitPrefs.prefs.obtenerSugActive()
        val destac_cells = InitPrefs.prefs.obtenerDestacCells()

        // Nine cells per square are read, for four squares in all.
        val varelem_sq1_cell1 = InitPrefs.prefs.obtenerCgSq1Cell1()
        val varelem_sq1_cell2 = InitPrefs.prefs.obtenerCgSq1Cell2()
        val varelem_sq1_cell3 = InitPrefs.prefs.obtenerCgSq1Cell3()
        val varelem_sq1_cell4 = InitPrefs.prefs.obtenerCgSq1Cell4()
        val varelem_sq1_cell5 = InitPrefs.prefs.obtenerCgSq1Cell5()
        val varelem_sq1_cell6 = InitPrefs.prefs.obtenerCgSq1Cell6()
        val varelem_sq1_cell7 = InitPrefs.prefs.obtenerCgSq1Cell7()
        val varelem_sq1_cell8 = InitPrefs.prefs.obtenerCgSq1Cell8()
        val varelem_sq1_cell9 = InitPrefs.prefs.obtenerCgSq1Cell9()

        val varelem_sq2_cell1 = InitPrefs.prefs.obtenerCgSq2Cell1()
        val varelem_sq2_cell2 = InitPrefs.prefs.obtenerCgSq2Cell2()
        val varelem_sq2_cell3 = InitPrefs.prefs.obtenerCgSq2Cell3()
        val varelem_sq2_cell4 = InitPrefs.prefs.obtenerCgSq2Cell4()
        val varelem_sq2_cell5 = InitPrefs.prefs.obtenerCgSq2Cell5()
        val varelem_sq2_cell6 = InitPrefs.prefs.obtenerCgSq2Cell6()
        val varelem_sq2_cell7 = InitPrefs.prefs.obtenerCgSq2Cell7()
        val varelem_sq2_cell8 = InitPrefs.prefs.obtenerCgSq2Cell8()
        val varelem_sq2_cell9 = InitPrefs.prefs.obtenerCgSq2Cell9()

        val varelem_sq3_cell1 = InitPrefs.prefs.obtenerCgSq3Cell1()
        val varelem_sq3_cell2 = InitPrefs.prefs.obtenerCgSq3Cell2()
        val varelem_sq3_cell3 = InitPrefs.prefs.obtenerCgSq3Cell3()
        val varelem_sq3_cell4 = InitPrefs.prefs.obtenerCgSq3Cell4()
        val varelem_sq3_cell5 = InitPrefs.prefs.obtenerCgSq3Cell5()
        val varelem_sq3_cell6 = InitPrefs.prefs.obtenerCgSq3Cell6()
        val varelem_sq3_cell7 = InitPrefs.prefs.obtenerCgSq3Cell7()
        val varelem_sq3_cell8 = InitPrefs.prefs.obtenerCgSq3Cell8()
        val varelem_sq3_cell9 = InitPrefs.prefs.obtenerCgSq3Cell9()

        val varelem_sq4_cell1 = InitPrefs.prefs.obtenerCgSq4Cell1()
        val varelem_sq4_cell2 = InitPrefs.prefs.obtenerCgSq4Cell2()
        val varelem_sq4_cell3 = InitPrefs.prefs.obtenerCgSq4Cell3()
        val varelem_sq4_cell4 = InitPrefs.prefs.obtenerCgSq4Cell4()
        val varelem_sq4_cell5 = InitPrefs.prefs.obtenerCgSq4Cell5()
        val varelem_sq4_cell6 = InitPrefs.prefs.obtenerCgSq4Cell6()
        val varelem_sq4_cell7 = InitPrefs.prefs.obtenerCgSq4Cell7()
        val varelem_sq4_cell8 = InitPrefs.prefs.obtenerCgSq4Cell8()
        val varelem_sq4_cell9 = InitPrefs.prefs.obtenerCgSq4Cell9()

        // Lock state for this screen, which loadStateBtnLock later turns into sensor_lock.
        val state_btnlock = InitPrefs.prefs.obtenerStateLockModec8()

        // Without this., each of these assignments would target the local of the same name
        // declared above.
        this.apptheme = apptheme
        this.accentcolor = accentcolor
        this.bgtheme = bgtheme
        this.appsound = appsound
        this.appvibration = appvibration
        this.appsug = appsug
        this.destac_cells = destac_cells

        this.varelem_sq1_cell1 = varelem_sq1_cell1
        this.varelem_sq1_cell2 = varelem_sq1_cell2
        this.varelem_sq1_cell3 = varelem_sq1_cell3
        this.varelem_sq1_cell4 = varelem_sq1_cell4
        this.varelem_sq1_cell5 = varelem_sq1_cell5
        this.varelem_sq1_cell6 = varelem_sq1_cell6
        this.varelem_sq1_cell7 = varelem_sq1_cell7
        this.varelem_sq1_cell8 = varelem_sq1_cell8
        this.varelem_sq1_cell9 = varelem_sq1_cell9

        this.varelem_sq2_cell1 = varelem_sq2_cell1
        this.varelem_sq2_cell2 = varelem_sq2_cell2
        this.varelem_sq2_cell3 = varelem_sq2_cell3
        this.varelem_sq2_cell4 = varelem_sq2_cell4
        this.varelem_sq2_cell5 = varelem_sq2_cell5
        this.varelem_sq2_cell6 = varelem_sq2_cell6
        this.varelem_sq2_cell7 = varelem_sq2_cell7
        this.varelem_sq2_cell8 = varelem_sq2_cell8
        this.varelem_sq2_cell9 = varelem_sq2_cell9

        this.varelem_sq3_cell1 = varelem_sq3_cell1
        this.varelem_sq3_cell2 = varelem_sq3_cell2
        this.varelem_sq3_cell3 = varelem_sq3_cell3
        this.varelem_sq3_cell4 = varelem_sq3_cell4
        this.varelem_sq3_cell5 = varelem_sq3_cell5
        this.varelem_sq3_cell6 = varelem_sq3_cell6
        this.varelem_sq3_cell7 = varelem_sq3_cell7
        this.varelem_sq3_cell8 = varelem_sq3_cell8
        this.varelem_sq3_cell9 = varelem_sq3_cell9

        this.varelem_sq4_cell1 = varelem_sq4_cell1
        this.varelem_sq4_cell2 = varelem_sq4_cell2
        this.varelem_sq4_cell3 = varelem_sq4_cell3
        this.varelem_sq4_cell4 = varelem_sq4_cell4
        this.varelem_sq4_cell5 = varelem_sq4_cell5
        this.varelem_sq4_cell6 = varelem_sq4_cell6
        this.varelem_sq4_cell7 = varelem_sq4_cell7
        this.varelem_sq4_cell8 = varelem_sq4_cell8
        this.varelem_sq4_cell9 = varelem_sq4_cell9

        // The last field set; loadTheme and the others rely on the assignments above being
        // complete.
        this.state_btnlock = state_btnlock
    }

    /**
     * Maps apptheme to a night mode. setDefaultNightMode is application-wide in AppCompat, so this
     * also sets the mode for other AppCompat activities in the app.
     */
    private fun loadTheme() {
        // Only 0 means light; every other stored value falls to dark.
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            // Applies the chosen mode to this activity now, before its layout inflates.
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    /**
     * The action bar follows the accent only when bgtheme is 1. There, 0 to 8 map to the nine
     * Actionbar styles and anything else to purple; otherwise the base CellCounter style is used.
     */
    private fun setActionBarColor() {
        // Same bgtheme test that setColorTheme uses for the header and backgrounds, so bar and
        // header change together.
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
            // Neutral style whenever the accent background is off, whatever accentcolor holds.
            setTheme(R.style.CellCounter)
        }
    }

    /**
     * Translates accentcolor into a themeResources key. The names here must match that map's keys,
     * or setColorTheme returns without colouring anything.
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
     * Paints the header, backgrounds, total header, six buttons and six overlays from
     * themeResources. Example: accentcolor 2 in dark mode gives themeName green and suffix dark,
     * so the buttons use btselector_green_dark and the overlays destac_green_dark.
     */
    private fun setColorTheme(themeName: String) {
        val counthead_modec8 = findViewById<TextView>(R.id.counthead_modec8)
        val headerLayout = findViewById<View>(R.id.headermodec8)
        val mainSpace = findViewById<ConstraintLayout>(R.id.ModeCount8_MainSpace)
        val mainContent = findViewById<ScrollView>(R.id.ModeCount8_MainContent)

        // Reads the mode that loadTheme set, so the suffix matches what the layout was inflated
        // with.
        val isDark = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val suffix = if (isDark) "dark" else "light"

        // An unknown theme name, or any missing key below, stops the method before a single view
        // changes. The screen is therefore painted fully or not at all.
        val theme = themeResources[themeName] ?: return

        val headerResource = theme["header_$suffix"] ?: return
        val backgroundResource = theme["background_$suffix"] ?: return
        val countheadResource = theme["counthead_$suffix"] ?: return
        val squaresResource = theme["button_$suffix"] ?: return
        val cellsResource = theme["destac_$suffix"] ?: return

        // The accent header and background apply only when bgtheme is 1. Otherwise header_dark or
        // header_light sits over darkbg or white, chosen by mode.
        if (bgtheme == 1) {
            headerLayout.setBackgroundResource(headerResource)
            mainSpace.setBackgroundResource(backgroundResource)
            mainContent.setBackgroundResource(backgroundResource)
        } else {
            // Neutral header by mode, independent of the accent.
            val headerId = if (isDark) R.drawable.header_dark else R.drawable.header_light
            val bgColor = if (isDark) R.color.darkbg else R.color.white

            headerLayout.setBackgroundResource(headerId)
            mainSpace.setBackgroundResource(bgColor)
            mainContent.setBackgroundResource(bgColor)
        }

        // The total header, counter buttons and overlays follow the accent regardless of bgtheme.
        counthead_modec8.setBackgroundResource(countheadResource)

        // First access to the lazy btCells, and destacCells on the next line, happens here during
        // onCreate.
        btCells.forEach { it.setBackgroundResource(squaresResource) }
        destacCells.forEach { it.setBackgroundResource(cellsResource) }
    }

    /**
     * Shows the active square's cells 1 to 6 in the six TextViews and refreshes the header sums
     * and total. Its only caller is onCreate, where sensor_square is still 1, so the square 1
     * branch runs there.
     */
    private fun loadNumCells() {

        // TextViews showing the counts of cells 58 to 63
        val numin58 = findViewById<TextView>(R.id.numin58)
        val numin59 = findViewById<TextView>(R.id.numin59)
        val numin60 = findViewById<TextView>(R.id.numin60)
        val numin61 = findViewById<TextView>(R.id.numin61)
        val numin62 = findViewById<TextView>(R.id.numin62)
        val numin63 = findViewById<TextView>(R.id.numin63)

        // Values outside 1 to 4 show square 1, in line with the count handlers.
        when (sensor_square) {

            1 -> { // show square 1

                numin58.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell1)
                numin59.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell2)
                numin60.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell3)
                numin61.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell4)
                numin62.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell5)
                numin63.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell6)
                // changeTotal reads the fields, not the TextViews, so the sums come out the same
                // whichever branch ran.
                changeTotal()

            }

            2 -> { // show square 2

                numin58.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell1)
                numin59.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell2)
                numin60.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell3)
                numin61.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell4)
                numin62.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell5)
                numin63.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell6)
                changeTotal()


            }

            3 -> { // show square 3

                numin58.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell1)
                numin59.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell2)
                numin60.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell3)
                numin61.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell4)
                numin62.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell5)
                numin63.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell6)
                changeTotal()


            }

            4 -> { // show square 4

                numin58.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell1)
                numin59.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell2)
                numin60.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell3)
                numin61.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell4)
                numin62.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell5)
                numin63.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell6)
                changeTotal()


            }

            else -> { // default: show square 1

                // Fallback branch, identical to square 1.
                numin58.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell1)
                numin59.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell2)
                numin60.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell3)
                numin61.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell4)
                numin62.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell5)
                numin63.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell6)
                changeTotal()


            }

        } // end when

    }


    /**
     * Adds one to cell 1 of the active square, disarms erase, then gives feedback. The nested
     * checks reduce to two rules: play add1 when appsound is 1, and vibrate 80 ms when
     * appvibration is 1. With appsound 0 and appvibration 1 only the buzz happens; with both 0,
     * nothing.
     */
    private fun evalPressBt58() {

        // Each branch calls the add method for its square; values outside 1 to 4 add into square
        // 1.
        when (sensor_square) {

            1 -> { // add only square 1
                add58sq1()
                // Any count press cancels an armed erase, so the next erase tap arms again instead
                // of wiping.
                sensorCero()

                // Sound, when on, plays before the vibration call.
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")

                    }
                } else if (appvibration == 1) {
                    // Vibration alone when sound is off.
                    vibrateOnLongClick(this)
                }
            }

            2 -> { // add only square 2
                add58sq2()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            3 -> { // add only square 3
                add58sq3()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            4 -> { // add only square 4
                add58sq4()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            else -> { // add into square 1
                // Fallback into square 1.
                add58sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }
        } // end when

    }

    /**
     * Same flow as evalPressBt58 for cell 2, using sample add2 and the same sound and vibration
     * rules. It is reached from the second button and from keys 8, R and numpad 8.
     */
    private fun evalPressBt59() {

        when (sensor_square) {

            1 -> { // add only square 1
                add59sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            2 -> { // add only square 2
                add59sq2()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            3 -> { // add only square 3
                add59sq3()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            4 -> { // add only square 4
                add59sq4()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }


            else -> { // add into square 1
                // Fallback into square 1.
                add59sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

        } // end when
    }

    /**
     * Cell 3 counterpart, with sample add3. It is reached from the third button and from keys 9, T
     * and numpad 9.
     */
    private fun evalPressBt60() {

        when (sensor_square) {

            1 -> { // add only square 1
                add60sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            2 -> { // add only square 2
                add60sq2()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            3 -> { // add only square 3
                add60sq3()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            4 -> { // add only square 4
                add60sq4()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            else -> { // add into square 1
                // Fallback into square 1.
                add60sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

        } // end when



    }

    /**
     * Cell 4 counterpart, with sample add4. It is reached from the fourth button and from keys 4,
     * D and numpad 4.
     */
    private fun evalPressBt61() {

        when (sensor_square) {

            1 -> { // add only square 1
                add61sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            2 -> { // add only square 2
                add61sq2()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            3 -> { // add only square 3
                add61sq3()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            4 -> { // add only square 4
                add61sq4()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            else -> { // add into square 1
                // Fallback into square 1.
                add61sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

        } // end when



    }



    // Adds to the fifth cell of the square picked by the sensor; unknown squares fall back to square 1.
    private fun evalPressBt62() {
        // Uses sample add5 in every branch. The sensorCero call after each add disarms erase, as
        // in the other handlers. It is reached from the fifth button and from keys 5, F and numpad
        // 5.
        when(sensor_square)
        {
            1 -> {
                add62sq1()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add5")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            2 -> {
                add62sq2()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add5")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            3 -> {
                add62sq3()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add5")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            4 -> {
                add62sq4()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add5")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            else -> {
                // Fallback into square 1.
                add62sq1()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add5")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add5")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
        }
    }

    // Adds to the sixth cell of the square picked by the sensor; unknown squares fall back to square 1.
    private fun evalPressBt63() {
        // Uses sample add6 in every branch. It is reached from the sixth button and from keys 6, G
        // and numpad 6.
        when(sensor_square)
        {
            1 -> {
                add63sq1()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add6")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            2 -> {
                add63sq2()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add6")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            3 -> {
                add63sq3()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add6")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            4 -> {
                add63sq4()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add6")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
            else -> {
                // Fallback into square 1.
                add63sq1()
                sensorCero()
                if (appsound == 1)
                {
                    if (appvibration == 1)
                    {
                        playSound("add6")
                        vibrateOnLongClick(this)
                    }
                    else
                    {
                        playSound("add6")
                    }
                }
                else
                {
                    if (appvibration == 1)
                    {
                        vibrateOnLongClick(this)
                    }
                }
            }
        }
    }

    /**
     * Adds one to square 1 cell 1 by reading the number back from numin58, so that TextView must
     * already show square 1's count. Example: numin58 shows 7, so varcel becomes 8, the TextView
     * shows 8, varelem_sq1_cell1 becomes 8, header A and the total rise by one, overlay 0 shows
     * and 8 is saved.
     */
    private fun add58sq1() {
        val numin58 = findViewById<TextView>(R.id.numin58)
        // Parses the displayed text, which loadNumCells or an earlier tap wrote with %d.
        var varcel = numin58.text.toString().toInt()
        // No upper bound is applied to a count.
        varcel += 1
        numin58.text = String.format(Locale.getDefault(), "%d", varcel)
        // The field must be updated before changeTotal, which sums fields only.
        varelem_sq1_cell1 = varcel
        // Refreshes header A and the grand total.
        changeTotal()
        // Marks cell 1 as the last one touched, subject to destac_cells.
        highlightCell(0)
        // Saved on every tap, so startApp restores this value on the next launch.
        prefs.saveCgSq1Cell1(varcel)
    }

    /**
     * Cell 2 of square 1, using numin59 and overlay 1. Same read, increment, store, sum and save
     * steps as add58sq1.
     */
    private fun add59sq1() {
        val numin59 = findViewById<TextView>(R.id.numin59)
        var varcel = numin59.text.toString().toInt()
        varcel += 1
        numin59.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq1_cell2 = varcel
        changeTotal()
        highlightCell(1)
        prefs.saveCgSq1Cell2(varcel)
    }

    /**
     * Cell 3 of square 1, using numin60 and overlay 2.
     */
    private fun add60sq1() {
        val numin60 = findViewById<TextView>(R.id.numin60)
        var varcel = numin60.text.toString().toInt()
        varcel += 1
        numin60.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq1_cell3 = varcel
        changeTotal()
        highlightCell(2)
        prefs.saveCgSq1Cell3(varcel)
    }

    /**
     * Cell 4 of square 1, using numin61 and overlay 3.
     */
    private fun add61sq1() {
        val numin61 = findViewById<TextView>(R.id.numin61)
        var varcel = numin61.text.toString().toInt()
        varcel += 1
        numin61.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq1_cell4 = varcel
        changeTotal()
        highlightCell(3)
        prefs.saveCgSq1Cell4(varcel)
    }

    /**
     * Cell 5 of square 1, using numin62 and overlay 4.
     */
    private fun add62sq1() {
        val numin62 = findViewById<TextView>(R.id.numin62)
        var varcel = numin62.text.toString().toInt()
        varcel += 1
        numin62.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq1_cell5 = varcel
        changeTotal()
        highlightCell(4)
        prefs.saveCgSq1Cell5(varcel)
    }

    /**
     * Cell 6 of square 1, using numin63 and overlay 5.
     */
    private fun add63sq1() {
        val numin63 = findViewById<TextView>(R.id.numin63)
        var varcel = numin63.text.toString().toInt()
        varcel += 1
        numin63.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq1_cell6 = varcel
        changeTotal()
        highlightCell(5)
        prefs.saveCgSq1Cell6(varcel)
    }

    /**
     * Square 2 versions write varelem_sq2_* and the Sq2 prefs entries, so header C moves. The
     * TextView and overlay index are the same as for square 1. Example: numin58 showing 0 becomes
     * 1, and header C rises by one.
     */
    private fun add58sq2() {
        val numin58 = findViewById<TextView>(R.id.numin58)
        var varcel = numin58.text.toString().toInt()
        varcel += 1
        numin58.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell1 = varcel
        changeTotal()
        highlightCell(0)
        prefs.saveCgSq2Cell1(varcel)
    }

    /**
     * Cell 2 of square 2, using numin59 and overlay 1.
     */
    private fun add59sq2() {
        val numin59 = findViewById<TextView>(R.id.numin59)
        var varcel = numin59.text.toString().toInt()
        varcel += 1
        numin59.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell2 = varcel
        changeTotal()
        highlightCell(1)
        prefs.saveCgSq2Cell2(varcel)
    }

    /**
     * Cell 3 of square 2, using numin60 and overlay 2.
     */
    private fun add60sq2() {
        val numin60 = findViewById<TextView>(R.id.numin60)
        var varcel = numin60.text.toString().toInt()
        varcel += 1
        numin60.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell3 = varcel
        changeTotal()
        highlightCell(2)
        prefs.saveCgSq2Cell3(varcel)
    }

    /**
     * Cell 4 of square 2, using numin61 and overlay 3.
     */
    private fun add61sq2() {
        val numin61 = findViewById<TextView>(R.id.numin61)
        var varcel = numin61.text.toString().toInt()
        varcel += 1
        numin61.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell4 = varcel
        changeTotal()
        highlightCell(3)
        prefs.saveCgSq2Cell4(varcel)
    }

    /**
     * Cell 5 of square 2, using numin62 and overlay 4.
     */
    private fun add62sq2() {
        val numin62 = findViewById<TextView>(R.id.numin62)
        var varcel = numin62.text.toString().toInt()
        varcel += 1
        numin62.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell5 = varcel
        changeTotal()
        highlightCell(4)
        prefs.saveCgSq2Cell5(varcel)
    }

    /**
     * Cell 6 of square 2, using numin63 and overlay 5.
     */
    private fun add63sq2() {
        val numin63 = findViewById<TextView>(R.id.numin63)
        var varcel = numin63.text.toString().toInt()
        varcel += 1
        numin63.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq2_cell6 = varcel
        changeTotal()
        highlightCell(5)
        prefs.saveCgSq2Cell6(varcel)
    }

    /**
     * Square 3 versions write varelem_sq3_* and the Sq3 prefs entries, so header G moves. The
     * TextViews are the shared ones.
     */
    private fun add58sq3() {
        val numin58 = findViewById<TextView>(R.id.numin58)
        var varcel = numin58.text.toString().toInt()
        varcel += 1
        numin58.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell1 = varcel
        changeTotal()
        highlightCell(0)
        prefs.saveCgSq3Cell1(varcel)
    }

    /**
     * Cell 2 of square 3, using numin59 and overlay 1.
     */
    private fun add59sq3() {
        val numin59 = findViewById<TextView>(R.id.numin59)
        var varcel = numin59.text.toString().toInt()
        varcel += 1
        numin59.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell2 = varcel
        changeTotal()
        highlightCell(1)
        prefs.saveCgSq3Cell2(varcel)
    }

    /**
     * Cell 3 of square 3, using numin60 and overlay 2.
     */
    private fun add60sq3() {
        val numin60 = findViewById<TextView>(R.id.numin60)
        var varcel = numin60.text.toString().toInt()
        varcel += 1
        numin60.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell3 = varcel
        changeTotal()
        highlightCell(2)
        prefs.saveCgSq3Cell3(varcel)
    }

    /**
     * Cell 4 of square 3, using numin61 and overlay 3.
     */
    private fun add61sq3() {
        val numin61 = findViewById<TextView>(R.id.numin61)
        var varcel = numin61.text.toString().toInt()
        varcel += 1
        numin61.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell4 = varcel
        changeTotal()
        highlightCell(3)
        prefs.saveCgSq3Cell4(varcel)
    }

    /**
     * Cell 5 of square 3, using numin62 and overlay 4.
     */
    private fun add62sq3() {
        val numin62 = findViewById<TextView>(R.id.numin62)
        var varcel = numin62.text.toString().toInt()
        varcel += 1
        numin62.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell5 = varcel
        changeTotal()
        highlightCell(4)
        prefs.saveCgSq3Cell5(varcel)
    }

    /**
     * Cell 6 of square 3, using numin63 and overlay 5.
     */
    private fun add63sq3() {
        val numin63 = findViewById<TextView>(R.id.numin63)
        var varcel = numin63.text.toString().toInt()
        varcel += 1
        numin63.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq3_cell6 = varcel
        changeTotal()
        highlightCell(5)
        prefs.saveCgSq3Cell6(varcel)
    }

    private fun add58sq4() {
        val numin58 = findViewById<TextView>(R.id.numin58)
        var varcel = numin58.text.toString().toInt()
        varcel += 1
        numin58.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell1 = varcel
        changeTotal()
        highlightCell(0)
        prefs.saveCgSq4Cell1(varcel)
    }

    /**
     * Cell 2 of square 4, using numin59 and overlay 1.
     */
    private fun add59sq4() {
        val numin59 = findViewById<TextView>(R.id.numin59)
        var varcel = numin59.text.toString().toInt()
        varcel += 1
        numin59.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell2 = varcel
        changeTotal()
        highlightCell(1)
        prefs.saveCgSq4Cell2(varcel)
    }

    /**
     * Cell 3 of square 4, using numin60 and overlay 2.
     */
    private fun add60sq4() {
        val numin60 = findViewById<TextView>(R.id.numin60)
        var varcel = numin60.text.toString().toInt()
        varcel += 1
        numin60.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell3 = varcel
        changeTotal()
        highlightCell(2)
        prefs.saveCgSq4Cell3(varcel)
    }

    /**
     * Cell 4 of square 4, using numin61 and overlay 3.
     */
    private fun add61sq4() {
        val numin61 = findViewById<TextView>(R.id.numin61)
        var varcel = numin61.text.toString().toInt()
        varcel += 1
        numin61.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell4 = varcel
        changeTotal()
        highlightCell(3)
        prefs.saveCgSq4Cell4(varcel)
    }

    /**
     * Cell 5 of square 4, using numin62 and overlay 4.
     */
    private fun add62sq4() {
        val numin62 = findViewById<TextView>(R.id.numin62)
        var varcel = numin62.text.toString().toInt()
        varcel += 1
        numin62.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell5 = varcel
        changeTotal()
        highlightCell(4)
        prefs.saveCgSq4Cell5(varcel)
    }

    /**
     * Cell 6 of square 4, using numin63 and overlay 5.
     */
    private fun add63sq4() {
        val numin63 = findViewById<TextView>(R.id.numin63)
        var varcel = numin63.text.toString().toInt()
        varcel += 1
        numin63.text = String.format(Locale.getDefault(), "%d", varcel)
        varelem_sq4_cell6 = varcel
        changeTotal()
        highlightCell(5)
        prefs.saveCgSq4Cell6(varcel)
    }

    /**
     * Takes one from square 1 cell 1 as read from numin58. A count of 0 is left alone, with no
     * sound or vibration. Otherwise the new value is shown, stored, summed, highlighted and saved,
     * then the res sound and a 40 ms buzz follow per settings. Example: 3 becomes 2, and header A
     * drops by one.
     */
    private fun res58sq1() {
        val numin58 = findViewById<TextView>(R.id.numin58)
        var varcel = numin58.text.toString().toInt()
        // The empty branch is the zero floor: nothing is updated, saved or played.
        if (varcel == 0) {
            //It doesn't make sense to subtract to "0".
        } else {
            varcel -= 1
            numin58.text = String.format(Locale.getDefault(), "%d", varcel)
            varelem_sq1_cell1 = varcel
            changeTotal()
            highlightCell(0)
            prefs.saveCgSq1Cell1(varcel)
            if (appsound == 1) {
                playSound("res")
            }
            if (appvibration == 1) {
                vibrateOnShortClick(this)
            }
        }
    }


    /**
     * Same as res58sq1 for cell 2 of square 1, using numin59 and overlay 1; the early return is
     * the zero floor.
     */
    private fun res59sq1() {
        val inputTxtCell2 = findViewById<TextView>(R.id.numin59)
        var inputTxtCelnumCell2 = inputTxtCell2.text.toString().toInt()
        // At 0 the method returns before any update, sound or vibration.
        if (inputTxtCelnumCell2 == 0) {
            return
        }
        inputTxtCelnumCell2--
        inputTxtCell2.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell2)
        varelem_sq1_cell2 = inputTxtCelnumCell2

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(1)
        InitPrefs.prefs.saveCgSq1Cell2(inputTxtCelnumCell2)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Cell 3 of square 1, using numin60 and overlay 2; a count of 0 returns early.
     */
    private fun res60sq1() {
        //Cell 3
        val inputTxtCell3 = findViewById<TextView>(R.id.numin60)
        var inputTxtCelnumCell3 = inputTxtCell3.text.toString().toInt()
        if (inputTxtCelnumCell3 == 0) {
            return
        }
        inputTxtCelnumCell3--
        inputTxtCell3.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell3)
        varelem_sq1_cell3 = inputTxtCelnumCell3

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(2)
        InitPrefs.prefs.saveCgSq1Cell3(inputTxtCelnumCell3)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Cell 4 of square 1, using numin61 and overlay 3; a count of 0 returns early.
     */
    private fun res61sq1() {
        //Cell 4
        val inputTxtCell4 = findViewById<TextView>(R.id.numin61)
        var inputTxtCelnumCell4 = inputTxtCell4.text.toString().toInt()
        if (inputTxtCelnumCell4 == 0) {
            return
        }
        inputTxtCelnumCell4--
        inputTxtCell4.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell4)
        varelem_sq1_cell4 = inputTxtCelnumCell4

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(3)
        InitPrefs.prefs.saveCgSq1Cell4(inputTxtCelnumCell4)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Cell 5 of square 1, using numin62 and overlay 4; a count of 0 returns early.
     */
    private fun res62sq1() {
        //Cell 5
        val inputTxtCell5 = findViewById<TextView>(R.id.numin62)
        var inputTxtCelnumCell5 = inputTxtCell5.text.toString().toInt()
        if (inputTxtCelnumCell5 == 0) {
            return
        }
        inputTxtCelnumCell5--
        inputTxtCell5.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell5)
        varelem_sq1_cell5 = inputTxtCelnumCell5

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(4)
        InitPrefs.prefs.saveCgSq1Cell5(inputTxtCelnumCell5)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Cell 6 of square 1, using numin63 and overlay 5; a count of 0 returns early.
     */
    private fun res63sq1() {
        //Cell 6
        val inputTxtCell6 = findViewById<TextView>(R.id.numin63)
        var inputTxtCelnumCell6 = inputTxtCell6.text.toString().toInt()
        if (inputTxtCelnumCell6 == 0) {
            return
        }
        inputTxtCelnumCell6--
        inputTxtCell6.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell6)
        varelem_sq1_cell6 = inputTxtCelnumCell6

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(5)
        InitPrefs.prefs.saveCgSq1Cell6(inputTxtCelnumCell6)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

//Square 2
    private fun res58sq2() {
        //Cell 1
        val inputTxtCell1 = findViewById<TextView>(R.id.numin58)
        // Square 2 cell 1. Header C and the total drop by one, and the Sq2 prefs entry is saved.
        // Example: numin58 showing 1 becomes 0, and a further long press then does nothing.
        var inputTxtCelnumCell1 = inputTxtCell1.text.toString().toInt()
        if (inputTxtCelnumCell1 == 0) {
            return
        }
        inputTxtCelnumCell1--
        inputTxtCell1.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell1)
        varelem_sq2_cell1 = inputTxtCelnumCell1

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(0)
        InitPrefs.prefs.saveCgSq2Cell1(inputTxtCelnumCell1)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 2 cell 2, using numin59 and overlay 1.
     */
    private fun res59sq2() {
        //Cell 2
        val inputTxtCell2 = findViewById<TextView>(R.id.numin59)
        var inputTxtCelnumCell2 = inputTxtCell2.text.toString().toInt()
        if (inputTxtCelnumCell2 == 0) {
            return
        }
        inputTxtCelnumCell2--
        inputTxtCell2.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell2)
        varelem_sq2_cell2 = inputTxtCelnumCell2

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(1)
        InitPrefs.prefs.saveCgSq2Cell2(inputTxtCelnumCell2)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 2 cell 3, using numin60 and overlay 2.
     */
    private fun res60sq2() {
        //Cell 3
        val inputTxtCell3 = findViewById<TextView>(R.id.numin60)
        var inputTxtCelnumCell3 = inputTxtCell3.text.toString().toInt()
        if (inputTxtCelnumCell3 == 0) {
            return
        }
        inputTxtCelnumCell3--
        inputTxtCell3.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell3)
        varelem_sq2_cell3 = inputTxtCelnumCell3

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(2)
        InitPrefs.prefs.saveCgSq2Cell3(inputTxtCelnumCell3)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 2 cell 4, using numin61 and overlay 3.
     */
    private fun res61sq2() {
        //Cell 4
        val inputTxtCell4 = findViewById<TextView>(R.id.numin61)
        var inputTxtCelnumCell4 = inputTxtCell4.text.toString().toInt()
        if (inputTxtCelnumCell4 == 0) {
            return
        }
        inputTxtCelnumCell4--
        inputTxtCell4.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell4)
        varelem_sq2_cell4 = inputTxtCelnumCell4

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(3)
        InitPrefs.prefs.saveCgSq2Cell4(inputTxtCelnumCell4)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 2 cell 5, using numin62 and overlay 4.
     */
    private fun res62sq2() {
        //Cell 5
        val inputTxtCell5 = findViewById<TextView>(R.id.numin62)
        var inputTxtCelnumCell5 = inputTxtCell5.text.toString().toInt()
        if (inputTxtCelnumCell5 == 0) {
            return
        }
        inputTxtCelnumCell5--
        inputTxtCell5.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell5)
        varelem_sq2_cell5 = inputTxtCelnumCell5

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(4)
        InitPrefs.prefs.saveCgSq2Cell5(inputTxtCelnumCell5)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 2 cell 6, using numin63 and overlay 5.
     */
    private fun res63sq2() {
        //Cell 6
        val inputTxtCell6 = findViewById<TextView>(R.id.numin63)
        var inputTxtCelnumCell6 = inputTxtCell6.text.toString().toInt()
        if (inputTxtCelnumCell6 == 0) {
            return
        }
        inputTxtCelnumCell6--
        inputTxtCell6.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell6)
        varelem_sq2_cell6 = inputTxtCelnumCell6

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(5)
        InitPrefs.prefs.saveCgSq2Cell6(inputTxtCelnumCell6)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    //Square 3
    private fun res58sq3() {
        //Cell 1
        val inputTxtCell1 = findViewById<TextView>(R.id.numin58)
        // Square 3 cell 1. Header G and the total drop by one, and the Sq3 prefs entry is saved.
        var inputTxtCelnumCell1 = inputTxtCell1.text.toString().toInt()
        if (inputTxtCelnumCell1 == 0) {
            return
        }
        inputTxtCelnumCell1--
        inputTxtCell1.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell1)
        varelem_sq3_cell1 = inputTxtCelnumCell1

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(0)
        InitPrefs.prefs.saveCgSq3Cell1(inputTxtCelnumCell1)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 3 cell 2, using numin59 and overlay 1.
     */
    private fun res59sq3() {
        //Cell 2
        val inputTxtCell2 = findViewById<TextView>(R.id.numin59)
        var inputTxtCelnumCell2 = inputTxtCell2.text.toString().toInt()
        if (inputTxtCelnumCell2 == 0) {
            return
        }
        inputTxtCelnumCell2--
        inputTxtCell2.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell2)
        varelem_sq3_cell2 = inputTxtCelnumCell2

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(1)
        InitPrefs.prefs.saveCgSq3Cell2(inputTxtCelnumCell2)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 3 cell 3, using numin60 and overlay 2.
     */
    private fun res60sq3() {
        //Cell 3
        val inputTxtCell3 = findViewById<TextView>(R.id.numin60)
        var inputTxtCelnumCell3 = inputTxtCell3.text.toString().toInt()
        if (inputTxtCelnumCell3 == 0) {
            return
        }
        inputTxtCelnumCell3--
        inputTxtCell3.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell3)
        varelem_sq3_cell3 = inputTxtCelnumCell3

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(2)
        InitPrefs.prefs.saveCgSq3Cell3(inputTxtCelnumCell3)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 3 cell 4, using numin61 and overlay 3.
     */
    private fun res61sq3() {
        //Cell 4
        val inputTxtCell4 = findViewById<TextView>(R.id.numin61)
        var inputTxtCelnumCell4 = inputTxtCell4.text.toString().toInt()
        if (inputTxtCelnumCell4 == 0) {
            return
        }
        inputTxtCelnumCell4--
        inputTxtCell4.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell4)
        varelem_sq3_cell4 = inputTxtCelnumCell4

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(3)
        InitPrefs.prefs.saveCgSq3Cell4(inputTxtCelnumCell4)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 3 cell 5, using numin62 and overlay 4.
     */
    private fun res62sq3() {
        //Cell 5
        val inputTxtCell5 = findViewById<TextView>(R.id.numin62)
        var inputTxtCelnumCell5 = inputTxtCell5.text.toString().toInt()
        if (inputTxtCelnumCell5 == 0) {
            return
        }
        inputTxtCelnumCell5--
        inputTxtCell5.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell5)
        varelem_sq3_cell5 = inputTxtCelnumCell5

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(4)
        InitPrefs.prefs.saveCgSq3Cell5(inputTxtCelnumCell5)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 3 cell 6, using numin63 and overlay 5.
     */
    private fun res63sq3() {
        //Cell 6
        val inputTxtCell6 = findViewById<TextView>(R.id.numin63)
        var inputTxtCelnumCell6 = inputTxtCell6.text.toString().toInt()
        if (inputTxtCelnumCell6 == 0) {
            return
        }
        inputTxtCelnumCell6--
        inputTxtCell6.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell6)
        varelem_sq3_cell6 = inputTxtCelnumCell6

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(5)
        InitPrefs.prefs.saveCgSq3Cell6(inputTxtCelnumCell6)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    //Square 4
    private fun res58sq4() {
        //Cell 1
        val inputTxtCell1 = findViewById<TextView>(R.id.numin58)
        var inputTxtCelnumCell1 = inputTxtCell1.text.toString().toInt()
        if (inputTxtCelnumCell1 == 0) {
            return
        }
        inputTxtCelnumCell1--
        inputTxtCell1.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell1)
        varelem_sq4_cell1 = inputTxtCelnumCell1

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(0)
        InitPrefs.prefs.saveCgSq4Cell1(inputTxtCelnumCell1)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 4 cell 2, using numin59 and overlay 1.
     */
    private fun res59sq4() {
        //Cell 2
        val inputTxtCell2 = findViewById<TextView>(R.id.numin59)
        var inputTxtCelnumCell2 = inputTxtCell2.text.toString().toInt()
        if (inputTxtCelnumCell2 == 0) {
            return
        }
        inputTxtCelnumCell2--
        inputTxtCell2.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell2)
        varelem_sq4_cell2 = inputTxtCelnumCell2

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(1)
        InitPrefs.prefs.saveCgSq4Cell2(inputTxtCelnumCell2)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 4 cell 3, using numin60 and overlay 2.
     */
    private fun res60sq4() {
        //Cell 3
        val inputTxtCell3 = findViewById<TextView>(R.id.numin60)
        var inputTxtCelnumCell3 = inputTxtCell3.text.toString().toInt()
        if (inputTxtCelnumCell3 == 0) {
            return
        }
        inputTxtCelnumCell3--
        inputTxtCell3.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell3)
        varelem_sq4_cell3 = inputTxtCelnumCell3

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(2)
        InitPrefs.prefs.saveCgSq4Cell3(inputTxtCelnumCell3)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 4 cell 4, using numin61 and overlay 3.
     */
    private fun res61sq4() {
        //Cell 4
        val inputTxtCell4 = findViewById<TextView>(R.id.numin61)
        var inputTxtCelnumCell4 = inputTxtCell4.text.toString().toInt()
        if (inputTxtCelnumCell4 == 0) {
            return
        }
        inputTxtCelnumCell4--
        inputTxtCell4.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell4)
        varelem_sq4_cell4 = inputTxtCelnumCell4

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(3)
        InitPrefs.prefs.saveCgSq4Cell4(inputTxtCelnumCell4)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 4 cell 5, using numin62 and overlay 4.
     */
    private fun res62sq4() {
        //Cell 5
        val inputTxtCell5 = findViewById<TextView>(R.id.numin62)
        var inputTxtCelnumCell5 = inputTxtCell5.text.toString().toInt()
        if (inputTxtCelnumCell5 == 0) {
            return
        }
        inputTxtCelnumCell5--
        inputTxtCell5.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell5)
        varelem_sq4_cell5 = inputTxtCelnumCell5

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(4)
        InitPrefs.prefs.saveCgSq4Cell5(inputTxtCelnumCell5)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    /**
     * Square 4 cell 6, using numin63 and overlay 5.
     */
    private fun res63sq4() {
        //Cell 6
        val inputTxtCell6 = findViewById<TextView>(R.id.numin63)
        var inputTxtCelnumCell6 = inputTxtCell6.text.toString().toInt()
        if (inputTxtCelnumCell6 == 0) {
            return
        }
        inputTxtCelnumCell6--
        inputTxtCell6.text = String.format(Locale.getDefault(), "%d", inputTxtCelnumCell6)
        varelem_sq4_cell6 = inputTxtCelnumCell6

        //Change Total
        changeTotal()
        //Change Cell Color
        highlightCell(5)
        InitPrefs.prefs.saveCgSq4Cell6(inputTxtCelnumCell6)
        if (appsound == 1) {
            playSound("res")
        }
        if (appvibration == 1) {
            vibrateOnShortClick(this)
        }
    }

    private fun changeTotal (){
        val totalView = findViewById<TextView>(R.id.counthead_modec8)
        val countA = findViewById<TextView>(R.id.counthead_a_modec8)
        val countC = findViewById<TextView>(R.id.counthead_c_modec8)
        val countG = findViewById<TextView>(R.id.counthead_g_modec8)
        val countI = findViewById<TextView>(R.id.counthead_i_modec8)

        // Only cells 1 to 6 contribute to a square's sum.
        val a = varelem_sq1_cell1+varelem_sq1_cell2+varelem_sq1_cell3+varelem_sq1_cell4+varelem_sq1_cell5+varelem_sq1_cell6

        val b = varelem_sq2_cell1+varelem_sq2_cell2+varelem_sq2_cell3+varelem_sq2_cell4+varelem_sq2_cell5+varelem_sq2_cell6

        val c = varelem_sq3_cell1+varelem_sq3_cell2+varelem_sq3_cell3+varelem_sq3_cell4+varelem_sq3_cell5+varelem_sq3_cell6

        val d = varelem_sq4_cell1+varelem_sq4_cell2+varelem_sq4_cell3+varelem_sq4_cell4+varelem_sq4_cell5+varelem_sq4_cell6

        countA.text = String.format(Locale.getDefault(),"%d",a)
        countC.text = String.format(Locale.getDefault(),"%d",b)
        countG.text = String.format(Locale.getDefault(),"%d",c)
        countI.text = String.format(Locale.getDefault(),"%d",d)

        // The grand total is the plain sum of the four square sums.
        val cells = a+b+c+d
        totalView.text = String.format(Locale.getDefault(),"%d",cells)
    }

    /**
     * Public; called from the total header tap and from the results menu entry.
     */
    fun goToResults(){
        // Disarms erase before leaving, so the screen is not left armed when the user comes back.
        sensorCero()
        // The intent carries no counts; every change has already been saved to prefs as it
        // happened.
        startActivity(Intent(this, ResultsCount8Activity::class.java))
    }

    /**
     * Clears cells 1 to 6 of the active square only, in the fields, prefs and the six TextViews.
     * It then recomputes totals, shows a toast, hides overlays and buzzes 200 ms. The erase
     * listener calls sensorCero afterwards.
     */
    private fun resetCount(){
        val countA = findViewById<TextView>(R.id.counthead_a_modec8)
        val countC = findViewById<TextView>(R.id.counthead_c_modec8)
        val countG = findViewById<TextView>(R.id.counthead_g_modec8)
        val countI = findViewById<TextView>(R.id.counthead_i_modec8)

        val varin58 = findViewById<TextView>(R.id.numin58)
        val varin59 = findViewById<TextView>(R.id.numin59)
        val varin60 = findViewById<TextView>(R.id.numin60)
        val varin61 = findViewById<TextView>(R.id.numin61)
        val varin62 = findViewById<TextView>(R.id.numin62)
        val varin63 = findViewById<TextView>(R.id.numin63)

        // Out-of-range values clear square 1, matching the fallback in the count handlers.
        when(sensor_square) {
            1 -> {
                // Zeroed immediately, though changeTotal below rewrites it from the now-zero
                // fields anyway.
                countA.text = "0"
                varelem_sq1_cell1 = 0
                varelem_sq1_cell2 = 0
                varelem_sq1_cell3 = 0
                varelem_sq1_cell4 = 0
                varelem_sq1_cell5 = 0
                varelem_sq1_cell6 = 0
                // Saving the zeros makes the wipe survive a restart through startApp.
                InitPrefs.prefs.saveCgSq1Cell1(varelem_sq1_cell1)
                InitPrefs.prefs.saveCgSq1Cell2(varelem_sq1_cell2)
                InitPrefs.prefs.saveCgSq1Cell3(varelem_sq1_cell3)
                InitPrefs.prefs.saveCgSq1Cell4(varelem_sq1_cell4)
                InitPrefs.prefs.saveCgSq1Cell5(varelem_sq1_cell5)
                InitPrefs.prefs.saveCgSq1Cell6(varelem_sq1_cell6)
            }
            2 -> {
                countC.text = "0"
                varelem_sq2_cell1 = 0
                varelem_sq2_cell2 = 0
                varelem_sq2_cell3 = 0
                varelem_sq2_cell4 = 0
                varelem_sq2_cell5 = 0
                varelem_sq2_cell6 = 0
                InitPrefs.prefs.saveCgSq2Cell1(varelem_sq2_cell1)
                InitPrefs.prefs.saveCgSq2Cell2(varelem_sq2_cell2)
                InitPrefs.prefs.saveCgSq2Cell3(varelem_sq2_cell3)
                InitPrefs.prefs.saveCgSq2Cell4(varelem_sq2_cell4)
                InitPrefs.prefs.saveCgSq2Cell5(varelem_sq2_cell5)
                InitPrefs.prefs.saveCgSq2Cell6(varelem_sq2_cell6)
            }
            3 -> {
                countG.text = "0"
                varelem_sq3_cell1 = 0
                varelem_sq3_cell2 = 0
                varelem_sq3_cell3 = 0
                varelem_sq3_cell4 = 0
                varelem_sq3_cell5 = 0
                varelem_sq3_cell6 = 0
                InitPrefs.prefs.saveCgSq3Cell1(varelem_sq3_cell1)
                InitPrefs.prefs.saveCgSq3Cell2(varelem_sq3_cell2)
                InitPrefs.prefs.saveCgSq3Cell3(varelem_sq3_cell3)
                InitPrefs.prefs.saveCgSq3Cell4(varelem_sq3_cell4)
                InitPrefs.prefs.saveCgSq3Cell5(varelem_sq3_cell5)
                InitPrefs.prefs.saveCgSq3Cell6(varelem_sq3_cell6)
            }
            4 -> {
                countI.text = "0"
                varelem_sq4_cell1 = 0
                varelem_sq4_cell2 = 0
                varelem_sq4_cell3 = 0
                varelem_sq4_cell4 = 0
                varelem_sq4_cell5 = 0
                varelem_sq4_cell6 = 0
                InitPrefs.prefs.saveCgSq4Cell1(varelem_sq4_cell1)
                InitPrefs.prefs.saveCgSq4Cell2(varelem_sq4_cell2)
                InitPrefs.prefs.saveCgSq4Cell3(varelem_sq4_cell3)
                InitPrefs.prefs.saveCgSq4Cell4(varelem_sq4_cell4)
                InitPrefs.prefs.saveCgSq4Cell5(varelem_sq4_cell5)
                InitPrefs.prefs.saveCgSq4Cell6(varelem_sq4_cell6)
            }
            else -> {
                // Fallback clears square 1.
                countA.text = "0"
                varelem_sq1_cell1 = 0
                varelem_sq1_cell2 = 0
                varelem_sq1_cell3 = 0
                varelem_sq1_cell4 = 0
                varelem_sq1_cell5 = 0
                varelem_sq1_cell6 = 0
                InitPrefs.prefs.saveCgSq1Cell1(varelem_sq1_cell1)
                InitPrefs.prefs.saveCgSq1Cell2(varelem_sq1_cell2)
                InitPrefs.prefs.saveCgSq1Cell3(varelem_sq1_cell3)
                InitPrefs.prefs.saveCgSq1Cell4(varelem_sq1_cell4)
                InitPrefs.prefs.saveCgSq1Cell5(varelem_sq1_cell5)
                InitPrefs.prefs.saveCgSq1Cell6(varelem_sq1_cell6)
            }
        }

        // The six TextViews always show the active square, which is now all zeros, so they are
        // reset without checking the branch.
        varin58.text = "0"
        varin59.text = "0"
        varin60.text = "0"
        varin61.text = "0"
        varin62.text = "0"
        varin63.text = "0"

        // Brings the total down by the wiped square's sum.
        changeTotal()

        // The single-square toast, distinct from the one in resetAllCount.
        alertErasedSquare()

        for (cell in destacCells) {
            cell.visibility = View.GONE
        }

        // A 200 ms buzz marks the destructive action.
        if(appvibration ==1) vibrateOnBigClick(this)

    }

    /**
     * Same as resetCount, but for all four squares. Its only caller is the restart entry of the
     * options menu, which then calls focusSq1.
     */
    private fun resetAllCount(){
        val countA = findViewById<TextView>(R.id.counthead_a_modec8)
        val countC = findViewById<TextView>(R.id.counthead_c_modec8)
        val countG = findViewById<TextView>(R.id.counthead_g_modec8)
        val countI = findViewById<TextView>(R.id.counthead_i_modec8)

        val varin58 = findViewById<TextView>(R.id.numin58)
        val varin59 = findViewById<TextView>(R.id.numin59)
        val varin60 = findViewById<TextView>(R.id.numin60)
        val varin61 = findViewById<TextView>(R.id.numin61)
        val varin62 = findViewById<TextView>(R.id.numin62)
        val varin63 = findViewById<TextView>(R.id.numin63)

        // Square 1 block; squares 2 to 4 follow the same pattern with their own header.
        countA.text = "0"
        varelem_sq1_cell1 = 0
        varelem_sq1_cell2 = 0
        varelem_sq1_cell3 = 0
        varelem_sq1_cell4 = 0
        varelem_sq1_cell5 = 0
        varelem_sq1_cell6 = 0
        InitPrefs.prefs.saveCgSq1Cell1(varelem_sq1_cell1)
        InitPrefs.prefs.saveCgSq1Cell2(varelem_sq1_cell2)
        InitPrefs.prefs.saveCgSq1Cell3(varelem_sq1_cell3)
        InitPrefs.prefs.saveCgSq1Cell4(varelem_sq1_cell4)
        InitPrefs.prefs.saveCgSq1Cell5(varelem_sq1_cell5)
        InitPrefs.prefs.saveCgSq1Cell6(varelem_sq1_cell6)

        countC.text = "0"
        varelem_sq2_cell1 = 0
        varelem_sq2_cell2 = 0
        varelem_sq2_cell3 = 0
        varelem_sq2_cell4 = 0
        varelem_sq2_cell5 = 0
        varelem_sq2_cell6 = 0
        InitPrefs.prefs.saveCgSq2Cell1(varelem_sq2_cell1)
        InitPrefs.prefs.saveCgSq2Cell2(varelem_sq2_cell2)
        InitPrefs.prefs.saveCgSq2Cell3(varelem_sq2_cell3)
        InitPrefs.prefs.saveCgSq2Cell4(varelem_sq2_cell4)
        InitPrefs.prefs.saveCgSq2Cell5(varelem_sq2_cell5)
        InitPrefs.prefs.saveCgSq2Cell6(varelem_sq2_cell6)

        countG.text = "0"
        varelem_sq3_cell1 = 0
        varelem_sq3_cell2 = 0
        varelem_sq3_cell3 = 0
        varelem_sq3_cell4 = 0
        varelem_sq3_cell5 = 0
        varelem_sq3_cell6 = 0
        InitPrefs.prefs.saveCgSq3Cell1(varelem_sq3_cell1)
        InitPrefs.prefs.saveCgSq3Cell2(varelem_sq3_cell2)
        InitPrefs.prefs.saveCgSq3Cell3(varelem_sq3_cell3)
        InitPrefs.prefs.saveCgSq3Cell4(varelem_sq3_cell4)
        InitPrefs.prefs.saveCgSq3Cell5(varelem_sq3_cell5)
        InitPrefs.prefs.saveCgSq3Cell6(varelem_sq3_cell6)

        countI.text = "0"
        varelem_sq4_cell1 = 0
        varelem_sq4_cell2 = 0
        varelem_sq4_cell3 = 0
        varelem_sq4_cell4 = 0
        varelem_sq4_cell5 = 0
        varelem_sq4_cell6 = 0
        InitPrefs.prefs.saveCgSq4Cell1(varelem_sq4_cell1)
        InitPrefs.prefs.saveCgSq4Cell2(varelem_sq4_cell2)
        InitPrefs.prefs.saveCgSq4Cell3(varelem_sq4_cell3)
        InitPrefs.prefs.saveCgSq4Cell4(varelem_sq4_cell4)
        InitPrefs.prefs.saveCgSq4Cell5(varelem_sq4_cell5)
        InitPrefs.prefs.saveCgSq4Cell6(varelem_sq4_cell6)

        // The shared TextViews read 0 whichever square is active.
        varin58.text = "0"
        varin59.text = "0"
        varin60.text = "0"
        varin61.text = "0"
        varin62.text = "0"
        varin63.text = "0"

        // Every square is zero, so all four headers and the total show 0.
        changeTotal()

        // The whole-count toast.
        alertErasedAll()

        for (cell in destacCells) {
            cell.visibility = View.GONE
        }

        if(appvibration ==1) vibrateOnBigClick(this)
    }

    /**
     * Makes square 1 active and repaints the headers and images for it. Unlike showSquare1, it
     * does not touch the six TextViews, hide overlays or vibrate; after resetAllCount those
     * TextViews already read 0 and the overlays are already hidden.
     */
    private fun focusSq1() {
        val countA = findViewById<TextView>(R.id.counthead_a_modec8)
        val countC = findViewById<TextView>(R.id.counthead_c_modec8)
        val countG = findViewById<TextView>(R.id.counthead_g_modec8)
        val countI = findViewById<TextView>(R.id.counthead_i_modec8)

        val picA = findViewById<ImageView>(R.id.res8_icneubauer_a)
        val picB = findViewById<ImageView>(R.id.res8_icneubauer_b)
        val picC = findViewById<ImageView>(R.id.res8_icneubauer_c)
        val picD = findViewById<ImageView>(R.id.res8_icneubauer_d)
        val picE = findViewById<ImageView>(R.id.res8_icneubauer_e)
        val picF = findViewById<ImageView>(R.id.res8_icneubauer_f)
        val picG = findViewById<ImageView>(R.id.res8_icneubauer_g)
        val picH = findViewById<ImageView>(R.id.res8_icneubauer_h)
        val picI = findViewById<ImageView>(R.id.res8_icneubauer_i)

        sensor_square = 1 //Define que sensor debemos utilizar (1)
        sensorCero() //Resetea sensor.

        val currentNightMode = AppCompatDelegate.getDefaultNightMode()
        // Same colour choices as showSquare1: in dark mode header A takes the active frame and
        // image a the light variant.
        when (currentNightMode) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                countA.setBackgroundResource(R.drawable.neubauer_active_dark)
                countC.setBackgroundResource(R.drawable.neubauer_dark)
                countG.setBackgroundResource(R.drawable.neubauer_dark)
                countI.setBackgroundResource(R.drawable.neubauer_dark)
                countA.setTextColor(Color.parseColor("#FF404040"))
                countC.setTextColor(Color.parseColor("#FFFFFFFF"))
                countG.setTextColor(Color.parseColor("#FFFFFFFF"))
                countI.setTextColor(Color.parseColor("#FFFFFFFF"))

                // Image a is the only one lit in dark mode.
                picA.setImageResource(R.drawable.neu_a_light)
                picB.setImageResource(R.drawable.neu_c_dark)
                picC.setImageResource(R.drawable.neu_a_dark)
                picD.setImageResource(R.drawable.neu_d_dark)
                picE.setImageResource(R.drawable.neu_b_dark)
                picF.setImageResource(R.drawable.neu_d_dark)
                picG.setImageResource(R.drawable.neu_a_dark)
                picH.setImageResource(R.drawable.neu_c_dark)
                picI.setImageResource(R.drawable.neu_a_dark)

            }
            else -> {
                countA.setBackgroundResource(R.drawable.neubauer_active_light)
                countC.setBackgroundResource(R.drawable.neubauer_light)
                countG.setBackgroundResource(R.drawable.neubauer_light)
                countI.setBackgroundResource(R.drawable.neubauer_light)
                countA.setTextColor(Color.parseColor("#FFFFFFFF"))
                countC.setTextColor(Color.parseColor("#FF404040"))
                countG.setTextColor(Color.parseColor("#FF404040"))
                countI.setTextColor(Color.parseColor("#FF404040"))

                picA.setImageResource(R.drawable.neu_a_dark)
                picB.setImageResource(R.drawable.neu_c_light)
                picC.setImageResource(R.drawable.neu_a_light)
                picD.setImageResource(R.drawable.neu_d_light)
                picE.setImageResource(R.drawable.neu_b_light)
                picF.setImageResource(R.drawable.neu_d_light)
                picG.setImageResource(R.drawable.neu_a_light)
                picH.setImageResource(R.drawable.neu_c_light)
                picI.setImageResource(R.drawable.neu_a_light)
            }
        }
    }


    // ─── Toasts ──────────────────────────────────────────────────────────────

    private fun alertErasedSquare() {
        // Shown after one square is wiped.
        Toast.makeText(this, resources.getString(R.string.tx_eraseddatasq), Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown on a tap while locked, on locking, and at start when the saved lock is on.
     */
    private fun alertBtnLocked() {
        Toast.makeText(this, resources.getString(R.string.tx_btnlocked), Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown when a long press unlocks the erase button.
     */
    private fun alertBtnUnlocked() {
        Toast.makeText(this, resources.getString(R.string.tx_btnunlocked), Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown after the menu wipes all squares.
     */
    private fun alertErasedAll() {
        Toast.makeText(this, resources.getString(R.string.tx_eraseddata), Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows one random string from array_sugerencias or hides the tip view, depending on appsug.
     */
    private fun loadAppSug() {
        val appClear: TextView = findViewById(R.id.modec8_txsug)
        val stringArray = resources.getStringArray(R.array.array_sugerencias)
        // nextInt(size) picks an index from 0 to size minus 1. It throws for size 0, so the array
        // needs at least one item. The index is drawn even when the tip stays hidden.
        val numberRandom = Random.nextInt(stringArray.size)
        // Hidden tips also have their text cleared.
        if (appsug == 0) {
            appClear.visibility = View.GONE
            appClear.text = ""
        } else {
            appClear.visibility = View.VISIBLE
            appClear.text = stringArray[numberRandom]
        }
    }

    /**
     * Shows at most one overlay, the one for the cell just changed, and hides the rest.
     */
    private fun highlightCell(index: Int) {
        // Example: index 2 with destac_cells 1 shows the overlay for cell 60 and hides the other
        // five. With destac_cells 0, all six are hidden. An index outside 0 to 5 hides all of
        // them.
        destacCells.forEachIndexed { i, view ->
            view.visibility = if (i == index && destac_cells != 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Turns the saved state_btnlock into sensor_lock and paints the erase button. 0 unlocks and
     * resets the button through sensorCero. Any other value locks it, greys it, shows the lock
     * icon and text, and shows a toast.
     */
    private fun loadStateBtnLock() {
        val button = findViewById<TextView>(R.id.erasedata_modec8)
        val strUnlocked = resources.getString(R.string.itmc_erasedata)
        val strLocked = resources.getString(R.string.tx_locked)
        // Only 0 means unlocked.
        if (state_btnlock == 0) {
            sensor_lock = 0
            // Also clears sensor_modec8, because sensor_lock is already 0.
            sensorCero()
            button.text = strUnlocked
        } else {
            // Locked at start: taps on erase only show a toast until a long press unlocks.
            sensor_lock = 1
            button.setBackgroundResource(R.drawable.btindex_neutro_light)
            button.setTextColor(Color.parseColor("#FF404040"))
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            button.text = strLocked
            alertBtnLocked()
        }
    }

    // ─── BOTÓN ERASE ─────────────────────────────────────────────────────────

    private fun sensorUno() {
        // Handles the first erase tap: it arms the button and paints it in the accent's on style,
        // with white or dark grey text and a delete icon chosen by mode.
        val button: TextView = findViewById(R.id.erasedata_modec8)
        // Reads the night flag from the current resource configuration, whereas the other methods
        // read AppCompatDelegate's default mode.
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Armed: the next unlocked tap wipes the active square, unless a count press or square
        // switch disarms it first.
        sensor_modec8 = 1
        when (nightModeFlags) {
            Configuration.UI_MODE_NIGHT_YES -> {
                button.setTextColor(Color.parseColor("#FFFFFFFF"))
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
                // accentcolor 0 to 8 pick the dark on-style drawables in theme order; anything
                // else uses the value-0 drawable.
                when (accentcolor) {
                    0 -> button.setBackgroundResource(R.drawable.btindexon_dark)
                    1 -> button.setBackgroundResource(R.drawable.btindexon_blue_dark)
                    2 -> button.setBackgroundResource(R.drawable.btindexon_green_dark)
                    3 -> button.setBackgroundResource(R.drawable.btindexon_pink_dark)
                    4 -> button.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                    5 -> button.setBackgroundResource(R.drawable.btindexon_orange_dark)
                    6 -> button.setBackgroundResource(R.drawable.btindexon_red_dark)
                    7 -> button.setBackgroundResource(R.drawable.btindexon_moon_dark)
                    8 -> button.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                    else -> button.setBackgroundResource(R.drawable.btindexon_dark)
                }
            }
            else -> {
                button.setTextColor(Color.parseColor("#FF404040"))
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
                // Light-mode on-style drawables in the same theme order.
                when (accentcolor) {
                    0 -> button.setBackgroundResource(R.drawable.btindexon)
                    1 -> button.setBackgroundResource(R.drawable.btindexon_blue_light)
                    2 -> button.setBackgroundResource(R.drawable.btindexon_green_light)
                    3 -> button.setBackgroundResource(R.drawable.btindexon_pink_light)
                    4 -> button.setBackgroundResource(R.drawable.btindexon_yellow_light)
                    5 -> button.setBackgroundResource(R.drawable.btindexon_orange_light)
                    6 -> button.setBackgroundResource(R.drawable.btindexon_red_light)
                    7 -> button.setBackgroundResource(R.drawable.btindexon_moon_light)
                    8 -> button.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                    else -> button.setBackgroundResource(R.drawable.btindexon)
                }
            }
        }
    }

    /**
     * Toggles the lock. Locking sets both flags to 1, saves the state, and shows the locked look
     * and toast. Unlocking sets both to 0, saves, resets the button through sensorCero (which also
     * disarms it) and shows the unlocked toast.
     */
    @SuppressLint("SetTextI18n")
    private fun verifyBtnLocked() {
        val button = findViewById<TextView>(R.id.erasedata_modec8)
        val strLocked = resources.getString(R.string.tx_locked)
        val strUnlocked = resources.getString(R.string.itmc_erasedata)
        // The current in-memory lock decides the direction of the toggle.
        if (sensor_lock == 0) {
            // Locking leaves sensor_modec8 as it was. While locked the tap handler never reads it,
            // and unlocking clears it through sensorCero.
            sensor_lock = 1
            state_btnlock = 1
            InitPrefs.prefs.saveStateLockModec8(state_btnlock)
            button.setBackgroundResource(R.drawable.btindex_neutro_light)
            button.setTextColor(Color.parseColor("#FF404040"))
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            button.text = strLocked
            alertBtnLocked()
        } else {
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec8(state_btnlock)
            // With sensor_lock already 0, this clears the arming flag and restores the delete
            // icon.
            sensorCero()
            button.text = strUnlocked
            alertBtnUnlocked()
        }
    }

    /**
     * Resets the erase button's look after any action. Unlocked, it disarms and shows the neutral
     * button with the delete icon. Locked, it leaves sensor_modec8 alone and shows the lock icon,
     * so the lock look survives every count press and square switch.
     */
    private fun sensorCero() {
        val button: TextView = findViewById(R.id.erasedata_modec8)
        // Only an unlocked button can be disarmed here.
        if (sensor_lock == 0) {
            sensor_modec8 = 0
            button.setBackgroundResource(R.drawable.btindex_neutro_light)
            button.setTextColor(Color.parseColor("#FF404040"))
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
        } else {
            // Locked look, the same one verifyBtnLocked and loadStateBtnLock apply.
            button.setBackgroundResource(R.drawable.btindex_neutro_light)
            button.setTextColor(Color.parseColor("#FF404040"))
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
        }
    }

    // ─── SONIDO ──────────────────────────────────────────────────────────────

    private fun playSound(celulaTipo: String) {
        // An unknown key yields null, and nothing plays.
        val soundId = soundMap[celulaTipo]
        soundId?.let {
            // Full volume on both channels, priority 0, no looping and normal playback rate.
            soundPool.play(it, 1f, 1f, 0, 0, 1f)
        }
    }

    // ─── CICLO DE VIDA ───────────────────────────────────────────────────────

    override fun onResume() {
        // Screen flag handling only; counts are not reloaded here.
        super.onResume()
        // Restores the keep-awake flag cleared in onPause.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        // Lets the screen sleep while this activity is not in front.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        // Destroys the banner only if initMobileAds ran and assigned it.
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
        // Frees the loaded samples. soundPool is set during onCreate, so it is available here.
        soundPool.release()
    }

    // ─── VIBRACIÓN ───────────────────────────────────────────────────────────

    fun vibrateOnLongClick(context: Context) {
        // An 80 ms pulse after each add. Android 12 (API 31) and later use VibratorManager's
        // default vibrator. Android 8.0 to 11 use the Vibrator service with a VibrationEffect, and
        // older versions use the millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The cast assumes the system returns a VibratorManager for this service on API 31 and
            // above.
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val effect = VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists from API 26, so only older devices take the plain duration
            // call below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                // Plain duration call, in milliseconds.
                @Suppress("DEPRECATION")
                vibrator.vibrate(80)
            }
        }
    }

    /**
     * A 40 ms pulse after each subtract that changes a count, using the same three-way version
     * split.
     */
    fun vibrateOnShortClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val effect = VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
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
     * A 20 ms pulse for header taps, the total header and the lock toggle, using the same version
     * split.
     */
    fun vibrateOnTinyClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val effect = VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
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
     * A 200 ms pulse after wiping one square or all of them, using the same version split.
     */
    fun vibrateOnBigClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val effect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(200)
            }
        }
    }

    // ─── MENÚ OPCIONES ───────────────────────────────────────────────────────

    fun openOptionsModec(view: View) {
        // Public with a View parameter; shows the options popup anchored to that view.
        val popupmenu = PopupMenu(this, view)
        popupmenu.menuInflater.inflate(R.menu.optionsmodec, popupmenu.menu)
        // The listener is attached after show, which still catches every selection, since a choice
        // needs a later user tap.
        popupmenu.show()
        popupmenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itmc1_results -> goToResults()
                // Wipes every square, then focusSq1 makes square 1 active and lit, so later taps
                // count into square 1.
                R.id.itmc1_restartcount -> {
                    resetAllCount()
                    focusSq1()
                }
                R.id.itmc1_help -> {
                    val intent = Intent(this, HelpActivity::class.java)
                    // A Class object is Serializable, so putExtra stores this activity's class
                    // under source_activity.
                    intent.putExtra("source_activity", this.javaClass)
                    startActivity(intent)
                }
                // Settings opens with the same source_activity extra as help.
                R.id.itmc1_setts -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    intent.putExtra("source_activity", this.javaClass)
                    startActivity(intent)
                }
            }
            // Every item reports the click as handled, including ids not matched above.
            true
        }
    }

    /**
     * super is not called, so this path does not finish the activity itself. Back opens
     * MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes this screen only when MainActivity
     * is already below it in the task.
     */
    @SuppressLint("GestureBackNavigation", "MissingSuperCall")
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Carries a boolean extra named EXIT, identical in handleBackAction.
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * Builds the same intent as onBackPressed. It is used by the back arrow and the dispatcher
     * callback, so every back route behaves alike.
     */
    private fun handleBackAction() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    // Number row, numpad and letter keys act as the six counter buttons
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Maps three keys to each counter: 7, E and numpad 7 to the first, then 8/R, 9/T, 4/D, 5/F
        // and 6/G for the next five. Returning true consumes the key, and other keys go to super.
        // Only key release is handled, so a held key counts once.
        when (keyCode) {
            // Same path as tapping the first button, including disarming erase, sound and
            // vibration.
            KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_NUMPAD_7 -> { evalPressBt58(); return true }
            KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_NUMPAD_8 -> { evalPressBt59(); return true }
            KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_NUMPAD_9 -> { evalPressBt60(); return true }
            KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_NUMPAD_4 -> { evalPressBt61(); return true }
            KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_NUMPAD_5 -> { evalPressBt62(); return true }
            KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_NUMPAD_6 -> { evalPressBt63(); return true }
            else -> return super.onKeyUp(keyCode, event)
        }
    }
}

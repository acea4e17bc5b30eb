/*
 * Drives a live/dead cell-counting screen split into four squares, each with its own live and dead
 * tally, and shows the overall viability as live cells over all cells. On creation, onCreate reads
 * stored preferences and counts into fields, then applies the theme and accent colors and wires
 * the buttons, headers, erase control and keyboard shortcuts. Each add or subtract updates the
 * on-screen number, the matching field and the stored preference, then recomputes the square
 * totals and the viability header. Erasing one square takes two taps: the first tap arms a flag,
 * and any other count or selection action clears it. A long press locks or unlocks erasing, and
 * the lock state is saved. Consent is checked before ads load, and the ads SDK starts at most
 * once.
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
import android.os.VibrationEffect.DEFAULT_AMPLITUDE
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.KeyEvent
import android.view.MenuInflater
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
import androidx.core.graphics.toColorInt

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.random.Random

/**
 * The activity owns all counting state in plain fields. Stored preferences are the copy that
 * survives restarts, so every change to a counter field is followed by the matching save call. The
 * two on-screen numbers always show the live and dead counts of the square in sensor_square.
 */
class ModeCount6Activity : AppCompatActivity() {

    /**
     * Preference switches read in startApp. For appsound, appvibration, appsug and destac_cells, a
     * value of 1 turns the feature on: sound, vibration, a random tip and the highlight frame
     * after each count. typeicon chooses between two pairs of button images in loadTypeIcon.
     */
    var appsound = 1
    var appvibration = 1
    var appsug = 1
    var destac_cells = 1
    var typeicon = 1

    /**
     * Live and dead tallies for squares 1 to 4. Squares 1 to 4 appear in headers A, C, G and I.
     * The add and subtract methods keep these equal to the text of numin_live and numin_dead
     * whenever their square is selected, and they never go below zero.
     */
    var varelem_sq1_live = 0
    var varelem_sq1_dead = 0
    var varelem_sq2_live = 0
    var varelem_sq2_dead = 0
    var varelem_sq3_live = 0
    var varelem_sq3_dead = 0
    var varelem_sq4_live = 0
    var varelem_sq4_dead = 0

    /**
     * Selected square, from 1 to 4. Every when over this field falls back to square 1 in its else
     * branch, so an unexpected value acts on square 1.
     */
    var sensor_square = 1
    /**
     * Erase-armed flag. sensorUno sets it to 1 on the first tap of the erase control, and a second
     * tap while it is 1 erases the square. sensorCero sets it back to 0 only when the control is
     * not locked.
     */
    var sensor_modec6 = 0
    /**
     * In-memory lock on the erase control. While it is 1, a tap only shows a toast and nothing is
     * erased.
     */
    var sensor_lock = 0
    /**
     * Stored copy of the lock. It is read at start by loadStateBtnLock and written by
     * verifyBtnLocked each time the lock is toggled.
     */
    var state_btnlock = 0

    /**
     * apptheme picks night mode: 0 is light and any other value is dark. accentcolor is an index
     * from 0 to 8 into the same color order used by setActionBarColor, initChangeColor and
     * sensorUno. bgtheme 1 tints the header and background with the accent, and other values keep
     * them neutral.
     */
    var apptheme = 0
    var accentcolor = 0
    var bgtheme = 0

    // Referencias de vistas
    private val btCells: List<ImageButton> by lazy { listOf(findViewById(R.id.btelem_live), findViewById(R.id.btelem_dead)) }
    /**
     * Index 0 of both lists is the live element and index 1 the dead one, which is the order
     * highlightCell expects. The lists are lazy so the views are looked up on first use, in
     * setColorTheme after setContentView. They must not be touched before the layout is set.
     */
    private val destacCells: List<View> by lazy { listOf(findViewById(R.id.destac_live), findViewById(R.id.destac_dead)) }

    /**
     * Created in onCreate and released in onDestroy. playSound must only run between those two
     * calls.
     */
    private lateinit var soundPool: SoundPool
    /**
     * Maps the names "add1", "add2" and "res" to the sample IDs returned by SoundPool.load.
     * Callers refer to sounds by name only.
     */
    private val soundMap = mutableMapOf<String, Int>()

    /**
     * For each accent name, a map of keys made of a role and "_dark" or "_light" to a resource ID.
     * setColorTheme builds keys such as "header_dark" from this layout, so each color needs the
     * same ten keys or that color is skipped entirely.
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

    // UMP SDK variables
    private lateinit var consentInformation: ConsentInformation
    /**
     * Assigned only inside initMobileAds. onDestroy checks isInitialized before touching it,
     * because ads may never start when consent does not allow them.
     */
    lateinit var mAdView : AdView
    /**
     * Guards initMobileAds. getAndSet(true) returns the old value, so only the first caller sees
     * false and goes on, even though the consent callback and the end of onCreate can both call
     * it.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * The order of the steps below matters. Preferences must be loaded before the theme reads
     * apptheme. setTheme inside setActionBarColor must run before setContentView inflates the
     * layout so its styles apply. Every step after setContentView looks up views in the inflated
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies every stored preference and count into the fields. Each later step reads those
        // fields instead of the store.
        startApp()
        loadTheme()
        setActionBarColor()
        // From here on findViewById can resolve the views, so the color, icon, count, lock and tip
        // steps must stay below this line.
        setContentView(R.layout.mode_count6_activity)
        // Applies accent drawables to the header, the backgrounds, the count buttons and the
        // highlight frames. This is also the first access of the lazy view lists.
        initChangeColor()
        loadTypeIcon()
        // sensor_square is still 1 here, so the screen opens on square 1 with its stored numbers,
        // and all four header totals and the viability line are filled in.
        loadNumCells()
        loadStateBtnLock()
        loadAppSug()

        // Inicializamos variables
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // These references are captured by the listeners below. The select methods receive them as
        // arguments instead of looking them up on each tap.
        val countHead = findViewById<TextView>(R.id.counthead_modec6)
        val btBack = findViewById<ImageButton>(R.id.btback_modec6)
        val countA = findViewById<TextView>(R.id.counthead_a_modec6)
        val countC = findViewById<TextView>(R.id.counthead_c_modec6)
        val countG = findViewById<TextView>(R.id.counthead_g_modec6)
        val countI = findViewById<TextView>(R.id.counthead_i_modec6)
        val numLive = findViewById<TextView>(R.id.numin_live)
        val numDead = findViewById<TextView>(R.id.numin_dead)
        val eraseData = findViewById<TextView>(R.id.erasedata_modec6)

        // Referencias a los botones "Live" y "Dead"
        val btLive = findViewById<ImageButton>(R.id.btelem_live)
        val btDead = findViewById<ImageButton>(R.id.btelem_dead)

        // Iconos de neubauer
        val neuA = findViewById<ImageView>(R.id.res6_icneubauer_a)
        val neuB = findViewById<ImageView>(R.id.res6_icneubauer_b)
        val neuC = findViewById<ImageView>(R.id.res6_icneubauer_c)
        val neuD = findViewById<ImageView>(R.id.res6_icneubauer_d)
        val neuE = findViewById<ImageView>(R.id.res6_icneubauer_e)
        val neuF = findViewById<ImageView>(R.id.res6_icneubauer_f)
        val neuG = findViewById<ImageView>(R.id.res6_icneubauer_g)
        val neuH = findViewById<ImageView>(R.id.res6_icneubauer_h)
        val neuI = findViewById<ImageView>(R.id.res6_icneubauer_i)

        // Soundpool
        val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        // Up to ten sounds can overlap, so quick repeated taps do not cut each other off as soon
        // as two play at once.
        soundPool = SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(10)
                .build()
        // Cargar sonidos con nombres en lugar de resorceIds
        soundMap["add1"] = soundPool.load(this, R.raw.c1, 0)
        // "add1" plays after a live count, "add2" after a dead count and "res" after a successful
        // subtraction. Loading is asynchronous, and the returned IDs are stored before the samples
        // are ready.
        soundMap["add2"] = soundPool.load(this, R.raw.c3, 0)
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)

        // Stats counthead (Total)
        countHead.setOnClickListener {
            // Tapping the viability header opens the results screen with a tiny vibration.
            // goToResults also disarms a pending erase first.
            if(appvibration == 1) vibrateOnTinyClick(this)
            goToResults()
        }

        // Botones status
        countA.setOnClickListener {
            // Each of the four square headers selects its square. Selecting refreshes the two
            // numbers, disarms the erase control, hides the highlight frames and restyles the
            // headers and grid icons.
            selectSquare1(this, numLive, numDead, countA, countC, countG, countI, neuA, neuB, neuC, neuD, neuE, neuF, neuG, neuH, neuI, it)
        }
        countC.setOnClickListener {
            selectSquare2(this, numLive, numDead, countA, countC, countG, countI, neuA, neuB, neuC, neuD, neuE, neuF, neuG, neuH, neuI, it)
        }
        countG.setOnClickListener {
            selectSquare3(this, numLive, numDead, countA, countC, countG, countI, neuA, neuB, neuC, neuD, neuE, neuF, neuG, neuH, neuI, it)
        }
        countI.setOnClickListener {
            selectSquare4(this, numLive, numDead, countA, countC, countG, countI, neuA, neuB, neuC, neuD, neuE, neuF, neuG, neuH, neuI, it)
        }

        // Erase Count: Acción
        eraseData.setOnClickListener {
            // The lock is checked first, so a locked control never reaches the arm or erase steps.
            // When unlocked, the first tap only arms the control through sensorUno and a second
            // tap erases. For example, with square 2 selected, tap, tap resets square 2, while
            // tap, add one live, tap only arms again, because the add called sensorCero in
            // between.
            if (sensor_lock == 0) {
                if (sensor_modec6 == 1) {
                    // Reiniciar contador
                    resetCount()
                    // Seguridad borrado
                    sensorCero()

                } else {
                    // Aviso de fallo
                    sensorUno()
                }
            } else {
                // Alerta btn bloqueado
                alertBtnLocked()
            }
        }

        // Erase Count: Bloquear/desbloquear
        eraseData.setOnLongClickListener {
            // Toggles the lock and saves it. Returning true consumes the long press, so the normal
            // tap action does not also run.
            verifyBtnLocked()
            if(appvibration == 1) vibrateOnTinyClick(this)
            true
        }
        // Botón ir atrás
        btBack.setOnClickListener {
            // The on-screen back button and the system back gesture share one handler, so both
            // lead to the main screen the same way.
            handleBackAction()
        }

        // Nueva implementación de onBackPressedDispatcher
        onBackPressedDispatcher.addCallback(this) {
            // Registered with this activity as lifecycle owner, so the callback is only active
            // while the activity is started.
            handleBackAction()
        }

        // Add Live
        btLive.setOnClickListener {
            // Adds one live cell to the selected square. sensorCero runs after every count so an
            // armed erase is cancelled by any counting action.
            when (sensor_square) {
                1 -> {
                    // Seguridad: Selección libre
                    addLive1()
                    // Seguridad borrado
                    sensorCero()
                    // Sonido Add Live
                    if(appsound == 1){
                        // Feedback follows the two switches: sound and vibration, sound only,
                        // vibration only, or nothing when both are off. Adding always uses the 80
                        // ms vibration.
                        if(appvibration == 1){
                            playSound("add1")
                            vibrateOnLongClick(this)
                        }
                        else playSound("add1")
                    }else{
                        if(appvibration == 1) vibrateOnLongClick(this)
                    }
                }
                // Square 2 follows the same steps as square 1, writing to the square 2 live field
                // and its preference through addLive2.
                2 -> {
                    // Seguridad: Selección libre
                    addLive2()
                    // Seguridad borrado
                    sensorCero()
                    // Sonido Add Live
                    if(appsound == 1){
                        if(appvibration == 1){
                            playSound("add1")
                            vibrateOnLongClick(this)
                        }
                        else playSound("add1")
                    }else{
                        if(appvibration == 1) vibrateOnLongClick(this)
                    }
                }
                3 -> {
                    // Seguridad: Selección libre
                    addLive3()
                    // Seguridad borrado
                    sensorCero()
                    // Sonido Add Live
                    if(appsound == 1){
                        if(appvibration == 1){
                            playSound("add1")
                            vibrateOnLongClick(this)
                        }
                        else playSound("add1")
                    }else{
                        if(appvibration == 1) vibrateOnLongClick(this)
                    }
                }
                4 -> {
                    // Seguridad: Selección libre
                    addLive4()
                    // Seguridad borrado
                    sensorCero()
                    // Sonido Add Live
                    if(appsound == 1){
                        if(appvibration == 1){
                            playSound("add1")
                            vibrateOnLongClick(this)
                        }
                        else playSound("add1")
                    }else{
                        if(appvibration == 1) vibrateOnLongClick(this)
                    }
                }
                else -> {
                    // Seguridad: Selección libre (por defecto)
                    addLive1()
                    // Seguridad borrado
                    sensorCero()
                    // Sonido Add Live
                    if(appsound == 1){
                        if(appvibration == 1){
                            playSound("add1")
                            vibrateOnLongClick(this)
                        }
                        else playSound("add1")
                    }else{
                        if(appvibration == 1) vibrateOnLongClick(this)
                    }
                }
            }
        }

        // Rest Live
        btLive.setOnLongClickListener {
            // Long press subtracts one live cell from the selected square. The subtract methods
            // play their own sound and vibration, and only when the count was above zero.
            when (sensor_square) {
                1 -> {
                    // Restar un live
                    resLive1()
                    // Seguridad borrado
                    sensorCero()
                }
                2 -> {
                    // Restar un live
                    resLive2()
                    // Seguridad borrado
                    sensorCero()
                }
                3 -> {
                    // Restar un live
                    resLive3()
                    // Seguridad borrado
                    sensorCero()
                }
                4 -> {
                    // Restar un live
                    resLive4()
                    // Seguridad borrado
                    sensorCero()
                }
                else -> {
                    // Restar un live (por defecto)
                    resLive1()
                    // Seguridad borrado
                    sensorCero()
                }
            }
            // Consumes the long press so releasing the finger does not also count a click and add
            // the cell back.
            true
        }

        // Add Dead
        btDead.setOnClickListener {
            // Adds one dead cell to the selected square with the "add2" sound. Otherwise it
            // matches the live handler branch for branch.
            when (sensor_square) {
                1 -> {
                    // Seguridad: Selección libre
                    addDead1()
                    // Seguridad borrado
                    sensorCero()
                    // Sonido Add Dead
                    if(appsound == 1){
                        if(appvibration == 1){
                            playSound("add2")
                            vibrateOnLongClick(this)
                        }
                        else playSound("add2")
                    }else{
                        if(appvibration == 1) vibrateOnLongClick(this)
                    }
                }
                2 -> {
                    // Seguridad: Selección libre
                    addDead2()
                    // Seguridad borrado
                    sensorCero()
                    // Sonido Add Dead
                    if(appsound == 1){
                        if(appvibration == 1){
                            playSound("add2")
                            vibrateOnLongClick(this)
                        }
                        else playSound("add2")
                    }else{
                        if(appvibration == 1) vibrateOnLongClick(this)
                    }
                }
                3 -> {
                    // Seguridad: Selección libre
                    addDead3()
                    // Seguridad borrado
                    sensorCero()
                    // Sonido Add Dead
                    if(appsound == 1){
                        if(appvibration == 1){
                            playSound("add2")
                            vibrateOnLongClick(this)
                        }
                        else playSound("add2")
                    }else{
                        if(appvibration == 1) vibrateOnLongClick(this)
                    }
                }
                4 -> {
                    // Seguridad: Selección libre
                    addDead4()
                    // Seguridad borrado
                    sensorCero()
                    // Sonido Add Dead
                    if(appsound == 1){
                        if(appvibration == 1){
                            playSound("add2")
                            vibrateOnLongClick(this)
                        }
                        else playSound("add2")
                    }else{
                        if(appvibration == 1) vibrateOnLongClick(this)
                    }
                }
                else -> {
                    // Seguridad: Selección libre (por defecto)
                    addDead1()
                    // Seguridad borrado
                    sensorCero()
                    // Sonido Add Dead
                    if(appsound == 1){
                        if(appvibration == 1){
                            playSound("add2")
                            vibrateOnLongClick(this)
                        }
                        else playSound("add2")
                    }else{
                        if(appvibration == 1) vibrateOnLongClick(this)
                    }
                }
            }
        }

        // Rest Dead
        btDead.setOnLongClickListener {
            // Long press subtracts one dead cell. At zero the resDead methods change nothing and
            // give no feedback, though the erase control is still disarmed.
            when (sensor_square) {
                1 -> {
                    // Restar un dead
                    resDead1()
                    // Seguridad borrado
                    sensorCero()
                }
                2 -> {
                    // Restar un dead
                    resDead2()
                    // Seguridad borrado
                    sensorCero()
                }
                3 -> {
                    // Restar un dead
                    resDead3()
                    // Seguridad borrado
                    sensorCero()
                }
                4 -> {
                    // Restar un dead
                    resDead4()
                    // Seguridad borrado
                    sensorCero()
                }
                else -> {
                    // Restar un dead (por defecto)
                    resDead1()
                    // Seguridad borrado
                    sensorCero()
                }
            }
            // Returning true stops the click listener above from firing after this long press.
            true
        }

        // UMP SDK - Request an update to the consent information
        val params = ConsentRequestParameters.Builder().build()
        // The consent update runs asynchronously. Its success callback shows the consent form only
        // when the library decides it is required, then starts ads if they are allowed. Failures
        // are only logged.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // A form error is logged and does not stop the flow. canRequestAds is still
                // checked, so ads can start on consent that was stored earlier.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { formError ->
                    if (formError != null) {
                        Log.d(ContentValues.TAG, formError.message)
                    }
                    if (consentInformation.canRequestAds()) {
                        initMobileAds()
                    }
                    // Rebuilds the options menu after the form closes, so any menu state that
                    // depends on consent is refreshed.
                    invalidateOptionsMenu()
                }
            },
            { requestConsentError -> Log.d(ContentValues.TAG, requestConsentError.message) }
        )
        // Checked at once as well, so ads can start from consent already stored without waiting
        // for the network update. The atomic guard keeps the callback from starting them a second
        // time.
        if (consentInformation.canRequestAds()) {
            initMobileAds()
        }
    }

    // AdMob - Initialize the Google Mobile Ads SDK
    private fun initMobileAds() {
        // Returns at once on every call after the first, whichever of the two consent paths called
        // it.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // The empty callback ignores the initialization result. The banner is requested right away
        // below.
        MobileAds.initialize(this) {}

        // Recoger ID de anuncio responsivo
        mAdView = findViewById(R.id.adView6)
        val adRequest = AdRequest.Builder().build()
        // Requests one banner into the adView6 view of the layout. That view must exist in this
        // layout or findViewById fails before loadAd.
        mAdView.loadAd(adRequest)
    }

    // CARGAR PREFERENCIAS USUARIO
    private fun startApp() {
        // Reads every value from the shared preference store first, then assigns them to fields in
        // one block. No view is touched, so this can run before setContentView. The values are
        // never checked, so an out-of-range accent index falls through to the purple defaults
        // later.
        val saveTheme = InitPrefs.prefs.obtenerTema()
        val saveNewColor = InitPrefs.prefs.obtenerAccentColor()
        val saveBg = InitPrefs.prefs.obtenerBgTheme()
        val stateNoti = InitPrefs.prefs.obtenerSound()
        val stateVibration = InitPrefs.prefs.obtenerVibration()
        val stateSug = InitPrefs.prefs.obtenerSugActive()
        val createDestac = InitPrefs.prefs.obtenerDestacCells()
        val cellLiveSq1 = InitPrefs.prefs.obtenerCellLiveSq1()
        val cellDeadSq1 = InitPrefs.prefs.obtenerCellDeadSq1()
        val cellLiveSq2 = InitPrefs.prefs.obtenerCellLiveSq2()
        val cellDeadSq2 = InitPrefs.prefs.obtenerCellDeadSq2()
        val cellLiveSq3 = InitPrefs.prefs.obtenerCellLiveSq3()
        val cellDeadSq3 = InitPrefs.prefs.obtenerCellDeadSq3()
        val cellLiveSq4 = InitPrefs.prefs.obtenerCellLiveSq4()
        val cellDeadSq4 = InitPrefs.prefs.obtenerCellDeadSq4()
        val saveTypeIcon = InitPrefs.prefs.obtenerTypeIconModec6()
        val saveStateBtnLock = InitPrefs.prefs.obtenerStateLockModec6()
        // The remaining methods read these fields instead of the store. A value changed elsewhere
        // while this screen is open is not seen until the activity is created again.
        apptheme = saveTheme
        accentcolor = saveNewColor
        bgtheme = saveBg
        appsound = stateNoti
        appvibration = stateVibration
        appsug = stateSug
        destac_cells = createDestac
        varelem_sq1_live = cellLiveSq1
        varelem_sq1_dead = cellDeadSq1
        varelem_sq2_live = cellLiveSq2
        varelem_sq2_dead = cellDeadSq2
        varelem_sq3_live = cellLiveSq3
        varelem_sq3_dead = cellDeadSq3
        varelem_sq4_live = cellLiveSq4
        varelem_sq4_dead = cellDeadSq4
        typeicon = saveTypeIcon
        state_btnlock = saveStateBtnLock
    }

    // ESTABLECER TEMA GENERAL DE LA APLICACIÓN
    private fun loadTheme() {
        // Sets the process-wide night mode and applies it to this activity's delegate. The select
        // methods later read the same default night mode to choose dark or light drawables, so
        // they depend on this having run.
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    // ESTABLECER TEMA GENERAL DEL ACTIONBAR
    private fun setActionBarColor() {
        // With tinted backgrounds, the action bar style follows the accent index. Index 0 and any
        // unknown value give purple. Without tinting, the base CellCounter style is used for every
        // accent.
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
            // Called before setContentView in onCreate, as setTheme has to be for the inflated
            // views to use the style.
            setTheme(R.style.CellCounter)
        }
    }

    // CAMBIAR COLOR DE RESALTADO
    private fun initChangeColor() {
        // Turns the stored index into the key of themeResources. The order, from purple at 0 to
        // cerceta at 8, must match setActionBarColor and sensorUno.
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

    // APLICAR EL COLOR SELECCIONADO
    private fun setColorTheme(color: String) {
        // Looks up five drawables or colors for the current night mode and returns without
        // changing anything if any one is missing. For example, "blue" in dark mode gives
        // header_blue_dark, bgblue_dark, btsolid_blue_dark, btselector_blue_dark and
        // destac_blue_dark.
        val countHead = findViewById<TextView>(R.id.counthead_modec6)
        val refheaderModec = findViewById<View>(R.id.headermodec6)
        val refbgModec = findViewById<ConstraintLayout>(R.id.ModeCount6_MainSpace)
        val refbShadowgModec = findViewById<ScrollView>(R.id.ModeCount6_MainContent)
        // Uses the default night mode set by loadTheme, not the current configuration, so it must
        // run after loadTheme.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val theme = if (isDarkMode) "dark" else "light"
        // The early returns mean an unknown color name or a missing key leaves every view in its
        // layout style, with no error.
        val resources = themeResources[color] ?: return
        val headerRes = resources["header_$theme"] ?: return
        val bgRes = resources["background_$theme"] ?: return
        val countheadRes = resources["counthead_$theme"] ?: return
        val buttonRes = resources["button_$theme"] ?: return
        val destacRes = resources["destac_$theme"] ?: return

        // Only header and backgrounds depend on bgtheme. The viability header, the count buttons
        // and the highlight frames always take the accent, as the lines after this block show.
        if (bgtheme == 1) {
            // Aplicación de color en UI
            refheaderModec.setBackgroundResource(headerRes)
            refbgModec.setBackgroundResource(bgRes)
            refbShadowgModec.setBackgroundResource(bgRes)
        } else {
            // Neutral mode ignores the accent for these three views and uses fixed header and
            // background resources per night mode.
            val bgthemedef = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
            val colorRes = if (isDarkMode) R.color.darkbg else R.color.white
            refheaderModec.setBackgroundResource(bgthemedef)
            refbgModec.setBackgroundResource(colorRes)
            refbShadowgModec.setBackgroundResource(colorRes)
        }
        // The viability header takes the accent in both modes.
        countHead.setBackgroundResource(countheadRes)
        // Aplicación de color en conteo
        btCells.forEach { it.setBackgroundResource(buttonRes) }
        // Only the background is set here. The visibility of the frames is left to highlightCell
        // and to the select and reset methods.
        destacCells.forEach { it.setBackgroundResource(destacRes) }
    }

    // ESTABLECER TIPO DE ICONO DE CONTEO
    private fun loadTypeIcon() {
        // typeicon 0 uses the cell_live and cell_dead images and any other value uses livecell and
        // deadcell. Only the image changes, and the accent background from setColorTheme stays.
        val btLive = findViewById<ImageButton>(R.id.btelem_live)
        val btDead = findViewById<ImageButton>(R.id.btelem_dead)

        if (typeicon == 0) {
            btLive.setImageResource(R.drawable.cell_live)
            btDead.setImageResource(R.drawable.cell_dead)
        } else {
            btLive.setImageResource(R.drawable.livecell)
            btDead.setImageResource(R.drawable.deadcell)
        }
    }

    // CARGAR ÚLTIMOS DATOS AL INICIO
    private fun loadNumCells() {
        // Fills the two numbers from the selected square's fields. The add and subtract methods
        // parse that text, so it must be correct before the first count. Each branch then calls
        // changeTotal to fill all four headers and the viability line.
        val numLive = findViewById<TextView>(R.id.numin_live)
        val numDead = findViewById<TextView>(R.id.numin_dead)
        // At startup sensor_square is always 1, its initial value, so in practice only the first
        // branch runs here.
        when (sensor_square) {
            1 -> {
                numLive.text = String.format(Locale.getDefault(), "%d", varelem_sq1_live)
                numDead.text = String.format(Locale.getDefault(), "%d", varelem_sq1_dead)
                changeTotal()
            }

            2 -> {
                numLive.text = String.format(Locale.getDefault(), "%d", varelem_sq2_live)
                numDead.text = String.format(Locale.getDefault(), "%d", varelem_sq2_dead)
                changeTotal()
            }
            3 -> {
                numLive.text = String.format(Locale.getDefault(), "%d", varelem_sq3_live)
                numDead.text = String.format(Locale.getDefault(), "%d", varelem_sq3_dead)
                changeTotal()
            }
            4 -> {
                numLive.text = String.format(Locale.getDefault(), "%d", varelem_sq4_live)
                numDead.text = String.format(Locale.getDefault(), "%d", varelem_sq4_dead)
                changeTotal()
            }
            else -> {
                numLive.text = String.format(Locale.getDefault(), "%d", varelem_sq1_live)
                numDead.text = String.format(Locale.getDefault(), "%d", varelem_sq1_dead)
                changeTotal()
            }
        }
    }

    // SELECCIONAR CUADRO 1
    private fun selectSquare1(
        activity: ModeCount6Activity,
        numLive: TextView,
        numDead: TextView,
        countA: TextView, countC: TextView, countG: TextView, countI: TextView,
        neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView,
        neuF: ImageView, neuG: ImageView, neuH: ImageView, neuI: ImageView,
        @Suppress("UNUSED_PARAMETER") clickedView: View
    ) {
        // Takes the activity and all views as arguments so the companion functions can drive it
        // from outside. In onCreate, activity is this same instance. Setting sensor_square first
        // makes the next count, subtraction or erase act on square 1.
        activity.sensor_square = 1
        // Reads the same night-mode source as setColorTheme, so the headers match the rest of the
        // themed UI.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

        // Mostrar datos del cuadrado seleccionado
        numLive.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq1_live)
        // Shows square 1's stored values in the shared number views. This keeps those views equal
        // to the fields that addLive1 and resLive1 will parse and overwrite.
        numDead.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq1_dead)

        // Ocultar destacado
        activity.sensorCero()
        // Disarming here matters because resetCount acts on sensor_square. Without it, arming on
        // one square and then switching would let the second tap erase the newly selected square.
        // The highlight frames are hidden because they refer to the previous square's last count.
        activity.destacCells.forEach { it.visibility = View.GONE }

        // The selected header gets the active background and the text color opposite to the other
        // three. In dark mode the chosen header uses the color the light-mode inactive headers
        // use, and the other way round.
        if (isDarkMode) {
            // Focus
            countA.setBackgroundResource(R.drawable.neubauer_active_dark)
            countC.setBackgroundResource(R.drawable.neubauer_dark)
            countG.setBackgroundResource(R.drawable.neubauer_dark)
            countI.setBackgroundResource(R.drawable.neubauer_dark)
            // Texto blanco/negro
            countA.setTextColor("#FF404040".toColorInt())
            countC.setTextColor("#FFFFFFFF".toColorInt())
            countG.setTextColor("#FFFFFFFF".toColorInt())
            countI.setTextColor("#FFFFFFFF".toColorInt())
            // Colores iconos Neubauer
            neuA.setImageResource(R.drawable.neu_a_light)
            neuB.setImageResource(R.drawable.neu_c_dark)
            neuC.setImageResource(R.drawable.neu_a_dark)
            neuD.setImageResource(R.drawable.neu_d_dark)
            neuE.setImageResource(R.drawable.neu_b_dark)
            neuF.setImageResource(R.drawable.neu_d_dark)
            neuG.setImageResource(R.drawable.neu_a_dark)
            neuH.setImageResource(R.drawable.neu_c_dark)
            neuI.setImageResource(R.drawable.neu_a_dark)
        }
        else {
            // Focus
            countA.setBackgroundResource(R.drawable.neubauer_active_light)
            countC.setBackgroundResource(R.drawable.neubauer_light)
            countG.setBackgroundResource(R.drawable.neubauer_light)
            countI.setBackgroundResource(R.drawable.neubauer_light)
            // Texto blanco/negro
            countA.setTextColor("#FFFFFFFF".toColorInt())
            countC.setTextColor("#FF404040".toColorInt())
            countG.setTextColor("#FF404040".toColorInt())
            countI.setTextColor("#FF404040".toColorInt())
            // Colores iconos Neubauer
            neuA.setImageResource(R.drawable.neu_a_dark)
            neuB.setImageResource(R.drawable.neu_c_light)
            neuC.setImageResource(R.drawable.neu_a_light)
            neuD.setImageResource(R.drawable.neu_d_light)
            neuE.setImageResource(R.drawable.neu_b_light)
            neuF.setImageResource(R.drawable.neu_d_light)
            neuG.setImageResource(R.drawable.neu_a_light)
            neuH.setImageResource(R.drawable.neu_c_light)
            neuI.setImageResource(R.drawable.neu_a_light)
        }
        // A 20 ms tap confirms the selection when vibration is on. No sound is played when a
        // square is selected.
        if(activity.appvibration == 1) activity.vibrateOnTinyClick(activity)
    }

    // SELECCIONAR CUADRO 2
    private fun selectSquare2(
        activity: ModeCount6Activity,
        numLive: TextView,
        numDead: TextView,
        countA: TextView, countC: TextView, countG: TextView, countI: TextView,
        neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView,
        neuF: ImageView, neuG: ImageView, neuH: ImageView, neuI: ImageView,
        @Suppress("UNUSED_PARAMETER") clickedView: View
    ) {
        // Same steps as selectSquare1 for square 2. Header C becomes active and icon C is
        // inverted.
        activity.sensor_square = 2
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

        // Mostrar datos del cuadrado seleccionado
        numLive.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq2_live)
        numDead.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq2_dead)

        // Ocultar destacado
        activity.sensorCero()
        activity.destacCells.forEach { it.visibility = View.GONE }

        if (isDarkMode) {
            // Focus
            countA.setBackgroundResource(R.drawable.neubauer_dark)
            countC.setBackgroundResource(R.drawable.neubauer_active_dark)
            countG.setBackgroundResource(R.drawable.neubauer_dark)
            countI.setBackgroundResource(R.drawable.neubauer_dark)
            // Texto blanco/negro
            countA.setTextColor("#FFFFFFFF".toColorInt())
            countC.setTextColor("#FF404040".toColorInt())
            countG.setTextColor("#FFFFFFFF".toColorInt())
            countI.setTextColor("#FFFFFFFF".toColorInt())
            // Colores iconos Neubauer
            neuA.setImageResource(R.drawable.neu_a_dark)
            neuB.setImageResource(R.drawable.neu_c_dark)
            // neuC is the only inverted icon in this method, which marks square 2 on the grid.
            neuC.setImageResource(R.drawable.neu_a_light)
            neuD.setImageResource(R.drawable.neu_d_dark)
            neuE.setImageResource(R.drawable.neu_b_dark)
            neuF.setImageResource(R.drawable.neu_d_dark)
            neuG.setImageResource(R.drawable.neu_a_dark)
            neuH.setImageResource(R.drawable.neu_c_dark)
            neuI.setImageResource(R.drawable.neu_a_dark)
        } else {
            // Focus
            countA.setBackgroundResource(R.drawable.neubauer_light)
            countC.setBackgroundResource(R.drawable.neubauer_active_light)
            countG.setBackgroundResource(R.drawable.neubauer_light)
            countI.setBackgroundResource(R.drawable.neubauer_light)
            // Texto blanco/negro
            countA.setTextColor("#FF404040".toColorInt())
            countC.setTextColor("#FFFFFFFF".toColorInt())
            countG.setTextColor("#FF404040".toColorInt())
            countI.setTextColor("#FF404040".toColorInt())
            // Colores iconos
            neuA.setImageResource(R.drawable.neu_a_light)
            neuB.setImageResource(R.drawable.neu_c_light)
            neuC.setImageResource(R.drawable.neu_a_dark)
            neuD.setImageResource(R.drawable.neu_d_light)
            neuE.setImageResource(R.drawable.neu_b_light)
            neuF.setImageResource(R.drawable.neu_d_light)
            neuG.setImageResource(R.drawable.neu_a_light)
            neuH.setImageResource(R.drawable.neu_c_light)
            neuI.setImageResource(R.drawable.neu_a_light)
        }
        if(activity.appvibration == 1) activity.vibrateOnTinyClick(activity)
    }

    // SELECCIONAR CUADRO 3
    private fun selectSquare3(
        activity: ModeCount6Activity,
        numLive: TextView,
        numDead: TextView,
        countA: TextView, countC: TextView, countG: TextView, countI: TextView,
        neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView,
        neuF: ImageView, neuG: ImageView, neuH: ImageView, neuI: ImageView,
        @Suppress("UNUSED_PARAMETER") clickedView: View
    ) {
        // Same steps for square 3, shown by header G and grid icon G.
        activity.sensor_square = 3
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

        // Mostrar datos del cuadrado seleccionado
        numLive.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq3_live)
        numDead.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq3_dead)

        // Ocultar destacado
        activity.sensorCero()
        activity.destacCells.forEach { it.visibility = View.GONE }

        if (isDarkMode) {
            // Focus
            countA.setBackgroundResource(R.drawable.neubauer_dark)
            countC.setBackgroundResource(R.drawable.neubauer_dark)
            countG.setBackgroundResource(R.drawable.neubauer_active_dark)
            countI.setBackgroundResource(R.drawable.neubauer_dark)
            // Texto blanco/negro
            countA.setTextColor("#FFFFFFFF".toColorInt())
            countC.setTextColor("#FFFFFFFF".toColorInt())
            countG.setTextColor("#FF404040".toColorInt())
            countI.setTextColor("#FFFFFFFF".toColorInt())
            // Colores iconos Neubauer
            neuA.setImageResource(R.drawable.neu_a_dark)
            neuB.setImageResource(R.drawable.neu_c_dark)
            neuC.setImageResource(R.drawable.neu_a_dark)
            neuD.setImageResource(R.drawable.neu_d_dark)
            neuE.setImageResource(R.drawable.neu_b_dark)
            neuF.setImageResource(R.drawable.neu_d_dark)
            // Icon G alone takes the light variant in dark mode, the opposite of the other eight.
            neuG.setImageResource(R.drawable.neu_a_light)
            neuH.setImageResource(R.drawable.neu_c_dark)
            neuI.setImageResource(R.drawable.neu_a_dark)
        } else {
            // Focus
            countA.setBackgroundResource(R.drawable.neubauer_light)
            countC.setBackgroundResource(R.drawable.neubauer_light)
            countG.setBackgroundResource(R.drawable.neubauer_active_light)
            countI.setBackgroundResource(R.drawable.neubauer_light)
            // Texto blanco/negro
            countA.setTextColor("#FF404040".toColorInt())
            countC.setTextColor("#FF404040".toColorInt())
            countG.setTextColor("#FFFFFFFF".toColorInt())
            countI.setTextColor("#FF404040".toColorInt())
            // Colores iconos Neubauer
            neuA.setImageResource(R.drawable.neu_a_light)
            neuB.setImageResource(R.drawable.neu_c_light)
            neuC.setImageResource(R.drawable.neu_a_light)
            neuD.setImageResource(R.drawable.neu_d_light)
            neuE.setImageResource(R.drawable.neu_b_light)
            neuF.setImageResource(R.drawable.neu_d_light)
            neuG.setImageResource(R.drawable.neu_a_dark)
            neuH.setImageResource(R.drawable.neu_c_light)
            neuI.setImageResource(R.drawable.neu_a_light)
        }
        if(activity.appvibration == 1) activity.vibrateOnTinyClick(activity)
    }

    // SELECCIONAR CUADRO 4
    private fun selectSquare4(
        activity: ModeCount6Activity,
        numLive: TextView,
        numDead: TextView,
        countA: TextView, countC: TextView, countG: TextView, countI: TextView,
        neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView,
        neuF: ImageView, neuG: ImageView, neuH: ImageView, neuI: ImageView,
        @Suppress("UNUSED_PARAMETER") clickedView: View
    ) {
        activity.sensor_square = 4
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

        // Mostrar datos del cuadrado seleccionado
        numLive.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_live)
        numDead.text = String.format(Locale.getDefault(), "%d", activity.varelem_sq4_dead)

        // Ocultar destacado
        activity.sensorCero()
        activity.destacCells.forEach { it.visibility = View.GONE }

        if (isDarkMode) {
            // Focus
            countA.setBackgroundResource(R.drawable.neubauer_dark)
            countC.setBackgroundResource(R.drawable.neubauer_dark)
            countG.setBackgroundResource(R.drawable.neubauer_dark)
            countI.setBackgroundResource(R.drawable.neubauer_active_dark)
            // Texto blanco/negro
            countA.setTextColor("#FFFFFFFF".toColorInt())
            countC.setTextColor("#FFFFFFFF".toColorInt())
            countG.setTextColor("#FFFFFFFF".toColorInt())
            countI.setTextColor("#FF404040".toColorInt())
            // Colores iconos Neubauer
            neuA.setImageResource(R.drawable.neu_a_dark)
            neuB.setImageResource(R.drawable.neu_c_dark)
            neuC.setImageResource(R.drawable.neu_a_dark)
            neuD.setImageResource(R.drawable.neu_d_dark)
            neuE.setImageResource(R.drawable.neu_b_dark)
            neuF.setImageResource(R.drawable.neu_d_dark)
            neuG.setImageResource(R.drawable.neu_a_dark)
            neuH.setImageResource(R.drawable.neu_c_dark)
            neuI.setImageResource(R.drawable.neu_a_light)
        } else {
            // Focus
            countA.setBackgroundResource(R.drawable.neubauer_light)
            countC.setBackgroundResource(R.drawable.neubauer_light)
            countG.setBackgroundResource(R.drawable.neubauer_light)
            countI.setBackgroundResource(R.drawable.neubauer_active_light)
            // Texto blanco/negro
            countA.setTextColor("#FF404040".toColorInt())
            countC.setTextColor("#FF404040".toColorInt())
            countG.setTextColor("#FF404040".toColorInt())
            countI.setTextColor("#FFFFFFFF".toColorInt())
            // Colores iconos Neubauer
            neuA.setImageResource(R.drawable.neu_a_light)
            neuB.setImageResource(R.drawable.neu_c_light)
            neuC.setImageResource(R.drawable.neu_a_light)
            neuD.setImageResource(R.drawable.neu_d_light)
            neuE.setImageResource(R.drawable.neu_b_light)
            neuF.setImageResource(R.drawable.neu_d_light)
            neuG.setImageResource(R.drawable.neu_a_light)
            neuH.setImageResource(R.drawable.neu_c_light)
            neuI.setImageResource(R.drawable.neu_a_dark)
        }
        if(activity.appvibration == 1) activity.vibrateOnTinyClick(activity)
    }

    // AÑADIR DATOS NUMÉRICOS (LIVE ONE)
    private fun addLive1() {
        // The new value comes from the displayed text, not from varelem_sq1_live, so the two must
        // agree. selectSquare1, loadNumCells and the reset methods keep them equal. Text that is
        // not a whole number would make toInt throw.
        val numLive = findViewById<TextView>(R.id.numin_live)

        // String -> Integer
        val live = numLive.text.toString().toInt()
        // Example: display "7" on square 1 gives 8, which then goes to the display, the field and
        // the stored preference.
        val numlive = live + 1

        // Integer -> String
        val textlive = String.format(Locale.getDefault(), "%d", numlive)

        // Incremento 1 valor
        numLive.text = textlive
        // The field is updated before changeTotal because changeTotal and calcViability read the
        // fields, not the display.
        varelem_sq1_live = numlive
        // Refreshes all four header totals and the viability line. After this call, header A shows
        // square 1's live plus dead count.
        changeTotal()
        // highlightCell shows the frame at index 0, the live one, and hides index 1, but only if
        // destac_cells is not 0. When it is 0, both frames are hidden.
        highlightCell(0) // LIVE

        // Save cell live sq1
        InitPrefs.prefs.saveCellLiveSq1(numlive)
    }

    // AÑADIR DATOS NUMÉRICOS (LIVE TWO)
    private fun addLive2() {
        // Same as addLive1 but for square 2. This method must only run while square 2 is selected,
        // because it parses the shared live display.
        val numLive = findViewById<TextView>(R.id.numin_live)

        // String -> Integer
        val live = numLive.text.toString().toInt()
        val numlive = live + 1

        // Integer -> String
        val textlive = String.format(Locale.getDefault(), "%d", numlive)

        // Incremento 1 valor
        numLive.text = textlive
        varelem_sq2_live = numlive
        changeTotal()
        highlightCell(0) // LIVE

        // Save cell live sq2
        InitPrefs.prefs.saveCellLiveSq2(numlive)
    }

    // AÑADIR DATOS NUMÉRICOS (LIVE THREE)
    private fun addLive3() {
        // Square 3 version. It writes varelem_sq3_live and calls saveCellLiveSq3, so header G
        // shows the new total.
        val numLive = findViewById<TextView>(R.id.numin_live)

        // String -> Integer
        val live = numLive.text.toString().toInt()
        val numlive = live + 1

        // Integer -> String
        val textlive = String.format(Locale.getDefault(), "%d", numlive)

        // Incremento 1 valor
        numLive.text = textlive
        varelem_sq3_live = numlive
        changeTotal()
        highlightCell(0) // LIVE

        // Save cell live sq3
        InitPrefs.prefs.saveCellLiveSq3(numlive)
    }

    // AÑADIR DATOS NUMÉRICOS (LIVE FOUR)
    private fun addLive4() {
        val numLive = findViewById<TextView>(R.id.numin_live)

        // String -> Integer
        val live = numLive.text.toString().toInt()
        val numlive = live + 1

        // Integer -> String
        val textlive = String.format(Locale.getDefault(), "%d", numlive)

        // Incremento 1 valor
        numLive.text = textlive
        varelem_sq4_live = numlive
        changeTotal()
        highlightCell(0) // LIVE

        // Save cell live sq4
        InitPrefs.prefs.saveCellLiveSq4(numlive)
    }

    // AÑADIR DATOS NUMÉRICOS (DEAD ONE)
    private fun addDead1() {
        // Dead-cell version of addLive1 for square 1. It parses the dead display, updates
        // varelem_sq1_dead and shows the dead frame at index 1. Example: square 1 with 4 live and
        // 2 dead gives 3 dead, header A 7 and viability 57.14% if the other squares are empty.
        val numDead = findViewById<TextView>(R.id.numin_dead)

        // String -> Integer
        val dead = numDead.text.toString().toInt()
        val numdead = dead + 1

        // Integer -> String
        val textdead = String.format(Locale.getDefault(),"%d", numdead)

        // Incremento un valor
        numDead.text = textdead
        varelem_sq1_dead = numdead
        changeTotal()
        highlightCell(1) // DEAD

        // Save cell dead sq1
        InitPrefs.prefs.saveCellDeadSq1(numdead)
    }

    // AÑADIR DATOS NUMÉRICOS (DEAD TWO)
    private fun addDead2() {
        // Square 2 dead count. Like the others, it depends on the dead display showing square 2's
        // value.
        val numDead = findViewById<TextView>(R.id.numin_dead)

        // String -> Integer
        val dead = numDead.text.toString().toInt()
        val numdead = dead + 1

        // Integer -> String
        val textdead = String.format(Locale.getDefault(),"%d", numdead)

        // Incremento un valor
        numDead.text = textdead
        varelem_sq2_dead = numdead
        changeTotal()
        highlightCell(1) // DEAD

        // Save cell dead sq2
        InitPrefs.prefs.saveCellDeadSq2(numdead)
    }

    // AÑADIR DATOS NUMÉRICOS (DEAD THREE)
    private fun addDead3() {
        // Square 3 dead count, saved through saveCellDeadSq3.
        val numDead = findViewById<TextView>(R.id.numin_dead)

        // String -> Integer
        val dead = numDead.text.toString().toInt()
        val numdead = dead + 1

        // Integer -> String
        val textdead = String.format(Locale.getDefault(),"%d", numdead)

        // Incremento un valor
        numDead.text = textdead
        varelem_sq3_dead = numdead
        changeTotal()
        highlightCell(1) // DEAD

        // Save cell dead sq3
        InitPrefs.prefs.saveCellDeadSq3(numdead)
    }

    // AÑADIR DATOS NUMÉRICOS (DEAD FOUR)
    private fun addDead4() {
        // Square 4 dead count, saved through saveCellDeadSq4.
        val numDead = findViewById<TextView>(R.id.numin_dead)

        // String -> Integer
        val dead = numDead.text.toString().toInt()
        val numdead = dead + 1

        // Integer -> String
        val textdead = String.format(Locale.getDefault(),"%d", numdead)

        // Incremento un valor
        numDead.text = textdead
        varelem_sq4_dead = numdead
        changeTotal()
        highlightCell(1) // DEAD

        // Save cell dead sq4
        InitPrefs.prefs.saveCellDeadSq4(numdead)
    }

    // RESTAR DATOS NUMÉRICOS (LIVE ONE)
    private fun resLive1() {
        // Subtracts one live cell from square 1 unless the displayed value is 0. Counts never go
        // negative, and a press at zero changes nothing, saves nothing and gives no sound or
        // vibration.
        val numLive = findViewById<TextView>(R.id.numin_live)

        // String -> Integer
        val live = numLive.text.toString().toInt()

        // Example: "1" becomes 0 and is saved. A second long press then finds 0 and skips the
        // whole block.
        if(live != 0){
            val numlive = live - 1

            // Integer -> String
            val textlive = String.format(Locale.getDefault(),"%d", numlive)

            // Restar un valor
            numLive.text = textlive
            varelem_sq1_live = numlive
            changeTotal()
            highlightCell(0) // LIVE

            // Save cell live sq1
            InitPrefs.prefs.saveCellLiveSq1(numlive)

            // Feedback comes after the save, uses the "res" sound and the shorter 40 ms vibration,
            // so a subtraction feels different from an addition.
            if(appsound == 1){
                if(appvibration == 1){
                    playSound("res")
                    vibrateOnShortClick(this)
                }
                else playSound("res")
            }else{
                if(appvibration == 1) vibrateOnShortClick(this)
            }
        }
    }

    // RESTAR DATOS NUMÉRICOS (LIVE TWO)
    private fun resLive2() {
        // Square 2 version of resLive1, with the same zero guard and feedback.
        val numLive = findViewById<TextView>(R.id.numin_live)

        // String -> Integer
        val live = numLive.text.toString().toInt()

        if(live != 0){
            val numlive = live - 1

            // Integer -> String
            val textlive = String.format(Locale.getDefault(),"%d", numlive)

            // Restar un valor
            numLive.text = textlive
            varelem_sq2_live = numlive
            changeTotal()
            highlightCell(0) // LIVE

            // Save cell live sq2
            InitPrefs.prefs.saveCellLiveSq2(numlive)

            if(appsound == 1){
                if(appvibration == 1){
                    playSound("res")
                    vibrateOnShortClick(this)
                }
                else playSound("res")
            }else{
                if(appvibration == 1) vibrateOnShortClick(this)
            }
        }
    }

    // RESTAR DATOS NUMÉRICOS (LIVE THREE)
    private fun resLive3() {
        // Square 3 version, updating varelem_sq3_live and its preference.
        val numLive = findViewById<TextView>(R.id.numin_live)

        // String -> Integer
        val live = numLive.text.toString().toInt()

        if(live != 0){
            val numlive = live - 1

            // Integer -> String
            val textlive = String.format(Locale.getDefault(),"%d", numlive)

            // Restar un valor
            numLive.text = textlive
            varelem_sq3_live = numlive
            changeTotal()
            highlightCell(0) // LIVE

            // Save cell live sq3
            InitPrefs.prefs.saveCellLiveSq3(numlive)

            if(appsound == 1){
                if(appvibration == 1){
                    playSound("res")
                    vibrateOnShortClick(this)
                }
                else playSound("res")
            }else{
                if(appvibration == 1) vibrateOnShortClick(this)
            }
        }
    }

    // RESTAR DATOS NUMÉRICOS (LIVE FOUR)
    private fun resLive4() {
        // Square 4 version, updating varelem_sq4_live and its preference.
        val numLive = findViewById<TextView>(R.id.numin_live)

        // String -> Integer
        val live = numLive.text.toString().toInt()

        if(live != 0){
            val numlive = live - 1

            // Integer -> String
            val textlive = String.format(Locale.getDefault(),"%d", numlive)

            // Restar un valor
            numLive.text = textlive
            varelem_sq4_live = numlive
            changeTotal()
            highlightCell(0) // LIVE

            // Save cell live sq4
            InitPrefs.prefs.saveCellLiveSq4(numlive)

            if(appsound == 1){
                if(appvibration == 1){
                    playSound("res")
                    vibrateOnShortClick(this)
                }
                else playSound("res")
            }else{
                if(appvibration == 1) vibrateOnShortClick(this)
            }
        }
    }

    // RESTAR DATOS NUMÉRICOS (DEAD ONE)
    private fun resDead1() {
        // Dead-cell subtraction for square 1, with the zero guard. It shows the dead frame at
        // index 1 after a successful subtraction.
        val numDead = findViewById<TextView>(R.id.numin_dead)

        // String -> Integer
        val dead = numDead.text.toString().toInt()

        if(dead != 0){
            val numdead = dead - 1

            // Integer -> String
            val textdead = String.format(Locale.getDefault(),"%d", numdead)

            // Restar un valor
            numDead.text = textdead
            varelem_sq1_dead = numdead
            changeTotal()
            highlightCell(1) // DEAD

            // Save cell dead sq1
            InitPrefs.prefs.saveCellDeadSq1(numdead)

            if(appsound == 1){
                if(appvibration == 1){
                    playSound("res")
                    vibrateOnShortClick(this)
                }
                else playSound("res")
            }else{
                if(appvibration == 1) vibrateOnShortClick(this)
            }
        }
    }

    // RESTAR DATOS NUMÉRICOS (DEAD TWO)
    private fun resDead2() {
        // Square 2 dead subtraction.
        val numDead = findViewById<TextView>(R.id.numin_dead)

        // String -> Integer
        val dead = numDead.text.toString().toInt()

        if(dead != 0){
            val numdead = dead - 1

            // Integer -> String
            val textdead = String.format(Locale.getDefault(),"%d", numdead)

            // Restar un valor
            numDead.text = textdead
            varelem_sq2_dead = numdead
            changeTotal()
            highlightCell(1) // DEAD

            // Save cell dead sq2
            InitPrefs.prefs.saveCellDeadSq2(numdead)

            if(appsound == 1){
                if(appvibration == 1){
                    playSound("res")
                    vibrateOnShortClick(this)
                }
                else playSound("res")
            }else{
                if(appvibration == 1) vibrateOnShortClick(this)
            }
        }
    }

    // RESTAR DATOS NUMÉRICOS (DEAD THREE)
    private fun resDead3() {
        // Square 3 dead subtraction.
        val numDead = findViewById<TextView>(R.id.numin_dead)

        // String -> Integer
        val dead = numDead.text.toString().toInt()

        if(dead != 0){
            val numdead = dead - 1

            // Integer -> String
            val textdead = String.format(Locale.getDefault(),"%d", numdead)

            // Restar un valor
            numDead.text = textdead
            varelem_sq3_dead = numdead
            changeTotal()
            highlightCell(1) // DEAD

            // Save cell dead sq3
            InitPrefs.prefs.saveCellDeadSq3(numdead)

            if(appsound == 1){
                if(appvibration == 1){
                    playSound("res")
                    vibrateOnShortClick(this)
                }
                else playSound("res")
            }else{
                if(appvibration == 1) vibrateOnShortClick(this)
            }
        }
    }

    // RESTAR DATOS NUMÉRICOS (DEAD FOUR)
    private fun resDead4() {
        // Square 4 dead subtraction.
        val numDead = findViewById<TextView>(R.id.numin_dead)

        // String -> Integer
        val dead = numDead.text.toString().toInt()

        if(dead != 0){
            val numdead = dead - 1

            // Integer -> String
            val textdead = String.format(Locale.getDefault(),"%d", numdead)

            // Restar un valor
            numDead.text = textdead
            varelem_sq4_dead = numdead
            changeTotal()
            highlightCell(1) // DEAD

            // Save cell dead sq4
            InitPrefs.prefs.saveCellDeadSq4(numdead)

            if(appsound == 1){
                if(appvibration == 1){
                    playSound("res")
                    vibrateOnShortClick(this)
                }
                else playSound("res")
            }else{
                if(appvibration == 1) vibrateOnShortClick(this)
            }
        }
    }

    // CALCULAR DATOS
    private fun changeTotal(){
        // Recomputes every header from the fields, not only the selected square's header. This is
        // why the add and subtract methods can call it without knowing which square changed.
        val countA = findViewById<TextView>(R.id.counthead_a_modec6)
        val countC = findViewById<TextView>(R.id.counthead_c_modec6)
        val countG = findViewById<TextView>(R.id.counthead_g_modec6)
        val countI = findViewById<TextView>(R.id.counthead_i_modec6)
        // Each header shows one square's live plus dead. Example: square 3 with 12 live and 5 dead
        // sets header G to 17.
        val totalcountA = (varelem_sq1_live+varelem_sq1_dead)
        val totalcountC = (varelem_sq2_live+varelem_sq2_dead)
        val totalcountG = (varelem_sq3_live+varelem_sq3_dead)
        val totalcountI = (varelem_sq4_live+varelem_sq4_dead)
        countA.text = String.format(Locale.getDefault(),"%d", totalcountA)
        countC.text = String.format(Locale.getDefault(),"%d", totalcountC)
        countG.text = String.format(Locale.getDefault(),"%d", totalcountG)
        countI.text = String.format(Locale.getDefault(),"%d", totalcountI)
        // The viability line is refreshed last, from the same fields.
        calcViability()
    }

    private fun calcViability() {
        // Viability is live cells over all cells across the four squares, times 100, cut to at
        // most two decimals. DecimalFormat uses the default locale's symbols, so the separator may
        // be a comma.
        val countHead = findViewById<TextView>(R.id.counthead_modec6)
        val tx_viability = resources.getString(R.string.tx_viability)
        val df = DecimalFormat("#.##")
        // DOWN truncates instead of rounding. Example: 2 live and 1 dead give 66.666… and show
        // 66.66, not 66.67.
        df.roundingMode = RoundingMode.DOWN
        val allCellsLive = (varelem_sq1_live+varelem_sq2_live+varelem_sq3_live+varelem_sq4_live)
        val allCellsDead = (varelem_sq1_dead+varelem_sq2_dead+varelem_sq3_dead+varelem_sq4_dead)
        // The percentage is computed in Float, so integer division cannot drop the fraction.
        val total = allCellsLive.toFloat() + allCellsDead.toFloat()
        // With no cells at all the division is skipped and "0%" is shown, so an empty count never
        // divides by zero.
        if((allCellsLive+allCellsDead)==0){
            countHead.text = "$tx_viability: 0%"
        }
        else{
            // Example: 7 live and 3 dead in total give 7 × 100 / 10 = 70, shown as the label
            // followed by ": 70%".
            countHead.text = "$tx_viability: ${df.format((allCellsLive.toFloat()) * 100 / ((total))) }%"
        }
    }

    // REINICIAR TODO EL CONTADOR (CUADRADO)
    private fun resetCount(){
        // Erases only the selected square. Its two fields and two stored values go to zero and its
        // header is set to "0" directly. The other headers are left as they are because their
        // values did not change.
        val countA = findViewById<TextView>(R.id.counthead_a_modec6)
        val countC = findViewById<TextView>(R.id.counthead_c_modec6)
        val countG = findViewById<TextView>(R.id.counthead_g_modec6)
        val countI = findViewById<TextView>(R.id.counthead_i_modec6)
        val numLive = findViewById<TextView>(R.id.numin_live)
        val numDead = findViewById<TextView>(R.id.numin_dead)
        // As elsewhere, an unexpected sensor_square falls back to square 1, so the else branch
        // clears square 1.
        when (sensor_square) {
            1 -> {
                // Reiniciar valores pertenecientes
                countA.text = "0"
                varelem_sq1_live = 0
                varelem_sq1_dead = 0
                InitPrefs.prefs.saveCellLiveSq1(varelem_sq1_live)
                InitPrefs.prefs.saveCellDeadSq1(varelem_sq1_dead)
            }
            2 -> {
                // Reiniciar valores pertenecientes
                countC.text = "0"
                varelem_sq2_live = 0
                varelem_sq2_dead = 0
                InitPrefs.prefs.saveCellLiveSq2(varelem_sq2_live)
                InitPrefs.prefs.saveCellDeadSq2(varelem_sq2_dead)
            }
            3 -> {
                // Reiniciar valores pertenecientes
                countG.text = "0"
                varelem_sq3_live = 0
                varelem_sq3_dead = 0
                InitPrefs.prefs.saveCellLiveSq3(varelem_sq3_live)
                InitPrefs.prefs.saveCellDeadSq3(varelem_sq3_dead)
            }
            4 -> {
                // Reiniciar valores pertenecientes
                countI.text = "0"
                varelem_sq4_live = 0
                varelem_sq4_dead = 0
                InitPrefs.prefs.saveCellLiveSq4(varelem_sq4_live)
                InitPrefs.prefs.saveCellDeadSq4(varelem_sq4_dead)
            }
            else -> {
                // Reiniciar valores pertenecientes (por defecto son el 1)
                countA.text = "0"
                varelem_sq1_live = 0
                varelem_sq1_dead = 0
                InitPrefs.prefs.saveCellLiveSq1(varelem_sq1_live)
                InitPrefs.prefs.saveCellDeadSq1(varelem_sq1_dead)
            }
        }
        // The shared number views show the selected square, which has just been cleared, so both
        // read zero again.
        numLive.text = "0"
        numDead.text = "0"
        // Only the viability line needs recomputing. changeTotal is not needed because the one
        // changed header was set above.
        calcViability()

        // The toast, the hidden frames and the 200 ms vibration confirm the erase. The erase
        // control is not disarmed here, and the next count or selection disarms it.
        alertErasedSquare()

        // Ocultar destacado
        destacCells.forEach { it.visibility = View.GONE }
        if (appvibration == 1) vibrateOnBigClick(this)
    }

    // REINICIAR TODOS LOS CUADRADOS
    private fun resetAllCount() {
        // Clears all four squares, fields and stored values. Unlike resetCount it needs no
        // sensor_square check. The options menu calls focusSq1 right after it, so square 1 becomes
        // selected with matching zero displays.
        val countA = findViewById<TextView>(R.id.counthead_a_modec6)
        val countC = findViewById<TextView>(R.id.counthead_c_modec6)
        val countG = findViewById<TextView>(R.id.counthead_g_modec6)
        val countI = findViewById<TextView>(R.id.counthead_i_modec6)
        val numLive = findViewById<TextView>(R.id.numin_live)
        val numDead = findViewById<TextView>(R.id.numin_dead)

        // Reiniciar valores pertenecientes
        countA.text = "0"
        varelem_sq1_live = 0
        varelem_sq1_dead = 0;
        InitPrefs.prefs.saveCellLiveSq1(varelem_sq1_live)
        InitPrefs.prefs.saveCellDeadSq1(varelem_sq1_dead)

        countC.text = "0"
        varelem_sq2_live = 0
        varelem_sq2_dead = 0;
        InitPrefs.prefs.saveCellLiveSq2(varelem_sq2_live)
        InitPrefs.prefs.saveCellDeadSq2(varelem_sq2_dead)

        countG.text = "0"
        varelem_sq3_live = 0
        varelem_sq3_dead = 0;
        InitPrefs.prefs.saveCellLiveSq3(varelem_sq3_live)
        InitPrefs.prefs.saveCellDeadSq3(varelem_sq3_dead)

        countI.text = "0"
        varelem_sq4_live = 0
        varelem_sq4_dead = 0;
        InitPrefs.prefs.saveCellLiveSq4(varelem_sq4_live)
        InitPrefs.prefs.saveCellDeadSq4(varelem_sq4_dead)

        // After this, the shared displays read zero, which matches whichever square is selected.
        numLive.text = "0"
        numDead.text = "0"

        // With every field zero, calcViability takes its empty branch and shows 0%.
        calcViability()
        alertErasedAll()

        // Ocultar destacado
        destacCells.forEach { it.visibility = View.GONE }
        if (appvibration == 1) vibrateOnBigClick(this)
    }

    // ENFOCAR EN EL PRIMER CUADRADO (RESETEAR A 1)
    private fun focusSq1() {
        // Makes square 1 the selected square with the same header and icon styling as
        // selectSquare1. It does not refresh the two number views, so it relies on the caller
        // leaving them equal to square 1's values, as resetAllCount does by zeroing everything.
        val countA = findViewById<TextView>(R.id.counthead_a_modec6)
        val countC = findViewById<TextView>(R.id.counthead_c_modec6)
        val countG = findViewById<TextView>(R.id.counthead_g_modec6)
        val countI = findViewById<TextView>(R.id.counthead_i_modec6)

        val neuA = findViewById<ImageView>(R.id.res6_icneubauer_a)
        val neuB = findViewById<ImageView>(R.id.res6_icneubauer_b)
        val neuC = findViewById<ImageView>(R.id.res6_icneubauer_c)
        val neuD = findViewById<ImageView>(R.id.res6_icneubauer_d)
        val neuE = findViewById<ImageView>(R.id.res6_icneubauer_e)
        val neuF = findViewById<ImageView>(R.id.res6_icneubauer_f)
        val neuG = findViewById<ImageView>(R.id.res6_icneubauer_g)
        val neuH = findViewById<ImageView>(R.id.res6_icneubauer_h)
        val neuI = findViewById<ImageView>(R.id.res6_icneubauer_i)

        // Disarms the erase control together with the change of square, for the same reason as in
        // the select methods.
        sensor_square = 1
        sensorCero()

        // Colores y estilos predeterminados del primer cuadrado
        val currentMode = AppCompatDelegate.getDefaultNightMode()
        // Same styling as selectSquare1: header A active and icon A inverted. Color.parseColor and
        // toColorInt read these color strings the same way.
        if (currentMode == AppCompatDelegate.MODE_NIGHT_YES) {
            // Focus
            countA.setBackgroundResource(R.drawable.neubauer_active_dark)
            countC.setBackgroundResource(R.drawable.neubauer_dark)
            countG.setBackgroundResource(R.drawable.neubauer_dark)
            countI.setBackgroundResource(R.drawable.neubauer_dark)
            // Texto blanco/negro
            countA.setTextColor(Color.parseColor("#FF404040"))
            countC.setTextColor(Color.parseColor("#FFFFFFFF"))
            countG.setTextColor(Color.parseColor("#FFFFFFFF"))
            countI.setTextColor(Color.parseColor("#FFFFFFFF"))
            // Colores iconos Neubauer
            neuA.setImageResource(R.drawable.neu_a_light)
            neuB.setImageResource(R.drawable.neu_c_dark)
            neuC.setImageResource(R.drawable.neu_a_dark)
            neuD.setImageResource(R.drawable.neu_d_dark)
            neuE.setImageResource(R.drawable.neu_b_dark)
            neuF.setImageResource(R.drawable.neu_d_dark)
            neuG.setImageResource(R.drawable.neu_a_dark)
            neuH.setImageResource(R.drawable.neu_c_dark)
            neuI.setImageResource(R.drawable.neu_a_dark)
        } else {
            // Focus
            countA.setBackgroundResource(R.drawable.neubauer_active_light)
            countC.setBackgroundResource(R.drawable.neubauer_light)
            countG.setBackgroundResource(R.drawable.neubauer_light)
            countI.setBackgroundResource(R.drawable.neubauer_light)
            // Texto blanco/negro
            countA.setTextColor(Color.parseColor("#FFFFFFFF"))
            countC.setTextColor(Color.parseColor("#FF404040"))
            countG.setTextColor(Color.parseColor("#FF404040"))
            countI.setTextColor(Color.parseColor("#FF404040"))
            // Colores iconos Neubauer
            neuA.setImageResource(R.drawable.neu_a_dark)
            neuB.setImageResource(R.drawable.neu_c_light)
            neuC.setImageResource(R.drawable.neu_a_light)
            neuD.setImageResource(R.drawable.neu_d_light)
            neuE.setImageResource(R.drawable.neu_b_light)
            neuF.setImageResource(R.drawable.neu_d_light)
            neuG.setImageResource(R.drawable.neu_a_light)
            neuH.setImageResource(R.drawable.neu_c_light)
            neuI.setImageResource(R.drawable.neu_a_light)
        }
    }

    // CARGAR ESTADO ACTIVO/INACTIVO BLOQUEO
    private fun loadStateBtnLock() {
        // Restores the stored lock state when the screen opens. The unlocked branch only needs the
        // label, because sensorCero restyles the control.
        val eraseData = findViewById<TextView>(R.id.erasedata_modec6)
        val locked = resources.getString(R.string.tx_locked)
        val erasedata = resources.getString(R.string.itmc_erasedata)
        // Unlocked: sensor_lock is cleared before sensorCero, so sensorCero takes its unlocked
        // path and also clears sensor_modec6.
        if (state_btnlock == 0) {
            sensor_lock = 0
            // Restaurar estado original sensor (evitar errores)
            sensorCero()
            // Aplicar UI para mostrar el estado
            eraseData.text = erasedata
        } else {
            // Locked: the control gets the neutral background, the lock icon and the locked label,
            // the same look verifyBtnLocked applies.
            sensor_lock = 1
            // Aplicar UI para mostrar el estado
            eraseData.setBackgroundResource(R.drawable.btindex_neutro_light)
            eraseData.setTextColor(Color.parseColor("#FF404040"))
            eraseData.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            eraseData.text = locked
            // A locked control shows its toast each time the screen is created, not only when the
            // lock is toggled.
            alertBtnLocked()
        }
    }

    // CARGAR MENSAJES AL INICIO Y/O TRAS REINICIO
    private fun loadAppSug() {
        // The tip array must not be empty, because Random.nextInt needs a positive bound. The
        // index is drawn even when tips are off.
        val txsug = findViewById<TextView>(R.id.modec6_txsug)
        val sugerenciasmodec1 = resources.getStringArray(R.array.array_sugerencias)
        // The result is in 0 until size, so it is always a valid index into the array.
        val randomPosition = Random.nextInt(sugerenciasmodec1.size)
        // With tips off the view is removed from layout and its text cleared. Otherwise it shows
        // one random entry each time the screen is created.
        if (appsug == 0){

            txsug.visibility = View.GONE
            txsug.text = ""
        }
        else{
            txsug.visibility = View.VISIBLE
            txsug.text = sugerenciasmodec1[randomPosition]
        }
    }

    // Función para resaltar el cuadro apropiado
    private fun highlightCell(type: Int) {
        // type: 0 para LIVE, 1 para DEAD
        destacCells.forEachIndexed { index, destacView ->
            destacView.visibility = if (index == type && destac_cells != 0) View.VISIBLE else View.GONE
        }
    }

    // AVISO CUADRADO BORRADO
    private fun alertErasedSquare() {
        // Confirms that a single square was erased. alertErasedAll uses a different message for a
        // full reset.
        val erased = resources.getString(R.string.tx_eraseddatasq)
        Toast.makeText(this, erased, Toast.LENGTH_SHORT).show()
    }

    // AVISO SENSOR BOTÓN ACTIVO
    private fun alertBtnLocked() {
        // Shown on every tap of a locked erase control, when the lock is switched on, and at start
        // if the saved state is locked.
        val isLocked = resources.getString(R.string.tx_btnlocked)
        Toast.makeText(this, isLocked, Toast.LENGTH_SHORT).show()
    }

    // AVISO SENSOR BOTÓN DESACTIVADO
    private fun alertBtnUnlocked() {
        // Shown only when verifyBtnLocked switches the lock off.
        val noLocked = resources.getString(R.string.tx_btnunlocked)
        Toast.makeText(this, noLocked, Toast.LENGTH_SHORT).show()
    }

    // AVISO TODOS LOS DATOS BORRADOS
    private fun alertErasedAll() {
        // Shown after the restart option in the menu erases all four squares.
        val erased = resources.getString(R.string.tx_eraseddata)
        Toast.makeText(this, erased, Toast.LENGTH_SHORT).show()
    }

    // SENSOR ANDROID - FALLO
    private fun sensorUno() {
        // First tap of the erase control. It arms the control and paints it with the accent so the
        // user sees that a second tap will erase.
        val eraseData = findViewById<TextView>(R.id.erasedata_modec6)
        // This reads the night bit of the current configuration, while other methods read the
        // default night mode set in loadTheme.
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Set before any styling, so the arm takes effect even if a drawable lookup below were to
        // fail.
        sensor_modec6 = 1
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            // Aplicación efecto en UI
            eraseData.setTextColor(Color.parseColor("#FFFFFFFF"))
            eraseData.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
            // Accent indices follow the same order as setActionBarColor. Index 0 and any unknown
            // value use the purple-style btindexon drawables.
            when (accentcolor) {
                0 -> eraseData.setBackgroundResource(R.drawable.btindexon_dark)
                1 -> eraseData.setBackgroundResource(R.drawable.btindexon_blue_dark)
                2 -> eraseData.setBackgroundResource(R.drawable.btindexon_green_dark)
                3 -> eraseData.setBackgroundResource(R.drawable.btindexon_pink_dark)
                4 -> eraseData.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                5 -> eraseData.setBackgroundResource(R.drawable.btindexon_orange_dark)
                6 -> eraseData.setBackgroundResource(R.drawable.btindexon_red_dark)
                7 -> eraseData.setBackgroundResource(R.drawable.btindexon_moon_dark)
                8 -> eraseData.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                else -> eraseData.setBackgroundResource(R.drawable.btindexon_dark)
            }
        } else {
            // Aplicación efecto en UI
            eraseData.setTextColor(Color.parseColor("#FF404040"))
            eraseData.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
            when (accentcolor) {
                0 -> eraseData.setBackgroundResource(R.drawable.btindexon)
                1 -> eraseData.setBackgroundResource(R.drawable.btindexon_blue_light)
                2 -> eraseData.setBackgroundResource(R.drawable.btindexon_green_light)
                3 -> eraseData.setBackgroundResource(R.drawable.btindexon_pink_light)
                4 -> eraseData.setBackgroundResource(R.drawable.btindexon_yellow_light)
                5 -> eraseData.setBackgroundResource(R.drawable.btindexon_orange_light)
                6 -> eraseData.setBackgroundResource(R.drawable.btindexon_red_light)
                7 -> eraseData.setBackgroundResource(R.drawable.btindexon_moon_light)
                8 -> eraseData.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                else -> eraseData.setBackgroundResource(R.drawable.btindexon)
            }
        }

    }

    // VERIFICAR SENSOR BOTÓN
    private fun verifyBtnLocked() {
        // Long press handler. It toggles the in-memory lock and the stored copy together, so the
        // lock survives a restart.
        val eraseData = findViewById<TextView>(R.id.erasedata_modec6)
        val locked = resources.getString(R.string.tx_locked)
        val erasedata = resources.getString(R.string.itmc_erasedata)
        // Locking also leaves sensor_modec6 as it was. If the control was armed, it stays armed in
        // memory, but taps cannot erase while sensor_lock is 1.
        if (sensor_lock == 0) {
            sensor_lock = 1
            state_btnlock = 1
            InitPrefs.prefs.saveStateLockModec6(state_btnlock)
            eraseData.setBackgroundResource(R.drawable.btindex_neutro_light)
            eraseData.setTextColor(Color.parseColor("#FF404040"))
            eraseData.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            eraseData.text = locked
            alertBtnLocked()
        } else {
            // Unlocking calls sensorCero after clearing sensor_lock, so the control is disarmed
            // and the delete icon comes back. The first tap after unlocking only arms again.
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec6(state_btnlock)
            sensorCero()
            eraseData.text = erasedata
            alertBtnUnlocked()
        }
    }

    // SENSOR RESET
    private fun sensorCero() {
        // Resets how the erase control looks after any count, selection or navigation. It disarms
        // only when unlocked. When locked, it keeps the lock icon and leaves the flag alone.
        val eraseData = findViewById<TextView>(R.id.erasedata_modec6)
        // The neutral background and the text color are the same in both branches. Only the icon,
        // delete or lock, tells the two states apart.
        if (sensor_lock == 0) {
            sensor_modec6 = 0
            eraseData.setBackgroundResource(R.drawable.btindex_neutro_light)
            eraseData.setTextColor(Color.parseColor("#FF404040"))
            eraseData.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
        } else {
            eraseData.setBackgroundResource(R.drawable.btindex_neutro_light)
            eraseData.setTextColor(Color.parseColor("#FF404040"))
            eraseData.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
        }

    }

    // SONIDO DE ACCIÓN
    private fun playSound(celulaTipo: String) {
        // Unknown names play nothing. The arguments are full volume on both channels, priority 0,
        // no loop and normal rate.
        soundMap[celulaTipo]?.let { soundId ->
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
        }
    }

    /**
     * Lets the screen turn off while another screen or app is in front.
     */
    override fun onPause() {
        super.onPause()
        // Resetear funcionalidad de mantener pantalla activa
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Sets the keep-screen-on flag again on return. onCreate also sets it, so the first resume
     * just repeats it.
     */
    override fun onResume() {
        super.onResume()
        // Mantener pantalla activa al volver al conteo
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The banner is destroyed before super.onDestroy. The SoundPool is released after it, and no
     * sound can be played after this.
     */
    override fun onDestroy() {
        // mAdView stays uninitialized when consent never allowed ads, and reading it then would
        // throw, hence the isInitialized check.
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
        // Liberar el SoundPool cuando la actividad se destruye
        soundPool.release()
    }

    // Vibraciones del sistema
    // Vibrar click largo (80)
    fun vibrateOnLongClick(context: Context) {
        // Used for every addition. From API 31 it goes through VibratorManager, from API 26
        // through a one-shot effect, and below that through the old duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(80, DEFAULT_AMPLITUDE))
        } else {
            // The deprecated Vibrator service path covers API levels below 31. The annotations
            // only silence the deprecation warnings.
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(80, DEFAULT_AMPLITUDE))
            } else { // Bellow Build.VERSION_CODES.O
                // Before API 26 there is no VibrationEffect, so only the duration in milliseconds
                // is passed.
                vibrator.vibrate(80)
            }
        }
    }

    // Vibrar click corto (40)
    fun vibrateOnShortClick(context: Context) {
        // 40 ms vibration, used only after a successful subtraction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(40, DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(40, DEFAULT_AMPLITUDE))
            } else { // Bellow Build.VERSION_CODES.O
                vibrator.vibrate(40)
            }
        }
    }

    // Vibrar click muy corto (20)
    fun vibrateOnTinyClick(context: Context) {
        // 20 ms vibration for light actions: selecting a square, tapping the viability header and
        // long-pressing the erase control.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(20, DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20, DEFAULT_AMPLITUDE))
            } else { // Bellow Build.VERSION_CODES.O
                vibrator.vibrate(20)
            }
        }
    }

    // Vibrar click muy descriptivo (200)
    fun vibrateOnBigClick(context: Context) {
        // 200 ms vibration, used only after erasing one square or all four.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(200, DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, DEFAULT_AMPLITUDE))
            } else { // Bellow Build.VERSION_CODES.O
                vibrator.vibrate(200)
            }
        }
    }

    // IR A RESULTADOS
    fun goToResults() {
        // Disarms the erase control before leaving, so returning to this screen never finds it
        // armed. Counts are already saved, because each change writes its preference as it
        // happens.
        sensorCero()
        val intent = Intent(this, ResultsCount6Activity::class.java)
        startActivity(intent)
    }

    // ABRIR OPCIONES DE MENÚ
    fun openOptionsModec(view: View) {
        // The popup is anchored to the view passed in. The listener is set after show(), which
        // still works because menu clicks come later.
        val popup = PopupMenu(this, view)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.optionsmodec, popup.menu)
        popup.show()

        // Gestionar clics en los elementos del menú desplegable
        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.itmc1_results -> {
                    goToResults()
                }
                // Restart clears all squares and then selects square 1. The order matters, because
                // focusSq1 does not refresh the displays and relies on the zeros written by
                // resetAllCount.
                R.id.itmc1_restartcount -> {
                    resetAllCount()
                    focusSq1()
                }
                R.id.itmc1_help -> {
                    val intent = Intent(this, HelpActivity::class.java)
                    // The calling activity's class is passed as a Serializable extra under
                    // "source_activity" for the help and settings screens.
                    intent.putExtra("source_activity", javaClass)
                    startActivity(intent)
                }
                R.id.itmc1_setts -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    intent.putExtra("source_activity", javaClass)
                    startActivity(intent)
                }
            }
            true
        }
    }

    /**
     * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and an "EXIT" extra of true. If
     * MainActivity is already in the task, the activities above it, including this one, are
     * finished. This activity does not call finish itself.
     */
    private fun handleBackAction() {
        val intent = Intent(this, MainActivity::class.java)
            // With CLEAR_TOP and no single-top flag, an existing MainActivity is recreated with
            // this intent.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("EXIT", true)
            startActivity(intent)
    }

    /**
     * Does the same as handleBackAction and does not call super, so the default finishing behavior
     * is skipped on this path.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    // Atajos de teclado del modo contador
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Hardware keys work like the buttons on key release: F and 5 (either row) add a live
        // cell, and G and 6 add a dead cell. Holding a key down counts once, on release. Other
        // keys go to the default handling.
        return when (keyCode) {
            // Same steps as the live button's tap: add to the selected square, disarm erasing,
            // then sound and the 80 ms vibration as the switches allow.
            KeyEvent.KEYCODE_F -> {
                when (sensor_square){
                    1 -> {
                        // Seguridad: Selección libre
                        addLive1()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Live
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add1")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add1")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    2 -> {
                        // Seguridad: Selección libre
                        addLive2()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Live
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add1")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add1")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    3 -> {
                        // Seguridad: Selección libre
                        addLive3()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Live
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add1")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add1")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    4 -> {
                        // Seguridad: Selección libre
                        addLive4()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Live
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add1")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add1")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    else -> {
                        // Seguridad: Selección libre (por defecto)
                        addLive1()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Live
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add1")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add1")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                }
                // Returning true marks the key as handled so the system does nothing else with it.
                true
            }

            // G adds a dead cell to the selected square with the "add2" sound, the same as tapping
            // the dead button.
            KeyEvent.KEYCODE_G -> {
                when (sensor_square){
                    1 -> {
                        // Seguridad: Selección libre
                        addDead1()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Dead
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add2")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add2")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    2 -> {
                        // Seguridad: Selección libre
                        addDead2()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Dead
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add2")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add2")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    3 -> {
                        // Seguridad: Selección libre
                        addDead3()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Dead
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add2")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add2")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    4 -> {
                        // Seguridad: Selección libre
                        addDead4()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Dead
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add2")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add2")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    else -> {
                        // Seguridad: Selección libre (por defecto)
                        addDead1()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Dead
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add2")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add2")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                }
                true
            }

            // The digit 5 on the top row or the numeric keypad is a second live key. It runs the
            // same steps as F.
            KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_NUMPAD_5 -> {
                when (sensor_square){
                    1 -> {
                        // Seguridad: Selección libre
                        addLive1()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Live
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add1")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add1")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    2 -> {
                        // Seguridad: Selección libre
                        addLive2()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Live
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add1")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add1")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    3 -> {
                        // Seguridad: Selección libre
                        addLive3()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Live
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add1")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add1")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    4 -> {
                        // Seguridad: Selección libre
                        addLive4()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Live
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add1")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add1")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    else -> {
                        // Seguridad: Selección libre (por defecto)
                        addLive1()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Live
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add1")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add1")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                }
                true
            }

            // The digit 6 on either row is a second dead key. It runs the same steps as G.
            KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_NUMPAD_6 -> {
                when (sensor_square){
                    1 -> {
                        // Seguridad: Selección libre
                        addDead1()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Dead
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add2")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add2")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    2 -> {
                        // Seguridad: Selección libre
                        addDead2()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Dead
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add2")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add2")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    3 -> {
                        // Seguridad: Selección libre
                        addDead3()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Dead
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add2")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add2")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    4 -> {
                        // Seguridad: Selección libre
                        addDead4()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Dead
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add2")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add2")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                    else -> {
                        // Seguridad: Selección libre (por defecto)
                        addDead1()
                        // Seguridad borrado
                        sensorCero()
                        // Sonido Add Dead
                        if(appsound == 1){
                            if(appvibration == 1){
                                playSound("add2")
                                vibrateOnLongClick(this)
                            }
                            else playSound("add2")
                        }else{
                            if(appvibration == 1) vibrateOnLongClick(this)
                        }
                    }
                }
                true
            }
            else -> super.onKeyUp(keyCode, event)
        }
    }

    /**
     * Each function passes its arguments through unchanged and only names which square to select.
     * Called from the companion, the private select methods still work because a companion object
     * can reach them.
     */
    companion object {
        // Entry points of ModeCount6ClickListener13..16: the headers of squares 1 to 4.
        fun handleClick13(
            activity: ModeCount6Activity, numLive: TextView, numDead: TextView, countA: TextView, countC: TextView, countG: TextView,
            countI: TextView, neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView, neuF: ImageView,
            neuG: ImageView, neuH: ImageView, neuI: ImageView, v: View
        ) = activity.selectSquare1(activity, numLive, numDead, countA, countC, countG, countI, neuA, neuB, neuC, neuD, neuE, neuF, neuG, neuH, neuI, v)
        /**
         * Selects square 2, so header C becomes active and grid icon C is inverted.
         */
        fun handleClick14(
            activity: ModeCount6Activity, numLive: TextView, numDead: TextView, countA: TextView, countC: TextView, countG: TextView,
            countI: TextView, neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView, neuF: ImageView,
            neuG: ImageView, neuH: ImageView, neuI: ImageView, v: View
        ) = activity.selectSquare2(activity, numLive, numDead, countA, countC, countG, countI, neuA, neuB, neuC, neuD, neuE, neuF, neuG, neuH, neuI, v)
        /**
         * Selects square 3, so header G becomes active and grid icon G is inverted.
         */
        fun handleClick15(
            activity: ModeCount6Activity, numLive: TextView, numDead: TextView, countA: TextView, countC: TextView, countG: TextView,
            countI: TextView, neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView, neuF: ImageView,
            neuG: ImageView, neuH: ImageView, neuI: ImageView, v: View
        ) = activity.selectSquare3(activity, numLive, numDead, countA, countC, countG, countI, neuA, neuB, neuC, neuD, neuE, neuF, neuG, neuH, neuI, v)
        fun handleClick16(
            activity: ModeCount6Activity, numLive: TextView, numDead: TextView, countA: TextView, countC: TextView, countG: TextView,
            countI: TextView, neuA: ImageView, neuB: ImageView, neuC: ImageView, neuD: ImageView, neuE: ImageView, neuF: ImageView,
            neuG: ImageView, neuH: ImageView, neuI: ImageView, v: View
        ) = activity.selectSquare4(activity, numLive, numDead, countA, countC, countG, countI, neuA, neuB, neuC, neuD, neuE, neuF, neuG, neuH, neuI, v)
    }
}

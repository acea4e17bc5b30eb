package com.velvivo.cellcounter

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.ump.ConsentInformation
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every theme in themeResources carries the same twenty keys, so a new theme needs all of them.
 * Map.get returns null for an unknown theme or key rather than failing. Within a theme the track
 * takes the opposite shade to the thumb: thumb_dark is the dark background colour and track_dark
 * the light one, so the two stay apart. The active thumb and track are black and white in every
 * theme, swapped between the dark and light variants.
 */
class ResultsCount1Activity : AppCompatActivity() {
    // Theme-specific drawable and colour resources, keyed by theme name and resource role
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
            "counthead_light" to R.drawable.btsolid,
            "invert_dark" to R.drawable.btinvert_dark,
            "invert_light" to R.drawable.btinvert_light,
            "thumb_dark" to R.color.bgpurple_dark,
            "thumb_light" to R.color.bgpurple_light,
            "track_dark" to R.color.bgpurple_light,
            "track_light" to R.color.bgpurple_dark,
            "thumb_active_dark" to R.color.black,
            "thumb_active_light" to R.color.white,
            "track_active_dark" to R.color.white,
            "track_active_light" to R.color.black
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
            "counthead_light" to R.drawable.btsolid_blue_light,
            "invert_dark" to R.drawable.btinvert_blue_dark,
            "invert_light" to R.drawable.btinvert_blue_light,
            "thumb_dark" to R.color.bgblue_dark,
            "thumb_light" to R.color.bgblue_light,
            "track_dark" to R.color.bgblue_light,
            "track_light" to R.color.bgblue_dark,
            "thumb_active_dark" to R.color.black,
            "thumb_active_light" to R.color.white,
            "track_active_dark" to R.color.white,
            "track_active_light" to R.color.black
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
            "counthead_light" to R.drawable.btsolid_green_light,
            "invert_dark" to R.drawable.btinvert_green_dark,
            "invert_light" to R.drawable.btinvert_green_light,
            "thumb_dark" to R.color.bggreen_dark,
            "thumb_light" to R.color.bggreen_light,
            "track_dark" to R.color.bggreen_light,
            "track_light" to R.color.bggreen_dark,
            "thumb_active_dark" to R.color.black,
            "thumb_active_light" to R.color.white,
            "track_active_dark" to R.color.white,
            "track_active_light" to R.color.black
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
            "counthead_light" to R.drawable.btsolid_pink_light,
            "invert_dark" to R.drawable.btinvert_pink_dark,
            "invert_light" to R.drawable.btinvert_pink_light,
            "thumb_dark" to R.color.bgpink_dark,
            "thumb_light" to R.color.bgpink_light,
            "track_dark" to R.color.bgpink_light,
            "track_light" to R.color.bgpink_dark,
            "thumb_active_dark" to R.color.black,
            "thumb_active_light" to R.color.white,
            "track_active_dark" to R.color.white,
            "track_active_light" to R.color.black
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
            "counthead_light" to R.drawable.btsolid_yellow_light,
            "invert_dark" to R.drawable.btinvert_yellow_dark,
            "invert_light" to R.drawable.btinvert_yellow_light,
            "thumb_dark" to R.color.bgyellow_dark,
            "thumb_light" to R.color.bgyellow_light,
            "track_dark" to R.color.bgyellow_light,
            "track_light" to R.color.bgyellow_dark,
            "thumb_active_dark" to R.color.black,
            "thumb_active_light" to R.color.white,
            "track_active_dark" to R.color.white,
            "track_active_light" to R.color.black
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
            "counthead_light" to R.drawable.btsolid_orange_light,
            "invert_dark" to R.drawable.btinvert_orange_dark,
            "invert_light" to R.drawable.btinvert_orange_light,
            "thumb_dark" to R.color.bgorange_dark,
            "thumb_light" to R.color.bgorange_light,
            "track_dark" to R.color.bgorange_light,
            "track_light" to R.color.bgorange_dark,
            "thumb_active_dark" to R.color.black,
            "thumb_active_light" to R.color.white,
            "track_active_dark" to R.color.white,
            "track_active_light" to R.color.black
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
            "counthead_light" to R.drawable.btsolid_red_light,
            "invert_dark" to R.drawable.btinvert_red_dark,
            "invert_light" to R.drawable.btinvert_red_light,
            "thumb_dark" to R.color.bgred_dark,
            "thumb_light" to R.color.bgred_light,
            "track_dark" to R.color.bgred_light,
            "track_light" to R.color.bgred_dark,
            "thumb_active_dark" to R.color.black,
            "thumb_active_light" to R.color.white,
            "track_active_dark" to R.color.white,
            "track_active_light" to R.color.black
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
            "counthead_light" to R.drawable.btsolid_moon_light,
            "invert_dark" to R.drawable.btinvert_moon_dark,
            "invert_light" to R.drawable.btinvert_moon_light,
            "thumb_dark" to R.color.bgmoon_dark,
            "thumb_light" to R.color.bgmoon_light,
            "track_dark" to R.color.bgmoon_light,
            "track_light" to R.color.bgmoon_dark,
            "thumb_active_dark" to R.color.black,
            "thumb_active_light" to R.color.white,
            "track_active_dark" to R.color.white,
            "track_active_light" to R.color.black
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
            "counthead_light" to R.drawable.btsolid_cerceta_light,
            "invert_dark" to R.drawable.btinvert_cerceta_dark,
            "invert_light" to R.drawable.btinvert_cerceta_light,
            "thumb_dark" to R.color.bgcerceta_dark,
            "thumb_light" to R.color.bgcerceta_light,
            "track_dark" to R.color.bgcerceta_light,
            "track_light" to R.color.bgcerceta_dark,
            "thumb_active_dark" to R.color.black,
            "thumb_active_light" to R.color.white,
            "track_active_dark" to R.color.white,
            "track_active_light" to R.color.black
        )
    )

    /**
     * Nine per-element counts, numbered to line up with porcentaje1..9 and activeCell1..9; all
     * start at zero.
     */
    private var varelem1: Int = 0
    private var varelem2: Int = 0
    private var varelem3: Int = 0
    private var varelem4: Int = 0
    private var varelem5: Int = 0
    private var varelem6: Int = 0
    private var varelem7: Int = 0
    private var varelem8: Int = 0
    private var varelem9: Int = 0

    private var active_nrbc_leucos = 0
    private var active_bmc_leucos = 0
    private var conc_leucos: Float = 0f

    private var unit_leucos = 0
    /**
     * Starts at zero. Dividing an Int by it while it is zero throws ArithmeticException, while
     * dividing a Float by it gives Infinity or NaN instead.
     */
    private var totalCells: Int = 0
    /**
     * Float, unlike the Int counts, so a share keeps its fraction: 3 × 100 / 8 is 37.5 here but 37
     * in Int arithmetic.
     */
    private var porcentaje1 = 0f
    private var porcentaje2 = 0f
    private var porcentaje3 = 0f
    private var porcentaje4 = 0f
    private var porcentaje5 = 0f
    private var porcentaje6 = 0f
    private var porcentaje7 = 0f
    private var porcentaje8 = 0f
    private var porcentaje9 = 0f
    private var typecell1 = 1
    private var typecell2 = 1
    private var typecell3 = 1
    private var current_units = ""
    /**
     * One flag per element, numbered like varelem1..9; all nine start true.
     */
    private var activeCell1 = true
    private var activeCell2 = true
    private var activeCell3 = true
    private var activeCell4 = true
    private var activeCell5 = true
    private var activeCell6 = true
    private var activeCell7 = true
    private var activeCell8 = true
    private var activeCell9 = true
    private var apptheme: Int = 0
    private var bgtheme: Int = 0
    private var accentcolor: Int = 0


    /**
     * The lookup runs on first access, not when the activity is built, because views exist only
     * after setContentView. Lazy caches whatever it gets first, so reading this before the layout
     * is inflated would keep a null for the life of the activity.
     */
    private val btInvert by lazy { listOf(findViewById<TextView>(R.id.res1_btunit_concleucos)) }
    /**
     * This uses the same deferred, cached lookup as btInvert. Index 0 is res1_sw_inc_nrbc and
     * index 1 is res1_sw_inc_inmad, so any code that picks a switch by position depends on this
     * order.
     */
    private val swResults by lazy {
        listOf(
            findViewById<SwitchMaterial>(R.id.res1_sw_inc_nrbc),
            findViewById<SwitchMaterial>(R.id.res1_sw_inc_inmad)
        )
    }
    /**
     * Being lateinit, reading it before it is assigned throws UninitializedPropertyAccessException
     * rather than giving null.
     */
    lateinit var mAdView: AdView
    /**
     * Null until an instance is stored, so each use needs a null check or a safe call.
     */
    private var consentInformation: ConsentInformation? = null
    /**
     * An AtomicBoolean lets one getAndSet(true) or compareAndSet(false, true) both test and claim
     * the flag, so two callers cannot both read false and each go on.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)
}

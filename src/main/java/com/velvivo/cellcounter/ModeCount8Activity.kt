package com.velvivo.cellcounter

import android.media.SoundPool
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdView
import com.google.android.ump.ConsentInformation
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Screen that holds the per-cell counts for four squares, the colour theme resource table, and the
 * sound, ad and consent state.
 */
class ModeCount8Activity : AppCompatActivity() {

    /**
     * Reading this, or consentInformation, before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdView: AdView
    /**
     * Null until a pool is assigned, so every use has to go through a safe call.
     */
    private var soundPool: SoundPool? = null
    private lateinit var consentInformation: ConsentInformation
    /**
     * The AtomicBoolean lets one compareAndSet or getAndSet claim the flag once, even when
     * callbacks run on different threads. That holds only while this one instance is kept, so
     * change its value rather than assigning a new one.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Starts empty; looking up a name that was never put in returns null rather than throwing.
     */
    private val soundMap = mutableMapOf<String, Int>()

    /**
     * Resolved on first access and then cached, so it must not be read before the content view is
     * set; a lookup that fails then stays in the list for the life of the activity.
     */
    private val btCells by lazy { listOf(R.id.btelem58, R.id.btelem59, R.id.btelem60, R.id.btelem61, R.id.btelem62, R.id.btelem63).map { findViewById<ImageButton>(it) } }
    /**
     * Same six ids, 58 to 63, in the same order as btCells, so index i here pairs with button i
     * there.
     */
    private val destacCells by lazy { listOf(R.id.destac58, R.id.destac59, R.id.destac60, R.id.destac61, R.id.destac62, R.id.destac63).map { findViewById<View>(it) } }

    /**
     * Settings are kept as Int flags, and the values here are only defaults until something else
     * assigns them.
     */
    var apptheme: Int = 0
    var bgtheme: Int = 0
    var appsound: Int = 1
    var appvibration: Int = 1
    var appsug: Int = 1
    var accentcolor: Int = 0
    var destac_cells: Int = 1
    /**
     * Unlike the public settings above, which code outside this class can set, these flags are
     * private.
     */
    private var sensor_lock: Int = 0
    private var sensor_square: Int = 1
    private var sensor_modec8: Int = 0
    private var state_btnlock: Int = 0
    /**
     * Thirty-six counters, four squares of nine cells each, all starting at 0. Being Int, a count
     * past 2,147,483,647 wraps to a negative value.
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
    var varelem_sq2_cell1: Int = 0
    var varelem_sq2_cell2: Int = 0
    var varelem_sq2_cell3: Int = 0
    var varelem_sq2_cell4: Int = 0
    var varelem_sq2_cell5: Int = 0
    var varelem_sq2_cell6: Int = 0
    var varelem_sq2_cell7: Int = 0
    var varelem_sq2_cell8: Int = 0
    var varelem_sq2_cell9: Int = 0
    var varelem_sq3_cell1: Int = 0
    var varelem_sq3_cell2: Int = 0
    var varelem_sq3_cell3: Int = 0
    var varelem_sq3_cell4: Int = 0
    var varelem_sq3_cell5: Int = 0
    var varelem_sq3_cell6: Int = 0
    var varelem_sq3_cell7: Int = 0
    var varelem_sq3_cell8: Int = 0
    var varelem_sq3_cell9: Int = 0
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

}

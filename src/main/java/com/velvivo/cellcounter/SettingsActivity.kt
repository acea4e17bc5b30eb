package com.velvivo.cellcounter

import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.switchmaterial.SwitchMaterial

// Settings screen: lazily found views, the theme resource table and the default setting values.
class SettingsActivity : AppCompatActivity() {

    /**
     * These starting values are what each setting holds until something assigns it. The flags that
     * start at 1 (appsug, appsound, appvibration, rateactive) differ from those that start at 0,
     * so changing a default here changes behaviour on a first run.
     */
    private var accentcolor = 0
    private var appsug = 1
    private var apptheme = 0
    private var bgtheme = 0
    /**
     * The per-mode limits start at 100, except nummax_modec3 at 10 and nummax_modec4 at 500.
     */
    private var nummax_modec1 = 100
    private var nummax_modec2 = 100
    private var nummax_modec3 = 10
    private var nummax_modec4 = 500
    private var nummax_modec5 = 100
    private var nummax_modec10 = 100
    private var appsound = 1
    private var appvibration = 1
    /**
     * The three fd defaults all start at 2, and the matching units defaults for modes 6 to 8 all
     * start at 0.
     */
    private var fd_modec6 = 2
    private var fd_modec7  = 2
    private var fd_modec8  = 2
    private var units_modec6 = 0
    private var units_modec7 = 0
    private var units_modec8 = 0
    /**
     * The custom factor starts at 15000 while factor_modec9 starts at 0, so the two fields hold
     * separate values from the outset. units_modec9 starts at 2, unlike the units of modes 6 to 8.
     */
    private var factor_modec9_custom = 15000
    private var units_modec9 = 2
    private var factor_modec9 = 0
    /**
     * The three cell defaults start distinct, 1, 2 and 3, one for each button in btCells.
     */
    private var typecell1 = 1
    private var typecell2 = 2
    private var typecell3 = 3
    /**
     * The three icon defaults all start at 1.
     */
    private var typeicon4 = 1
    private var typeicon5 = 1
    private var typeicon6 = 1
    /**
     * state_btnlock, ratecount and novedadvar all start at 0, while rateactive starts at 1.
     */
    private var state_btnlock = 0
    private var rateactive = 1
    private var ratecount = 0
    private var novedadvar = 0

    //Vistas
    private val btInvert: List<TextView> by lazy {
        // The list is built on first access and then cached, so it must not be read before
        // setContentView has set the layout. A later layout change will not refresh it. Anything
        // that reaches these views by index depends on this order.
        listOf(
            findViewById(R.id.settsbt_theme),
            findViewById(R.id.settsbt_restore),
            findViewById(R.id.settsbt_fd_modec6),
            findViewById(R.id.settsbt_fd_modec7),
            findViewById(R.id.settsbt_fd_modec8),
            findViewById(R.id.settsbt_fd_modec9),
            findViewById(R.id.settsbt_typecellslink)
        )
    }

    /**
     * Same lazy, cached lookup as btInvert, so the same rule applies: read it only after the
     * layout is set. The four switches stay in this fixed order.
     */
    private val swSetts: List<SwitchMaterial> by lazy {
        listOf(
            findViewById(R.id.settssw_volume),
            findViewById(R.id.settssw_vibration),
            findViewById(R.id.settssw_bgtheme),
            findViewById(R.id.settssw_sug)
        )
    }

    /**
     * Three buttons, listed in the same order as typecell1, typecell2 and typecell3.
     */
    private val btCells: List<ImageButton> by lazy {
        listOf(
            findViewById(R.id.setts_typecell1_modec1),
            findViewById(R.id.setts_typecell2_modec1),
            findViewById(R.id.setts_typecell3_modec1)
        )
    }

    /**
     * Every theme must define the same twenty keys, because a lookup with a missing key or an
     * unknown theme name gets null from the map instead of a resource id. Within each theme the
     * switch track takes the opposite shade of its thumb: thumb_dark uses the dark background
     * colour and track_dark the light one. The active thumb and track swap black and white the
     * same way. mapOf keeps insertion order, so iterating runs from purple to cerceta.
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
        ),
    )

}

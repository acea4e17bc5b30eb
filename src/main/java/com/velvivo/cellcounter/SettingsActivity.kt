/*
 * Runs a settings screen: it copies the stored preferences into fields, paints the screen from
 * them, and writes most changes straight back through InitPrefs.prefs. onCreate reads the values
 * first (startApp), applies night mode and the action bar style before inflating the layout, then
 * repaints the colours and fills the controls from the fields. Listeners registered after that
 * update a field, save it at once and redraw the views that depend on it. The nummax and fd number
 * boxes are different: they are saved only when verifyAllNumMax and verifyAllFd run, on the back
 * paths and on the link to CustomCountActivity. Colours come from the themeResources table, keyed
 * by the palette name that initChangeColor picks and by light or dark mode. A restore writes
 * defaults for every setting, clears the stored counts, repaints and recreates the activity.
 */
package com.velvivo.cellcounter

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.switchmaterial.SwitchMaterial
import com.velvivo.cellcounter.InitPrefs.Companion.prefs
import java.util.Locale

// Settings screen: lazily found views, the theme resource table and the default setting values.
class SettingsActivity : AppCompatActivity() {

    /**
     * Palette index. initChangeColor maps 0 to 8 to colour names, and any other value falls back
     * to purple there. The eight accent buttons only ever write 0 to 7. startApp replaces this
     * initial 0 with the saved value before anything reads it.
     */
    private var accentcolor = 0
    /**
     * 1 makes evalSug and the switch handler show the "on" texts on the suggestion switch and its
     * helper line; any other value shows the "off" texts. The switch handler writes only 1 or 0.
     */
    private var appsug = 1
    /**
     * 0 means light mode in loadTheme and loadStatusTheme; every other value is treated as dark.
     */
    private var apptheme = 0
    /**
     * With 1, setColorTheme paints the header and background from the palette and
     * setActionBarColor picks an accent action bar style. Any other value gives the neutral
     * header, a white or dark background and the CellCounter style.
     */
    private var bgtheme = 0
    /**
     * Values shown in the six maximum boxes. These initial values are the same ones that
     * resetSetts writes and that the chNumMax methods put back when a box is empty: 100, 100, 10,
     * 500, 100 and 100 for modes 1, 2, 3, 4, 5 and 10.
     */
    private var nummax_modec1 = 100
    private var nummax_modec2 = 100
    private var nummax_modec3 = 10
    private var nummax_modec4 = 500
    private var nummax_modec5 = 100
    private var nummax_modec10 = 100
    /**
     * 1 or 0 from the volume switch. loadTouchFeedback shows the switch as on only for 1.
     */
    private var appsound = 1
    /**
     * Same 1 or 0 scheme as appsound, for the vibration switch.
     */
    private var appvibration = 1
    /**
     * Values the file's own comments call dilution factors, one each for modes 6, 7 and 8.
     * verifyAllFd keeps them at 1 or above, and it stores 2 when a box is empty or holds nothing
     * positive.
     */
    private var fd_modec6 = 2
    private var fd_modec7  = 2
    private var fd_modec8  = 2
    /**
     * Unit choice 0, 1 or 2, matching the liunit_ml, liunit_mm3 and liunit_ul menu items. The
     * loadUnits methods show the third label for any value other than 0 or 1.
     */
    private var units_modec6 = 0
    private var units_modec7 = 0
    private var units_modec8 = 0
    /**
     * Custom factor for mode 9. The text watcher in onCreate overwrites it with any positive whole
     * number that is typed or set into the factor box, and resetSetts writes 15000.
     */
    var factor_modec9_custom = 15000
    /**
     * Same 0, 1 and 2 unit scheme, but labelled with the countplat_* strings. The default 2 shows
     * the third label.
     */
    private var units_modec9 = 2
    /**
     * 0 selects the fixed factor of 20000 with the box disabled, and 1 selects the editable custom
     * factor. loadAllFd shows any other value like 0 but leaves the stored value unchanged.
     */
    private var factor_modec9 = 0
    /**
     * Cell type shown in each of the three slots of mode 1. The values run from 0 to 12, as
     * decoded by the verifyTypeCell methods, and any other value is shown like 0. The initial
     * values 1, 2 and 3 match the resetSetts defaults.
     */
    private var typecell1 = 1
    private var typecell2 = 2
    private var typecell3 = 3
    /**
     * Icon style choice for modes 4, 5 and 6. 0 marks the first style button of the pair and any
     * other value marks the second. The default is 1.
     */
    private var typeicon4 = 1
    private var typeicon5 = 1
    private var typeicon6 = 1
    /**
     * Single value that resetSetts writes to all ten lock-state keys, modes 1 to 10.
     */
    private var state_btnlock = 0
    /**
     * Loaded by startApp. resetSetts writes 1 here and puts 0 in ratecount.
     */
    private var rateactive = 1
    private var ratecount = 0
    /**
     * Loaded by startApp and written back as 0 by resetSetts.
     */
    private var novedadvar = 0

    //Vistas
    private val btInvert: List<TextView> by lazy {
        // Text buttons that setColorTheme gives the palette's invert background. The lazy value
        // keeps whatever findViewById returns on first access, so the first read must come after
        // setContentView. setColorTheme is that first reader, and it only runs after the layout is
        // set.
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
     * The four switches whose thumb and track tints setColorTheme rebuilds on each repaint. The
     * same rule about first access after setContentView applies.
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
     * The three cell type buttons of mode 1, which take the palette's button selector in
     * setColorTheme.
     */
    private val btCells: List<ImageButton> by lazy {
        listOf(
            findViewById(R.id.setts_typecell1_modec1),
            findViewById(R.id.setts_typecell2_modec1),
            findViewById(R.id.setts_typecell3_modec1)
        )
    }

    /**
     * Palette table mapping a colour name to entries keyed "<part>_dark" or "<part>_light", each
     * holding a drawable or colour id. setColorTheme builds the key from the night mode, so each
     * palette needs both variants of every part it reads; a missing key makes it return before
     * painting. Example: "blue" in dark mode yields header_blue_dark, bgblue_dark and
     * btselector_blue_dark. The track entries use the opposite background shade, so track_dark
     * holds the palette's _light colour.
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


    /**
     * The order of calls is required. startApp must fill the fields first. loadTheme and
     * setActionBarColor must run before setContentView, so that the night mode and setTheme apply
     * to the inflated views. Every call that looks up views, including the first use of the lazy
     * lists, has to follow setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startApp()
        loadTheme()
        setActionBarColor()
        setContentView(R.layout.settings_activity)
        // Paints the header, background, invert buttons, cell buttons, switch tints and radio
        // tints for the current accentcolor and bgtheme.
        initChangeColor()
        loadStatusTheme()
        // Marks which of the eight accent buttons is the current choice.
        loadStatusAccentColor()
        loadStatusBgTheme()
        loadTouchFeedback()
        loadAppSug()
        loadAllNumMax()
        // loadAllFd checks a radio button and sets the factor text before the radio and text
        // listeners below exist. So opening the screen saves nothing and shows no default-factor
        // toast.
        loadAllFd()
        loadAllUnits()
        loadAllTypeCells()
        loadAllTypeIcon()

        // These local references only serve to attach listeners; most load methods look the same
        // views up again by id.
        val btBack: ImageButton = findViewById(R.id.btback_setts)
        val btAccent1: ImageButton = findViewById(R.id.setts_acentc1)
        val btAccent2: ImageButton = findViewById(R.id.setts_acentc2)
        val btAccent3: ImageButton = findViewById(R.id.setts_acentc3)
        val btAccent4: ImageButton = findViewById(R.id.setts_acentc4)
        val btAccent5: ImageButton = findViewById(R.id.setts_acentc5)
        val btAccent6: ImageButton = findViewById(R.id.setts_acentc6)
        val btAccent7: ImageButton = findViewById(R.id.setts_acentc7)
        val btAccent8: ImageButton = findViewById(R.id.setts_acentc8)
        val btRestore: TextView = findViewById(R.id.settsbt_restore)
        val swVolume: SwitchMaterial = findViewById(R.id.settssw_volume)
        val swVibration: SwitchMaterial = findViewById(R.id.settssw_vibration)
        val swBgTheme: SwitchMaterial = findViewById(R.id.settssw_bgtheme)
        val swSug: SwitchMaterial = findViewById(R.id.settssw_sug)
        val tvHelpSug: TextView = findViewById(R.id.setts_tthelp_sug)
        val btStyleCell1Modec4: ImageButton = findViewById(R.id.setts_stylecell1_modec4)
        val btStyleCell2Modec4: ImageButton = findViewById(R.id.setts_stylecell2_modec4)
        val btStyleCell1Modec5: ImageButton = findViewById(R.id.setts_stylecell1_modec5)
        val btStyleCell2Modec5: ImageButton = findViewById(R.id.setts_stylecell2_modec5)
        val btStyleCell1Modec6: ImageButton = findViewById(R.id.setts_stylecell1_modec6)
        val btStyleCell2Modec6: ImageButton = findViewById(R.id.setts_stylecell2_modec6)
        val rgFactorModec9: RadioGroup = findViewById(R.id.radioGroup_factor_modec9)
        val btTypeCellsLink: TextView = findViewById(R.id.settsbt_typecellslink)
        val edtNumMaxModec1: EditText = findViewById(R.id.settsedthtx_modec1)
        val edtNumMaxModec2: EditText = findViewById(R.id.settsedthtx_modec2)
        val edtNumMaxModec3: EditText = findViewById(R.id.settsedthtx_modec3)
        val edtNumMaxModec4: EditText = findViewById(R.id.settsedthtx_modec4)
        val edtNumMaxModec5: EditText = findViewById(R.id.settsedthtx_modec5)
        val edtFdModec6Setts: EditText = findViewById(R.id.settsfd_modec6)
        val edtFdModec7Setts: EditText = findViewById(R.id.settsfd_modec7)
        val edtFdModec8Setts: EditText = findViewById(R.id.settsfd_modec8)
        val edtFactorModec9: EditText = findViewById(R.id.settsedt_modec9)

        // The on-screen back button and the dispatcher callback at the end of onCreate both run
        // handleBackAction, so either way the number boxes are validated and saved before leaving.
        btBack.setOnClickListener {
            handleBackAction()
        }

        // Each accent handler saves its index, then repaints the palette, the accent marker and
        // the style highlights of modes 4 to 6, which also depend on accentcolor.
        // setActionBarColor is not called here; it uses the saved value the next time onCreate
        // runs. prefs is the same companion property that other methods reach as InitPrefs.prefs.
        // Index 1 is "blue" in initChangeColor.
        btAccent1.setOnClickListener {
            accentcolor = 1
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        // Index 2, "green" in initChangeColor.
        btAccent2.setOnClickListener {
            accentcolor = 2
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        // Index 3, "pink".
        btAccent3.setOnClickListener {
            accentcolor = 3
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        // Index 4, "yellow".
        btAccent4.setOnClickListener {
            accentcolor = 4
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        // Index 5, "orange".
        btAccent5.setOnClickListener {
            accentcolor = 5
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        // Index 6, "red".
        btAccent6.setOnClickListener {
            accentcolor = 6
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        // The seventh button stores 0, the purple entry. loadStatusAccentColor marks button 7 for
        // value 0, so the marker matches this handler.
        btAccent7.setOnClickListener {
            accentcolor = 0
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        // The eighth button stores 7, "moon"; loadStatusAccentColor marks button 8 for 7. No
        // button stores 8, the cerceta entry.
        btAccent8.setOnClickListener {
            accentcolor = 7
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        // This is a click listener, not a checked-change listener, so the isChecked assignments in
        // loadTouchFeedback save nothing. By the time a click listener runs, the switch has
        // already toggled, so isChecked is the new state.
        swVolume.setOnClickListener {
                if (swVolume.isChecked) {
                    appsound = 1
                    prefs.saveSound(appsound)
                } else {
                    appsound = 0
                    prefs.saveSound(appsound)
                }
        }

        // Same pattern for vibration: 1 when on, 0 when off, saved at once.
        swVibration.setOnClickListener {
                if (swVibration.isChecked) {
                    appvibration = 1
                    prefs.saveVibration(appvibration)
                } else {
                    appvibration = 0
                    prefs.saveVibration(appvibration)
                }
        }

        // Saves the flag and updates both texts in one step. The four strings are the ones evalSug
        // uses, so reopening the screen shows the same texts for the same appsug.
        swSug.setOnClickListener {
            val stateSugOn = resources.getString(R.string.setts_sug_state_on)
            val stateSugOff = resources.getString(R.string.setts_sug_state_off)
            val sugOn = resources.getString(R.string.setts_sug_on)
            val sugOff = resources.getString(R.string.setts_sug_off)
            if (swSug.isChecked) {
                appsug = 1
                prefs.saveSugActive(appsug)
                swSug.text = stateSugOn
                tvHelpSug.text = sugOn
            } else {
                appsug = 0
                prefs.saveSugActive(appsug)
                swSug.text = stateSugOff
                tvHelpSug.text = sugOff
            }
        }

        // A click listener here too, so loadStatusBgTheme setting isChecked does not reach
        // onBgThemeSwitched.
        swBgTheme.setOnClickListener {
            onBgThemeSwitched(swBgTheme)
        }

        // The style buttons store 0 for the first style and 1 for the second, then redraw only the
        // highlight pair of their own mode.
        btStyleCell1Modec4.setOnClickListener {
            typeicon4 = 0
            prefs.saveTypeIconModec4(typeicon4)
            cargarIconosModec4() // refrescar íconos
        }

        btStyleCell2Modec4.setOnClickListener {
            typeicon4 = 1
            prefs.saveTypeIconModec4(typeicon4)
            cargarIconosModec4() // refrescar íconos
        }

        btStyleCell1Modec5.setOnClickListener {
            typeicon5 = 0
            prefs.saveTypeIconModec5(typeicon5)
            cargarIconosModec5() // refrescar íconos
        }

        btStyleCell2Modec5.setOnClickListener {
            typeicon5 = 1
            prefs.saveTypeIconModec5(typeicon5)
            cargarIconosModec5() // refrescar íconos
        }

        btStyleCell1Modec6.setOnClickListener {
            typeicon6 = 0
            prefs.saveTypeIconModec6(typeicon6)
            cargarIconosModec6() // refrescar íconos
        }

        btStyleCell2Modec6.setOnClickListener {
            typeicon6 = 1
            prefs.saveTypeIconModec6(typeicon6)
            cargarIconosModec6() // refrescar íconos
        }

        // Only opens the confirmation dialog; nothing is reset unless the user accepts.
        btRestore.setOnClickListener {
            restoreSetts()
        }

        // Empty text, text that is not a whole Int, and values of zero or below leave the saved
        // custom factor unchanged. setText in the radio handler also triggers this, so choosing
        // the default option stores 20000 as the custom factor as well.
        edtFactorModec9.doAfterTextChanged {
            // Runs after every edit. Example: typing 1, then 2, then 5 saves 1, then 12, then 125.
            // Deleting back to an empty box keeps 1, the last positive value saved.
            val input = edtFactorModec9.text.toString().toIntOrNull() ?: 0
            if (input > 0) {
                factor_modec9_custom = input
                prefs.saveFactorModec9Custom(factor_modec9_custom)
            }
        }

        // RadioGroup calls this only when the checked id changes, so checking the option that is
        // already selected does nothing here.
        rgFactorModec9.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioOption1 -> {
                    // Option 1 stores 0, locks the box and shows the fixed 20000, then shows the
                    // default toast.
                    factor_modec9 = 0
                    prefs.saveFactorModec9(factor_modec9)
                    edtFactorModec9.isEnabled = false//FACTOR 20mil DEFAULT
                    edtFactorModec9.setText(String.format(Locale.getDefault(), "%d", 20000))
                    showAlertDefault20mil()
                }
                // Option 2 stores 1, unlocks the box and shows factor_modec9_custom. If option 1
                // was picked earlier in this visit, the watcher has already stored 20000 there, so
                // 20000 is what appears.
                R.id.radioOption2 -> {
                    factor_modec9 = 1
                    prefs.saveFactorModec9(factor_modec9)
                    edtFactorModec9.isEnabled = true//FACTOR EDITABLE
                    edtFactorModec9.setText(String.format(Locale.getDefault(), "%d", factor_modec9_custom))
                }
            }
        }

        // The nummax and fd boxes are saved only by these two calls, so they run before leaving
        // for CustomCountActivity. The extra uses the key that handleBackAction reads. Its value
        // is a Class object, which is Serializable.
        btTypeCellsLink.setOnClickListener {
            verifyAllNumMax()
            verifyAllFd()
            val intent = Intent(this, CustomCountActivity::class.java)
            intent.putExtra("source_activity", SettingsActivity::class.java)
            startActivity(intent)
        }

        // Callback tied to this activity's lifecycle; back presses sent through the dispatcher run
        // the same save-and-navigate path as the back button.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }
    }

    // Cambia entre fondo blanco y fondo de colores, lo guarda y repinta
    private fun onBgThemeSwitched(material: SwitchMaterial) {
        // The click has already toggled the switch: checked stores 1, unchecked stores 0, and both
        // cases repaint through initChangeColor.
        if (material.isChecked) {
            bgtheme = 1
            InitPrefs.prefs.saveBgTheme(bgtheme)
            initChangeColor()
        } else {
            bgtheme = 0
            InitPrefs.prefs.saveBgTheme(bgtheme)
            initChangeColor()
        }
    }

    /**
     * Copies every stored value this screen uses into its fields. It must run before loadTheme and
     * setActionBarColor, which read apptheme, bgtheme and accentcolor. It must also run before any
     * load method displays a field.
     */
    private fun startApp() {
        apptheme = InitPrefs.prefs.obtenerTema()
        accentcolor = InitPrefs.prefs.obtenerAccentColor()
        bgtheme = InitPrefs.prefs.obtenerBgTheme()
        appsound = InitPrefs.prefs.obtenerSound()
        appvibration = InitPrefs.prefs.obtenerVibration()
        appsug = InitPrefs.prefs.obtenerSugActive()
        nummax_modec1 = InitPrefs.prefs.obtenerNummaxModec1()
        nummax_modec2 = InitPrefs.prefs.obtenerNummaxModec2()
        nummax_modec3 = InitPrefs.prefs.obtenerNummaxModec3()
        nummax_modec4 = InitPrefs.prefs.obtenerNummaxModec4()
        nummax_modec5 = InitPrefs.prefs.obtenerNummaxModec5()
        nummax_modec10 = InitPrefs.prefs.obtenerNummaxModec10()
        typecell1 = InitPrefs.prefs.obtenerC1type()
        typecell2 = InitPrefs.prefs.obtenerC2type()
        typecell3 = InitPrefs.prefs.obtenerC3type()
        typeicon4 = InitPrefs.prefs.obtenerTypeIconModec4()
        typeicon5 = InitPrefs.prefs.obtenerTypeIconModec5()
        typeicon6 = InitPrefs.prefs.obtenerTypeIconModec6()
        units_modec6 = InitPrefs.prefs.obtenerUnitsModec6()
        units_modec7 = InitPrefs.prefs.obtenerUnitsModec7()
        units_modec8 = InitPrefs.prefs.obtenerUnitsModec8()
        units_modec9 = InitPrefs.prefs.obtenerUnitsModec9()
        fd_modec6 = InitPrefs.prefs.obtenerFdModec6()
        fd_modec7 = InitPrefs.prefs.obtenerFdModec7()
        fd_modec8 = InitPrefs.prefs.obtenerFdModec8()
        factor_modec9 = InitPrefs.prefs.obtenerFactorModec9()
        factor_modec9_custom = InitPrefs.prefs.obtenerFactorModec9Custom()
        novedadvar = InitPrefs.prefs.obtenerNovedadCc()
        rateactive = InitPrefs.prefs.obtenerRateActive()
        ratecount = InitPrefs.prefs.obtenerRateCount()
    }


    /**
     * Sets the process-wide default night mode from apptheme and asks the delegate to apply it.
     * setColorTheme, loadStatusAccentColor and the cargarIconos methods later read
     * getDefaultNightMode to choose dark or light drawables, so this call decides those choices
     * too.
     */
    private fun loadTheme() {
        when (apptheme) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        delegate.applyDayNight()
    }

    /**
     * setTheme affects only views inflated after it, which is why onCreate calls this before
     * setContentView. Example: bgtheme 1 with accentcolor 4 selects ActionbarYellow, while bgtheme
     * 0 ignores the accent and uses CellCounter.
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
            setTheme(R.style.CellCounter)
        }
    }

    // Cambia la paleta segun color base (purple, blue, etc)
    private fun initChangeColor() {
        // Example: accentcolor 7 paints with "moon", and 9 or -1 fall back to "purple". Each name
        // must be a key of themeResources, or setColorTheme returns without painting.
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
     * Reads the palette for the given name and the current mode, then applies it to the header,
     * backgrounds, buttons, switches and radio buttons. Only MODE_NIGHT_YES counts as dark.
     * loadTheme sets either YES or NO, so the mode is settled by the time this runs.
     */
    private fun setColorTheme(colorName: String) {
        val headerView = findViewById<View>(R.id.headersetts)
        val mainSpace = findViewById<ConstraintLayout>(R.id.Setts_MainSpace)
        val mainContent = findViewById<ScrollView>(R.id.Setts_MainContent)
        val factorGroup = findViewById<RadioGroup>(R.id.radioGroup_factor_modec9)
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val mode = if (isDarkMode) "dark" else "light"
        // An unknown name returns here before any view changes. The Elvis returns below work the
        // same way, leaving every view as it was.
        val colors = themeResources[colorName] ?: return
        val headerRes = colors["header_$mode"] ?: return
        val bgRes = colors["background_$mode"] ?: return
        val btnRes = colors["button_$mode"] ?: return
        val invertRes = colors["invert_$mode"] ?: return
        val thumbR = colors["thumb_$mode"] ?: return
        val thumbA = colors["thumb_active_$mode"] ?: return
        val trackI = colors["track_$mode"] ?: return
        val trackA = colors["track_active_$mode"] ?: return
        // HEADER + BACKGROUND
        if (bgtheme == 1) {
            // Accent background: the palette header drawable, with the same background colour on
            // the outer layout and on the scroll content.
            headerView.setBackgroundResource(headerRes)
            mainSpace.setBackgroundResource(bgRes)
            mainContent.setBackgroundResource(bgRes)
        } else {
            // Neutral background: header_dark or header_light and a plain dark or white colour.
            // The buttons and tints below still follow the palette.
            val bgDarkMode = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
            val bgWhiteMode = if (isDarkMode) R.color.darkbg else R.color.white
            headerView.setBackgroundResource(bgDarkMode)
            mainSpace.setBackgroundResource(bgWhiteMode)
            mainContent.setBackgroundResource(bgWhiteMode)
        }
        // Botones "invert"
        btInvert.forEach { it.setBackgroundResource(invertRes) }
        // Botones de colores
        btCells.forEach { it.setBackgroundResource(btnRes) }
        // Switches
        swSetts.forEach { sw ->
            val thumbStates = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            // A state list uses the first state that matches. Checked thumbs get thumb_<mode> and
            // unchecked ones get thumb_active_<mode>. Example: purple in light mode gives
            // bgpurple_light when on and white when off.
            val thumbColors = intArrayOf(ContextCompat.getColor(this, thumbR), ContextCompat.getColor(this, thumbA))
            sw.thumbTintList = ColorStateList(thumbStates, thumbColors)

            val trackStates = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            // The track follows the same rule. Checked gets track_<mode>, the opposite background
            // shade (bgpurple_dark for light purple), and unchecked gets track_active_<mode>,
            // black in light mode.
            val trackColors = intArrayOf(ContextCompat.getColor(this, trackI), ContextCompat.getColor(this, trackA))
            sw.trackTintList = ColorStateList(trackStates, trackColors)
        }
        // RadioButtons
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
            intArrayOf(ContextCompat.getColor(this, trackI), ContextCompat.getColor(this, trackI))
        )
        // Both states of each radio button get the same track_<mode> colour; as? skips children
        // that are not RadioButtons.
        for (i in 0 until factorGroup.childCount) {
            (factorGroup.getChildAt(i) as? RadioButton)?.buttonTintList = colorStateList
        }
    }

    /**
     * Sets all eight accent buttons on each call, so the previous marker is cleared. Values 1 to 6
     * mark buttons 1 to 6, value 0 marks button 7 and value 7 marks button 8. Any other value, 8
     * included, marks none. Only the marked button's drawable depends on night mode; the others
     * get btindexoff in both modes.
     */
    private fun loadStatusAccentColor() {
        val acent_color1 = findViewById<ImageButton>(R.id.setts_acentc1)
        val acent_color2 = findViewById<ImageButton>(R.id.setts_acentc2)
        val acent_color3 = findViewById<ImageButton>(R.id.setts_acentc3)
        val acent_color4 = findViewById<ImageButton>(R.id.setts_acentc4)
        val acent_color5 = findViewById<ImageButton>(R.id.setts_acentc5)
        val acent_color6 = findViewById<ImageButton>(R.id.setts_acentc6)
        val acent_color7 = findViewById<ImageButton>(R.id.setts_acentc7)
        val acent_color8 = findViewById<ImageButton>(R.id.setts_acentc8)

        when (accentcolor) {

            // Purple, stored by the seventh button.
            0 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexon_dark)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexon)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }
            // Blue marks the first button.
            1 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexon_blue_dark)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexon_blue_light)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            2 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexon_green_dark)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexon_green_light)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            3 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexon_pink_dark)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexon_pink_light)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            4 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexon_yellow_light)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            5 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexon_orange_dark)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexon_orange_light)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            6 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexon_red_dark)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexon_red_light)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }

            // Moon, stored by the eighth button, marks that button.
            7 -> {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexon_moon_dark)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexon_moon_light)
                }
            }

            else -> {
                // Reached for 8 and for out-of-range values; both night-mode branches leave every
                // button unmarked.
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                } else {
                    acent_color1.setBackgroundResource(R.drawable.btindexoff)
                    acent_color2.setBackgroundResource(R.drawable.btindexoff)
                    acent_color3.setBackgroundResource(R.drawable.btindexoff)
                    acent_color4.setBackgroundResource(R.drawable.btindexoff)
                    acent_color5.setBackgroundResource(R.drawable.btindexoff)
                    acent_color6.setBackgroundResource(R.drawable.btindexoff)
                    acent_color7.setBackgroundResource(R.drawable.btindexoff)
                    acent_color8.setBackgroundResource(R.drawable.btindexoff)
                }
            }
        }
    }

    /**
     * Label of the theme button. Any apptheme other than 0 reads as dark mode, matching loadTheme.
     */
    private fun loadStatusTheme() {
        val app_theme = findViewById<TextView>(R.id.settsbt_theme)
        val light_mode = resources.getString(R.string.li_lightmode)
        val dark_mode = resources.getString(R.string.li_darkmode)
        if (apptheme == 0) {
            app_theme.text = light_mode
        } else {
            app_theme.text = dark_mode
        }
    }

    /**
     * Sets isChecked from code, which does not trigger the switch's click listener, so loading
     * saves nothing.
     */
    private fun loadStatusBgTheme() {
        val themebg_sw = findViewById<SwitchMaterial>(R.id.settssw_bgtheme)
        if (bgtheme == 1) {
            themebg_sw.isChecked = true
        } else {
            themebg_sw.isChecked = false
        }
    }

    /**
     * Only 1 counts as on for either switch; any other stored value shows the switch off.
     */
    private fun loadTouchFeedback() {
        val sound_sw = findViewById<SwitchMaterial>(R.id.settssw_volume)
        val vibration_sw = findViewById<SwitchMaterial>(R.id.settssw_vibration)
        if (appsound == 1) {
            sound_sw.isChecked = true
        } else {
            sound_sw.isChecked = false
        }
        if (appvibration == 1) {
            vibration_sw.isChecked = true
        } else {
            vibration_sw.isChecked = false
        }
    }

    /**
     * Sets the texts through evalSug and then the checked state. Neither step saves anything,
     * because the switch only reacts to clicks.
     */
    private fun loadAppSug() {
        val sug_sw = findViewById<SwitchMaterial>(R.id.settssw_sug)
        evalSug()

        if (appsug == 1) {
            sug_sw.isChecked = true
        } else {
            sug_sw.isChecked = false
        }
    }

    /**
     * Uses the same four string resources as the swSug click handler. If one of them is changed,
     * the other must be changed too, or the label will differ between loading and clicking.
     */
    private fun evalSug() {
        val sug_sw = findViewById<SwitchMaterial>(R.id.settssw_sug)
        val sug_helper = findViewById<TextView>(R.id.setts_tthelp_sug)
        val sugstateon = resources.getString(R.string.setts_sug_state_on)
        val sugstateoff = resources.getString(R.string.setts_sug_state_off)
        val sugon = resources.getString(R.string.setts_sug_on)
        val sugoff = resources.getString(R.string.setts_sug_off)
        if (appsug == 1) {
            sug_sw.text = sugstateon
            sug_helper.text = sugon
        } else {
            sug_sw.text = sugstateoff
            sug_helper.text = sugoff
        }
    }

    /**
     * Refreshes the four unit labels from their fields; called at start and again after a reset.
     */
    private fun loadAllUnits() {
        loadUnitsModec6()
        loadUnitsModec7()
        loadUnitsModec8()
        loadUnitsModec9()
    }

    /**
     * Example: units_modec6 1 shows li_unit_mm3. 5 or -1 fall to li_unit_ul, the same label the
     * third menu item writes.
     */
    private fun loadUnitsModec6() {
        val btn = findViewById<TextView>(R.id.settsbt_fd_modec6)
        val unit1 = resources.getString(R.string.li_unit_ml)
        val unit2 = resources.getString(R.string.li_unit_mm3)
        val unit3 = resources.getString(R.string.li_unit_ul)

        if (units_modec6 == 0) {
            btn.text = unit1
        } else if (units_modec6 == 1) {
            btn.text = unit2
        } else {
            btn.text = unit3
        }
    }

    /**
     * Same three-way mapping for mode 7.
     */
    private fun loadUnitsModec7() {
        val btn = findViewById<TextView>(R.id.settsbt_fd_modec7)
        val unit1 = resources.getString(R.string.li_unit_ml)
        val unit2 = resources.getString(R.string.li_unit_mm3)
        val unit3 = resources.getString(R.string.li_unit_ul)

        if (units_modec7 == 0) {
            btn.text = unit1
        } else if (units_modec7 == 1) {
            btn.text = unit2
        } else {
            btn.text = unit3
        }
    }


    /**
     * Same three-way mapping for mode 8.
     */
    private fun loadUnitsModec8(){
        val unitsBt = findViewById<TextView>(R.id.settsbt_fd_modec8)
        val unit = resources.getString(R.string.li_unit_ml)
        val unit1 = resources.getString(R.string.li_unit_mm3)
        val unit2 = resources.getString(R.string.li_unit_ul)

        if (units_modec8 == 0 ) unitsBt.text = unit
        else if (units_modec8 == 1) unitsBt.text  = unit1
        else unitsBt.text  = unit2
    }

    /**
     * Uses the countplat_* strings, not li_unit_*, as showPopupUnitsModec9 also does. The default
     * 2 shows countplat_plat_ul_li.
     */
    private fun loadUnitsModec9(){
        val unitsBt = findViewById<TextView>(R.id.settsbt_fd_modec9)
        val unit = resources.getString(R.string.countplat_plat_ml_li)
        val unit1 = resources.getString(R.string.countplat_plat_mm3_li)
        val unit2 = resources.getString(R.string.countplat_plat_ul_li)

        if (units_modec9 == 0 ) unitsBt.text = unit
        else if (units_modec9 == 1) unitsBt. text  = unit1
        else unitsBt.text = unit2
    }


    /**
     * Redraws all three slots even when only one changed; each verify method reads only its own
     * field.
     */
    private fun loadAllTypeCells(){
        verifyTypeCell1()
        verifyTypeCell2()
        verifyTypeCell3()
    }


    /**
     * Sets slot 1's icon and name from typecell1. Values 0 to 12 match the thirteen items that
     * changeTypeCell1 can store. Anything else shows the none icon and name, like 0. Example: 9
     * shows the mieloblasto drawable with cell_mieloblasto.
     */
    private fun verifyTypeCell1(){

        val rcvDatavimodecType = findViewById<ImageButton>(R.id.setts_typecell1_modec1)
        val cellName = findViewById<TextView>(R.id.setts_ttcell1_modec1)

        when (typecell1) {
            0 -> {                   //none
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell = resources.getString(R.string.cell_none)
                cellName.text = cell
            }
            1 -> {                   //linfoblasto
                rcvDatavimodecType.setImageResource(R.drawable.linfoblasto)
                val cell = resources.getString(R.string.cell_linfoblasto)
                cellName.text = cell
            }
            2 -> {                   //monoblasto
                rcvDatavimodecType.setImageResource(R.drawable.monoblasto)
                val cell =  resources.getString(R.string.cell_monoblasto)
                cellName.text = cell
            }
            3 -> {                    //nucleada
                rcvDatavimodecType.setImageResource(R.drawable.nrbc)
                val cell =  resources.getString(R.string.cell_nucleada)
                cellName.text = cell
            }
            4 -> {                //prolinfocito
                rcvDatavimodecType.setImageResource(R.drawable.prolinfocito)
                val cell =  resources.getString(R.string.cell_prolinfocito)
                cellName.text = cell
            }
            5 -> {              //promonocito
                rcvDatavimodecType.setImageResource(R.drawable.promonocito)
                val cell =  resources.getString(R.string.cell_promonocito)
                cellName.text = cell
            }
            6 -> {            //Promielocito
                rcvDatavimodecType.setImageResource(R.drawable.promielocito)
                val cell =  resources.getString(R.string.cell_promielocito)
                cellName.text = cell
            }
            7 -> {         //plasmocito
                rcvDatavimodecType.setImageResource(R.drawable.plasmocito)
                val cell =  resources.getString(R.string.cell_plasmocito)
                cellName.text = cell
            }
            8 -> {       //macrofago
                rcvDatavimodecType.setImageResource(R.drawable.macrofago)
                val cell =  resources.getString(R.string.cell_macrofago)
                cellName.text = cell
            }
            9 -> {            //mieloblasto
                rcvDatavimodecType.setImageResource(R.drawable.mieloblasto)
                val cell =  resources.getString(R.string.cell_mieloblasto)
                cellName.text = cell
            }
            10 -> {         //mielocito
                rcvDatavimodecType.setImageResource(R.drawable.mielocito)
                val cell =  resources.getString(R.string.cell_mielocito)
                cellName.text = cell
            }
            11 -> {         //metamielocito
                rcvDatavimodecType.setImageResource(R.drawable.metamielocito)
                val cell =  resources.getString(R.string.cell_metamielocito)
                cellName.text = cell
            }
            12 -> {            //otro
                rcvDatavimodecType.setImageResource(R.drawable.otro1)
                val cell =  resources.getString(R.string.cell_otro0)
                cellName.text = cell
            }
            else -> {
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell =  resources.getString(R.string.cell_none)
                cellName.text = cell}
        }
    }

    /**
     * Same mapping as verifyTypeCell1, for the second slot's views and typecell2.
     */
    private fun verifyTypeCell2(){
        val rcvDatavimodecType = findViewById<ImageButton>(R.id.setts_typecell2_modec1)
        val cellName = findViewById<TextView>(R.id.setts_ttcell2_modec1)

        when (typecell2) {
            0 -> {                   //none
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell = resources.getString(R.string.cell_none)
                cellName.text = cell
            }
            1 -> {                   //linfoblasto
                rcvDatavimodecType.setImageResource(R.drawable.linfoblasto)
                val cell = resources.getString(R.string.cell_linfoblasto)
                cellName.text = cell
            }
            2 -> {                   //monoblasto
                rcvDatavimodecType.setImageResource(R.drawable.monoblasto)
                val cell =  resources.getString(R.string.cell_monoblasto)
                cellName.text = cell
            }
            3 -> {                    //nucleada
                rcvDatavimodecType.setImageResource(R.drawable.nrbc)
                val cell =  resources.getString(R.string.cell_nucleada)
                cellName.text = cell
            }
            4 -> {                //prolinfocito
                rcvDatavimodecType.setImageResource(R.drawable.prolinfocito)
                val cell =  resources.getString(R.string.cell_prolinfocito)
                cellName.text = cell
            }
            5 -> {              //promonocito
                rcvDatavimodecType.setImageResource(R.drawable.promonocito)
                val cell =  resources.getString(R.string.cell_promonocito)
                cellName.text = cell
            }
            6 -> {            //Promielocito
                rcvDatavimodecType.setImageResource(R.drawable.promielocito)
                val cell =  resources.getString(R.string.cell_promielocito)
                cellName.text = cell
            }
            7 -> {         //plasmocito
                rcvDatavimodecType.setImageResource(R.drawable.plasmocito)
                val cell =  resources.getString(R.string.cell_plasmocito)
                cellName.text = cell
            }
            8 -> {       //macrofago
                rcvDatavimodecType.setImageResource(R.drawable.macrofago)
                val cell =  resources.getString(R.string.cell_macrofago)
                cellName.text = cell
            }
            9 -> {            //mieloblasto
                rcvDatavimodecType.setImageResource(R.drawable.mieloblasto)
                val cell =  resources.getString(R.string.cell_mieloblasto)
                cellName.text = cell
            }
            10 -> {         //mielocito
                rcvDatavimodecType.setImageResource(R.drawable.mielocito)
                val cell =  resources.getString(R.string.cell_mielocito)
                cellName.text = cell
            }
            11 -> {         //metamielocito
                rcvDatavimodecType.setImageResource(R.drawable.metamielocito)
                val cell =  resources.getString(R.string.cell_metamielocito)
                cellName.text = cell
            }
            12 -> {            //otro
                rcvDatavimodecType.setImageResource(R.drawable.otro1)
                val cell =  resources.getString(R.string.cell_otro0)
                cellName.text = cell
            }
            else -> {
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell =  resources.getString(R.string.cell_none)
                cellName.text = cell }
        }
    }

    /**
     * Same mapping again, for the third slot's views and typecell3.
     */
    private fun verifyTypeCell3(){
        val rcvDatavimodecType = findViewById<ImageButton>(R.id.setts_typecell3_modec1)
        val cellName = findViewById<TextView>(R.id.setts_ttcell3_modec1)

        when (typecell3) {
            0 -> {                   //none
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell =  resources.getString(R.string.cell_none)
                cellName.text = cell
            }
            1 -> {                   //linfoblasto
                rcvDatavimodecType.setImageResource(R.drawable.linfoblasto)
                val cell =  resources.getString(R.string.cell_linfoblasto)
                cellName.text = cell
            }
            2 -> {                   //monoblasto
                rcvDatavimodecType.setImageResource(R.drawable.monoblasto)
                val cell =  resources.getString(R.string.cell_monoblasto)
                cellName.text = cell
            }
            3 -> {                    //nucleada
                rcvDatavimodecType.setImageResource(R.drawable.nrbc)
                val cell =  resources.getString(R.string.cell_nucleada)
                cellName.text = cell
            }
            4 -> {                //prolinfocito
                rcvDatavimodecType.setImageResource(R.drawable.prolinfocito)
                val cell =  resources.getString(R.string.cell_prolinfocito)
                cellName.text = cell
            }
            5 -> {              //promonocito
                rcvDatavimodecType.setImageResource(R.drawable.promonocito)
                val cell =  resources.getString(R.string.cell_promonocito)
                cellName.text = cell
            }
            6 -> {            //Promielocito
                rcvDatavimodecType.setImageResource(R.drawable.promielocito)
                val cell =  resources.getString(R.string.cell_promielocito)
                cellName.text = cell
            }
            7 -> {         //plasmocito
                rcvDatavimodecType.setImageResource(R.drawable.plasmocito)
                val cell =  resources.getString(R.string.cell_plasmocito)
                cellName.text = cell
            }
            8 -> {       //macrofago
                rcvDatavimodecType.setImageResource(R.drawable.macrofago)
                val cell =  resources.getString(R.string.cell_macrofago)
                cellName.text = cell
            }
            9 -> {            //mieloblasto
                rcvDatavimodecType.setImageResource(R.drawable.mieloblasto)
                val cell =  resources.getString(R.string.cell_mieloblasto)
                cellName.text = cell
            }
            10 -> {         //mielocito
                rcvDatavimodecType.setImageResource(R.drawable.mielocito)
                val cell =  resources.getString(R.string.cell_mielocito)
                cellName.text = cell
            }
            11 -> {         //metamielocito
                rcvDatavimodecType.setImageResource(R.drawable.metamielocito)
                val cell =  resources.getString(R.string.cell_metamielocito)
                cellName.text = cell
            }
            12 -> {            //otro
                rcvDatavimodecType.setImageResource(R.drawable.otro1)
                val cell =  resources.getString(R.string.cell_otro0)
                cellName.text = cell
            }
            else -> {
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell =  resources.getString(R.string.cell_none)
                cellName.text = cell }
        }
    }

    /**
     * Refreshes the style highlights of modes 4, 5 and 6, which depend on accentcolor and night
     * mode as well as on their own typeicon field.
     */
    private fun loadAllTypeIcon(){
        cargarIconosModec4()
        cargarIconosModec5()
        cargarIconosModec6()
    }


    /**
     * One button of the pair gets an accent highlight and the other a transparent background, so
     * exactly one is marked. Example: typeicon4 1, accentcolor 3 and light mode give the second
     * button btindexon_pink_light and clear the first. Accent 0 and out-of-range values use
     * btindexon or btindexon_dark. Accent 8 has its own cerceta drawable here, unlike
     * loadStatusAccentColor.
     */
    private fun cargarIconosModec4() {
        var buttonIcon = findViewById<ImageButton>(R.id.setts_stylecell1_modec4)
        var buttonIcon2 = findViewById<ImageButton>(R.id.setts_stylecell2_modec4)
        // 0 marks the first button; any other value marks the second.
        if (typeicon4 == 0) {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_green_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_red_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_blue_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_green_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_pink_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_orange_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_red_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_moon_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        } else {
            // Mirror of the branch above, with the two buttons swapped.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_green_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_red_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_blue_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_green_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_pink_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_orange_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_red_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_moon_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        }
    }

    /**
     * Same logic as cargarIconosModec4, for the mode 5 pair and typeicon5.
     */
    private fun cargarIconosModec5() {
        var buttonIcon = findViewById<ImageButton>(R.id.setts_stylecell1_modec5)
        var buttonIcon2 = findViewById<ImageButton>(R.id.setts_stylecell2_modec5)
        if (typeicon5 == 0) {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_green_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_red_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_blue_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_green_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_pink_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_orange_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_red_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_moon_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon2.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        } else {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_green_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_red_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_dark)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    1 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_blue_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    2 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_green_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    3 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_pink_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    4 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    5 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_orange_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    6 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_red_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    7 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_moon_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    8 -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }

                    else -> {
                        buttonIcon2.setBackgroundResource(R.drawable.btindexon)
                        buttonIcon.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        }
    }




    // Highlights the selected mode 6 cell style icon using the accent colour and the night mode
    private fun cargarIconosModec6() {
        val setts_stylecell2_modec6: ImageButton =
            findViewById(R.id.setts_stylecell2_modec6)
        val setts_stylecell1_modec6: ImageButton =
            findViewById(R.id.setts_stylecell1_modec6)
        // 0 marks the first button and any other value the second, using the same accent and
        // night-mode drawables as modes 4 and 5.
        if (typeicon6 == 0) {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    1 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    2 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_green_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    3 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    4 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    5 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    6 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_red_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    7 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    8 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    else -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    1 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_blue_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    2 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_green_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    3 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_pink_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    4 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    5 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_orange_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    6 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_red_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    7 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_moon_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    8 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    else -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        } else {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    1 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    2 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_green_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    3 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    4 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    5 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    6 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_red_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    7 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    8 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    else -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    1 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_blue_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    2 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_green_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    3 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_pink_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    4 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    5 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_orange_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    6 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_red_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    7 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_moon_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    8 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    else -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        }
    }

    // Loads all modecx nummax values into their input fields
    private fun loadAllNumMax() {
        // Only fills the boxes. These boxes have no listeners, so nothing is saved until
        // verifyAllNumMax runs.
        val settsedthtx_modec1: EditText = findViewById(R.id.settsedthtx_modec1)
        settsedthtx_modec1.setText(nummax_modec1.toString())
        val settsedthtx_modec2: EditText = findViewById(R.id.settsedthtx_modec2)
        settsedthtx_modec2.setText(nummax_modec2.toString())
        val settsedthtx_modec3: EditText = findViewById(R.id.settsedthtx_modec3)
        settsedthtx_modec3.setText(nummax_modec3.toString())
        val settsedthtx_modec4: EditText = findViewById(R.id.settsedthtx_modec4)
        settsedthtx_modec4.setText(nummax_modec4.toString())
        val settsedthtx_modec5: EditText = findViewById(R.id.settsedthtx_modec5)
        settsedthtx_modec5.setText(nummax_modec5.toString())
        val settsedthtx_modec10: EditText = findViewById(R.id.settsedthtx_modec10)
        settsedthtx_modec10.setText(nummax_modec10.toString())
    }


    // Verify all modecx nummax values (default values)
    private fun verifyAllNumMax() {
        // Each check saves its own box. An empty box shows a default toast and a value under 5
        // shows the minimum toast, so one call can queue several toasts.
        chNumMax1()
        chNumMax2()
        chNumMax3()
        chNumMax4()
        chNumMax5()
        chNumMax10()
    }

    // Load al lthe modecx factor dillutions (fds)
    private fun loadAllFd() {
        // As in loadAllNumMax, these boxes are saved only later, by verifyAllFd.
        val settsfd_modec6: EditText = findViewById(R.id.settsfd_modec6)
        settsfd_modec6.setText(fd_modec6.toString())
        val settsfd_modec7: EditText = findViewById(R.id.settsfd_modec7)
        settsfd_modec7.setText(fd_modec7.toString())
        val settsfd_modec8: EditText = findViewById(R.id.settsfd_modec8)
        settsfd_modec8.setText(fd_modec8.toString())

        // Radio buttons for confluency factor options
        val radioGroupFactorModec9: RadioGroup = findViewById(R.id.radioGroup_factor_modec9)
        val radioOption1: RadioButton = findViewById(R.id.radioOption1)
        val radioOption2: RadioButton = findViewById(R.id.radioOption2)

        // EditText for manual confluency factor input
        val settsedtModec9: EditText = findViewById(R.id.settsedt_modec9)

        //Selected default or custom confluency factor
        when (factor_modec9) {
            // When this runs after the listeners exist, as it does from resetSetts, check fires
            // the radio listener if the selection changes. The setText below always reaches the
            // factor watcher, which then stores 20000 as the custom factor.
            0 -> {
                radioGroupFactorModec9.check(radioOption1.id) // Mark Default as chosen
                settsedtModec9.isEnabled = false  // Disable input field manually
                settsedtModec9.setText(String.format(Locale.getDefault(), "%d", 20000))
            }
            // Shows the stored custom factor. During onCreate this runs before the watcher is
            // attached, so nothing is saved.
            1 -> {
                radioGroupFactorModec9.check(radioOption2.id) // Mark custom as chosen
                settsedtModec9.isEnabled = true   // Enable input field manually

                //Load custom confluency factor value
                val factorModec9Custom = factor_modec9_custom
                settsedtModec9.setText(
                    String.format(
                        Locale.getDefault(),
                        "%d",
                        factorModec9Custom
                    )
                )
            }
            else -> {
                // Any other stored value is shown like option 1, but factor_modec9 itself is left
                // unchanged.
                radioGroupFactorModec9.check(radioOption1.id) // Mark Default as chosen
                settsedtModec9.isEnabled = false  // Disable input field
                settsedtModec9.setText(String.format(Locale.getDefault(), "%d", 20000))
            }
        }
    }

    //Verify all modecx fd values (dilution factor values)
    private fun verifyAllFd() {
        // Same split between empty and invalid boxes as verifyAllNumMax, with 2 as both the
        // default and the replacement value.
        changeFactorModec6()
        changeFactorModec7()
        changeFactorModec8()
    }

    // Set fd_modec6 to 2 if it is empty when change is requested, otherwise read the edited fd_modec6 value for storage
    private fun changeFactorModec6() {
        // Only the length is tested here. Whitespace or non-numeric text counts as non-empty and
        // goes to evalFdModec6, which turns it into 2 with the modified toast instead of the
        // default toast.
        val settsEdtFdModec6 = findViewById<EditText>(R.id.settsfd_modec6)
        val strsettsFdModec6 = settsEdtFdModec6.text.toString()
        val strfdmodec6: Int = strsettsFdModec6.length
        if (strfdmodec6 > 0) {
            evalFdModec6()
        } else {
            settsEdtFdModec6.setText("2")
            fd_modec6 = 2
            InitPrefs.prefs.saveFdModec6(fd_modec6)
            showAlertDefault2()
        }
    }

    // Set fd_modec7 to 2 if it is empty when change is requested, otherwise read the edited fd_modec7 value for storage
    private fun changeFactorModec7() {
        // Same check for mode 7.
        val settsEdtFdModec7 = findViewById<EditText>(R.id.settsfd_modec7)
        val strsettsFdModec7 = (settsEdtFdModec7.text.toString())
        val strfdmodec7: Int = strsettsFdModec7.length
        if (strfdmodec7 > 0) {
            evalFdModec7()
        } else {
            settsEdtFdModec7.setText("2")
            fd_modec7 = 2
            InitPrefs.prefs.saveFdModec7(fd_modec7)
            showAlertDefault2()
        }
    }

    // Set fd_modec8 to 2 if it is empty when change is requested, otherwise read the edited fd_modec8 value for storage
    private fun changeFactorModec8() {
        // Same check for mode 8.
        val settsEdtFdModec8 = findViewById<EditText>(R.id.settsfd_modec8)
        val strsettsFdModec8 = (settsEdtFdModec8.text.toString())
        val strfdmodec8: Int = strsettsFdModec8.length
        if (strfdmodec8 > 0) {
            evalFdModec8()
        } else {
            settsEdtFdModec8.setText("2")
            fd_modec8 = 2
            InitPrefs.prefs.saveFdModec8(fd_modec8)
            showAlertDefault2()
        }
    }

    // Set fd_modec6 to 2 if fd_modec6 is 0 or negative, save the edited fd_mode6 (fd6) value
    private fun evalFdModec6() {
        // Example: "5" saves 5. "0", "-3" and "12abc" give 0 or less, so the box is reset to 2, 2
        // is saved and the fd-modified toast shows.
        val settsEdtFdModec6 = findViewById<EditText>(R.id.settsfd_modec6)
        fd_modec6 = settsEdtFdModec6.text.toString().toIntOrNull() ?: 0
        if (fd_modec6 > 0) {
            InitPrefs.prefs.saveFdModec6(fd_modec6)
        } else {
            settsEdtFdModec6.setText("2")
            fd_modec6 = 2
            InitPrefs.prefs.saveFdModec6(fd_modec6)
            showAlertFdModified()
        }
    }

    // Set fd_modec7 to 2 if fd_modec7 is 0 or negative, save the edited fd_modec7 (fd7) value
    private fun evalFdModec7() {
        // Same rule for mode 7: any value of 1 or more is saved as typed.
        val settsEdtFdModec7 = findViewById<EditText>(R.id.settsfd_modec7)
        fd_modec7 = settsEdtFdModec7.text.toString().toIntOrNull() ?: 0
        if (fd_modec7 > 0) {
            InitPrefs.prefs.saveFdModec7(fd_modec7)
        } else {
            settsEdtFdModec7.setText("2")
            fd_modec7 = 2
            InitPrefs.prefs.saveFdModec7(fd_modec7)
            showAlertFdModified()
        }
    }

    // Set fd_modec8 to 2 if fd_modec8 is 0 or negative, save the edited fd_modec8 (fd8) value
    private fun evalFdModec8() {
        // Same rule for mode 8.
        val settsEdtFdModec8 = findViewById<EditText>(R.id.settsfd_modec8)
        fd_modec8 = settsEdtFdModec8.text.toString().toIntOrNull() ?: 0
        if (fd_modec8 > 0) {
            InitPrefs.prefs.saveFdModec8(fd_modec8)
        } else {
            settsEdtFdModec8.setText("2")
            fd_modec8 = 2
            InitPrefs.prefs.saveFdModec8(fd_modec8)
            showAlertFdModified()
        }
    }

    // Set nummax_modec1 to 100 if it is empty when change is requested, otherwise read the edited nummax_modec1 value for storage
    private fun chNumMax1() {
        // Example: an empty box becomes "100", is saved and shows the default-100 toast. "3" is
        // non-empty and goes to evalNummax1, which raises it to 5.
        val settsEdtHtxModec1 = findViewById<EditText>(R.id.settsedthtx_modec1)
        val strsettsEdtHtxModec1 = (settsEdtHtxModec1.text.toString())
        val strnummaxModec1: Int = strsettsEdtHtxModec1.length
        if (strnummaxModec1 > 0) {
            evalNummax1()
        } else {
            settsEdtHtxModec1.setText("100")
            nummax_modec1 = 100
            InitPrefs.prefs.saveNummaxModec1(nummax_modec1)
            showAlertDefault100()
        }
    }

    // set nummax_modec2 to 100 if it is empty when change is requested, otherwise read the edited nummax_modec2 value for storage
    private fun chNumMax2() {
        // Same as chNumMax1 for mode 2, also with 100 as the default.
        val settsEdtHtxModec2 = findViewById<EditText>(R.id.settsedthtx_modec2)
        val strsettsEdtHtxModec2 = (settsEdtHtxModec2.text.toString())
        val strnummaxModec2: Int = strsettsEdtHtxModec2.length
        if (strnummaxModec2 > 0) {
            evalNummax2()
        } else {
            settsEdtHtxModec2.setText("100")
            nummax_modec2 = 100
            InitPrefs.prefs.saveNummaxModec2(nummax_modec2)
            showAlertDefault100()
        }
    }

    // Set nummax_modec3 to 10 if it is empty when change is requested, otherwise read the edited nummax_modec3 (nummax3) value for storage
    private fun chNumMax3() {
        // Mode 3 uses 10 as its empty-box default and the default-10 toast.
        val edttxNummax3: EditText = findViewById<EditText>(R.id.settsedthtx_modec3)
        val strnummaxModec3 = (edttxNummax3.text.toString())
        val strnummax3: Int = strnummaxModec3.length
        if (strnummax3 > 0) {
            evalNummax3()
        } else {
            edttxNummax3.setText("10")
            nummax_modec3 = 10
            InitPrefs.prefs.saveNummaxModec3(nummax_modec3)
            showAlertDefault10()
        }
    }

    // Set nummax_modec4 to 500 if it is empty when change is requested, otherwise read the edited nummax_modec4 (nummax4) value for storage
    private fun chNumMax4() {
        // Mode 4 uses 500 as its empty-box default and the default-500 toast.
        val settsEdtHtxModec4 = findViewById<EditText>(R.id.settsedthtx_modec4)
        val strsettsEdtHtxModec4 = settsEdtHtxModec4.text.toString()
        val strnummax4: Int = strsettsEdtHtxModec4.length
        if (strnummax4 > 0) {
            evalNummax4()
        } else {
            settsEdtHtxModec4.setText("500")
            nummax_modec4 = 500
            InitPrefs.prefs.saveNummaxModec4(nummax_modec4)
            showAlertDefault500()
        }
    }

    // Set nummax_modec5 to 100 if it is empty when change is requested, otherwise read the edited nummax_modec5 (nummax5) value for storage
    private fun chNumMax5() {
        // Mode 5 uses 100, like modes 1 and 2.
        val settsEdtHtxModec5 = findViewById<EditText>(R.id.settsedthtx_modec5)
        val strsettsEdtHtxModec5 = settsEdtHtxModec5.text.toString()
        val strnummax5: Int = strsettsEdtHtxModec5.length
        if (strnummax5 > 0) {
            evalNummax5()
        } else {
            settsEdtHtxModec5.setText("100")
            nummax_modec5 = 100
            InitPrefs.prefs.saveNummaxModec5(nummax_modec5)
            showAlertDefault100()
        }
    }

    // Set nummax_modec10 to 100 if it is empty when change is requested, otherwise read the edited nummax_modec10 (nummax10) value for storage
    private fun chNumMax10() {
        // Mode 10 uses 100. Its box is not among the references taken in onCreate and is looked up
        // only by id.
        val settsEdtHtxModec10 = findViewById<EditText>(R.id.settsedthtx_modec10)
        val strsettsEdtHtxModec10 = settsEdtHtxModec10.text.toString()
        val strnummax10: Int = strsettsEdtHtxModec10.length
        if (strnummax10 > 0) {
            evalNummax10()
        } else {
            settsEdtHtxModec10.setText("100")
            nummax_modec10 = 100
            InitPrefs.prefs.saveNummaxModec10(nummax_modec10)
            showAlertDefault100()
        }
    }

    //Set nummax_modec1 to 5 if it is less than 5 when change is requested, otherwise read the edited nummax_modec1 value for storage
    private fun evalNummax1() {
        // The two save branches together accept any value of 5 or more. Example: "7" saves 7 and
        // "5" saves 5. "4", "-1" or text that does not parse becomes 5 with the minimum toast.
        val settsEdtHtxModec1 = findViewById<EditText>(R.id.settsedthtx_modec1)
        nummax_modec1 = settsEdtHtxModec1.text.toString().toIntOrNull() ?: 0
        if (nummax_modec1 > 5) {
            InitPrefs.prefs.saveNummaxModec1(nummax_modec1)
        } else {
            if (nummax_modec1 == 5) {
                InitPrefs.prefs.saveNummaxModec1(nummax_modec1)
            } else {
                settsEdtHtxModec1.setText("5")
                nummax_modec1 = 5
                InitPrefs.prefs.saveNummaxModec1(nummax_modec1)

                showAlertNummin()
            }
        }
    }

    //Set nummax_modec2 to 5 if it is less than 5 requested, otherwise read the edited nummax_modec2 value for storage
    private fun evalNummax2() {
        // Same rule for mode 2; getText() is the Java getter behind the text property.
        val settsEdtHtxModec2: EditText = findViewById(R.id.settsedthtx_modec2)
        nummax_modec2 = settsEdtHtxModec2.getText().toString().toIntOrNull() ?: 0
        if (nummax_modec2 > 5) {
            InitPrefs.prefs.saveNummaxModec2(nummax_modec2)
        } else {
            if (nummax_modec2 == 5) {
                InitPrefs.prefs.saveNummaxModec2(nummax_modec2)
            } else {
                settsEdtHtxModec2.setText("5")
                nummax_modec2 = 5
                InitPrefs.prefs.saveNummaxModec2(nummax_modec2)

                showAlertNummin()
            }
        }
    }


    /**
     * Text that is not a whole number in Int range counts as 0, so it is raised to 5 like any
     * value below it.
     */
    private fun evalNummax3() { //Si es 5 o mayor guardamos el valor, sino avisamos que no puede ser menor de 5
        val limit = 5
        val edthtx_modec3 = findViewById<EditText>(R.id.settsedthtx_modec3)
        val valor: String = edthtx_modec3.text.toString()
        nummax_modec3 = valor.toIntOrNull() ?: 0
        // The > and == branches both save the value as typed, so the rule in effect is value >=
        // limit.
        when {
            nummax_modec3 > limit -> {
                InitPrefs.prefs.saveNummaxModec3(nummax_modec3)
            }
            nummax_modec3 == limit -> {
                InitPrefs.prefs.saveNummaxModec3(nummax_modec3)
            }
            else -> {
                // Puts the limit back in the box so the text shown matches the stored 5.
                edthtx_modec3.setText(limit.toString())
                nummax_modec3 = limit
                InitPrefs.prefs.saveNummaxModec3(nummax_modec3)
                showAlertNummin()
            }
        }
    }

    /**
     * Mode 4 shares the minimum of 5 even though its empty-box default in chNumMax4 is 500.
     * Example: "40" saves 40, and "2" becomes 5.
     */
    private fun evalNummax4() {
        val limit = 5
        val edthtx_modec4 = findViewById<EditText>(R.id.settsedthtx_modec4)
        val valor: String = edthtx_modec4.text.toString()
        nummax_modec4 = valor.toIntOrNull() ?: 0
        when {
            nummax_modec4 > limit -> {
                InitPrefs.prefs.saveNummaxModec4(nummax_modec4)
            }
            nummax_modec4 == limit -> {
                InitPrefs.prefs.saveNummaxModec4(nummax_modec4)
            }
            else -> {
                edthtx_modec4.setText(limit.toString())
                nummax_modec4 = limit
                InitPrefs.prefs.saveNummaxModec4(nummax_modec4)
                showAlertNummin()
            }
        }
    }

    /**
     * Same minimum of 5 for mode 5.
     */
    private fun evalNummax5() {
        val limit = 5
        val edthtx_modec5 = findViewById<EditText>(R.id.settsedthtx_modec5)
        val valor: String = edthtx_modec5.text.toString()
        nummax_modec5 = valor.toIntOrNull() ?: 0
        when {
            nummax_modec5 > limit -> {
                InitPrefs.prefs.saveNummaxModec5(nummax_modec5)
            }
            nummax_modec5 == limit -> {
                InitPrefs.prefs.saveNummaxModec5(nummax_modec5)
            }
            else -> {
                edthtx_modec5.setText(limit.toString())
                nummax_modec5 = limit
                InitPrefs.prefs.saveNummaxModec5(nummax_modec5)
                showAlertNummin()
            }
        }
    }

    /**
     * Same minimum of 5 for mode 10.
     */
    private fun evalNummax10() {
        val limit = 5
        val edthtx_modec10 = findViewById<EditText>(R.id.settsedthtx_modec10)
        val valor: String = edthtx_modec10.text.toString()
        nummax_modec10 = valor.toIntOrNull() ?: 0
        when {
            nummax_modec10 > limit -> {
                InitPrefs.prefs.saveNummaxModec10(nummax_modec10)
            }
            nummax_modec10 == limit -> {
                InitPrefs.prefs.saveNummaxModec10(nummax_modec10)
            }
            else -> {
                edthtx_modec10.setText(limit.toString())
                nummax_modec10 = limit
                InitPrefs.prefs.saveNummaxModec10(nummax_modec10)
                showAlertNummin()
            }
        }
    }

    //
    // RESTABLECER AJUSTES POR DEFECTO
    //
    private fun restoreSetts() {
        // The dialog is themed with AlertDialogCustom. Neither back nor a tap outside closes it,
        // so only the two buttons do. The negative button has no listener and only dismisses the
        // dialog; the positive one runs resetSetts.
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        with (builder)
        {
            setCancelable(false)
            setTitle(R.string.setts_restore)
            setMessage(R.string.setts_txrestore)
            setNegativeButton(R.string.txbt_noaccept, null)
            setPositiveButton(R.string.txbt_accept) { _, _ ->
                resetSetts()
            }
        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }


    /**
     * Writes the default of each setting to its field and to its stored preference, clears the
     * lock states and stored counts, and repaints the screen. It then recreates the activity so
     * that onCreate applies everything again, including setTheme before inflation.
     */
    private fun resetSetts() {

        //NUMEROS ORIGINALES
        apptheme = 0 //colocamos el tema por defecto=0
        // Together with loadTheme further down, this returns the app to light mode.
        InitPrefs.prefs.saveTheme(apptheme)

        accentcolor = 0 //color de acento por defecto=0
        InitPrefs.prefs.saveAccentColor(accentcolor)

        bgtheme = 0 //tema de fondo por defecto=0
        InitPrefs.prefs.saveBgTheme(bgtheme)

        appsug = 1 //sugerencias activadas por defecto=1
        InitPrefs.prefs.saveSugActive(appsug)

        nummax_modec1 = 100 //por defecto=100
        InitPrefs.prefs.saveNummaxModec1(nummax_modec1)

        nummax_modec2 = 100 //por defecto=100
        InitPrefs.prefs.saveNummaxModec2(nummax_modec2)

        nummax_modec3 = 10 //por defecto=10
        InitPrefs.prefs.saveNummaxModec3(nummax_modec3)

        nummax_modec4 = 500 //por defecto=500
        InitPrefs.prefs.saveNummaxModec4(nummax_modec4)

        nummax_modec5 = 100 //por defecto=100
        InitPrefs.prefs.saveNummaxModec5(nummax_modec5)

        nummax_modec10 = 100 //por defecto=100
        InitPrefs.prefs.saveNummaxModec10(nummax_modec10)

        appsound = 1 //por defecto=1
        InitPrefs.prefs.saveSound(appsound)

        appvibration = 1 //por defecto=1
        InitPrefs.prefs.saveVibration(appvibration)

        fd_modec6 = 2 //por defecto=2
        InitPrefs.prefs.saveFdModec6(fd_modec6)

        fd_modec7 = 2 //por defecto=2
        InitPrefs.prefs.saveFdModec7(fd_modec7)

        fd_modec8 = 2 //por defecto=2
        InitPrefs.prefs.saveFdModec8(fd_modec8)

        factor_modec9 = 0 //por defecto=0
        InitPrefs.prefs.saveFactorModec9(factor_modec9)

        // The custom default is 15000, not the fixed 20000. Later in this method loadAllFd writes
        // 20000 into the factor box, and the text watcher stores that as the custom factor.
        factor_modec9_custom = 15000
        InitPrefs.prefs.saveFactorModec9Custom(factor_modec9_custom)

        units_modec6 = 0 //por defecto=0
        InitPrefs.prefs.saveUnitsModec6(units_modec6)

        units_modec7 = 0 //por defecto=0
        InitPrefs.prefs.saveUnitsModec7(units_modec7)

        units_modec8 = 0 //por defecto=0
        InitPrefs.prefs.saveUnitsModec8(units_modec8)

        units_modec9 = 2 //por defecto=2
        InitPrefs.prefs.saveUnitsModec9(units_modec9)

        typecell1 = 1 //por defecto=1
        InitPrefs.prefs.saveC1type(typecell1)

        typecell2 = 2 //por defecto=2
        InitPrefs.prefs.saveC2type(typecell2)

        typecell3 = 3 //por defecto=3
        InitPrefs.prefs.saveC3type(typecell3)

        typeicon4 = 1 //por defecto=1
        InitPrefs.prefs.saveTypeIconModec4(typeicon4)

        typeicon5 = 1 //por defecto=1
        InitPrefs.prefs.saveTypeIconModec5(typeicon5)

        typeicon6 = 1 //por defecto=1
        InitPrefs.prefs.saveTypeIconModec6(typeicon6)

        novedadvar = 0 //por defecto=0
        InitPrefs.prefs.saveNovedadCc(novedadvar)

        rateactive = 1 //por defecto=1
        InitPrefs.prefs.saveRateActive(rateactive)

        ratecount = 0 //ponemos el conteo en cero
        InitPrefs.prefs.saveRateCount(ratecount)

        state_btnlock = 0 //estado de bloqueo por defecto=0
        // The one state_btnlock value goes to all ten lock keys, modes 1 to 10.
        InitPrefs.prefs.saveStateLockModec1(state_btnlock)
        InitPrefs.prefs.saveStateLockModec2(state_btnlock)
        InitPrefs.prefs.saveStateLockModec3(state_btnlock)
        InitPrefs.prefs.saveStateLockModec4(state_btnlock)
        InitPrefs.prefs.saveStateLockModec5(state_btnlock)
        InitPrefs.prefs.saveStateLockModec6(state_btnlock)
        InitPrefs.prefs.saveStateLockModec7(state_btnlock)
        InitPrefs.prefs.saveStateLockModec8(state_btnlock)
        InitPrefs.prefs.saveStateLockModec9(state_btnlock)
        InitPrefs.prefs.saveStateLockModec10(state_btnlock)

        //UNIDADES REF DEL LEUC
        InitPrefs.prefs.saveUnitLeucModec1(0)

        //Activar condición NRBC
        InitPrefs.prefs.saveActiveNrbcLeucModec1(1)

        //Activar condición BMC
        InitPrefs.prefs.saveActiveBmcLeucModec1(1)

        //PONEMOS EN CERO
        InitPrefs.prefs.saveCell1(0)
        // With the line above, the stored counters Cell1 to Cell69 are all set to 0.
        InitPrefs.prefs.saveCell2(0)
        InitPrefs.prefs.saveCell3(0)
        InitPrefs.prefs.saveCell4(0)
        InitPrefs.prefs.saveCell5(0)
        InitPrefs.prefs.saveCell6(0)
        InitPrefs.prefs.saveCell7(0)
        InitPrefs.prefs.saveCell8(0)
        InitPrefs.prefs.saveCell9(0)
        InitPrefs.prefs.saveCell10(0)
        InitPrefs.prefs.saveCell11(0)
        InitPrefs.prefs.saveCell12(0)
        InitPrefs.prefs.saveCell13(0)
        InitPrefs.prefs.saveCell14(0)
        InitPrefs.prefs.saveCell15(0)
        InitPrefs.prefs.saveCell16(0)
        InitPrefs.prefs.saveCell17(0)
        InitPrefs.prefs.saveCell18(0)
        InitPrefs.prefs.saveCell19(0)
        InitPrefs.prefs.saveCell20(0)
        InitPrefs.prefs.saveCell21(0)
        InitPrefs.prefs.saveCell22(0)
        InitPrefs.prefs.saveCell23(0)
        InitPrefs.prefs.saveCell24(0)
        InitPrefs.prefs.saveCell25(0)
        InitPrefs.prefs.saveCell26(0)
        InitPrefs.prefs.saveCell27(0)
        InitPrefs.prefs.saveCell28(0)
        InitPrefs.prefs.saveCell29(0)

        InitPrefs.prefs.saveCell30(0)
        InitPrefs.prefs.saveCell31(0)
        InitPrefs.prefs.saveCell32(0)
        InitPrefs.prefs.saveCell33(0)
        InitPrefs.prefs.saveCell34(0)
        InitPrefs.prefs.saveCell35(0)
        InitPrefs.prefs.saveCell36(0)
        InitPrefs.prefs.saveCell37(0)
        InitPrefs.prefs.saveCell38(0)
        InitPrefs.prefs.saveCell39(0)
        InitPrefs.prefs.saveCell40(0)
        InitPrefs.prefs.saveCell41(0)
        InitPrefs.prefs.saveCell42(0)
        InitPrefs.prefs.saveCell43(0)
        InitPrefs.prefs.saveCell44(0)
        InitPrefs.prefs.saveCell45(0)
        InitPrefs.prefs.saveCell46(0)
        InitPrefs.prefs.saveCell47(0)
        InitPrefs.prefs.saveCell48(0)
        InitPrefs.prefs.saveCell49(0)
        InitPrefs.prefs.saveCell50(0)
        InitPrefs.prefs.saveCell51(0)
        InitPrefs.prefs.saveCell52(0)
        InitPrefs.prefs.saveCell53(0)
        InitPrefs.prefs.saveCell54(0)
        InitPrefs.prefs.saveCell55(0)
        InitPrefs.prefs.saveCell56(0)
        InitPrefs.prefs.saveCell57(0)

        InitPrefs.prefs.saveCell58(0)
        InitPrefs.prefs.saveCell59(0)
        InitPrefs.prefs.saveCell60(0)
        InitPrefs.prefs.saveCell61(0)
        InitPrefs.prefs.saveCell62(0)
        InitPrefs.prefs.saveCell63(0)
        InitPrefs.prefs.saveCell64(0)
        InitPrefs.prefs.saveCell65(0)
        InitPrefs.prefs.saveCell66(0)
        InitPrefs.prefs.saveCell67(0)
        InitPrefs.prefs.saveCell68(0)
        InitPrefs.prefs.saveCell69(0)

        // The live and dead totals and their four per-square pairs are all set to 0.
        InitPrefs.prefs.saveLiveCell(0)
        InitPrefs.prefs.saveDeadCell(0)
        InitPrefs.prefs.saveCellLiveSq1(0)
        InitPrefs.prefs.saveCellDeadSq1(0)
        InitPrefs.prefs.saveCellLiveSq2(0)
        InitPrefs.prefs.saveCellDeadSq2(0)
        InitPrefs.prefs.saveCellLiveSq3(0)
        InitPrefs.prefs.saveCellDeadSq3(0)
        InitPrefs.prefs.saveCellLiveSq4(0)
        InitPrefs.prefs.saveCellDeadSq4(0)

        // Fifteen Cp keys, three cells for each of five squares, all set to 0.
        InitPrefs.prefs.saveCpSq1Cell1(0)
        InitPrefs.prefs.saveCpSq1Cell2(0)
        InitPrefs.prefs.saveCpSq1Cell3(0)
        InitPrefs.prefs.saveCpSq2Cell1(0)
        InitPrefs.prefs.saveCpSq2Cell2(0)
        InitPrefs.prefs.saveCpSq2Cell3(0)
        InitPrefs.prefs.saveCpSq3Cell1(0)
        InitPrefs.prefs.saveCpSq3Cell2(0)
        InitPrefs.prefs.saveCpSq3Cell3(0)
        InitPrefs.prefs.saveCpSq4Cell1(0)
        InitPrefs.prefs.saveCpSq4Cell2(0)
        InitPrefs.prefs.saveCpSq4Cell3(0)
        InitPrefs.prefs.saveCpSq5Cell1(0)
        InitPrefs.prefs.saveCpSq5Cell2(0)
        InitPrefs.prefs.saveCpSq5Cell3(0)

        // Thirty-six Cg keys, nine cells for each of four squares, all set to 0.
        InitPrefs.prefs.saveCgSq1Cell1(0)
        InitPrefs.prefs.saveCgSq1Cell2(0)
        InitPrefs.prefs.saveCgSq1Cell3(0)
        InitPrefs.prefs.saveCgSq1Cell4(0)
        InitPrefs.prefs.saveCgSq1Cell5(0)
        InitPrefs.prefs.saveCgSq1Cell6(0)
        InitPrefs.prefs.saveCgSq1Cell7(0)
        InitPrefs.prefs.saveCgSq1Cell8(0)
        InitPrefs.prefs.saveCgSq1Cell9(0)
        InitPrefs.prefs.saveCgSq2Cell1(0)
        InitPrefs.prefs.saveCgSq2Cell2(0)
        InitPrefs.prefs.saveCgSq2Cell3(0)
        InitPrefs.prefs.saveCgSq2Cell4(0)
        InitPrefs.prefs.saveCgSq2Cell5(0)
        InitPrefs.prefs.saveCgSq2Cell6(0)
        InitPrefs.prefs.saveCgSq2Cell7(0)
        InitPrefs.prefs.saveCgSq2Cell8(0)
        InitPrefs.prefs.saveCgSq2Cell9(0)

        InitPrefs.prefs.saveCgSq3Cell1(0)
        InitPrefs.prefs.saveCgSq3Cell2(0)
        InitPrefs.prefs.saveCgSq3Cell3(0)
        InitPrefs.prefs.saveCgSq3Cell4(0)
        InitPrefs.prefs.saveCgSq3Cell5(0)
        InitPrefs.prefs.saveCgSq3Cell6(0)
        InitPrefs.prefs.saveCgSq3Cell7(0)
        InitPrefs.prefs.saveCgSq3Cell8(0)
        InitPrefs.prefs.saveCgSq3Cell9(0)
        InitPrefs.prefs.saveCgSq4Cell1(0)
        InitPrefs.prefs.saveCgSq4Cell2(0)
        InitPrefs.prefs.saveCgSq4Cell3(0)
        InitPrefs.prefs.saveCgSq4Cell4(0)
        InitPrefs.prefs.saveCgSq4Cell5(0)
        InitPrefs.prefs.saveCgSq4Cell6(0)
        InitPrefs.prefs.saveCgSq4Cell7(0)
        InitPrefs.prefs.saveCgSq4Cell8(0)
        InitPrefs.prefs.saveCgSq4Cell9(0)

        // 12 equals the number of custom slots, 58 to 69, reset below. Each slot gets an empty
        // name, the type number listed for it and icon 0.
        InitPrefs.prefs.saveNumCellsModecCustom(12)
        InitPrefs.prefs.saveCustomNameCell58("")
        InitPrefs.prefs.saveCustomNameCell59("")
        InitPrefs.prefs.saveCustomNameCell60("")
        InitPrefs.prefs.saveCustomNameCell61("")
        InitPrefs.prefs.saveCustomNameCell62("")
        InitPrefs.prefs.saveCustomNameCell63("")
        InitPrefs.prefs.saveCustomNameCell64("")
        InitPrefs.prefs.saveCustomNameCell65("")
        InitPrefs.prefs.saveCustomNameCell66("")
        InitPrefs.prefs.saveCustomNameCell67("")
        InitPrefs.prefs.saveCustomNameCell68("")
        InitPrefs.prefs.saveCustomNameCell69("")
        InitPrefs.prefs.saveCustomTypeCell58(1)
        InitPrefs.prefs.saveCustomTypeCell59(2)
        InitPrefs.prefs.saveCustomTypeCell60(3)
        InitPrefs.prefs.saveCustomTypeCell61(4)
        InitPrefs.prefs.saveCustomTypeCell62(5)
        InitPrefs.prefs.saveCustomTypeCell63(6)
        InitPrefs.prefs.saveCustomTypeCell64(7)
        InitPrefs.prefs.saveCustomTypeCell65(15)
        InitPrefs.prefs.saveCustomTypeCell66(14)
        InitPrefs.prefs.saveCustomTypeCell67(10)
        InitPrefs.prefs.saveCustomTypeCell68(16)
        InitPrefs.prefs.saveCustomTypeCell69(29)
        InitPrefs.prefs.saveCustomIconCell58(0)
        InitPrefs.prefs.saveCustomIconCell59(0)
        InitPrefs.prefs.saveCustomIconCell60(0)
        InitPrefs.prefs.saveCustomIconCell61(0)
        InitPrefs.prefs.saveCustomIconCell62(0)
        InitPrefs.prefs.saveCustomIconCell63(0)
        InitPrefs.prefs.saveCustomIconCell64(0)
        InitPrefs.prefs.saveCustomIconCell65(0)
        InitPrefs.prefs.saveCustomIconCell66(0)
        InitPrefs.prefs.saveCustomIconCell67(0)
        InitPrefs.prefs.saveCustomIconCell68(0)
        InitPrefs.prefs.saveCustomIconCell69(0)

        //colocamos por defecto
        loadTheme()
        // These calls refresh the current views from the reset fields. The setTheme inside
        // setActionBarColor only shows once recreate below inflates the layout again.
        setActionBarColor()
        initChangeColor()
        loadStatusTheme()
        loadStatusAccentColor()
        loadStatusBgTheme()
        loadTouchFeedback()
        loadAppSug()
        loadAllNumMax()
        // Now that the listeners exist, this can fire the radio listener and its 20000 toast if
        // the selection moves to option 1. Its setText reaches the factor watcher either way.
        loadAllFd()
        loadAllUnits()
        loadAllTypeCells()
        loadAllTypeIcon()
        // The toast is shown before recreate(). A Toast is not one of the activity's views, so
        // recreating does not remove it.
        showAlertRestored()
        //refrescamos
        recreate()
    }

    /**
     * Shown once a reset has been written.
     */
    private fun showAlertRestored() {
        val restored = resources.getString(R.string.setts_restoredall)
        Toast.makeText(this, restored, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown when a maximum box is raised to the minimum of 5.
     */
    private fun showAlertNummin() {
        val number = resources.getString(R.string.tx_minnumber)
        Toast.makeText(this, number, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown when a non-empty fd box is replaced by 2.
     */
    private fun showAlertFdModified() {
        val folderc1 = resources.getString(R.string.setts_fdmodified)
        Toast.makeText(this, folderc1, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown by chNumMax1, chNumMax2, chNumMax5 and chNumMax10 when their box is empty.
     */
    private fun showAlertDefault100() {
        val default = resources.getString(R.string.tx_defaultvalue100)
        Toast.makeText(this, default, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown by the three changeFactorModec methods when their box is empty.
     */
    private fun showAlertDefault2() {
        val default = resources.getString(R.string.tx_defaultvalue2)
        Toast.makeText(this, default, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown by chNumMax3 when its box is empty.
     */
    private fun showAlertDefault10() {
        val default = resources.getString(R.string.tx_defaultvalue10)
        Toast.makeText(this, default, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown by chNumMax4 when its box is empty.
     */
    private fun showAlertDefault500() {
        val default = resources.getString(R.string.tx_defaultvalue500)
        Toast.makeText(this, default, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown each time option 1 becomes checked while the radio listener is attached.
     */
    private fun showAlertDefault20mil() {
        val default = resources.getString(R.string.tx_defaultvalue20mil)
        Toast.makeText(this, default, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown on each exit through handleBackAction or onBackPressed, after validation.
     */
    private fun alertChangesSaved() {
        val changes = resources.getString(R.string.setts_changessaved)
        Toast.makeText(this, changes, Toast.LENGTH_SHORT).show()
    }

    /**
     * Public and taking a View, the form that android:onClick in a layout can bind to; the view
     * only anchors the popup. The listener is attached after show(), which works because item
     * clicks arrive later on the main thread. Choosing an item saves apptheme, updates the label,
     * sets the night mode and repaints the palette, since setColorTheme reads the new mode.
     */
    fun showPopupTheme(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.listthemes, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.litheme_light -> {
                    apptheme = 0
                    InitPrefs.prefs.saveTheme(apptheme)
                    findViewById<TextView>(R.id.settsbt_theme).text = resources.getString(R.string.li_lightmode)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    delegate.applyDayNight()
                    initChangeColor()
                }
                R.id.litheme_dark -> {
                    apptheme = 1
                    InitPrefs.prefs.saveTheme(apptheme)
                    findViewById<TextView>(R.id.settsbt_theme).text = resources.getString(R.string.li_darkmode)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    delegate.applyDayNight()
                    initChangeColor()
                }
            }
            // Returning true marks the click as handled, even for an id that neither branch
            // matches.
            true
        }
    }

    /**
     * Each item stores its unit index, saves it and sets the label directly rather than through
     * loadUnitsModec6. The indices 0, 1 and 2 and their labels must stay in step with that method.
     */
    fun showPopupUnitsModec6(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.listunits, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.liunit_ml -> {
                    units_modec6 = 0
                    InitPrefs.prefs.saveUnitsModec6(units_modec6)
                    findViewById<TextView>(R.id.settsbt_fd_modec6).text = resources.getString(R.string.li_unit_ml)
                }
                R.id.liunit_mm3 -> {
                    units_modec6 = 1
                    InitPrefs.prefs.saveUnitsModec6(units_modec6)
                    findViewById<TextView>(R.id.settsbt_fd_modec6).text = resources.getString(R.string.li_unit_mm3)
                }
                R.id.liunit_ul -> {
                    units_modec6 = 2
                    InitPrefs.prefs.saveUnitsModec6(units_modec6)
                    findViewById<TextView>(R.id.settsbt_fd_modec6).text = resources.getString(R.string.li_unit_ul)
                }
            }
            true
        }
    }

    /**
     * Same as showPopupUnitsModec6, for mode 7.
     */
    fun showPopupUnitsModec7(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.listunits, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.liunit_ml -> {
                    units_modec7 = 0
                    InitPrefs.prefs.saveUnitsModec7(units_modec7)
                    findViewById<TextView>(R.id.settsbt_fd_modec7).text = resources.getString(R.string.li_unit_ml)
                }
                R.id.liunit_mm3 -> {
                    units_modec7 = 1
                    InitPrefs.prefs.saveUnitsModec7(units_modec7)
                    findViewById<TextView>(R.id.settsbt_fd_modec7).text = resources.getString(R.string.li_unit_mm3)
                }
                R.id.liunit_ul -> {
                    units_modec7 = 2
                    InitPrefs.prefs.saveUnitsModec7(units_modec7)
                    findViewById<TextView>(R.id.settsbt_fd_modec7).text = resources.getString(R.string.li_unit_ul)
                }
            }
            true
        }
    }

    /**
     * Same as showPopupUnitsModec6, for mode 8.
     */
    fun showPopupUnitsModec8(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.listunits, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.liunit_ml -> {
                    units_modec8 = 0
                    InitPrefs.prefs.saveUnitsModec8(units_modec8)
                    findViewById<TextView>(R.id.settsbt_fd_modec8).text = resources.getString(R.string.li_unit_ml)
                }
                R.id.liunit_mm3 -> {
                    units_modec8 = 1
                    InitPrefs.prefs.saveUnitsModec8(units_modec8)
                    findViewById<TextView>(R.id.settsbt_fd_modec8).text = resources.getString(R.string.li_unit_mm3)
                }
                R.id.liunit_ul -> {
                    units_modec8 = 2
                    InitPrefs.prefs.saveUnitsModec8(units_modec8)
                    findViewById<TextView>(R.id.settsbt_fd_modec8).text = resources.getString(R.string.li_unit_ul)
                }
            }
            true
        }
    }

    /**
     * Inflates listunitsplat but matches the same liunit_* ids as the other unit menus, and writes
     * the countplat_* labels that loadUnitsModec9 uses.
     */
    fun showPopupUnitsModec9(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.listunitsplat, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.liunit_ml -> {
                    units_modec9 = 0
                    InitPrefs.prefs.saveUnitsModec9(units_modec9)
                    findViewById<TextView>(R.id.settsbt_fd_modec9).text = resources.getString(R.string.countplat_plat_ml_li)
                }
                R.id.liunit_mm3 -> {
                    units_modec9 = 1
                    InitPrefs.prefs.saveUnitsModec9(units_modec9)
                    findViewById<TextView>(R.id.settsbt_fd_modec9).text = resources.getString(R.string.countplat_plat_mm3_li)
                }
                R.id.liunit_ul -> {
                    units_modec9 = 2
                    InitPrefs.prefs.saveUnitsModec9(units_modec9)
                    findViewById<TextView>(R.id.settsbt_fd_modec9).text = resources.getString(R.string.countplat_plat_ul_li)
                }
            }
            true
        }
    }

    /**
     * Item limodec1_typecellN stores N, from 0 to 12, the range verifyTypeCell1 can show; then all
     * three slots are redrawn.
     */
    fun changeTypeCell1(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.list_icontype_modec1, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.limodec1_typecell0 -> {
                    typecell1 = 0
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell1 -> {
                    typecell1 = 1
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell2 -> {
                    typecell1 = 2
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell3 -> {
                    typecell1 = 3
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell4 -> {
                    typecell1 = 4
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell5 -> {
                    typecell1 = 5
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell6 -> {
                    typecell1 = 6
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell7 -> {
                    typecell1 = 7
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell8 -> {
                    typecell1 = 8
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell9 -> {
                    typecell1 = 9
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell10 -> {
                    typecell1 = 10
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell11 -> {
                    typecell1 = 11
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell12 -> {
                    typecell1 = 12
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
            }
            true
        }
    }

    /**
     * Same menu and mapping, stored in typecell2. The three slots share one menu file, so nothing
     * stops the same type from being chosen for several slots.
     */
    fun changeTypeCell2(view: View) {
        // Show the dropdown menu
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.list_icontype_modec1, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.limodec1_typecell0 -> {
                    typecell2 = 0
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell1 -> {
                    typecell2 = 1
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell2 -> {
                    typecell2 = 2
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell3 -> {
                    typecell2 = 3
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell4 -> {
                    typecell2 = 4
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell5 -> {
                    typecell2 = 5
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell6 -> {
                    typecell2 = 6
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell7 -> {
                    typecell2 = 7
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell8 -> {
                    typecell2 = 8
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell9 -> {
                    typecell2 = 9
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell10 -> {
                    typecell2 = 10
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell11 -> {
                    typecell2 = 11
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell12 -> {
                    typecell2 = 12
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
            }
            true
        }
    }

    /**
     * Same menu and mapping, stored in typecell3.
     */
    fun changeTypeCell3(view: View) {
        // Show the dropdown menu
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.list_icontype_modec1, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.limodec1_typecell0 -> {
                    typecell3 = 0
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell1 -> {
                    typecell3 = 1
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell2 -> {
                    typecell3 = 2
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell3 -> {
                    typecell3 = 3
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell4 -> {
                    typecell3 = 4
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell5 -> {
                    typecell3 = 5
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell6 -> {
                    typecell3 = 6
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell7 -> {
                    typecell3 = 7
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell8 -> {
                    typecell3 = 8
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell9 -> {
                    typecell3 = 9
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell10 -> {
                    typecell3 = 10
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell11 -> {
                    typecell3 = 11
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell12 -> {
                    typecell3 = 12
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
            }
            true
        }
    }

    // Validates and saves the settings, then returns to the calling activity
    private fun handleBackAction() {
        // Validation runs first, so every number box is stored before leaving, even an unedited
        // one.
        verifyAllNumMax()
        verifyAllFd()
        alertChangesSaved()
        // Navigate back to the source activity if provided
        val sourceActivityClass = intent.getSerializableExtra("source_activity") as? Class<*>
        // A missing extra, or one whose value is not a Class, takes the MainActivity branch.
        if (sourceActivityClass != null) {
            // With FLAG_ACTIVITY_CLEAR_TOP, if the target already runs below this screen, the
            // activities above it, this one included, are finished and the target comes to the
            // front. Otherwise a new instance starts on top. This method itself never calls
            // finish().
            val targetIntent = Intent(this, sourceActivityClass).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // Clears the stack if needed
                putExtra("EXIT", true)
            }
            startActivity(targetIntent)
        } else {
            // Fallback to MainActivity if no source activity is specified
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // Bring main to front
                putExtra("EXIT", true)
            }
            startActivity(mainIntent)
        }
    }

    /**
     * Repeats the steps of handleBackAction without calling super. A call to this override
     * therefore validates, saves and navigates instead of simply finishing the activity.
     */
    override fun onBackPressed() {
        verifyAllNumMax()
        verifyAllFd()
        alertChangesSaved()
        // Navigate back to the source activity if provided
        val sourceActivityClass = intent.getSerializableExtra("source_activity") as? Class<*>
        if (sourceActivityClass != null) {
            val targetIntent = Intent(this, sourceActivityClass).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // Clears the stack if needed
                putExtra("EXIT", true)
            }
            startActivity(targetIntent)
        } else {
            // Fallback to MainActivity if no source activity is specified
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // Bring main to front
                putExtra("EXIT", true)
            }
            startActivity(mainIntent)
        }
    }

}

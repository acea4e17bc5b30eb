/*
 * Runs the app's home screen. On creation it reads the saved settings from InitPrefs into its
 * fields, uses them to pick day or night mode and an action-bar style, inflates the layout, and
 * then colours the header, background and twelve counter buttons from a per-colour resource table.
 * The same fields decide whether a news dialog and a recurring rating prompt appear, and the
 * dialog buttons write each choice back through InitPrefs. Each counter button opens a counting
 * activity or an external store page, and a popup menu leads to sharing, help, settings, more apps
 * and about.
 */
package com.velvivo.cellcounter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The suppression covers the deprecated onBackPressed override at the end of the class.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {

    // Variables de configuración de la app
    var apptheme = 0
    /**
     * Index into the nine-colour order shared by setActionBarColor and initChangeColor (0 purple
     * through 8 cerceta); any value outside 0..8 falls back to purple in both places.
     */
    var accentcolor = 0
    /**
     * Only the value 1 turns on the coloured action bar, header and backgrounds; any other value
     * keeps the neutral CellCounter style with plain dark or white backgrounds.
     */
    var bgtheme = 0
    /**
     * Loaded in startApp along with the other settings; nothing else in this class reads it.
     */
    var appvibration = 1
    /**
     * Set to 1 once the news dialog is accepted; any other value makes loadNovedades show the
     * dialog on this launch.
     */
    var novedadvar = 0
    /**
     * 0 stops the rating prompt for good; loadRateDialog rewrites any other value as 1.
     */
    var rateactive = 1
    /**
     * Launch counter persisted on each launch while the prompt is active; evalRateDialog shows the
     * prompt when it is a multiple of 14.
     */
    var ratecount = 0

    // Lista de ImageButtons para optimizar las búsquedas
    private val btCells by lazy {
        // The lookups run on first use, and the only use is setColorTheme, which onCreate calls
        // after setContentView, so the views exist by then. The order matches the ids 1 to 12.
        listOf(
            findViewById<ImageButton>(R.id.indexicon_count1),
            findViewById<ImageButton>(R.id.indexicon_count2),
            findViewById<ImageButton>(R.id.indexicon_count3),
            findViewById<ImageButton>(R.id.indexicon_count4),
            findViewById<ImageButton>(R.id.indexicon_count5),
            findViewById<ImageButton>(R.id.indexicon_count6),
            findViewById<ImageButton>(R.id.indexicon_count7),
            findViewById<ImageButton>(R.id.indexicon_count8),
            findViewById<ImageButton>(R.id.indexicon_count9),
            findViewById<ImageButton>(R.id.indexicon_count10),
            findViewById<ImageButton>(R.id.indexicon_count11),
            findViewById<ImageButton>(R.id.indexicon_count12)
        )
    }

    // Mapa de recursos para cada color temático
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
     * The order of steps matters. startApp must fill the fields before loadTheme and
     * setActionBarColor read them. setTheme must come before setContentView so the inflated views
     * take the chosen style. initChangeColor needs the inflated layout for its findViewById calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startApp()
        loadTheme()
        setActionBarColor()
        setContentView(R.layout.activity_main)

        initChangeColor()
        loadNovedades()
        loadRateDialog()

        // onPause clears this flag, and onResume sets it again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Configurar OnClickListener de los diferentes botones del menú
        val btShare = findViewById<ImageButton>(R.id.btshareapp)
        // Button positions and target activities are not numbered alike: for example button 9
        // opens ModeCount2Activity and button 2 opens ModeCount4Activity, so check the listeners
        // below before changing either side.
        val btCount1 = findViewById<ImageButton>(R.id.indexicon_count1)
        val btCount2 = findViewById<ImageButton>(R.id.indexicon_count2)
        val btCount3 = findViewById<ImageButton>(R.id.indexicon_count3)
        val btCount4 = findViewById<ImageButton>(R.id.indexicon_count4)
        val btCount5 = findViewById<ImageButton>(R.id.indexicon_count5)
        val btCount6 = findViewById<ImageButton>(R.id.indexicon_count6)
        val btCount7 = findViewById<ImageButton>(R.id.indexicon_count7)
        val btCount8 = findViewById<ImageButton>(R.id.indexicon_count8)
        val btCount9 = findViewById<ImageButton>(R.id.indexicon_count9)
        val btCount10 = findViewById<ImageButton>(R.id.indexicon_count10)
        val btCount11 = findViewById<ImageButton>(R.id.indexicon_count11)
        val btCount12 = findViewById<ImageButton>(R.id.indexicon_count12)

        // The toast appears first, then the system share chooser opens with the store link.
        btShare.setOnClickListener {
            showAlertShareApp()
            // Compartir aplicación
            shareThisApp()
        }

        btCount1.setOnClickListener {
            startActivity(Intent(this, ModeCount1Activity::class.java))
        }

        btCount9.setOnClickListener {
            startActivity(Intent(this, ModeCount2Activity::class.java))
        }

        btCount11.setOnClickListener {
            startActivity(Intent(this, ModeCount9Activity::class.java))
        }

        btCount12.setOnClickListener {
            startActivity(Intent(this, ModeCount10Activity::class.java))
        }

        btCount10.setOnClickListener {
            startActivity(Intent(this, ModeCount3Activity::class.java))
        }

        btCount2.setOnClickListener {
            startActivity(Intent(this, ModeCount4Activity::class.java))
        }

        btCount3.setOnClickListener {
            startActivity(Intent(this, ModeCount5Activity::class.java))
        }

        btCount4.setOnClickListener {
            startActivity(Intent(this, ModeCount6Activity::class.java))
        }

        btCount5.setOnClickListener {
            startActivity(Intent(this, ModeCount7Activity::class.java))
        }

        btCount6.setOnClickListener {
            startActivity(Intent(this, ModeCount8Activity::class.java))
        }

        // Buttons 7 and 8 leave the app: they send an ACTION_VIEW intent for another app's store
        // page to whatever app handles that link.
        btCount7.setOnClickListener {
            val realizadorUrine = "https://play.google.com/store/apps/details?id=com.velvivo.urineelementcounter"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(realizadorUrine)))
        }

        btCount8.setOnClickListener {
            val dnaToRna = "https://play.google.com/store/apps/details?id=com.velvivo.dna2rna"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dnaToRna)))
        }

        onBackPressedDispatcher.addCallback(this, false) {
            finish()  // Cerrar la actividad para que no se pueda volver a ella
        }
    }

    /**
     * Copies every stored setting into the fields in one pass. The rest of onCreate and the
     * dialogs work on these copies and write changes back through InitPrefs themselves.
     */
    private fun startApp() {
        val obtenerTema = InitPrefs.prefs.obtenerTema()
        val obtenerAccentColor = InitPrefs.prefs.obtenerAccentColor()
        val obtenerBgTheme = InitPrefs.prefs.obtenerBgTheme()
        val obtenerVibration = InitPrefs.prefs.obtenerVibration()
        val obtenerNovedadCc = InitPrefs.prefs.obtenerNovedadCc()
        val obtenerRateActive = InitPrefs.prefs.obtenerRateActive()
        val obtenerRateCount = InitPrefs.prefs.obtenerRateCount()
        apptheme = obtenerTema
        accentcolor = obtenerAccentColor
        bgtheme = obtenerBgTheme
        appvibration = obtenerVibration
        novedadvar = obtenerNovedadCc
        rateactive = obtenerRateActive
        ratecount = obtenerRateCount
    }

    /**
     * apptheme 0 forces light mode and any other value forces dark mode. Because
     * setDefaultNightMode is process-wide, setColorTheme later reads it back to choose between
     * dark and light resources.
     */
    private fun loadTheme() {
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    /**
     * Example: bgtheme 1 with accentcolor 3 applies ActionbarPink; bgtheme 1 with accentcolor 12
     * applies ActionbarPurple; bgtheme 0 applies CellCounter whatever the accent colour is.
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


    private fun initChangeColor() {
        // The order here must match the numbering in setActionBarColor so that the action bar and
        // the screen use the same colour.
        val themes = listOf("purple", "blue", "green", "pink", "yellow", "orange", "red", "moon", "cerceta")
        // getOrElse covers negative and too-large indexes. For example, accentcolor 9 finds no
        // element and yields purple.
        val theme = themes.getOrElse(accentcolor) { "purple" }
        setColorTheme(theme)
    }

    /**
     * Builds keys from the colour name and the current mode. In dark mode with "green" it looks up
     * header_dark, background_dark and button_dark in the green entry. If the name or a key is
     * missing, the method returns before touching any view.
     */
    private fun setColorTheme(themeName: String) {
        val header = findViewById<View>(R.id.headerindex)
        val mainSpace = findViewById<ConstraintLayout>(R.id.Index_MainSpace)
        val mainContent = findViewById<ScrollView>(R.id.Index_MainContent)

        // Compares the process-wide default set in loadTheme rather than the current
        // configuration, so it matches exactly what loadTheme chose.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val modeSuffix = if (isDarkMode) "dark" else "light"

        val resources = themeResources[themeName] ?: return

        val headerDrawable = resources["header_$modeSuffix"] ?: return
        val backgroundColor = resources["background_$modeSuffix"] ?: return
        val buttonState = resources["button_$modeSuffix"] ?: return

        // With bgtheme other than 1, the header and both backgrounds ignore the accent colour and
        // use the neutral dark or light resources.
        if (bgtheme == 1) {
            header.setBackgroundResource(headerDrawable)
            mainSpace.setBackgroundResource(backgroundColor)
            mainContent.setBackgroundResource(backgroundColor)
        } else {
            val headerFallback = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
            val bgFallback = if (isDarkMode) R.color.darkbg else R.color.white
            header.setBackgroundResource(headerFallback)
            mainSpace.setBackgroundResource(bgFallback)
            mainContent.setBackgroundResource(bgFallback)
        }

        // The button selector always follows the accent colour and mode, even when bgtheme keeps
        // the backgrounds neutral.
        btCells.forEach { button ->
            button.setBackgroundResource(buttonState)
        }
    }

    /**
     * Only the dialog's accept button sets novedadvar to 1. Closing the dialog any other way
     * leaves it unchanged, so the dialog returns on the next launch.
     */
    private fun loadNovedades() {
        if (novedadvar != 1) {
            showNovedades()
        }
    }

    /**
     * Each launch while the prompt is active increments and saves the counter before the check.
     * Example: a stored count of 13 becomes 14, 14 % 14 is 0, and the prompt shows.
     */
    private fun loadRateDialog() {
        if (rateactive != 0) {
            rateactive = 1
            InitPrefs.prefs.saveRateActive(rateactive)
            ratecount += 1
            InitPrefs.prefs.saveRateCount(ratecount)
            evalRateDialog()
        }
    }

    private fun evalRateDialog() {
        // The count starts at whatever InitPrefs returned, so the first prompt comes on the launch
        // that brings it to the next multiple of 14.
        if (ratecount % 14 == 0) {
            showRateApp()
        }
    }

    private fun showRateApp() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.setTitle(R.string.tt_rateapp)
        builder.setMessage(R.string.tx_rateapptext)
        // Rating turns the prompt off for good, then opens this app's store page.
        builder.setPositiveButton(R.string.tx_rate) { _, _ ->
            rateactive = 0
            InitPrefs.prefs.saveRateActive(rateactive)
            val realiza = "https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(realiza)))
        }
        // "Not now" adds one more to the counter. Example: the prompt at 14 leaves 15, so launches
        // 16 to 28 follow and the next prompt comes at 28.
        builder.setNeutralButton(R.string.tx_notnow) { _, _ ->
            rateactive = 1
            InitPrefs.prefs.saveRateActive(rateactive)
            ratecount += 1
            InitPrefs.prefs.saveRateCount(ratecount)
        }
        // "Don't ask" only turns the prompt off and does not open the store.
        builder.setNegativeButton(R.string.tx_dontask) { _, _ ->
            rateactive = 0
            InitPrefs.prefs.saveRateActive(rateactive)
        }
        builder.show()
    }

    private fun showNovedades() {
        // The layout is inflated without a parent because the dialog supplies the container
        // through setView.
        val view = LayoutInflater.from(this).inflate(R.layout.novedades, null)
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.setView(view)
        builder.setPositiveButton(R.string.txbt_accept) { _, _ ->
            novedadvar = 1
            InitPrefs.prefs.saveNovedadCc(novedadvar)
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Together with onPause, this keeps the screen on only while the activity is in the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun showAlertShareApp() {
        val messageShareApp = resources.getString(R.string.menu_shareapp)
        Toast.makeText(this, messageShareApp, Toast.LENGTH_SHORT).show()
    }

    /**
     * Sends the store link as plain text through ACTION_SEND. The chooser has a null title, so the
     * system uses its default heading.
     */
    private fun shareThisApp() {
        val link = "https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
        val myIntent = Intent()
        myIntent.action = Intent.ACTION_SEND
        myIntent.putExtra(Intent.EXTRA_TEXT, link)
        myIntent.type = "text/plain"
        startActivity(Intent.createChooser(myIntent, null))
    }

    /**
     * The listener is attached right after show, before the user can tap an item. Returning true
     * for every item marks each tap as handled.
     */
    fun showMenuApp(view: View) {
        val menu = PopupMenu(this, view)
        menu.menuInflater.inflate(R.menu.actions, menu.menu)
        menu.show()

        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.mshareapp -> {
                    showAlertShareApp()
                    shareThisApp()
                }

                R.id.mhelp -> {
                    val helpintent = Intent(this, HelpActivity::class.java)
                    // The extra holds this activity's Class object, which putExtra stores as a
                    // Serializable, so the help and settings screens can see which screen opened
                    // them.
                    helpintent.putExtra("source_activity", this::class.java)
                    startActivity(helpintent)
                }

                R.id.msetts -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    intent.putExtra("source_activity", this::class.java)
                    startActivity(intent)
                }

                // Opens the developer's page in the store through ACTION_VIEW.
                R.id.mmoreapps -> {
                    val morevar = "https://play.google.com/store/apps/dev?id=9028929959861047293"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(morevar)))
                }

                R.id.mabout -> {
                    startActivity(Intent(this, AboutActivity::class.java))
                }
            }
            true
        }
    }
}

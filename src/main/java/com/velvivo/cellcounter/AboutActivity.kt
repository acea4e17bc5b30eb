/*
 * Shows an about screen whose theme, background and button drawables follow stored preferences,
 * and whose buttons open external pages, a share chooser, a news dialog and a license dialog.
 * onCreate must read the preferences and apply night mode and the style before setContentView, and
 * only then color the inflated views. Taps and long presses on the developer name build a hidden
 * sequence in cmd. A long press on the app icon checks that sequence together with a stored
 * number; if both match, nine stored cell values become a letter code that selects one of two
 * actions, and both actions reset the stored values. The back button, the back dispatcher and
 * onBackPressed all lead to handleBackAction.
 */
package com.velvivo.cellcounter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout

class AboutActivity : AppCompatActivity() {

    /**
     * 0 selects light mode in loadTheme; any other value selects dark mode.
     */
    var apptheme: Int = 0
    /**
     * Index 0 to 8 into the color names; values outside that range fall back to purple in both
     * setActionBarColor and initChangeColor.
     */
    var accentcolor: Int = 0
    /**
     * Only 1 turns on the accent-colored action bar, header and backgrounds; any other value uses
     * the neutral ones.
     */
    var bgtheme: Int = 0
    var appsound: Int = 1
    var appvibration: Int = 1
    /**
     * Starts at 100, then startApp replaces it with the stored value; the icon long press runs
     * execCommand only when this equals 22263.
     */
    var nummax_modec: Int = 100
    /**
     * The nine cell fields are read once in startApp and only used by execCommand, where each
     * becomes one letter of code.
     */
    var varelem1: Int = 0
    var varelem2: Int = 0
    var varelem3: Int = 0
    var varelem4: Int = 0
    var varelem5: Int = 0
    var varelem6: Int = 0
    var varelem7: Int = 0
    var varelem8: Int = 0
    var varelem9: Int = 0
    /**
     * Gains "0" for each tap and "1" for each long press on the developer name, and is cleared
     * only by normalizeValues. Any extra press leaves it longer than "111000" for as long as this
     * activity lives. For example, three long presses followed by three taps give "111000".
     */
    var cmd = ""
    /**
     * The nine-letter string built by execCommand and cleared again by normalizeValues.
     */
    var code = ""

    /**
     * Lazy, so findViewById runs on first use in setColorTheme, which is after setContentView; an
     * earlier access would get null views. These are the same six views that onCreate wires to
     * links and dialogs.
     */
    private val btCells: List<ImageButton> by lazy {
        listOf(
            findViewById(R.id.about_view3),
            findViewById(R.id.about_view4),
            findViewById(R.id.about_view5),
            findViewById(R.id.about_view6),
            findViewById(R.id.about_view7),
            findViewById(R.id.about_view8)
        )
    }

    /**
     * Each color name maps a role plus "_dark" or "_light" to a resource id, so setColorTheme can
     * build the key from the current mode, e.g. "header_" + "dark".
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
     * Order matters: startApp fills the fields that loadTheme and setActionBarColor read, and
     * setTheme only affects views if it runs before setContentView inflates the layout.
     */
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        this.startApp()
        loadTheme()
        setActionBarColor()

        setContentView(R.layout.about_activity)

        // Needs the inflated views, so it must run after setContentView.
        initChangeColor()

        val btBack = findViewById<ImageButton>(R.id.btback_about)
        val btshare_app = findViewById<ImageButton>(R.id.btshareapp_about)
        // The views about_view3 to about_view8 are also the entries of btCells, so they carry the
        // accent button drawable set by initChangeColor.
        val btupdatecomments = findViewById<ImageButton>(R.id.about_view3)
        val btcontact = findViewById<ImageButton>(R.id.about_view4)
        val btourweb = findViewById<ImageButton>(R.id.about_view5)
        val btpolicy = findViewById<ImageButton>(R.id.about_view6)
        val btmore_info = findViewById<ImageButton>(R.id.about_view7)
        val btlicenses = findViewById<ImageButton>(R.id.about_view8)
        val tt_namedev = findViewById<TextView>(R.id.about_ttnamedev)
        val iconapp = findViewById<ImageView>(R.id.about_iconapp)


        btBack.setOnClickListener { handleBackAction() }

        btshare_app.setOnClickListener {
            shareThisApp()
        }

        // Opens the app's store page in whatever app handles the web link.
        btupdatecomments.setOnClickListener {
            val uri = "https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
            val intentweb = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            startActivity(intentweb)
        }

        btcontact.setOnClickListener {
            // A mailto URI whose query carries the subject line, handed to a mail app through
            // ACTION_VIEW.
            val email = "mailto:feedback@apps.example?subject=Feedback: Cell Counter"
            val intentweb = Intent(Intent.ACTION_VIEW, Uri.parse(email))
            startActivity(intentweb)
        }

        btourweb.setOnClickListener {
            val uri = "https://devblog.example/"
            val intentweb = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            startActivity(intentweb)
        }

        btpolicy.setOnClickListener {
            val uri = "https://devblog.example/2022/06/politica-de-privacidad.html"
            val intentweb = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            startActivity(intentweb)
        }

        btmore_info.setOnClickListener {
            showNovedades()
        }

        btlicenses.setOnClickListener {
            showLicense()
        }

        tt_namedev.setOnClickListener {
            cmd += "0" // Normal value of the command mode
        }

        // Returning true consumes the long press, so the click listener does not also fire and
        // append "0".
        tt_namedev.setOnLongClickListener {
            cmd += "1" // Exec mode of the command
            return@setOnLongClickListener true
        }

        iconapp.setOnLongClickListener {
            // Both the press sequence and the stored number must match; a long press with anything
            // else does nothing visible.
            if (this.cmd == "111000" && this.nummax_modec == 22263){
                this.execCommand()
            }
            // The event is consumed whether or not the command ran.
            return@setOnLongClickListener true
        }

        // Routes back presses delivered through the AndroidX dispatcher to the same handler as the
        // on-screen back button.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }
    }



    /**
     * Copies the preferences into fields once per onCreate; stored values that change later are
     * not seen until the activity is created again.
     */
    private fun startApp() {
        this.apptheme = InitPrefs.prefs.obtenerTema()
        this.accentcolor = InitPrefs.prefs.obtenerAccentColor()
        this.bgtheme = InitPrefs.prefs.obtenerBgTheme()
        this.appsound = InitPrefs.prefs.obtenerSound()
        this.appvibration = InitPrefs.prefs.obtenerVibration()
        this.nummax_modec = InitPrefs.prefs.obtenerNummaxModec1()
        this.varelem1 = InitPrefs.prefs.obtenerCell1()
        this.varelem2 = InitPrefs.prefs.obtenerCell2()
        this.varelem3 = InitPrefs.prefs.obtenerCell3()
        this.varelem4 = InitPrefs.prefs.obtenerCell4()
        this.varelem5 = InitPrefs.prefs.obtenerCell5()
        this.varelem6 = InitPrefs.prefs.obtenerCell6()
        this.varelem7 = InitPrefs.prefs.obtenerCell7()
        this.varelem8 = InitPrefs.prefs.obtenerCell8()
        this.varelem9 = InitPrefs.prefs.obtenerCell9()
    }


    private fun loadTheme() {
        // setDefaultNightMode is an app-wide setting, so this choice also affects other
        // activities; applyDayNight applies it to this one right away.
        if (this.apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }


    private fun setActionBarColor() {
        // With bgtheme 1 the action bar style follows the accent index; otherwise a single neutral
        // style is used.
        if (this.bgtheme == 1) {
            when (this.accentcolor) {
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


    /**
     * Maps the accent index to a key of themeResources; it is called from onCreate and again from
     * execCommand after the accent changes.
     */
    private fun initChangeColor() {
        when (this.accentcolor) {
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
     * Chooses dark or light from the default night mode that loadTheme set, not from the system
     * setting. For example, accent "blue" in dark mode reads "header_dark", "background_dark" and
     * "button_dark" from the blue map.
     */
    private fun setColorTheme(colorName: String) {
        val header = findViewById<View>(R.id.headerabout)
        val bg = findViewById<ConstraintLayout>(R.id.About_MainSpace)
        val scrollcontent = findViewById<ScrollView>(R.id.About_MainContent)

        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val mode = if (isDarkMode) "dark" else "light"

        // An unknown name or a missing key returns before any view is changed, so the layout keeps
        // its own drawables.
        val colors = themeResources[colorName] ?: return

        val resHeader = colors["header_$mode"] ?: return
        val resBg = colors["background_$mode"] ?: return
        val resBt = colors["button_$mode"] ?: return

        // Only with bgtheme 1 do the header and backgrounds take the accent resources; otherwise
        // they use neutral drawables for the current mode.
        if (this.bgtheme == 1) {
            header.setBackgroundResource(resHeader)
            bg.setBackgroundResource(resBg)
            scrollcontent.setBackgroundResource(resBg)
        } else {
            val resHeaderG = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
            val resBgG = if (isDarkMode) R.color.darkbg else R.color.white

            header.setBackgroundResource(resHeaderG)
            bg.setBackgroundResource(resBgG)
            scrollcontent.setBackgroundResource(resBgG)
        }

        // The buttons take the accent button drawable whatever the value of bgtheme.
        for (cells in this.btCells) {
            cells.setBackgroundResource(resBt)
        }
    }


    /**
     * Inflates a fixed layout into a dialog; the positive button has an empty handler because
     * AlertDialog dismisses itself on click anyway.
     */
    private fun showNovedades() {
        val ventana = LayoutInflater.from(this).inflate(R.layout.novedades, null)
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.setView(ventana)
        builder.setPositiveButton(R.string.txbt_accept) { dialog, id ->
            // Show nothing...
        }
        val dialog = builder.create()
        dialog.show()
    }


    private fun showLicense() {
        val ventana = LayoutInflater.from(this).inflate(R.layout.licenses, null)
        val tx_license1 = ventana.findViewById<TextView>(R.id.tx_license1)

        // Reads the whole raw license file into the text view each time the dialog opens.
        tx_license1.text = readRawTextFile(R.raw.apache_license)

        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.setView(ventana)
        builder.setPositiveButton(R.string.txbt_accept) { dialog, id ->
            // Show nothing...
        }
        val dialog = builder.create()
        dialog.show()
    }


    /**
     * bufferedReader decodes as UTF-8 by default, and use closes the reader and its stream even if
     * reading throws.
     */
    private fun readRawTextFile(resId: Int): String {
        val inputStream = resources.openRawResource(resId)
        return inputStream.bufferedReader().use { it.readText() }
    }


    /**
     * Each cell value n becomes the character with code 65 + n, so 0 gives "A", 1 gives "B" and 3
     * gives "D". The nine characters are joined in cell order 1 to 9 to form code.
     */
    private fun execCommand() {
        val keystorage1 = (65 + this.varelem1).toChar().toString()
        val keystorage2 = (65 + this.varelem2).toChar().toString()
        val keystorage3 = (65 + this.varelem3).toChar().toString()
        val keystorage4 = (65 + this.varelem4).toChar().toString()
        val keystorage5 = (65 + this.varelem5).toChar().toString()
        val keystorage6 = (65 + this.varelem6).toChar().toString()
        val keystorage7 = (65 + this.varelem7).toChar().toString()
        val keystorage8 = (65 + this.varelem8).toChar().toString()
        val keystorage9 = (65 + this.varelem9).toChar().toString()

        this.code = keystorage1 + keystorage2 + keystorage3 + keystorage4 + keystorage5 + keystorage6 + keystorage7 + keystorage8 + keystorage9

        // Command 1: reset the stored values
        if (this.code == "GGACDHCEH") {
            // A 200 ms vibration marks a matched code; an unmatched code gets the 40 ms vibration
            // in the else branch.
            vibrateOnBigClick(this)
            this.normalizeValues()
        }
        // Command 2: Action Theme #8
        else if (this.code == "CACDHCDIC") {
            vibrateOnBigClick(this)
            // The new accent is saved and the views are recolored at once, but the action bar
            // style was already set in onCreate and stays as it was until the activity is
            // recreated.
            this.accentcolor = 8
            InitPrefs.prefs.saveAccentColor(this.accentcolor)
            this.initChangeColor()
            // Both commands end by clearing the command state and the stored values.
            this.normalizeValues()
        } else {
            vibrateOnShortClick(this)
        }

    }


    /**
     * Sends the store link as plain text through a chooser with no title, so the user picks the
     * target app.
     */
    private fun shareThisApp() {
        val intent_compartir = Intent()
        intent_compartir.action = Intent.ACTION_SEND
        val msg = "https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
        intent_compartir.putExtra(Intent.EXTRA_TEXT, msg)
        intent_compartir.type = "text/plain"
        startActivity(Intent.createChooser(intent_compartir, null))
    }


    /**
     * Writes 100 and nine zeros to the preferences and clears cmd and code; nummax_modec and the
     * cell fields keep the values read by startApp until the activity is created again.
     */
    private fun normalizeValues() {
        this.cmd = ""
        this.code = ""
        InitPrefs.prefs.saveNummaxModec1(100) // Normalize the value!
        InitPrefs.prefs.saveCell1(0)
        InitPrefs.prefs.saveCell2(0)
        InitPrefs.prefs.saveCell3(0)
        InitPrefs.prefs.saveCell4(0)
        InitPrefs.prefs.saveCell5(0)
        InitPrefs.prefs.saveCell6(0)
        InitPrefs.prefs.saveCell7(0)
        InitPrefs.prefs.saveCell8(0)
        InitPrefs.prefs.saveCell9(0)
    }


    /**
     * Vibrates for 40 ms: on API 31 and up through the VibratorManager default vibrator, on API 26
     * to 30 through Vibrator with a VibrationEffect, and below that through the plain millisecond
     * call.
     */
    fun vibrateOnShortClick(context: Context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            val legacyVibrator = context.getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                legacyVibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                legacyVibrator.vibrate(40)
            }
        }

    }

    /**
     * Uses the same three API-level branches as vibrateOnShortClick, but vibrates for 200 ms.
     */
    fun vibrateOnBigClick(context: Context) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            val legacyVibrator = context.getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                legacyVibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                legacyVibrator.vibrate(200)
            }
        }

    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in this task to the front and
     * finishes the activities above it, this one included; the EXIT extra is passed on for
     * MainActivity to read.
     */
    private fun handleBackAction() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }


    /**
     * Back presses reach either this override or the dispatcher callback, depending on how the
     * platform delivers them; both call handleBackAction, so the result is the same either way.
     */
    override fun onBackPressed() {
        this.handleBackAction()
    }



}

/*
 * Shows the final tally of a two-cell count read from stored preferences, as two counts, a total
 * and a percentage for each, and lets the user share these as text or go back to the counting
 * screen. onCreate sets the order: startApp copies the preferences into fields, loadTheme and
 * setActionBarColor pick night mode and the style before the layout is inflated, and the
 * view-filling methods then read those same fields. The shared text is built from what the result
 * views show on screen, so it matches the display exactly. Both back paths start
 * ModeCount4Activity with CLEAR_TOP and an "EXIT" extra.
 */
package com.velvivo.cellcounter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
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
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicBoolean

class ResultsCount4Activity : AppCompatActivity() {

    /**
     * Assigned only in initMobileAds, so onDestroy checks isInitialized before touching it.
     */
    lateinit var mAdView: AdView

    private var consentInformation: ConsentInformation? = null
    /**
     * Lets initMobileAds run its body at most once per activity instance, since getAndSet returns
     * the old value and sets true in one step.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)
    /**
     * Lookup table from accent name to resource ids, each keyed by role plus "_dark" or "_light";
     * setColorTheme reads only the header and background entries.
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

    /*COMPONENTES GUI*/
    var accentcolor = 0
    /**
     * 0 means light mode and any other value means night mode, as loadTheme reads it.
     */
    var apptheme = 0
    /**
     * 1 turns on the accent-colored header, background and action bar; any other value uses the
     * plain light or dark styling.
     */
    var bgtheme = 0
    /**
     * Count for the first cell type, copied from preferences by startApp.
     */
    var varelem10 = 0
    /**
     * Count for the second cell type, copied from preferences by startApp.
     */
    var varelem11 = 0
    /**
     * 0 selects the plain cell icons and any other value the tinted ones; the default of 1 is
     * replaced by startApp before use.
     */
    var typeicon = 1

    /*FIN COMPONENTES GUI*/

    /**
     * Called when the activity is starting. Loads the stored preferences and theme, inflates the
     * layout, fills in the counted results and wires the share and back buttons.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut
     *                           down then this Bundle contains the data it most recently supplied in
     *                           onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields must be filled and setTheme called before setContentView, because the style
        // applies only to views inflated after it and setColorTheme reads the night mode set by
        // loadTheme.
        super.onCreate(savedInstanceState)
        startApp()
        loadTheme()
        setActionBarColor()
        setContentView(R.layout.results_count4_activity)
        initChangeColor()
        loadTypeIcon()
        loadNumCells()
        // Keeps the display from sleeping while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        /*DECLARACIÓN COMPONENTES GUI*/
        val btresult4 = findViewById<ImageButton>(R.id.btshare_res4)
        val btback = findViewById<ImageButton>(R.id.btback_res4)

        /*INTERACCIÓN COMPONENTES GUI*/

        btresult4.setOnClickListener { shareResults() }

        // The on-screen back button, the gesture callback below and onBackPressed all lead to the
        // same navigation.
        btback.setOnClickListener { handleBackAction() }

        /** Manejo del botón "Atrás" (gestual o de navegación) */
        onBackPressedDispatcher.addCallback(
            this
        ) { handleBackAction() }
        /*FIN INTERACCIÓN COMPONENTES GUI*/
    }

    private fun initMobileAds() {
        // Returns at once on a second call, because getAndSet(true) returns the earlier true.
        if (isMobileAdsInitializeCalled.getAndSet(true)) return
        MobileAds.initialize(this) {}

        /*VALIDACIÓN BANNER AD*/
        mAdView = findViewById(R.id.adView12)
        // A default request with no extra targeting.
        val adRequest: AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    override fun onDestroy() {
        // Releases the banner only if initMobileAds created it, since touching an unassigned
        // lateinit property throws.
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
    }

    private fun startApp() {
        // Reads every preference into locals first, then copies them into the fields the other
        // setup methods read.
        val apptheme = InitPrefs.prefs.obtenerTema()
        val accentcolor = InitPrefs.prefs.obtenerAccentColor()
        val bgtheme = InitPrefs.prefs.obtenerBgTheme()
        val varelem10 = InitPrefs.prefs.obtenerCell10()
        val varelem11 = InitPrefs.prefs.obtenerCell11()
        val typeicon = InitPrefs.prefs.obtenerTypeIconModec4()
        this.apptheme = apptheme
        this.accentcolor = accentcolor
        this.bgtheme = bgtheme
        this.varelem10 = varelem10
        this.varelem11 = varelem11
        this.typeicon = typeicon
    }

    private fun loadTheme() {
        // Only 0 gives light mode; any other stored value gives night mode.
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            // Asks the delegate to apply the new default night mode to this activity before its
            // layout is inflated.
            this.delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            this.delegate.applyDayNight()
        }
    }

    private fun setActionBarColor() {
        // The accent style is used only when bgtheme is 1; otherwise the base CellCounter style is
        // used whatever the accent.
        if (bgtheme == 1) {
            when (accentcolor) {
                0 -> this.setTheme(R.style.ActionbarPurple)
                1 -> this.setTheme(R.style.ActionbarBlue)
                2 -> this.setTheme(R.style.ActionbarGreen)
                3 -> this.setTheme(R.style.ActionbarPink)
                4 -> this.setTheme(R.style.ActionbarYellow)
                5 -> this.setTheme(R.style.ActionbarOrange)
                6 -> this.setTheme(R.style.ActionbarRed)
                7 -> this.setTheme(R.style.ActionbarMoon)
                8 -> this.setTheme(R.style.ActionbarCerceta)
                else -> this.setTheme(R.style.ActionbarPurple)
            }
        } else {
            this.setTheme(R.style.CellCounter)
        }
    }

    private fun initChangeColor() {
        // Turns the stored accent number into a themeResources key, with the same order and purple
        // fallback as setActionBarColor.
        when (accentcolor) {
            0 -> {
                setColorTheme("purple")
            }
            1 -> {
                setColorTheme("blue")
            }
            2 -> {
                setColorTheme("green")
            }
            3 -> {
                setColorTheme("pink")
            }
            4 -> {
                setColorTheme("yellow")
            }
            5 -> {
                setColorTheme("orange")
            }
            6 -> {
                setColorTheme("red")
            }
            7 -> {
                setColorTheme("moon")
            }
            8 -> {
                setColorTheme("cerceta")
            }
            else -> {
                setColorTheme("purple")
            }
        }
    }

    private fun setColorTheme(arg: String) {
        val linlayh = findViewById<View>(R.id.headerres4)
        val linlayb = findViewById<ConstraintLayout>(R.id.Results4_MainSpace)
        val scrollb = findViewById<ScrollView>(R.id.Results4_MainContent)
        // Reads back the global mode set in loadTheme instead of the current configuration, so
        // night counts only for MODE_NIGHT_YES.
        val nightmodeint: Boolean =
            AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val mode: String = if (nightmodeint) "dark" else "light"
        // If the accent name or either resource key is missing, the method returns before any
        // background is set, including the plain-theme branch below.
        val theme = themeResources[arg] ?: return
        val headerRes = theme["header_$mode"] ?: return
        val backgroundRes = theme["background_$mode"] ?: return
        // Example: bgtheme 1, accent "blue", night mode on gives header_blue_dark on the header
        // and bgblue_dark on both the layout and the scroll view.
        when (bgtheme) {
            1 -> {
                linlayh.setBackgroundResource(headerRes)
                linlayb.setBackgroundResource(backgroundRes)
                scrollb.setBackgroundResource(backgroundRes)
            }
            else -> if (nightmodeint) {
                // Without accent styling, only night mode chooses between the dark and light
                // header and background.
                linlayh.setBackgroundResource(R.drawable.header_dark)
                linlayb.setBackgroundResource(R.color.darkbg)
                scrollb.setBackgroundResource(R.color.darkbg)
            } else {
                linlayh.setBackgroundResource(R.drawable.header_light)
                linlayb.setBackgroundResource(R.color.white)
                scrollb.setBackgroundResource(R.color.white)
            }
        }
    }

    private fun loadTypeIcon() {
        val icoret = findViewById<ImageView>(R.id.res4img_cell10)
        val icoeri = findViewById<ImageView>(R.id.res4img_cell11)
        // Sets both icons from the same flag, so the two cells always match in style.
        if (typeicon == 0) {
            icoret.setImageResource(R.drawable.reticulocito)
            icoeri.setImageResource(R.drawable.eritrocito)
        } else {
            icoret.setImageResource(R.drawable.reticulocitotint)
            icoeri.setImageResource(R.drawable.eritrocitotint)
        }
    }

    private fun loadNumCells() {
        // Each of these reads only varelem10 and varelem11, so their order does not change the
        // result.
        changeTotal()
        calcularCelulas()
        changePorcentajes()
    }

    private fun shareResults() {
        // The toast is shown before the chooser opens, so it appears over the chooser.
        showAlertShare()
        compartirResultados()
    }

    private fun showAlertShare() {
        val message = resources.getString(R.string.itmc_shareres)
        // create the toast object
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)

        toast.show()
    }

    private fun compartirResultados() {
        /*COMPONENTES GUI LOCALES*/
        val titleshare = resources.getString(R.string.indexmenu_retis)
        val tv_totalrec = findViewById<TextView>(R.id.res4_totalcount)
        val name10 = findViewById<TextView>(R.id.res4_namecell10)
        val name11 = findViewById<TextView>(R.id.res4_namecell11)
        val num10 = findViewById<TextView>(R.id.res4_numerocell10)
        val num11 = findViewById<TextView>(R.id.res4_numerocell11)
        val porc10 = findViewById<TextView>(R.id.res4_porcecell10)
        val porc11 = findViewById<TextView>(R.id.res4_porcecell11)

        /*FIN COMPONENTES GUI LOCALES*/
        val nl = System.lineSeparator()
        val today = resources.getString(R.string.app_name)
        val available = resources.getString(R.string.tx_disponible)
        // The title starts with an asterisk and ends with a line break; another break is added
        // when the message is joined below.
        val titulo = "*$titleshare$nl"
        val totalrec4 = tv_totalrec.text.toString() + nl
        // Each cell line is the label, the count and the percentage, for example "name 3;  60%".
        val message10 =
            "" + name10.text.toString() + " " + num10.text.toString() + ";  " + porc10.text.toString() + nl
        val message11 =
            "" + name11.text.toString() + " " + num11.text.toString() + ";  " + porc11.text.toString() + nl
        // Closes the message with the app name on one line and the availability text and store
        // link on the next.
        val link =
            "$today$nl$available https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
        val msg = Intent()
        msg.action = Intent.ACTION_SEND
        // Order of the text: title, blank line, total, first cell line, second cell line, blank
        // line, closing link text.
        msg.putExtra(Intent.EXTRA_TEXT, titulo + nl + totalrec4 + message10 + message11 + nl + link)
        msg.type = "text/plain"
        // A null chooser title lets the system use its default header.
        startActivity(Intent.createChooser(msg, null))
    }

    /*Método para el conteo de Eritrocitos y Reticulocitos*/
    private fun changeTotal() {
        val totalcell = findViewById<TextView>(R.id.res4_totalcount)
        val totaltext = resources.getString(R.string.tx_totalcount)
        // For example, counts 3 and 2 give the total label followed by ": 5".
        totalcell.text = "$totaltext: " + (varelem10 + varelem11)
    }

    private fun calcularCelulas() {
        val celu10 = findViewById<TextView>(R.id.res4_numerocell10)
        val celu11 = findViewById<TextView>(R.id.res4_numerocell11)
        celu10.text = varelem10.toString()
        celu11.text = varelem11.toString()
    }

    private fun changePorcentajes() {
        /*GESTIÓN DE PORCENTAJES INDIVIDUALES*/
        val pcell10 = findViewById<TextView>(R.id.res4_porcecell10)
        val pcell11 = findViewById<TextView>(R.id.res4_porcecell11)
        val vel10 = varelem10.toFloat()
        val vel11 = varelem11.toFloat()
        // RoundingMode.DOWN truncates to at most two decimals, and the separator follows the
        // default locale.
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.DOWN
        // The sum is a float so the division below gives fractions, not integer division.
        val sumelem = (varelem10 + varelem11).toFloat()
        // Example: counts 1 and 2 give 33.33% and 66.66%, because 33.333 and 66.666 are cut, not
        // rounded, so the two values can add up to just under 100.
        val per10 = df.format(vel10 * 100f / sumelem)
        val per11 = df.format(vel11 * 100f / sumelem)
        // With a total of zero both divisions above are 0/0, so their text is dropped and both
        // views show "0%".
        if (varelem10 + varelem11 == 0) {
            pcell10.text = "0%"
            pcell11.text = "0%"
        } else {
            pcell10.text = "$per10%"
            pcell11.text = "$per11%"
        }
    }

    private fun handleBackAction() {
        val intent = Intent(this@ResultsCount4Activity, ModeCount4Activity::class.java)
        // CLEAR_TOP removes the activities above an existing ModeCount4Activity in the task, this
        // one included, instead of stacking a new screen on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Passes the flag that ModeCount4Activity may read when it receives this intent.
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val intent = Intent(this@ResultsCount4Activity, ModeCount4Activity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }
}

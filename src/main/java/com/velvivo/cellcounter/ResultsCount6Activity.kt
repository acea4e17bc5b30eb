/*
 * Shows the results of a four-square live/dead cell count on a themed screen, with ads shown after
 * consent. onCreate copies the saved counts and settings into fields, applies night mode and the
 * theme before the layout is inflated, colours the views and then runs the three result
 * calculations, which write straight into TextViews. The factor dialog replaces fd, saves it and
 * reruns the same calculations. Sharing reads those TextViews back into a plain-text send intent,
 * so it always reflects what is on screen. Back, from the button or the system, reopens
 * ModeCount6Activity.
 */
package com.velvivo.cellcounter

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

/**
 * Holds all state in plain fields filled once by startApp; every later step reads those fields
 * rather than the preferences.
 */
class ResultsCount6Activity : AppCompatActivity() {

    /**
     * Assigned only inside initMobileAds, so it stays uninitialized when ads are never allowed;
     * onDestroy checks for that.
     */
    lateinit var mAdView : AdView

    // Variables
	var apptheme : Int = 0
    /**
     * Index 0 to 8 into the nine accent palettes; any other value falls back to purple in both
     * setActionBarColor and initChangeColor.
     */
    var accentcolor : Int = 0
    /**
     * Only 1 selects accent-coloured header and backgrounds; any other value uses the plain
     * CellCounter theme and neutral backgrounds.
     */
    var bgtheme : Int = 0
    /**
     * Live and dead counts for squares 1 to 4; each calculation sums them again from these eight
     * fields.
     */
    var varelem_sq1_live : Int = 0
    var varelem_sq1_dead : Int= 0
    var varelem_sq2_live : Int= 0
    var varelem_sq2_dead : Int= 0
    var varelem_sq3_live : Int= 0
    var varelem_sq3_dead : Int= 0
    var varelem_sq4_live : Int= 0
    var varelem_sq4_dead : Int= 0
    var typeicon : Int = 1
    /**
     * Multiplier applied to the summed counts in calcularCelulas; replaced only by a positive
     * value entered in the factor dialog.
     */
    var fd : Int = 2
    /**
     * 0 selects the per-ml string with an extra ×1000, 1 the per-mm3 string, and any other value
     * the per-µl string.
     */
    var units: Int = 0

    /**
     * Lazy so findViewById runs on first use in setColorTheme, after setContentView; touching it
     * earlier would find no view.
     */
    private val btInvert: List<TextView> by lazy {
        listOf(findViewById(R.id.res6_btmodify_fd))
    }

    /**
     * The order matters: preferences must be in the fields before the theme is chosen, setTheme
     * must precede setContentView to take effect, and the colour and result steps need the
     * inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        startApp()
        loadTheme()
        setActionBarColor()
        setContentView(R.layout.results_count6_activity)
        initChangeColor()
        loadNumCells()
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val btShare : ImageButton = findViewById(R.id.btshare_res6)
        val btBack : ImageButton = findViewById(R.id.btback_res6)
        val btModify : TextView = findViewById(R.id.res6_btmodify_fd)

        btShare.setOnClickListener { shareResults() }
        btModify.setOnClickListener { openDialogFactor() }
        btBack.setOnClickListener { handleBackAction() }
        // Routes system back to the same handler as the back button, so both paths open
        // ModeCount6Activity.
        onBackPressedDispatcher.addCallback(this) { handleBackAction() }

        // AdMob Device Consent Checker
        val params = ConsentRequestParameters.Builder().build()
        // The update is asynchronous; the success callback may show the consent form and then
        // start ads if they became allowed.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) { loadAndShowError ->
                    // Consent has been gathered.
                    if (loadAndShowError != null) {
                        Log.d(ContentValues.TAG, loadAndShowError.message)
                    }
                    if (consentInformation.canRequestAds()) {
                        initMobileAds()
                    }
                    invalidateOptionsMenu()
                }
            },
            { requestConsentError -> Log.d(ContentValues.TAG, requestConsentError.message)}
        )
        // Checked right away as well, so consent already stored from an earlier session lets ads
        // start without waiting for the update.
        if (consentInformation.canRequestAds()) {
            initMobileAds()
        }
    }

    /**
     * Both consent paths can call initMobileAds; getAndSet makes only the first call proceed.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)
    private lateinit var consentInformation: ConsentInformation

    /**
     * Initializes the ads SDK, then loads a banner into adView13; a second call returns at once.
     */
    private fun initMobileAds() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        MobileAds.initialize(this) { }
        mAdView = findViewById(R.id.adView13)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * Destroys the banner only if initMobileAds ever assigned it.
     */
    override fun onDestroy() {
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
    }

    /**
     * Reads theme, accent, background mode, the eight square counts, icon type, factor and units
     * from InitPrefs.prefs into this activity's fields; must run before any other setup step.
     */
    private fun startApp(){
        // Listener - sharedPreferences
        val corePrefs = InitPrefs.prefs
        val keyapptheme = corePrefs.obtenerTema()
        val keyaccentcolor = corePrefs.obtenerAccentColor()
        val keybgtheme = corePrefs.obtenerBgTheme()
        val keyvarelem_sq1_live = corePrefs.obtenerCellLiveSq1() //Call a SharedPref
        val keyvarelem_sq1_dead = corePrefs.obtenerCellDeadSq1() //Call a SharedPref
        val keyvarelem_sq2_live = corePrefs.obtenerCellLiveSq2() //Call a SharedPref
        val keyvarelem_sq2_dead = corePrefs.obtenerCellDeadSq2() //Call a SharedPref
        val keyvarelem_sq3_live = corePrefs.obtenerCellLiveSq3() //Call a SharedPref
        val keyvarelem_sq3_dead = corePrefs.obtenerCellDeadSq3() //Call a SharedPref
        val keyvarelem_sq4_live = corePrefs.obtenerCellLiveSq4() //Call a SharedPref
        val keyvarelem_sq4_dead = corePrefs.obtenerCellDeadSq4() //Call a SharedPref
        val keytypeicon = corePrefs.obtenerTypeIconModec6() //Call a SharedPref
        val keyfd = corePrefs.obtenerFdModec6() //Call a SharedPref
        val keyunits = corePrefs.obtenerUnitsModec6() //Call a SharedPref
        this.apptheme = keyapptheme
        this.accentcolor = keyaccentcolor
        this.bgtheme = keybgtheme
        this.varelem_sq1_live = keyvarelem_sq1_live
        this.varelem_sq1_dead = keyvarelem_sq1_dead
        this.varelem_sq2_live = keyvarelem_sq2_live
        this.varelem_sq2_dead = keyvarelem_sq2_dead
        this.varelem_sq3_live = keyvarelem_sq3_live
        this.varelem_sq3_dead = keyvarelem_sq3_dead
        this.varelem_sq4_live = keyvarelem_sq4_live
        this.varelem_sq4_dead = keyvarelem_sq4_dead
        this.typeicon = keytypeicon //Change Icon
        this.fd = keyfd
        this.units = keyunits
    }

    /**
     * Methods related to onCreate()
     */
	private fun loadTheme(){
        // 0 forces light mode, any other value dark mode; setColorTheme later reads this global
        // night mode to pick its dark or light resources.
        if (apptheme == 0){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    private fun setActionBarColor(){
        // Actionbar styles are used only with accent backgrounds; otherwise the CellCounter style
        // applies regardless of accent.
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
        } else {setTheme(R.style.CellCounter)}
    }

    /**
     * Maps the numeric accent to the key used in themeResources; the keys must match that map's
     * names exactly.
     */
    private fun initChangeColor(){
        when(accentcolor){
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
     * Looks up the palette for the colour and current night mode, then paints the header and both
     * content containers and the factor button.
     */
    private fun setColorTheme(color: String) {
        val layHeaderResults = findViewById<View>(R.id.headerres6)
        val contentPrincipal = findViewById<ConstraintLayout>(R.id.Results6_MainSpace)
        val contentScroll = findViewById<ScrollView>(R.id.Results6_MainContent)
        // Reads the process-wide mode set in loadTheme, not the device setting.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val modo = if (isDarkMode) "dark" else "light"

        val theme = themeResources[color] ?: return // Salir si el color no es válido

        // For the nine shown palettes all three keys exist, so these early returns leave the views
        // untouched only for an unknown key.
        val headerRes = theme["header_$modo"] ?: return
        val countBottom = theme["counthead_$modo"] ?: return
        val bgColor = theme["background_$modo"] ?: return

        // With accent backgrounds off, the header and content use neutral resources, but the
        // factor button below still takes the accent palette's button drawable.
        if (bgtheme == 1) {
            layHeaderResults.setBackgroundResource(headerRes)
            contentPrincipal.setBackgroundResource(bgColor)
            contentScroll.setBackgroundResource(bgColor)
        } else {
            val defaultHeader = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
            val defaultBg = if (isDarkMode) R.color.darkbg else R.color.white
            layHeaderResults.setBackgroundResource(defaultHeader)
            contentPrincipal.setBackgroundResource(defaultBg)
            contentScroll.setBackgroundResource(defaultBg)
        }
        btInvert.forEach { it.setBackgroundResource(countBottom) }
    }

    /**
     * Nested map from colour name to resource key to resource id; keys follow the pattern
     * kind_dark or kind_light, matched by the "_$modo" suffix built in setColorTheme.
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
     * Methods related to results calc
     */
    private fun loadNumCells() {
        // Each step recomputes from the fields and overwrites its TextViews, so this can be rerun
        // after fd changes without resetting anything.
        changeTotal()
        calcularCelulas()
        calcularViabilidad()
    }

    /**
     * Methods for btns (bottom)
     */
    private fun shareResults(){
        showAlertShare()
        compartirResultados()
    }
    /**
     * Builds the message from the result TextViews as currently displayed, so it must run after
     * loadNumCells has filled them.
     */
    private fun compartirResultados() {
        val newline = System.lineSeparator()
        // Links
        val obtenerLink: String = resources.getString(R.string.app_name) + newline +
                resources.getString(R.string.tx_disponible) + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
        // Resultados
        val obtenerHeader: String = "*" + (resources.getString(R.string.indexmenu_viabneubauer)) + newline
        // Total line is copied as shown, for example "Total: 100" with the string resource's
        // label.
        val obtenerResults1 : String = findViewById<TextView>(R.id.res6_totalcount).text.toString() + newline
        // Joins live label, viability percentage and live concentration; the live concentration
        // text itself contains a line break, so the unit lands on its own line.
        val obtenerResults2 : String = findViewById<TextView>(R.id.res6_namelive).text.toString() + ":  " +
                findViewById<TextView>(R.id.res6_porcelive).text.toString() + ";  " +
                findViewById<TextView>(R.id.res6_numerolive).text.toString() + newline
        val obtenerResults3 : String = findViewById<TextView>(R.id.res6_nametotal).text.toString() + ":  " +
                findViewById<TextView>(R.id.res6_numerototal).text.toString() + newline

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // Layout is header, blank line, total, live line, total concentration line, blank line,
        // then the app name and store link.
        intent.putExtra(Intent.EXTRA_TEXT, obtenerHeader + newline +
            obtenerResults1 +
            obtenerResults2 +
            obtenerResults3 + newline +
            obtenerLink)
        intent.type = "text/plain"
        // A null chooser title lets the system use its default.
        startActivity(Intent.createChooser(intent, null))
    }
    private fun showAlertShare(){
        val toast : Toast
        val message = resources.getString(R.string.itmc_shareres)
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
    }
    private fun showAlertSaved(){
        val toast : Toast
        val message = resources.getString(R.string.setts_changessaved)
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
    }
    private fun showAlertErrorValue(){
            val toast : Toast
            val message = resources.getString(R.string.setts_errorfd)
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
    }

    /**
     * Methods for results calc
     */
    private fun changeTotal(){
        val txtotal : TextView = findViewById(R.id.res6_totalcount)
        val utotal : String = (resources.getString(R.string.tx_totalcount))

        //CALCULATE TOTAL (* FULLSQ)
        val obttotal : Int = (
                this.varelem_sq1_live+this.varelem_sq1_dead+this.varelem_sq2_live+this.varelem_sq2_dead + this.varelem_sq3_live+this.varelem_sq3_dead + this.varelem_sq4_live+this.varelem_sq4_dead)
        val uresult : String = "$utotal: $obttotal"
        txtotal.text = uresult
    }

    /**
     * Computes concentrations as count × fd / 0.4, scaled by 1000 only in the per-ml mode, rounded
     * to a whole number and grouped by the default locale's number format.
     */
    private fun calcularCelulas(){
        val satotal : TextView = findViewById(R.id.res6_numerototal)
        val salive : TextView = findViewById(R.id.res6_numerolive)
        val safd : TextView = findViewById(R.id.res6_numerofd)
        // Live concentration uses only the four live counts; the total one uses all eight.
        val celllive = (this.varelem_sq1_live) + (this.varelem_sq2_live) + (this.varelem_sq3_live) + (this.varelem_sq4_live)
        val celltotal = (this.varelem_sq1_live) + (this.varelem_sq1_dead) + (this.varelem_sq2_live) + (this.varelem_sq2_dead) +
                (this.varelem_sq3_live) + (this.varelem_sq3_dead) + (this.varelem_sq4_live) + (this.varelem_sq4_dead)
        val ulive = resources.getString(R.string.unit_cells_ml)
        val utotal = resources.getString(R.string.unit_cells_mm3)
        val uul = resources.getString(R.string.unit_cells_ul)
        // Inserted between the live value and its unit so they show on two lines.
        val newlinesf = System.getProperty("line.separator")

        val fdval = this.fd
        // Shows the factor actually used, so it matches the numbers below after an edit.
        safd.text = fdval.toString()

        val format = NumberFormat.getNumberInstance()
        if(this.units==0) {
            // Worked example: 100 cells with fd 2 gives 200 / 0.4 = 500, times 1000 is 500000,
            // shown as "500,000" in an English locale.
            val vcell: String = format.format(((((celltotal * fdval).toFloat()) / 0.4) * (1000)).roundToInt())
            val vcell2: String = format.format(((((celllive * fdval).toFloat()) / 0.4) * (1000)).roundToInt())
            satotal.text = "$vcell $ulive"
            salive.text = "$vcell2$newlinesf$ulive"
        } else if (this.units==1) {
            // Same formula without the ×1000, so the example above shows 500 with the per-mm3
            // unit.
            val vcell: String = format.format((((celltotal * fdval).toFloat())/0.4).roundToInt())
            val vcell2: String = format.format((((celllive * fdval).toFloat())/0.4).roundToInt())
            satotal.text = "$vcell $utotal"
            salive.text = "$vcell2$newlinesf$utotal"
        } else {
            val vcell: String = format.format((((celltotal * fdval).toFloat())/0.4).roundToInt())
            val vcell2: String = format.format((((celllive * fdval).toFloat())/0.4).roundToInt())
            satotal.text = "$vcell $uul"
            salive.text = "$vcell2$newlinesf$uul"
        }
    }

    /**
     * Shows live cells as a percentage of all cells, truncated to at most two decimals.
     */
    private fun calcularViabilidad() {
        val savivos : TextView = findViewById(R.id.res6_porcelive)
        // CALCULATE VIABILITY
        val viable = (this.varelem_sq1_live + this.varelem_sq2_live + this.varelem_sq3_live + this.varelem_sq4_live).toFloat()
        val totalcells = (this.varelem_sq1_live + this.varelem_sq1_dead + this.varelem_sq2_live + this.varelem_sq2_dead + this.varelem_sq3_live + this.varelem_sq3_dead + this.varelem_sq4_live + this.varelem_sq4_dead).toFloat()
        val df = DecimalFormat("#.##")
        // DOWN truncates instead of rounding: 2 live of 3 gives 66.666…, shown as "66.66", and 75
        // of 100 gives "75".
        df.roundingMode = RoundingMode.DOWN
        // With zero cells this divides 0 by 0 in floating point; the branch below replaces that
        // text with "0%".
        val pvivos : String = df.format(((viable*100)/totalcells))

        val totalcells2 = (this.varelem_sq1_live + this.varelem_sq1_dead + this.varelem_sq2_live + this.varelem_sq2_dead + this.varelem_sq3_live + this.varelem_sq3_dead + this.varelem_sq4_live + this.varelem_sq4_dead)
        // Compares the integer total; equals on two Ints is true here exactly when every count is
        // zero.
        if (totalcells2.equals(0)) {savivos.text = "0" +"%"
        }else {savivos.text = pvivos +"%"}
    }

    /**
     * Opens a dialog with a text field for a new factor; OK validates, saves and recomputes,
     * Cancel only closes.
     */
    private fun openDialogFactor() {
        val edittextfd = EditText(this)
        // Accept only digits and '-'
        edittextfd.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int,
            ): CharSequence? {
                for (i in start until end) {
                    if (!Character.isDigit(source!![i]) && source[i] != '-') {
                        return ""
                    }
                }
                return null
            }
        })
        val fattext = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        fattext.setTitle(R.string.setts_fd)
        fattext.setView(edittextfd)

        fattext.setPositiveButton(R.string.txbt_accept) { dialog, _ ->
            val input = edittextfd.text.toString()
            // Returns null for empty input, a lone "-", a '-' that is not leading, or a value
            // outside Int range. In those cases, and for zero or a negative factor, fd stays as it
            // was and the error toast is shown.
            val intValue = input.toIntOrNull()
            if (intValue != null && intValue > 0) {
                // Saved so startApp reads the new value the next time this screen opens, then
                // loadNumCells redraws every result with it.
                this.fd = intValue
                InitPrefs.prefs.saveFdModec6(this.fd)
                loadNumCells()
                showAlertSaved()
            } else {
                showAlertErrorValue()
            }
            // Closes the dialog on both outcomes, so invalid input needs a fresh tap on the factor
            // button.
            dialog.dismiss()
        }
        fattext.setNegativeButton(R.string.txbt_noaccept) { dialog, _ ->
            dialog.dismiss()
        }
        val dialog = fattext.create()
        dialog.show()
    }

    /**
     * @handleBackAction() return to ModeCount6Activity
     */
    private fun handleBackAction() {
        val intent = Intent(this, ModeCount6Activity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("EXIT", true)
        }
        startActivity(intent)
    }
    @Deprecated("This method has been deprecated in favor of using the\n      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n      The OnBackPressedDispatcher controls how back button events are dispatched\n      to one or more {@link OnBackPressedCallback} objects.",
        ReplaceWith("handleBackAction()"))
    /**
     * Kept so a direct onBackPressed call takes the same path as the dispatcher callback
     * registered in onCreate.
     */
    override fun onBackPressed() {
        handleBackAction()
    }
}

/*
 * Shows the results of a three-cell-type count made over five squares. Stored counts, dilution
 * factor, unit choice and theme settings are read into fields, and from them the screen shows the
 * totals, concentrations and percentages. onCreate fixes the order: settings load first, night
 * mode and action-bar style are set before the layout is inflated, and colours are applied after
 * it so view lookups succeed. Accepting a new dilution factor updates the field, stores it and
 * reruns the same calculations. Sharing reads the texts already shown, ads start only once consent
 * allows them, and every back path opens ModeCount7Activity.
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
 * Its public fields are the shared state: startApp fills them once, and each calculation and
 * styling method reads them instead of the preferences.
 */
class ResultsCount7Activity : AppCompatActivity() {
    // Variables globales
    var apptheme = 0
    /**
     * Index 0 to 8 selects one of nine colour schemes; any other value falls back to purple in
     * both setActionBarColor and initChangeColor.
     */
    var accentcolor = 0
    /**
     * Only the value 1 turns on the coloured header, background and action-bar style; any other
     * value gives the neutral look.
     */
    var bgtheme = 0
    /**
     * Assigned only inside initMobileAds, so it stays uninitialised when ads are never allowed;
     * onDestroy checks this before using it.
     */
    lateinit var mAdView: AdView
    /**
     * There are fifteen counts, one per square (sq1 to sq5) and cell type (cell1 to cell3). The
     * cell index picks the column that is summed per type in changeTotal, calcularPorce and
     * calcularCelulas.
     */
    var varelem_sq1_cell1 = 0
    var varelem_sq1_cell2 = 0
    var varelem_sq1_cell3 = 0
    var varelem_sq2_cell1 = 0
    var varelem_sq2_cell2 = 0
    var varelem_sq2_cell3 = 0
    var varelem_sq3_cell1 = 0
    var varelem_sq3_cell2 = 0
    var varelem_sq3_cell3 = 0
    var varelem_sq4_cell1 = 0
    var varelem_sq4_cell2 = 0
    var varelem_sq4_cell3 = 0
    var varelem_sq5_cell1 = 0
    var varelem_sq5_cell2 = 0
    var varelem_sq5_cell3 = 0
    /**
     * Multiplied into every concentration; the initial 2 is replaced in startApp by the stored
     * value and afterwards only by a positive entry from the dialog.
     */
    var fd = 2
    /**
     * 0 selects the per-ml label and the ×1000 step, 1 the per-mm³ label, and any other value the
     * per-µl label in calcularCelulas.
     */
    var units = 0
    private lateinit var consentInformation: ConsentInformation
    /**
     * initMobileAds can be reached both from the consent callback and directly from onCreate;
     * getAndSet on this flag lets only the first call go on.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

// Agrupar referencias a vistas por categoría (opcional, para mejor organización)
private val textViewsBt: List<TextView> by lazy {
    // Being lazy, findViewById runs on first access in setColorTheme, which happens after
    // setContentView has inflated the layout; it must not be read earlier.
    listOf(
        findViewById(R.id.res7_btmodify_fd)
    )
}


// Mapa que simplifica el cambio de temas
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


        ),
    "green" to

            mapOf(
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


                ),
    "pink" to
            mapOf(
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

                ),
    "yellow" to
            mapOf(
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

                ),
    "orange" to
            mapOf(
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

                ),
    "red" to
            mapOf(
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

                ),
    "moon" to
            mapOf(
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

                ),
    "cerceta" to
            mapOf(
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

                )
)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because loadTheme, setActionBarColor, initChangeColor and loadNumCells
        // all read the fields it fills.
        startApp()
        loadTheme()
        // The style passed to setTheme here applies to views inflated afterwards, so this call
        // comes before setContentView.
        setActionBarColor()
        setContentView(R.layout.results_count7_activity)
        // Needs the inflated layout, since it looks up the header, background, scroll view and
        // dilution-factor button.
        initChangeColor()
        // Resultados iniciales
        loadNumCells()

        // Mantiene la pantalla encendida
        val w = this@ResultsCount7Activity.window
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Botón de compartir
        val btShare = findViewById<ImageButton>(R.id.btshare_res7)
        //Botón de volver
        val btBack = findViewById<ImageButton>(R.id.btback_res7)
        // Factor de dilución
        val btFd = findViewById<TextView>(R.id.res7_btmodify_fd)
        // Shows a toast and then the system share chooser with text built from the current views.
        btShare.setOnClickListener {
            shareResults()
        }

        // An accepted value recalculates every result in place without restarting the activity.
        btFd.setOnClickListener {
            openDialogFactor()
        }

        // Back action
        btBack.setOnClickListener {
            handleBackAction()
        }
        // The system back key or gesture goes through the same navigation as the on-screen back
        // button.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }




        /* Gestionar mensajes de consentimiento para anuncios */
        val params = ConsentRequestParameters.Builder().build()
        // The update request is asynchronous; the first lambda runs when it succeeds and the
        // second when it fails.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this@ResultsCount7Activity,
            params,
            {
                // The form is shown only when the platform reports that one is required; the
                // callback runs after the form closes or when none was needed, with a non-null
                // error if loading or showing failed.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this@ResultsCount7Activity) { loadAndShowError ->
                    // Consent gathering failed.
                    if (loadAndShowError != null) {
                        Log.d(
                            ContentValues.TAG,
                            loadAndShowError.message
                        )
                    }

                    // Consent has been gathered.
                    if (consentInformation.canRequestAds()) {
                        // Reached even when an error was logged above, so consent granted earlier
                        // can still enable ads.
                        initMobileAds()

                    }
                    // Asks the system to rebuild the options menu once consent handling ends.
                    invalidateOptionsMenu()
                }
            },
            { requestConsentError ->

                // Consent gathering failed.
                Log.d(ContentValues.TAG, requestConsentError.message)

            })

        // Este código se debe llamar para verificar el consentimiento
        if (consentInformation.canRequestAds()) {
            // Checked right away using consent stored from an earlier session, so ads can start
            // before the update request returns; the flag in initMobileAds prevents a second
            // start.
            initMobileAds()

        }



    }

    // Iniciar anuncios sin repetir
    private fun initMobileAds() {
        // Verifica si el objeto MobileAds ya se inicializó
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            // getAndSet returns the previous value, so every call after the first stops here.
            return
        }

        // Inicializa el objeto MobileAds
        MobileAds.initialize(this) {}

        // Carga una solicitud de anuncio.

        mAdView = findViewById(R.id.adView14)
        // The ad request is sent without waiting for the initialize callback, whose body is empty.
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

    }

    override fun onDestroy() {
        // The lateinit check avoids an exception when consent never allowed ads and the view was
        // never fetched.
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
    }

    private fun startApp(){
        // Settings and counts are read from the preferences only here; apart from the dialog's fd
        // update, nothing later rereads them while the activity lives.
        val tema = InitPrefs.prefs.obtenerTema()
        val color = InitPrefs.prefs.obtenerAccentColor()
        val bgt = InitPrefs.prefs.obtenerBgTheme()
        val sq1cell1 = InitPrefs.prefs.obtenerCpSq1Cell1()
        val sq1cell2 = InitPrefs.prefs.obtenerCpSq1Cell2()
        val sq1cell3 = InitPrefs.prefs.obtenerCpSq1Cell3()
        val sq2cell1 = InitPrefs.prefs.obtenerCpSq2Cell1()
        val sq2cell2 = InitPrefs.prefs.obtenerCpSq2Cell2()
        val sq2cell3 = InitPrefs.prefs.obtenerCpSq2Cell3()
        val sq3cell1 = InitPrefs.prefs.obtenerCpSq3Cell1()
        val sq3cell2 = InitPrefs.prefs.obtenerCpSq3Cell2()
        val sq3cell3 = InitPrefs.prefs.obtenerCpSq3Cell3()
        val sq4cell1 = InitPrefs.prefs.obtenerCpSq4Cell1()
        val sq4cell2 = InitPrefs.prefs.obtenerCpSq4Cell2()
        val sq4cell3 = InitPrefs.prefs.obtenerCpSq4Cell3()
        val sq5cell1 = InitPrefs.prefs.obtenerCpSq5Cell1()
        val sq5cell2 = InitPrefs.prefs.obtenerCpSq5Cell2()
        val sq5cell3 = InitPrefs.prefs.obtenerCpSq5Cell3()
        val fd = InitPrefs.prefs.obtenerFdModec7()
        val units = InitPrefs.prefs.obtenerUnitsModec7()
        this.apptheme = tema
        this.accentcolor = color
        this.bgtheme = bgt
        this.varelem_sq1_cell1 = sq1cell1
        this.varelem_sq1_cell2 = sq1cell2
        this.varelem_sq1_cell3 = sq1cell3
        this.varelem_sq2_cell1 = sq2cell1
        this.varelem_sq2_cell2 = sq2cell2
        this.varelem_sq2_cell3 = sq2cell3
        this.varelem_sq3_cell1 = sq3cell1
        this.varelem_sq3_cell2 = sq3cell2
        this.varelem_sq3_cell3 = sq3cell3
        this.varelem_sq4_cell1 = sq4cell1
        this.varelem_sq4_cell2 = sq4cell2
        this.varelem_sq4_cell3 = sq4cell3
        this.varelem_sq5_cell1 = sq5cell1
        this.varelem_sq5_cell2 = sq5cell2
        this.varelem_sq5_cell3 = sq5cell3
        // The locals share the fields' names, so this. is needed to assign the fields and not the
        // locals.
        this.fd = fd
        this.units = units
    }

    private fun loadTheme(){
        // Comprobar tema seleccionado al iniciar
        if (apptheme == 0) {
            // apptheme 0 forces light mode and every other value forces dark mode. The default
            // night mode is process-wide, and setColorTheme reads it back to choose dark or light
            // resources.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            // Applies the selected mode to this activity's delegate before the layout is inflated.
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    private fun setActionBarColor(){
        // The style is chosen by accent index only when the coloured background is on; otherwise
        // the base CellCounter style applies whatever the accent.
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
    private fun initChangeColor(){
        // Maps the same 0 to 8 indices to the keys of themeResources, with purple for unknown
        // indices, matching setActionBarColor.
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
     * Picks the colour's inner map from themeResources and chooses dark or light entries from the
     * night mode set by loadTheme. For example, accent 1 in dark mode reads header_dark,
     * counthead_dark and background_dark from the blue map. All three lookups run before any view
     * is touched, so a missing key returns early and changes nothing. Inside this method the local
     * named resources hides the activity's resources property.
     */
    private fun setColorTheme(colorpref: String) {
        // Encontrar vistas comunes
        val headerView = findViewById<View>(R.id.headerres7)
        val mainLayout = findViewById<ConstraintLayout>(R.id.Results7_MainSpace)
        val scrollView = findViewById<ScrollView>(R.id.Results7_MainContent)

        // Determinar tema
        val isDarkTheme = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        // Appended to each key prefix, giving keys such as background_light.
        val themeSuffix = if (isDarkTheme) "dark" else "light"

        // Obtener mapa de recursos correspondiente al color
        val resources = themeResources[colorpref] ?: return

        // Obtener recursos específicos
        val headerResource = resources["header_$themeSuffix"] ?: return
        // counthead is applied to the dilution-factor button in both branches below, so that
        // button takes the accent colour even when the coloured background is off.
        val counthead = resources["counthead_$themeSuffix"] ?: return
        val backgroundResource = resources["background_$themeSuffix"] ?: return

        // Aplicar cambios comunes según tema de la app
        if (bgtheme == 1) {
            // In coloured mode the main layout and the scroll view share the same background
            // colour.
            headerView.setBackgroundResource(headerResource)
            mainLayout.setBackgroundResource(backgroundResource)
            scrollView.setBackgroundResource(backgroundResource)
        } else {
            // Neutral mode takes only counthead from the colour map and uses a dark or white
            // background depending on night mode.
            val (defaultHeader, defaultBg) = if (isDarkTheme) {
                R.drawable.header_dark to R.color.darkbg
            } else {
                R.drawable.header_light to R.color.white
            }
            headerView.setBackgroundResource(defaultHeader)
            mainLayout.setBackgroundResource(defaultBg)
            scrollView.setBackgroundResource(defaultBg)
        }

        // Aplicar recursos aplicables a vistas agrupadas
        textViewsBt.forEach { it.setBackgroundResource(counthead) }
    }

    // Cargar recuentos al cargar la actividad
    private fun loadNumCells() {
        // The three steps write separate views and each recomputes its own sums, so their order
        // does not change the result; the dialog calls this again after fd changes.
        changeTotal()
        calcularCelulas()
        calcularPorce()
    }

    // Compartir los resultados
    private fun shareResults() {
        // The toast appears first; the chooser opens immediately after, without waiting for the
        // toast to end.
        showAlertShare()
        compartirResultados()
    }

    // Compartir los resultados
    private fun compartirResultados() {
        // Builds the message from the views' current texts and recalculates nothing, so it relies
        // on loadNumCells having filled them.
        var share = ""
        val typemode = resources.getString(R.string.indexmenu_neubauercp)
        // Read from res7_numerototal, which holds the total concentration written by
        // calcularCelulas, not the raw count shown in res7_totalcount.
        val homeTot = findViewById<TextView>(R.id.res7_numerototal)
        val elem1 = findViewById<TextView>(R.id.res7_namecell55)
        val elem2 = findViewById<TextView>(R.id.res7_namecell56)
        val elem3 = findViewById<TextView>(R.id.res7_namecell57)
        val tc1 = findViewById<TextView>(R.id.res7_porcecell55)
        val tc2 = findViewById<TextView>(R.id.res7_porcecell56)
        val tc3 = findViewById<TextView>(R.id.res7_porcecell57)
        val nc1 = findViewById<TextView>(R.id.res7_conccell55)
        val nc2 = findViewById<TextView>(R.id.res7_conccell56)
        val nc3 = findViewById<TextView>(R.id.res7_conccell57)

        val br = System.lineSeparator()
        val market = resources.getString(R.string.app_name)
        val available = resources.getString(R.string.tx_disponible)

        val p = "*$typemode$br"
        val t: String =
            homeTot.text.toString() + br
        val cell1 = elem1.text
            .toString() + ": " + nc1.text.toString() + " (" +
                tc1.text.toString() + ")" + br
        val cell2 = elem2.text
            .toString() + ": " + nc2.text.toString() + " (" +
                tc2.text.toString() + ")" + br
        val cell3 = elem3.text
            .toString() + ": " + nc3.text.toString() + " (" +
                tc3.text.toString() + ")" + br
        val m = "$market$br$available https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
        // Message layout: an asterisk and the mode title, a blank line, the total concentration,
        // one line per cell type as name: concentration (percentage), a blank line, then the app
        // name, the availability text and the store link.
        share += p + br + t + cell1 + cell2 + cell3 + br + m
        // ACTION_SEND with type text/plain targets apps that accept plain text; createChooser with
        // a null title shows the system picker instead of a default app.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, share)
        sendIntent.type = "text/plain"
        val shareIntent =
            Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    // Alert de compartición de resultados
    private fun showAlertShare() {
        val alertshare = resources.getString(R.string.itmc_shareres)
        Toast.makeText(this@ResultsCount7Activity, alertshare, Toast.LENGTH_SHORT).show()
    }

    // Alert de guardado de ajustes
    private fun showAlertSaved() {
        // Shown after a valid dilution factor has been saved and the results redrawn.
        val alertchanges = resources.getString(R.string.setts_changessaved)
        Toast.makeText(this@ResultsCount7Activity, alertchanges, Toast.LENGTH_SHORT).show()
    }

    // Alert de error de valor
    private fun showAlertErrorValue() {
        // Shown by the dialog for any entry that does not parse to a positive Int.
        val alerterror = resources.getString(R.string.setts_errorfd)
        Toast.makeText(this@ResultsCount7Activity, alerterror, Toast.LENGTH_SHORT).show()
    }

    // Total celulas contadas
    private fun changeTotal() {
        // Shows raw counts only: the grand total of all fifteen values and one column total per
        // cell type across the five squares.
        val homeTot = findViewById<TextView>(R.id.res7_totalcount)
        val homeC1 = findViewById<TextView>(R.id.res7_numerocell55)
        val homeC2 = findViewById<TextView>(R.id.res7_numerocell56)
        val homeC3 = findViewById<TextView>(R.id.res7_numerocell57)

        val textotal = resources.getString(R.string.tx_totalcount)
        val sumTotal =
            varelem_sq1_cell1 + varelem_sq1_cell2 + varelem_sq1_cell3 + varelem_sq2_cell1 + varelem_sq2_cell2 + varelem_sq2_cell3 + varelem_sq3_cell1 + varelem_sq3_cell2 + varelem_sq3_cell3 + varelem_sq4_cell1 + varelem_sq4_cell2 + varelem_sq4_cell3 + varelem_sq5_cell1 + varelem_sq5_cell2 + varelem_sq5_cell3
        // Example: cell-1 counts of 3, 4, 2, 5 and 1 in squares 1 to 5 give c1 = 15.
        val c1 = varelem_sq1_cell1 + varelem_sq2_cell1 + varelem_sq3_cell1 + varelem_sq4_cell1 + varelem_sq5_cell1
        val c2 = varelem_sq1_cell2 + varelem_sq2_cell2 + varelem_sq3_cell2 + varelem_sq4_cell2 + varelem_sq5_cell2
        val c3 = varelem_sq1_cell3 + varelem_sq2_cell3 + varelem_sq3_cell3 + varelem_sq4_cell3 + varelem_sq5_cell3
        // Label and number share one view, producing text such as Total: 45 with the localised
        // label.
        homeTot.text = "$textotal: $sumTotal"
        homeC1.text = c1.toString()
        homeC2.text = c2.toString()
        homeC3.text = c3.toString()
    }

    // Porcentaje celulas contadas
    private fun calcularPorce() {
        // The percentages are computed in Float before the zero check; with no counts the
        // divisions give NaN, which the branch below never displays.
        val tc1 = findViewById<TextView>(R.id.res7_porcecell55)
        val tc2 = findViewById<TextView>(R.id.res7_porcecell56)
        val tc3 = findViewById<TextView>(R.id.res7_porcecell57)

        val sumTotal =
            (varelem_sq1_cell1 + varelem_sq1_cell2 + varelem_sq1_cell3 + varelem_sq2_cell1 + varelem_sq2_cell2 + varelem_sq2_cell3 + varelem_sq3_cell1 + varelem_sq3_cell2 + varelem_sq3_cell3 + varelem_sq4_cell1 + varelem_sq4_cell2 + varelem_sq4_cell3 + varelem_sq5_cell1 + varelem_sq5_cell2 + varelem_sq5_cell3).toFloat()
        val c1 = (varelem_sq1_cell1 + varelem_sq2_cell1 + varelem_sq3_cell1 + varelem_sq4_cell1 + varelem_sq5_cell1).toFloat()
        val c2 = (varelem_sq1_cell2 + varelem_sq2_cell2 + varelem_sq3_cell2 + varelem_sq4_cell2 + varelem_sq5_cell2).toFloat()
        val c3 = (varelem_sq1_cell3 + varelem_sq2_cell3 + varelem_sq3_cell3 + varelem_sq4_cell3 + varelem_sq5_cell3).toFloat()
        val porceC1 = c1 * 100f / sumTotal
        val porceC2 = c2 * 100f / sumTotal
        val porceC3 = c3 * 100f / sumTotal
        // The pattern #.## keeps at most two decimals and drops trailing zeros, and
        // RoundingMode.DOWN truncates rather than rounds. So 2 of 3 gives 66.666… and shows 66.66,
        // and 1 of 4 shows 25; the three shown values can add up to slightly under 100. The
        // decimal separator follows the default locale.
        val format = DecimalFormat("#.##")
        format.roundingMode = RoundingMode.DOWN
        val porc1 = format.format(porceC1)
        val porc2 = format.format(porceC2)
        val porc3 = format.format(porceC3)
        // With no counts at all, each type shows 0% instead of a formatted NaN.
        if (sumTotal == 0f) {
            tc1.text = 0.toString() + "%"
            tc2.text = 0.toString() + "%"
            tc3.text = 0.toString() + "%"

        } else {
            tc1.text = "$porc1%"
            tc2.text = "$porc2%"
            tc3.text = "$porc3%"

        }
    }

    // Conteo total celulas y viables
    private fun calcularCelulas() {
        // A concentration is the count × fd ÷ 0.020000000000000004, and unit 0 also multiplies by
        // 1000. Example: 15 cells with fd 2 give 30 ÷ 0.020000000000000004 ≈ 1499.99…, so unit 0
        // shows 1,500,000 after roundToInt and unit 1 shows 1,500. The fd text view is refreshed
        // here too.
        val homeTot = findViewById<TextView>(R.id.res7_numerototal)
        val nc1 = findViewById<TextView>(R.id.res7_conccell55)
        val nc2 = findViewById<TextView>(R.id.res7_conccell56)
        val nc3 = findViewById<TextView>(R.id.res7_conccell57)
        val ltext = findViewById<TextView>(R.id.res7_numerofd)
        val c1cell1 = varelem_sq1_cell1
        val c2cell1 = varelem_sq2_cell1
        val c3cell1 = varelem_sq3_cell1
        val c4cell1 = varelem_sq4_cell1
        val c5cell1 = varelem_sq5_cell1
        val c1cell2 = varelem_sq1_cell2
        val c2cell2 = varelem_sq2_cell2
        val c3cell2 = varelem_sq3_cell2
        val c4cell2 = varelem_sq4_cell2
        val c5cell2 = varelem_sq5_cell2
        val sumcell2 = c1cell2 + c2cell2 + c3cell2 + c4cell2 + c5cell2
        val c1cell3 = varelem_sq1_cell3
        val c2cell3 = varelem_sq2_cell3
        // sumcell1, sumcell2 and sumcell3 equal the column totals c1, c2 and c3 of changeTotal,
        // and sumTotal is their sum.
        val sumcell1 = c1cell1 + c2cell1 + c3cell1 + c4cell1 + c5cell1
        val c3cell3 = varelem_sq3_cell3
        val c4cell3 = varelem_sq4_cell3
        val c5cell3 = varelem_sq5_cell3
        val sumcell3 = c1cell3 + c2cell3 + c3cell3 + c4cell3 + c5cell3
        val sumTotal =
            varelem_sq1_cell1 + varelem_sq1_cell2 + varelem_sq1_cell3 + varelem_sq2_cell1 + varelem_sq2_cell2 + varelem_sq2_cell3 + varelem_sq3_cell1 +
                varelem_sq3_cell2 + varelem_sq3_cell3 +
                varelem_sq4_cell1 + varelem_sq4_cell2 + varelem_sq4_cell3 +
                varelem_sq5_cell1 + varelem_sq5_cell2 + varelem_sq5_cell3
        // Only one of these three unit labels is used per call, chosen by units.
        val numeromm = resources.getString(R.string.unit_cells_ml)
        val numeromm3 = resources.getString(R.string.unit_cells_mm3)
        val numeroul = resources.getString(R.string.unit_cells_ul)
        System.getProperty("line.separator")
        // result1 is the grand total already multiplied by fd; the per-type values are multiplied
        // inline below.
        val result1 = sumTotal * fd
        // Keeps the shown factor in step with the field, so a value saved from the dialog appears
        // here after loadNumCells runs.
        ltext.text = "$fd"
        // Formats with the default locale's grouping, for example 1500000 as 1,500,000 in an
        // English locale.
        val nf = NumberFormat.getNumberInstance()
        if (units == 0) {
            // Float divided by the Double literal yields a Double; roundToInt rounds to the
            // nearest integer, which absorbs the tiny excess in results like 1499999.99….
            homeTot.text =
                nf.format((result1.toFloat() / 0.020000000000000004 * 1000).roundToInt()) + " " + numeromm
            nc1.text = nf.format(
                ((fd * sumcell1).toFloat() / 0.020000000000000004 * 1000).roundToInt()
            ) + " " + numeromm
            nc2.text = nf.format(
                ((sumcell2 * fd).toFloat() / 0.020000000000000004 * 1000).roundToInt()
            ) + " " + numeromm
            nc3.text = nf.format(
                ((fd * sumcell3).toFloat() / 0.020000000000000004 * 1000).roundToInt()
            ) + " " + numeromm
        } else if (units == 1) {
            // units 1 and every other value compute the same number without the ×1000; only the
            // label differs.
            homeTot.text = nf.format((result1.toFloat() / 0.020000000000000004).roundToInt()) + " " + numeromm3
            nc1.text = nf.format(((fd * sumcell1).toFloat() / 0.020000000000000004).roundToInt()) + " " + numeromm3
            nc2.text = nf.format(((sumcell2 * fd).toFloat() / 0.020000000000000004).roundToInt()) + " " + numeromm3
            nc3.text = nf.format(((fd * sumcell3).toFloat() / 0.020000000000000004).roundToInt()) + " " + numeromm3
        } else {
            homeTot.text = nf.format((result1.toFloat() / 0.020000000000000004).roundToInt()) + " " + numeroul
            nc1.text = nf.format(((fd * sumcell1).toFloat() / 0.020000000000000004).roundToInt()) + " " + numeroul
            nc2.text = nf.format(((sumcell2 * fd).toFloat() / 0.020000000000000004).roundToInt()) + " " + numeroul
            nc3.text = nf.format(((fd * sumcell3).toFloat() / 0.020000000000000004).roundToInt()) + " " + numeroul
        }
    }

    // Mostrar dialog de factor de dilución e introducir nuevo valor
    private fun openDialogFactor() {
        // A dialog with a single text field: the filter restricts typing to digits and minus
        // signs, and the Accept handler decides whether the value is valid.
        val view = this@ResultsCount7Activity
        val input = EditText(view)
        input.filters = arrayOf<InputFilter>(object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // If any character in the inserted range is invalid, the empty string drops the
                // whole insertion, so pasting 12a inserts nothing.
                for (i in start until end) {
                    if (!Character.isDigit(source!![i]) && source[i] != '-') {

                        // Bloquear entrada de caracteres diferentes a números y guion
                        return ""
                    }
                }
                // Returning null keeps the inserted text unchanged.
                return null
            }
        })



        // Crear diálogo con botones de aceptar y cancelar
        val builder =
            AlertDialog.Builder(view, R.style.AlertDialogCustom)
        builder.setTitle(R.string.setts_fd)
        builder.setView(input)
        builder.setPositiveButton(
            R.string.txbt_accept
        ) { dialog, _ ->
            val nfd = input.text
                .toString()
            // Empty text, a misplaced minus sign or a value outside the Int range parse to null
            // and, like zero or a negative value, only show the error toast.
            if ((nfd.toIntOrNull() ?: 0) > 0) {
                // The field is updated and saved before loadNumCells, so the recomputed results
                // and the stored value use the same factor.
                fd = nfd.toInt()
                InitPrefs.prefs.saveFdModec7(fd)
                loadNumCells()
                showAlertSaved()
            } else {
                showAlertErrorValue()
            }
            // The dialog closes whether the entry was accepted or rejected; a rejected entry
            // leaves fd unchanged.
            dialog.dismiss()
        }
        // Cancel closes the dialog without touching fd or the preferences.
        builder.setNegativeButton(
            R.string.txbt_noaccept
        ) { dialog, _ -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }
    /**
     * Starts ModeCount7Activity with FLAG_ACTIVITY_CLEAR_TOP, so if it is already in the task,
     * every activity above it, this one included, is finished. The receiving activity decides what
     * the EXIT extra does.
     */
    private fun handleBackAction() {
        val intent = Intent(this@ResultsCount7Activity, ModeCount7Activity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }
    /**
     * Builds the same intent as handleBackAction and does not call the superclass method.
     */
    @Deprecated("Deprecated in Java")
    @Suppress("MissingSuperCall")
    override fun onBackPressed() {

        // Create an Intent to navigate to the previous activity
        val intent = Intent(this@ResultsCount7Activity, ModeCount7Activity::class.java)

        // Add flags to clear the back stack and indicate exit intention
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)

        // Navigate back to the previous activity
        startActivity(intent)

    }
}

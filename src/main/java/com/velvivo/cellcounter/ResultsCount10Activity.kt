/*
 * Shows the results of a custom count with up to twelve cell rows, numbered 58 to 69 in field,
 * view and preference names. onCreate copies the theme settings, the row count and each row's
 * count, type, custom name and icon from InitPrefs.prefs into fields. It then applies night mode
 * and the action bar style, inflates the layout, and fills the rows with labels, counts, a total
 * and truncated percentages. Sharing reads that text back out of the views. Consent is requested
 * through the User Messaging Platform, the banner starts at most once, and both back paths return
 * to ModeCount10Activity.
 */
package com.velvivo.cellcounter

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.util.Log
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
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicBoolean

/**
 * All per-row state lives in parallel sets of twelve fields whose numeric suffix matches the view
 * ids and the preference getters. Row 58 is index 0 in every list built below and row 69 is index
 * 11. Adding or renumbering a row means touching every set, the branches in loadTypeCells, and the
 * hand-written sums in changeTotal, changePorcentajes and compartirResultados.
 */
class ResultsCount10Activity : AppCompatActivity() {
    /**
     * Night-mode switch read by loadTheme: 0 selects light mode and any other value selects dark
     * mode.
     */
    var apptheme = 0
    /**
     * Only the value 1 turns on the accent-coloured action bar, header and backgrounds in
     * setActionBarColor and setColorTheme; every other value keeps the neutral light or dark look.
     */
    var bgtheme = 0
    /**
     * Assigned in onCreate before the consent request is sent; the request callbacks read it again
     * to ask canRequestAds, so nothing may use it before that assignment.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * Index 0 to 8 choosing purple, blue, green, pink, yellow, orange, red, moon or cerceta, in
     * the same order in setActionBarColor and initChangeColor; any other value falls back to
     * purple in both places.
     */
    var accentcolor = 0
    /**
     * Icon codes per row, 1 to 36, consulted only when that row's type is 0 or lies outside 1 to
     * 30. A code outside 1 to 36 shows the none drawable. The icon codes follow a different order
     * from the type codes, so icon 1 and type 1 are different pictures.
     */
    var iconcell58 = 0
    var iconcell59 = 0
    var iconcell60 = 0
    var iconcell61 = 0
    var iconcell62 = 0
    var iconcell63 = 0
    var iconcell64 = 0
    var iconcell65 = 0
    var iconcell66 = 0
    var iconcell67 = 0
    var iconcell68 = 0
    var iconcell69 = 0
    /**
     * Type codes per row: 1 to 30 pick a built-in picture, name string and info string, while 0
     * and any other value mean a user-defined row shown with its celltext and iconcell values.
     */
    var typecell58 = 0
    var typecell59 = 0
    var typecell60 = 0
    var typecell61 = 0
    var typecell62 = 0
    var typecell63 = 0
    var typecell64 = 0
    var typecell65 = 0
    var typecell66 = 0
    var typecell67 = 0
    var typecell68 = 0
    var typecell69 = 0
    /**
     * Counts per row. They feed the count labels, the total and the percentages; only the first
     * numcells of them enter the sums.
     */
    var varelem58 = 0
    var varelem59 = 0
    var varelem60 = 0
    var varelem61 = 0
    var varelem62 = 0
    var varelem63 = 0
    var varelem64 = 0
    var varelem65 = 0
    var varelem66 = 0
    var varelem67 = 0
    var varelem68 = 0
    var varelem69 = 0

    /**
     * Bound only inside initMobileAds, so it stays uninitialised when ads are never allowed;
     * onDestroy checks isInitialized before destroying it.
     */
    lateinit var mAdView: AdView
    /**
     * Guards initMobileAds, which onCreate can reach twice: once directly when consent is already
     * stored, and once from the consent form callback. getAndSet lets only the first caller
     * through.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Resource table keyed first by accent colour name, then by role plus a mode suffix, such as
     * header_dark or background_light. setColorTheme builds the inner key from the current night
     * mode, so each colour needs both the _dark and the _light entry of a role. If one is absent,
     * the nested lookups there stop early and the views keep their layout backgrounds. Background
     * entries are colour resources; the others are drawables.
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
     * Custom row names. They are shown as stored when a row's type is 0 or outside 1 to 30, and
     * are ignored for the built-in types.
     */
    var celltext58 = ""
    var celltext59 = ""
    var celltext60 = ""
    var celltext61 = ""
    var celltext62 = ""
    var celltext63 = ""
    var celltext64 = ""
    var celltext65 = ""
    var celltext66 = ""
    var celltext67 = ""
    var celltext68 = ""
    var celltext69 = ""
    /**
     * Number of visible rows. startApp replaces the default of 12 with the stored value.
     * changeVisibilityCells shows every row whose index is below it. changeTotal,
     * changePorcentajes and compartirResultados have branches only for 3 to 12 and treat any other
     * value like 12.
     */
    var numcells = 12

    /**
     * Order matters here. Preferences load first because the theme, action bar, colour and row
     * steps all read the fields. setTheme, called through setActionBarColor, has to run before
     * setContentView so the inflated views pick up the style. Every step that looks views up needs
     * the inflated layout, so those steps follow setContentView.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cargar Tema y preferencias
        startApp()
        // Runs after startApp because it reads apptheme. setColorTheme later depends on the night
        // mode chosen here.
        loadTheme()

        // Comprobar ActionBar
        setActionBarColor()

        // componentes instanciados en la vista
        setContentView(R.layout.results_count10_activity)

        // Each of these four steps finds views in the layout just set, so none of them may move
        // above setContentView. loadTypeCells and loadNumCells write the name, count and
        // percentage text that compartirResultados later copies into the shared message.
        initChangeColor()
        changeVisibilityCells()
        loadAllTypeCells()
        loadNumCells()

        // Keeps the display on while this window is visible.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // Instanciar componentes
        val sharebutton = findViewById<ImageButton>(R.id.btshare_res10)
        val backbutton = findViewById<ImageButton>(R.id.btback_res10)

        // Shows a toast, then opens the system share chooser with text built from the current
        // labels.
        sharebutton.setOnClickListener { shareResults() }
        // The on-screen back button and the dispatcher callback registered next both call
        // handleBackAction. That callback is added with enabled set to false, and the dispatcher
        // skips a disabled callback. The onBackPressed override at the end of the class builds the
        // same intent.
        backbutton.setOnClickListener { handleBackAction() }

        // Click sobre el botón atrás
        onBackPressedDispatcher.addCallback(this, false) { handleBackAction() }

        // UMP
        val params = ConsentRequestParameters
            .Builder()
            .build()
        // The parameters carry no extra options. requestConsentInfoUpdate works asynchronously:
        // the first lambda runs on success and may show a consent form, and the second only logs
        // the error. The screen's content does not depend on either outcome.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // The form is shown only when the platform reports that one is required, but the
                // completion lambda runs either way. A non-null error is logged and does not skip
                // the canRequestAds check, so ads can still start from consent stored earlier.
                // invalidateOptionsMenu then asks the activity to rebuild its options menu.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) { loadAndShowError ->
                    loadAndShowError?.let {
                        // Consent gathering failed.
                        Log.d(ContentValues.TAG, it.message)
                    }
                    // Consent has been gathered.
                    if (consentInformation.canRequestAds()) {
                        // This may be the second call during this onCreate; the AtomicBoolean
                        // inside initMobileAds turns a repeat into a no-op.
                        initMobileAds()
                    }
                    // Consent gathering is complete.
                    invalidateOptionsMenu()
                }
            },
            {  requestConsentError ->
                // UMP error
                Log.d(ContentValues.TAG, requestConsentError.message)
            })
        // Check if you can initialize the Google Mobile Ads SDK in parallel while checking for new consent information. Consent obtained in the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Runs straight after the request is sent, without waiting for its callbacks.
            // Whichever of this call and the callback's call comes first starts the banner, and
            // the later one returns at the guard.
            initMobileAds()
        }

    }

    /**
     * Starts the ads SDK and loads one banner into adView12. The completion listener passed to
     * initialize is empty, and the ad request is sent straight after initialize without waiting
     * for that listener.
     */
    private fun initMobileAds() {
        // getAndSet(true) returns the previous value. The first call sees false and goes on, while
        // every later call sees true and returns here. The SDK start and the banner load therefore
        // happen at most once per activity instance.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // Iniciar banners
        MobileAds.initialize(this@ResultsCount10Activity) { }
        // The only assignment of mAdView. Until it runs, the isInitialized check in onDestroy is
        // false.
        mAdView = findViewById(R.id.adView12)
        // A request built with default settings and no extra targeting.
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * Destroys the banner before the activity goes away. The lateinit field is bound only in
     * initMobileAds, so without the isInitialized check, reading mAdView when ads were never
     * allowed would throw UninitializedPropertyAccessException.
     */
    override fun onDestroy() {
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
    }

    /**
     * Copies every setting this screen needs from InitPrefs.prefs into fields in one pass: theme,
     * accent, background mode, row count, and for each row the count, type, custom name and icon
     * code. All reads happen before any assignment and nothing is written back, so the screen
     * shows the values as they were when the activity was created.
     */
    private fun startApp() {
        // These three values drive loadTheme, setActionBarColor and setColorTheme.
        val savedtheme = InitPrefs.prefs.obtenerTema()
        val savedaccentcolor = InitPrefs.prefs.obtenerAccentColor()
        val savedbgtheme = InitPrefs.prefs.obtenerBgTheme()

        // Row count for the custom mode. It later serves both as the visibility limit and as the
        // branch selector for the total, the percentages and the shared text.
        val savednumcells = InitPrefs.prefs.obtenerNumCellsModecCustom()

        // Counts per row, stored below into varelem58 to varelem69.
        val savedCell58 = InitPrefs.prefs.obtenerCell58()
        val savedCell59 = InitPrefs.prefs.obtenerCell59()
        val savedCell60 = InitPrefs.prefs.obtenerCell60()
        val savedCell61 = InitPrefs.prefs.obtenerCell61()
        val savedCell62 = InitPrefs.prefs.obtenerCell62()
        val savedCell63 = InitPrefs.prefs.obtenerCell63()
        val savedCell64 = InitPrefs.prefs.obtenerCell64()
        val savedCell65 = InitPrefs.prefs.obtenerCell65()
        val savedCell66 = InitPrefs.prefs.obtenerCell66()
        val savedCell67 = InitPrefs.prefs.obtenerCell67()
        val savedCell68 = InitPrefs.prefs.obtenerCell68()
        val savedCell69 = InitPrefs.prefs.obtenerCell69()

        // Type codes per row, stored below into typecell58 to typecell69.
        val savedTypeCell58 = InitPrefs.prefs.obtenerCustomTypeCell58()
        val savedTypeCell59 = InitPrefs.prefs.obtenerCustomTypeCell59()
        val savedTypeCell60 = InitPrefs.prefs.obtenerCustomTypeCell60()
        val savedTypeCell61 = InitPrefs.prefs.obtenerCustomTypeCell61()
        val savedTypeCell62 = InitPrefs.prefs.obtenerCustomTypeCell62()
        val savedTypeCell63 = InitPrefs.prefs.obtenerCustomTypeCell63()
        val savedTypeCell64 = InitPrefs.prefs.obtenerCustomTypeCell64()
        val savedTypeCell65 = InitPrefs.prefs.obtenerCustomTypeCell65()
        val savedTypeCell66 = InitPrefs.prefs.obtenerCustomTypeCell66()
        val savedTypeCell67 = InitPrefs.prefs.obtenerCustomTypeCell67()
        val savedTypeCell68 = InitPrefs.prefs.obtenerCustomTypeCell68()
        val savedTypeCell69 = InitPrefs.prefs.obtenerCustomTypeCell69()

        // Custom names per row, stored below into celltext58 to celltext69.
        val savedNameCell58 = InitPrefs.prefs.obtenerCustomNameCell58()
        val savedNameCell59 = InitPrefs.prefs.obtenerCustomNameCell59()
        val savedNameCell60 = InitPrefs.prefs.obtenerCustomNameCell60()
        val savedNameCell61 = InitPrefs.prefs.obtenerCustomNameCell61()
        val savedNameCell62 = InitPrefs.prefs.obtenerCustomNameCell62()
        val savedNameCell63 = InitPrefs.prefs.obtenerCustomNameCell63()
        val savedNameCell64 = InitPrefs.prefs.obtenerCustomNameCell64()
        val savedNameCell65 = InitPrefs.prefs.obtenerCustomNameCell65()
        val savedNameCell66 = InitPrefs.prefs.obtenerCustomNameCell66()
        val savedNameCell67 = InitPrefs.prefs.obtenerCustomNameCell67()
        val savedNameCell68 = InitPrefs.prefs.obtenerCustomNameCell68()
        val savedNameCell69 = InitPrefs.prefs.obtenerCustomNameCell69()

        // Icon codes per row, stored below into iconcell58 to iconcell69.
        val savedIconCell58 = InitPrefs.prefs.obtenerCustomIconCell58()
        val savedIconCell59 = InitPrefs.prefs.obtenerCustomIconCell59()
        val savedIconCell60 = InitPrefs.prefs.obtenerCustomIconCell60()
        val savedIconCell61 = InitPrefs.prefs.obtenerCustomIconCell61()
        val savedIconCell62 = InitPrefs.prefs.obtenerCustomIconCell62()
        val savedIconCell63 = InitPrefs.prefs.obtenerCustomIconCell63()
        val savedIconCell64 = InitPrefs.prefs.obtenerCustomIconCell64()
        val savedIconCell65 = InitPrefs.prefs.obtenerCustomIconCell65()
        val savedIconCell66 = InitPrefs.prefs.obtenerCustomIconCell66()
        val savedIconCell67 = InitPrefs.prefs.obtenerCustomIconCell67()
        val savedIconCell68 = InitPrefs.prefs.obtenerCustomIconCell68()
        val savedIconCell69 = InitPrefs.prefs.obtenerCustomIconCell69()


        apptheme = savedtheme
        accentcolor = savedaccentcolor
        bgtheme = savedbgtheme

        numcells = savednumcells

        typecell58 = savedTypeCell58
        typecell59 = savedTypeCell59
        typecell60 = savedTypeCell60
        typecell61 = savedTypeCell61
        typecell62 = savedTypeCell62
        typecell63 = savedTypeCell63
        typecell64 = savedTypeCell64
        typecell65 = savedTypeCell65
        typecell66 = savedTypeCell66
        typecell67 = savedTypeCell67
        typecell68 = savedTypeCell68
        typecell69 = savedTypeCell69

        varelem58 = savedCell58
        varelem59 = savedCell59
        varelem60 = savedCell60
        varelem61 = savedCell61
        varelem62 = savedCell62
        varelem63 = savedCell63
        varelem64 = savedCell64
        varelem65 = savedCell65
        varelem66 = savedCell66
        varelem67 = savedCell67
        varelem68 = savedCell68
        varelem69 = savedCell69

        celltext58 = savedNameCell58
        celltext59 = savedNameCell59
        celltext60 = savedNameCell60
        celltext61 = savedNameCell61
        celltext62 = savedNameCell62
        celltext63 = savedNameCell63
        celltext64 = savedNameCell64
        celltext65 = savedNameCell65
        celltext66 = savedNameCell66
        celltext67 = savedNameCell67
        celltext68 = savedNameCell68
        celltext69 = savedNameCell69

        iconcell58 = savedIconCell58
        iconcell59 = savedIconCell59
        iconcell60 = savedIconCell60
        iconcell61 = savedIconCell61
        iconcell62 = savedIconCell62
        iconcell63 = savedIconCell63
        iconcell64 = savedIconCell64
        iconcell65 = savedIconCell65
        iconcell66 = savedIconCell66
        iconcell67 = savedIconCell67
        iconcell68 = savedIconCell68
        iconcell69 = savedIconCell69
    }

    /**
     * Sets the app-wide default night mode from apptheme, MODE_NIGHT_NO for 0 and MODE_NIGHT_YES
     * for anything else. applyDayNight then applies it to this activity at once. The default
     * belongs to the whole process, so it also governs AppCompat activities created afterwards.
     */
    private fun loadTheme() {
        // Cargar tema
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )
            // Applying the mode here keeps this activity's resources in line with the mode that
            // setColorTheme reads back through getDefaultNightMode.
            this.delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )
            this.delegate.applyDayNight()
        }
    }

    /**
     * Example: bgtheme 1 with accentcolor 2 selects ActionbarGreen, and accentcolor 12 falls back
     * to ActionbarPurple. With any other bgtheme, the plain CellCounter style is used whatever the
     * accent. Because this calls setTheme, onCreate runs it before setContentView.
     */
    private fun setActionBarColor() {
        // Cargar estilo para el actionbar según el color de acento si bgtheme es 1
        if(bgtheme == 1) {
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
            // Used for every bgtheme other than 1, so the accent plays no part in the action bar
            // then.
            setTheme(R.style.CellCounter)
        }
    }

    /**
     * Maps accentcolor to a themeResources key, using the same 0 to 8 order as setActionBarColor
     * so the action bar and the header share one colour. An unknown index falls back to purple, as
     * it does there.
     */
    private fun initChangeColor() {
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
     * Colours the header, the outer layout and the scroll view. It looks up the colour name, then
     * header_ and background_ plus the mode suffix, and touches the views only when all three
     * lookups succeed. With bgtheme 1 it applies the accent resources; otherwise it applies the
     * neutral ones. Example: accentcolor 1 in dark mode with bgtheme 1 gives header_blue_dark and
     * bgblue_dark.
     */
    private fun setColorTheme(colorName: String) {
        val header: View = findViewById(R.id.headerres10)
        val mainSpace: ConstraintLayout = findViewById(R.id.Results10_MainSpace)
        val mainContent: ScrollView = findViewById(R.id.Results10_MainContent)

        // Reads the default mode that loadTheme set, not the current configuration, so loadTheme
        // must run first. Only an explicit MODE_NIGHT_YES counts as dark.
        val isDark = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        // The suffix is appended to the role names in themeResources, turning header into
        // header_dark or header_light.
        val mode = if (isDark) "dark" else "light"

        // A colour name absent from the table, or an absent header or background entry for this
        // mode, leaves all three views with their layout backgrounds, even when bgtheme is not 1
        // and the accent entries would not be applied.
        themeResources[colorName]?.let { theme ->
            theme["header_$mode"]?.let { headerRes ->
                theme["background_$mode"]?.let { bgColorRes ->
                    if (bgtheme == 1) {
                        // The header takes the accent drawable, and both backgrounds take the same
                        // colour resource, so the scroll view and the layout behind it match.
                        header.setBackgroundResource(headerRes)
                        mainSpace.setBackgroundResource(bgColorRes)
                        mainContent.setBackgroundResource(bgColorRes)
                    } else {
                        // The neutral look for any bgtheme other than 1: the accent entries were
                        // looked up above, but only these neutral resources reach the views.
                        val defaultHeader =
                            if (isDark) R.drawable.header_dark else R.drawable.header_light
                        // The neutral background is darkbg in dark mode and white in light mode.
                        val defaultBackground = if (isDark) R.color.darkbg else R.color.white
                        header.setBackgroundResource(defaultHeader)
                        mainSpace.setBackgroundResource(defaultBackground)
                        mainContent.setBackgroundResource(defaultBackground)
                    }
                }
            }
        }
    }


    /**
     * Fills the picture, name and info text of all twelve rows, hidden ones included. Visibility
     * is set separately in changeVisibilityCells, so the two steps can run in either order.
     */
    private fun loadAllTypeCells() {
        // Cargar los iconos de las células
        loadTypeCells(58)
        loadTypeCells(59)
        loadTypeCells(60)
        loadTypeCells(61)
        loadTypeCells(62)
        loadTypeCells(63)
        loadTypeCells(64)
        loadTypeCells(65)
        loadTypeCells(66)
        loadTypeCells(67)
        loadTypeCells(68)
        loadTypeCells(69)
    }

    /**
     * Builds six parallel lists of twelve views, one entry per row in order 58 to 69, and shows or
     * hides each row's views together. The lists must keep the same length and order, because the
     * loop indexes the other five with the index from the image list.
     */
    private fun changeVisibilityCells() {
        // Picture per row, in order 58 to 69; loadTypeCells sets their drawables.
        val imagenes: List<ImageView> = listOf(
            findViewById(R.id.res10img_cell58),
            findViewById(R.id.res10img_cell59),
            findViewById(R.id.res10img_cell60),
            findViewById(R.id.res10img_cell61),
            findViewById(R.id.res10img_cell62),
            findViewById(R.id.res10img_cell63),
            findViewById(R.id.res10img_cell64),
            findViewById(R.id.res10img_cell65),
            findViewById(R.id.res10img_cell66),
            findViewById(R.id.res10img_cell67),
            findViewById(R.id.res10img_cell68),
            findViewById(R.id.res10img_cell69)
        )

        // Divider views are numbered 2 to 13, so row 58 pairs with res10_view2 and row 69 with
        // res10_view13.
        val view: List<View> = listOf(
            findViewById(R.id.res10_view2),
            findViewById(R.id.res10_view3),
            findViewById(R.id.res10_view4),
            findViewById(R.id.res10_view5),
            findViewById(R.id.res10_view6),
            findViewById(R.id.res10_view7),
            findViewById(R.id.res10_view8),
            findViewById(R.id.res10_view9),
            findViewById(R.id.res10_view10),
            findViewById(R.id.res10_view11),
            findViewById(R.id.res10_view12),
            findViewById(R.id.res10_view13)
        )

        // Name labels, filled by loadTypeCells and read again when the results are shared.
        val nombrecell: List<TextView> = listOf(
            findViewById(R.id.res10_namecell58),
            findViewById(R.id.res10_namecell59),
            findViewById(R.id.res10_namecell60),
            findViewById(R.id.res10_namecell61),
            findViewById(R.id.res10_namecell62),
            findViewById(R.id.res10_namecell63),
            findViewById(R.id.res10_namecell64),
            findViewById(R.id.res10_namecell65),
            findViewById(R.id.res10_namecell66),
            findViewById(R.id.res10_namecell67),
            findViewById(R.id.res10_namecell68),
            findViewById(R.id.res10_namecell69)
        )

        // Count labels, filled by calcularCelulas.
        val numbercell: List<TextView> = listOf(
            findViewById(R.id.res10_numerocell58),
            findViewById(R.id.res10_numerocell59),
            findViewById(R.id.res10_numerocell60),
            findViewById(R.id.res10_numerocell61),
            findViewById(R.id.res10_numerocell62),
            findViewById(R.id.res10_numerocell63),
            findViewById(R.id.res10_numerocell64),
            findViewById(R.id.res10_numerocell65),
            findViewById(R.id.res10_numerocell66),
            findViewById(R.id.res10_numerocell67),
            findViewById(R.id.res10_numerocell68),
            findViewById(R.id.res10_numerocell69)
        )

        // Percentage labels, filled by changePorcentajes or allElementsZero.
        val porcecell: List<TextView> = listOf(
            findViewById(R.id.res10_porcecell58),
            findViewById(R.id.res10_porcecell59),
            findViewById(R.id.res10_porcecell60),
            findViewById(R.id.res10_porcecell61),
            findViewById(R.id.res10_porcecell62),
            findViewById(R.id.res10_porcecell63),
            findViewById(R.id.res10_porcecell64),
            findViewById(R.id.res10_porcecell65),
            findViewById(R.id.res10_porcecell66),
            findViewById(R.id.res10_porcecell67),
            findViewById(R.id.res10_porcecell68),
            findViewById(R.id.res10_porcecell69)
        )

        // Info text labels, filled by loadTypeCells.
        val namecinfo: List<TextView> = listOf(
            findViewById(R.id.res10_namec58_info),
            findViewById(R.id.res10_namec59_info),
            findViewById(R.id.res10_namec60_info),
            findViewById(R.id.res10_namec61_info),
            findViewById(R.id.res10_namec62_info),
            findViewById(R.id.res10_namec63_info),
            findViewById(R.id.res10_namec64_info),
            findViewById(R.id.res10_namec65_info),
            findViewById(R.id.res10_namec66_info),
            findViewById(R.id.res10_namec67_info),
            findViewById(R.id.res10_namec68_info),
            findViewById(R.id.res10_namec69_info)
        )

        // Rows whose index is below numcells are shown, and the rest become GONE so they take no
        // space. Example: numcells 5 shows indices 0 to 4, which are rows 58 to 62, and hides rows
        // 63 to 69. A value of 12 or more shows every row, and 0 or less hides them all.
        imagenes.forEachIndexed { index, imagen ->
            if (index < numcells) {
                imagen.visibility = View.VISIBLE
                view[index].visibility = View.VISIBLE
                nombrecell[index].visibility = View.VISIBLE
                numbercell[index].visibility = View.VISIBLE
                porcecell[index].visibility = View.VISIBLE
                namecinfo[index].visibility = View.VISIBLE
            } else {
                imagen.visibility = View.GONE
                view[index].visibility = View.GONE
                nombrecell[index].visibility = View.GONE
                numbercell[index].visibility = View.GONE
                porcecell[index].visibility = View.GONE
                namecinfo[index].visibility = View.GONE
            }
        }
    }

    /**
     * Labels one row, chosen by its number 58 to 69. The first when copies that row's type, custom
     * name and icon code and finds its three views. The second when decides what to show from the
     * type code. A row number outside 58 to 69 finds no views, and the method returns without
     * changing anything.
     */
    private fun loadTypeCells(recibidos: Int) {
        // These defaults matter only when the row number is unknown, and then the early return
        // below stops before they are used.
        var typecell = 0
        var contenido = ""
        var celliconshort = 0
        var img: ImageView? = null
        var namecell: TextView? = null
        var namecinfo: TextView? = null

        // Each branch reads the fields and views that share the row's number. A new row would need
        // its own branch here, plus new fields and view ids.
        when (recibidos) {
            // Row 58 is the first row, index 0 in the lists built by changeVisibilityCells.
            58 -> {
                typecell = typecell58
                contenido = celltext58
                celliconshort = iconcell58
                img = findViewById(R.id.res10img_cell58)
                namecell = findViewById(R.id.res10_namecell58)
                namecinfo = findViewById(R.id.res10_namec58_info)
            }
            59 -> {
                typecell = typecell59
                contenido = celltext59
                celliconshort = iconcell59
                img = findViewById(R.id.res10img_cell59)
                namecell = findViewById(R.id.res10_namecell59)
                namecinfo = findViewById(R.id.res10_namec59_info)
            }
            60 -> {
                typecell = typecell60
                contenido = celltext60
                celliconshort = iconcell60
                img = findViewById(R.id.res10img_cell60)
                namecell = findViewById(R.id.res10_namecell60)
                namecinfo = findViewById(R.id.res10_namec60_info)
            }
            61 -> {
                typecell = typecell61
                contenido = celltext61
                celliconshort = iconcell61
                img = findViewById(R.id.res10img_cell61)
                namecell = findViewById(R.id.res10_namecell61)
                namecinfo = findViewById(R.id.res10_namec61_info)
            }
            62 -> {
                typecell = typecell62
                contenido = celltext62
                celliconshort = iconcell62
                img = findViewById(R.id.res10img_cell62)
                namecell = findViewById(R.id.res10_namecell62)
                namecinfo = findViewById(R.id.res10_namec62_info)
            }
            63 -> {
                typecell = typecell63
                contenido = celltext63
                celliconshort = iconcell63
                img = findViewById(R.id.res10img_cell63)
                namecell = findViewById(R.id.res10_namecell63)
                namecinfo = findViewById(R.id.res10_namec63_info)
            }
            64 -> {
                typecell = typecell64
                contenido = celltext64
                celliconshort = iconcell64
                img = findViewById(R.id.res10img_cell64)
                namecell = findViewById(R.id.res10_namecell64)
                namecinfo = findViewById(R.id.res10_namec64_info)
            }
            65 -> {
                typecell = typecell65
                contenido = celltext65
                celliconshort = iconcell65
                img = findViewById(R.id.res10img_cell65)
                namecell = findViewById(R.id.res10_namecell65)
                namecinfo = findViewById(R.id.res10_namec65_info)
            }
            66 -> {
                typecell = typecell66
                contenido = celltext66
                celliconshort = iconcell66
                img = findViewById(R.id.res10img_cell66)
                namecell = findViewById(R.id.res10_namecell66)
                namecinfo = findViewById(R.id.res10_namec66_info)
            }
            67 -> {
                typecell = typecell67
                contenido = celltext67
                celliconshort = iconcell67
                img = findViewById(R.id.res10img_cell67)
                namecell = findViewById(R.id.res10_namecell67)
                namecinfo = findViewById(R.id.res10_namec67_info)
            }
            68 -> {
                typecell = typecell68
                contenido = celltext68
                celliconshort = iconcell68
                img = findViewById(R.id.res10img_cell68)
                namecell = findViewById(R.id.res10_namecell68)
                namecinfo = findViewById(R.id.res10_namec68_info)
            }
            69 -> {
                typecell = typecell69
                contenido = celltext69
                celliconshort = iconcell69
                img = findViewById(R.id.res10img_cell69)
                namecell = findViewById(R.id.res10_namecell69)
                namecinfo = findViewById(R.id.res10_namec69_info)
            }
            else -> {}
        }

        // Stops when the row number matched no branch. The info view is not part of this check;
        // the safe calls below skip it when it is null.
        if (namecell == null || img == null) return

        // Types 1 to 30 are built-in cells with a fixed drawable, name string and info string.
        // Type 0 and every other value show the user's custom name, the general info string, and
        // an icon chosen by the icon code. Example: type 5 shows the linfocito drawable with
        // cell_linfocito, while type 0 with icon code 12 shows the segmentado drawable and the
        // stored custom name.
        when (typecell) {
            0 -> { // célula personalizada: nombre e icono propios
                namecell.text = contenido
                namecinfo?.text = getString(R.string.infocell_otro)
                // Icon codes 1 to 36 follow their own order, not the type order: icon 1 is
                // proeritroblasto, whereas type 1 is basofilo. Code 0, or any code above 36, shows
                // the none drawable.
                when (celliconshort) {
                    1 -> img.setImageResource(R.drawable.proeritroblasto)
                    2 -> img.setImageResource(R.drawable.eritroblasto_basofilo)
                    3 -> img.setImageResource(R.drawable.policromatofilo)
                    4 -> img.setImageResource(R.drawable.ortocromatico)
                    5 -> img.setImageResource(R.drawable.reticulocito)
                    6 -> img.setImageResource(R.drawable.eritrocito)
                    7 -> img.setImageResource(R.drawable.mieloblasto)
                    8 -> img.setImageResource(R.drawable.promielocito)
                    9 -> img.setImageResource(R.drawable.mielocito)
                    10 -> img.setImageResource(R.drawable.metamielocito)
                    11 -> img.setImageResource(R.drawable.banda)
                    12 -> img.setImageResource(R.drawable.segmentado)
                    13 -> img.setImageResource(R.drawable.basofilo)
                    14 -> img.setImageResource(R.drawable.eosinofilo)
                    15 -> img.setImageResource(R.drawable.linfoblasto)
                    16 -> img.setImageResource(R.drawable.prolinfocito)
                    17 -> img.setImageResource(R.drawable.linfocito_grande)
                    18 -> img.setImageResource(R.drawable.linfocito)
                    19 -> img.setImageResource(R.drawable.plasmocito)
                    20 -> img.setImageResource(R.drawable.monoblasto)
                    21 -> img.setImageResource(R.drawable.promonocito)
                    22 -> img.setImageResource(R.drawable.monocito)
                    23 -> img.setImageResource(R.drawable.macrofago)
                    24 -> img.setImageResource(R.drawable.megacarioblasto)
                    25 -> img.setImageResource(R.drawable.promegacariocito)
                    26 -> img.setImageResource(R.drawable.megacariocito)
                    27 -> img.setImageResource(R.drawable.trombocito)
                    28 -> img.setImageResource(R.drawable.nrbc)
                    29 -> img.setImageResource(R.drawable.normoblasto)
                    30 -> img.setImageResource(R.drawable.otro1)
                    31 -> img.setImageResource(R.drawable.otro2)
                    32 -> img.setImageResource(R.drawable.otro3)
                    33 -> img.setImageResource(R.drawable.livecell)
                    34 -> img.setImageResource(R.drawable.deadcell)
                    35 -> img.setImageResource(R.drawable.cell_live)
                    36 -> img.setImageResource(R.drawable.cell_dead)
                    else -> img.setImageResource(R.drawable.none)
                }
            }
            // Types 1 to 30 each set the same three things, the picture, the name label and the
            // info label; only the resources differ.
            1 -> {
                img.setImageResource(R.drawable.basofilo)
                namecell.text = getString(R.string.cell_basofilo)
                namecinfo?.text = getString(R.string.infocell_basofilo)
            }
            2 -> {
                img.setImageResource(R.drawable.eosinofilo)
                namecell.text = getString(R.string.cell_eosinofilo)
                namecinfo?.text = getString(R.string.infocell_eosinofilo)
            }
            3 -> {
                img.setImageResource(R.drawable.banda)
                namecell.text = getString(R.string.cell_banda)
                namecinfo?.text = getString(R.string.infocell_banda)
            }
            4 -> {
                img.setImageResource(R.drawable.segmentado)
                namecell.text = getString(R.string.cell_segmentado)
                namecinfo?.text = getString(R.string.infocell_segmentado)
            }
            5 -> {
                img.setImageResource(R.drawable.linfocito)
                namecell.text = getString(R.string.cell_linfocito)
                namecinfo?.text = getString(R.string.infocell_linfocito)
            }
            6 -> {
                img.setImageResource(R.drawable.monocito)
                namecell.text = getString(R.string.cell_monocito)
                namecinfo?.text = getString(R.string.infocell_monocito)
            }
            7 -> {
                img.setImageResource(R.drawable.linfoblasto)
                namecell.text = getString(R.string.cell_linfoblasto)
                namecinfo?.text = getString(R.string.infocell_linfoblasto)
            }
            8 -> {
                img.setImageResource(R.drawable.prolinfocito)
                namecell.text = getString(R.string.cell_prolinfocito)
                namecinfo?.text = getString(R.string.infocell_prolinfocito)
            }
            9 -> {
                img.setImageResource(R.drawable.plasmocito)
                namecell.text = getString(R.string.cell_plasmocito)
                namecinfo?.text = getString(R.string.infocell_plasmocito)
            }
            10 -> {
                img.setImageResource(R.drawable.monoblasto)
                namecell.text = getString(R.string.cell_monoblasto)
                namecinfo?.text = getString(R.string.infocell_monoblasto)
            }
            11 -> {
                img.setImageResource(R.drawable.promonocito)
                namecell.text = getString(R.string.cell_promonocito)
                namecinfo?.text = getString(R.string.infocell_promonocito)
            }
            12 -> {
                img.setImageResource(R.drawable.macrofago)
                namecell.text = getString(R.string.cell_macrofago)
                namecinfo?.text = getString(R.string.infocell_macrofago)
            }
            13 -> {
                img.setImageResource(R.drawable.promielocito)
                namecell.text = getString(R.string.cell_promielocito)
                namecinfo?.text = getString(R.string.infocell_promielocito)
            }
            14 -> {
                img.setImageResource(R.drawable.mielocito)
                namecell.text = getString(R.string.cell_mielocito)
                namecinfo?.text = getString(R.string.infocell_mielocito)
            }
            15 -> {
                img.setImageResource(R.drawable.metamielocito)
                namecell.text = getString(R.string.cell_metamielocito)
                namecinfo?.text = getString(R.string.infocell_metamielocito)
            }
            // Type 16 pairs the nrbc drawable with the cell_nucleada name and the infocell_nrbc
            // info text.
            16 -> {
                img.setImageResource(R.drawable.nrbc)
                namecell.text = getString(R.string.cell_nucleada)
                namecinfo?.text = getString(R.string.infocell_nrbc)
            }
            17 -> {
                img.setImageResource(R.drawable.eritrocito)
                namecell.text = getString(R.string.cell_eritrocito)
                namecinfo?.text = getString(R.string.infocell_eritrocito)
            }
            18 -> {
                img.setImageResource(R.drawable.reticulocito)
                namecell.text = getString(R.string.cell_reticulocito)
                namecinfo?.text = getString(R.string.infocell_reticulocito)
            }
            19 -> {
                img.setImageResource(R.drawable.normoblasto)
                namecell.text = getString(R.string.cell_normoblasto)
                namecinfo?.text = getString(R.string.infocell_normoblasto)
            }
            20 -> {
                img.setImageResource(R.drawable.trombocito)
                namecell.text = getString(R.string.cell_trombocito)
                namecinfo?.text = getString(R.string.infocell_trombocito)
            }
            21 -> {
                img.setImageResource(R.drawable.proeritroblasto)
                namecell.text = getString(R.string.cell_proeritroblasto)
                namecinfo?.text = getString(R.string.infocell_proeritroblasto)
            }
            // Type 22 takes cell_eritbaso for the name but infocell_eritroblasto_basofilo for the
            // info text. Name and info ids do not share one pattern, so both need checking when a
            // type is added.
            22 -> {
                img.setImageResource(R.drawable.eritroblasto_basofilo)
                namecell.text = getString(R.string.cell_eritbaso)
                namecinfo?.text = getString(R.string.infocell_eritroblasto_basofilo)
            }
            23 -> {
                img.setImageResource(R.drawable.policromatofilo)
                namecell.text = getString(R.string.cell_eritpolicro)
                namecinfo?.text = getString(R.string.infocell_eri_policromatofilo)
            }
            24 -> {
                img.setImageResource(R.drawable.ortocromatico)
                namecell.text = getString(R.string.cell_eritortocro)
                namecinfo?.text = getString(R.string.infocell_eri_ortocromatico)
            }
            25 -> {
                img.setImageResource(R.drawable.mieloblasto)
                namecell.text = getString(R.string.cell_mieloblasto)
                namecinfo?.text = getString(R.string.infocell_mieloblasto)
            }
            26 -> {
                img.setImageResource(R.drawable.linfocito_grande)
                namecell.text = getString(R.string.cell_linfocito_grande)
                namecinfo?.text = getString(R.string.infocell_linfocito_grande)
            }
            27 -> {
                img.setImageResource(R.drawable.megacarioblasto)
                namecell.text = getString(R.string.cell_megacarioblasto)
                namecinfo?.text = getString(R.string.infocell_megacarioblasto)
            }
            28 -> {
                img.setImageResource(R.drawable.promegacariocito)
                namecell.text = getString(R.string.cell_promegacariocito)
                namecinfo?.text = getString(R.string.infocell_promegacariocito)
            }
            29 -> {
                img.setImageResource(R.drawable.megacariocito)
                namecell.text = getString(R.string.cell_megacariocito)
                namecinfo?.text = getString(R.string.infocell_megacariocito)
            }
            // Type 30 is a built-in type with a fixed name, although its drawable and info text
            // are the same ones a custom row gets for icon 30 and the general info string.
            30 -> {
                img.setImageResource(R.drawable.otro1)
                namecell.text = getString(R.string.cell_otro0)
                namecinfo?.text = getString(R.string.infocell_otro)
            }
            else -> {
                // Any type code above 30 or below 0 is handled exactly like type 0, so an unknown
                // stored code still shows the custom name and icon.
                namecell.text = contenido
                namecinfo?.text = getString(R.string.infocell_otro)
                // The same icon table as in the type 0 branch; a change to one copy has to be made
                // to the other as well.
                when (celliconshort) {
                    1 -> img.setImageResource(R.drawable.proeritroblasto)
                    2 -> img.setImageResource(R.drawable.eritroblasto_basofilo)
                    3 -> img.setImageResource(R.drawable.policromatofilo)
                    4 -> img.setImageResource(R.drawable.ortocromatico)
                    5 -> img.setImageResource(R.drawable.reticulocito)
                    6 -> img.setImageResource(R.drawable.eritrocito)
                    7 -> img.setImageResource(R.drawable.mieloblasto)
                    8 -> img.setImageResource(R.drawable.promielocito)
                    9 -> img.setImageResource(R.drawable.mielocito)
                    10 -> img.setImageResource(R.drawable.metamielocito)
                    11 -> img.setImageResource(R.drawable.banda)
                    12 -> img.setImageResource(R.drawable.segmentado)
                    13 -> img.setImageResource(R.drawable.basofilo)
                    14 -> img.setImageResource(R.drawable.eosinofilo)
                    15 -> img.setImageResource(R.drawable.linfoblasto)
                    16 -> img.setImageResource(R.drawable.prolinfocito)
                    17 -> img.setImageResource(R.drawable.linfocito_grande)
                    18 -> img.setImageResource(R.drawable.linfocito)
                    19 -> img.setImageResource(R.drawable.plasmocito)
                    20 -> img.setImageResource(R.drawable.monoblasto)
                    21 -> img.setImageResource(R.drawable.promonocito)
                    22 -> img.setImageResource(R.drawable.monocito)
                    23 -> img.setImageResource(R.drawable.macrofago)
                    24 -> img.setImageResource(R.drawable.megacarioblasto)
                    25 -> img.setImageResource(R.drawable.promegacariocito)
                    26 -> img.setImageResource(R.drawable.megacariocito)
                    27 -> img.setImageResource(R.drawable.trombocito)
                    28 -> img.setImageResource(R.drawable.nrbc)
                    29 -> img.setImageResource(R.drawable.normoblasto)
                    30 -> img.setImageResource(R.drawable.otro1)
                    31 -> img.setImageResource(R.drawable.otro2)
                    32 -> img.setImageResource(R.drawable.otro3)
                    33 -> img.setImageResource(R.drawable.livecell)
                    34 -> img.setImageResource(R.drawable.deadcell)
                    35 -> img.setImageResource(R.drawable.cell_live)
                    36 -> img.setImageResource(R.drawable.cell_dead)
                    else -> img.setImageResource(R.drawable.none)
                }
            }
        }
    }

    /**
     * Fills the total line, the twelve count labels and the twelve percentage labels from the
     * varelem fields. The three steps read only fields and write to separate views, so their order
     * among themselves does not matter. All of them must run before sharing copies the labels.
     */
    private fun loadNumCells() {
        changeTotal()
        calcularCelulas()
        changePorcentajes()
    }

    /**
     * The toast appears first and the chooser opens right after, both on the same click.
     */
    private fun shareResults() {
        showAlertShare()
        compartirResultados()
    }

    /**
     * Shows the itmc_shareres string as a short toast.
     */
    private fun showAlertShare() {
        val res = resources
        val toastInfo = res.getString(R.string.itmc_shareres)
        Toast.makeText(this, toastInfo, Toast.LENGTH_SHORT).show()
    }

    // Comparte como texto el total y el recuento y porcentaje de cada célula visible
    private fun compartirResultados() {
        // Builds the message from the text the views show now rather than from the fields, so it
        // carries whatever loadTypeCells and loadNumCells wrote into the name, count and
        // percentage labels.
        val res = resources
        // Heading of the message, written after a leading asterisk.
        val Titlecrear = res.getString(R.string.indexmenu_personalizado)
        // The total line is copied as displayed, with its label and sum together.
        val total: TextView = findViewById(R.id.res10_totalcount)
        val namecell1: TextView = findViewById(R.id.res10_namecell58)
        val namecell2: TextView = findViewById(R.id.res10_namecell59)
        val namecell3: TextView = findViewById(R.id.res10_namecell60)
        val namecell4: TextView = findViewById(R.id.res10_namecell61)
        val namecell5: TextView = findViewById(R.id.res10_namecell62)
        val namecell6: TextView = findViewById(R.id.res10_namecell63)
        val namecell7: TextView = findViewById(R.id.res10_namecell64)
        val namecell8: TextView = findViewById(R.id.res10_namecell65)
        val namecell9: TextView = findViewById(R.id.res10_namecell66)
        val namecell10: TextView = findViewById(R.id.res10_namecell67)
        val namecell11: TextView = findViewById(R.id.res10_namecell68)
        val namecell12: TextView = findViewById(R.id.res10_namecell69)
        val elementcell1: TextView = findViewById(R.id.res10_numerocell58)
        val elementcell2: TextView = findViewById(R.id.res10_numerocell59)
        val elementcell3: TextView = findViewById(R.id.res10_numerocell60)
        val elementcell4: TextView = findViewById(R.id.res10_numerocell61)
        val elementcell5: TextView = findViewById(R.id.res10_numerocell62)
        val elementcell6: TextView = findViewById(R.id.res10_numerocell63)
        val elementcell7: TextView = findViewById(R.id.res10_numerocell64)
        val elementcell8: TextView = findViewById(R.id.res10_numerocell65)
        val elementcell9: TextView = findViewById(R.id.res10_numerocell66)
        val elementcell10: TextView = findViewById(R.id.res10_numerocell67)
        val elementcell11: TextView = findViewById(R.id.res10_numerocell68)
        val elementcell12: TextView = findViewById(R.id.res10_numerocell69)
        val porcecell1: TextView = findViewById(R.id.res10_porcecell58)
        val porcecell2: TextView = findViewById(R.id.res10_porcecell59)
        val porcecell3: TextView = findViewById(R.id.res10_porcecell60)
        val porcecell4: TextView = findViewById(R.id.res10_porcecell61)
        val porcecell5: TextView = findViewById(R.id.res10_porcecell62)
        val porcecell6: TextView = findViewById(R.id.res10_porcecell63)
        val porcecell7: TextView = findViewById(R.id.res10_porcecell64)
        val porcecell8: TextView = findViewById(R.id.res10_porcecell65)
        val porcecell9: TextView = findViewById(R.id.res10_porcecell66)
        val porcecell10: TextView = findViewById(R.id.res10_porcecell67)
        val porcecell11: TextView = findViewById(R.id.res10_porcecell68)
        val porcecell12: TextView = findViewById(R.id.res10_porcecell69)
        // The platform line separator, used for every break in the message.
        val break1 = System.lineSeparator()
        // The app name and the tx_disponible text close the message, followed by the store link.
        val appname1 = res.getString(R.string.app_name)
        val gplay = res.getString(R.string.tx_disponible)
        // Assigned exactly once in each branch of the when below; Kotlin checks that a val
        // declared without a value is set on every path before use.
        val stringtextexport: String
        // Each branch lists the first numcells rows, each as name, colon, two spaces, count,
        // semicolon, two spaces, percentage. Example with numcells 3 and counts 1, 1, 1: a heading
        // line, a blank line, the total line, three lines such as name:  1;  33.33%, a blank line,
        // the app name, then the availability text and link. Values outside 3 to 12 list all
        // twelve rows.
        when (numcells) {
            3 -> {
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }

            // Branches 4 to 12 repeat branch 3 with one more row line each; only the number of
            // rows differs.
            4 -> {
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + namecell4.text + ":  " + elementcell4.text + ";  " + porcecell4.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }

            5 -> {
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + namecell4.text + ":  " + elementcell4.text + ";  " + porcecell4.text + break1
                            + namecell5.text + ":  " + elementcell5.text + ";  " + porcecell5.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }

            6 -> {
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + namecell4.text + ":  " + elementcell4.text + ";  " + porcecell4.text + break1
                            + namecell5.text + ":  " + elementcell5.text + ";  " + porcecell5.text + break1
                            + namecell6.text + ":  " + elementcell6.text + ";  " + porcecell6.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }

            7 -> {
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + namecell4.text + ":  " + elementcell4.text + ";  " + porcecell4.text + break1
                            + namecell5.text + ":  " + elementcell5.text + ";  " + porcecell5.text + break1
                            + namecell6.text + ":  " + elementcell6.text + ";  " + porcecell6.text + break1
                            + namecell7.text + ":  " + elementcell7.text + ";  " + porcecell7.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }

            8 -> {
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + namecell4.text + ":  " + elementcell4.text + ";  " + porcecell4.text + break1
                            + namecell5.text + ":  " + elementcell5.text + ";  " + porcecell5.text + break1
                            + namecell6.text + ":  " + elementcell6.text + ";  " + porcecell6.text + break1
                            + namecell7.text + ":  " + elementcell7.text + ";  " + porcecell7.text + break1
                            + namecell8.text + ":  " + elementcell8.text + ";  " + porcecell8.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }

            9 -> {
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + namecell4.text + ":  " + elementcell4.text + ";  " + porcecell4.text + break1
                            + namecell5.text + ":  " + elementcell5.text + ";  " + porcecell5.text + break1
                            + namecell6.text + ":  " + elementcell6.text + ";  " + porcecell6.text + break1
                            + namecell7.text + ":  " + elementcell7.text + ";  " + porcecell7.text + break1
                            + namecell8.text + ":  " + elementcell8.text + ";  " + porcecell8.text + break1
                            + namecell9.text + ":  " + elementcell9.text + ";  " + porcecell9.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }

            10 -> {
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + namecell4.text + ":  " + elementcell4.text + ";  " + porcecell4.text + break1
                            + namecell5.text + ":  " + elementcell5.text + ";  " + porcecell5.text + break1
                            + namecell6.text + ":  " + elementcell6.text + ";  " + porcecell6.text + break1
                            + namecell7.text + ":  " + elementcell7.text + ";  " + porcecell7.text + break1
                            + namecell8.text + ":  " + elementcell8.text + ";  " + porcecell8.text + break1
                            + namecell9.text + ":  " + elementcell9.text + ";  " + porcecell9.text + break1
                            + namecell10.text + ":  " + elementcell10.text + ";  " + porcecell10.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }

            11 -> {
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + namecell4.text + ":  " + elementcell4.text + ";  " + porcecell4.text + break1
                            + namecell5.text + ":  " + elementcell5.text + ";  " + porcecell5.text + break1
                            + namecell6.text + ":  " + elementcell6.text + ";  " + porcecell6.text + break1
                            + namecell7.text + ":  " + elementcell7.text + ";  " + porcecell7.text + break1
                            + namecell8.text + ":  " + elementcell8.text + ";  " + porcecell8.text + break1
                            + namecell9.text + ":  " + elementcell9.text + ";  " + porcecell9.text + break1
                            + namecell10.text + ":  " + elementcell10.text + ";  " + porcecell10.text + break1
                            + namecell11.text + ":  " + elementcell11.text + ";  " + porcecell11.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }

            12 -> {
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + namecell4.text + ":  " + elementcell4.text + ";  " + porcecell4.text + break1
                            + namecell5.text + ":  " + elementcell5.text + ";  " + porcecell5.text + break1
                            + namecell6.text + ":  " + elementcell6.text + ";  " + porcecell6.text + break1
                            + namecell7.text + ":  " + elementcell7.text + ";  " + porcecell7.text + break1
                            + namecell8.text + ":  " + elementcell8.text + ";  " + porcecell8.text + break1
                            + namecell9.text + ":  " + elementcell9.text + ";  " + porcecell9.text + break1
                            + namecell10.text + ":  " + elementcell10.text + ";  " + porcecell10.text + break1
                            + namecell11.text + ":  " + elementcell11.text + ";  " + porcecell11.text + break1
                            + namecell12.text + ":  " + elementcell12.text + ";  " + porcecell12.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }

            else -> {
                // Row counts outside 3 to 12 end up here and list all twelve rows, the same as
                // branch 12.
                stringtextexport =
                    ("*" + Titlecrear + break1 + break1
                            + total.text + break1
                            + namecell1.text + ":  " + elementcell1.text + ";  " + porcecell1.text + break1
                            + namecell2.text + ":  " + elementcell2.text + ";  " + porcecell2.text + break1
                            + namecell3.text + ":  " + elementcell3.text + ";  " + porcecell3.text + break1
                            + namecell4.text + ":  " + elementcell4.text + ";  " + porcecell4.text + break1
                            + namecell5.text + ":  " + elementcell5.text + ";  " + porcecell5.text + break1
                            + namecell6.text + ":  " + elementcell6.text + ";  " + porcecell6.text + break1
                            + namecell7.text + ":  " + elementcell7.text + ";  " + porcecell7.text + break1
                            + namecell8.text + ":  " + elementcell8.text + ";  " + porcecell8.text + break1
                            + namecell9.text + ":  " + elementcell9.text + ";  " + porcecell9.text + break1
                            + namecell10.text + ":  " + elementcell10.text + ";  " + porcecell10.text + break1
                            + namecell11.text + ":  " + elementcell11.text + ";  " + porcecell11.text + break1
                            + namecell12.text + ":  " + elementcell12.text + ";  " + porcecell12.text + break1
                            + break1
                            + appname1 + break1
                            + gplay + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
                            )
            }
        }
        // An ACTION_SEND intent of type text/plain with the message in EXTRA_TEXT. createChooser
        // with a null title lets the user pick any app that accepts shared text.
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, stringtextexport)
        shareIntent.type = "text/plain"
        // startActivity leaves this screen on the back stack, so returning from the chosen app
        // lands back here.
        startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * Writes the tx_totalcount label, a colon and the sum of the first numcells counts. Example:
     * numcells 3 with counts 4, 6 and 10 gives the label followed by 20. Values outside 3 to 12
     * sum all twelve counts, so a value of 1 or 2 still totals every row.
     */
    private fun changeTotal() {
        val total: TextView = findViewById(R.id.res10_totalcount)
        val res = resources
        val txtotal = res.getString(R.string.tx_totalcount)
        when (numcells) {
            // Each branch adds the fields by hand, so a new row means extending every longer
            // branch here.
            3 -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60}"
            4 -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60 + varelem61}"
            5 -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60 + varelem61 + varelem62}"
            6 -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63}"
            7 -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64}"
            8 -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65}"
            9 -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65 + varelem66}"
            10 -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65 + varelem66 + varelem67}"
            11 -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65 + varelem66 + varelem67 + varelem68}"
            12 -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65 + varelem66 + varelem67 + varelem68 + varelem69}"
            else -> total.text = "$txtotal: ${varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65 + varelem66 + varelem67 + varelem68 + varelem69}"
        }
    }

    /**
     * Writes every row's count as plain text into its label, hidden rows included; numcells plays
     * no part here.
     */
    private fun calcularCelulas() {
        val elementcell1: TextView = findViewById(R.id.res10_numerocell58)
        val elementcell2: TextView = findViewById(R.id.res10_numerocell59)
        val elementcell3: TextView = findViewById(R.id.res10_numerocell60)
        val elementcell4: TextView = findViewById(R.id.res10_numerocell61)
        val elementcell5: TextView = findViewById(R.id.res10_numerocell62)
        val elementcell6: TextView = findViewById(R.id.res10_numerocell63)
        val elementcell7: TextView = findViewById(R.id.res10_numerocell64)
        val elementcell8: TextView = findViewById(R.id.res10_numerocell65)
        val elementcell9: TextView = findViewById(R.id.res10_numerocell66)
        val elementcell10: TextView = findViewById(R.id.res10_numerocell67)
        val elementcell11: TextView = findViewById(R.id.res10_numerocell68)
        val elementcell12: TextView = findViewById(R.id.res10_numerocell69)
        // toString gives the bare decimal digits without grouping separators, so 1234 shows as
        // 1234.
        elementcell1.text = varelem58.toString()
        elementcell2.text = varelem59.toString()
        elementcell3.text = varelem60.toString()
        elementcell4.text = varelem61.toString()
        elementcell5.text = varelem62.toString()
        elementcell6.text = varelem63.toString()
        elementcell7.text = varelem64.toString()
        elementcell8.text = varelem65.toString()
        elementcell9.text = varelem66.toString()
        elementcell10.text = varelem67.toString()
        elementcell11.text = varelem68.toString()
        elementcell12.text = varelem69.toString()
    }

    /**
     * Writes each row's share of the visible total. The first numcells rows get their count times
     * 100 divided by the sum of those rows, formatted by df. The remaining labels get 0%. When the
     * sum is 0, allElementsZero sets all twelve labels to 0% instead.
     */
    private fun changePorcentajes() {
        val porcecell1: TextView = findViewById(R.id.res10_porcecell58)
        val porcecell2: TextView = findViewById(R.id.res10_porcecell59)
        val porcecell3: TextView = findViewById(R.id.res10_porcecell60)
        val porcecell4: TextView = findViewById(R.id.res10_porcecell61)
        val porcecell5: TextView = findViewById(R.id.res10_porcecell62)
        val porcecell6: TextView = findViewById(R.id.res10_porcecell63)
        val porcecell7: TextView = findViewById(R.id.res10_porcecell64)
        val porcecell8: TextView = findViewById(R.id.res10_porcecell65)
        val porcecell9: TextView = findViewById(R.id.res10_porcecell66)
        val porcecell10: TextView = findViewById(R.id.res10_porcecell67)
        val porcecell11: TextView = findViewById(R.id.res10_porcecell68)
        val porcecell12: TextView = findViewById(R.id.res10_porcecell69)
        // Counts are converted to Float so the division keeps its fraction; with Int arithmetic, 1
        // of 3 would come out as 33 with no decimals.
        val pel1 = varelem58.toFloat()
        val pel2 = varelem59.toFloat()
        val pel3 = varelem60.toFloat()
        val pel4 = varelem61.toFloat()
        val pel5 = varelem62.toFloat()
        val pel6 = varelem63.toFloat()
        val pel7 = varelem64.toFloat()
        val pel8 = varelem65.toFloat()
        val pel9 = varelem66.toFloat()
        val pel10 = varelem67.toFloat()
        val pel11 = varelem68.toFloat()
        val pel12 = varelem69.toFloat()
        // The pattern #.## prints at most two decimals and drops trailing zeros, and
        // RoundingMode.DOWN truncates instead of rounding. Example: 2 of 3 is 66.66667 as a Float
        // and prints 66.66, not 66.67, while 50.0 prints 50. Because of truncation, three rows of
        // 33.33 add up to 99.99. The decimal separator follows the default locale.
        val df = DecimalFormat("#.##").apply {
            roundingMode = RoundingMode.DOWN
        }

        // Each branch sums the first numcells counts and formats only those rows; the later rows
        // get the literal 0. Values outside 3 to 12 take the last branch, which covers all twelve
        // rows like branch 12.
        when (numcells) {
            3 -> {
                // Example: counts 2, 1 and 0 give suma 3, so the labels read 66.66%, 33.33% and
                // 0%.
                val suma = varelem58 + varelem59 + varelem60
                val sumaf = suma.toFloat()
                // The division runs before the zero check below. With suma 0 it is 0 divided by 0
                // in Float, which is NaN, but that formatted value is never shown because this
                // case calls allElementsZero.
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                // Rows beyond numcells are hidden and get a fixed 0, written out as 0%.
                val porc61 = "0"
                val porc62 = "0"
                val porc63 = "0"
                val porc64 = "0"
                val porc65 = "0"
                val porc66 = "0"
                val porc67 = "0"
                val porc68 = "0"
                val porc69 = "0"

                // A zero sum would otherwise show the formatted NaN strings, so every label gets
                // 0% here instead.
                if (suma == 0) {
                    allElementsZero()
                } else {
                    // All twelve labels are written in every branch, so no label keeps text left
                    // over from the layout.
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }

            // Same steps as branch 3, with four rows in the sum and four formatted values.
            4 -> {
                val suma = varelem58 + varelem59 + varelem60 + varelem61
                val sumaf = suma.toFloat()
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                val porc61 = df.format((pel4 * 100) / sumaf)
                val porc62 = "0"
                val porc63 = "0"
                val porc64 = "0"
                val porc65 = "0"
                val porc66 = "0"
                val porc67 = "0"
                val porc68 = "0"
                val porc69 = "0"

                if (suma == 0) {
                    allElementsZero()
                } else {
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }

            5 -> {
                val suma = varelem58 + varelem59 + varelem60 + varelem61 + varelem62
                val sumaf = suma.toFloat()
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                val porc61 = df.format((pel4 * 100) / sumaf)
                val porc62 = df.format((pel5 * 100) / sumaf)
                val porc63 = "0"
                val porc64 = "0"
                val porc65 = "0"
                val porc66 = "0"
                val porc67 = "0"
                val porc68 = "0"
                val porc69 = "0"

                if (suma == 0) {
                    allElementsZero()
                } else {
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }

            6 -> {
                val suma = varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63
                val sumaf = suma.toFloat()
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                val porc61 = df.format((pel4 * 100) / sumaf)
                val porc62 = df.format((pel5 * 100) / sumaf)
                val porc63 = df.format((pel6 * 100) / sumaf)
                val porc64 = "0"
                val porc65 = "0"
                val porc66 = "0"
                val porc67 = "0"
                val porc68 = "0"
                val porc69 = "0"

                if (suma == 0) {
                    allElementsZero()
                } else {
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }

            7 -> {
                val suma =
                    varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64
                val sumaf = suma.toFloat()
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                val porc61 = df.format((pel4 * 100) / sumaf)
                val porc62 = df.format((pel5 * 100) / sumaf)
                val porc63 = df.format((pel6 * 100) / sumaf)
                val porc64 = df.format((pel7 * 100) / sumaf)
                val porc65 = "0"
                val porc66 = "0"
                val porc67 = "0"
                val porc68 = "0"
                val porc69 = "0"

                if (suma == 0) {
                    allElementsZero()
                } else {
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }

            8 -> {
                val suma =
                    varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65
                val sumaf = suma.toFloat()
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                val porc61 = df.format((pel4 * 100) / sumaf)
                val porc62 = df.format((pel5 * 100) / sumaf)
                val porc63 = df.format((pel6 * 100) / sumaf)
                val porc64 = df.format((pel7 * 100) / sumaf)
                val porc65 = df.format((pel8 * 100) / sumaf)
                val porc66 = "0"
                val porc67 = "0"
                val porc68 = "0"
                val porc69 = "0"

                if (suma == 0) {
                    allElementsZero()
                } else {
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }

            9 -> {
                val suma =
                    varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65 + varelem66
                val sumaf = suma.toFloat()
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                val porc61 = df.format((pel4 * 100) / sumaf)
                val porc62 = df.format((pel5 * 100) / sumaf)
                val porc63 = df.format((pel6 * 100) / sumaf)
                val porc64 = df.format((pel7 * 100) / sumaf)
                val porc65 = df.format((pel8 * 100) / sumaf)
                val porc66 = df.format((pel9 * 100) / sumaf)
                val porc67 = "0"
                val porc68 = "0"
                val porc69 = "0"

                if (suma == 0) {
                    allElementsZero()
                } else {
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }

            10 -> {
                val suma =
                    varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65 + varelem66 + varelem67
                val sumaf = suma.toFloat()
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                val porc61 = df.format((pel4 * 100) / sumaf)
                val porc62 = df.format((pel5 * 100) / sumaf)
                val porc63 = df.format((pel6 * 100) / sumaf)
                val porc64 = df.format((pel7 * 100) / sumaf)
                val porc65 = df.format((pel8 * 100) / sumaf)
                val porc66 = df.format((pel9 * 100) / sumaf)
                val porc67 = df.format((pel10 * 100) / sumaf)
                val porc68 = "0"
                val porc69 = "0"

                if (suma == 0) {
                    allElementsZero()
                } else {
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }

            11 -> {
                val suma =
                    varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65 + varelem66 + varelem67 + varelem68
                val sumaf = suma.toFloat()
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                val porc61 = df.format((pel4 * 100) / sumaf)
                val porc62 = df.format((pel5 * 100) / sumaf)
                val porc63 = df.format((pel6 * 100) / sumaf)
                val porc64 = df.format((pel7 * 100) / sumaf)
                val porc65 = df.format((pel8 * 100) / sumaf)
                val porc66 = df.format((pel9 * 100) / sumaf)
                val porc67 = df.format((pel10 * 100) / sumaf)
                val porc68 = df.format((pel11 * 100) / sumaf)
                val porc69 = "0"

                if (suma == 0) {
                    allElementsZero()
                } else {
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }

            // All twelve rows are visible here, so no label gets the fixed 0.
            12 -> {
                val suma =
                    varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65 + varelem66 + varelem67 + varelem68 + varelem69
                val sumaf = suma.toFloat()
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                val porc61 = df.format((pel4 * 100) / sumaf)
                val porc62 = df.format((pel5 * 100) / sumaf)
                val porc63 = df.format((pel6 * 100) / sumaf)
                val porc64 = df.format((pel7 * 100) / sumaf)
                val porc65 = df.format((pel8 * 100) / sumaf)
                val porc66 = df.format((pel9 * 100) / sumaf)
                val porc67 = df.format((pel10 * 100) / sumaf)
                val porc68 = df.format((pel11 * 100) / sumaf)
                val porc69 = df.format((pel12 * 100) / sumaf)

                if (suma == 0) {
                    allElementsZero()
                } else {
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }

            else -> {
                // Fallback for a row count outside 3 to 12, computed over all twelve rows like
                // branch 12.
                val suma =
                    varelem58 + varelem59 + varelem60 + varelem61 + varelem62 + varelem63 + varelem64 + varelem65 + varelem66 + varelem67 + varelem68 + varelem69
                val sumaf = suma.toFloat()
                val porc58 = df.format((pel1 * 100) / sumaf)
                val porc59 = df.format((pel2 * 100) / sumaf)
                val porc60 = df.format((pel3 * 100) / sumaf)
                val porc61 = df.format((pel4 * 100) / sumaf)
                val porc62 = df.format((pel5 * 100) / sumaf)
                val porc63 = df.format((pel6 * 100) / sumaf)
                val porc64 = df.format((pel7 * 100) / sumaf)
                val porc65 = df.format((pel8 * 100) / sumaf)
                val porc66 = df.format((pel9 * 100) / sumaf)
                val porc67 = df.format((pel10 * 100) / sumaf)
                val porc68 = df.format((pel11 * 100) / sumaf)
                val porc69 = df.format((pel12 * 100) / sumaf)

                // With every summed count at zero, the divisions above yield NaN, so this check
                // has to stay ahead of any label write.
                if (suma == 0) {
                    allElementsZero()
                } else {
                    porcecell1.text = "$porc58%"
                    porcecell2.text = "$porc59%"; porcecell3.text = "$porc60%"; porcecell4.text =
                        "$porc61%"; porcecell5.text = "$porc62%"
                    porcecell6.text = "$porc63%"; porcecell7.text = "$porc64%"; porcecell8.text =
                        "$porc65%"; porcecell9.text = "$porc66%"; porcecell10.text =
                        "$porc67%"; porcecell11.text = "$porc68%"; porcecell12.text = "$porc69%"
                }
            }
        }
    }

    /**
     * Sets all twelve percentage labels to 0%. It is called whenever the counts being summed add
     * up to zero, whatever numcells is.
     */
    private fun allElementsZero() {
        val porcecell1: TextView = findViewById(R.id.res10_porcecell58)
        val porcecell2: TextView = findViewById(R.id.res10_porcecell59)
        val porcecell3: TextView = findViewById(R.id.res10_porcecell60)
        val porcecell4: TextView = findViewById(R.id.res10_porcecell61)
        val porcecell5: TextView = findViewById(R.id.res10_porcecell62)
        val porcecell6: TextView = findViewById(R.id.res10_porcecell63)
        val porcecell7: TextView = findViewById(R.id.res10_porcecell64)
        val porcecell8: TextView = findViewById(R.id.res10_porcecell65)
        val porcecell9: TextView = findViewById(R.id.res10_porcecell66)
        val porcecell10: TextView = findViewById(R.id.res10_porcecell67)
        val porcecell11: TextView = findViewById(R.id.res10_porcecell68)
        val porcecell12: TextView = findViewById(R.id.res10_porcecell69)

        porcecell1.text = "0%"; porcecell2.text = "0%"; porcecell3.text = "0%"
        porcecell4.text = "0%"; porcecell5.text = "0%"; porcecell6.text = "0%"
        porcecell7.text = "0%"; porcecell8.text = "0%"; porcecell9.text = "0%"
        porcecell10.text = "0%"; porcecell11.text = "0%"; porcecell12.text = "0%"
    }


    /**
     * Returns to ModeCount10Activity. FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an
     * existing instance of it in the task, this one included. Without FLAG_ACTIVITY_SINGLE_TOP, a
     * standard-mode target is itself recreated to receive the intent, and if no instance exists, a
     * new one starts. The boolean extra EXIT, set to true, travels with the intent.
     */
    private fun handleBackAction() {
        val intent = Intent(this, ModeCount10Activity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * Builds the same intent as handleBackAction instead of calling super. Whenever the system
     * routes the back key here, it leads to the same navigation as the on-screen back button.
     */
    public override fun onBackPressed() {
        val intent = Intent(this, ModeCount10Activity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }
}

/*
 * Shows the results of a four-square cell count with six cell types. It reads 36 stored counts, a
 * dilution factor and a unit mode from InitPrefs.prefs, then fills the results layout with
 * per-type totals, percentages and concentrations. onCreate must keep its order. startApp fills
 * the fields, loadTheme and setActionBarColor choose night mode and style before the layout is
 * inflated, and initChangeColor and loadNumCells then write to views that exist only after
 * setContentView. Changing fd through the dialog needs only loadNumCells to refresh every figure.
 * Sharing copies the texts already on screen into a plain-text intent, and ads start only once the
 * consent check allows them.
 */
package com.velvivo.cellcounter

import android.content.ContentValues
import android.content.Context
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
 * The loaded counts live in separate fields named by square and cell, so every sum in changeTotal,
 * calcularPorce and calcularCelulas is written out term by term. Adding or moving a cell type
 * means editing each of those sums and the share text in compartirResultados to match.
 */
class ResultsCount8Activity : AppCompatActivity() {

    /**
     * These three come from preferences in startApp. apptheme 0 selects light mode and any other
     * value dark mode. accentcolor 0 to 8 picks a colour set, with purple as the fallback. bgtheme
     * 1 turns on the accent-coloured action bar, header and backgrounds.
     */
    var apptheme = 0
    var accentcolor = 0
    var bgtheme = 0

    //Vars elements----------------------------------------------------------------------------------
    // Cuadrado 1
    var varelem_sq1_cell1 = 0
    var varelem_sq1_cell2 = 0
    var varelem_sq1_cell3 = 0
    var varelem_sq1_cell4 = 0
    var varelem_sq1_cell5 = 0
    var varelem_sq1_cell6 = 0
    var varelem_sq1_cell7 = 0
    var varelem_sq1_cell8 = 0
    var varelem_sq1_cell9 = 0
    // Cuadrado 2
    var varelem_sq2_cell1 = 0
    var varelem_sq2_cell2 = 0
    var varelem_sq2_cell3 = 0
    var varelem_sq2_cell4 = 0
    var varelem_sq2_cell5 = 0
    var varelem_sq2_cell6 = 0
    var varelem_sq2_cell7 = 0
    var varelem_sq2_cell8 = 0
    var varelem_sq2_cell9 = 0
    // Cuadrado 3
    var varelem_sq3_cell1 = 0
    var varelem_sq3_cell2 = 0
    var varelem_sq3_cell3 = 0
    var varelem_sq3_cell4 = 0
    var varelem_sq3_cell5 = 0
    var varelem_sq3_cell6 = 0
    var varelem_sq3_cell7 = 0
    var varelem_sq3_cell8 = 0
    var varelem_sq3_cell9 = 0
    // Cuadrado 4
    var varelem_sq4_cell1 = 0
    var varelem_sq4_cell2 = 0
    var varelem_sq4_cell3 = 0
    var varelem_sq4_cell4 = 0
    var varelem_sq4_cell5 = 0
    var varelem_sq4_cell6 = 0
    var varelem_sq4_cell7 = 0
    var varelem_sq4_cell8 = 0
    var varelem_sq4_cell9 = 0

    /**
     * Lazy, so findViewById first runs when setColorTheme iterates the list, which is after
     * setContentView; evaluated before inflation it would not find the view. The list holds the
     * dilution factor button, which gets the accent counthead background.
     */
    private val btInvert: List<TextView> by lazy {
        listOf(findViewById(R.id.res8_btmodify_fd))
    }

    /**
     * units chooses the concentration formula and unit label in calcularCelulas (0, 1, or any
     * other value). fd is the dilution factor multiplied into every concentration. startApp
     * replaces both defaults before any calculation runs.
     */
    var units = 0
    var fd = 2

    //Ads Vars------------------------------------------
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    /**
     * Assigned only inside initMobileAds, so it stays uninitialised when ads are never allowed;
     * onDestroy guards on that. The AtomicBoolean above makes sure the ad setup runs once even
     * though initMobileAds has two callers.
     */
    lateinit var mAdView: AdView

    //UMP----------------------------------------------------------------------------------------
    private lateinit var consentInformation: ConsentInformation

    //ThemeResources----------------------------------------------------------------------------------------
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
            "counthead_light" to R.drawable.btsolid),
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
            "counthead_light" to R.drawable.btsolid_blue_light),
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
            "counthead_light" to R.drawable.btsolid_green_light),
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
            "counthead_light" to R.drawable.btsolid_pink_light),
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
            "counthead_light" to R.drawable.btsolid_yellow_light),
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
            "counthead_light" to R.drawable.btsolid_orange_light),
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
            "counthead_light" to R.drawable.btsolid_red_light),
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
            "counthead_light" to R.drawable.btsolid_moon_light),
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
            "counthead_light" to R.drawable.btsolid_cerceta_light))

    //OnCreate----------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order below matters: state first, then theme, then layout, then the views that
        // depend on the layout.
        super.onCreate(savedInstanceState)

        // Must come first because loadTheme, setActionBarColor and all later calculations read the
        // fields it fills.
        startApp()
        loadTheme()
        // setTheme affects only views inflated after it, so the action bar style has to be chosen
        // before setContentView.
        setActionBarColor()

        setContentView(R.layout.results_count8_activity)

        // Both need the inflated layout. initChangeColor sets backgrounds, and loadNumCells writes
        // texts, both by view id.
        initChangeColor()
        loadNumCells()

        // Keeps the display on while this window is visible, so the results stay readable without
        // touching the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val btshare = findViewById<ImageButton>(R.id.btshare_res8)
        val btback = findViewById<ImageButton>(R.id.btback_res8)
        val btFd = findViewById<TextView>(R.id.res8_btmodify_fd)

        btshare.setOnClickListener { shareResults() }
        btFd.setOnClickListener { openDialogFactor() }

        // The on-screen back button and the system back callback go through the same handler and
        // so lead to the same navigation.
        btback.setOnClickListener { handleBackAction() }
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        //UMP initialise
        val params = ConsentRequestParameters.Builder().build()
        // requestConsentInfoUpdate is asynchronous. Its success callback shows the consent form
        // only when one is required, and after the form closes or fails to load, ads start if
        // consent now allows them. The failure callback only logs the message.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) { loadAndShowError ->
                    if (loadAndShowError != null) {
                        // Consent gathering failed.
                        Log.d(ContentValues.TAG, loadAndShowError.message)
                    }

                    // Consent has been gathered.
                    if (consentInformation.canRequestAds()) {
                        initMobileAds()
                    }

                    // Asks for the options menu to be rebuilt once the consent flow has finished,
                    // whatever its outcome.
                    invalidateOptionsMenu()
                }
            },
            { requestConsentError ->
                // Consent gathering failed.
                Log.d(ContentValues.TAG, requestConsentError.message)
            })

        // Also checked right away, using the consent status kept from an earlier session, so ads
        // can start without waiting for the update. initMobileAds ignores whichever of the two
        // calls arrives second.
        if (consentInformation.canRequestAds()) {
            initMobileAds()
        }
    }

    //Ads----------------------------------------------------------------------------------------
    private fun initMobileAds(){
        // getAndSet returns the old value and sets true in one atomic step, so only the first
        // caller gets past this check.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this) {}
        // The ad request is sent at once, without waiting for the empty initialisation callback
        // above to fire.
        mAdView = findViewById<View>(R.id.adView15) as AdView
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    override fun onDestroy() {
        // mAdView exists only if initMobileAds ran, so the isInitialized check avoids touching an
        // unassigned lateinit property.
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
    }

    /**
     * Copies the theme settings, the nine cell counts of each of the four squares, and this mode's
     * dilution factor and unit mode from InitPrefs.prefs into the fields. It only reads
     * preferences; nothing is saved here.
     */
    private fun startApp(){
        val aptheme = InitPrefs.prefs.obtenerTema()
        val apcolor = InitPrefs.prefs.obtenerAccentColor()
        val apbgtheme = InitPrefs.prefs.obtenerBgTheme()
        val valcg11 = InitPrefs.prefs.obtenerCgSq1Cell1()
        val valcg12 = InitPrefs.prefs.obtenerCgSq1Cell2()
        val valcg13 = InitPrefs.prefs.obtenerCgSq1Cell3()
        val valcg14 = InitPrefs.prefs.obtenerCgSq1Cell4()
        val valcg15 = InitPrefs.prefs.obtenerCgSq1Cell5()
        val valcg16 = InitPrefs.prefs.obtenerCgSq1Cell6()
        val valcg17 = InitPrefs.prefs.obtenerCgSq1Cell7()
        val valcg18 = InitPrefs.prefs.obtenerCgSq1Cell8()
        val valcg19 = InitPrefs.prefs.obtenerCgSq1Cell9()
        val valcg21 = InitPrefs.prefs.obtenerCgSq2Cell1()
        val valcg22 = InitPrefs.prefs.obtenerCgSq2Cell2()
        val valcg23 = InitPrefs.prefs.obtenerCgSq2Cell3()
        val valcg24 = InitPrefs.prefs.obtenerCgSq2Cell4()
        val valcg25 = InitPrefs.prefs.obtenerCgSq2Cell5()
        val valcg26 = InitPrefs.prefs.obtenerCgSq2Cell6()
        val valcg27 = InitPrefs.prefs.obtenerCgSq2Cell7()
        val valcg28 = InitPrefs.prefs.obtenerCgSq2Cell8()
        val valcg29 = InitPrefs.prefs.obtenerCgSq2Cell9()
        val valcg31 = InitPrefs.prefs.obtenerCgSq3Cell1()
        val valcg32 = InitPrefs.prefs.obtenerCgSq3Cell2()
        val valcg33 = InitPrefs.prefs.obtenerCgSq3Cell3()
        val valcg34 = InitPrefs.prefs.obtenerCgSq3Cell4()
        val valcg35 = InitPrefs.prefs.obtenerCgSq3Cell5()
        val valcg36 = InitPrefs.prefs.obtenerCgSq3Cell6()
        val valcg37 = InitPrefs.prefs.obtenerCgSq3Cell7()
        val valcg38 = InitPrefs.prefs.obtenerCgSq3Cell8()
        val valcg39 = InitPrefs.prefs.obtenerCgSq3Cell9()
        val valcg41 = InitPrefs.prefs.obtenerCgSq4Cell1()
        val valcg42 = InitPrefs.prefs.obtenerCgSq4Cell2()
        val valcg43 = InitPrefs.prefs.obtenerCgSq4Cell3()
        val valcg44 = InitPrefs.prefs.obtenerCgSq4Cell4()
        val valcg45 = InitPrefs.prefs.obtenerCgSq4Cell5()
        val valcg46 = InitPrefs.prefs.obtenerCgSq4Cell6()
        val valcg47 = InitPrefs.prefs.obtenerCgSq4Cell7()
        val valcg48 = InitPrefs.prefs.obtenerCgSq4Cell8()
        val valcg49 = InitPrefs.prefs.obtenerCgSq4Cell9()
        val valfdc8 = InitPrefs.prefs.obtenerFdModec8()
        val valunits8 = InitPrefs.prefs.obtenerUnitsModec8()

        apptheme = aptheme
        accentcolor = apcolor
        bgtheme = apbgtheme
        varelem_sq1_cell1 = valcg11
        varelem_sq1_cell2 = valcg12
        varelem_sq1_cell3 = valcg13
        varelem_sq1_cell4 = valcg14
        varelem_sq1_cell5 = valcg15
        varelem_sq1_cell6 = valcg16
        varelem_sq1_cell7 = valcg17
        varelem_sq1_cell8 = valcg18
        varelem_sq1_cell9 = valcg19
        varelem_sq2_cell1 = valcg21
        varelem_sq2_cell2 = valcg22
        varelem_sq2_cell3 = valcg23
        varelem_sq2_cell4 = valcg24
        varelem_sq2_cell5 = valcg25
        varelem_sq2_cell6 = valcg26
        varelem_sq2_cell7 = valcg27
        varelem_sq2_cell8 = valcg28
        varelem_sq2_cell9 = valcg29
        varelem_sq3_cell1 = valcg31
        varelem_sq3_cell2 = valcg32
        varelem_sq3_cell3 = valcg33
        varelem_sq3_cell4 = valcg34
        varelem_sq3_cell5 = valcg35
        varelem_sq3_cell6 = valcg36
        varelem_sq3_cell7 = valcg37
        varelem_sq3_cell8 = valcg38
        varelem_sq3_cell9 = valcg39
        varelem_sq4_cell1 = valcg41
        varelem_sq4_cell2 = valcg42
        varelem_sq4_cell3 = valcg43
        varelem_sq4_cell4 = valcg44
        varelem_sq4_cell5 = valcg45
        varelem_sq4_cell6 = valcg46
        varelem_sq4_cell7 = valcg47
        varelem_sq4_cell8 = valcg48
        varelem_sq4_cell9 = valcg49
        fd = valfdc8
        units = valunits8
    }
    
    /**
     * setDefaultNightMode is an application-wide setting, so it also affects other AppCompat
     * activities. applyDayNight applies it to this one straight away. setColorTheme later reads
     * the same setting back to choose dark or light resources.
     */
    private fun loadTheme(){
        if(apptheme==0)
        {
            // Cambiar a modo claro
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        }
        else {
            // Cambiar a modo oscuro
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()

        }
    }

    /**
     * With bgtheme 1 the style follows the accent: accentcolor 2 gives ActionbarGreen, and an
     * out-of-range value such as 12 falls back to ActionbarPurple. Any other bgtheme uses the
     * plain CellCounter style whatever the accent.
     */
    private fun setActionBarColor(){
        //Escoger color de acuerdo al acento y al bgtheme

        when (bgtheme == 1){
            true -> {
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
            }
            else -> setTheme(R.style.CellCounter)
        }
    }

    /**
     * Maps accentcolor to a themeResources key in the same 0 to 8 order that setActionBarColor
     * uses, with purple as the fallback, so the action bar and the backgrounds agree.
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
    
    private fun setColorTheme(themeKey: String) {
        val header = findViewById<View>(R.id.headerres8)
        val mainSpace = findViewById<ConstraintLayout>(R.id.Results8_MainSpace)
        val mainContent = findViewById<ScrollView>(R.id.Results8_MainContent)

        // Derives the mode from the global night setting chosen in loadTheme. For example,
        // MODE_NIGHT_YES gives the suffix dark, so the lookup below asks for header_dark.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val modeKey = if (isDarkMode) "dark" else "light"

        // themeResources maps each accent key to ten resource ids named part_mode, and this method
        // reads only the header, counthead and background entries. An unknown key or a missing
        // entry returns before any view is changed, so the layout keeps its inflated backgrounds.
        val themeMap = themeResources[themeKey] ?: return

        // Stop if any of the needed resources is missing.
        val headerRes = themeMap["header_$modeKey"] ?: return
        val countHeadRes = themeMap["counthead_$modeKey"] ?: return
        val backgroundRes = themeMap["background_$modeKey"] ?: return

        // bgtheme 1 paints the header and both containers with the accent resources. Otherwise a
        // neutral header is used, with either the darkbg colour or white as the background. The
        // dilution factor button gets the accent counthead background in both cases.
        if (bgtheme == 1) {
            header.setBackgroundResource(headerRes)
            mainSpace.setBackgroundResource(backgroundRes)
            mainContent.setBackgroundResource(backgroundRes)
        } else {
            val defaultHeaderRes = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
            val defaultBackgroundRes = if (isDarkMode) R.color.darkbg else R.color.white

            header.setBackgroundResource(defaultHeaderRes)
            mainSpace.setBackgroundResource(defaultBackgroundRes)
            mainContent.setBackgroundResource(defaultBackgroundRes)
        }

        for (bt in btInvert) {
            bt.setBackgroundResource(countHeadRes)
        }
    }

    private fun loadNumCells() {
        // The three steps write to different views, and each one recomputes its sums from the
        // fields, so their order does not matter. The whole set runs again whenever the dialog
        // accepts a new fd.
        changeTotal()
        calcularCelulas()
        calcularPorce()
    }

    //Lógica Botones*******------------------------------------------------------------------------
    private fun shareResults() {
        // The toast appears before the chooser opens. The shared text is read back from the views,
        // so it reflects the latest loadNumCells.
        showAlertShare()
        compartirResultados()
    }

    /**
     * Builds the share text only from what the result views currently display, so it always
     * matches the screen, including locale formatting and units. Nothing is recomputed here.
     */
    private fun compartirResultados() {
        val modename8 = getString(R.string.indexmenu_neubauercg)
        val cellnum = findViewById<TextView>(R.id.res8_numerototal)
        val cellname58 = findViewById<TextView>(R.id.res8_namecell58)
        val cellname59 = findViewById<TextView>(R.id.res8_namecell59)
        val cellname60 = findViewById<TextView>(R.id.res8_namecell60)
        val cellname61 = findViewById<TextView>(R.id.res8_namecell61)
        val cellname62 = findViewById<TextView>(R.id.res8_namecell62)
        val cellname63 = findViewById<TextView>(R.id.res8_namecell63)
        val porce58 = findViewById<TextView>(R.id.res8_porcecell58)
        val porce59 = findViewById<TextView>(R.id.res8_porcecell59)
        val porce60 = findViewById<TextView>(R.id.res8_porcecell60)
        val porce61 = findViewById<TextView>(R.id.res8_porcecell61)
        val porce62 = findViewById<TextView>(R.id.res8_porcecell62)
        val porce63 = findViewById<TextView>(R.id.res8_porcecell63)
        val cellcount58 = findViewById<TextView>(R.id.res8_conccell58)
        val cellcount59 = findViewById<TextView>(R.id.res8_conccell59)
        val cellcount60 = findViewById<TextView>(R.id.res8_conccell60)
        val cellcount61 = findViewById<TextView>(R.id.res8_conccell61)
        val cellcount62 = findViewById<TextView>(R.id.res8_conccell62)
        val cellcount63 = findViewById<TextView>(R.id.res8_conccell63)
        val sep = System.lineSeparator()
        val authname = getString(R.string.app_name)
        val stringvar = getString(R.string.tx_disponible)

        // The text opens with an asterisk and the mode name, then an empty line, then the total
        // concentration as shown in res8_numerototal.
        var cellsquares = "*$modename8$sep"
        cellsquares += sep + cellnum.getText().toString() + sep

        // Each type line reads as name, colon, concentration, then the percentage in brackets. For
        // example, views showing 50,000 with its unit and 33.33% give a line ending in (33.33%).
        val cell58 =
            cellname58.getText().toString() + ": " + cellcount58.getText().toString() + " (" + porce58.getText().toString() + ")" + sep
        val cell59 =
            cellname59.getText().toString() + ": " + cellcount59.getText().toString() + " (" + porce59.getText().toString() + ")" + sep
        val cell60 =
            cellname60.getText().toString() + ": " + cellcount60.getText().toString() + " (" + porce60.getText().toString() + ")" + sep

        val cell61 =
            cellname61.getText().toString() + ": " + cellcount61.getText().toString() + " (" + porce61.getText().toString() + ")" + sep

        val cell62 =
            cellname62.getText().toString() + ": " + cellcount62.getText().toString() + " (" + porce62.getText().toString() + ")" + sep

        val cell63 =
            cellname63.getText().toString() + ": " + cellcount63.getText().toString() + " (" + porce63.getText().toString() + ")" + sep


        // Appended after an empty line: the app name, then the availability string and a fixed
        // store link on the following line.
        val shareapp = (authname
                + sep + stringvar
                + " " + "https://play.google.com/store/apps/details?id=com.velvivo.cellcounter")

        val sendIntent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_TEXT, cellsquares + cell58 + cell59 + cell60 + cell61 + cell62 + cell63 + sep + shareapp)
        sendIntent.setType("text/plain")

        // A null title keeps the chooser's default heading; the user picks the receiving app.
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    //Mensaje al compartir los resultados
    private fun showAlertShare() {
        val itmc_shareres = getString(R.string.itmc_shareres)
        Toast.makeText(this, itmc_shareres, Toast.LENGTH_SHORT).show()
    }

    /**
     * Confirms a saved dilution factor; showAlertErrorValue below is the message for rejected
     * input.
     */
    private fun showAlertSaved() {
        val setts_changessaved = getString(R.string.setts_changessaved)
        Toast.makeText(this, setts_changessaved, Toast.LENGTH_SHORT).show()
    }

    private fun showAlertErrorValue() {
        val setterror = getString(R.string.setts_errorfd)
        Toast.makeText(this, setterror, Toast.LENGTH_SHORT).show()
    }

    //Acciones de los objetos (Textviews, podrían ser botones si fuera necesario)--------------------
    private fun changeTotal() {
        // Views 58 to 63 receive the column sums of cells 1 to 6 across the four squares, so view
        // 58 gets cell 1 of squares 1 to 4.
        val cell58 = findViewById<TextView>(R.id.res8_numerocell58)
        val cell59 = findViewById<TextView>(R.id.res8_numerocell59)
        val cell60 = findViewById<TextView>(R.id.res8_numerocell60)
        val cell61 = findViewById<TextView>(R.id.res8_numerocell61)
        val cell62 = findViewById<TextView>(R.id.res8_numerocell62)
        val cell63 = findViewById<TextView>(R.id.res8_numerocell63)
        val txtotal = getString(R.string.tx_totalcount)
        val totaltracount = findViewById<TextView>(R.id.res8_totalcount)

        // The grand total has the tx_totalcount label in front and adds cells 1 to 6 of all four
        // squares. For example, if cell 1 holds 3, 2, 4 and 1 in the four squares and every other
        // count is zero, the text is the label followed by ": 10".
        totaltracount.setText(txtotal 
        + ": " + (varelem_sq1_cell1
        + varelem_sq1_cell2
        + varelem_sq1_cell3
        + varelem_sq1_cell4
        + varelem_sq1_cell5
        + varelem_sq1_cell6
        + varelem_sq2_cell1
        + varelem_sq2_cell2
        + varelem_sq2_cell3
        + varelem_sq2_cell4
        + varelem_sq2_cell5
        + varelem_sq2_cell6
        + varelem_sq3_cell1
        + varelem_sq3_cell2
        + varelem_sq3_cell3
        + varelem_sq3_cell4
        + varelem_sq3_cell5
        + varelem_sq3_cell6
        + varelem_sq4_cell1
        + varelem_sq4_cell2
        + varelem_sq4_cell3
        + varelem_sq4_cell4
        + varelem_sq4_cell5
        + varelem_sq4_cell6))

        //Células suman por tipo-----------------------------------------------------------------------------------------

        cell58.setText((varelem_sq1_cell1 + varelem_sq2_cell1 + varelem_sq3_cell1 + varelem_sq4_cell1).toString())

        cell59.setText((varelem_sq1_cell2 + varelem_sq2_cell2 + varelem_sq3_cell2 + varelem_sq4_cell2).toString())

        cell60.setText((varelem_sq1_cell3 + varelem_sq2_cell3 + varelem_sq3_cell3 + varelem_sq4_cell3).toString())

        cell61.setText((varelem_sq1_cell4 + varelem_sq2_cell4 + varelem_sq3_cell4 + varelem_sq4_cell4).toString())

        cell62.setText((varelem_sq1_cell5 + varelem_sq2_cell5 + varelem_sq3_cell5 + varelem_sq4_cell5).toString())

        cell63.setText((varelem_sq1_cell6 + varelem_sq2_cell6 + varelem_sq3_cell6 + varelem_sq4_cell6).toString())

    }

    private fun calcularPorce() {
        val porce58 = findViewById<TextView>(R.id.res8_porcecell58)
        val porce59 = findViewById<TextView>(R.id.res8_porcecell59)
        val porce60 = findViewById<TextView>(R.id.res8_porcecell60)
        val porce61 = findViewById<TextView>(R.id.res8_porcecell61)
        val porce62 = findViewById<TextView>(R.id.res8_porcecell62)
        val porce63 = findViewById<TextView>(R.id.res8_porcecell63)

        // These are the same column sums changeTotal shows, and s is the same grand total. Because
        // the formatting below rounds down, the six percentages add up to at most 100.
        val no_cells_cel58 = varelem_sq1_cell1 + varelem_sq2_cell1 + varelem_sq3_cell1 + varelem_sq4_cell1
        val no_cells_cel59 = varelem_sq1_cell2 + varelem_sq2_cell2 + varelem_sq3_cell2 + varelem_sq4_cell2
        val no_cells_cel60 = varelem_sq1_cell3 + varelem_sq2_cell3 + varelem_sq3_cell3 + varelem_sq4_cell3
        val no_cells_cel61 = varelem_sq1_cell4 + varelem_sq2_cell4 + varelem_sq3_cell4 + varelem_sq4_cell4
        val no_cells_cel62 = varelem_sq1_cell5 + varelem_sq2_cell5 + varelem_sq3_cell5 + varelem_sq4_cell5
        val no_cells_cel63 = varelem_sq1_cell6 + varelem_sq2_cell6 + varelem_sq3_cell6 + varelem_sq4_cell6

        val s = (varelem_sq1_cell1
                + varelem_sq1_cell2
                + varelem_sq1_cell3
                + varelem_sq1_cell4
                + varelem_sq1_cell5
                + varelem_sq1_cell6
                + varelem_sq2_cell1
                + varelem_sq2_cell2
                + varelem_sq2_cell3
                + varelem_sq2_cell4
                + varelem_sq2_cell5
                + varelem_sq2_cell6
                + varelem_sq3_cell1
                + varelem_sq3_cell2
                + varelem_sq3_cell3
                + varelem_sq3_cell4
                + varelem_sq3_cell5
                + varelem_sq3_cell6
                + varelem_sq4_cell1
                + varelem_sq4_cell2
                + varelem_sq4_cell3
                + varelem_sq4_cell4
                + varelem_sq4_cell5
                + varelem_sq4_cell6)
        // The pattern #.## shows up to two decimals and drops trailing zeros. RoundingMode.DOWN
        // cuts off extra digits instead of rounding: 2 of 3 cells is 66.666… and shows 66.66, and
        // 1 of 4 shows 25. The decimal separator follows the default locale.
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.DOWN


        // Formatting runs before the zero check. When s is 0, the Float division gives no finite
        // number, and the branch below replaces every result with 0%.
        val porc58 = df.format(no_cells_cel58 * 100f / s)
        val porc59 = df.format(no_cells_cel59 * 100f / s)
        val porc60 = df.format(no_cells_cel60 * 100f / s)
        val porc61 = df.format(no_cells_cel61 * 100f / s)
        val porc62 = df.format(no_cells_cel62 * 100f / s)
        val porc63 = df.format(no_cells_cel63 * 100f / s)

        // With no counted cells at all, each type shows 0% instead of the formatted division
        // result.
        if ((s == 0)) {
            porce58.setText("0%")
            porce59.setText("0%")
            porce60.setText("0%")
            porce61.setText("0%")
            porce62.setText("0%")
            porce63.setText("0%")
        } else {
            porce58.setText("$porc58%")
            porce59.setText("$porc59%")
            porce60.setText("$porc60%")
            porce61.setText("$porc61%")
            porce62.setText("$porc62%")
            porce63.setText("$porc63%")
        }
    }

    private fun calcularCelulas() {
        val totaltracount = findViewById<TextView>(R.id.res8_numerototal)
        val concentracion58 = findViewById<TextView>(R.id.res8_conccell58)
        val concentracion59 = findViewById<TextView>(R.id.res8_conccell59)
        val concentracion60 = findViewById<TextView>(R.id.res8_conccell60)
        val concentracion61 = findViewById<TextView>(R.id.res8_conccell61)
        val concentracion62 = findViewById<TextView>(R.id.res8_conccell62)
        val concentracion63 = findViewById<TextView>(R.id.res8_conccell63)
        val factordiluc = findViewById<TextView>(R.id.res8_numerofd)

        // Per-type counts are the same column sums as in changeTotal. do_cells_cel58 is the grand
        // total over all six types and feeds res8_numerototal.
        val no_cells_cel58 = varelem_sq1_cell1 + varelem_sq2_cell1 + varelem_sq3_cell1 + varelem_sq4_cell1
        val no_cells_cel59 = varelem_sq1_cell2 + varelem_sq2_cell2 + varelem_sq3_cell2 + varelem_sq4_cell2
        val no_cells_cel60 = varelem_sq1_cell3 + varelem_sq2_cell3 + varelem_sq3_cell3 + varelem_sq4_cell3
        val no_cells_cel61 = varelem_sq1_cell4 + varelem_sq2_cell4 + varelem_sq3_cell4 + varelem_sq4_cell4
        val no_cells_cel62 = varelem_sq1_cell5 + varelem_sq2_cell5 + varelem_sq3_cell5 + varelem_sq4_cell5
        val no_cells_cel63 = varelem_sq1_cell6 + varelem_sq2_cell6 + varelem_sq3_cell6 + varelem_sq4_cell6

        val do_cells_cel58 = (varelem_sq1_cell1
                + varelem_sq1_cell2
                + varelem_sq1_cell3
                + varelem_sq1_cell4
                + varelem_sq1_cell5
                + varelem_sq1_cell6
                + varelem_sq2_cell1
                + varelem_sq2_cell2
                + varelem_sq2_cell3
                + varelem_sq2_cell4
                + varelem_sq2_cell5
                + varelem_sq2_cell6
                + varelem_sq3_cell1
                + varelem_sq3_cell2
                + varelem_sq3_cell3
                + varelem_sq3_cell4
                + varelem_sq3_cell5
                + varelem_sq3_cell6
                + varelem_sq4_cell1
                + varelem_sq4_cell2
                + varelem_sq4_cell3
                + varelem_sq4_cell4
                + varelem_sq4_cell5
                + varelem_sq4_cell6)

        val sq = System.getProperty("line.separator")
        val unitml = resources.getString(R.string.unit_cells_ml)
        val unit000s = resources.getString(R.string.unit_cells_mm3)
        val unitul = resources.getString(R.string.unit_cells_ul)

        // Shows the fd in use next to the results, so a factor accepted in the dialog becomes
        // visible on the next loadNumCells.
        factordiluc.setText(fd.toString())

        // Uses the default locale, so 50000 is shown with grouping, for example 50,000 with
        // English settings.
        val nf = NumberFormat.getNumberInstance()

        // units 0 takes count times fd, divides by 0.4 and multiplies by 1000. For example, 10
        // cells with fd 2 give 20 / 0.4 = 50, then 50,000, with the unit_cells_ml label.
        if (units == 0) {
            // roundToInt rounds to the nearest whole cell count. A negative fd, which the dialog
            // rejects, would make every concentration negative, and an fd of 0 would make them all 0.
            totaltracount.setText(nf.format(((do_cells_cel58 * fd).toFloat() / 0.4 * 1000).roundToInt()) + " " + unitml)
            concentracion58.setText(nf.format(((no_cells_cel58 * fd).toFloat() / 0.4 * 1000).roundToInt()) + " " + unitml)
            concentracion59.setText(nf.format(((no_cells_cel59 * fd).toFloat() / 0.4 * 1000).roundToInt()) + " " + unitml)
            concentracion60.setText(nf.format(((no_cells_cel60 * fd).toFloat() / 0.4 * 1000).roundToInt()) + " " + unitml)
            concentracion61.setText(nf.format(((no_cells_cel61 * fd).toFloat() / 0.4 * 1000).roundToInt()) + " " + unitml)
            concentracion62.setText(nf.format(((no_cells_cel62 * fd).toFloat() / 0.4 * 1000).roundToInt()) + " " + unitml)
            concentracion63.setText(nf.format(((no_cells_cel63 * fd).toFloat() / 0.4 * 1000).roundToInt()) + " " + unitml)
        } else if (units == 1) {
            // units 1 leaves out the factor 1000: the same 10 cells with fd 2 give 50, labelled
            // with unit_cells_mm3.
            totaltracount.setText(nf.format(((do_cells_cel58 * fd).toFloat() / 0.4).roundToInt()) + " " + unit000s)
            concentracion58.setText(nf.format(((no_cells_cel58 * fd).toFloat() / 0.4).roundToInt()) + " " + unit000s)
            concentracion59.setText(nf.format(((no_cells_cel59 * fd).toFloat() / 0.4).roundToInt()) + " " + unit000s)
            concentracion60.setText(nf.format(((no_cells_cel60 * fd).toFloat() / 0.4).roundToInt()) + " " + unit000s)
            concentracion61.setText(nf.format(((no_cells_cel61 * fd).toFloat() / 0.4).roundToInt()) + " " + unit000s)
            concentracion62.setText(nf.format(((no_cells_cel62 * fd).toFloat() / 0.4).roundToInt()) + " " + unit000s)
            concentracion63.setText(nf.format(((no_cells_cel63 * fd).toFloat() / 0.4).roundToInt()) + " " + unit000s)
        } else {
            // Any units value other than 0 or 1 gives the same number as units 1 but with the
            // unit_cells_ul label.
            totaltracount.setText(nf.format(((do_cells_cel58 * fd).toFloat() / 0.4).roundToInt()) + " " + unitul)
            concentracion58.setText(nf.format(((no_cells_cel58 * fd).toFloat() / 0.4).roundToInt()) + " " + unitul)
            concentracion59.setText(nf.format(((no_cells_cel59 * fd).toFloat() / 0.4).roundToInt()) + " " + unitul)
            concentracion60.setText(nf.format(((no_cells_cel60 * fd).toFloat() / 0.4).roundToInt()) + " " + unitul)
            concentracion61.setText(nf.format(((no_cells_cel61 * fd).toFloat() / 0.4).roundToInt()) + " " + unitul)
            concentracion62.setText(nf.format(((no_cells_cel62 * fd).toFloat() / 0.4).roundToInt()) + " " + unitul)
            concentracion63.setText(nf.format(((no_cells_cel63 * fd).toFloat() / 0.4).roundToInt()) + " " + unitul)
        }
    }

    /**
     * Lets the user type a new dilution factor. It persists and applies the factor only when it
     * parses to a positive Int.
     */
    private fun openDialogFactor() {
        val context: Context = this

        val input = EditText(context)
        // Only digits and the minus sign are accepted
        val inputFilter = object : InputFilter {
            // Returning an empty string drops the whole inserted chunk if any character in it is
            // neither a digit nor a minus sign, so pasting 12a inserts nothing; returning null
            // keeps the input as typed. A minus sign can still land anywhere, so text such as 1-2
            // reaches the accept handler and is rejected there by the parse.
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                for (i in start until end) {
                    if (!Character.isDigit(source[i]) && source[i] != '-') {
                        return ""
                    }
                }
                return null
            }
        }
        // Assigning this array replaces any filters the EditText already had with just this one.
        input.filters = arrayOf(inputFilter)

        // The dialog uses the AlertDialogCustom style, and the EditText is its only content.
        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        builder.setTitle(R.string.setts_fd)

        builder.setView(input)

        builder.setPositiveButton(R.string.txbt_accept) { dialog, _ ->
            val text = input.text.toString()
            // An empty entry, a misplaced minus sign or a number outside the Int range yields null
            // and, like zero or a negative number, only shows the error toast. In that case fd and
            // the stored preference stay as they were.
            val value = text.toIntOrNull()
            // Only a positive value is applied. fd is updated and saved for this mode, and
            // loadNumCells rewrites every result. For example, entering 10 with 10 counted cells
            // under units 0 shows 10 × 10 / 0.4 × 1000 = 250,000.
            if (value != null && value > 0) {
                fd = value
                InitPrefs.prefs.saveFdModec8(fd)
                loadNumCells()
                showAlertSaved()
            }
            else {
                showAlertErrorValue()
            }
            // Dismissed in both branches, so an invalid entry closes the dialog after the error
            // toast instead of letting the user correct it.
            dialog.dismiss()
        }

        builder.setNegativeButton(R.string.txbt_noaccept) { dialog, _ ->
            dialog.dismiss()
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Starts ModeCount8Activity with CLEAR_TOP. If an instance of it is already in the task, the
     * activities above it, this one included, are cleared. The EXIT extra is set to true for the
     * receiving activity, and this method itself never calls finish.
     */
    private fun handleBackAction() {
        val i = Intent(this, ModeCount8Activity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        i.putExtra("EXIT", true)
        startActivity(i)
    }

    /**
     * Builds the same intent as handleBackAction. It does not call super, so the default back
     * handling does not run from this method.
     */
    override fun onBackPressed() {
        val i = Intent(this, ModeCount8Activity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        i.putExtra("EXIT", true)
        startActivity(i)
    }
}

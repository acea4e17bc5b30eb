/*
 * Shows the results of a 27-category count. It reads counts 13 through 39 and three display
 * settings through InitPrefs.prefs into fields, then fills the layout with each count, their sum
 * and each one's share as a truncated percentage. onCreate fixes the order: fields load first
 * because night mode and the window theme depend on them and must be set before setContentView,
 * and every view lookup needs the inflated layout. The share button rebuilds a plain-text report
 * from the view texts, back navigation returns to ModeCount2Activity, and a banner ad loads only
 * once the consent SDK reports that ads may be requested.
 */
package com.velvivo.cellcounter

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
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
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every value on screen is computed once in onCreate from the fields. Nothing in this class
 * changes a count afterwards, so the view texts match the fields for the activity's whole
 * lifetime.
 */
class ResultsCount2Activity : AppCompatActivity() {
    /**
     * Assigned in onCreate before its first use. The consent callbacks read it again later to
     * decide whether ads may be requested.
     */
    private lateinit var consentInformation: ConsentInformation

    /* Initiate vars */
    var apptheme = 0
    /**
     * Selects one of nine palettes, 0 purple through 8 cerceta, in both setActionBarColor and
     * initChangeColor. Any other value falls back to purple in both places, so the two when blocks
     * must keep the same index order or the action bar and the backgrounds will disagree.
     */
    var accentcolor = 0
    /**
     * Only the value 1 turns on accent colouring. With 1, the action bar style, the header and the
     * backgrounds use the palette picked by accentcolor. Any other value uses the neutral
     * CellCounter style and the plain light or dark resources.
     */
    var bgtheme = 0

    /**
     * varelem13 to varelem39 hold the 27 counts, one per result row whose view ids end in the same
     * number. Only startApp writes them; changeTotal, calcularCelulas and changePorcentajes then
     * read them, each summing or showing them on its own.
     */
    var varelem13 = 0
    var varelem14 = 0
    var varelem15 = 0
    var varelem16 = 0
    var varelem17 = 0
    var varelem18 = 0
    var varelem19 = 0
    var varelem20 = 0
    var varelem21 = 0
    var varelem22 = 0
    var varelem23 = 0
    var varelem24 = 0
    var varelem25 = 0
    var varelem26 = 0
    var varelem27 = 0
    var varelem28 = 0
    var varelem29 = 0
    var varelem30 = 0
    var varelem31 = 0
    var varelem32 = 0
    var varelem33 = 0
    var varelem34 = 0
    var varelem35 = 0
    var varelem36 = 0
    var varelem37 = 0
    var varelem38 = 0
    var varelem39 = 0

    /**
     * lateinit because it is only looked up once ads may be requested. On a run where consent
     * never allows ads it stays unassigned, which is why onDestroy checks isInitialized before
     * touching it.
     */
    lateinit var mAdView: AdView
    /**
     * Guards initMobileAds, which can be reached twice per activity: once directly in onCreate
     * when consent is already known, and again from the consent form callback.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    // Centralized theme configuration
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
     * Order matters here. startApp fills the fields that loadTheme and setActionBarColor read. The
     * night mode and setTheme must take effect before setContentView inflates the layout.
     * initChangeColor and loadNumCells look up views, which exist only after inflation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first. With the fields still at their default 0, the screen would come up in
        // light mode with the neutral style and all counts shown as zero.
        startApp()
        loadTheme()
        setActionBarColor()
        // Inflation comes after the theme calls above, so the chosen style applies to the inflated
        // views. It also comes before initChangeColor and loadNumCells, whose findViewById calls
        // would otherwise find nothing.
        setContentView(R.layout.results_count2_activity)
        initChangeColor()
        loadNumCells()
        // Keeps the display on while this activity's window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Both buttons come from the inflated layout; a missing id here makes the
        // setOnClickListener calls below throw.
        val btnShare = findViewById<ImageButton>(R.id.btshare_res2)
        val btnBack = findViewById<ImageButton>(R.id.btback_res2)
        // Define actions
        btnShare.setOnClickListener { shareResults() }
        // Both share and back act only on what onCreate has already filled in, so they work as
        // soon as the screen is visible.
        btnBack.setOnClickListener { handleBackAction() }

        // System back, including gestures, goes through the same navigation as the on-screen back
        // button instead of just finishing this activity.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        // Request consent information
        val params = ConsentRequestParameters.Builder().build()

        // Initialize the UMP Consent Information
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Runs asynchronously. On success, a consent form is shown only if the SDK reports one is
        // required. Its callback runs after the form is dismissed or when none was needed, logs
        // any form error, and starts ads if consent now allows them. On failure the error is only
        // logged, so ads then depend solely on the check after this call.
        consentInformation.requestConsentInfoUpdate(
            this,
            params, {
                // Successfully updated consent info
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) { formError ->
                    if (formError != null) {
                        // Consent gathering failed
                        Log.d(ContentValues.TAG, formError.message)
                    }

                    // Consent has been gathered
                    if (consentInformation.canRequestAds()) {
                        // Initialize the Mobile Ads SDK if ads can be requested
                        initMobileAds()
                    }

                    // Invalidate options menu
                    invalidateOptionsMenu()
                }
            }, { formError -> Log.d(ContentValues.TAG, formError.message) })

        // Initialize Mobile Ads if consent has already been gathered
        if (consentInformation.canRequestAds()) {
            // This check runs right after the request is made, without waiting for it. A consent
            // stored on an earlier run can therefore let the banner load at once, and the flag in
            // initMobileAds stops the later callback from loading it a second time.
            initMobileAds()
        }
    }

    // Initialize the Mobile Ads SDK
    private fun initMobileAds() {
        // Only initialize once
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            // getAndSet returns the previous value, so only the first caller sees false and
            // continues. Every later call leaves here without touching the SDK or the banner.
            return
        }

        // Initialize the SDK
        MobileAds.initialize(this) { initializationStatus: InitializationStatus? -> }

        // Load ads or any other dependent initialization here
        // Ad Banner
        mAdView = findViewById(R.id.adView10)
        // The banner request is issued straight after initialize is called, without waiting for
        // its completion listener, which is left empty.
        val adRequest = AdRequest.Builder().build()
        // The banner view must exist in the inflated layout; this assignment is what lets
        // onDestroy release it later.
        mAdView.loadAd(adRequest)
    }

    override fun onDestroy() {
        // Releases the banner before the activity goes away. The call is skipped when
        // initMobileAds never ran, because reading an unassigned lateinit throws.
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
    }

    /**
     * Copies the three display settings and the 27 counts from InitPrefs.prefs into the fields.
     * Nothing else in this class writes them, so the screen reflects what was stored when the
     * activity was created; counts stored later appear only after it is recreated.
     */
    private fun startApp() {
        val apptheme_p = InitPrefs.prefs.obtenerTema()
        val accentcolor_p = InitPrefs.prefs.obtenerAccentColor()
        val bgtheme_p = InitPrefs.prefs.obtenerBgTheme()

        val varelem13_p = InitPrefs.prefs.obtenerCell13()
        val varelem14_p = InitPrefs.prefs.obtenerCell14()
        val varelem15_p = InitPrefs.prefs.obtenerCell15()
        val varelem16_p = InitPrefs.prefs.obtenerCell16()
        val varelem17_p = InitPrefs.prefs.obtenerCell17()
        val varelem18_p = InitPrefs.prefs.obtenerCell18()
        val varelem19_p = InitPrefs.prefs.obtenerCell19()
        val varelem20_p = InitPrefs.prefs.obtenerCell20()
        val varelem21_p = InitPrefs.prefs.obtenerCell21()
        val varelem22_p = InitPrefs.prefs.obtenerCell22()
        val varelem23_p = InitPrefs.prefs.obtenerCell23()
        val varelem24_p = InitPrefs.prefs.obtenerCell24()
        val varelem25_p = InitPrefs.prefs.obtenerCell25()
        val varelem26_p = InitPrefs.prefs.obtenerCell26()
        val varelem27_p = InitPrefs.prefs.obtenerCell27()
        val varelem28_p = InitPrefs.prefs.obtenerCell28()
        val varelem29_p = InitPrefs.prefs.obtenerCell29()
        val varelem30_p = InitPrefs.prefs.obtenerCell30()
        val varelem31_p = InitPrefs.prefs.obtenerCell31()
        val varelem32_p = InitPrefs.prefs.obtenerCell32()
        val varelem33_p = InitPrefs.prefs.obtenerCell33()
        val varelem34_p = InitPrefs.prefs.obtenerCell34()
        val varelem35_p = InitPrefs.prefs.obtenerCell35()
        val varelem36_p = InitPrefs.prefs.obtenerCell36()
        val varelem37_p = InitPrefs.prefs.obtenerCell37()
        val varelem38_p = InitPrefs.prefs.obtenerCell38()
        val varelem39_p = InitPrefs.prefs.obtenerCell39()

        /* Sets elements */
        apptheme = apptheme_p
        // accentcolor and bgtheme are used by both setActionBarColor and initChangeColor, so both
        // read the same stored values.
        accentcolor = accentcolor_p
        bgtheme = bgtheme_p

        // Each varelemNN takes obtenerCellNN with the same number. A mismatch here would put a
        // count on the wrong row and skew that row's percentage.
        varelem13 = varelem13_p
        varelem14 = varelem14_p
        varelem15 = varelem15_p
        varelem16 = varelem16_p
        varelem17 = varelem17_p
        varelem18 = varelem18_p
        varelem19 = varelem19_p
        varelem20 = varelem20_p
        varelem21 = varelem21_p
        varelem22 = varelem22_p
        varelem23 = varelem23_p
        varelem24 = varelem24_p
        varelem25 = varelem25_p
        varelem26 = varelem26_p
        varelem27 = varelem27_p
        varelem28 = varelem28_p
        varelem29 = varelem29_p
        varelem30 = varelem30_p
        varelem31 = varelem31_p
        varelem32 = varelem32_p
        varelem33 = varelem33_p
        varelem34 = varelem34_p
        varelem35 = varelem35_p
        varelem36 = varelem36_p
        varelem37 = varelem37_p
        varelem38 = varelem38_p
        varelem39 = varelem39_p
    }

    /**
     * apptheme 0 selects light mode; any other value selects dark mode.
     */
    private fun loadTheme() {
        /* Define Default Theme */
        if (apptheme == 0) {
            // setDefaultNightMode sets the mode for all AppCompat activities in the process, not
            // only this one, and applyDayNight applies it to this activity. setColorTheme later
            // reads this default back instead of apptheme, so the two stay consistent only because
            // it is set here.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        } else {
            // Any apptheme other than 0, including unexpected values, ends up here.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    /**
     * setTheme has to run before setContentView for the style to reach the action bar and the
     * inflated layout, which is the order onCreate uses.
     */
    private fun setActionBarColor() {
        // Accent styles apply only when bgtheme is exactly 1. For example, bgtheme 1 with
        // accentcolor 2 gives ActionbarGreen, and bgtheme 0 with any accentcolor gives
        // CellCounter.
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
            // With accent colouring off, the palette index is ignored and the base style is used.
            setTheme(R.style.CellCounter)
        }
    }

    /**
     * Maps the accentcolor index to a themeResources key. The indices and the fallback mirror
     * setActionBarColor, so the action bar and the backgrounds show the same palette.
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
     * Picks the header and background resources for one palette key and the current night mode,
     * then sets them on the header, the main constraint layout and the scroll view. For example,
     * key blue in night mode gives header_blue_dark and bgblue_dark. When bgtheme is not 1, the
     * key matters only for the early returns, and the neutral resources are used instead.
     */
    private fun setColorTheme(colorKey: String) {
        val headerRes2Layout = findViewById<View>(R.id.headerres2)
        val resultsCount = findViewById<ConstraintLayout>(R.id.Results2_MainSpace)
        val main: ScrollView? = findViewById(R.id.Results2_MainContent)
        // Reads the mode that loadTheme set. MODE_NIGHT_NO, from apptheme 0, gives light; only
        // MODE_NIGHT_YES gives dark.
        val isNightMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

        val mode = if (isNightMode) "dark" else "light"
        // Each early return leaves the layout's own backgrounds in place. Every key passed by
        // initChangeColor exists in themeResources and carries both header and background entries,
        // so these returns fire only if a palette or entry is removed or renamed.
        val resources = themeResources[colorKey] ?: return

        val headerKey = "header_$mode"
        val backgroundKey = "background_$mode"

        val headerRes = resources[headerKey] ?: return
        val backgroundRes = resources[backgroundKey] ?: return

        // Both containers get the same background resource so they show one colour. main!! throws
        // if the layout has no Results2_MainContent view.
        if (bgtheme == 1) {
            headerRes2Layout.setBackgroundResource(headerRes)
            resultsCount.setBackgroundResource(backgroundRes)
            main!!.setBackgroundResource(backgroundRes)
        } else {
            // The neutral resources depend only on night mode, so every palette looks the same in
            // this branch.
            val headerColor = if (isNightMode) R.drawable.header_dark else R.drawable.header_light
            val backgroundColor = if (isNightMode) R.color.darkbg else R.color.white
            headerRes2Layout.setBackgroundResource(headerColor)
            resultsCount.setBackgroundResource(backgroundColor)
            main!!.setBackgroundResource(backgroundColor)
        }
    }

    /**
     * Fills the three kinds of result text. The three calls read only the fields, so their order
     * among themselves does not matter. They must run after setContentView, and
     * compartirResultados later depends on the texts they write.
     */
    private fun loadNumCells() {
        changeTotal()
        calcularCelulas()
        changePorcentajes()
    }

    /**
     * The toast is shown first and the chooser is opened straight after; the toast is only a brief
     * notice and does not hold up the share.
     */
    private fun shareResults() {
        showAlertShare()
        compartirResultados()
    }

    /**
     * Shows the itmc_shareres string for the short duration; it does not change anything that is
     * shared.
     */
    private fun showAlertShare() { // Toast like Android Alert Box
        val alert_message6 = resources.getString(R.string.itmc_shareres)
        val toast = Toast.makeText(this, alert_message6, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Builds the report from the texts on screen rather than from the fields. It therefore carries
     * whatever names the layout holds and the percentages exactly as displayed, including 0% when
     * nothing was counted. Each row reads "name:  count;  percent", so a row with 3 of 40 cells
     * becomes "name:  3;  7.5%".
     */
    private fun compartirResultados() {
        /* Get values */
        val titlecount = resources.getString(R.string.indexmenu_bonemarrow)
        // This view already holds the "label: total" line written by changeTotal, and the report
        // copies it unchanged.
        val restotalcount = findViewById<TextView>(R.id.res2_totalcount)
        val tx_cell13 = findViewById<TextView>(R.id.res2_namecell13)
        val tx_cell14 = findViewById<TextView>(R.id.res2_namecell14)
        val tx_cell15 = findViewById<TextView>(R.id.res2_namecell15)
        val tx_cell16 = findViewById<TextView>(R.id.res2_namecell16)
        val tx_cell17 = findViewById<TextView>(R.id.res2_namecell17)
        val tx_cell18 = findViewById<TextView>(R.id.res2_namecell18)
        val tx_cell19 = findViewById<TextView>(R.id.res2_namecell19)
        val tx_cell20 = findViewById<TextView>(R.id.res2_namecell20)
        val tx_cell21 = findViewById<TextView>(R.id.res2_namecell21)
        val tx_cell22 = findViewById<TextView>(R.id.res2_namecell22)
        val tx_cell23 = findViewById<TextView>(R.id.res2_namecell23)
        val tx_cell24 = findViewById<TextView>(R.id.res2_namecell24)
        val tx_cell25 = findViewById<TextView>(R.id.res2_namecell25)
        val tx_cell26 = findViewById<TextView>(R.id.res2_namecell26)
        val tx_cell27 = findViewById<TextView>(R.id.res2_namecell27)
        val tx_cell28 = findViewById<TextView>(R.id.res2_namecell28)
        val tx_cell29 = findViewById<TextView>(R.id.res2_namecell29)
        val tx_cell30 = findViewById<TextView>(R.id.res2_namecell30)
        val tx_cell31 = findViewById<TextView>(R.id.res2_namecell31)
        val tx_cell32 = findViewById<TextView>(R.id.res2_namecell32)
        val tx_cell33 = findViewById<TextView>(R.id.res2_namecell33)
        val tx_cell34 = findViewById<TextView>(R.id.res2_namecell34)
        val tx_cell35 = findViewById<TextView>(R.id.res2_namecell35)
        val tx_cell36 = findViewById<TextView>(R.id.res2_namecell36)
        val tx_cell37 = findViewById<TextView>(R.id.res2_namecell37)
        val tx_cell38 = findViewById<TextView>(R.id.res2_namecell38)
        val tx_cell39 = findViewById<TextView>(R.id.res2_namecell39)
        val res_cell13 = findViewById<TextView>(R.id.res2_numerocell13)
        val res_cell14 = findViewById<TextView>(R.id.res2_numerocell14)
        val res_cell15 = findViewById<TextView>(R.id.res2_numerocell15)
        val res_cell16 = findViewById<TextView>(R.id.res2_numerocell16)
        val res_cell17 = findViewById<TextView>(R.id.res2_numerocell17)
        val res_cell18 = findViewById<TextView>(R.id.res2_numerocell18)
        val res_cell19 = findViewById<TextView>(R.id.res2_numerocell19)
        val res_cell20 = findViewById<TextView>(R.id.res2_numerocell20)
        val res_cell21 = findViewById<TextView>(R.id.res2_numerocell21)
        val res_cell22 = findViewById<TextView>(R.id.res2_numerocell22)
        val res_cell23 = findViewById<TextView>(R.id.res2_numerocell23)
        val res_cell24 = findViewById<TextView>(R.id.res2_numerocell24)
        val res_cell25 = findViewById<TextView>(R.id.res2_numerocell25)
        val res_cell26 = findViewById<TextView>(R.id.res2_numerocell26)
        val res_cell27 = findViewById<TextView>(R.id.res2_numerocell27)
        val res_cell28 = findViewById<TextView>(R.id.res2_numerocell28)
        val res_cell29 = findViewById<TextView>(R.id.res2_numerocell29)
        val res_cell30 = findViewById<TextView>(R.id.res2_numerocell30)
        val res_cell31 = findViewById<TextView>(R.id.res2_numerocell31)
        val res_cell32 = findViewById<TextView>(R.id.res2_numerocell32)
        val res_cell33 = findViewById<TextView>(R.id.res2_numerocell33)
        val res_cell34 = findViewById<TextView>(R.id.res2_numerocell34)
        val res_cell35 = findViewById<TextView>(R.id.res2_numerocell35)
        val res_cell36 = findViewById<TextView>(R.id.res2_numerocell36)
        val res_cell37 = findViewById<TextView>(R.id.res2_numerocell37)
        val res_cell38 = findViewById<TextView>(R.id.res2_numerocell38)
        val res_cell39 = findViewById<TextView>(R.id.res2_numerocell39)
        val porce_cell13 = findViewById<TextView>(R.id.res2_porcecell13)
        val porce_cell14 = findViewById<TextView>(R.id.res2_porcecell14)
        val porce_cell15 = findViewById<TextView>(R.id.res2_porcecell15)
        val porce_cell16 = findViewById<TextView>(R.id.res2_porcecell16)
        val porce_cell17 = findViewById<TextView>(R.id.res2_porcecell17)
        val porce_cell18 = findViewById<TextView>(R.id.res2_porcecell18)
        val porce_cell19 = findViewById<TextView>(R.id.res2_porcecell19)
        val porce_cell20 = findViewById<TextView>(R.id.res2_porcecell20)
        val porce_cell21 = findViewById<TextView>(R.id.res2_porcecell21)
        val porce_cell22 = findViewById<TextView>(R.id.res2_porcecell22)
        val porce_cell23 = findViewById<TextView>(R.id.res2_porcecell23)
        val porce_cell24 = findViewById<TextView>(R.id.res2_porcecell24)
        val porce_cell25 = findViewById<TextView>(R.id.res2_porcecell25)
        val porce_cell26 = findViewById<TextView>(R.id.res2_porcecell26)
        val porce_cell27 = findViewById<TextView>(R.id.res2_porcecell27)
        val porce_cell28 = findViewById<TextView>(R.id.res2_porcecell28)
        val porce_cell29 = findViewById<TextView>(R.id.res2_porcecell29)
        val porce_cell30 = findViewById<TextView>(R.id.res2_porcecell30)
        val porce_cell31 = findViewById<TextView>(R.id.res2_porcecell31)
        val porce_cell32 = findViewById<TextView>(R.id.res2_porcecell32)
        val porce_cell33 = findViewById<TextView>(R.id.res2_porcecell33)
        val porce_cell34 = findViewById<TextView>(R.id.res2_porcecell34)
        val porce_cell35 = findViewById<TextView>(R.id.res2_porcecell35)
        val porce_cell36 = findViewById<TextView>(R.id.res2_porcecell36)
        val porce_cell37 = findViewById<TextView>(R.id.res2_porcecell37)
        val porce_cell38 = findViewById<TextView>(R.id.res2_porcecell38)
        val porce_cell39 = findViewById<TextView>(R.id.res2_porcecell39)
        // Every line break in the report uses this value, including the blank separator lines.
        val nuevalinea = System.lineSeparator()
        val appname = resources.getString(R.string.app_name)
        // This string is placed just before the store address on the report's last line.
        val prueba = resources.getString(R.string.tx_disponible)

        /* Format message */
        var resultadocompleto = "*" + titlecount + nuevalinea
        // The report starts with a title line prefixed by "*", then a blank line, then the total
        // line.
        resultadocompleto = resultadocompleto + nuevalinea + restotalcount.text.toString() + nuevalinea
        // After the total, one line follows per row in order 13 to 39, then a blank line, then the
        // app name and the tx_disponible text followed by a store address.
        resultadocompleto =
            (resultadocompleto + tx_cell13.text.toString() + ":  " + res_cell13.text.toString() + ";  " + porce_cell13.text.toString() + nuevalinea
                    + tx_cell14.text.toString() + ":  " + res_cell14.text.toString() + ";  " + porce_cell14.text.toString() + nuevalinea
                    + tx_cell15.text.toString() + ":  " + res_cell15.text.toString() + ";  " + porce_cell15.text.toString() + nuevalinea
                    + tx_cell16.text.toString() + ":  " + res_cell16.text.toString() + ";  " + porce_cell16.text.toString() + nuevalinea
                    + tx_cell17.text.toString() + ":  " + res_cell17.text.toString() + ";  " + porce_cell17.text.toString() + nuevalinea
                    + tx_cell18.text.toString() + ":  " + res_cell18.text.toString() + ";  " + porce_cell18.text.toString() + nuevalinea
                    + tx_cell19.text.toString() + ":  " + res_cell19.text.toString() + ";  " + porce_cell19.text.toString() + nuevalinea
                    + tx_cell20.text.toString() + ":  " + res_cell20.text.toString() + ";  " + porce_cell20.text.toString() + nuevalinea
                    + tx_cell21.text.toString() + ":  " + res_cell21.text.toString() + ";  " + porce_cell21.text.toString() + nuevalinea
                    + tx_cell22.text.toString() + ":  " + res_cell22.text.toString() + ";  " + porce_cell22.text.toString() + nuevalinea
                    + tx_cell23.text.toString() + ":  " + res_cell23.text.toString() + ";  " + porce_cell23.text.toString() + nuevalinea
                    + tx_cell24.text.toString() + ":  " + res_cell24.text.toString() + ";  " + porce_cell24.text.toString() + nuevalinea
                    + tx_cell25.text.toString() + ":  " + res_cell25.text.toString() + ";  " + porce_cell25.text.toString() + nuevalinea
                    + tx_cell26.text.toString() + ":  " + res_cell26.text.toString() + ";  " + porce_cell26.text.toString() + nuevalinea
                    + tx_cell27.text.toString() + ":  " + res_cell27.text.toString() + ";  " + porce_cell27.text.toString() + nuevalinea
                    + tx_cell28.text.toString() + ":  " + res_cell28.text.toString() + ";  " + porce_cell28.text.toString() + nuevalinea
                    + tx_cell29.text.toString() + ":  " + res_cell29.text.toString() + ";  " + porce_cell29.text.toString() + nuevalinea
                    + tx_cell30.text.toString() + ":  " + res_cell30.text.toString() + ";  " + porce_cell30.text.toString() + nuevalinea
                    + tx_cell31.text.toString() + ":  " + res_cell31.text.toString() + ";  " + porce_cell31.text.toString() + nuevalinea
                    + tx_cell32.text.toString() + ":  " + res_cell32.text.toString() + ";  " + porce_cell32.text.toString() + nuevalinea
                    + tx_cell33.text.toString() + ":  " + res_cell33.text.toString() + ";  " + porce_cell33.text.toString() + nuevalinea
                    + tx_cell34.text.toString() + ":  " + res_cell34.text.toString() + ";  " + porce_cell34.text.toString() + nuevalinea
                    + tx_cell35.text.toString() + ":  " + res_cell35.text.toString() + ";  " + porce_cell35.text.toString() + nuevalinea
                    + tx_cell36.text.toString() + ":  " + res_cell36.text.toString() + ";  " + porce_cell36.text.toString() + nuevalinea
                    + tx_cell37.text.toString() + ":  " + res_cell37.text.toString() + ";  " + porce_cell37.text.toString() + nuevalinea
                    + tx_cell38.text.toString() + ":  " + res_cell38.text.toString() + ";  " + porce_cell38.text.toString() + nuevalinea
                    + tx_cell39.text.toString() + ":  " + res_cell39.text.toString() + ";  " + porce_cell39.text.toString() + nuevalinea
                    + nuevalinea
                    + appname + nuevalinea + prueba + " https://play.google.com/store/apps/details?id=com.velvivo.cellcounter")

        // Compartir
        val sendIntent = Intent()
        // ACTION_SEND with type text/plain and the report in EXTRA_TEXT lets any app that accepts
        // plain text receive it.
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_TEXT, resultadocompleto)
        sendIntent.setType("text/plain")
        // createChooser with a null title shows the system picker on each share instead of a
        // remembered default app.
        startActivity(Intent.createChooser(sendIntent, null))
    }

    /**
     * Writes "label: total" using the tx_totalcount string, where total is the plain sum of all 27
     * counts. For example, counts of 40, 35 and 25 with the rest 0 show a total of 100.
     */
    private fun changeTotal() {
        val totalcount = findViewById<TextView>(R.id.res2_totalcount)
        val txtotalcount = resources.getString(R.string.tx_totalcount)
        // Same sum as changePorcentajes computes separately, so the total line and the percentage
        // base always agree.
        val total = (varelem13 + varelem14 + varelem15 + varelem16 + varelem17
                + varelem18 + varelem19 + varelem20 + varelem21 + varelem22 + varelem23 + varelem24 + varelem25 + varelem26
                + varelem27 + varelem28 + varelem29 + varelem30 + varelem31 + varelem32 + varelem33 + varelem34 + varelem35 + varelem36
                + varelem37 + varelem38 + varelem39)
        totalcount.text = "$txtotalcount: $total"
    }

    /**
     * Writes each count as a whole number into its numerocell view. The view ids and the fields
     * share the same numeric suffix.
     */
    private fun calcularCelulas() {
        val numero_cell13 = findViewById<TextView>(R.id.res2_numerocell13)
        val numero_cell14 = findViewById<TextView>(R.id.res2_numerocell14)
        val numero_cell15 = findViewById<TextView>(R.id.res2_numerocell15)
        val numero_cell16 = findViewById<TextView>(R.id.res2_numerocell16)
        val numero_cell17 = findViewById<TextView>(R.id.res2_numerocell17)
        val numero_cell18 = findViewById<TextView>(R.id.res2_numerocell18)
        val numero_cell19 = findViewById<TextView>(R.id.res2_numerocell19)
        val numero_cell20 = findViewById<TextView>(R.id.res2_numerocell20)
        val numero_cell21 = findViewById<TextView>(R.id.res2_numerocell21)
        val numero_cell22 = findViewById<TextView>(R.id.res2_numerocell22)
        val numero_cell23 = findViewById<TextView>(R.id.res2_numerocell23)
        val numero_cell24 = findViewById<TextView>(R.id.res2_numerocell24)
        val numero_cell25 = findViewById<TextView>(R.id.res2_numerocell25)
        val numero_cell26 = findViewById<TextView>(R.id.res2_numerocell26)
        val numero_cell27 = findViewById<TextView>(R.id.res2_numerocell27)
        val numero_cell28 = findViewById<TextView>(R.id.res2_numerocell28)
        val numero_cell29 = findViewById<TextView>(R.id.res2_numerocell29)
        val numero_cell30 = findViewById<TextView>(R.id.res2_numerocell30)
        val numero_cell31 = findViewById<TextView>(R.id.res2_numerocell31)
        val numero_cell32 = findViewById<TextView>(R.id.res2_numerocell32)
        val numero_cell33 = findViewById<TextView>(R.id.res2_numerocell33)
        val numero_cell34 = findViewById<TextView>(R.id.res2_numerocell34)
        val numero_cell35 = findViewById<TextView>(R.id.res2_numerocell35)
        val numero_cell36 = findViewById<TextView>(R.id.res2_numerocell36)
        val numero_cell37 = findViewById<TextView>(R.id.res2_numerocell37)
        val numero_cell38 = findViewById<TextView>(R.id.res2_numerocell38)
        val numero_cell39 = findViewById<TextView>(R.id.res2_numerocell39)

        /* Post values in textviews */
        numero_cell13.text = varelem13.toString()
        // Rows with a count of 0 show "0", so every row is always present in the report.
        numero_cell14.text = varelem14.toString()
        numero_cell15.text = varelem15.toString()
        numero_cell16.text = varelem16.toString()
        numero_cell17.text = varelem17.toString()
        numero_cell18.text = varelem18.toString()
        numero_cell19.text = varelem19.toString()
        numero_cell20.text = varelem20.toString()
        numero_cell21.text = varelem21.toString()
        numero_cell22.text = varelem22.toString()
        numero_cell23.text = varelem23.toString()
        numero_cell24.text = varelem24.toString()
        numero_cell25.text = varelem25.toString()
        numero_cell26.text = varelem26.toString()
        numero_cell27.text = varelem27.toString()
        numero_cell28.text = varelem28.toString()
        numero_cell29.text = varelem29.toString()
        numero_cell30.text = varelem30.toString()
        numero_cell31.text = varelem31.toString()
        numero_cell32.text = varelem32.toString()
        numero_cell33.text = varelem33.toString()
        numero_cell34.text = varelem34.toString()
        numero_cell35.text = varelem35.toString()
        numero_cell36.text = varelem36.toString()
        numero_cell37.text = varelem37.toString()
        numero_cell38.text = varelem38.toString()
        numero_cell39.text = varelem39.toString()
    }

    /**
     * Writes each count's share of the total as a percentage with at most two decimals, cut off
     * rather than rounded. For counts 2, 1 and 0 out of 3: 200/3 = 66.666… shows 66.66%, 100/3
     * shows 33.33%, and 0 shows 0%. Because of truncation the shown figures can add up to less
     * than 100, here 99.99.
     */
    private fun changePorcentajes() {
        // Declare variables
        val formatter: DecimalFormat
        // Only the porcecell views are written here; the count and total views belong to the other
        // two fill methods.
        val porce_cell13 = findViewById<TextView>(R.id.res2_porcecell13)
        val porce_cell14 = findViewById<TextView>(R.id.res2_porcecell14)
        val porce_cell15 = findViewById<TextView>(R.id.res2_porcecell15)
        val porce_cell16 = findViewById<TextView>(R.id.res2_porcecell16)
        val porce_cell17 = findViewById<TextView>(R.id.res2_porcecell17)
        val porce_cell18 = findViewById<TextView>(R.id.res2_porcecell18)
        val porce_cell19 = findViewById<TextView>(R.id.res2_porcecell19)
        val porce_cell20 = findViewById<TextView>(R.id.res2_porcecell20)
        val porce_cell21 = findViewById<TextView>(R.id.res2_porcecell21)
        val porce_cell22 = findViewById<TextView>(R.id.res2_porcecell22)
        val porce_cell23 = findViewById<TextView>(R.id.res2_porcecell23)
        val porce_cell24 = findViewById<TextView>(R.id.res2_porcecell24)
        val porce_cell25 = findViewById<TextView>(R.id.res2_porcecell25)
        val porce_cell26 = findViewById<TextView>(R.id.res2_porcecell26)
        val porce_cell27 = findViewById<TextView>(R.id.res2_porcecell27)
        val porce_cell28 = findViewById<TextView>(R.id.res2_porcecell28)
        val porce_cell29 = findViewById<TextView>(R.id.res2_porcecell29)
        val porce_cell30 = findViewById<TextView>(R.id.res2_porcecell30)
        val porce_cell31 = findViewById<TextView>(R.id.res2_porcecell31)
        val porce_cell32 = findViewById<TextView>(R.id.res2_porcecell32)
        val porce_cell33 = findViewById<TextView>(R.id.res2_porcecell33)
        val porce_cell34 = findViewById<TextView>(R.id.res2_porcecell34)
        val porce_cell35 = findViewById<TextView>(R.id.res2_porcecell35)
        val porce_cell36 = findViewById<TextView>(R.id.res2_porcecell36)
        val porce_cell37 = findViewById<TextView>(R.id.res2_porcecell37)
        val porce_cell38 = findViewById<TextView>(R.id.res2_porcecell38)
        val porce_cell39 = findViewById<TextView>(R.id.res2_porcecell39)

        // The vcelula names do not follow the row numbers. vcelula1_6f is row 13 and vcelula4_2f
        // is row 39, pairing up in the same top-to-bottom order.
        val vcelula1_6f = varelem13.toFloat()
        val vcelula1_7f = varelem14.toFloat()
        val vcelula1_8f = varelem15.toFloat()
        val vcelula1_9f = varelem16.toFloat()
        val vcelula2_0f = varelem17.toFloat()
        val vcelula2_1f = varelem18.toFloat()
        val vcelula2_2f = varelem19.toFloat()
        val vcelula2_3f = varelem20.toFloat()
        val vcelula2_4f = varelem21.toFloat()
        val vcelula2_5f = varelem22.toFloat()
        val vcelula2_6f = varelem23.toFloat()
        val vcelula2_7f = varelem24.toFloat()
        val vcelula2_8f = varelem25.toFloat()
        val vcelula2_9f = varelem26.toFloat()
        val vcelula3_0f = varelem27.toFloat()
        val vcelula3_1f = varelem28.toFloat()
        val vcelula3_2f = varelem29.toFloat()
        val vcelula3_3f = varelem30.toFloat()
        val vcelula3_4f = varelem31.toFloat()
        val vcelula3_5f = varelem32.toFloat()
        val vcelula3_6f = varelem33.toFloat()
        val vcelula3_7f = varelem34.toFloat()
        val vcelula3_8f = varelem35.toFloat()
        val vcelula3_9f = varelem36.toFloat()
        val vcelula4_0f = varelem37.toFloat()
        val vcelula4_1f = varelem38.toFloat()
        val vcelula4_2f = varelem39.toFloat()
        val res_porce_cell13: Float
        val res_porce_cell14: Float
        val res_porce_cell15: Float
        val res_porce_cell16: Float
        val res_porce_cell17: Float
        val res_porce_cell18: Float
        val res_porce_cell19: Float
        val res_porce_cell20: Float
        val res_porce_cell21: Float
        val res_porce_cell22: Float
        val res_porce_cell23: Float
        val res_porce_cell24: Float
        val res_porce_cell25: Float
        val res_porce_cell26: Float
        val res_porce_cell27: Float
        val res_porce_cell28: Float
        val res_porce_cell29: Float
        val res_porce_cell30: Float
        val res_porce_cell31: Float
        val res_porce_cell32: Float
        val res_porce_cell33: Float
        val res_porce_cell34: Float
        val res_porce_cell35: Float
        val res_porce_cell36: Float
        val res_porce_cell37: Float
        val res_porce_cell38: Float
        val res_porce_cell39: Float

        /* Format value to round down */
        formatter = DecimalFormat("#.##")
        // "#.##" keeps up to two decimals and drops trailing zeros, and DOWN cuts extra digits
        // toward zero. So 12.5 shows "12.5", 50.0 shows "50", and 1 of 7 (14.2857…) shows "14.28".
        // The format follows the device locale, so the decimal separator may be a comma.
        formatter.roundingMode = RoundingMode.DOWN
        // With every count at 0 this is 0, and the branch below then replaces all percentages with
        // 0%.
        val total = varelem13 + varelem14 + varelem15 + varelem16 + varelem17 + varelem18 + varelem19 + varelem20 +
                varelem21 + varelem22 + varelem23 + varelem24 + varelem25 + varelem26 + varelem27 + varelem28 +
                varelem29 + varelem30 + varelem31 + varelem32 + varelem33 + varelem34 + varelem35 + varelem36 +
                varelem37 + varelem38 + varelem39
        // Converting to Float makes the divisions floating point, so a zero total yields NaN
        // instead of throwing. The percentages are still computed and formatted before the zero
        // check; in that case they are simply not displayed.
        val viables = total.toFloat()

        // Each row is count * 100 / total. For example, 7 of 25 gives 700 / 25 = 28.0, which is
        // formatted as "28".
        res_porce_cell13 = vcelula1_6f * 100 / viables
        res_porce_cell14 = vcelula1_7f * 100 / viables
        res_porce_cell15 = vcelula1_8f * 100 / viables
        res_porce_cell16 = vcelula1_9f * 100 / viables
        res_porce_cell17 = vcelula2_0f * 100 / viables
        res_porce_cell18 = vcelula2_1f * 100 / viables
        res_porce_cell19 = vcelula2_2f * 100 / viables
        res_porce_cell20 = vcelula2_3f * 100 / viables
        res_porce_cell21 = vcelula2_4f * 100 / viables
        res_porce_cell22 = vcelula2_5f * 100 / viables
        res_porce_cell23 = vcelula2_6f * 100 / viables
        res_porce_cell24 = vcelula2_7f * 100 / viables
        res_porce_cell25 = vcelula2_8f * 100 / viables
        res_porce_cell26 = vcelula2_9f * 100 / viables
        res_porce_cell27 = vcelula3_0f * 100 / viables
        res_porce_cell28 = vcelula3_1f * 100 / viables
        res_porce_cell29 = vcelula3_2f * 100 / viables
        res_porce_cell30 = vcelula3_3f * 100 / viables
        res_porce_cell31 = vcelula3_4f * 100 / viables
        res_porce_cell32 = vcelula3_5f * 100 / viables
        res_porce_cell33 = vcelula3_6f * 100 / viables
        res_porce_cell34 = vcelula3_7f * 100 / viables
        res_porce_cell35 = vcelula3_8f * 100 / viables
        res_porce_cell36 = vcelula3_9f * 100 / viables
        res_porce_cell37 = vcelula4_0f * 100 / viables
        res_porce_cell38 = vcelula4_1f * 100 / viables
        res_porce_cell39 = vcelula4_2f * 100 / viables

        //Truncar los numeros si es necesario
        val res_porce_cell13_f = formatter.format(res_porce_cell13.toDouble())
        // Each float is widened to Double only for the formatter; truncation applies to that
        // widened value.
        val res_porce_cell14_f = formatter.format(res_porce_cell14.toDouble())
        val res_porce_cell15_f = formatter.format(res_porce_cell15.toDouble())
        val res_porce_cell16_f = formatter.format(res_porce_cell16.toDouble())
        val res_porce_cell17_f = formatter.format(res_porce_cell17.toDouble())
        val res_porce_cell18_f = formatter.format(res_porce_cell18.toDouble())
        val res_porce_cell19_f = formatter.format(res_porce_cell19.toDouble())
        val res_porce_cell20_f = formatter.format(res_porce_cell20.toDouble())
        val res_porce_cell21_f = formatter.format(res_porce_cell21.toDouble())
        val res_porce_cell22_f = formatter.format(res_porce_cell22.toDouble())
        val res_porce_cell23_f = formatter.format(res_porce_cell23.toDouble())
        val res_porce_cell24_f = formatter.format(res_porce_cell24.toDouble())
        val res_porce_cell25_f = formatter.format(res_porce_cell25.toDouble())
        val res_porce_cell26_f = formatter.format(res_porce_cell26.toDouble())
        val res_porce_cell27_f = formatter.format(res_porce_cell27.toDouble())
        val res_porce_cell28_f = formatter.format(res_porce_cell28.toDouble())
        val res_porce_cell29_f = formatter.format(res_porce_cell29.toDouble())
        val res_porce_cell30_f = formatter.format(res_porce_cell30.toDouble())
        val res_porce_cell31_f = formatter.format(res_porce_cell31.toDouble())
        val res_porce_cell32_f = formatter.format(res_porce_cell32.toDouble())
        val res_porce_cell33_f = formatter.format(res_porce_cell33.toDouble())
        val res_porce_cell34_f = formatter.format(res_porce_cell34.toDouble())
        val res_porce_cell35_f = formatter.format(res_porce_cell35.toDouble())
        val res_porce_cell36_f = formatter.format(res_porce_cell36.toDouble())
        val res_porce_cell37_f = formatter.format(res_porce_cell37.toDouble())
        val res_porce_cell38_f = formatter.format(res_porce_cell38.toDouble())
        val res_porce_cell39_f = formatter.format(res_porce_cell39.toDouble())

        // Nothing counted yet: show zero percentages
        if (total == 0) {
            // 0% is written directly, so none of the NaN results of 0/0 reach the screen or the
            // shared report.
            porce_cell13.text = "0%"
            porce_cell14.text = "0%"
            porce_cell15.text = "0%"
            porce_cell16.text = "0%"
            porce_cell17.text = "0%"
            porce_cell18.text = "0%"
            porce_cell19.text = "0%"
            porce_cell20.text = "0%"
            porce_cell21.text = "0%"
            porce_cell22.text = "0%"
            porce_cell23.text = "0%"
            porce_cell24.text = "0%"
            porce_cell25.text = "0%"
            porce_cell26.text = "0%"
            porce_cell27.text = "0%"
            porce_cell28.text = "0%"
            porce_cell29.text = "0%"
            porce_cell30.text = "0%"
            porce_cell31.text = "0%"
            porce_cell32.text = "0%"
            porce_cell33.text = "0%"
            porce_cell34.text = "0%"
            porce_cell35.text = "0%"
            porce_cell36.text = "0%"
            porce_cell37.text = "0%"
            porce_cell38.text = "0%"
            porce_cell39.text = "0%"
        } else {
            // A "%" is appended to each formatted string, and compartirResultados later copies
            // these texts unchanged.
            porce_cell13.text = "$res_porce_cell13_f%"
            porce_cell14.text = "$res_porce_cell14_f%"
            porce_cell15.text = "$res_porce_cell15_f%"
            porce_cell16.text = "$res_porce_cell16_f%"
            porce_cell17.text = "$res_porce_cell17_f%"
            porce_cell18.text = "$res_porce_cell18_f%"
            porce_cell19.text = "$res_porce_cell19_f%"
            porce_cell20.text = "$res_porce_cell20_f%"
            porce_cell21.text = "$res_porce_cell21_f%"
            porce_cell22.text = "$res_porce_cell22_f%"
            porce_cell23.text = "$res_porce_cell23_f%"
            porce_cell24.text = "$res_porce_cell24_f%"
            porce_cell25.text = "$res_porce_cell25_f%"
            porce_cell26.text = "$res_porce_cell26_f%"
            porce_cell27.text = "$res_porce_cell27_f%"
            porce_cell28.text = "$res_porce_cell28_f%"
            porce_cell29.text = "$res_porce_cell29_f%"
            porce_cell30.text = "$res_porce_cell30_f%"
            porce_cell31.text = "$res_porce_cell31_f%"
            porce_cell32.text = "$res_porce_cell32_f%"
            porce_cell33.text = "$res_porce_cell33_f%"
            porce_cell34.text = "$res_porce_cell34_f%"
            porce_cell35.text = "$res_porce_cell35_f%"
            porce_cell36.text = "$res_porce_cell36_f%"
            porce_cell37.text = "$res_porce_cell37_f%"
            porce_cell38.text = "$res_porce_cell38_f%"
            porce_cell39.text = "$res_porce_cell39_f%"
        }
    }

    /**
     * Starts ModeCount2Activity with FLAG_ACTIVITY_CLEAR_TOP. If an instance already exists in
     * this task, the activities above it, this one included, are finished and that instance
     * receives the intent. The EXIT extra is set to true for the target to read. This method never
     * calls finish itself.
     */
    private fun handleBackAction() {
        val intent = Intent(this, ModeCount2Activity::class.java)
        // Without CLEAR_TOP, a new ModeCount2Activity would be stacked on top and this screen
        // would remain beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * Performs the same navigation as handleBackAction without calling super, so this path also
     * leads to ModeCount2Activity instead of just closing the screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val intent = Intent(this, ModeCount2Activity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }
}

/*
 * Shows the results of a differential cell count. It reads nine stored counts, up to three extra
 * cell-type codes, unit and switch settings and theme options from InitPrefs.prefs, then lays out
 * one row per cell with its count, percentage and concentration, and can share those figures as
 * plain text. onCreate fixes the order: fields are loaded first, then night mode and the
 * action-bar style, then the layout, and only then are views themed, filled and wired. Every
 * change to the two switches, the concentration field or the unit popup goes through
 * calculateConcLeucos, which recomputes which of rows 7 to 9 count, the percentages and the
 * per-row concentrations. Ads start only after the consent library reports that ads may be
 * requested.
 */
package com.velvivo.cellcounter

import android.content.ContentValues
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Most state lives in private vars that startApp fills once and that the display and calculation
 * methods then read, so every one of those methods depends on startApp having run first.
 */
class ResultsCount1Activity : AppCompatActivity() {
    // Theme-specific drawable and colour resources, keyed by theme name and resource role
    private val themeResources: Map<String, Map<String, Int>> = mapOf(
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
        )
    )

    /**
     * Counts for rows 1 to 9, as read from InitPrefs.prefs. Rows 1 to 6 are always shown; rows 7
     * to 9 are shown only when typecell1, typecell2 or typecell3 is not 0. Nothing in this class
     * writes these counts back, so this screen only reads them.
     */
    private var varelem1: Int = 0
    private var varelem2: Int = 0
    private var varelem3: Int = 0
    private var varelem4: Int = 0
    private var varelem5: Int = 0
    private var varelem6: Int = 0
    private var varelem7: Int = 0
    private var varelem8: Int = 0
    private var varelem9: Int = 0

    /**
     * Switch flags kept as 0 or 1. The click listeners set them and save them to prefs, and
     * evalActiveCells reads them to choose which of rows 7 to 9 join the total. Only the value 1
     * counts as on anywhere in this class.
     */
    private var active_nrbc_leucos = 0
    private var active_bmc_leucos = 0
    /**
     * Set from prefs and from the text listener in onCreate; calculateConcAll parses the EditText
     * text itself each time it runs.
     */
    private var conc_leucos: Float = 0f

    /**
     * Index of the chosen unit: 0, 1, 2 or 3, as used by loadUnitsLeucos and the popup menu. Any
     * other stored value shows the same label as 0.
     */
    private var unit_leucos = 0
    /**
     * Divisor for the percentages. It is rebuilt from zero on each calculateCellsAndPercentages
     * call from the active rows only, so it can be smaller than the total shown in
     * res1_totalcount, which ignores the switches.
     */
    private var totalCells: Int = 0
    /**
     * Percentages for rows 1 to 9, rounded to two decimals. Each is 0 for an inactive row or when
     * totalCells is 0. calculateConcAll reads them after every recalculation.
     */
    private var porcentaje1 = 0f
    private var porcentaje2 = 0f
    private var porcentaje3 = 0f
    private var porcentaje4 = 0f
    private var porcentaje5 = 0f
    private var porcentaje6 = 0f
    private var porcentaje7 = 0f
    private var porcentaje8 = 0f
    private var porcentaje9 = 0f
    /**
     * Cell-type codes for rows 7, 8 and 9. Code 0 hides the row, 1 to 12 pick an image, a name and
     * an info text, and any other value hides the row like 0. startApp always overwrites the
     * initial 1.
     */
    private var typecell1 = 1
    private var typecell2 = 1
    private var typecell3 = 1
    /**
     * Unit label appended to every concentration text and to the shared message. It is set by
     * loadUnitsLeucos and by the popup, and must be set before the first concentration pass.
     */
    private var current_units = ""
    /**
     * Whether each row joins totalCells. Only activeCell7 to activeCell9 are reassigned, by
     * evalActiveCells; the first six keep true, so rows 1 to 6 always count.
     */
    private var activeCell1 = true
    private var activeCell2 = true
    private var activeCell3 = true
    private var activeCell4 = true
    private var activeCell5 = true
    private var activeCell6 = true
    private var activeCell7 = true
    private var activeCell8 = true
    private var activeCell9 = true
    /**
     * apptheme 0 means light night mode and any other value dark. bgtheme 1 turns on coloured
     * headers and backgrounds. accentcolor 0 to 8 picks one of the themeResources keys and one
     * action-bar style, with purple for any other value.
     */
    private var apptheme: Int = 0
    private var bgtheme: Int = 0
    private var accentcolor: Int = 0


    /**
     * Lazy, so findViewById runs on first use. That first use is in setColorTheme, after
     * setContentView; touching either list earlier would look up views before the layout exists.
     */
    private val btInvert by lazy { listOf(findViewById<TextView>(R.id.res1_btunit_concleucos)) }
    /**
     * Both switches, tinted together in setColorTheme. The same two views are also fetched by id
     * in onCreate and in loadStateOtherLeucos.
     */
    private val swResults by lazy {
        listOf(
            findViewById<SwitchMaterial>(R.id.res1_sw_inc_nrbc),
            findViewById<SwitchMaterial>(R.id.res1_sw_inc_inmad)
        )
    }
    /**
     * Assigned only in initMobileAds, so it stays uninitialised when consent never allows ads;
     * onDestroy checks for that before destroying it.
     */
    lateinit var mAdView: AdView
    /**
     * Lets initMobileAds run only once, even though both the consent callback and the end of
     * onCreate may call it.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)
    /**
     * Set in onCreate before either consent check. The lambda passed to
     * loadAndShowConsentFormIfRequired reads it again later, once the form is done.
     */
    private lateinit var consentInformation: ConsentInformation

    /**
     * Order matters. startApp fills the fields every later step reads, and loadTheme and
     * setActionBarColor pick night mode and style before setContentView inflates the views. Only
     * after that can views be found, themed and filled. Listeners are attached after the first
     * calculation, so they react only to later user input.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: loadTheme, setActionBarColor and every calculation read the fields it
        // sets from prefs.
        startApp()
        loadTheme()
        // setTheme has to run before setContentView for the chosen style to apply to the inflated
        // layout.
        setActionBarColor()
        setContentView(R.layout.results_count1_activity)
        // setColorTheme reads AppCompatDelegate.getDefaultNightMode, so it depends on loadTheme
        // having set the mode above; it also needs the views that setContentView created.
        initChangeColor()
        loadTypeCells()
        // Sets current_units, which calculateConcLeucos appends to every concentration, so it must
        // run before that call.
        loadUnitsLeucos()
        // Switch states are set here, before any click listener exists; programmatic isChecked
        // changes do not fire click listeners in any case.
        loadStateOtherLeucos()
        // Counts, the total and the group sums are written only here. Later recalculations change
        // only the percentages and the concentrations.
        loadNumCells()
        // First pass of percentages and concentrations with the stored switch flags. If the
        // concentration field is empty or zero, every row shows 0 with the unit.
        calculateConcLeucos()

        // Keeps the display on while this activity is in front.
        window.addFlags(
            WindowManager.LayoutParams.
            FLAG_KEEP_SCREEN_ON)
        val btshare = findViewById<ImageButton>(R.id.btshare_res1)
        val btback = findViewById<ImageButton>(R.id.btback_res1)
        val sw1 = findViewById<SwitchMaterial>(R.id.res1_sw_inc_nrbc)
        val sw2 = findViewById<SwitchMaterial>(R.id.res1_sw_inc_inmad)
        val edt_concleucos = findViewById<EditText>(R.id.res1_edt_concleucos)

        // Shows a toast, then opens the system share chooser with the results text.
        btshare.setOnClickListener {
            shareResults()
        }

        // Goes to ModeCount1Activity instead of simply finishing. The system back press takes the
        // same path through the dispatcher callback below.
        btback.setOnClickListener {
            handleBackAction()
        }

        // A click listener fires only for user taps. Both branches save the new 0 or 1 flag before
        // recalculating, so the choice is kept the next time this screen opens. Example: turning
        // it on with typecell1 = 3 makes row 7 join totalCells.
        sw1.setOnClickListener {
            if (sw1.isChecked) {
                active_nrbc_leucos = 1
                InitPrefs.prefs.saveActiveNrbcLeucModec1(active_nrbc_leucos)
                calculateConcLeucos()
            } else {
                active_nrbc_leucos = 0
                InitPrefs.prefs.saveActiveNrbcLeucModec1(active_nrbc_leucos)
                calculateConcLeucos()
            }
        }

        // Same pattern for the second switch. Turning it on lets codes 1, 2, 4, 5, 6, 9, 10 and 11
        // in rows 7 to 9 count, besides 7, 8 and 12, which always count; see evalActiveCells.
        sw2.setOnClickListener{
            if (sw2.isChecked) {
                active_bmc_leucos = 1
                InitPrefs.prefs.saveActiveBmcLeucModec1(active_bmc_leucos)
                calculateConcLeucos()
            } else {
                active_bmc_leucos = 0
                InitPrefs.prefs.saveActiveBmcLeucModec1(active_bmc_leucos)
                calculateConcLeucos()
            }
        }

        // Recalcular la concentración cuando cambia el valor introducido
        edt_concleucos.doAfterTextChanged {
            // toFloatOrNull accepts only a dot as the decimal mark, so text such as 7,5 or an
            // empty field stores 0 here. calculateConcAll swaps commas itself before parsing, so
            // the displayed results do not depend on this field.
            conc_leucos = edt_concleucos.text.toString().toFloatOrNull() ?: 0.0F
            calculateConcLeucos()
        }

        // Routes the system back key or gesture to handleBackAction. The callback is tied to this
        // activity's lifecycle.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        // Default request parameters, with no extra settings.
        val params = ConsentRequestParameters.Builder()
            .build()
        // The consent library keeps the consent state between sessions, which the canRequestAds
        // check at the end of onCreate relies on.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        //Pedir información mas actualizada del formulario de consentimiento.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // Runs after the consent info update succeeds. The form is shown only when the
                // library says one is required, and this lambda runs once the form is dismissed or
                // was not needed.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) {
                    loadAdError ->
                    //Consentimiento obtenido o completado
                    if(loadAdError != null)
                        // A form error is only logged. The canRequestAds check below still runs,
                        // so ads can start from consent given earlier.
                        Log.d(ContentValues.TAG, loadAdError.message)
                    //Puedes consultar si se ha reunido el consentimiento suficiente para solicitar
                    //anuncios en esta app
                    if(consentInformation.canRequestAds()) {
                        // initMobileAds may already have been called from the end of onCreate; its
                        // AtomicBoolean guard makes a second call return at once.
                        initMobileAds()
                    }
                    //Volver a renderizar en onPrepareOptionsMenu o cosa similar por si el usuario
                    //cambia su formulario de consentimiento.
                    invalidateOptionsMenu()
                }

            },
            //Sin consentimiento obtenido.
            {
                    // A failed consent info update is only logged. Ads may still start from the
                    // check below if earlier consent allows it.
                    requestConsentError ->
                Log.d(ContentValues.TAG, requestConsentError.message)
            })

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Runs right away, before the asynchronous update above finishes, using consent stored
            // from an earlier session.
            initMobileAds()
        }
    }

    /**
     * Initialises the ads SDK and loads one banner into adView9. getAndSet returns the old value
     * while setting true in one atomic step, so only the first caller gets past the check, even
     * when two calls race.
     */
    private fun initMobileAds() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // The completion callback is empty; the banner request below is issued right after this
        // call returns, without waiting for that callback.
        MobileAds.initialize(this)
        { }
        // mAdView is assigned only here.
        mAdView = findViewById(R.id.adView9)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    override fun onDestroy() {
        // The isInitialized check covers the case where ads were never allowed and mAdView was
        // never set.
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
    }


    /**
     * Copies the theme settings, counts, row codes, concentration, unit and switch flags from
     * InitPrefs.prefs into the fields. It only reads prefs; writing happens in the switch
     * listeners and in the popup.
     */
    private fun startApp() {
        val obtenerTema = InitPrefs.prefs.obtenerTema()
        val obtenerAccentColor = InitPrefs.prefs.obtenerAccentColor()
        val obtenerBgTheme = InitPrefs.prefs.obtenerBgTheme()
        val obtenerCell1 = InitPrefs.prefs.obtenerCell1()
        val obtenerCell2 = InitPrefs.prefs.obtenerCell2()
        val obtenerCell3 = InitPrefs.prefs.obtenerCell3()
        val obtenerCell4 = InitPrefs.prefs.obtenerCell4()
        val obtenerCell5 = InitPrefs.prefs.obtenerCell5()
        val obtenerCell6 = InitPrefs.prefs.obtenerCell6()
        val obtenerCell7 = InitPrefs.prefs.obtenerCell7()
        val obtenerCell8 = InitPrefs.prefs.obtenerCell8()
        val obtenerCell9 = InitPrefs.prefs.obtenerCell9()
        val type1cell = InitPrefs.prefs.obtenerC1type()
        val type2cell = InitPrefs.prefs.obtenerC2type()
        val type3cell = InitPrefs.prefs.obtenerC3type()
        val conc_leucocitos = InitPrefs.prefs.obtenerConcLeucModec1()
        val unit_leucocitos = InitPrefs.prefs.obtenerUnitLeucModec1()
        val activa_nrbc_leucocitos = InitPrefs.prefs.obtenerActiveNrbcLeucModec1()
        val activa_inmad_leucocitos = InitPrefs.prefs.obtenerActiveBmcLeucModec1()
        apptheme = obtenerTema
        accentcolor = obtenerAccentColor
        bgtheme = obtenerBgTheme
        varelem1 = obtenerCell1
        varelem2 = obtenerCell2
        varelem3 = obtenerCell3
        varelem4 = obtenerCell4
        varelem5 = obtenerCell5
        varelem6 = obtenerCell6
        varelem7 = obtenerCell7
        varelem8 = obtenerCell8
        varelem9 = obtenerCell9
        typecell1 = type1cell
        typecell2 = type2cell
        typecell3 = type3cell
        conc_leucos = conc_leucocitos
        unit_leucos = unit_leucocitos
        active_nrbc_leucos = activa_nrbc_leucocitos
        active_bmc_leucos = activa_inmad_leucocitos
    }

    /**
     * Sets the app-wide night mode from apptheme: 0 forces light and any other value forces dark.
     * applyDayNight asks this activity's delegate to apply that mode now.
     */
    private fun loadTheme() {
        //Chequeo del tema para ver si es claro u oscuro.
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    /**
     * Chooses the activity style before setContentView. With bgtheme 1 it picks an action-bar
     * style per accent colour, falling back to the purple one for codes outside 0 to 8; any other
     * bgtheme gets the CellCounter style.
     */
    private fun setActionBarColor() {
        when {
            bgtheme == 1 -> {
                //el tema es Colores
                when (accentcolor) {
                    0 ->//Purple
                        setTheme(R.style.ActionbarPurple)
                    1 ->//Blue
                        setTheme(R.style.ActionbarBlue)
                    2 ->//Green
                        setTheme(R.style.ActionbarGreen)
                    3 ->//Pink
                        setTheme(R.style.ActionbarPink)
                    4 ->//Yellow
                        setTheme(R.style.ActionbarYellow)
                    5 ->//Orange
                        setTheme(R.style.ActionbarOrange)
                    6 ->//Red
                        setTheme(R.style.ActionbarRed)
                    7 ->//Moon
                        setTheme(R.style.ActionbarMoon)
                    8 ->//Cerceta
                        setTheme(R.style.ActionbarCerceta)
                    else -> setTheme(R.style.ActionbarPurple)
                }

            } else -> //Está en led
            setTheme(R.style.CellCounter)
        }
    }

    /**
     * Turns accentcolor into the key used in themeResources. Codes outside 0 to 8 use purple,
     * matching the fallback in setActionBarColor.
     */
    private fun initChangeColor() {
        when (accentcolor) {
            0 ->//Purple
                setColorTheme("purple")
            1 ->//Blue
                setColorTheme("blue")
            2 ->//Green
                setColorTheme("green")
            3 ->//Pink
                setColorTheme("pink")
            4 ->//Yellow
                setColorTheme("yellow")
            5 ->//Orange
                setColorTheme("orange")
            6 ->//Red
                setColorTheme("red")
            7 ->//Moon
                setColorTheme("moon")
            8 ->//Cerceta
                setColorTheme("cerceta")
            else -> setColorTheme("purple")
        }
    }

    /**
     * Paints the header, the two background containers, the unit button and both switches for one
     * colour key and the current night mode. Every lookup returns early when its key or entry is
     * missing, before any view changes, so an unknown colour key leaves the layout's own colours
     * untouched.
     */
    private fun setColorTheme(colorTheme: String) {
        val header = findViewById<View>(R.id.headerres1)
        val background = findViewById<ConstraintLayout>(R.id.Results1_MainSpace)
        val background1 = findViewById<ScrollView>(R.id.Results1_MainContent)
        // Reads the mode set by loadTheme. Only MODE_NIGHT_YES counts as dark, so mode becomes the
        // suffix dark or light in every key below.
        val darkmode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val mode = if (darkmode) "dark" else "light"
        // Example: colorTheme blue in dark mode reads header_dark, background_dark, counthead_dark
        // and the thumb and track entries from the blue map.
        val resources = themeResources[colorTheme] ?: return
        val headerRes = resources["header_$mode"] ?: return
        val backgroundRes = resources["background_$mode"] ?: return
        val countHeadRes = resources["counthead_$mode"] ?: return
        val thumbCheckedRes = resources["thumb_$mode"] ?: return
        // thumb_$mode becomes the checked colour and thumb_active_$mode the unchecked one in the
        // state lists below; track and track_active work the same way.
        val thumbUncheckedRes = resources["thumb_active_$mode"] ?: return
        val trackCheckedRes = resources["track_$mode"] ?: return
        val trackUncheckedRes = resources["track_active_$mode"] ?: return

        // bgtheme 1 uses the theme's own backgrounds, otherwise the plain light/dark ones
        if (bgtheme == 1) {
            header.setBackgroundResource(headerRes)
            background.setBackgroundResource(backgroundRes)
            background1.setBackgroundResource(backgroundRes)
        }
        else {
            // Without the coloured background, both containers get the same plain resource: the
            // darkbg colour in dark mode and white in light mode.
            val notbgheader = if (darkmode) R.drawable.header_dark
            else R.drawable.header_light
            val notbgBackline = if (darkmode) R.color.darkbg
            else R.color.white
            header.setBackgroundResource(notbgheader)
            background.setBackgroundResource(notbgBackline)
            background1.setBackgroundResource(notbgBackline)
        }
        // The unit button gets the counthead_ drawable in both branches, so it follows the accent
        // colour even when bgtheme is not 1.
        btInvert.forEach {
            it.setBackgroundResource(countHeadRes)
        }
            swResults.forEach {
                // Two-entry state lists: the first entry matches a checked switch, and the second,
                // with the negated attribute, matches an unchecked one. Order matters, because the
                // first matching state wins.
                it.thumbTintList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)
                    ), intArrayOf(
                        ContextCompat.getColor(this, thumbCheckedRes),
                        ContextCompat.getColor(this, thumbUncheckedRes)
                    )
                )
                it.trackTintList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)
                    ), intArrayOf(
                        ContextCompat.getColor(this, trackCheckedRes),
                        ContextCompat.getColor(this, trackUncheckedRes)
                    )
                )
            }
    }

    /**
     * Shows or hides rows 7 to 9 from typecell1, typecell2 and typecell3, then sets the heading
     * above them. It needs those three fields loaded by startApp.
     */
    private fun loadTypeCells() {
        verifyTypeCell1(); verifyTypeCell2(); verifyTypeCell3(); evalEnableCells()
    }


    /**
     * Muestra las vistas de la célula 7 con la imagen, el nombre y la información del tipo de
     * célula seleccionado en typecell1; las oculta si no hay ninguno seleccionado.
     */
    private fun verifyTypeCell1() {
        // view8 belongs to row 7 here, so it is hidden and shown together with that row's other
        // views.
        val namec7 = findViewById<TextView>(R.id.res1_namecell7)
        val porcec7 = findViewById<TextView>(R.id.res1_porcecell7)
        val numeroc7 = findViewById<TextView>(R.id.res1_numerocell7)
        val infoc7 = findViewById<TextView>(R.id.res1_namec7_info)
        val imgc7 = findViewById<ImageView>(R.id.res1img_cell7)
        val concc7 = findViewById<TextView>(R.id.res1_conc_cell7)
        val view8 = findViewById<View>(R.id.res1_view8)

        // Codes 1 to 12 differ only in image, name string and info string. Code 0 and every value
        // outside 1 to 12 hide all seven views. Setting isVisible to false sets GONE, so hidden
        // rows take no space.
        when (typecell1) {
            0 -> {
                imgc7.isVisible = false
                namec7.isVisible = false
                numeroc7.isVisible = false
                porcec7.isVisible = false
                concc7.isVisible = false
                infoc7.isVisible = false
                view8.isVisible = false
            }
            1 -> {
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.linfoblasto)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_linfoblasto)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_linfoblasto)
                concc7.isVisible = true
                view8.isVisible = true
            }
            2 -> {
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.monoblasto)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_monoblasto)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_monoblasto)
                concc7.isVisible = true
                view8.isVisible = true
            }
            3 -> {
                // Code 3 shows the nrbc image with the cell_nucleada name. evalActiveCells counts
                // this code only when the first switch is on.
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.nrbc)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_nucleada)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_nrbc)
                concc7.isVisible = true
                view8.isVisible = true
            }
            4 -> {
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.prolinfocito)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_prolinfocito)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_prolinfocito)
                concc7.isVisible = true
                view8.isVisible = true
            }
            5 -> {
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.promonocito)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_promonocito)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_promonocito)
                concc7.isVisible = true
                view8.isVisible = true
            }
            6 -> {
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.promielocito)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_promielocito)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_promielocito)
                concc7.isVisible = true
                view8.isVisible = true
            }
            7 -> {
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.plasmocito)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_plasmocito)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_plasmocito)
                concc7.isVisible = true
                view8.isVisible = true
            }
            8 -> {
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.macrofago)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_macrofago)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_macrofago)
                concc7.isVisible = true
                view8.isVisible = true
            }
            9 -> {
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.mieloblasto)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_mieloblasto)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_mieloblasto)
                concc7.isVisible = true
                view8.isVisible = true
            }
            10 -> {
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.mielocito)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_mielocito)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_mielocito)
                concc7.isVisible = true
                view8.isVisible = true
            }
            11 -> {
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.metamielocito)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_metamielocito)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_metamielocito)
                concc7.isVisible = true
                view8.isVisible = true
            }
            12 -> {
                // Code 12 uses the otro1 image with the cell_otro0 and infocell_otro strings, the
                // same as in the row 8 and row 9 methods.
                imgc7.isVisible = true;imgc7.setImageResource(R.drawable.otro1)
                namec7.isVisible = true;namec7.text = resources.getString(R.string.cell_otro0)
                numeroc7.isVisible = true
                porcec7.isVisible = true
                infoc7.isVisible = true;infoc7.text = resources.getString(R.string.infocell_otro)
                concc7.isVisible = true
                view8.isVisible = true
            }
            else -> {
                imgc7.isVisible = false
                namec7.isVisible = false
                numeroc7.isVisible = false
                porcec7.isVisible = false
                infoc7.isVisible = false
                concc7.isVisible = false
                view8.isVisible = false
            }
        }
    }

    // Shows or hides the result views for the second selected cell type and fills in its image and texts.
    private fun verifyTypeCell2() {
        // Row 8 views. percentcell holds the numerocell8 view and numbercell holds the porcecell8
        // view; every branch gives both the same visibility, so that pairing does not change what
        // is shown.
        val cellimage =
            findViewById<ImageView>(R.id.res1img_cell8)
        val textcell =
            findViewById<TextView>(R.id.res1_namecell8)
        val percentcell =
            findViewById<TextView>(R.id.res1_numerocell8)
        val numbercell =
            findViewById<TextView>(R.id.res1_porcecell8)
        val infocell =
            findViewById<TextView>(R.id.res1_namec8_info)
        val picell =
            findViewById<TextView>(R.id.res1_conc_cell8)
        val views =
            findViewById<View>(R.id.res1_view9)
        // Same code table as verifyTypeCell1, but it sets visibility to GONE and VISIBLE directly.
        // Code 0 and values outside 1 to 12 hide all seven views.
        when (typecell2) {
          0 -> {
              infocell.visibility = View.GONE
              numbercell.visibility = View.GONE
              percentcell.visibility = View.GONE
              cellimage.visibility = View.GONE
              textcell.visibility = View.GONE
              views.visibility = View.GONE
              picell.visibility= View.GONE
          }
            // picell is the row 8 concentration text. calculateConcAll or zeroConcLeucos fills it
            // whether it is visible or not.
            1 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.linfoblasto)
                textcell.text = resources.getString(R.string.cell_linfoblasto)
                infocell.text = resources.getString(R.string.infocell_linfoblasto)
            }
            2 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.monoblasto)
                textcell.text = resources.getString(R.string.cell_monoblasto)
                infocell.text = resources.getString(R.string.infocell_monoblasto)
            }
            3 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.nrbc)
                textcell.text = resources.getString(R.string.cell_nucleada)
                infocell.text = resources.getString(R.string.infocell_nrbc)
            }
            4 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.prolinfocito)
                textcell.text = resources.getString(R.string.cell_prolinfocito)
                infocell.text = resources.getString(R.string.infocell_prolinfocito)
            }
            5 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.promonocito)
                textcell.text = resources.getString(R.string.cell_promonocito)
                infocell.text = resources.getString(R.string.infocell_promonocito)
            }
            6 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.promielocito)
                textcell.text = resources.getString(R.string.cell_promielocito)
                infocell.text = resources.getString(R.string.infocell_promielocito)
            }
            7 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.plasmocito)
                textcell.text = resources.getString(R.string.cell_plasmocito)
                infocell.text = resources.getString(R.string.infocell_plasmocito)
            }
            8 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.macrofago)
                textcell.text = resources.getString(R.string.cell_macrofago)
                infocell.text = resources.getString(R.string.infocell_macrofago)
            }
            9 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.mieloblasto)
                textcell.text = resources.getString(R.string.cell_mieloblasto)
                infocell.text = resources.getString(R.string.infocell_mieloblasto)
            }
            10 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.mielocito)
                textcell.text = resources.getString(R.string.cell_mielocito)
                infocell.text = resources.getString(R.string.infocell_mielocito  )
            }
            11 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.metamielocito)
                textcell.text = resources.getString(R.string.cell_metamielocito)
                infocell.text = resources.getString(R.string.infocell_metamielocito)
            }
            12 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                cellimage.setImageResource(R.drawable.otro1)
                textcell.text = resources.getString(R.string.cell_otro0)
                infocell.text = resources.getString(R.string.infocell_otro)
            }
            else -> {
                infocell.visibility = View.GONE
                numbercell.visibility = View.GONE
                percentcell.visibility = View.GONE
                cellimage.visibility = View.GONE
                textcell.visibility = View.GONE
                views.visibility = View.GONE
                picell.visibility= View.GONE
            }
        }
    }


    // Muestra u oculta las vistas de la 3ra celula y asigna imagen, nombre e info segun el tipo seleccionado:
    private fun verifyTypeCell3(){
        // Creo las variables para cada TextView e ImageView que corresponde a la 3ra imagen ya sea que corresponda a ese View o no:
        val res1imgcell3: ImageView = findViewById(R.id.res1img_cell9)
        val res1namecell3: TextView = findViewById(R.id.res1_namecell9)
        val res1numcell3: TextView = findViewById(R.id.res1_numerocell9)
        val res1porccell3: TextView = findViewById(R.id.res1_porcecell9)
        val res1infocell3: TextView = findViewById(R.id.res1_namec9_info)
        // res1concell3 is the conc_cell9 text, which calculateConcAll fills with the row 9
        // concentration on every recalculation.
        val res1concell3: TextView = findViewById(R.id.res1_conc_cell9)
        val res1ViewCell3: View = findViewById(R.id.res1_view10)

        // Verifico el tipo de celula correspondiente al cell3 para asignar imagen, nombre, info, numero y concentracion:

        when(typecell3){
            // Linfoblasto:
            1 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.linfoblasto)
                res1namecell3.text = resources.getString(R.string.cell_linfoblasto)
                res1infocell3.text = resources.getString(R.string.infocell_linfoblasto)
            }

            // Monoblasto:
            2 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.monoblasto)
                res1namecell3.text = resources.getString(R.string.cell_monoblasto)
                res1infocell3.text = resources.getString(R.string.infocell_monoblasto)
            }

            // NRBC:
            3 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.nrbc)
                res1namecell3.text = resources.getString(R.string.cell_nucleada)
                res1infocell3.text = resources.getString(R.string.infocell_nrbc)
            }

            // Prolinfocito:
            4 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.prolinfocito)
                res1namecell3.text = resources.getString(R.string.cell_prolinfocito)
                res1infocell3.text = resources.getString(R.string.infocell_prolinfocito)
            }

            // Promonocito:
            5 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.promonocito)
                res1namecell3.text = resources.getString(R.string.cell_promonocito)
                res1infocell3.text = resources.getString(R.string.infocell_promonocito)
            }

            // Promielocito:
            6 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.promielocito)
                res1namecell3.text = resources.getString(R.string.cell_promielocito)
                res1infocell3.text = resources.getString(R.string.infocell_promielocito)
            }

            // Plasmocito:
            7 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.plasmocito)
                res1namecell3.text = resources.getString(R.string.cell_plasmocito)
                res1infocell3.text = resources.getString(R.string.infocell_plasmocito)
            }

            // Macrofago:
            8 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.macrofago)
                res1namecell3.text = resources.getString(R.string.cell_macrofago)
                res1infocell3.text = resources.getString(R.string.infocell_macrofago)
            }

            // Mieloblasto:
            9 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.mieloblasto)
                res1namecell3.text = resources.getString(R.string.cell_mieloblasto)
                res1infocell3.text = resources.getString(R.string.infocell_mieloblasto)
            }

            // Mielocito:
            10 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.mielocito)
                res1namecell3.text = resources.getString(R.string.cell_mielocito)
                res1infocell3.text = resources.getString(R.string.infocell_mielocito)
            }

            // Metamielocito:
            11 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.metamielocito)
                res1namecell3.text = resources.getString(R.string.cell_metamielocito)
                res1infocell3.text = resources.getString(R.string.infocell_metamielocito)
            }

            // Otro:
            12 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.otro1)
                res1namecell3.text = resources.getString(R.string.cell_otro0)
                res1infocell3.text = resources.getString(R.string.infocell_otro)
            }

            // Por defecto cuando no se ha seleccionado ninguna opcion de Tipo de Celula:
            else -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.GONE
                // Code 0 has no branch of its own here, so it lands in this else branch like any
                // code outside 1 to 12.
                res1namecell3.visibility = View.GONE
                res1imgcell3.visibility = View.GONE
                res1numcell3.visibility = View.GONE
                res1porccell3.visibility = View.GONE
                res1infocell3.visibility = View.GONE
                res1concell3.visibility = View.GONE
            }

        }

    }


    private fun evalEnableCells() { //Este metodo muestra u oculta la etiqueta principal del DiffMC de acuerdo a la cantidad de contadores por llenar (Rejilla 1)
        // The nested checks end in GONE only when typecell1, typecell2 and typecell3 are all 0.
        // Any non-zero code shows the heading, including a code outside 1 to 12 whose row is
        // hidden.
        val linear_title: TextView = findViewById(R.id.res1_title3)
        if (typecell1 == 0) {
            if (typecell2 == 0) {
                if (typecell3 == 0) {
                    linear_title.visibility = View.GONE
                } else {
                    linear_title.visibility = View.VISIBLE
                }
            } else {
                if (typecell3 == 0) {
                    linear_title.visibility = View.VISIBLE
                } else {
                    linear_title.visibility = View.VISIBLE
                }
            }
        } else {
            if (typecell2 == 0) {
                if (typecell3 == 0) {
                    linear_title.visibility = View.VISIBLE
                } else {
                    linear_title.visibility = View.VISIBLE
                }
            } else {
                if (typecell3 == 0) {
                    linear_title.visibility = View.VISIBLE
                } else {
                    linear_title.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Writes the counts and group sums once per onCreate. The switches and the unit popup do not
     * call it, so these texts do not follow the two switches.
     */
    private fun loadNumCells() {
        // Order among these five calls has no effect: each writes its own views from the count and
        // code fields.
        changeTotal()
        calcularCelulas()
        changeMnc()
        changePmn()
        changeOtros()
    }

    /**
     * Sets the unit button label and current_units from unit_leucos. Codes other than 1, 2 and 3
     * get the label of code 0, so any stored value still gives a unit label.
     */
    private fun loadUnitsLeucos() {
        val concleucos_btunit = findViewById<TextView>(R.id.res1_btunit_concleucos)
        // Preparamos los strings de unidades
        val unit_expu = resources.getString(R.string.formleuco_leuco_expul)
        val unit_ml = resources.getString(R.string.formleuco_leuco_ml)
        val unit_ul = resources.getString(R.string.formleuco_leuco_ul)
        val unit_mm3 = resources.getString(R.string.formleuco_leuco_mm3)

        // Obtenemos unidades de trabajo
        when (unit_leucos) {
            0 -> {
                // Expu
                concleucos_btunit.text = unit_expu
                current_units = unit_expu
            }
            1 -> {
                // mL
                concleucos_btunit.text = unit_ml
                current_units = unit_ml
            }
            2 -> {
                // uL
                concleucos_btunit.text = unit_ul
                current_units = unit_ul
            }
            3 -> {
                // mm3
                concleucos_btunit.text = unit_mm3
                current_units = unit_mm3
            }
            else -> {
                // Expu
                concleucos_btunit.text = unit_expu
                current_units = unit_expu
            }
        }
    }

    /**
     * Mirrors the stored flags onto the switches; any stored value other than 1 leaves a switch
     * off.
     */
    private fun loadStateOtherLeucos() {
        val sw_inc_nrbc = findViewById<SwitchMaterial>(R.id.res1_sw_inc_nrbc)
        val sw_inc_bmc = findViewById<SwitchMaterial>(R.id.res1_sw_inc_inmad)
        if (active_nrbc_leucos == 1) {
            sw_inc_nrbc.isChecked = true
        } else {
            sw_inc_nrbc.isChecked = false
        }
        if (active_bmc_leucos == 1) {
            sw_inc_bmc.isChecked = true
        } else {
            sw_inc_bmc.isChecked = false
        }
    }

    // Si la concentración es igual a cero marcamos las unidades con ceros
    fun zeroConcLeucos() {
        // Writes 0, a space and the unit into all nine concentration texts, hidden rows included.
        // Example: with current_units set to the mL label, every row reads 0 followed by a space
        // and that label. calculateConcAll joins number and unit without a space, so the two paths
        // format differently.
        val leuList = listOf(
            R.id.res1_conc_cell1,
            R.id.res1_conc_cell2,
            R.id.res1_conc_cell3,
            R.id.res1_conc_cell4,
            R.id.res1_conc_cell5,
            R.id.res1_conc_cell6,
            R.id.res1_conc_cell7,
            R.id.res1_conc_cell8,
            R.id.res1_conc_cell9
        )
        // Marcamos todas las concentraciones con cero
        val partString = "0 $current_units"
        for (id in leuList) {
            val tempTV = findViewById<TextView>(id)
            tempTV.text = partString
        }
    }

    // Función para calcular la concentración de leucos y colocar la leyenda de concentración en las rejillas observadas.
    // Esta implementación permite ver que celdas están activas.
    fun calculateConcLeucos() {

        // These steps must stay in order. evalActiveCells decides activeCell7 to activeCell9,
        // calculateCellsAndPercentages reads those flags to build totalCells and the porcentaje
        // fields, and the last two steps only read the porcentaje fields.
        evalActiveCells()
        calculateCellsAndPercentages()
        refreshPorcentajes()
        calculateConcAll()
    }

    // Evaluación de celdas activas.
    private fun evalActiveCells() {
        // Evaluamos las celdas activas de acuerdo al uso del nrbc y bmc con los switch
        if (active_nrbc_leucos == 1) {
            // Only typecell1 to typecell3 are checked, so rows 1 to 6 are never switched off here.
            // Code 0 is in none of the sets, so an unused row never counts.
            if (active_bmc_leucos == 1) {
                // NRBC y MC
                activeCell7 = setOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12).contains(typecell1)
                activeCell8 = setOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12).contains(typecell2)
                activeCell9 = setOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12).contains(typecell3)
            } else {
                // Solo NRBC
                activeCell7 = setOf(3, 7, 8, 12).contains(typecell1)
                activeCell8 = setOf(3, 7, 8, 12).contains(typecell2)
                activeCell9 = setOf(3, 7, 8, 12).contains(typecell3)
            }
        } else {
            if (active_bmc_leucos == 1) {
                // Solo MC
                activeCell7 = setOf(1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12).contains(typecell1)
                activeCell8 = setOf(1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12).contains(typecell2)
                activeCell9 = setOf(1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12).contains(typecell3)
            } else {
                // Ninguno
                activeCell7 = setOf(7, 8, 12).contains(typecell1)
                activeCell8 = setOf(7, 8, 12).contains(typecell2)
                activeCell9 = setOf(7, 8, 12).contains(typecell3)
            }
        }


    }

    // Calculamos total de leucocitos y porcentajes de acuerdo al tipo de celula
    private fun calculateCellsAndPercentages() {

        // Reset first because the sums below use +=; without the reset, each recalculation would
        // add to the previous total.
        totalCells = 0
        val dategraph: ArrayList<Int> = ArrayList()

        // Calculamos total de celulas según el tipo de observación
        if (activeCell1) {
            // Each active row adds its count, and inactive rows stay out of the divisor. Example:
            // counts 40, 30, 10, 5, 10, 5 in rows 1 to 6 and 4 in row 7 with typecell1 = 3 give a
            // totalCells of 100 with the first switch off and 104 with it on.
            totalCells += varelem1
            dategraph.add(varelem1)
        }
        if (activeCell2) {
            totalCells += varelem2
            dategraph.add(varelem2)
        }
        if (activeCell3) {
            totalCells += varelem3
            dategraph.add(varelem3)
        }
        if (activeCell4) {
            totalCells += varelem4
            dategraph.add(varelem4)
        }
        if (activeCell5) {
            totalCells += varelem5
            dategraph.add(varelem5)
        }
        if (activeCell6) {
            totalCells += varelem6
            dategraph.add(varelem6)
        }
        if (activeCell7) {
            totalCells += varelem7
            dategraph.add(varelem7)
        }
        if (activeCell8) {
            totalCells += varelem8
            dategraph.add(varelem8)
        }
        if (activeCell9) {
            totalCells += varelem9
            dategraph.add(varelem9)
        }

        // Calculo de porcentajes con decimales
        if (totalCells > 0) {
            // The totalCells > 0 guard prevents any division by zero. An inactive row gets 0 even
            // though its count is kept.
            porcentaje1 = if (activeCell1) {
                // Float division, after which the float is turned into its decimal string and
                // rounded half up to two places. Example: a count of 1 out of 3 gives about
                // 33.333332, which becomes 33.33; 5 out of 104 gives about 4.8076925, which
                // becomes 4.81.
                val entero1 = varelem1.toFloat() * 100 / totalCells
                // Building the BigDecimal from the string form rounds the digits the float prints,
                // not its exact binary value.
                BigDecimal("$entero1").setScale(2, RoundingMode.HALF_UP).toFloat()
            } else {
                0f
            }

            porcentaje2 = if (activeCell2) {
                val entero2 = varelem2.toFloat() * 100 / totalCells
                BigDecimal("$entero2").setScale(2, RoundingMode.HALF_UP).toFloat()
            } else {
                0f
            }

            porcentaje3 = if (activeCell3) {
                val entero3 = varelem3.toFloat() * 100 / totalCells
                BigDecimal("$entero3").setScale(2, RoundingMode.HALF_UP).toFloat()
            } else {
                0f
            }

            porcentaje4 = if (activeCell4) {
                val entero4 = varelem4.toFloat() * 100 / totalCells
                BigDecimal("$entero4").setScale(2, RoundingMode.HALF_UP).toFloat()
            } else {
                0f
            }

            porcentaje5 = if (activeCell5) {
                val entero5 = varelem5.toFloat() * 100 / totalCells
                BigDecimal("$entero5").setScale(2, RoundingMode.HALF_UP).toFloat()
            } else {
                0f
            }

            porcentaje6 = if (activeCell6) {
                val entero6 = varelem6.toFloat() * 100 / totalCells
                BigDecimal("$entero6").setScale(2, RoundingMode.HALF_UP).toFloat()
            } else {
                0f
            }

            porcentaje7 = if (activeCell7) {
                val entero7 = varelem7.toFloat() * 100 / totalCells
                BigDecimal("$entero7").setScale(2, RoundingMode.HALF_UP).toFloat()
            } else {
                0f
            }

            porcentaje8 = if (activeCell8) {
                val entero8 = varelem8.toFloat() * 100 / totalCells
                BigDecimal("$entero8").setScale(2, RoundingMode.HALF_UP).toFloat()
            } else {
                0f
            }

            porcentaje9 = if (activeCell9) {
                val entero9 = varelem9.toFloat() * 100 / totalCells
                BigDecimal("$entero9").setScale(2, RoundingMode.HALF_UP).toFloat()
            } else {
                0f
            }

        } else {
            // With no active counts, every percentage is 0, which refreshPorcentajes prints as 0%.
            porcentaje1 = 0f
            porcentaje2 = 0f
            porcentaje3 = 0f
            porcentaje4 = 0f
            porcentaje5 = 0f
            porcentaje6 = 0f
            porcentaje7 = 0f
            porcentaje8 = 0f
            porcentaje9 = 0f
        }

    }

    // Colocamos porcentajes de acuerdo al tipo de celulas
    private fun refreshPorcentajes() {
        // All nine percentage texts are written, hidden rows included; index 0 is row 1.
        val cell_percent: List<TextView> = listOf(
            findViewById<TextView>(R.id.res1_porcecell1),
            findViewById<TextView>(R.id.res1_porcecell2),
            findViewById<TextView>(R.id.res1_porcecell3),
            findViewById<TextView>(R.id.res1_porcecell4),
            findViewById<TextView>(R.id.res1_porcecell5),
            findViewById<TextView>(R.id.res1_porcecell6),
            findViewById<TextView>(R.id.res1_porcecell7),
            findViewById<TextView>(R.id.res1_porcecell8),
            findViewById<TextView>(R.id.res1_porcecell9),
        )
        // With totalCells at 0, every text is the literal 0%, not 0.0%.
        if (totalCells == 0) {
            for (txtvw in cell_percent) {
                txtvw.text = "0%"
            }
        } else {
            // Float templates print the shortest form, so 50f shows as 50.0% and 33.33f as 33.33%.
            // Unlike the concentrations, no locale formatting is used here.
            cell_percent[0].text = "$porcentaje1%"
            cell_percent[1].text = "$porcentaje2%"
            cell_percent[2].text = "$porcentaje3%"
            cell_percent[3].text = "$porcentaje4%"
            cell_percent[4].text = "$porcentaje5%"
            cell_percent[5].text = "$porcentaje6%"
            cell_percent[6].text = "$porcentaje7%"
            cell_percent[7].text = "$porcentaje8%"
            cell_percent[8].text = "$porcentaje9%"
        }

    }

    // Calculamos la concentración de todas las observaciones
    private fun calculateConcAll() {
        // Reads the concentration field directly each time, so the result depends only on its
        // current text.
        val concleucos = findViewById<EditText>(R.id.res1_edt_concleucos)
        // Number format for the default locale, so 2.5 may print as 2,5. It is used only for the
        // nine concentrations.
        val nf = NumberFormat.getNumberInstance()
        val conc_cell: List<TextView> = listOf(
            findViewById<TextView>(R.id.res1_conc_cell1),
            findViewById<TextView>(R.id.res1_conc_cell2),
            findViewById<TextView>(R.id.res1_conc_cell3),
            findViewById<TextView>(R.id.res1_conc_cell4),
            findViewById<TextView>(R.id.res1_conc_cell5),
            findViewById<TextView>(R.id.res1_conc_cell6),
            findViewById<TextView>(R.id.res1_conc_cell7),
            findViewById<TextView>(R.id.res1_conc_cell8),
            findViewById<TextView>(R.id.res1_conc_cell9)
        )

        // Verifica si esta vacio, el valor es igual a cero o contiene algo que no sea un nùmero.
        val evalText = concleucos.text.toString().replace(",", ".").trim()
        // These vals are declared without values and assigned exactly once, in the non-zero
        // branch; Kotlin allows this because they are only read inside that branch.
        val rconleucos: Float
        val percent1: Float
        val percent2: Float
        val percent3: Float
        val percent4: Float
        val percent5: Float
        val percent6: Float
        val percent7: Float
        val percent8: Float
        val percent9: Float
        val concentrate1: Float
        val concentrate2: Float
        val concentrate3: Float
        val concentrate4: Float
        val concentrate5: Float
        val concentrate6: Float
        val concentrate7: Float
        val concentrate8: Float
        val concentrate9: Float

        // Empty text, text that is not a number after the comma swap, and a value of exactly 0 all
        // end in zeroConcLeucos. Example: 7,5 becomes 7.5 and is used, while abc and 0,0 give
        // zeros.
        if (evalText.isNotEmpty()) {

            if (evalText.toDoubleOrNull() != null) {
                val valeval = evalText.toDouble()
                if (valeval == 0.0) {  // No se calcula nada y se coloca todo en ceros
                    zeroConcLeucos()
                } else {
                    // The same text is parsed again as a Float for the multiplication; the Double
                    // served only for the zero test.
                    rconleucos = evalText.toFloat()
                    // Each when copies porcentajeN into percentN unchanged, 0 included.
                    when (porcentaje1) {
                        0f -> percent1 = 0f
                        else -> {
                            percent1 = porcentaje1
                        }
                    }
                    when (porcentaje2) {
                        0f -> percent2 = 0f
                        else -> {
                            percent2 = porcentaje2
                        }
                    }
                    when (porcentaje3) {
                        0f -> percent3 = 0f
                        else -> {
                            percent3 = porcentaje3
                        }
                    }
                    when (porcentaje4) {
                        0f -> percent4 = 0f
                        else -> {
                            percent4 = porcentaje4
                        }
                    }
                    when (porcentaje5) {
                        0f -> percent5 = 0f
                        else -> {
                            percent5 = porcentaje5
                        }
                    }
                    when (porcentaje6) {
                        0f -> percent6 = 0f
                        else -> {
                            percent6 = porcentaje6
                        }
                    }
                    when (porcentaje7) {
                        0f -> percent7 = 0f
                        else -> {
                            percent7 = porcentaje7
                        }
                    }
                    when (porcentaje8) {
                        0f -> percent8 = 0f
                        else -> {
                            percent8 = porcentaje8
                        }
                    }
                    when (porcentaje9) {
                        0f -> percent9 = 0f
                        else -> {
                            percent9 = porcentaje9
                        }
                    }
                    // Realizamos el cálculo de acuerdo a cada uno de los porcentajes en base a la cantidad de celulas
                    // REDONDEO DE 2 A 1 DECIMALES
                    concentrate1 = if (percent1 == 0f) {
                        0f
                    } else {
                        // Concentration = percent × value / 100, rounded half up to one decimal
                        // through its string form. Example: 33.33% of 7.5 gives about 2.49975,
                        // which becomes 2.5. An inactive row with percent 0 skips the arithmetic
                        // and stays 0.
                        val conrounded1 =
                            BigDecimal((percent1 * rconleucos / 100).toString()).setScale(
                                1,
                                RoundingMode.HALF_UP
                            ).toFloat()
                        conrounded1
                    }
                    concentrate2 = if (percent2 == 0f) {
                        0f
                    } else {
                        val conrounded2 =
                            BigDecimal((percent2 * rconleucos / 100).toString()).setScale(
                                1,
                                RoundingMode.HALF_UP
                            ).toFloat()
                        conrounded2
                    }
                    concentrate3 = if (percent3 == 0f) {
                        0f
                    } else {
                        val conrounded3 =
                            BigDecimal((percent3 * rconleucos / 100).toString()).setScale(
                                1,
                                RoundingMode.HALF_UP
                            ).toFloat()
                        conrounded3
                    }
                    concentrate4 = if (percent4 == 0f) {
                        0f
                    } else {
                        val conrounded4 =
                            BigDecimal((percent4 * rconleucos / 100).toString()).setScale(
                                1,
                                RoundingMode.HALF_UP
                            ).toFloat()
                        conrounded4
                    }
                    concentrate5 = if (percent5 == 0f) {
                        0f
                    } else {
                        val conrounded5 =
                            BigDecimal((percent5 * rconleucos / 100).toString()).setScale(
                                1,
                                RoundingMode.HALF_UP
                            ).toFloat()
                        conrounded5
                    }
                    concentrate6 = if (percent6 == 0f) {
                        0f
                    } else {
                        val conrounded6 =
                            BigDecimal((percent6 * rconleucos / 100).toString()).setScale(
                                1,
                                RoundingMode.HALF_UP
                            ).toFloat()
                        conrounded6
                    }
                    concentrate7 = if (percent7 == 0f) {
                        0f
                    } else {
                        val conrounded7 =
                            BigDecimal((percent7 * rconleucos / 100).toString()).setScale(
                                1,
                                RoundingMode.HALF_UP
                            ).toFloat()
                        conrounded7
                    }
                    concentrate8 = if (percent8 == 0f) {
                        0f
                    } else {
                        val conrounded8 =
                            BigDecimal((percent8 * rconleucos / 100).toString()).setScale(
                                1,
                                RoundingMode.HALF_UP
                            ).toFloat()
                        conrounded8
                    }
                    concentrate9 = if (percent9 == 0f) {
                        0f
                    } else {
                        val conrounded9 =
                            BigDecimal((percent9 * rconleucos / 100).toString()).setScale(
                                1,
                                RoundingMode.HALF_UP
                            ).toFloat()
                        conrounded9
                    }

                    //Convertimos los datos redondeados en una cadena según el locale del sistema

                    val ent1 = nf.format(concentrate1)
                    // nf.format receives each float as a Number, so every row shows its
                    // one-decimal value with the locale's digits and decimal mark.
                    val ent2 = nf.format(concentrate2)
                    val ent3 = nf.format(concentrate3)
                    val ent4 = nf.format(concentrate4)
                    val ent5 = nf.format(concentrate5)
                    val ent6 = nf.format(concentrate6)
                    val ent7 = nf.format(concentrate7)
                    val ent8 = nf.format(concentrate8)
                    val ent9 = nf.format(concentrate9)

                    // Colocamos las concentraciones de acuerdo al tipo de celula
                    conc_cell[0].text = ("$ent1$current_units")
                    // Number and unit are joined without a space, and all nine rows are written
                    // even when hidden.
                    conc_cell[1].text = ("$ent2$current_units")
                    conc_cell[2].text = ("$ent3$current_units")
                    conc_cell[3].text = ("$ent4$current_units")
                    conc_cell[4].text = ("$ent5$current_units")
                    conc_cell[5].text = ("$ent6$current_units")
                    conc_cell[6].text = ("$ent7$current_units")
                    conc_cell[7].text = ("$ent8$current_units")
                    conc_cell[8].text = ("$ent9$current_units")
                }
            } else {
                // Text that is not a number, such as a lone minus sign, gives zeros instead of
                // throwing an exception.
                zeroConcLeucos()
            }
        } else {
            // An empty field also gives zeros.
            zeroConcLeucos()
        }

    }


    /**
     * Shows the toast first, then the chooser; both run on the UI thread in this order.
     */
    private fun shareResults() {
        showAlertShare()
        compartirResultados()
    }

    /**
     * Short toast with the itmc_shareres string.
     */
    private fun showAlertShare() {
        val str_m1txadshareres = resources.getString(R.string.itmc_shareres)
        val toast = Toast.makeText(this, str_m1txadshareres, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Builds the plain-text share message from what the views currently display, not from the
     * fields. The message therefore carries the same rounding, locale format and units as the
     * screen.
     */
    private fun compartirResultados() {

        // Title string for the message; an asterisk is put in front of it below.
        val nameviewdif = resources.getString(R.string.indexmenu_countdif)
        val totalCount = findViewById<TextView>(R.id.res1_totalcount)
        // The field text is shared exactly as typed, before any comma swap.
        val res = findViewById<EditText>(R.id.res1_edt_concleucos)
        val nameviewcel1 = findViewById<TextView>(R.id.res1_namecell1)
        val nameviewcel2 = findViewById<TextView>(R.id.res1_namecell2)
        val nameviewcel3 = findViewById<TextView>(R.id.res1_namecell3)
        val nameviewcel4 = findViewById<TextView>(R.id.res1_namecell4)
        val nameviewcel5 = findViewById<TextView>(R.id.res1_namecell5)
        val nameviewcel6 = findViewById<TextView>(R.id.res1_namecell6)
        val nameviewcel7 = findViewById<TextView>(R.id.res1_namecell7)
        val nameviewcel8 = findViewById<TextView>(R.id.res1_namecell8)
        val nameviewcel9 = findViewById<TextView>(R.id.res1_namecell9)
        val valviewcel1 = findViewById<TextView>(R.id.res1_numerocell1)
        val valviewcel2 = findViewById<TextView>(R.id.res1_numerocell2)
        val valviewcel3 = findViewById<TextView>(R.id.res1_numerocell3)
        val valviewcel4 = findViewById<TextView>(R.id.res1_numerocell4)
        val valviewcel5 = findViewById<TextView>(R.id.res1_numerocell5)
        val valviewcel6 = findViewById<TextView>(R.id.res1_numerocell6)
        val valviewcel7 = findViewById<TextView>(R.id.res1_numerocell7)
        val valviewcel8 = findViewById<TextView>(R.id.res1_numerocell8)
        val valviewcel9 = findViewById<TextView>(R.id.res1_numerocell9)
        val percentviewcel1 = findViewById<TextView>(R.id.res1_porcecell1)
        val percentviewcel2 = findViewById<TextView>(R.id.res1_porcecell2)
        val percentviewcel3 = findViewById<TextView>(R.id.res1_porcecell3)
        val percentviewcel4 = findViewById<TextView>(R.id.res1_porcecell4)
        val percentviewcel5 = findViewById<TextView>(R.id.res1_porcecell5)
        val percentviewcel6 = findViewById<TextView>(R.id.res1_porcecell6)
        val percentviewcel7 = findViewById<TextView>(R.id.res1_porcecell7)
        val percentviewcel8 = findViewById<TextView>(R.id.res1_porcecell8)
        val percentviewcel9 = findViewById<TextView>(R.id.res1_porcecell9)
        val concviewcel1 = findViewById<TextView>(R.id.res1_conc_cell1)
        val concviewcel2 = findViewById<TextView>(R.id.res1_conc_cell2)
        val concviewcel3 = findViewById<TextView>(R.id.res1_conc_cell3)
        val concviewcel4 = findViewById<TextView>(R.id.res1_conc_cell4)
        val concviewcel5 = findViewById<TextView>(R.id.res1_conc_cell5)
        val concviewcel6 = findViewById<TextView>(R.id.res1_conc_cell6)
        val concviewcel7 = findViewById<TextView>(R.id.res1_conc_cell7)
        val concviewcel8 = findViewById<TextView>(R.id.res1_conc_cell8)
        val concviewcel9 = findViewById<TextView>(R.id.res1_conc_cell9)

        //Mensaje
        val saltolin = System.lineSeparator()
        val tit = "*$nameviewdif$saltolin"
        // First body line: the total text, the typed concentration and the unit, separated by
        // semicolons.
        val line1 = "${totalCount.text};  ${res.text} $current_units$saltolin"
        // One line per row: name, count, percentage and concentration. The lines for rows 1 to 6
        // are always included.
        val line2 = "${nameviewcel1.text}:  ${valviewcel1.text};  ${percentviewcel1.text};  ${concviewcel1.text}$saltolin"
        val line3 = "${nameviewcel2.text}:  ${valviewcel2.text};  ${percentviewcel2.text};  ${concviewcel2.text}$saltolin"
        val line4 = "${nameviewcel3.text}:  ${valviewcel3.text};  ${percentviewcel3.text};  ${concviewcel3.text}$saltolin"
        val line5 = "${nameviewcel4.text}:  ${valviewcel4.text};  ${percentviewcel4.text};  ${concviewcel4.text}$saltolin"
        val line6 = "${nameviewcel5.text}:  ${valviewcel5.text};  ${percentviewcel5.text};  ${concviewcel5.text}$saltolin"
        val line7 = "${nameviewcel6.text}:  ${valviewcel6.text};  ${percentviewcel6.text};  ${concviewcel6.text}$saltolin"
        val line8 = "${nameviewcel7.text}:  ${valviewcel7.text};  ${percentviewcel7.text};  ${concviewcel7.text}$saltolin"
        val line9 = "${nameviewcel8.text}:  ${valviewcel8.text};  ${percentviewcel8.text};  ${concviewcel8.text}$saltolin"
        val line10 = "${nameviewcel9.text}:  ${valviewcel9.text};  ${percentviewcel9.text};  ${concviewcel9.text}$saltolin"
        val app_label = resources.getString(R.string.app_name)
        val app_download = resources.getString(R.string.tx_disponible)
        // Closing block with the app name, the availability string and the store link; a blank
        // line separates it from the rows.
        val promauthor = "$app_label$saltolin$app_download https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
        // Cells 7 to 9 are only shared when their type is enabled
        val allshared = when (typecell1) {
            // Eight branches, one per mix of zero and non-zero codes, add line8, line9 and line10
            // for rows 7, 8 and 9 only when typecell1, typecell2 or typecell3 is not 0. Example:
            // typecell1 = 0, typecell2 = 4 and typecell3 = 0 share rows 1 to 6 and row 8.
            0 -> {
                when (typecell2) {
                    0 -> {
                        when(typecell3) {
                            0 -> {
                                tit +
                                saltolin +
                                line1 +
                                line2 +
                                line3 +
                                line4 +
                                line5 +
                                line6 +
                                line7 +
                                saltolin +
                                promauthor
                            }
                            else -> {
                                tit +
                                saltolin +
                                line1 +
                                line2 +
                                line3 +
                                line4 +
                                line5 +
                                line6 +
                                line7 +
                                line10 +
                                saltolin +
                                promauthor
                            }
                        }
                    }
                    else -> {
                        when(typecell3) {
                            0 -> {
                                tit +
                                saltolin +
                                line1 +
                                line2 +
                                line3 +
                                line4 +
                                line5 +
                                line6 +
                                line7 +
                                line9 +
                                saltolin +
                                promauthor
                            }
                            else -> {
                                tit +
                                saltolin +
                                line1 +
                                line2 +
                                line3 +
                                line4 +
                                line5 +
                                line6 +
                                line7 +
                                line9 +
                                line10 +
                                saltolin +
                                promauthor
                            }
                        }
                    }
                }
            }
            else -> {
                when (typecell2) {
                    0 -> {
                        when(typecell3) {
                            0 -> {
                                tit +
                                saltolin +
                                line1 +
                                line2 +
                                line3 +
                                line4 +
                                line5 +
                                line6 +
                                line7 +
                                line8 +
                                saltolin +
                                promauthor
                            }
                            else -> {
                                tit +
                                saltolin +
                                line1 +
                                line2 +
                                line3 +
                                line4 +
                                line5 +
                                line6 +
                                line7 +
                                line8 +
                                line10 +
                                saltolin +
                                promauthor
                            }
                        }
                    }
                    else -> {
                        when(typecell3) {
                            0 -> {
                                tit +
                                saltolin +
                                line1 +
                                line2 +
                                line3 +
                                line4 +
                                line5 +
                                line6 +
                                line7 +
                                line8 +
                                line9 +
                                saltolin +
                                promauthor
                            }
                            else -> {
                                tit +
                                saltolin +
                                line1 +
                                line2 +
                                line3 +
                                line4 +
                                line5 +
                                line6 +
                                line7 +
                                line8 +
                                line9 +
                                line10 +
                                saltolin +
                                promauthor
                            }
                        }
                    }
                }
            }
        }

        // ACTION_SEND with type text/plain and the message in EXTRA_TEXT. createChooser with a
        // null title lets the system choose its own heading.
        val compartir1 = Intent()
        compartir1.action = Intent.ACTION_SEND
        compartir1.putExtra(Intent.EXTRA_TEXT, allshared)
        compartir1.type = "text/plain"
        startActivity(Intent.createChooser(compartir1, null))

    }

    /**
     * Sums rows 1 to 6 plus each of rows 7, 8 and 9 whose code is not 0, ignoring the switches.
     * Example: counts 40, 30, 10, 5, 10, 5, 4, 6, 2 with typecell1 = 3, typecell2 = 0 and
     * typecell3 = 9 show 40+30+10+5+10+5+4+2 = 106.
     */
    private fun changeTotal() {

        val nameviewtotalres1 = findViewById<TextView>(R.id.res1_totalcount)
        // The label is followed by a colon and the sum.
        val total_nc = resources.getString(R.string.tx_totalcount)

        when (typecell1) {
            0 -> {
                when (typecell2) {
                    0 -> {
                        when(typecell3) {
                            0 -> {
                                val total = varelem1 + varelem2 + varelem3 + varelem4 + varelem5 + varelem6
                                nameviewtotalres1.text = "$total_nc: $total"
                            }
                            else -> {
                                val total = varelem1 + varelem2 + varelem3 + varelem4 + varelem5 + varelem6 + varelem9
                                nameviewtotalres1.text = "$total_nc: $total"
                            }
                        }
                    }
                    else -> {
                        when(typecell3) {
                            0 -> {
                                val total = varelem1 + varelem2 + varelem3 + varelem4 + varelem5 + varelem6 + varelem8
                                nameviewtotalres1.text = "$total_nc: $total"
                            }
                            else -> {
                                val total = varelem1 + varelem2 + varelem3 + varelem4 + varelem5 + varelem6 + varelem8 + varelem9
                                nameviewtotalres1.text = "$total_nc: $total"
                            }
                        }
                    }
                }
            }
            else -> {
                when (typecell2) {
                    0 -> {
                        when(typecell3) {
                            0 -> {
                                val total = varelem1 + varelem2 + varelem3 + varelem4 + varelem5 + varelem6 + varelem7
                                nameviewtotalres1.text = "$total_nc: $total"
                            }
                            else -> {
                                val total = varelem1 + varelem2 + varelem3 + varelem4 + varelem5 + varelem6 + varelem7 + varelem9
                                nameviewtotalres1.text = "$total_nc: $total"
                            }
                        }
                    }
                    else -> {
                        when(typecell3) {
                            0 -> {
                                val total = varelem1 + varelem2 + varelem3 + varelem4 + varelem5 + varelem6 + varelem7 + varelem8
                                nameviewtotalres1.text = "$total_nc: $total"
                            }
                            else -> {
                                val total = varelem1 + varelem2 + varelem3 + varelem4 + varelem5 + varelem6 + varelem7 + varelem8 + varelem9
                                nameviewtotalres1.text = "$total_nc: $total"
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes each raw count with %d in the default locale, so the digits follow that locale. All
     * nine rows are filled, even hidden ones.
     */
    private fun calcularCelulas() {
        val distDifcel1 = findViewById<TextView>(R.id.res1_numerocell1)
        val distDifcel2 = findViewById<TextView>(R.id.res1_numerocell2)
        val distDifcel3 = findViewById<TextView>(R.id.res1_numerocell3)
        val distDifcel4 = findViewById<TextView>(R.id.res1_numerocell4)
        val distDifcel5 = findViewById<TextView>(R.id.res1_numerocell5)
        val distDifcel6 = findViewById<TextView>(R.id.res1_numerocell6)
        val distDifcel7 = findViewById<TextView>(R.id.res1_numerocell7)
        val distDifcel8 = findViewById<TextView>(R.id.res1_numerocell8)
        val distDifcel9 = findViewById<TextView>(R.id.res1_numerocell9)
        distDifcel1.text = String.format(Locale.getDefault(), "%d", varelem1)
        distDifcel2.text = String.format(Locale.getDefault(), "%d", varelem2)
        distDifcel3.text = String.format(Locale.getDefault(), "%d", varelem3)
        distDifcel4.text = String.format(Locale.getDefault(), "%d", varelem4)
        distDifcel5.text = String.format(Locale.getDefault(), "%d", varelem5)
        distDifcel6.text = String.format(Locale.getDefault(), "%d", varelem6)
        distDifcel7.text = String.format(Locale.getDefault(), "%d", varelem7)
        distDifcel8.text = String.format(Locale.getDefault(), "%d", varelem8)
        distDifcel9.text = String.format(Locale.getDefault(), "%d", varelem9)
    }

    /**
     * Sum of rows 5 and 6 after the desc_mnc label. Like changePmn, it does not depend on the
     * codes or the switches.
     */
    private fun changeMnc() {
        val dummyres1a = findViewById<TextView>(R.id.res1_title1)
        val dummy_mnc = getString(R.string.desc_mnc)
        val mnc = varelem5 + varelem6
        dummyres1a.text = "$dummy_mnc: $mnc"
    }

    /**
     * Sum of rows 1 to 4 after the desc_pmn label.
     */
    private fun changePmn() {
        val dummyres1b = findViewById<TextView>(R.id.res1_title2)
        val dummy_pmn = resources.getString(R.string.desc_pmn)
        val pmn = varelem1 + varelem2 + varelem3 + varelem4
        dummyres1b.text = "$dummy_pmn: $pmn"
    }

    /**
     * Sum of each of rows 7 to 9 whose code is not 0, after the desc_oth label. When all three
     * codes are 0 it prints 0, and evalEnableCells hides this same view.
     */
    private fun changeOtros() {
        val dummyres1c = findViewById<TextView>(R.id.res1_title3)
        val dummy_oth = resources.getString(R.string.desc_oth)

        when (typecell1) {
            0 -> {
                when (typecell2) {
                    0 -> {
                        when(typecell3) {
                            0 -> {
                                dummyres1c.text = "$dummy_oth: 0"
                            }
                            else -> {
                                dummyres1c.text = "$dummy_oth: $varelem9"
                            }
                        }
                    }
                    else -> {
                        when(typecell3) {
                            0 -> {
                                dummyres1c.text = "$dummy_oth: $varelem8"
                            }
                            else -> {
                                val oth = varelem8 + varelem9
                                dummyres1c.text = "$dummy_oth: $oth"
                            }
                        }
                    }
                }
            }
            else -> {
                when (typecell2) {
                    0 -> {
                        when(typecell3) {
                            0 -> {
                                dummyres1c.text = "$dummy_oth: $varelem7"
                            }
                            else -> {
                                val oth = varelem7 + varelem9
                                dummyres1c.text = "$dummy_oth: $oth"
                            }
                        }
                    }
                    else -> {
                        when(typecell3) {
                            0 -> {
                                val oth = varelem7 + varelem8
                                dummyres1c.text = "$dummy_oth: $oth"
                            }
                            else -> {
                                val oth = varelem7 + varelem8 + varelem9
                                dummyres1c.text = "$dummy_oth: $oth"
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the unit menu anchored at the given view. Each item stores its code in prefs, sets the
     * unit label and current_units, then reruns calculateConcLeucos so every concentration shows
     * the new unit. The codes match those in loadUnitsLeucos.
     */
    fun showPopupUnitsModec1(view: View) {
        val popup = PopupMenu(this, view)

        popup.menuInflater.inflate(R.menu.listunitsleucos, popup.menu)

        // The listener is attached right after show, before any user tap can reach the menu.
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.liunit_expul -> {
                    // Code 0 pairs with formleuco_leuco_expul, as in loadUnitsLeucos.
                    unit_leucos = 0
                    InitPrefs.prefs.saveUnitLeucModec1(unit_leucos)
                    val m1tv_units = findViewById<TextView>(R.id.res1_btunit_concleucos)
                    val m1units = resources.getString(R.string.formleuco_leuco_expul)
                    m1tv_units.text = m1units
                    current_units = m1units
                    calculateConcLeucos()
                }

                R.id.liunit_ml -> {
                    unit_leucos = 1
                    InitPrefs.prefs.saveUnitLeucModec1(unit_leucos)
                    val m1tv_units = findViewById<TextView>(R.id.res1_btunit_concleucos)
                    val m1units = resources.getString(R.string.formleuco_leuco_ml)
                    m1tv_units.text = m1units
                    current_units = m1units
                    calculateConcLeucos()
                }

                R.id.liunit_ul -> {
                    unit_leucos = 2
                    InitPrefs.prefs.saveUnitLeucModec1(unit_leucos)
                    val m1tv_units = findViewById<TextView>(R.id.res1_btunit_concleucos)
                    val m1units = resources.getString(R.string.formleuco_leuco_ul)
                    m1tv_units.text = m1units
                    current_units = m1units
                    calculateConcLeucos()
                }

                R.id.liunit_mm3 -> {
                    unit_leucos = 3
                    InitPrefs.prefs.saveUnitLeucModec1(unit_leucos)
                    val m1tv_units = findViewById<TextView>(R.id.res1_btunit_concleucos)
                    val m1units = resources.getString(R.string.formleuco_leuco_mm3)
                    m1tv_units.text = m1units
                    current_units = m1units
                    calculateConcLeucos()
                }
            }
            // Returns true for every item, including ids not listed, which marks the click as
            // handled.
            true
        }
    }

    /**
     * Starts ModeCount1Activity with FLAG_ACTIVITY_CLEAR_TOP. If that activity is already in the
     * task, every activity above it, this one included, is finished. The EXIT extra is left for
     * that activity to read.
     */
    private fun handleBackAction() {
        val intent = Intent(this, ModeCount1Activity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * Builds the same intent as handleBackAction without calling super, so the default finish does
     * not run here.
     */
    override fun onBackPressed() {
        val intent = Intent(this, ModeCount1Activity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }
}

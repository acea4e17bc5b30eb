package com.velvivo.cellcounter

import android.content.ContentValues
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.widget.doAfterTextChanged
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean

class ResultsCount1Activity : AppCompatActivity() {

    var apptheme = 0
    var active_nrbc_leucos = 0
    var active_bmc_leucos = 0
    var unit_leucos = 0
    var accentcolor = 0
    var bgtheme = 0
    var totalCells = 0
    var varelem1 = 0
    var varelem2 = 0
    var varelem3 = 0
    var varelem4 = 0
    var varelem5 = 0
    var varelem6 = 0
    var varelem7 = 0
    var varelem8 = 0
    var varelem9 = 0
    var typecell1 = 0
    var typecell2 = 0
    var typecell3 = 0
    var conc_leucos = 0.0F
    var porcentaje1 = 0.0F
    var porcentaje2 = 0.0F
    var porcentaje3 = 0.0F
    var porcentaje4 = 0.0F
    var porcentaje5 = 0.0F
    var porcentaje6 = 0.0F
    var porcentaje7 = 0.0F
    var porcentaje8 = 0.0F
    var porcentaje9 = 0.0F
    var current_units: String = ""
    lateinit var mAdView: AdView
    private val btInvert: List<TextView> by lazy { emptyList<TextView>() }

    private val swResults: List<SwitchMaterial> by lazy { emptyList<SwitchMaterial>() }

    private var isMobileAdsInitializeCalled = AtomicBoolean(false)
    var activeCell1 = false
    var activeCell2 = false
    var activeCell3 = false
    var activeCell4 = false
    var activeCell5 = false
    var activeCell6 = false
    var activeCell7 = false
    var activeCell8 = false
    var activeCell9 = false
    private lateinit var consentInformation: ConsentInformation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run first, because loadTheme, setActionBarColor and initChangeColor read the
        // fields it fills from the stored preferences.
        startApp()
        loadTheme()
        setActionBarColor()
        // The action-bar theme is set before setContentView, since a theme set after inflation
        // does not reach views that are already inflated.
        setContentView(R.layout.results_count1_activity)
        initChangeColor()
        loadTypeCells()
        loadUnitsLeucos()
        loadStateOtherLeucos()
        loadNumCells()
        calculateConcLeucos()

        // This keeps the screen on while the results are shown.
        window.addFlags(
            WindowManager.LayoutParams.
            FLAG_KEEP_SCREEN_ON)
        val btshare = findViewById<ImageButton>(R.id.btshare_res1)
        val btback = findViewById<ImageButton>(R.id.btback_res1)
        val sw1 = findViewById<SwitchMaterial>(R.id.res1_sw_inc_nrbc)
        val sw2 = findViewById<SwitchMaterial>(R.id.res1_sw_inc_inmad)
        val edt_concleucos = findViewById<EditText>(R.id.res1_edt_concleucos)

        btshare.setOnClickListener {
            shareResults()
        }

        btback.setOnClickListener {
            handleBackAction()
        }

        sw1.setOnClickListener {
            if (sw1.isChecked) {
                // The switch state is stored as 1 or 0 so it is restored by startApp next time.
                // Both branches recalculate straight away.
                active_nrbc_leucos = 1
                InitPrefs.getPrefs().saveActiveNrbcLeucModec1(active_nrbc_leucos)
                calculateConcLeucos()
            } else {
                active_nrbc_leucos = 0
                InitPrefs.getPrefs().saveActiveNrbcLeucModec1(active_nrbc_leucos)
                calculateConcLeucos()
            }
        }

        sw2.setOnClickListener{
            if (sw2.isChecked) {
                active_bmc_leucos = 1
                InitPrefs.getPrefs().saveActiveBmcLeucModec1(active_bmc_leucos)
                calculateConcLeucos()
            } else {
                active_bmc_leucos = 0
                InitPrefs.getPrefs().saveActiveBmcLeucModec1(active_bmc_leucos)
                calculateConcLeucos()
            }
        }

        // Recalcular la concentración cuando cambia el valor introducido
        edt_concleucos.doAfterTextChanged {
            // Empty or unreadable input becomes 0, so the calculation always gets a number. For
            // example, "12.5" gives 12.5 and "" gives 0.0.
            conc_leucos = edt_concleucos.text.toString().toFloatOrNull() ?: 0.0F
            calculateConcLeucos()
        }

        // The system back action and btback both go to handleBackAction, so they behave the same.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        val params = ConsentRequestParameters.Builder()
            .build()
        // This is assigned before the request, because both the callback below and the check after
        // it read consentInformation.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        //Pedir información mas actualizada del formulario de consentimiento.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) {
                    loadAdError ->
                    //Consentimiento obtenido o completado
                    if(loadAdError != null)
                        // A form error is only logged. Ads can still start below if consent from
                        // earlier is enough.
                        Log.d(ContentValues.TAG, loadAdError.message)
                    //Puedes consultar si se ha reunido el consentimiento suficiente para solicitar
                    //anuncios en esta app
                    if(consentInformation.canRequestAds()) {
                        initMobileAds()
                    }
                    //Volver a renderizar en onPrepareOptionsMenu o cosa similar por si el usuario
                    //cambia su formulario de consentimiento.
                    invalidateOptionsMenu()
                }

            },
            //Sin consentimiento obtenido.
            {
                    requestConsentError ->
                Log.d(ContentValues.TAG, requestConsentError.message)
            })

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // If consent was already given, ads start now without waiting for the update. The flag
            // in initMobileAds stops the callback from starting them again.
            initMobileAds()
        }
    }

    private fun initMobileAds() {
        // Only the first call goes on. Both the consent callback and the check at the end of
        // onCreate can reach here, and getAndSet keeps the SDK from starting twice or loading a
        // second ad.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        MobileAds.initialize(this)
        { }
        // mAdView is assigned only here, so reading it before ads are allowed throws
        // UninitializedPropertyAccessException.
        mAdView = findViewById(R.id.adView9)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }


    private fun startApp() {
        val obtenerTema = InitPrefs.getPrefs().obtenerTema()
        val obtenerAccentColor = InitPrefs.getPrefs().obtenerAccentColor()
        val obtenerBgTheme = InitPrefs.getPrefs().obtenerBgTheme()
        val obtenerCell1 = InitPrefs.getPrefs().obtenerCell1()
        val obtenerCell2 = InitPrefs.getPrefs().obtenerCell2()
        val obtenerCell3 = InitPrefs.getPrefs().obtenerCell3()
        val obtenerCell4 = InitPrefs.getPrefs().obtenerCell4()
        val obtenerCell5 = InitPrefs.getPrefs().obtenerCell5()
        val obtenerCell6 = InitPrefs.getPrefs().obtenerCell6()
        val obtenerCell7 = InitPrefs.getPrefs().obtenerCell7()
        val obtenerCell8 = InitPrefs.getPrefs().obtenerCell8()
        val obtenerCell9 = InitPrefs.getPrefs().obtenerCell9()
        val type1cell = InitPrefs.getPrefs().obtenerC1type()
        val type2cell = InitPrefs.getPrefs().obtenerC2type()
        val type3cell = InitPrefs.getPrefs().obtenerC3type()
        // This is the stored starting value. Later edits in res1_edt_concleucos replace
        // conc_leucos in memory.
        val conc_leucocitos = InitPrefs.getPrefs().obtenerConcLeucModec1()
        val unit_leucocitos = InitPrefs.getPrefs().obtenerUnitLeucModec1()
        val activa_nrbc_leucocitos = InitPrefs.getPrefs().obtenerActiveNrbcLeucModec1()
        val activa_inmad_leucocitos = InitPrefs.getPrefs().obtenerActiveBmcLeucModec1()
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

    private fun setActionBarColor() {
        // Only bgtheme 1 uses the accent-coloured action bar. Every other value falls back to the
        // CellCounter style.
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
}

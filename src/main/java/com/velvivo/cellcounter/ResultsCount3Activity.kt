/*
 * Shows the results of a fifteen-cell count, with one count and one percentage for each cell, and
 * lets the user share them as plain text. On startup it reads the theme settings and the fifteen
 * counts from InitPrefs.prefs into fields. It then applies the night mode and the window style
 * before inflating the layout, colours the header and backgrounds, and fills the total, per-cell
 * count and percentage views. The share action reads those filled views back, so it depends on
 * that earlier step. Consent is requested through the User Messaging Platform, and the Mobile Ads
 * SDK starts at most once, after consent allows ad requests.
 */
package com.velvivo.cellcounter

import android.annotation.SuppressLint
import android.content.ContentValues.TAG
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
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Both back paths, the button and the system back gesture, lead to ModeCount3Activity with
 * CLEAR_TOP instead of simply finishing this activity.
 */
class ResultsCount3Activity : AppCompatActivity() {
    /**
     * The three theme fields are filled by startApp. apptheme picks day (0) or night (anything
     * else), accentcolor is an index from 0 to 8 into the colour names, and bgtheme equal to 1
     * turns on accent-coloured backgrounds.
     */
    var apptheme = 0
    var accentcolor = 0
    var bgtheme = 0

    /**
     * Assigned in onCreate before requestConsentInfoUpdate, and read again inside its callbacks to
     * check canRequestAds.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * Guards initMobileAds, which can be reached both from the consent callback and from the
     * direct check at the end of onCreate.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    /**
     * Assigned only inside initMobileAds, so it stays uninitialised when ads are never allowed;
     * onDestroy checks for that.
     */
    lateinit var mAdView : AdView

    /**
     * The fifteen stored counts, read in startApp. Suffixes 40 to 54 match the preference getters
     * and the res3_*cell40 to res3_*cell54 view ids, so varelem40 feeds res3_numerocell40 and
     * res3_porcecell40.
     */
    var varelem40 = 0
    var varelem41 = 0
    var varelem42 = 0
    var varelem43 = 0
    var varelem44 = 0
    var varelem45 = 0
    var varelem46 = 0
    var varelem47 = 0
    var varelem48 = 0
    var varelem49 = 0
    var varelem50 = 0
    var varelem51 = 0
    var varelem52 = 0
    var varelem53 = 0
    var varelem54 = 0

    // Mapa de temas para evitar el uso de múltiples cláusulas when
    private val themeResources = mapOf(
        "purple" to mapOf("header_dark" to R.drawable.header_purple_dark, "header_light" to R.drawable.header_purple_light, "background_dark" to R.color.bgpurple_dark, "background_light" to R.color.bgpurple_light, "button_dark" to R.drawable.btselector_dark, "button_light" to R.drawable.btselector_light, "destac_dark" to R.drawable.destac_purple_dark, "destac_light" to R.drawable.destac_purple_light, "counthead_dark" to  R.drawable.btsolid_dark, "counthead_light" to  R.drawable.btsolid),
        "blue" to mapOf("header_dark" to R.drawable.header_blue_dark, "header_light" to R.drawable.header_blue_light, "background_dark" to R.color.bgblue_dark, "background_light" to R.color.bgblue_light, "button_dark" to R.drawable.btselector_blue_dark, "button_light" to R.drawable.btselector_blue_light, "destac_dark" to  R.drawable.destac_blue_dark, "destac_light" to R.drawable.destac_blue_light, "counthead_dark" to  R.drawable.btsolid_blue_dark, "counthead_light" to R.drawable.btsolid_blue_light), "green" to mapOf("header_dark" to R.drawable.header_green_dark, "header_light" to R.drawable.header_green_light, "background_dark" to R.color.bggreen_dark, "background_light" to R.color.bggreen_light, "button_dark" to R.drawable.btselector_green_dark, "button_light" to R.drawable.btselector_green_light, "destac_dark" to R.drawable.destac_green_dark, "destac_light" to R.drawable.destac_green_light, "counthead_dark" to R.drawable.btsolid_green_dark, "counthead_light" to R.drawable.btsolid_green_light),
        "pink" to mapOf("header_dark" to R.drawable.header_pink_dark, "header_light" to R.drawable.header_pink_light, "background_dark" to R.color.bgpink_dark, "background_light" to R.color.bgpink_light, "button_dark" to R.drawable.btselector_pink_dark, "button_light" to R.drawable.btselector_pink_light, "destac_dark" to R.drawable.destac_pink_dark, "destac_light" to R.drawable.destac_pink_light, "counthead_dark" to  R.drawable.btsolid_pink_dark, "counthead_light" to R.drawable.btsolid_pink_light),
        "yellow" to mapOf("header_dark" to R.drawable.header_yellow_dark, "header_light" to R.drawable.header_yellow_light, "background_dark" to R.color.bgyellow_dark, "background_light" to R.color.bgyellow_light, "button_dark" to R.drawable.btselector_yellow_dark, "button_light" to R.drawable.btselector_yellow_light, "destac_dark" to R.drawable.destac_yellow_dark, "destac_light" to R.drawable.destac_yellow_light, "counthead_dark" to R.drawable.btsolid_yellow_dark, "counthead_light" to R.drawable.btsolid_yellow_light),
        "orange" to mapOf("header_dark" to R.drawable.header_orange_dark, "header_light" to R.drawable.header_orange_light, "background_dark" to R.color.bgorange_dark, "background_light" to R.color.bgorange_light, "button_dark" to R.drawable.btselector_orange_dark, "button_light" to R.drawable.btselector_orange_light, "destac_dark" to R.drawable.destac_orange_dark, "destac_light" to R.drawable.destac_orange_light, "counthead_dark" to R.drawable.btsolid_orange_dark, "counthead_light" to R.drawable.btsolid_orange_light), "red" to mapOf("header_dark" to R.drawable.header_red_dark, "header_light" to R.drawable.header_red_light, "background_dark" to R.color.bgred_dark, "background_light" to R.color.bgred_light, "button_dark" to R.drawable.btselector_red_dark, "button_light" to R.drawable.btselector_red_light, "destac_dark" to R.drawable.destac_red_dark, "destac_light" to R.drawable.destac_red_light, "counthead_dark" to R.drawable.btsolid_red_dark, "counthead_light" to R.drawable.btsolid_red_light),
        "moon" to mapOf("header_dark" to R.drawable.header_moon_dark, "header_light" to R.drawable.header_moon_light, "background_dark" to R.color.bgmoon_dark, "background_light" to R.color.bgmoon_light, "button_dark" to R.drawable.btselector_moon_dark, "button_light" to R.drawable.btselector_moon_light, "destac_dark" to R.drawable.destac_moon_dark, "destac_light" to R.drawable.destac_moon_light, "counthead_dark" to R.drawable.btsolid_moon_dark, "counthead_light" to R.drawable.btsolid_moon_light), "cerceta" to mapOf("header_dark" to R.drawable.header_cerceta_dark, "header_light" to R.drawable.header_cerceta_light, "background_dark" to R.color.bgcerceta_dark, "background_light" to R.color.bgcerceta_light, "button_dark" to R.drawable.btselector_cerceta_dark, "button_light" to R.drawable.btselector_cerceta_light, "destac_dark" to R.drawable.destac_cerceta_dark, "destac_light" to R.drawable.destac_cerceta_light, "counthead_dark" to R.drawable.btsolid_cerceta_dark, "counthead_light" to R.drawable.btsolid_cerceta_light)
        //Agregue más temas aquí
    )

    /**
     * The order of steps matters. The preferences must be loaded before the theme code reads them.
     * setTheme must run before setContentView so the inflated views pick up the style. The colour
     * and number steps call findViewById, so they must come after the layout is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills the theme fields and the fifteen counts that every later step reads.
        startApp()

        // Sets the process-wide default night mode, which setColorTheme later reads back to choose
        // dark or light resources.
        loadTheme()
        setActionBarColor()//Dependiendo de los valores de accentcolor y bgtheme, se establece el color de la barra de estado
        setContentView(R.layout.results_count3_activity)
        initChangeColor() //Usa el color guardado en accentcolor
        // Fills the total, count and percentage views. compartirResultados later copies its text
        // from these same views.
        loadNumCells() //Cargamos los 15 elementos (celulas) en celda e insertamos el numero obtenido en cada uno de ellos

        // Esto es para mantener la pantalla encendida
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // Mantiene la pantalla encendida

        // Both buttons come from the inflated layout, so these lookups only work after
        // setContentView.
        val btshare: ImageButton = findViewById(R.id.btshare_res3)
        val btback: ImageButton = findViewById(R.id.btback_res3)

        btshare.setOnClickListener { shareResults() }
        btback.setOnClickListener { handleBackAction() }
        // Registers the back handling with the androidx dispatcher, tied to this activity's
        // lifecycle, so gesture and button navigation reach the same handleBackAction.
        this.onBackPressedDispatcher.addCallback(this) {
            handleBackAction();
        }

        // AdMob y Google UMP SKD
        val params = ConsentRequestParameters
            .Builder().build()

       // Consent state comes from the User Messaging Platform for this context. The next call
       // refreshes it asynchronously, and the callbacks run later on the main thread.
       consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // On success the consent form is loaded and shown only if it is required. Errors from
        // either the request or the form are only logged, and the screen keeps working without
        // ads.
        consentInformation!!.requestConsentInfoUpdate(this, params,
            {
                // The listener runs after the form is dismissed, or right away when no form is
                // needed. A non-null error still falls through to the canRequestAds check.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this
                ) { loadAndShowError -> // Consent has been gathered.
                    if (loadAndShowError != null) {
                        Log.d(TAG, loadAndShowError.message!!)
                    }
                    // Starts ads only when the updated consent state allows ad requests. If the
                    // check at the end of onCreate already did so, the AtomicBoolean turns this
                    // call into a no-op.
                    if (consentInformation.canRequestAds()) {
                        initMobileAds()
                    }

                    // Las opciones del ActionBar están listas para actualizarse. Esto se llama #onCreateOptionsMenu(Menu).
                    invalidateOptionsMenu()
                }
            }
        ) { requestConsentError -> Log.d(TAG, requestConsentError.message!!) }
        // Uses the consent state stored from an earlier session, so ads can start at once without
        // waiting for the asynchronous update above.
        if (consentInformation.canRequestAds()) {
            initMobileAds()
        }
    }

    /**
     * Initialises the Mobile Ads SDK, then loads a banner into adView11 with a default AdRequest.
     */
    private fun initMobileAds() {
        // getAndSet returns the old value and sets true in one atomic step. The first caller sees
        // false and continues; every later caller sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // The initialisation-complete callback is empty, and the banner request right after does
        // not wait for it.
        MobileAds.initialize(this) { }
        mAdView = findViewById(R.id.adView11)
        val adRequest: AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * Releases the banner only if initMobileAds assigned it. Touching an unassigned lateinit
     * property would throw.
     */
    override fun onDestroy() {
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
    }

    // Extraer los valores de accentColor esta guardado en la instancia configuracion
    private fun startApp(){

        // These three values choose night mode, window style and colours in loadTheme,
        // setActionBarColor and initChangeColor.
        apptheme = InitPrefs.prefs.obtenerTema()
        accentcolor = InitPrefs.prefs.obtenerAccentColor()
        bgtheme = InitPrefs.prefs.obtenerBgTheme()

        // Each getter returns the stored count for one cell. The fields are read once here and are
        // not refreshed while the activity is alive.
        varelem40 = InitPrefs.prefs.obtenerCell40()
        varelem41 = InitPrefs.prefs.obtenerCell41()
        varelem42 = InitPrefs.prefs.obtenerCell42()
        varelem43 = InitPrefs.prefs.obtenerCell43()
        varelem44 = InitPrefs.prefs.obtenerCell44()
        varelem45 = InitPrefs.prefs.obtenerCell45()
        varelem46 = InitPrefs.prefs.obtenerCell46()
        varelem47 = InitPrefs.prefs.obtenerCell47()
        varelem48 = InitPrefs.prefs.obtenerCell48()
        varelem49 = InitPrefs.prefs.obtenerCell49()
        varelem50 = InitPrefs.prefs.obtenerCell50()
        varelem51 = InitPrefs.prefs.obtenerCell51()
        varelem52 = InitPrefs.prefs.obtenerCell52()
        varelem53 = InitPrefs.prefs.obtenerCell53()
        varelem54 = InitPrefs.prefs.obtenerCell54()
    }

    // Dependiendo de los valores guardados, apartir del 0 al 1, se elige claro u oscuro como base
    private fun loadTheme(){
        // Any value other than 0 selects night mode. applyDayNight asks the delegate to apply the
        // new mode to this activity right away.
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO) //THEME DAY
            delegate.applyDayNight()
        }else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES) //THEME NIGHT
            delegate.applyDayNight()
        }
    }
    // Cambia el fondo de la barra de estado
    private fun setActionBarColor(){
        // With bgtheme equal to 1, the window style follows the accent index; for example,
        // accentcolor 2 selects ActionbarGreen. Any index outside 0 to 8 falls back to purple.
        // With any other bgtheme, the neutral CellCounter style is used whatever the accent is.
        if (bgtheme == 1){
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
                // ... Agrega más casos según los temas disponibles ...
                else -> setTheme(R.style.ActionbarPurple)
            }
        } else setTheme(R.style.CellCounter)
    }
    // Cambia los colores del encabezado y del fondo según el color elegido
    private fun initChangeColor() {
        // Maps the accent index to a key of themeResources, using the same index order as
        // setActionBarColor. Unknown indexes fall back to "purple", so the map lookup in
        // setColorTheme always gets a key that exists.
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
                // ... Agrega más casos según los temas disponibles ...
            else -> setColorTheme("purple")
        }
    }
    // Cambiamos el fondo de las celdas con base al color elegido y si la APP es oscura o clara
    private fun setColorTheme(color: String) {
        // These three views get backgrounds. The lookups assume the results layout has already
        // been inflated.
        val headerres3 = findViewById<View>(R.id.headerres3)
        val mainspace = findViewById<ConstraintLayout>(R.id.Results3_MainSpace)
        val scrollMain = findViewById<ScrollView>(R.id.Results3_MainContent)
        // Reads back the default mode that loadTheme set. With apptheme 1 this is MODE_NIGHT_YES,
        // so modeSuffix becomes "dark".
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val modeSuffix = if (isDarkMode) "dark" else "light"

        // Builds keys from the suffix; for example, "blue" in dark mode reads header_dark and
        // background_dark, which give header_blue_dark and bgblue_dark. A missing colour or key
        // returns without changing any view.
        val resources = themeResources[color] ?: return // Retorna si el color no está en el mapa
        val headerRes = resources["header_$modeSuffix"] ?: return
        val bgRes = resources["background_$modeSuffix"] ?: return

        // Ajusta la carga de recursos para usar correctamente los IDs obtenidos
        if (bgtheme == 1){
            // The accent header and the accent background colour are applied. The main space and
            // the scroll area share the same colour.
            headerres3.setBackgroundResource(headerRes)
            mainspace.setBackgroundResource(bgRes)
            scrollMain.setBackgroundResource(bgRes)
        } else {
            // Without accent backgrounds, only the neutral header and darkbg or white are used.
            // The accent resources looked up above are ignored in this branch.
            val btBackground = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
            val bgImgBackground = if (isDarkMode) R.color.darkbg else R.color.white
            headerres3.setBackgroundResource(btBackground)
            mainspace.setBackgroundResource(bgImgBackground)
            scrollMain.setBackgroundResource(bgImgBackground)
        }
    }

    // Funcion con las llamadas a las funciones que calculan y usan los resultados para ser mostrados en pantalla (Celdas)
    private fun loadNumCells() {
        // Each of the three steps sums the fifteen counts on its own; none of them depends on text
        // set by another.
        changeTotal()//total succeeded
        calcularCelulas()//calcular celulas en cada celda y mostrar resultado en pantalla
        changePorcentajes()//Calcular los porcentajes de cada celula y mostrarlos en pantalla
    }

    /**
     * The toast appears first, then the system share chooser opens.
     */
    private fun shareResults() {
        showAlertShare()
        compartirResultados()
    }
    private fun showAlertShare(){
        val txAlertShare =  resources.getString(R.string.itmc_shareres)
        val alerta = Toast.makeText(this, txAlertShare, Toast.LENGTH_SHORT)
        alerta.show()
    }
    /**
     * Builds the shared text from what the views show, not from the fields. The counts and
     * percentages match the screen, including any locale-specific decimal separator.
     */
    private fun compartirResultados() {
        //Pasamos los valores para compartir por medio de una cadena simple
        //Recolectamos todos los elementos que necesitamos para imprimir nuestra cadena, es decir, los resultados
        val txcompartirH = resources.getString(R.string.indexmenu_anormeritros)
        // The total line reads "label: N" exactly as changeTotal wrote it.
        val totalsuc: TextView = findViewById(R.id.res3_totalcount)

        val celula0name: TextView = findViewById(R.id.res3_namecell40)
        val celula1name: TextView = findViewById(R.id.res3_namecell41)
        val celula2name: TextView = findViewById(R.id.res3_namecell42)
        val celula3name: TextView = findViewById(R.id.res3_namecell43)
        val celula4name: TextView = findViewById(R.id.res3_namecell44)
        val celula5name: TextView = findViewById(R.id.res3_namecell45)
        val celula6name: TextView = findViewById(R.id.res3_namecell46)
        val celula7name: TextView = findViewById(R.id.res3_namecell47)
        val celula8name: TextView = findViewById(R.id.res3_namecell48)
        val celula9name: TextView = findViewById(R.id.res3_namecell49)
        val celula10name: TextView = findViewById(R.id.res3_namecell50)
        val celula11name: TextView = findViewById(R.id.res3_namecell51)
        val celula12name: TextView = findViewById(R.id.res3_namecell52)
        val celula13name: TextView = findViewById(R.id.res3_namecell53)
        val celula14name: TextView = findViewById(R.id.res3_namecell54)

        val celula0result: TextView = findViewById(R.id.res3_numerocell40)
        val celula1result: TextView = findViewById(R.id.res3_numerocell41)
        val celula2result: TextView = findViewById(R.id.res3_numerocell42)
        val celula3result: TextView = findViewById(R.id.res3_numerocell43)
        val celula4result: TextView = findViewById(R.id.res3_numerocell44)
        val celula5result: TextView = findViewById(R.id.res3_numerocell45)
        val celula6result: TextView = findViewById(R.id.res3_numerocell46)
        val celula7result: TextView = findViewById(R.id.res3_numerocell47)
        val celula8result: TextView = findViewById(R.id.res3_numerocell48)
        val celula9result: TextView = findViewById(R.id.res3_numerocell49)
        val celula10result: TextView = findViewById(R.id.res3_numerocell50)
        val celula11result: TextView = findViewById(R.id.res3_numerocell51)
        val celula12result: TextView = findViewById(R.id.res3_numerocell52)
        val celula13result: TextView = findViewById(R.id.res3_numerocell53)
        val celula14result: TextView = findViewById(R.id.res3_numerocell54)

        val celula0porc: TextView = findViewById(R.id.res3_porcecell40)
        val celula1porc: TextView = findViewById(R.id.res3_porcecell41)
        val celula2porc: TextView = findViewById(R.id.res3_porcecell42)
        val celula3porc: TextView = findViewById(R.id.res3_porcecell43)
        val celula4porc: TextView = findViewById(R.id.res3_porcecell44)
        val celula5porc: TextView = findViewById(R.id.res3_porcecell45)
        val celula6porc: TextView = findViewById(R.id.res3_porcecell46)
        val celula7porc: TextView = findViewById(R.id.res3_porcecell47)
        val celula8porc: TextView = findViewById(R.id.res3_porcecell48)
        val celula9porc: TextView = findViewById(R.id.res3_porcecell49)
        val celula10porc: TextView = findViewById(R.id.res3_porcecell50)
        val celula11porc: TextView = findViewById(R.id.res3_porcecell51)
        val celula12porc: TextView = findViewById(R.id.res3_porcecell52)
        val celula13porc: TextView = findViewById(R.id.res3_porcecell53)
        val celula14porc: TextView = findViewById(R.id.res3_porcecell54)

        // Uses the platform line separator between lines of the shared text.
        val saltolinea = System.lineSeparator()
        val nameapp = resources.getString(R.string.app_name)
        val googleplay = resources.getString(R.string.tx_disponible)
        val resenred : String

        // The layout of the message is: the heading prefixed with "*", a blank line, the total
        // line, then one line per cell in the form "name:  count;  percent", a blank line, the app
        // name, and the availability text followed by the store address.
        resenred = "*$txcompartirH$saltolinea$saltolinea" +
                totalsuc.text + saltolinea +
                celula0name.text + ":  " + celula0result.text + ";  " + celula0porc.text + saltolinea +
                celula1name.text + ":  " + celula1result.text + ";  " + celula1porc.text + saltolinea +
                celula2name.text + ":  " + celula2result.text + ";  " + celula2porc.text + saltolinea +
                celula3name.text + ":  " + celula3result.text + ";  " + celula3porc.text + saltolinea +
                celula4name.text + ":  " + celula4result.text + ";  " + celula4porc.text + saltolinea +
                celula5name.text + ":  " + celula5result.text + ";  " + celula5porc.text + saltolinea +
                celula6name.text + ":  " + celula6result.text + ";  " + celula6porc.text + saltolinea +
                celula7name.text + ":  " + celula7result.text + ";  " + celula7porc.text + saltolinea +
                celula8name.text + ":  " + celula8result.text + ";  " + celula8porc.text + saltolinea +
                celula9name.text + ":  " + celula9result.text + ";  " + celula9porc.text + saltolinea +
                celula10name.text + ":  " + celula10result.text + ";  " + celula10porc.text + saltolinea +
                celula11name.text + ":  " + celula11result.text + ";  " + celula11porc.text + saltolinea +
                celula12name.text + ":  " + celula12result.text + ";  " + celula12porc.text + saltolinea +
                celula13name.text + ":  " + celula13result.text + ";  " + celula13porc.text + saltolinea +
                celula14name.text + ":  " + celula14result.text + ";  " + celula14porc.text + saltolinea +
                "$saltolinea$nameapp$saltolinea$googleplay https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"

        //Aqui se abre la cadena generada e inicia la actividad para compartir resultados
        val intent = Intent()
        // ACTION_SEND with EXTRA_TEXT and the text/plain type lets any app that accepts plain text
        // receive the message.
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, resenred)
        intent.type = "text/plain"
        // Passing null as the title shows the system chooser with its default heading, instead of
        // going straight to a default app.
        startActivity(
            Intent.createChooser(
                intent,
                null
            )
        )
    }
    /**
     * Example: counts of 3, 5 and 2 with the rest at zero give conteototal 10, shown as "label:
     * 10".
     */
    private fun changeTotal() {

        val totalsuc: TextView = findViewById(R.id.res3_totalcount)
        val ttotal = resources.getString(R.string.tx_totalcount)
        val conteototal = varelem40 + varelem41 + varelem42 +
                varelem43 + varelem44 + varelem45 + varelem46 +
                varelem47 + varelem48 + varelem49 + varelem50 +
                varelem51 + varelem52 + varelem53 + varelem54
        totalsuc.text = "$ttotal: $conteototal"
    }

    //Calcular los resultados de celulas y mostrarlas en las celdas con el indice adecuado
    private fun calcularCelulas() {

        //numerocell0
        val celula0result: TextView = findViewById(R.id.res3_numerocell40)
        // Each count view gets the plain integer of its matching field; for example, varelem45
        // equal to 7 shows "7" in res3_numerocell45.
        val celula1result: TextView = findViewById(R.id.res3_numerocell41)
        val celula2result: TextView = findViewById(R.id.res3_numerocell42)
        val celula3result: TextView = findViewById(R.id.res3_numerocell43)
        val celula4result: TextView = findViewById(R.id.res3_numerocell44)
        val celula5result: TextView = findViewById(R.id.res3_numerocell45)
        val celula6result: TextView = findViewById(R.id.res3_numerocell46)
        val celula7result: TextView = findViewById(R.id.res3_numerocell47)
        val celula8result: TextView = findViewById(R.id.res3_numerocell48)
        val celula9result: TextView = findViewById(R.id.res3_numerocell49)
        val celula10result: TextView = findViewById(R.id.res3_numerocell50)
        val celula11result: TextView = findViewById(R.id.res3_numerocell51)
        val celula12result: TextView = findViewById(R.id.res3_numerocell52)
        val celula13result: TextView = findViewById(R.id.res3_numerocell53)
        val celula14result: TextView = findViewById(R.id.res3_numerocell54)

        celula0result.text = varelem40.toString()
        celula1result.text = varelem41.toString()
        celula2result.text = varelem42.toString()
        celula3result.text = varelem43.toString()
        celula4result.text = varelem44.toString()
        celula5result.text = varelem45.toString()
        celula6result.text = varelem46.toString()
        celula7result.text = varelem47.toString()
        celula8result.text = varelem48.toString()
        celula9result.text = varelem49.toString()
        celula10result.text = varelem50.toString()
        celula11result.text = varelem51.toString()
        celula12result.text = varelem52.toString()
        celula13result.text = varelem53.toString()
        celula14result.text = varelem54.toString()
    }

    /**
     * Computes each cell's share of the total as a percentage and shows it cut off, not rounded,
     * to two decimals.
     */
    private fun changePorcentajes() {

        val celula0porc: TextView = findViewById(R.id.res3_porcecell40)
        val celula1porc: TextView = findViewById(R.id.res3_porcecell41)
        val celula2porc: TextView = findViewById(R.id.res3_porcecell42)
        val celula3porc: TextView = findViewById(R.id.res3_porcecell43)
        val celula4porc: TextView = findViewById(R.id.res3_porcecell44)
        val celula5porc: TextView = findViewById(R.id.res3_porcecell45)
        val celula6porc: TextView = findViewById(R.id.res3_porcecell46)
        val celula7porc: TextView = findViewById(R.id.res3_porcecell47)
        val celula8porc: TextView = findViewById(R.id.res3_porcecell48)
        val celula9porc: TextView = findViewById(R.id.res3_porcecell49)
        val celula10porc: TextView = findViewById(R.id.res3_porcecell50)
        val celula11porc: TextView = findViewById(R.id.res3_porcecell51)
        val celula12porc: TextView = findViewById(R.id.res3_porcecell52)
        val celula13porc: TextView = findViewById(R.id.res3_porcecell53)
        val celula14porc: TextView = findViewById(R.id.res3_porcecell54)


        // Converting to Float makes the following division fractional instead of integer division.
        val porc0 = varelem40.toFloat()
        val porc1 = varelem41.toFloat()
        val porc2 = varelem42.toFloat()
        val porc3 = varelem43.toFloat()
        val porc4 = varelem44.toFloat()
        val porc5 = varelem45.toFloat()
        val porc6 = varelem46.toFloat()
        val porc7 = varelem47.toFloat()
        val porc8 = varelem48.toFloat()
        val porc9 = varelem49.toFloat()
        val porc10 = varelem50.toFloat()
        val porc11 = varelem51.toFloat()
        val porc12 = varelem52.toFloat()
        val porc13 = varelem53.toFloat()
        val porc14 = varelem54.toFloat()


        // "#.##" allows at most two decimals and drops trailing zeros. RoundingMode.DOWN
        // truncates; for example, 2 of 3 gives 66.666664f, shown as "66.66", and 1 of 3 shows
        // "33.33". The displayed values can therefore add up to a little under 100. The output
        // uses the default locale's decimal separator.
        val dff = DecimalFormat("#.##")
        dff.roundingMode = RoundingMode.DOWN
        // Summed again here, the same way changeTotal sums them; this total is the divisor for
        // every cell.
        val sumtotal = varelem40 + varelem41 + varelem42 + varelem43 +
                varelem44 + varelem45 + varelem46 + varelem47 +
                varelem48 + varelem49 + varelem50 + varelem51 +
                varelem52 + varelem53 + varelem54
        // Float divided by Int gives a Float; for example, 5 * 100 / 20 gives 25.0, formatted as
        // "25". A whole total of 100% is formatted as "100".
        val percentF0bt = porc0 * 100 / sumtotal
        val percentF1bt = porc1 * 100 / sumtotal
        val percentF2bt = porc2 * 100 / sumtotal
        val percentF3bt = porc3 * 100 / sumtotal
        val percentF4bt = porc4 * 100 / sumtotal
        val percentF5bt = porc5 * 100 / sumtotal
        val percentF6bt = porc6 * 100 / sumtotal
        val percentF7bt = porc7 * 100 / sumtotal
        val percentF8bt = porc8 * 100 / sumtotal
        val percentF9bt = porc9 * 100 / sumtotal
        val percentF10bt = porc10 * 100 / sumtotal
        val percentF11bt = porc11 * 100 / sumtotal
        val percentF12bt = porc12 * 100 / sumtotal
        val percentF13bt = porc13 * 100 / sumtotal
        val percentF14bt = porc14 * 100 / sumtotal

        // All fifteen strings are formatted before the zero check. When sumtotal is 0, the
        // divisions give float results and not an exception, and the branch below discards these
        // strings.
        val txresb0 = dff.format(percentF0bt)
        val txresb1 = dff.format(percentF1bt)
        val txresb2 = dff.format(percentF2bt)
        val txresb3 = dff.format(percentF3bt)
        val txresb4 = dff.format(percentF4bt)
        val txresb5 = dff.format(percentF5bt)
        val txresb6 = dff.format(percentF6bt)
        val txresb7 = dff.format(percentF7bt)
        val txresb8 = dff.format(percentF8bt)
        val txresb9 = dff.format(percentF9bt)
        val txresb10 = dff.format(percentF10bt)
        val txresb11 = dff.format(percentF11bt)
        val txresb12 = dff.format(percentF12bt)
        val txresb13 = dff.format(percentF13bt)
        val txresb14 = dff.format(percentF14bt)


        // With no cells counted, every cell shows "0%" instead of the formatted float quotients.
        if (sumtotal == 0) {
            celula0porc.text = "0%"
            celula1porc.text = "0%"
            celula2porc.text = "0%"
            celula3porc.text = "0%"
            celula4porc.text = "0%"
            celula5porc.text = "0%"
            celula6porc.text = "0%"
            celula7porc.text = "0%"
            celula8porc.text = "0%"
            celula9porc.text = "0%"
            celula10porc.text = "0%"
            celula11porc.text = "0%"
            celula12porc.text = "0%"
            celula13porc.text = "0%"
            celula14porc.text = "0%"

        } else {
            // The percent sign is appended after the formatted number; for example, "33.33"
            // becomes "33.33%".
            celula0porc.text = "$txresb0%"
            celula1porc.text = "$txresb1%"
            celula2porc.text = "$txresb2%"
            celula3porc.text = "$txresb3%"
            celula4porc.text = "$txresb4%"
            celula5porc.text = "$txresb5%"
            celula6porc.text = "$txresb6%"
            celula7porc.text = "$txresb7%"
            celula8porc.text = "$txresb8%"
            celula9porc.text = "$txresb9%"
            celula10porc.text = "$txresb10%"
            celula11porc.text = "$txresb11%"
            celula12porc.text = "$txresb12%"
            celula13porc.text = "$txresb13%"
            celula14porc.text = "$txresb14%"
        }
    }

    /**
     * CLEAR_TOP finishes the activities stacked above an existing ModeCount3Activity and returns
     * to it. The EXIT extra is passed along to that activity. This activity is not finished
     * explicitly here.
     */
    private fun handleBackAction() {
        val intentExit = Intent(this@ResultsCount3Activity, ModeCount3Activity::class.java)
        intentExit.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intentExit.putExtra("EXIT", true)
        startActivity(intentExit)
    }

    /**
     * Overrides the deprecated callback without calling super, so the default back handling does
     * not finish this activity. It starts the same intent as handleBackAction.
     */
    @SuppressLint("MissingSuperCall")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val intentExit = Intent(this@ResultsCount3Activity, ModeCount3Activity::class.java)
        intentExit.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intentExit.putExtra("EXIT", true)
        startActivity(intentExit)
    }
}

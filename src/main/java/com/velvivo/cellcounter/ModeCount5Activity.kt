/*
 * Runs a two-category cell counter: taps, or keys 5/6, numpad 5/6 and F/G, add a live or dead
 * cell, and long presses subtract one. Each change updates the total, the live percentage and the
 * saved counts. onCreate first reads saved settings and counts, then applies night mode and the
 * action bar theme before inflating the layout. After that it colours the views, restores the
 * counts and the erase-button lock, and wires listeners, sounds and the consent-gated ad banner.
 * The count TextViews and the varelem_* fields hold the same numbers and are kept in step by
 * addCell, decreaseCell and resetCount, which also pass each new value to InitPrefs.prefs.
 */
package com.velvivo.cellcounter

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.PopupMenu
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
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.random.Random

/**
 * Activity whose state lives in the Int fields below, filled from InitPrefs.prefs in startApp and
 * read by every handler; flags use 1 for on and 0 for off unless noted.
 */
class ModeCount5Activity : AppCompatActivity() {
    /**
     * Assigned only in initMobileAds, so it stays uninitialised when ads are never allowed;
     * onDestroy checks isInitialized before destroying it.
     */
    lateinit var mAdView: AdView
    /**
     * Set on the first initMobileAds call; both the consent callback and the direct check in
     * onCreate may call it, and getAndSet keeps SDK start and banner load to a single run.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)
    private lateinit var soundPool: SoundPool
    /**
     * Maps the keys "add1", "add2", "res" and "alert" to SoundPool sample ids; playSound ignores
     * any key not in the map.
     */
    private val soundMap = mutableMapOf<String, Int>()
    private lateinit var consentInformation: ConsentInformation
    /**
     * 0 selects light night mode in loadTheme, any other value dark.
     */
    var apptheme = 0
    /**
     * Index 0 to 8 into the accent palettes used by setActionBarColor, initChangeColor and
     * sensorUno; other values fall back to the index 0 (purple) resources.
     */
    var accentcolor = 0
    /**
     * 1 paints header and backgrounds with the accent palette; any other value uses the neutral
     * header and background.
     */
    var bgtheme = 0
    var appsound = 1
    var appvibration = 1
    var appsug = 1
    /**
     * 0 keeps every highlight view hidden in highlightCell.
     */
    var destac_cells = 1
    /**
     * 1 while the erase button is armed by a first tap; sensorUno sets it and sensorCero clears it
     * while unlocked.
     */
    var sensor_modec5 = 0
    /**
     * Total at which evalAlert shows the completion dialog; startApp replaces this default with
     * the saved value.
     */
    var nummax_modec5 = 100
    /**
     * Live and dead counts; they mirror the numbers shown in numin_viva and numin_muerta and feed
     * the percentage and the share text.
     */
    var varelem_viva = 0
    var varelem_muerta = 0
    /**
     * 1 while the erase button is locked: taps only show a toast and sensorCero draws the lock
     * icon.
     */
    var sensor_lock = 0
    /**
     * 0 chooses the cell_live/cell_dead images, any other value livecell/deadcell.
     */
    var typeicon = 1
    /**
     * Saved copy of the lock state, written by verifyBtnLocked and turned into sensor_lock by
     * loadStateBtnLock.
     */
    var state_btnlock = 0

    /**
     * Lazy so findViewById runs on first use, after setContentView; resolved while the activity is
     * being constructed, the views would not exist yet.
     */
    private val btCells: List<ImageButton> by lazy {
        listOf(
            findViewById(R.id.btelem_viva),
            findViewById(R.id.btelem_muerta)
        )
    }

    /**
     * Index order must match the cellIndex passed to addCell and decreaseCell, 0 live and 1 dead,
     * because highlightCell shows only the view at that index.
     */
    private val destacCells: List<View> by lazy {
        listOf(
            findViewById(R.id.destac_viva),
            findViewById(R.id.destac_muerta)
        )
    }

    /**
     * Order matters: startApp fills the fields the next steps read, and loadTheme sets the night
     * mode that setColorTheme checks. setTheme in setActionBarColor must run before setContentView
     * so the inflated views take the theme, and every view lookup after that needs the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startApp()                              //cargar configuración guardada
        loadTheme()                             //cargar tema (dark/light)
        setActionBarColor()
        setContentView(R.layout.mode_count5_activity)
        initChangeColor()                       //se inicializa el cambio de colores de la UI
        loadTypeIcon()
        // Writes the saved counts into the TextViews, which addCell and decreaseCell later parse
        // as the current value, so this must run before any count handler.
        loadNumCells()
        loadStateBtnLock()          //establecer estado del boton solicitud y advertencias
        loadAppSug()                            //cargar y mostrar sugerencia de uso
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val btnErase : TextView = findViewById(R.id.erasedata_modec5)
        val backButton = findViewById<ImageButton>(R.id.btback_modec5)
        val sumViva: ImageButton = findViewById(R.id.btelem_viva)
        val sumMuerta: ImageButton = findViewById(R.id.btelem_muerta)

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // Lets up to 10 samples play at the same time, so rapid taps can overlap.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(10)
            .build()

        // Cargar archivos de audio con identificadores únicos
        soundMap["add1"] = soundPool.load(this, R.raw.c1, 0)
        soundMap["add2"] = soundPool.load(this, R.raw.c3, 0)
        soundMap["res"] = soundPool.load(this, R.raw.c0, 0)
        soundMap["alert"] = soundPool.load(this, R.raw.alert, 0)

            // Two-tap erase: the first tap only arms the button through sensorUno, and the second
            // resets the counts and disarms it. Any count change in between calls sensorCero, so
            // the next tap arms again instead of erasing. While locked, a tap only shows the
            // locked toast.
            btnErase.setOnClickListener {
                if (sensor_lock == 0) {
                    if (sensor_modec5 == 1) {
                        resetCount()
                        sensorCero()
                    } else {
                        sensorUno()
                    }
                } else {
                    alertBtnLocked()
                }
            }
        // Long press toggles the lock and saves it; returning true consumes the event so the tap
        // listener does not also run.
        btnErase.setOnLongClickListener {
            verifyBtnLocked()

            if (appvibration  == 1) {
                vibrateOnTinyClick(this)
            }
            true
        }
        backButton.setOnClickListener { handleBackAction() }

        /*(BOTON AÑADIR CELULA VIVA)*/
        sumViva.setOnClickListener {
            // Runs before addCell, so it compares the total before the increment with
            // nummax_modec5 - 1 and the dialog opens on the tap that reaches nummax_modec5.
            evalAlert()
            // The lambdas let addCell set this field and save the value without knowing which
            // category it handles.
            addCell(R.id.numin_viva, 0, { varelem_viva = it }, { InitPrefs.prefs.saveLiveCell(it) })
            // A count change disarms a pending erase tap.
            sensorCero()
            // Sound and vibration are independent flags; the branches cover both, either one, and
            // neither, where no branch matches.
            when {
                appsound == 1 && appvibration == 1 -> {
                    playSound("add1")
                    vibrateOnLongClick(this)
                }

                appsound == 1 -> {
                    playSound("add1")
                }

                appvibration == 1 -> {
                    vibrateOnLongClick(this)
                }
            }
        }
        // Long press subtracts one; decreaseCell does nothing at zero, and returning true keeps
        // the tap listener from also adding a cell.
        sumViva.setOnLongClickListener {
            decreaseCell(R.id.numin_viva, 0, { varelem_viva = it }, { InitPrefs.prefs.saveLiveCell(it) })
            sensorCero()
            true
        }

        /*(BOTON AÑADIR CELULA MUERTA)*/
        sumMuerta.setOnClickListener {
            // Same flow as the live button, with index 1, the dead field and the "add2" sound.
            evalAlert()
            addCell(R.id.numin_muerta, 1, { varelem_muerta = it }, { InitPrefs.prefs.saveDeadCell(it) })
            sensorCero()
            when {
                appsound == 1 && appvibration == 1 -> {
                    playSound("add2")
                    vibrateOnLongClick(this)
                }

                appsound == 1 -> {
                    playSound("add2")
                }

                appvibration == 1 -> {
                    vibrateOnLongClick(this)
                }
            }
        }
        sumMuerta.setOnLongClickListener {
            decreaseCell(R.id.numin_muerta, 1, { varelem_muerta = it }, { InitPrefs.prefs.saveDeadCell(it) })
            sensorCero()
            true
        }

        // Back gestures and the back button both end in handleBackAction.
        onBackPressedDispatcher.addCallback(
            this // LifecycleOwner
        ) { // OnBackPressedCallback
            handleBackAction()
        }

        //CONFIGURACIÓN GOOGLE UMP
        val params = ConsentRequestParameters
            .Builder()
            .build()
        // Consent stored from earlier sessions is readable right away; requestConsentInfoUpdate
        // refreshes it asynchronously.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // Shows the form only when consent is still required; the callback runs once the
                // form is dismissed or not needed, with a non-null error on failure.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { loadAndShowError ->
                    if (loadAndShowError != null) {
                        Log.d(ContentValues.TAG, loadAndShowError.message)
                    }

                    // Ads start only once consent allows ad requests.
                    if (consentInformation.canRequestAds()) {
                        initMobileAds()
                    }

                    invalidateOptionsMenu()
                }
            },
            { requestConsentError ->  Log.d(ContentValues.TAG, requestConsentError.message)}
        )
        // Uses consent already stored from a previous session so the banner can load without
        // waiting for the update; initMobileAds ignores the later second call.
        if (consentInformation.canRequestAds()) {
            initMobileAds()
        }
    }

    private fun initMobileAds() {
        // getAndSet returns the old value, so only the first caller sees false and continues.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this) {}
        // The banner request is sent right after starting initialisation, without waiting for its
        // completion callback.
        mAdView = findViewById(R.id.adView5)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    //FUNCION2 - CARGAR APP
    private fun startApp() {
        //Carga de variables globales de Shared Preferences
        val getApptheme = InitPrefs.prefs.obtenerTema()
        val getAccentColor = InitPrefs.prefs.obtenerAccentColor()
        val getBgColor = InitPrefs.prefs.obtenerBgTheme()
        val getApps = InitPrefs.prefs.obtenerSound()
        val getAppv = InitPrefs.prefs.obtenerVibration()
        val getAppsug = InitPrefs.prefs.obtenerSugActive()
        val getDestacCells = InitPrefs.prefs.obtenerDestacCells()
        val getNummaxModec5 = InitPrefs.prefs.obtenerNummaxModec5()
        val getLiveCell = InitPrefs.prefs.obtenerLiveCell()
        val getDeadCell = InitPrefs.prefs.obtenerDeadCell()
        val getTypeIconModec5 = InitPrefs.prefs.obtenerTypeIconModec5()
        val getStateLockModec5 = InitPrefs.prefs.obtenerStateLockModec5()

        // Every later step of onCreate reads these fields, so startApp must run first.
        apptheme = getApptheme
        accentcolor = getAccentColor
        bgtheme = getBgColor
        appsound = getApps
        appvibration = getAppv
        appsug = getAppsug
        destac_cells = getDestacCells
        nummax_modec5 = getNummaxModec5
        varelem_viva = getLiveCell
        varelem_muerta = getDeadCell
        typeicon = getTypeIconModec5
        state_btnlock = getStateLockModec5
    }
    //FUNCIÓN CARGAR TEMA
    private fun loadTheme() {
        // Sets the app-wide default night mode from apptheme; setColorTheme later reads
        // getDefaultNightMode to choose the dark or light resources. applyDayNight applies the
        // mode to this activity at once.
        if (apptheme==0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
        }
    }

    /**
     * Must be called before setContentView, since setTheme affects only views inflated afterwards.
     * With bgtheme 1 the action bar follows accentcolor, with anything outside 0 to 8 giving
     * purple; otherwise the base CellCounter style is used.
     */
    private fun setActionBarColor() {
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

    /**
     * Turns the accentcolor index into a key of themeResources; indexes outside 0 to 8 fall back
     * to "purple".
     */
    private fun initChangeColor() {
        when(accentcolor) {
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
     * For each palette, ten resource ids keyed by role plus _dark or _light. setColorTheme builds
     * the key from the current night mode, so each palette needs all five roles in both variants;
     * otherwise setColorTheme returns early and leaves the layout defaults.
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
    //FUNCION1 - CAMBIO DE COLOR DE LA APP
    private fun setColorTheme(theme: String) {
        // Looks up the palette, picks the _dark or _light variant from the default night mode, and
        // applies it. The accent header and backgrounds are used only when bgtheme is 1, neutral
        // ones otherwise. The total label, both count buttons and both highlight views always take
        // the accent. An unknown palette or a missing key returns before any view changes.
        val countHeadTag : TextView = findViewById(R.id.counthead_modec5)
        val headTag : View = findViewById(R.id.headermodec5)
        val mainSpace : ConstraintLayout = findViewById(R.id.ModeCount5_MainSpace)
        val mainContent : ScrollView = findViewById(R.id.ModeCount5_MainContent)

        // Reads the default night mode set in loadTheme, while sensorUno reads the resource
        // configuration instead.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val themeType = if (isDarkMode) "dark" else "light"
        val themeConfig = themeResources[theme] ?: return

        val headerRes = themeConfig["header_$themeType"] ?: return
        val backgroundRes = themeConfig["background_$themeType"] ?: return
        val counthead = themeConfig["counthead_$themeType"] ?: return
        val buttons = themeConfig["button_$themeType"] ?: return
        val destacs = themeConfig["destac_$themeType"] ?: return

        if (bgtheme == 1) {
            headTag.setBackgroundResource(headerRes)
            mainSpace.setBackgroundResource(backgroundRes)
            mainContent.setBackgroundResource(backgroundRes)
        } else {
            val headRes = if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
            val colorbg = if (isDarkMode) R.color.darkbg else R.color.white
            headTag.setBackgroundResource(headRes)
            mainSpace.setBackgroundResource(colorbg)
            mainContent.setBackgroundResource(colorbg)
        }

        // Cambia el color de fondo de los TextView y Buttons
        countHeadTag.setBackgroundResource(counthead)
        // This first use of btCells and destacCells resolves their lazy lists, which works only
        // because setContentView has already run.
        for (button in btCells) {
            button.setBackgroundResource(buttons)
        }
        for (destactag in destacCells) {
            destactag.setBackgroundResource(destacs)
        }
    }

    //FUNCION8 - Mostrar los iconos (vida y muerte) cargados en la base de datos
    private fun loadTypeIcon() {
        // Only the images change here; the button backgrounds come from setColorTheme.
        val vidaIcon: ImageButton = findViewById(R.id.btelem_viva)
        val muerteIcon: ImageButton = findViewById(R.id.btelem_muerta)

        if (typeicon == 0) {
            vidaIcon.setImageResource(R.drawable.cell_live)
            muerteIcon.setImageResource(R.drawable.cell_dead)
        } else {
            vidaIcon.setImageResource(R.drawable.livecell)
            muerteIcon.setImageResource(R.drawable.deadcell)
        }
    }

    /**
     * Formats the fields with the default locale. It then derives the total from the labels and
     * the percentage from the fields; both sources hold the same numbers at this point.
     */
    private fun loadNumCells() {
        val viva : TextView = findViewById(R.id.numin_viva)
        val muerta : TextView = findViewById(R.id.numin_muerta)
        val resviva =
            String.format(Locale.getDefault(), "%d", varelem_viva)
        viva.text = resviva

        val resmuerta =
            String.format(Locale.getDefault(), "%d", varelem_muerta)
        muerta.text = resmuerta
        changeTotal()
        changeViabilidad()
    }

    /**
     * Reads the current count from the label, not the field, adds one and writes it back. For
     * example, label "7" becomes "8", the field and the saved value become 8, and the total is
     * recomputed from both labels. changeViabilidad must follow updateVar because it reads the
     * fields, while changeTotal reads the labels. Counting continues past nummax_modec5; only
     * evalAlert reacts to it.
     */
    private fun addCell(
        cellId: Int, // ID del TextView (número de celdas)
        cellIndex: Int, // Índice para destacar
        updateVar: (Int) -> Unit, // Función para actualizar la variable global
        saveCell: (Int) -> Unit // Función para guardar en la BBDD
    ) {
        val cellTag: TextView = findViewById(cellId)
        val currentValue = cellTag.text.toString().toInt() + 1
        val newLabel = String.format(Locale.getDefault(), "%d", currentValue)

        cellTag.text = newLabel
        changeTotal()
        updateVar(currentValue)
        saveCell(currentValue)
        changeViabilidad()
        highlightCell(cellIndex)
    }

    /**
     * Same pattern as addCell but subtracting one, so counts never go below zero. At zero nothing
     * changes and no sound or vibration plays. For example, "1" becomes "0" and plays "res" and
     * the 40 ms vibration as enabled.
     */
    private fun decreaseCell(
        cellId: Int, // ID del TextView (número de celdas)
        cellIndex: Int, // Índice para destacar
        updateVar: (Int) -> Unit, // Función para actualizar la variable global
        saveCell: (Int) -> Unit // Función para guardar en la BBDD
    ) {
        val cellTag: TextView = findViewById(cellId)
        val currentValue = cellTag.text.toString().toInt()

        if (currentValue > 0) {
            val newValue = currentValue - 1
            val newLabel = String.format(Locale.getDefault(), "%d", newValue)

            cellTag.text = newLabel
            changeTotal()
            updateVar(newValue)
            saveCell(newValue)
            changeViabilidad()
            highlightCell(cellIndex)

            when {
                appsound == 1 && appvibration == 1 -> {
                    playSound("res")
                    vibrateOnShortClick(this)
                }

                appsound == 1 -> {
                    playSound("res")
                }

                appvibration == 1 -> {
                    vibrateOnShortClick(this)
                }
            }
        }
    }

    /**
     * Sums the two count labels, so it must run after the label being changed is updated.
     */
    private fun changeTotal() {
        val totalTag: TextView = findViewById(R.id.counthead_modec5)
        val numcelvida : TextView = findViewById(R.id.numin_viva)
        val numcelmuerte : TextView = findViewById(R.id.numin_muerta)
        val total = numcelvida.text.toString().toInt() + numcelmuerte.text.toString().toInt()

        val outTotal = String.format(Locale.getDefault(), "%d", total)
        totalTag.text = outTotal
    }

    /**
     * Computes the live share of the total from the fields, truncated to at most two decimals by
     * RoundingMode.DOWN. For example, 2 live and 1 dead give 66.666… and show "66.66%", and 1 of 1
     * shows "100%". A zero total is handled first so there is no division by zero. DecimalFormat
     * built from a pattern uses the default locale's decimal separator.
     */
    private fun changeViabilidad() {
        val inviab : TextView = findViewById(R.id.modec5_percent)
        val total = varelem_viva + varelem_muerta
        if (total==0) {
            inviab.text = "0%"
        } else {
            val totalf = total.toFloat()
            val elem_vivaf = varelem_viva.toFloat()
            val df = DecimalFormat("#.##")
            df.roundingMode = RoundingMode.DOWN
            inviab.text = df.format((elem_vivaf*100)/totalf)+"%"
        }
    }

    /**
     * Sets labels, fields and saved values to zero and hides the highlights, then vibrates if
     * enabled and shows a toast. It does not check the lock itself: the erase button checks it
     * before calling, and the options menu item calls this directly.
     */
    private fun resetCount() {
        val totalTag: TextView = findViewById(R.id.counthead_modec5)
        val inviab : TextView = findViewById(R.id.modec5_percent)

        totalTag.text = "0"
        inviab.text = "0%"
        val ids = listOf(R.id.numin_viva, R.id.numin_muerta)
        ids.forEach { id ->
            val textView : TextView = findViewById(id)
            textView.text = "0"
        }

        // Property references let one loop zero each field; index i of varUpdates pairs with index
        // i of insertActions, so both lists must keep the same order.
        val varUpdates = mutableListOf(
            this::varelem_viva,
            this::varelem_muerta
        )

        val insertActions = listOf(
            InitPrefs.prefs::saveLiveCell,
            InitPrefs.prefs::saveDeadCell
        )
        varUpdates.forEachIndexed { index, varRef ->
            varRef.set(0) // Resetea la variable global
            insertActions[index](varRef.get()) // Guarda el nuevo valor en la base de datos
        }
        destacCells.forEach { view ->
            view.visibility = View.GONE
        }

        if (appvibration == 1) {
            vibrateOnBigClick(this)
        }
        alertErased()
    }

    //FUNCION10 - CARGAR SI BOTON ESTA BLOQUEADO O NO
    private fun loadStateBtnLock() {
        // Turns the saved state_btnlock into sensor_lock at startup and draws the button to match.
        // When locked, it shows the locked toast each time the screen is created. The locked
        // drawing is the same as in verifyBtnLocked.
        val lockedTx : TextView = findViewById(R.id.erasedata_modec5)
        val lockbt : String = resources.getString(R.string.tx_locked)
        val unlockbt : String = resources.getString(R.string.itmc_erasedata)

        if (state_btnlock == 0) {
            sensor_lock = 0
            sensorCero()
            lockedTx.text = unlockbt
        } else {
            sensor_lock = 1
            lockedTx.setBackgroundResource(R.drawable.btindex_neutro_light)
            lockedTx.setTextColor(Color.parseColor("#FF404040"))
            lockedTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            lockedTx.text = lockbt
            alertBtnLocked()
        }
    }

    //FUNCION11 - CARGAR SUGERENCIAS DE USO DE LA APP
    private fun loadAppSug() {
        // Picks one random entry of array_sugerencias each time the screen is created; the index
        // is drawn before appsug is checked and goes unused when tips are off. Random.nextInt
        // needs the array to be non-empty.
        val sugnum: TextView = findViewById(R.id.modec5_txsug)
        val sugarray = resources.getStringArray(R.array.array_sugerencias)
        val index = Random.nextInt(sugarray.size)

        if (appsug == 0) {
            sugnum.visibility = View.GONE
            sugnum.text = ""
        } else {
            sugnum.visibility = View.VISIBLE
            sugnum.text = sugarray[index]
        }
    }
    /**
     * Shows the highlight at the given index and hides the other; with destac_cells 0, both stay
     * hidden. For example, index 1 shows destac_muerta and hides destac_viva.
     */
    private fun highlightCell(index: Int) {
        destacCells.forEachIndexed { i, view ->
            val isVisible = i == index && destac_cells != 0
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
    private fun alertErased() {
        val message = resources.getString(R.string.tx_eraseddata)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    private fun alertBtnLocked() {
        val message = resources.getString(R.string.tx_btnlocked)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    private fun alertBtnUnlocked() {
        val message = resources.getString(R.string.tx_btnunlocked)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    private fun showAlertShare() {
        val message = resources.getString(R.string.itmc_shareres)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    /**
     * Shows a toast, then opens the share chooser.
     */
    private fun shareResults() {
        showAlertShare()
        compartirResultados()
    }
    /**
     * Builds a plain-text summary: the title, plus the total and viability copied from the labels.
     * Each count is listed with its own share of the total from the fields, truncated to two
     * decimals as in changeViabilidad; for example, 3 live and 1 dead give 75 and 25. A zero total
     * gives "0" for both shares instead of dividing by zero.
     */
    private fun compartirResultados(){
        val indextitulo = resources.getString(R.string.indexmenu_viabsimple)
        val countTag: TextView = findViewById(R.id.counthead_modec5)
        val inviab : TextView = findViewById(R.id.modec5_percent)
        val vidatag : TextView = findViewById(R.id.numin_viva)
        val muertetag : TextView = findViewById(R.id.numin_muerta)
        val textotal = resources.getString(R.string.tx_totalcount)
        val textviability = resources.getString(R.string.tx_viability)
        val textviva = resources.getString(R.string.cells_live)
        val textmuerte = resources.getString(R.string.cells_dead)
        val vivaint = varelem_viva
        val muerteint = varelem_muerta
        val totalint = vivaint+muerteint
        val porcentvida: String // formato %
        val porcentmuerte: String // formato %
        val porcentvidaf = vivaint.toFloat()
        val porcentmuertef = muerteint.toFloat()
        val totalf = totalint.toFloat()
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.DOWN
        porcentvida = if (totalint == 0) "0" else df.format((porcentvidaf*100)/totalf)
        porcentmuerte = if (totalint == 0) "0" else df.format((porcentmuertef*100)/totalf)

        val salto = System.lineSeparator()
        val appname = resources.getString(R.string.app_name)
        val txdisponible = resources.getString(R.string.tx_disponible)
        val linkapp = "https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"

        // The title starts with an asterisk, and blank lines separate the header, the count lines
        // and the closing app-name lines.
        val datos1= "*"+indextitulo+salto
        val datos2= textotal+":  "+countTag.text+salto
        val datos3= textviability+":  "+inviab.text+salto
        val datos4= textviva+":  "+vidatag.text+" ("+porcentvida+"%)"+salto
        val datos5= textmuerte+":  "+muertetag.text+" ("+porcentmuerte+"%)"+salto
        val datos6= appname+salto+txdisponible+" "+linkapp

        val txqshare = datos1+salto+datos2+datos3+datos4+datos5+salto+datos6
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_TEXT, txqshare)
        share.type = "text/plain"
        // A null title leaves the chooser with its default heading.
        val shareIntent = Intent.createChooser(share, null)
        startActivity(shareIntent)
    }
    /**
     * Runs before each addition and parses the total label, which still holds the value before
     * that addition. When the total equals nummax_modec5 - 1, it shows a toast, plays "alert"
     * whatever appsound says, and opens a non-cancelable dialog. With nummax_modec5 at 100, the
     * dialog appears on the tap from 99 to 100, and later taps pass without another alert until
     * the total is back at 99. The dialog is built on every call but shown only in that case.
     */
    private fun evalAlert() {
        val countTag: TextView = findViewById(R.id.counthead_modec5)
        val dialogLayout = LayoutInflater.from(this).inflate(R.layout.completed_viability, null)
        val builder =  AlertDialog.Builder(this, R.style.AlertDialogCustom)

        with(builder) {
            setView(dialogLayout)
            // Together with setCanceledOnTouchOutside(false), this leaves the Accept button as the
            // only way to close the dialog.
            setCancelable(false)
            setPositiveButton(R.string.txbt_accept, null)
        }
        val count = countTag.text.toString().toInt()
        val nummax = nummax_modec5 -1
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)

        if (count == nummax) {
            openAlert()
            playSound("alert")
            alertDialog.show()
        }
    }

    private fun openAlert() {
        val message: String = resources.getString(R.string.tx_completecount)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // Función para reproducir sonidos
    private fun playSound(celulaTipo: String) {
        // Looks up the id loaded in onCreate and ignores unknown keys. It plays at full volume on
        // both channels, with priority 0, no loop and normal rate.
        val soundId = soundMap[celulaTipo] // Obtiene el ID correspondiente
        if (soundId != null) {
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
        }
    }

    //Functions overrides
    override fun onPause() {
        super.onPause()
        // Lets the screen sleep while the activity is not in the foreground. The flag is added in
        // onCreate and again in onResume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The banner is destroyed only if initMobileAds ran; the SoundPool is released last, after
     * which playSound must not be called.
     */
    override fun onDestroy() {
        if (::mAdView.isInitialized) mAdView.destroy()
        super.onDestroy()
        soundPool.release()
    }
    /*onClick.START*/
    //FUNCION18 - VIBRACION DE LONG CLICK
    fun vibrateOnLongClick(context: Context) {
        // 80 ms pulse after each addition. API 31 and up use the default vibrator from
        // VibratorManager, API 26 to 30 the Vibrator service with a VibrationEffect, and older
        // versions the deprecated millisecond overload; the three helpers below follow the same
        // pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            val vibrator = context.getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(80)
            }
        }
    }

    /**
     * 40 ms pulse, used when a count goes down.
     */
    fun vibrateOnShortClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            val vibrator = context.getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(40)
            }
        }
    }

    /**
     * 20 ms pulse, used when the erase lock is toggled by a long press.
     */
    fun vibrateOnTinyClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            val vibrator = context.getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(20)
            }
        }
    }

    /**
     * 200 ms pulse, used after a reset.
     */
    fun vibrateOnBigClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            val vibrator = context.getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(200)
            }
        }
    }

    //FUNCIÓN12 - BLOQUEAR Y DESBLOQUEAR BOTÓN APP BÁSICA
    private fun verifyBtnLocked() {
        // Toggles the lock on each long press, saves it through saveStateLockModec5 and redraws
        // the button. Locking shows the lock icon and the locked label. Unlocking goes through
        // sensorCero, which also disarms a pending first tap, and restores the erase label.
        val lockedTx : TextView = findViewById(R.id.erasedata_modec5)
        val lockbt : String = resources.getString(R.string.tx_locked)
        val unlockbt : String = resources.getString(R.string.itmc_erasedata)

        if (sensor_lock == 0) {
            sensor_lock = 1
            state_btnlock = 1
            InitPrefs.prefs.saveStateLockModec5(state_btnlock)

            lockedTx.setBackgroundResource(R.drawable.btindex_neutro_light)
            lockedTx.setTextColor(Color.parseColor("#FF404040"))
            lockedTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            lockedTx.text = lockbt
            alertBtnLocked()
        } else {
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec5(state_btnlock)
            sensorCero()
            lockedTx.text = unlockbt
            alertBtnUnlocked()
        }
    }

    //FUNCION14 - CAMBIO COLOR A BOTON APP BÁSICA CERO
    private fun sensorCero() {
        // Draws the erase button in its idle look using the light colours whatever the night mode.
        // Unlocked, it disarms the button (sensor_modec5 0) and shows the delete icon. Locked, it
        // leaves sensor_modec5 unchanged and shows the lock icon.
        val sensor : TextView = findViewById(R.id.erasedata_modec5)

        if (sensor_lock == 0) {
            sensor_modec5 = 0
            sensor.setBackgroundResource(R.drawable.btindex_neutro_light)
            sensor.setTextColor(Color.parseColor("#FF404040"))
            sensor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
        } else {
            sensor.setBackgroundResource(R.drawable.btindex_neutro_light)
            sensor.setTextColor(Color.parseColor("#FF404040"))
            sensor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
        }
    }

    //FUNCION15 - CAMBIO COLOR A BOTON APP BÁSICA UNO
    private fun sensorUno() {
        // Arms the erase button so the next tap resets, and fills it with the accent colour. Dark
        // or light variants follow the resource configuration's night flag, not apptheme. Accent
        // indexes outside 0 to 8 use the index 0 drawables.
        val sensor: TextView = findViewById(R.id.erasedata_modec5)
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        sensor_modec5 = 1
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            sensor.setTextColor(Color.parseColor("#FFFFFFFF"))
            sensor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
            when (accentcolor) {
                0 -> sensor.setBackgroundResource(R.drawable.btindexon_dark)
                1 -> sensor.setBackgroundResource(R.drawable.btindexon_blue_dark)
                2 -> sensor.setBackgroundResource(R.drawable.btindexon_green_dark)
                3 -> sensor.setBackgroundResource(R.drawable.btindexon_pink_dark)
                4 -> sensor.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                5 -> sensor.setBackgroundResource(R.drawable.btindexon_orange_dark)
                6 -> sensor.setBackgroundResource(R.drawable.btindexon_red_dark)
                7 -> sensor.setBackgroundResource(R.drawable.btindexon_moon_dark)
                8 -> sensor.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                else -> sensor.setBackgroundResource(R.drawable.btindexon_dark)
            }
        } else {
            sensor.setTextColor(Color.parseColor("#FF404040"))
            sensor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
            when (accentcolor) {
                0 -> sensor.setBackgroundResource(R.drawable.btindexon)
                1 -> sensor.setBackgroundResource(R.drawable.btindexon_blue_light)
                2 -> sensor.setBackgroundResource(R.drawable.btindexon_green_light)
                3 -> sensor.setBackgroundResource(R.drawable.btindexon_pink_light)
                4 -> sensor.setBackgroundResource(R.drawable.btindexon_yellow_light)
                5 -> sensor.setBackgroundResource(R.drawable.btindexon_orange_light)
                6 -> sensor.setBackgroundResource(R.drawable.btindexon_red_light)
                7 -> sensor.setBackgroundResource(R.drawable.btindexon_moon_light)
                8 -> sensor.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                else -> sensor.setBackgroundResource(R.drawable.btindexon)
            }
        }
    }

    /*ONCLICK-OPTIONS*/
    //FUNCION21-OPTIONS
    //Función onClick desde xml, botón opciones
    fun openOptionsModec(view: View) {
        // Referenced from the layout's onClick, which needs it public with a single View
        // parameter. The restart item calls resetCount directly, without the two-tap arming or the
        // lock check. Help and settings receive this class under "source_activity".
        val popupMenu = PopupMenu(this, view)
        val inflater = popupMenu.menuInflater
        inflater.inflate(R.menu.optionsmodecbasic, popupMenu.menu)

        popupMenu.show()

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itmc1_shareresults -> shareResults()
                R.id.itmc1_restartcount -> resetCount()
                R.id.itmc1_help -> {
                    val sourceIntent = Intent(this, HelpActivity::class.java).apply {
                        putExtra("source_activity", ModeCount5Activity::class.java)
                    }
                    startActivity(sourceIntent)
                }
                R.id.itmc1_setts -> {
                    val sourceIntent = Intent(this, SettingsActivity::class.java).apply {
                        putExtra("source_activity", ModeCount5Activity::class.java)
                    }
                    startActivity(sourceIntent)
                }
            }
            true
        }
    }

    //FUNCION22-BACK KEY CALLING
    override fun onBackPressed() {
        // Sends the legacy back callback to the same handler as the dispatcher callback registered
        // in onCreate.
        handleBackAction()
    }

    /**
     * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and an "EXIT" extra instead of calling
     * finish. When MainActivity is already in the task, CLEAR_TOP finishes the activities above
     * it, this one included.
     */
    private fun handleBackAction() {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("EXIT", true)
        }
        startActivity(intent)
    }

    /**
     * GESTION DE TECLAS EXTERNAS (5/6, TECLADO NUMÉRICO 5/6, F/G)
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Hardware keys repeat the tap handlers. 5, numpad 5 and F add a live cell, and 6, numpad
        // 6 and G add a dead one, each with the alert check, disarming, sound and vibration.
        // Acting on key up adds one cell per press; handled keys return true, and all others go to
        // the default handling.
        when (keyCode) {
            KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_NUMPAD_5 -> {
                evalAlert()
                addCell(R.id.numin_viva, 0, { varelem_viva = it }, { InitPrefs.prefs.saveLiveCell(it) })
                sensorCero()
                when {
                    appsound == 1 && appvibration == 1 -> {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    }

                    appsound == 1 -> {
                        playSound("add1")
                    }

                    appvibration == 1 -> {
                        vibrateOnLongClick(this)
                    }
                }
                return true
            }
            KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_NUMPAD_6 -> {
                evalAlert()
                addCell(R.id.numin_muerta, 1, { varelem_muerta = it }, { InitPrefs.prefs.saveDeadCell(it) })
                sensorCero()
                when {
                    appsound == 1 && appvibration == 1 -> {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    }

                    appsound == 1 -> {
                        playSound("add2")
                    }

                    appvibration == 1 -> {
                        vibrateOnLongClick(this)
                    }
                }
                return true
            }
            // F is the letter key that does the same as 5.
            KeyEvent.KEYCODE_F -> {
                evalAlert()
                addCell(R.id.numin_viva, 0, { varelem_viva = it }, { InitPrefs.prefs.saveLiveCell(it) })
                sensorCero()
                when {
                    appsound == 1 && appvibration == 1 -> {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    }

                    appsound == 1 -> {
                        playSound("add1")
                    }

                    appvibration == 1 -> {
                        vibrateOnLongClick(this)
                    }
                }
                return true
            }
            // G is the letter key that does the same as 6.
            KeyEvent.KEYCODE_G -> {
                evalAlert()
                addCell(R.id.numin_muerta, 1, { varelem_muerta = it }, { InitPrefs.prefs.saveDeadCell(it) })
                sensorCero()
                when {
                    appsound == 1 && appvibration == 1 -> {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    }

                    appsound == 1 -> {
                        playSound("add2")
                    }

                    appvibration == 1 -> {
                        vibrateOnLongClick(this)
                    }
                }
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }
}

package com.velvivo.cellcounter

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.switchmaterial.SwitchMaterial
import com.velvivo.cellcounter.InitPrefs.Companion.prefs
import java.util.Locale

class SettingsActivity : AppCompatActivity() {

    /**
     * Lazy, so the lookups run on first use, which must come after setContentView. The list is
     * built once and then reused.
     */
    private val btCells : List<ImageButton> by lazy {
        listOf(
            findViewById(R.id.setts_iv_color1),
            findViewById(R.id.setts_iv_color2),
            findViewById(R.id.setts_iv_color3),
            findViewById(R.id.setts_iv_color4),
            findViewById(R.id.setts_iv_color5),
            findViewById(R.id.setts_iv_color6),
            findViewById(R.id.setts_iv_color7),
            findViewById(R.id.setts_iv_color8)
        )
    }

    private val swSetts: List<SwitchMaterial> by lazy {
        listOf(
            findViewById(R.id.settssw_theme),
            findViewById(R.id.settssw_volume),
            findViewById(R.id.settssw_vibration),
            findViewById(R.id.settssw_bgtheme),
            findViewById<SwitchMaterial>(R.id.settssw_sug)
        )
    }

    private val btInvert: List<TextView> by lazy {
        listOf(
            findViewById(R.id.settsbt_invert_modec1),
            findViewById(R.id.settsbt_invert_modec2),
            findViewById(R.id.settsbt_invert_modec3),
            findViewById(R.id.settsbt_invert_modec4),
            findViewById(R.id.settsbt_invert_modec5),
            findViewById(R.id.settsbt_invert_modec6),
            findViewById(R.id.settsbt_invert_modec7),
            findViewById(R.id.settsbt_invert_modec8),
            findViewById(R.id.settsbt_invert_modec9),
        )
    }


    var apptheme = 0
    var state_btnlock = 0
    var accentcolor = 0
    var bgtheme = 0
    var ratecount = 0
    var rateactive = 0
    var appsug = 0
    var appsound = 0
    var appvibration = 0
    var novedadvar = 0
    var nummax_modec1 = 0
    var nummax_modec2 = 0
    var nummax_modec3 = 0
    var nummax_modec4 = 0
    var nummax_modec5 = 0
    var nummax_modec10 = 0
    var fd_modec6 = 0
    var fd_modec7 = 0
    var fd_modec8 = 0
    var factor_modec9 = 0
    var factor_modec9_custom = 0
    var units_modec6 = 0
    var units_modec7 = 0
    var units_modec8 = 0
    var units_modec9 = 0

    var typecell1 = 0
    var typecell2 = 0
    var typecell3 = 0

    var typeicon4 = 0
    var typeicon5 = 0
    var typeicon6 = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startApp()
        loadTheme()
        setActionBarColor()
        // Everything above runs before the layout exists. The lazy view lists and every
        // findViewById call need it, so all view work comes after this line.
        setContentView(R.layout.settings_activity)
        initChangeColor()
        loadStatusTheme()
        loadStatusAccentColor()
        loadStatusBgTheme()
        loadTouchFeedback()
        loadAppSug()
        loadAllNumMax()
        loadAllFd()
        loadAllUnits()
        loadAllTypeCells()
        loadAllTypeIcon()

        val btBack: ImageButton = findViewById(R.id.btback_setts)
        val btAccent1: ImageButton = findViewById(R.id.setts_acentc1)
        val btAccent2: ImageButton = findViewById(R.id.setts_acentc2)
        val btAccent3: ImageButton = findViewById(R.id.setts_acentc3)
        val btAccent4: ImageButton = findViewById(R.id.setts_acentc4)
        val btAccent5: ImageButton = findViewById(R.id.setts_acentc5)
        val btAccent6: ImageButton = findViewById(R.id.setts_acentc6)
        val btAccent7: ImageButton = findViewById(R.id.setts_acentc7)
        val btAccent8: ImageButton = findViewById(R.id.setts_acentc8)
        val btRestore: TextView = findViewById(R.id.settsbt_restore)
        val swVolume: SwitchMaterial = findViewById(R.id.settssw_volume)
        val swVibration: SwitchMaterial = findViewById(R.id.settssw_vibration)
        val swBgTheme: SwitchMaterial = findViewById(R.id.settssw_bgtheme)
        val swSug: SwitchMaterial = findViewById(R.id.settssw_sug)
        val tvHelpSug: TextView = findViewById(R.id.setts_tthelp_sug)
        val btStyleCell1Modec4: ImageButton = findViewById(R.id.setts_stylecell1_modec4)
        val btStyleCell2Modec4: ImageButton = findViewById(R.id.setts_stylecell2_modec4)
        val btStyleCell1Modec5: ImageButton = findViewById(R.id.setts_stylecell1_modec5)
        val btStyleCell2Modec5: ImageButton = findViewById(R.id.setts_stylecell2_modec5)
        val btStyleCell1Modec6: ImageButton = findViewById(R.id.setts_stylecell1_modec6)
        val btStyleCell2Modec6: ImageButton = findViewById(R.id.setts_stylecell2_modec6)
        val rgFactorModec9: RadioGroup = findViewById(R.id.radioGroup_factor_modec9)
        val btTypeCellsLink: TextView = findViewById(R.id.settsbt_typecellslink)
        val edtNumMaxModec1: EditText = findViewById(R.id.settsedthtx_modec1)
        val edtNumMaxModec2: EditText = findViewById(R.id.settsedthtx_modec2)
        val edtNumMaxModec3: EditText = findViewById(R.id.settsedthtx_modec3)
        val edtNumMaxModec4: EditText = findViewById(R.id.settsedthtx_modec4)
        val edtNumMaxModec5: EditText = findViewById(R.id.settsedthtx_modec5)
        val edtFdModec6Setts: EditText = findViewById(R.id.settsfd_modec6)
        val edtFdModec7Setts: EditText = findViewById(R.id.settsfd_modec7)
        val edtFdModec8Setts: EditText = findViewById(R.id.settsfd_modec8)
        val edtFactorModec9: EditText = findViewById(R.id.settsedt_modec9)

        btBack.setOnClickListener {
            handleBackAction()
        }

        // Each accent button saves first and then redraws. The type icons are reloaded too,
        // because they are refreshed on every accent change.
        btAccent1.setOnClickListener {
            accentcolor = 1
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        btAccent2.setOnClickListener {
            accentcolor = 2
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        btAccent3.setOnClickListener {
            accentcolor = 3
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        btAccent4.setOnClickListener {
            accentcolor = 4
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        btAccent5.setOnClickListener {
            accentcolor = 5
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        btAccent6.setOnClickListener {
            accentcolor = 6
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        btAccent7.setOnClickListener {
            // The seventh button stores 0 and the eighth stores 7, so the saved accent value is
            // not the button's position.
            accentcolor = 0
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        btAccent8.setOnClickListener {
            accentcolor = 7
            prefs.saveAccentColor(accentcolor)
            initChangeColor()
            loadStatusAccentColor()
            loadAllTypeIcon()
        }

        // A click listener fires only on user taps, not when isChecked is set in code. Setting the
        // switch from saved state therefore does not save it again. Values are stored as 1 for on
        // and 0 for off.
        swVolume.setOnClickListener {
                if (swVolume.isChecked) {
                    appsound = 1
                    prefs.saveSound(appsound)
                } else {
                    appsound = 0
                    prefs.saveSound(appsound)
                }
        }

        swVibration.setOnClickListener {
                if (swVibration.isChecked) {
                    appvibration = 1
                    prefs.saveVibration(appvibration)
                } else {
                    appvibration = 0
                    prefs.saveVibration(appvibration)
                }
        }

        // Both the switch label and the help text are swapped to match the new state.
        swSug.setOnClickListener {
            val stateSugOn = resources.getString(R.string.setts_sug_state_on)
            val stateSugOff = resources.getString(R.string.setts_sug_state_off)
            val sugOn = resources.getString(R.string.setts_sug_on)
            val sugOff = resources.getString(R.string.setts_sug_off)
            if (swSug.isChecked) {
                appsug = 1
                prefs.saveSugActive(appsug)
                swSug.text = stateSugOn
                tvHelpSug.text = sugOn
            } else {
                appsug = 0
                prefs.saveSugActive(appsug)
                swSug.text = stateSugOff
                tvHelpSug.text = sugOff
            }
        }

        swBgTheme.setOnClickListener {
            if (swBgTheme.isChecked) {
                bgtheme = 1
                prefs.saveBgTheme(bgtheme)
            } else {
                bgtheme = 0
                prefs.saveBgTheme(bgtheme)
            }
        }

        btStyleCell1Modec4.setOnClickListener {
            typeicon4 = 0
            prefs.saveTypeIconModec4(typeicon4)
            cargarIconosModec4() // refrescar íconos
        }

        btStyleCell2Modec4.setOnClickListener {
            typeicon4 = 1
            prefs.saveTypeIconModec4(typeicon4)
            cargarIconosModec4() // refrescar íconos
        }

        btStyleCell1Modec5.setOnClickListener {
            typeicon5 = 0
            prefs.saveTypeIconModec5(typeicon5)
            cargarIconosModec5() // refrescar íconos
        }

        btStyleCell2Modec5.setOnClickListener {
            typeicon5 = 1
            prefs.saveTypeIconModec5(typeicon5)
            cargarIconosModec5() // refrescar íconos
        }

        btStyleCell1Modec6.setOnClickListener {
            typeicon6 = 0
            prefs.saveTypeIconModec6(typeicon6)
            cargarIconosModec6() // refrescar íconos
        }

        btStyleCell2Modec6.setOnClickListener {
            typeicon6 = 1
            prefs.saveTypeIconModec6(typeicon6)
            cargarIconosModec6() // refrescar íconos
        }

        btRestore.setOnClickListener {
            restoreSetts()
        }

        // Empty text, and values of zero or below, leave the saved custom factor unchanged.
        // setText in the radio handler also triggers this, so choosing the default option stores
        // 20000 as the custom factor as well.
        edtFactorModec9.doAfterTextChanged {
            val input = edtFactorModec9.text.toString()
            if (input.isNotEmpty() && input.toInt() > 0) {
                factor_modec9_custom = input.toInt()
                prefs.saveFactorModec9Custom(factor_modec9_custom)
            }
        }

        // RadioGroup also reports checks made in code, not just taps.
        rgFactorModec9.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // The default option locks the field at 20000 and shows the alert each time it is
                // selected.
                R.id.radioOption1 -> {
                    factor_modec9 = 0
                    prefs.saveFactorModec9(factor_modec9)
                    edtFactorModec9.isEnabled = false//FACTOR 20mil DEFAULT
                    edtFactorModec9.setText(String.format(Locale.getDefault(), "%d", 20000))
                    showAlertDefault20mil()
                }
                // The custom option unlocks the field and refills it with the last accepted custom
                // value.
                R.id.radioOption2 -> {
                    factor_modec9 = 1
                    prefs.saveFactorModec9(factor_modec9)
                    val factor_modec9_game = factor_modec9_custom
                    edtFactorModec9.isEnabled = true//FACTOR EDITABLE
                    edtFactorModec9.setText(String.format(Locale.getDefault(), "%d", factor_modec9_game))
                }
            }
        }

        btTypeCellsLink.setOnClickListener {
            // Pending maximums and fd values are checked before leaving this screen.
            verifyAllNumMax()
            verifyAllFd()
            val intent = Intent(this, CustomCountActivity::class.java)
            // The extra holds the Class object itself, passed as a Serializable, not a name
            // string.
            intent.putExtra("source_activity", SettingsActivity::class.java)
            startActivity(intent)
        }

        // The callback is tied to this activity's lifecycle. System back and the on-screen back
        // button both go through handleBackAction.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }
    }
}

package com.velvivo.cellcounter

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale

// This class defines the actions to be performed when the settings activity is called.
class SettingsActivity : AppCompatActivity() {
    // accentcolor is the number of the accent colour selected by the user (0 default, 1 blue, 2 green, ..., 8 cerceta).
    private var accentcolor = 0

    // factor_modec9 is the confluency factor option selected by the user (0 default, 1 custom).
    private var factor_modec9 = 0

    //Modecx is the app mode, nummax is the maximun number of countings default values
    private var nummax_modec1 = 0
    /**
     * Empty count fields fall back to per-mode defaults: 100 for modes 1, 2, 5 and 10, 10 for mode
     * 3 and 500 for mode 4; modes 1 and 2 also have a minimum of 5.
     */
    private var nummax_modec2 = 0
    private var nummax_modec3 = 0
    private var nummax_modec4 = 0
    private var nummax_modec5 = 0
    private var nummax_modec10 = 0

    // Mode x (Modec x) is the Let's count mode, fd_modecx is the dilution factor of mode x
    private var fd_modec6 = 0
    /**
     * Dilution factors fall back to 2 when the field is empty, zero or negative.
     */
    private var fd_modec7 = 0
    private var fd_modec8 = 0

    // Variable to store the custom value of the confluency factor
    private var factor_modec9_custom = 0

    // typeicon6 selects which of the two mode 6 cell style icons is highlighted
    private var typeicon6 = 0


    // Highlights the selected mode 6 cell style icon using the accent colour and the night mode
    private fun cargarIconosModec6() {
        // Both buttons get a background on every call, one highlighted and the other transparent,
        // so the previous highlight is always cleared whichever branch runs.
        val setts_stylecell2_modec6: ImageButton =
            findViewById(R.id.setts_stylecell2_modec6) as ImageButton
        val setts_stylecell1_modec6: ImageButton =
            findViewById(R.id.setts_stylecell1_modec6) as ImageButton
        // A typeicon6 of 0 highlights style 1, and any other value highlights style 2, so the
        // icons never both show as selected.
        if (typeicon6 == 0) {
            // Only an explicit MODE_NIGHT_YES default selects the _dark drawables; any other
            // default night mode, including following the system, uses the light set.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    1 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    2 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_green_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    3 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    4 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    5 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    6 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_red_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    7 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    8 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    else -> {
                        // Accent values outside 0 to 8 fall back to the same default highlight as
                        // 0, so an unknown colour number still marks the selected icon.
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_dark)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    1 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_blue_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    2 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_green_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    3 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_pink_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    4 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    5 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_orange_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    6 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_red_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    7 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_moon_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    8 -> {
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                    else -> {
                        // An accent value outside 0 to 8 falls back to the default light highlight
                        // on style 1.
                        setts_stylecell1_modec6.setBackgroundResource(R.drawable.btindexon)
                        setts_stylecell2_modec6.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        } else {
            // Same night-mode rule as above; here style 2 gets the highlight and style 1 is
            // cleared.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                when (accentcolor) {
                    0 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    1 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_blue_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    2 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_green_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    3 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_pink_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    4 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    5 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_orange_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    6 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_red_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    7 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_moon_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    8 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    else -> {
                        // An accent value outside 0 to 8 falls back to the default dark highlight
                        // on style 2.
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_dark)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                }
            } else {
                when (accentcolor) {
                    0 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    1 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_blue_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    2 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_green_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    3 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_pink_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    4 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_yellow_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    5 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_orange_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    6 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_red_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    7 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_moon_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    8 -> {
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                    else -> {
                        // An accent value outside 0 to 8 falls back to the default light highlight
                        // on style 2.
                        setts_stylecell2_modec6.setBackgroundResource(R.drawable.btindexon)
                        setts_stylecell1_modec6.setBackgroundResource(R.color.transparent)
                    }
                }
            }
        }
    }

    // Loads all modecx nummax values into their input fields
    private fun loadAllNumMax() {
        // Shows the in-memory values, which start at 0 until assigned; this method does not read
        // the preferences itself.
        val settsedthtx_modec1: EditText = findViewById(R.id.settsedthtx_modec1) as EditText
        settsedthtx_modec1.setText(nummax_modec1.toString())
        val settsedthtx_modec2: EditText = findViewById(R.id.settsedthtx_modec2) as EditText
        settsedthtx_modec2.setText(nummax_modec2.toString())
        val settsedthtx_modec3: EditText = findViewById(R.id.settsedthtx_modec3) as EditText
        settsedthtx_modec3.setText(nummax_modec3.toString())
        val settsedthtx_modec4: EditText = findViewById(R.id.settsedthtx_modec4) as EditText
        settsedthtx_modec4.setText(nummax_modec4.toString())
        val settsedthtx_modec5: EditText = findViewById(R.id.settsedthtx_modec5) as EditText
        settsedthtx_modec5.setText(nummax_modec5.toString())
        val settsedthtx_modec10: EditText = findViewById(R.id.settsedthtx_modec10) as EditText
        settsedthtx_modec10.setText(nummax_modec10.toString())
    }


    // Verify all modecx nummax values (default values)
    private fun verifyAllNumMax() {
        // Each check runs on its own, saves its value and may raise its own alert, so one call can
        // show several alerts in turn, in the order modes 1 to 5, then 10.
        chNumMax1()
        chNumMax2()
        chNumMax3()
        chNumMax4()
        chNumMax5()
        chNumMax10()
    }

    // Load al lthe modecx factor dillutions (fds)
    private fun loadAllFd() {
        // Like the count limits, these fields show the in-memory dilution factors, which start at
        // 0 until assigned.
        val settsfd_modec6: EditText = findViewById(R.id.settsfd_modec6) as EditText
        settsfd_modec6.setText(fd_modec6.toString())
        val settsfd_modec7: EditText = findViewById(R.id.settsfd_modec7) as EditText
        settsfd_modec7.setText(fd_modec7.toString())
        val settsfd_modec8: EditText = findViewById(R.id.settsfd_modec8) as EditText
        settsfd_modec8.setText(fd_modec8.toString())

        // Radio buttons for confluency factor options
        val radioGroupFactorModec9: RadioGroup = findViewById(R.id.radioGroup_factor_modec9)
        val radioOption1: RadioButton = findViewById(R.id.radioOption1)
        val radioOption2: RadioButton = findViewById(R.id.radioOption2)

        // EditText for manual confluency factor input
        val settsedtModec9: EditText = findViewById(R.id.settsedt_modec9)

        //Selected default or custom confluency factor
        when (factor_modec9) {
            // Default option: the field shows 20000 and is locked, and factor_modec9_custom is
            // left untouched by this branch.
            0 -> {
                radioGroupFactorModec9.check(radioOption1.id) // Mark Default as chosen
                settsedtModec9.isEnabled = false  // Disable input field manually
                // Formatted with the device locale, so the digits shown follow that locale.
                settsedtModec9.setText(String.format(Locale.getDefault(), "%d", 20000))
            }
            1 -> {
                radioGroupFactorModec9.check(radioOption2.id) // Mark custom as chosen
                settsedtModec9.isEnabled = true   // Enable input field manually

                //Load custom confluency factor value
                val factorModec9Custom = factor_modec9_custom
                // Custom option: the field is left editable and shows the custom value held in
                // memory.
                settsedtModec9.setText(
                    String.format(
                        Locale.getDefault(),
                        "%d",
                        factorModec9Custom
                    )
                )
            }
            else -> {
                // Any factor_modec9 other than 0 or 1 is displayed exactly like the default
                // option.
                radioGroupFactorModec9.check(radioOption1.id) // Mark Default as chosen
                settsedtModec9.isEnabled = false  // Disable input field
                settsedtModec9.setText(String.format(Locale.getDefault(), "%d", 20000))
            }
        }
    }

    //Verify all modecx fd values (dilution factor values)
    private fun verifyAllFd() {
        // Checks modes 6, 7 and 8 in that order; each one saves its value and may show its own
        // alert.
        changeFactorModec6()
        changeFactorModec7()
        changeFactorModec8()
    }

    // Set fd_modec6 to 2 if it is empty when change is requested, otherwise read the edited fd_modec6 value for storage
    private fun changeFactorModec6() {
        // Only the length is tested: empty text takes the default branch, and any non-empty text
        // is handed to evalFdModec6 for parsing and range checking.
        val settsEdtFdModec6 = findViewById<View>(R.id.settsfd_modec6) as EditText
        val strsettsFdModec6 = settsEdtFdModec6.text.toString()
        val strfdmodec6: Int = strsettsFdModec6.length
        if (strfdmodec6 > 0) {
            evalFdModec6()
        } else {
            // Field, in-memory value and stored preference are set together, so all three agree
            // after an empty entry, and the default alert follows.
            settsEdtFdModec6.setText("2")
            fd_modec6 = 2
            InitPrefs.prefs.saveFdModec6(fd_modec6)
            showAlertDefault2()
        }
    }

    // Set fd_modec7 to 2 if it is empty when change is requested, otherwise read the edited fd_modec7 value for storage
    private fun changeFactorModec7() {
        // Same rule as mode 6: empty text becomes 2 with showAlertDefault2, and anything else goes
        // to evalFdModec7.
        val settsEdtFdModec7 = findViewById<View>(R.id.settsfd_modec7) as EditText
        val strsettsFdModec7 = (settsEdtFdModec7.text.toString())
        val strfdmodec7: Int = strsettsFdModec7.length
        if (strfdmodec7 > 0) {
            evalFdModec7()
        } else {
            settsEdtFdModec7.setText("2")
            fd_modec7 = 2
            InitPrefs.prefs.saveFdModec7(fd_modec7)
            showAlertDefault2()
        }
    }

    // Set fd_modec8 to 2 if it is empty when change is requested, otherwise read the edited fd_modec8 value for storage
    private fun changeFactorModec8() {
        // Same rule as mode 6: empty text becomes 2 with showAlertDefault2, and anything else goes
        // to evalFdModec8.
        val settsEdtFdModec8 = findViewById<View>(R.id.settsfd_modec8) as EditText
        val strsettsFdModec8 = (settsEdtFdModec8.text.toString())
        val strfdmodec8: Int = strsettsFdModec8.length
        if (strfdmodec8 > 0) {
            evalFdModec8()
        } else {
            settsEdtFdModec8.setText("2")
            fd_modec8 = 2
            InitPrefs.prefs.saveFdModec8(fd_modec8)
            showAlertDefault2()
        }
    }

    // Set fd_modec6 to 2 if fd_modec6 is 0 or negative, save the edited fd_mode6 (fd6) value
    private fun evalFdModec6() {
        val settsEdtFdModec6 = findViewById<View>(R.id.settsfd_modec6) as EditText
        // Reached only with non-empty text from changeFactorModec6, so an empty field never gets
        // here.
        fd_modec6 = settsEdtFdModec6.text.toString().toInt()
        // Example: 8 is saved as entered, while 0 or -3 becomes 2 and is reported with
        // showAlertFdModified, which is a different alert from the one for an empty field.
        if (fd_modec6 > 0) {
            InitPrefs.prefs.saveFdModec6(fd_modec6)
        } else {
            settsEdtFdModec6.setText("2")
            fd_modec6 = 2
            InitPrefs.prefs.saveFdModec6(fd_modec6)
            showAlertFdModified()
        }
    }

    // Set fd_modec7 to 2 if fd_modec7 is 0 or negative, save the edited fd_modec7 (fd7) value
    private fun evalFdModec7() {
        val settsEdtFdModec7 = findViewById<View>(R.id.settsfd_modec7) as EditText
        fd_modec7 = settsEdtFdModec7.text.toString().toInt()
        // Only strictly positive values are saved as entered; 0 and negatives are replaced by 2.
        if (fd_modec7 > 0) {
            InitPrefs.prefs.saveFdModec7(fd_modec7)
        } else {
            settsEdtFdModec7.setText("2")
            fd_modec7 = 2
            InitPrefs.prefs.saveFdModec7(fd_modec7)
            showAlertFdModified()
        }
    }

    // Set fd_modec8 to 2 if fd_modec8 is 0 or negative, save the edited fd_modec8 (fd8) value
    private fun evalFdModec8() {
        val settsEdtFdModec8 = findViewById<View>(R.id.settsfd_modec8) as EditText
        fd_modec8 = settsEdtFdModec8.text.toString().toInt()
        // Only strictly positive values are saved as entered; 0 and negatives are replaced by 2.
        if (fd_modec8 > 0) {
            InitPrefs.prefs.saveFdModec8(fd_modec8)
        } else {
            settsEdtFdModec8.setText("2")
            fd_modec8 = 2
            InitPrefs.prefs.saveFdModec8(fd_modec8)
            showAlertFdModified()
        }
    }

    // Set nummax_modec1 to 100 if it is empty when change is requested, otherwise read the edited nummax_modec1 value for storage
    private fun chNumMax1() {
        val settsEdtHtxModec1 = findViewById<View>(R.id.settsedthtx_modec1) as EditText
        val strsettsEdtHtxModec1 = (settsEdtHtxModec1.text.toString())
        val strnummaxModec1: Int = strsettsEdtHtxModec1.length
        // Any non-empty text goes to evalNummax1 for parsing and the minimum check.
        if (strnummaxModec1 > 0) {
            evalNummax1()
        } else {
            // An empty entry becomes 100 at once in the field, memory and preferences, and
            // showAlertDefault100 tells the user.
            settsEdtHtxModec1.setText("100")
            nummax_modec1 = 100
            InitPrefs.prefs.saveNummaxModec1(nummax_modec1)
            showAlertDefault100()
        }
    }

    // set nummax_modec2 to 100 if it is empty when change is requested, otherwise read the edited nummax_modec2 value for storage
    private fun chNumMax2() {
        val settsEdtHtxModec2 = findViewById<View>(R.id.settsedthtx_modec2) as EditText
        val strsettsEdtHtxModec2 = (settsEdtHtxModec2.text.toString())
        val strnummaxModec2: Int = strsettsEdtHtxModec2.length
        if (strnummaxModec2 > 0) {
            evalNummax2()
        } else {
            // An empty entry becomes 100 in the field, memory and preferences, with the same alert
            // as mode 1.
            settsEdtHtxModec2.setText("100")
            nummax_modec2 = 100
            InitPrefs.prefs.saveNummaxModec2(nummax_modec2)
            showAlertDefault100()
        }
    }

    // Set nummax_modec3 to 10 if it is empty when change is requested, otherwise read the edited nummax_modec3 (nummax3) value for storage
    private fun chNumMax3() {
        val edttxNummax3: EditText = findViewById<EditText>(R.id.settsedthtx_modec3)
        val strnummaxModec3 = (edttxNummax3.text.toString())
        val strnummax3: Int = strnummaxModec3.length
        if (strnummax3 > 0) {
            evalNummax3()
        } else {
            // Mode 3 differs from the others: its empty-field default is 10, and it has its own
            // alert.
            edttxNummax3.setText("10")
            nummax_modec3 = 10
            InitPrefs.prefs.saveNummaxModec3(nummax_modec3)
            showAlertDefault10()
        }
    }

    // Set nummax_modec4 to 500 if it is empty when change is requested, otherwise read the edited nummax_modec4 (nummax4) value for storage
    private fun chNumMax4() {
        val settsEdtHtxModec4 = findViewById<View>(R.id.settsedthtx_modec4) as EditText
        val strsettsEdtHtxModec4 = settsEdtHtxModec4.text.toString()
        val strnummax4: Int = strsettsEdtHtxModec4.length
        // Non-empty text goes to evalNummax4, which does the parsing and saving.
        if (strnummax4 > 0) {
            evalNummax4()
        } else {
            // Mode 4 has the largest empty-field default, 500, reported with showAlertDefault500.
            settsEdtHtxModec4.setText("500")
            nummax_modec4 = 500
            InitPrefs.prefs.saveNummaxModec4(nummax_modec4)
            showAlertDefault500()
        }
    }

    // Set nummax_modec5 to 100 if it is empty when change is requested, otherwise read the edited nummax_modec5 (nummax5) value for storage
    private fun chNumMax5() {
        val settsEdtHtxModec5 = findViewById<View>(R.id.settsedthtx_modec5) as EditText
        val strsettsEdtHtxModec5 = settsEdtHtxModec5.text.toString()
        val strnummax5: Int = strsettsEdtHtxModec5.length
        // Non-empty text goes to evalNummax5, which does the parsing and saving.
        if (strnummax5 > 0) {
            evalNummax5()
        } else {
            // Mode 5 shares the 100 default and alert with modes 1, 2 and 10.
            settsEdtHtxModec5.setText("100")
            nummax_modec5 = 100
            InitPrefs.prefs.saveNummaxModec5(nummax_modec5)
            showAlertDefault100()
        }
    }

    // Set nummax_modec10 to 100 if it is empty when change is requested, otherwise read the edited nummax_modec10 (nummax10) value for storage
    private fun chNumMax10() {
        val settsEdtHtxModec10 = findViewById<View>(R.id.settsedthtx_modec10) as EditText
        val strsettsEdtHtxModec10 = settsEdtHtxModec10.text.toString()
        val strnummax10: Int = strsettsEdtHtxModec10.length
        // Non-empty text goes to evalNummax10, which does the parsing and saving.
        if (strnummax10 > 0) {
            evalNummax10()
        } else {
            // Mode 10 shares the 100 default and alert with modes 1, 2 and 5.
            settsEdtHtxModec10.setText("100")
            nummax_modec10 = 100
            InitPrefs.prefs.saveNummaxModec10(nummax_modec10)
            showAlertDefault100()
        }
    }

    //Set nummax_modec1 to 5 if it is less than 5 when change is requested, otherwise read the edited nummax_modec1 value for storage
    private fun evalNummax1() {
        val settsEdtHtxModec1 = findViewById<View>(R.id.settsedthtx_modec1) as EditText
        // Reached only with non-empty text. Example: 12 is saved as entered, 5 is saved with no
        // alert, and 3, 0 or -1 are raised to 5, saved and followed by showAlertNummin.
        nummax_modec1 = settsEdtHtxModec1.text.toString().toInt()
        if (nummax_modec1 > 5) {
            InitPrefs.prefs.saveNummaxModec1(nummax_modec1)
        } else {
            // Exactly 5 is accepted unchanged, so 5 is an inclusive minimum and only values below
            // it trigger the correction and the alert.
            if (nummax_modec1 == 5) {
                InitPrefs.prefs.saveNummaxModec1(nummax_modec1)
            } else {
                // The field text is rewritten along with the variable and the preference, so
                // screen, memory and storage all hold 5 after a correction.
                settsEdtHtxModec1.setText("5")
                nummax_modec1 = 5
                InitPrefs.prefs.saveNummaxModec1(nummax_modec1)

                showAlertNummin()
            }
        }
    }

    //Set nummax_modec2 to 5 if it is less than 5 requested, otherwise read the edited nummax_modec2 value for storage
    private fun evalNummax2() {
        val settsEdtHtxModec2: EditText = findViewById<View>(R.id.settsedthtx_modec2) as EditText
        // Same rule as mode 1. Example: 7 is saved as entered, 5 is saved silently, and 2 becomes
        // 5 with showAlertNummin.
        nummax_modec2 = settsEdtHtxModec2.getText().toString().toInt()
        if (nummax_modec2 > 5) {
            InitPrefs.prefs.saveNummaxModec2(nummax_modec2)
        } else {
            if (nummax_modec2 == 5) {
                InitPrefs.prefs.saveNummaxModec2(nummax_modec2)
            } else {
                settsEdtHtxModec2.setText("5")
                nummax_modec2 = 5
                InitPrefs.prefs.saveNummaxModec2(nummax_modec2)

                showAlertNummin()
            }
        }
    }

}

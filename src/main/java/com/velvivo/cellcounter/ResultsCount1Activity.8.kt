package com.velvivo.cellcounter

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

/**
 * Results screen for count mode 1. varelem1 to varelem9 hold the counts of the nine cell rows.
 * Cells 1 to 6 are always part of the results, and cells 7 to 9 are optional and controlled by
 * typecell1 to typecell3.
 */
class ResultsCount1Activity: AppCompatActivity() {

    //Variables for Settings Prefs
    private var unit_leucos: Int = 0

    //Variables globales para Modo 1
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
     * A value of 0 disables optional cell 7, 8 or 9 respectively, and any other value enables it.
     * The total, the "others" line and the shared text all read these three flags.
     */
    private var typecell1 = 0
    private var typecell2 = 0
    private var typecell3 = 0

    //Variables Extra
    private var current_units: String = ""

    /**
     * The toast is shown first. It does not block, so the chooser opens straight after it.
     */
    private fun shareResults() {
        showAlertShare()
        compartirResultados()
    }

    private fun showAlertShare() {
        val str_m1txadshareres = resources.getString(R.string.itmc_shareres)
        val toast = Toast.makeText(this, str_m1txadshareres, Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun compartirResultados() {

        val nameviewdif = resources.getString(R.string.indexmenu_countdif)
        val totalCount = findViewById<TextView>(R.id.res1_totalcount)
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
        // This reads the total label and the typed value straight from the views, so it shares
        // whatever is on screen at this moment. current_units stays empty until a unit is picked
        // in the popup, leaving only a trailing space. For example, "Total: 100;  8500 " followed
        // by the unit text.
        val line1 = "${totalCount.text};  ${res.text} $current_units$saltolin"
        // Each row has the form "name:  count;  percent;  concentration", taken from the four
        // views of that cell.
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
        val promauthor = "$app_label$saltolin$app_download https://play.google.com/store/apps/details?id=com.velvivo.cellcounter"
        // Cells 7 to 9 are only shared when their type is enabled
        val allshared = when (typecell1) {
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

        // The text is sent as plain text through ACTION_SEND, so any app that accepts shared text
        // can receive it.
        val compartir1 = Intent()
        compartir1.action = Intent.ACTION_SEND
        compartir1.putExtra(Intent.EXTRA_TEXT, allshared)
        compartir1.type = "text/plain"
        // A null title lets the system chooser use its default heading.
        startActivity(Intent.createChooser(compartir1, null))

    }

    private fun changeTotal() {

        val nameviewtotalres1 = findViewById<TextView>(R.id.res1_totalcount)
        val total_nc = resources.getString(R.string.tx_totalcount)

        // The total is always cells 1 to 6, plus cells 7, 8 and 9 only where typecell1, typecell2
        // and typecell3 are nonzero. For example, cells 1 to 6 at 10 each, varelem7 = 5 and only
        // typecell1 set gives "Total: 65".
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
     * All nine counts are written whether or not their type is enabled. Only the total, the
     * "others" line and the shared text apply the typecell flags.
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
        // Formatting with the default locale means the digits follow the device's locale settings,
        // not always ASCII.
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

    private fun changeMnc() {
        val dummyres1a = findViewById<TextView>(R.id.res1_title1)
        val dummy_mnc = getString(R.string.desc_mnc)
        // MNC is cells 5 and 6. For example, varelem5 = 20 and varelem6 = 5 shows "<desc_mnc>:
        // 25".
        val mnc = varelem5 + varelem6
        dummyres1a.text = "$dummy_mnc: $mnc"
    }

    private fun changePmn() {
        val dummyres1b = findViewById<TextView>(R.id.res1_title2)
        val dummy_pmn = resources.getString(R.string.desc_pmn)
        // PMN is cells 1 to 4. For example, 40 + 3 + 1 + 0 shows "<desc_pmn>: 44".
        val pmn = varelem1 + varelem2 + varelem3 + varelem4
        dummyres1b.text = "$dummy_pmn: $pmn"
    }

    private fun changeOtros() {
        val dummyres1c = findViewById<TextView>(R.id.res1_title3)
        val dummy_oth = resources.getString(R.string.desc_oth)

        // This uses the same flag mapping as changeTotal, so PMN (cells 1 to 4) + MNC (cells 5 and
        // 6) + this value always equals the shown total. Changing which cells a flag covers here
        // needs the same change in changeTotal and compartirResultados.
        when (typecell1) {
            0 -> {
                when (typecell2) {
                    0 -> {
                        when(typecell3) {
                            0 -> {
                                // With no optional type enabled, the literal 0 is shown rather
                                // than any stored count for cells 7 to 9.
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
     * This is public and takes the tapped View so the popup anchors to it.
     */
    fun showPopupUnitsModec1(view: View) {
        val popup = PopupMenu(this, view)

        popup.menuInflater.inflate(R.menu.listunitsleucos, popup.menu)

        popup.show()

        // The listener is attached after show(). That works because it is only consulted when an
        // item is tapped.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.liunit_expul -> {
                    // The stored unit index is 0 per-field, 1 per mL, 2 per µL and 3 per mm3.
                    // Anything else that reads this saved preference must keep the same numbering.
                    unit_leucos = 0
                    InitPrefs.prefs.saveUnitLeucModec1(unit_leucos)
                    val m1tv_units = findViewById<TextView>(R.id.res1_btunit_concleucos)
                    val m1units = resources.getString(R.string.formleuco_leuco_expul)
                    m1tv_units.text = m1units
                    current_units = m1units
                    // The recalculation runs after unit_leucos and current_units are updated, so
                    // it sees the newly chosen unit.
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
            // Returning true marks every click as handled, including ids not matched above, which
            // then change nothing.
            true
        }
    }

    private fun handleBackAction() {
        val intent = Intent(this, ModeCount1Activity::class.java)
        // CLEAR_TOP finishes every activity above an existing ModeCount1Activity in the task,
        // including this one, instead of stacking a new copy on top. The EXIT extra is passed
        // along to it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    /**
     * super is not called, so the default finish never happens. Leaving this screen relies on the
     * CLEAR_TOP navigation below.
     */
    override fun onBackPressed() {
        val intent = Intent(this, ModeCount1Activity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }
}

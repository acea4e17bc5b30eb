package com.velvivo.cellcounter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

class ResultsCount1Activity : AppCompatActivity() {

    private var totalCells = 0

    /**
     * Assigned only in loadUnitsLeucos. zeroConcLeucos and calculateConcAll read it, so calling
     * either before that throws UninitializedPropertyAccessException.
     */
    private lateinit var current_units: String
    /**
     * Percentages held with two decimals. A value is 0 for an inactive cell, or for every cell
     * when totalCells is 0.
     */
    private var porcentaje1 = 0.0f
    private var porcentaje2 = 0.0f
    private var porcentaje3 = 0.0f
    private var porcentaje4 = 0.0f
    private var porcentaje5 = 0.0f
    private var porcentaje6 = 0.0f
    private var porcentaje7 = 0.0f
    private var porcentaje8 = 0.0f
    private var porcentaje9 = 0.0f
    /**
     * Every cell starts active; evalActiveCells changes only 7, 8 and 9.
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

    private var varelem1 = 0
    private var varelem2 = 0
    private var varelem3 = 0
    private var varelem4 = 0
    private var varelem5 = 0
    private var varelem6 = 0
    private var varelem7 = 0
    private var varelem8 = 0
    private var varelem9 = 0

    /**
     * Type codes that evalActiveCells checks against its sets for cells 7, 8 and 9.
     */
    private var typecell1 = 0
    private var typecell2 = 0
    private var typecell3 = 0

    /**
     * Only 1 means on; any other value is treated as off by the switches and by evalActiveCells.
     */
    private var active_nrbc_leucos = 0
    private var active_bmc_leucos = 0
    private var unit_leucos = 0

    private fun evalEnableCells() { //Este metodo muestra u oculta la etiqueta principal del DiffMC de acuerdo a la cantidad de contadores por llenar (Rejilla 1)
        val linear_title: TextView = findViewById(R.id.res1_title3)
        // The title is hidden only when all three type codes are 0; any non-zero code shows it.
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

    private fun loadNumCells() {
        changeTotal()
        calcularCelulas()
        changeMnc()
        changePmn()
        changeOtros()
    }

    private fun loadUnitsLeucos() {
        val concleucos_btunit = findViewById<TextView>(R.id.res1_btunit_concleucos)
        // Preparamos los strings de unidades
        val unit_expu = resources.getString(R.string.formleuco_leuco_expul)
        val unit_ml = resources.getString(R.string.formleuco_leuco_ml)
        val unit_ul = resources.getString(R.string.formleuco_leuco_ul)
        val unit_mm3 = resources.getString(R.string.formleuco_leuco_mm3)

        // Obtenemos unidades de trabajo
        when (unit_leucos) {
            // Besides the button text, this sets current_units, which every concentration label
            // appends. Codes other than 1, 2 and 3 use the same unit as 0.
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

    private fun loadStateOtherLeucos() {
        val sw_inc_nrbc = findViewById<SwitchMaterial>(R.id.res1_sw_inc_nrbc)
        val sw_inc_bmc = findViewById<SwitchMaterial>(R.id.res1_sw_inc_inmad)
        // Only the exact value 1 checks a switch.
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
        // Covers all nine labels, including those of inactive cells.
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
        // Every label gets "0", a space and the current unit, whether its cell is active or not.
        for (id in leuList) {
            val tempTV = findViewById<TextView>(id)
            tempTV.text = partString
        }
    }

    // Función para calcular la concentración de leucos y colocar la leyenda de concentración en las rejillas observadas.
    // Esta implementación permite ver que celdas están activas.
    fun calculateConcLeucos() {

        // Order matters. The active flags decide the total and the percentages, and the percentage
        // labels and the concentrations both read those.
        evalActiveCells()
        calculateCellsAndPercentages()
        refreshPorcentajes()
        // Reads the porcentaje fields directly, not the label text, so it must run after
        // calculateCellsAndPercentages.
        calculateConcAll()
    }

    // Evaluación de celdas activas.
    private fun evalActiveCells() {
        // Evaluamos las celdas activas de acuerdo al uso del nrbc y bmc con los switch
        if (active_nrbc_leucos == 1) {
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

        // Reset on every call so repeated refreshes do not add up. Only active cells join the
        // total, so switching a cell off raises the percentage of every other active cell.
        totalCells = 0
        val dategraph: ArrayList<Int> = ArrayList()

        // Calculamos total de celulas según el tipo de observación
        if (activeCell1) {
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
            // The totalCells guard avoids dividing by zero. The float goes through its string
            // form, so BigDecimal rounds the printed digits rather than the binary expansion. For
            // example, 1 of 3 cells gives 33.333332, which becomes 33.33.
            porcentaje1 = if (activeCell1) {
                val entero1 = varelem1.toFloat() * 100 / totalCells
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
            // With no counted cells, every percentage is 0, active cells included.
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
        // A Float always prints with a decimal point and ignores locale, so half the cells shows
        // as "50.0%". The zero-total case writes "0%" instead.
        if (totalCells == 0) {
            for (txtvw in cell_percent) {
                txtvw.text = "0%"
            }
        } else {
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
        val concleucos = findViewById<EditText>(R.id.res1_edt_concleucos)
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

        // Empty text, text that does not parse as a number, and the value 0 all end in
        // zeroConcLeucos. A comma was already turned into a dot, so "7,5" is read as 7.5.
        if (evalText.isNotEmpty()) {

            if (evalText.toDoubleOrNull() != null) {
                val valeval = evalText.toDouble()
                if (valeval == 0.0) {  // No se calcula nada y se coloca todo en ceros
                    zeroConcLeucos()
                } else {
                    rconleucos = evalText.toFloat()
                    // Each percentage is kept as is. A 0 percentage later skips rounding and
                    // yields a concentration of exactly 0.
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
                        // Concentration is percent × entered value / 100, rounded half up to one
                        // decimal through the float's string form. For example, 25% of 7.5 gives
                        // 1.875, which becomes 1.9.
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
                    // Formatting uses the device locale, with grouping and at most three fraction
                    // digits. So 1234.5 shows as "1,234.5" or "1.234,5". The three-digit cap also
                    // hides the extra digits that appear when the float is widened to double.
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
                    // The unit follows the number directly, with no space between them.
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
                zeroConcLeucos()
            }
        } else {
            zeroConcLeucos()
        }

    }

}

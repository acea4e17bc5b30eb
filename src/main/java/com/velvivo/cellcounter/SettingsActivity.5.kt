package com.velvivo.cellcounter

import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Holds the selected unit modes and the cell types of three slots as plain ints, and maps each
 * value to its label or icon. Every view lookup assumes the layout holding these ids is already
 * set. Otherwise findViewById returns null and the first property set on it throws
 * NullPointerException.
 */
class SettingsActivity : AppCompatActivity() {

    /**
     * Unit modes are read as 0, 1, or anything else. Any value beyond 1, including a negative one,
     * shows the third unit.
     */
    private var units_modec8 = 0
    private var units_modec9 = 0

    /**
     * Cell type codes run from 0 to 12. All three slots share the same code table, so a code means
     * the same cell in every slot.
     */
    private var typecell1 = 0
    private var typecell2 = 0
    private var typecell3 = 0

    /**
     * Writes the label for units_modec8 into settsbt_fd_modec8. All three strings are read on each
     * call even though only one is shown.
     */
    private fun loadUnitsModec8(){
        val unitsBt = findViewById<TextView>(R.id.settsbt_fd_modec8)
        val unit = resources.getString(R.string.li_unit_ml)
        val unit1 = resources.getString(R.string.li_unit_mm3)
        val unit2 = resources.getString(R.string.li_unit_ul)

        // For example, 0 shows li_unit_ml, 1 shows li_unit_mm3, and 2, 7 or -1 all show
        // li_unit_ul.
        if (units_modec8 == 0 ) unitsBt.text = unit
        else if (units_modec8 == 1) unitsBt.text  = unit1
        else unitsBt.text  = unit2
    }

    /**
     * Same mapping as loadUnitsModec8, but it writes the countplat strings into settsbt_fd_modec9.
     * The two unit fields are independent, so changing one mode leaves the other label alone.
     */
    private fun loadUnitsModec9(){
        val unitsBt = findViewById<TextView>(R.id.settsbt_fd_modec9)
        val unit = resources.getString(R.string.countplat_plat_ml_li)
        val unit1 = resources.getString(R.string.countplat_plat_mm3_li)
        val unit2 = resources.getString(R.string.countplat_plat_ul_li)

        if (units_modec9 == 0 ) unitsBt.text = unit
        else if (units_modec9 == 1) unitsBt. text  = unit1
        else unitsBt.text = unit2
    }


    /**
     * Each call below writes only its own slot's image and title, so their order does not change
     * the result.
     */
    private fun loadAllTypeCells(){
        verifyTypeCell1()
        verifyTypeCell2()
        verifyTypeCell3()
    }


    /**
     * Sets slot 1's image and title from typecell1. verifyTypeCell2 and verifyTypeCell3 repeat
     * this table for their own views. A new code or a changed pairing has to be made in all three
     * or the slots will disagree.
     */
    private fun verifyTypeCell1(){

        val rcvDatavimodecType = findViewById<ImageButton>(R.id.setts_typecell1_modec1)
        val cellName = findViewById<TextView>(R.id.setts_ttcell1_modec1)

        // Each branch sets the drawable and the string together, so the icon and its title always
        // come from the same code.
        when (typecell1) {
            0 -> {                   //none
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell = resources.getString(R.string.cell_none)
                cellName.text = cell
            }
            1 -> {                   //linfoblasto
                rcvDatavimodecType.setImageResource(R.drawable.linfoblasto)
                val cell = resources.getString(R.string.cell_linfoblasto)
                cellName.text = cell
            }
            2 -> {                   //monoblasto
                rcvDatavimodecType.setImageResource(R.drawable.monoblasto)
                val cell =  resources.getString(R.string.cell_monoblasto)
                cellName.text = cell
            }
            // Code 3 pairs the nrbc drawable with the cell_nucleada string. The two resource names
            // differ here, unlike most other codes.
            3 -> {                    //nucleada
                rcvDatavimodecType.setImageResource(R.drawable.nrbc)
                val cell =  resources.getString(R.string.cell_nucleada)
                cellName.text = cell
            }
            4 -> {                //prolinfocito
                rcvDatavimodecType.setImageResource(R.drawable.prolinfocito)
                val cell =  resources.getString(R.string.cell_prolinfocito)
                cellName.text = cell
            }
            5 -> {              //promonocito
                rcvDatavimodecType.setImageResource(R.drawable.promonocito)
                val cell =  resources.getString(R.string.cell_promonocito)
                cellName.text = cell
            }
            6 -> {            //Promielocito
                rcvDatavimodecType.setImageResource(R.drawable.promielocito)
                val cell =  resources.getString(R.string.cell_promielocito)
                cellName.text = cell
            }
            7 -> {         //plasmocito
                rcvDatavimodecType.setImageResource(R.drawable.plasmocito)
                val cell =  resources.getString(R.string.cell_plasmocito)
                cellName.text = cell
            }
            8 -> {       //macrofago
                rcvDatavimodecType.setImageResource(R.drawable.macrofago)
                val cell =  resources.getString(R.string.cell_macrofago)
                cellName.text = cell
            }
            9 -> {            //mieloblasto
                rcvDatavimodecType.setImageResource(R.drawable.mieloblasto)
                val cell =  resources.getString(R.string.cell_mieloblasto)
                cellName.text = cell
            }
            10 -> {         //mielocito
                rcvDatavimodecType.setImageResource(R.drawable.mielocito)
                val cell =  resources.getString(R.string.cell_mielocito)
                cellName.text = cell
            }
            11 -> {         //metamielocito
                rcvDatavimodecType.setImageResource(R.drawable.metamielocito)
                val cell =  resources.getString(R.string.cell_metamielocito)
                cellName.text = cell
            }
            // Code 12 pairs the otro1 drawable with the cell_otro0 string.
            12 -> {            //otro
                rcvDatavimodecType.setImageResource(R.drawable.otro1)
                val cell =  resources.getString(R.string.cell_otro0)
                cellName.text = cell
            }
            else -> {
                // Any code outside 0 to 12 is shown the same as 0. A bad stored value therefore
                // shows as none rather than failing.
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell =  resources.getString(R.string.cell_none)
                cellName.text = cell}
        }
    }

    /**
     * Same table as verifyTypeCell1, driven by typecell2 and writing to the slot 2 views.
     */
    private fun verifyTypeCell2(){
        val rcvDatavimodecType = findViewById<ImageButton>(R.id.setts_typecell2_modec1)
        val cellName = findViewById<TextView>(R.id.setts_ttcell2_modec1)

        when (typecell2) {
            0 -> {                   //none
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell = resources.getString(R.string.cell_none)
                cellName.text = cell
            }
            1 -> {                   //linfoblasto
                rcvDatavimodecType.setImageResource(R.drawable.linfoblasto)
                val cell = resources.getString(R.string.cell_linfoblasto)
                cellName.text = cell
            }
            2 -> {                   //monoblasto
                rcvDatavimodecType.setImageResource(R.drawable.monoblasto)
                val cell =  resources.getString(R.string.cell_monoblasto)
                cellName.text = cell
            }
            3 -> {                    //nucleada
                rcvDatavimodecType.setImageResource(R.drawable.nrbc)
                val cell =  resources.getString(R.string.cell_nucleada)
                cellName.text = cell
            }
            4 -> {                //prolinfocito
                rcvDatavimodecType.setImageResource(R.drawable.prolinfocito)
                val cell =  resources.getString(R.string.cell_prolinfocito)
                cellName.text = cell
            }
            5 -> {              //promonocito
                rcvDatavimodecType.setImageResource(R.drawable.promonocito)
                val cell =  resources.getString(R.string.cell_promonocito)
                cellName.text = cell
            }
            6 -> {            //Promielocito
                rcvDatavimodecType.setImageResource(R.drawable.promielocito)
                val cell =  resources.getString(R.string.cell_promielocito)
                cellName.text = cell
            }
            7 -> {         //plasmocito
                rcvDatavimodecType.setImageResource(R.drawable.plasmocito)
                val cell =  resources.getString(R.string.cell_plasmocito)
                cellName.text = cell
            }
            8 -> {       //macrofago
                rcvDatavimodecType.setImageResource(R.drawable.macrofago)
                val cell =  resources.getString(R.string.cell_macrofago)
                cellName.text = cell
            }
            9 -> {            //mieloblasto
                rcvDatavimodecType.setImageResource(R.drawable.mieloblasto)
                val cell =  resources.getString(R.string.cell_mieloblasto)
                cellName.text = cell
            }
            10 -> {         //mielocito
                rcvDatavimodecType.setImageResource(R.drawable.mielocito)
                val cell =  resources.getString(R.string.cell_mielocito)
                cellName.text = cell
            }
            11 -> {         //metamielocito
                rcvDatavimodecType.setImageResource(R.drawable.metamielocito)
                val cell =  resources.getString(R.string.cell_metamielocito)
                cellName.text = cell
            }
            12 -> {            //otro
                rcvDatavimodecType.setImageResource(R.drawable.otro1)
                val cell =  resources.getString(R.string.cell_otro0)
                cellName.text = cell
            }
            else -> {
                // Out-of-range codes fall back to none, as in slot 1.
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell =  resources.getString(R.string.cell_none)
                cellName.text = cell }
        }
    }

    /**
     * Same table as verifyTypeCell1, driven by typecell3 and writing to the slot 3 views.
     */
    private fun verifyTypeCell3(){
        val rcvDatavimodecType = findViewById<ImageButton>(R.id.setts_typecell3_modec1)
        val cellName = findViewById<TextView>(R.id.setts_ttcell3_modec1)

        when (typecell3) {
            0 -> {                   //none
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell =  resources.getString(R.string.cell_none)
                cellName.text = cell
            }
            1 -> {                   //linfoblasto
                rcvDatavimodecType.setImageResource(R.drawable.linfoblasto)
                val cell =  resources.getString(R.string.cell_linfoblasto)
                cellName.text = cell
            }
            2 -> {                   //monoblasto
                rcvDatavimodecType.setImageResource(R.drawable.monoblasto)
                val cell =  resources.getString(R.string.cell_monoblasto)
                cellName.text = cell
            }
            3 -> {                    //nucleada
                rcvDatavimodecType.setImageResource(R.drawable.nrbc)
                val cell =  resources.getString(R.string.cell_nucleada)
                cellName.text = cell
            }
            4 -> {                //prolinfocito
                rcvDatavimodecType.setImageResource(R.drawable.prolinfocito)
                val cell =  resources.getString(R.string.cell_prolinfocito)
                cellName.text = cell
            }
            5 -> {              //promonocito
                rcvDatavimodecType.setImageResource(R.drawable.promonocito)
                val cell =  resources.getString(R.string.cell_promonocito)
                cellName.text = cell
            }
            6 -> {            //Promielocito
                rcvDatavimodecType.setImageResource(R.drawable.promielocito)
                val cell =  resources.getString(R.string.cell_promielocito)
                cellName.text = cell
            }
            7 -> {         //plasmocito
                rcvDatavimodecType.setImageResource(R.drawable.plasmocito)
                val cell =  resources.getString(R.string.cell_plasmocito)
                cellName.text = cell
            }
            8 -> {       //macrofago
                rcvDatavimodecType.setImageResource(R.drawable.macrofago)
                val cell =  resources.getString(R.string.cell_macrofago)
                cellName.text = cell
            }
            9 -> {            //mieloblasto
                rcvDatavimodecType.setImageResource(R.drawable.mieloblasto)
                val cell =  resources.getString(R.string.cell_mieloblasto)
                cellName.text = cell
            }
            10 -> {         //mielocito
                rcvDatavimodecType.setImageResource(R.drawable.mielocito)
                val cell =  resources.getString(R.string.cell_mielocito)
                cellName.text = cell
            }
            11 -> {         //metamielocito
                rcvDatavimodecType.setImageResource(R.drawable.metamielocito)
                val cell =  resources.getString(R.string.cell_metamielocito)
                cellName.text = cell
            }
            12 -> {            //otro
                rcvDatavimodecType.setImageResource(R.drawable.otro1)
                val cell =  resources.getString(R.string.cell_otro0)
                cellName.text = cell
            }
            else -> {
                // Out-of-range codes fall back to none, as in slots 1 and 2.
                rcvDatavimodecType.setImageResource(R.drawable.none)
                val cell =  resources.getString(R.string.cell_none)
                cellName.text = cell }
        }
    }

    private fun loadAllTypeIcon(){
        cargarIconosModec4()
        cargarIconosModec5()
        cargarIconosModec6()
    }

}

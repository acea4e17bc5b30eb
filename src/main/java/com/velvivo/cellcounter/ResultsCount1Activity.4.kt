package com.velvivo.cellcounter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible

class ResultsCount1Activity : AppCompatActivity() {

    /**
     * 0 means no type is selected. Only 1..12 make verifyTypeCell1 show the cell-7 row, so the row
     * stays hidden until this is set.
     */
    private var typecell1: Int = 0

    /**
     * Muestra las vistas de la célula 7 con la imagen, el nombre y la información del tipo de
     * célula seleccionado en typecell1; las oculta si no hay ninguno seleccionado.
     */
    private fun verifyTypeCell1() {
        // The views are looked up on every call, so this must run after setContentView with a
        // layout holding all seven ids. A missing id gives null, and the isVisible access below
        // then throws.
        val namec7 = findViewById<TextView>(R.id.res1_namecell7)
        val porcec7 = findViewById<TextView>(R.id.res1_porcecell7)
        val numeroc7 = findViewById<TextView>(R.id.res1_numerocell7)
        val infoc7 = findViewById<TextView>(R.id.res1_namec7_info)
        val imgc7 = findViewById<ImageView>(R.id.res1img_cell7)
        val concc7 = findViewById<TextView>(R.id.res1_conc_cell7)
        val view8 = findViewById<View>(R.id.res1_view8)

        // All seven views, including the view8 separator, are switched together in every branch.
        // The row therefore appears or disappears as one unit. A new type needs its own branch
        // that sets all seven, or a view keeps its earlier state.
        when (typecell1) {
            0 -> {
                // Hiding leaves the image and texts as they were. Any later visible branch
                // overwrites the image, name and info, so no stale type shows through.
                imgc7.isVisible = false
                namec7.isVisible = false
                numeroc7.isVisible = false
                porcec7.isVisible = false
                concc7.isVisible = false
                infoc7.isVisible = false
                view8.isVisible = false
            }
            1 -> {
                // Every visible branch sets only the image, name and info text. numeroc7, porcec7
                // and concc7 are just made visible and keep whatever text was put in them
                // elsewhere, so fill them before or after this call.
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
            // Code 12 is the last value with a branch. A new type code added after it must get a
            // branch here, or it falls into the hiding else case.
            12 -> {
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

}

package com.velvivo.cellcounter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class ResultsCount1Activity : AppCompatActivity() {
/**
 * Which second cell type to show. 0 and any value outside 1 to 12 hide the whole block, and the
 * default of 0 keeps it hidden until a value is assigned.
 */
private var typecell2: Int = 0
    // Shows or hides the result views for the second selected cell type and fills in its image and texts.
    private fun verifyTypeCell2() {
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
        // res1_view9 is shown and hidden together with the six cell views, so it appears only when
        // a second type is selected.
        val views =
            findViewById<View>(R.id.res1_view9)
        // Every branch sets the visibility of all seven views, so each call fully replaces what an
        // earlier call showed or hid, whatever order the values arrive in.
        when (typecell2) {
          // Hiding leaves the previous image and texts in the views. They are overwritten as soon
          // as a later call picks one of cases 1 to 12.
          0 -> {
              infocell.visibility = View.GONE
              numbercell.visibility = View.GONE
              percentcell.visibility = View.GONE
              cellimage.visibility = View.GONE
              textcell.visibility = View.GONE
              views.visibility = View.GONE
              picell.visibility= View.GONE
          }
            // Cases 1 to 12 differ only in the drawable and the two strings. The count, percentage
            // and res1_conc_cell8 views are made visible, but their text is not set here.
            1 -> {
                views.visibility = View.VISIBLE
                textcell.visibility = View.VISIBLE
                cellimage.visibility = View.VISIBLE
                percentcell.visibility = View.VISIBLE
                numbercell.visibility = View.VISIBLE
                infocell.visibility = View.VISIBLE
                picell.visibility= View.VISIBLE
                // The image, name and info text are set on every visible case, so switching from
                // one type to another leaves nothing from the earlier type.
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
                // This mirrors case 0, so an unexpected value hides the block instead of leaving
                // content from an earlier call visible.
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

}

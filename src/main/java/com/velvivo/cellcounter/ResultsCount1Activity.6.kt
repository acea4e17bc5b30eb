package com.velvivo.cellcounter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * typecell3 starts at 0, which falls into the else branch, so the third cell slot stays hidden
 * until it holds a value from 1 to 12.
 */
class ResultsCount1Activity : AppCompatActivity() {

    // Variables para verificar los tipos de celulas:
    private var typecell3 = 0

    // Muestra u oculta las vistas de la 3ra celula y asigna imagen, nombre e info segun el tipo seleccionado:
    private fun verifyTypeCell3(){
        // Creo las variables para cada TextView e ImageView que corresponde a la 3ra imagen ya sea que corresponda a ese View o no:
        val res1imgcell3: ImageView = findViewById(R.id.res1img_cell9)
        // These lookups, and the one above, use the layout IDs ending in cell9 plus res1_view10.
        // Each is declared with a non-null type, so if the layout lacks one of these IDs the
        // assignment throws here instead of holding null.
        val res1namecell3: TextView = findViewById(R.id.res1_namecell9)
        // Number, percentage and concentration are only shown or hidden by this method. Their text
        // is never written here.
        val res1numcell3: TextView = findViewById(R.id.res1_numerocell9)
        val res1porccell3: TextView = findViewById(R.id.res1_porcecell9)
        val res1infocell3: TextView = findViewById(R.id.res1_namec9_info)
        val res1concell3: TextView = findViewById(R.id.res1_conc_cell9)
        val res1ViewCell3: View = findViewById(R.id.res1_view10)

        // Verifico el tipo de celula correspondiente al cell3 para asignar imagen, nombre, info, numero y concentracion:

        when(typecell3){
            // Linfoblasto:
            1 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                // Every branch from 1 to 12 makes the same seven views visible, so the slot always
                // appears as a whole. A new type needs all seven visibility lines plus its own
                // image, name and info.
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                // Each call sets the image and both texts again, which replaces whatever an
                // earlier type left behind.
                res1imgcell3.setImageResource(R.drawable.linfoblasto)
                res1namecell3.text = resources.getString(R.string.cell_linfoblasto)
                res1infocell3.text = resources.getString(R.string.infocell_linfoblasto)
            }

            // Monoblasto:
            2 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.monoblasto)
                res1namecell3.text = resources.getString(R.string.cell_monoblasto)
                res1infocell3.text = resources.getString(R.string.infocell_monoblasto)
            }

            // NRBC:
            3 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.nrbc)
                // For type 3 the name comes from cell_nucleada, while the image and the info text
                // use the nrbc resources.
                res1namecell3.text = resources.getString(R.string.cell_nucleada)
                res1infocell3.text = resources.getString(R.string.infocell_nrbc)
            }

            // Prolinfocito:
            4 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.prolinfocito)
                res1namecell3.text = resources.getString(R.string.cell_prolinfocito)
                res1infocell3.text = resources.getString(R.string.infocell_prolinfocito)
            }

            // Promonocito:
            5 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.promonocito)
                res1namecell3.text = resources.getString(R.string.cell_promonocito)
                res1infocell3.text = resources.getString(R.string.infocell_promonocito)
            }

            // Promielocito:
            6 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.promielocito)
                res1namecell3.text = resources.getString(R.string.cell_promielocito)
                res1infocell3.text = resources.getString(R.string.infocell_promielocito)
            }

            // Plasmocito:
            7 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.plasmocito)
                res1namecell3.text = resources.getString(R.string.cell_plasmocito)
                res1infocell3.text = resources.getString(R.string.infocell_plasmocito)
            }

            // Macrofago:
            8 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.macrofago)
                res1namecell3.text = resources.getString(R.string.cell_macrofago)
                res1infocell3.text = resources.getString(R.string.infocell_macrofago)
            }

            // Mieloblasto:
            9 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.mieloblasto)
                res1namecell3.text = resources.getString(R.string.cell_mieloblasto)
                res1infocell3.text = resources.getString(R.string.infocell_mieloblasto)
            }

            // Mielocito:
            10 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.mielocito)
                res1namecell3.text = resources.getString(R.string.cell_mielocito)
                res1infocell3.text = resources.getString(R.string.infocell_mielocito)
            }

            // Metamielocito:
            11 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                res1imgcell3.setImageResource(R.drawable.metamielocito)
                res1namecell3.text = resources.getString(R.string.cell_metamielocito)
                res1infocell3.text = resources.getString(R.string.infocell_metamielocito)
            }

            // Otro:
            12 -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.VISIBLE
                res1namecell3.visibility = View.VISIBLE
                res1imgcell3.visibility = View.VISIBLE
                res1numcell3.visibility = View.VISIBLE
                res1porccell3.visibility = View.VISIBLE
                res1infocell3.visibility = View.VISIBLE
                res1concell3.visibility = View.VISIBLE
                // Type 12 uses the otro1 drawable and the cell_otro0 name. In the other branches
                // these resource names match the type's own name.
                res1imgcell3.setImageResource(R.drawable.otro1)
                res1namecell3.text = resources.getString(R.string.cell_otro0)
                res1infocell3.text = resources.getString(R.string.infocell_otro)
            }

            // Por defecto cuando no se ha seleccionado ninguna opcion de Tipo de Celula:
            else -> {
                // Declaro lo que se va a hacer cuando se emplee estas herramientas en tal caso:
                res1ViewCell3.visibility = View.GONE
                // Any value outside 1 to 12, including the default 0 and negative numbers, hides
                // the whole slot. GONE, rather than INVISIBLE, means the slot takes no space and
                // the views after it close up. The image and texts from an earlier type are left
                // in place but not shown.
                res1namecell3.visibility = View.GONE
                res1imgcell3.visibility = View.GONE
                res1numcell3.visibility = View.GONE
                res1porccell3.visibility = View.GONE
                res1infocell3.visibility = View.GONE
                res1concell3.visibility = View.GONE
            }

        }

    }

}

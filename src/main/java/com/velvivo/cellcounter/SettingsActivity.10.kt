package com.velvivo.cellcounter

import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity

class SettingsActivity : AppCompatActivity() {

    /**
     * Last type picked from the cell 2 menu, in the range 0 to 12.
     */
    private var typecell2 = 0
    private var typecell3 = 0

    /**
     * Opens the icon type menu and saves the picked type for cell 2. Each item id maps to its
     * index, from 0 to 12.
     */
    fun changeTypeCell2(view: View) {
        // Show the dropdown menu
        val popup = PopupMenu(this, view)
        // Cell 2 and cell 3 share this menu, so an id added to the menu needs a branch in both
        // listeners.
        popup.menuInflater.inflate(R.menu.list_icontype_modec1, popup.menu)
        popup.show()

        // The listener is set after show(), which still works because clicks are dispatched later.
        // An id with no branch saves nothing, yet the click is still consumed.
        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.limodec1_typecell0 -> {
                    typecell2 = 0
                    // The choice is saved before loadAllTypeCells runs.
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell1 -> {
                    typecell2 = 1
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell2 -> {
                    typecell2 = 2
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell3 -> {
                    typecell2 = 3
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell4 -> {
                    typecell2 = 4
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell5 -> {
                    typecell2 = 5
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell6 -> {
                    typecell2 = 6
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell7 -> {
                    typecell2 = 7
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell8 -> {
                    typecell2 = 8
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell9 -> {
                    typecell2 = 9
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell10 -> {
                    typecell2 = 10
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell11 -> {
                    typecell2 = 11
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell12 -> {
                    typecell2 = 12
                    InitPrefs.prefs.saveC2type(typecell2)
                    loadAllTypeCells()
                }
            }
            // Returning true marks the click as handled, including ids that have no branch.
            true
        }
    }

    /**
     * Same as changeTypeCell2, but saves through saveC3type.
     */
    fun changeTypeCell3(view: View) {
        // Show the dropdown menu
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.list_icontype_modec1, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.limodec1_typecell0 -> {
                    typecell3 = 0
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell1 -> {
                    typecell3 = 1
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell2 -> {
                    typecell3 = 2
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell3 -> {
                    typecell3 = 3
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell4 -> {
                    typecell3 = 4
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell5 -> {
                    typecell3 = 5
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell6 -> {
                    typecell3 = 6
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell7 -> {
                    typecell3 = 7
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell8 -> {
                    typecell3 = 8
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell9 -> {
                    typecell3 = 9
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell10 -> {
                    typecell3 = 10
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell11 -> {
                    typecell3 = 11
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell12 -> {
                    typecell3 = 12
                    InitPrefs.prefs.saveC3type(typecell3)
                    loadAllTypeCells()
                }
            }
            true
        }
    }

    // Validates and saves the settings, then returns to the calling activity
    private fun handleBackAction() {
        // Validation and the saved notice happen before navigation leaves this screen.
        // onBackPressed repeats these steps, so keep both in step.
        verifyAllNumMax()
        verifyAllFd()
        alertChangesSaved()
        // Navigate back to the source activity if provided
        val sourceActivityClass = intent.getSerializableExtra("source_activity") as? Class<*>
        if (sourceActivityClass != null) {
            val targetIntent = Intent(this, sourceActivityClass).apply {
                // With CLEAR_TOP, if the target is already in the task, the activities above it
                // are closed, which includes this one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // Clears the stack if needed
                putExtra("EXIT", true)
            }
            startActivity(targetIntent)
        } else {
            // Fallback to MainActivity if no source activity is specified
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // Bring main to front
                putExtra("EXIT", true)
            }
            startActivity(mainIntent)
        }
    }

    /**
     * super.onBackPressed is never called, so back leaves this screen only through the
     * startActivity call below.
     */
    override fun onBackPressed() {
        verifyAllNumMax()
        verifyAllFd()
        alertChangesSaved()
        // Navigate back to the source activity if provided
        val sourceActivityClass = intent.getSerializableExtra("source_activity") as? Class<*>
        if (sourceActivityClass != null) {
            val targetIntent = Intent(this, sourceActivityClass).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // Clears the stack if needed
                // The receiving activity gets EXIT set to true whichever branch runs.
                putExtra("EXIT", true)
            }
            startActivity(targetIntent)
        } else {
            // Fallback to MainActivity if no source activity is specified
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // Bring main to front
                putExtra("EXIT", true)
            }
            startActivity(mainIntent)
        }
    }

}

package com.velvivo.cellcounter

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

class SettingsActivity : AppCompatActivity() {

    /*Theme*/
    private var apptheme: Int = 0

    /*Unit of measurement*/
    private var units_modec6: Int = 0
    /**
     * The four unit fields share one code scheme: 0 is ml, 1 is mm3, 2 is ul. Each holds only the
     * last pick made in this activity, not the stored value.
     */
    private var units_modec7: Int = 0
    private var units_modec8: Int = 0
    private var units_modec9: Int = 0

    /*Icon type*/
    private var typecell1: Int = 0

    /**
     * The short toast helpers below each show one fixed string resource and change no state.
     */
    private fun showAlertRestored() {
        val restored = resources.getString(R.string.setts_restoredall)
        Toast.makeText(this, restored, Toast.LENGTH_SHORT).show()
    }

    private fun showAlertNummin() {
        val number = resources.getString(R.string.tx_minnumber)
        Toast.makeText(this, number, Toast.LENGTH_SHORT).show()
    }

    private fun showAlertFdModified() {
        val folderc1 = resources.getString(R.string.setts_fdmodified)
        Toast.makeText(this, folderc1, Toast.LENGTH_SHORT).show()
    }

    private fun showAlertDefault100() {
        val default = resources.getString(R.string.tx_defaultvalue100)
        Toast.makeText(this, default, Toast.LENGTH_SHORT).show()
    }

    private fun showAlertDefault2() {
        val default = resources.getString(R.string.tx_defaultvalue2)
        Toast.makeText(this, default, Toast.LENGTH_SHORT).show()
    }

    private fun showAlertDefault10() {
        val default = resources.getString(R.string.tx_defaultvalue10)
        Toast.makeText(this, default, Toast.LENGTH_SHORT).show()
    }

    private fun showAlertDefault500() {
        val default = resources.getString(R.string.tx_defaultvalue500)
        Toast.makeText(this, default, Toast.LENGTH_SHORT).show()
    }

    private fun showAlertDefault20mil() {
        val default = resources.getString(R.string.tx_defaultvalue20mil)
        Toast.makeText(this, default, Toast.LENGTH_SHORT).show()
    }

    private fun alertChangesSaved() {
        val changes = resources.getString(R.string.setts_changessaved)
        Toast.makeText(this, changes, Toast.LENGTH_SHORT).show()
    }

    /**
     * The popup is anchored to the passed view. The listener is attached after show(), which works
     * because no item can be picked before this method returns. Any other item id is still
     * consumed, since the listener always returns true.
     */
    fun showPopupTheme(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.listthemes, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.litheme_light -> {
                    apptheme = 0
                    // The theme code is saved before the night mode changes. applyDayNight() may
                    // recreate the activity, and the stored value must already hold the new choice
                    // by then.
                    InitPrefs.prefs.saveTheme(apptheme)
                    findViewById<TextView>(R.id.settsbt_theme).text = resources.getString(R.string.li_lightmode)
                    // setDefaultNightMode sets the mode for the whole app. applyDayNight() then
                    // applies it to this activity right away.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    delegate.applyDayNight()
                    initChangeColor()
                }
                R.id.litheme_dark -> {
                    apptheme = 1
                    InitPrefs.prefs.saveTheme(apptheme)
                    findViewById<TextView>(R.id.settsbt_theme).text = resources.getString(R.string.li_darkmode)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    delegate.applyDayNight()
                    initChangeColor()
                }
            }
            true
        }
    }

    /**
     * The same picker pattern is used for modec6 to modec9. Each saves its own preference and
     * relabels its own button, and none affects the others.
     */
    fun showPopupUnitsModec6(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.listunits, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.liunit_ml -> {
                    units_modec6 = 0
                    InitPrefs.prefs.saveUnitsModec6(units_modec6)
                    findViewById<TextView>(R.id.settsbt_fd_modec6).text = resources.getString(R.string.li_unit_ml)
                }
                R.id.liunit_mm3 -> {
                    units_modec6 = 1
                    InitPrefs.prefs.saveUnitsModec6(units_modec6)
                    findViewById<TextView>(R.id.settsbt_fd_modec6).text = resources.getString(R.string.li_unit_mm3)
                }
                R.id.liunit_ul -> {
                    units_modec6 = 2
                    InitPrefs.prefs.saveUnitsModec6(units_modec6)
                    findViewById<TextView>(R.id.settsbt_fd_modec6).text = resources.getString(R.string.li_unit_ul)
                }
            }
            true
        }
    }

    fun showPopupUnitsModec7(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.listunits, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.liunit_ml -> {
                    units_modec7 = 0
                    InitPrefs.prefs.saveUnitsModec7(units_modec7)
                    findViewById<TextView>(R.id.settsbt_fd_modec7).text = resources.getString(R.string.li_unit_ml)
                }
                R.id.liunit_mm3 -> {
                    units_modec7 = 1
                    InitPrefs.prefs.saveUnitsModec7(units_modec7)
                    findViewById<TextView>(R.id.settsbt_fd_modec7).text = resources.getString(R.string.li_unit_mm3)
                }
                R.id.liunit_ul -> {
                    units_modec7 = 2
                    InitPrefs.prefs.saveUnitsModec7(units_modec7)
                    findViewById<TextView>(R.id.settsbt_fd_modec7).text = resources.getString(R.string.li_unit_ul)
                }
            }
            true
        }
    }

    fun showPopupUnitsModec8(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.listunits, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.liunit_ml -> {
                    units_modec8 = 0
                    InitPrefs.prefs.saveUnitsModec8(units_modec8)
                    findViewById<TextView>(R.id.settsbt_fd_modec8).text = resources.getString(R.string.li_unit_ml)
                }
                R.id.liunit_mm3 -> {
                    units_modec8 = 1
                    InitPrefs.prefs.saveUnitsModec8(units_modec8)
                    findViewById<TextView>(R.id.settsbt_fd_modec8).text = resources.getString(R.string.li_unit_mm3)
                }
                R.id.liunit_ul -> {
                    units_modec8 = 2
                    InitPrefs.prefs.saveUnitsModec8(units_modec8)
                    findViewById<TextView>(R.id.settsbt_fd_modec8).text = resources.getString(R.string.li_unit_ul)
                }
            }
            true
        }
    }

    /**
     * The listunitsplat menu reuses the liunit_* item ids, so the codes 0, 1 and 2 match the other
     * unit pickers. Only the button labels use the countplat strings.
     */
    fun showPopupUnitsModec9(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.listunitsplat, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.liunit_ml -> {
                    units_modec9 = 0
                    InitPrefs.prefs.saveUnitsModec9(units_modec9)
                    findViewById<TextView>(R.id.settsbt_fd_modec9).text = resources.getString(R.string.countplat_plat_ml_li)
                }
                R.id.liunit_mm3 -> {
                    units_modec9 = 1
                    InitPrefs.prefs.saveUnitsModec9(units_modec9)
                    findViewById<TextView>(R.id.settsbt_fd_modec9).text = resources.getString(R.string.countplat_plat_mm3_li)
                }
                R.id.liunit_ul -> {
                    units_modec9 = 2
                    InitPrefs.prefs.saveUnitsModec9(units_modec9)
                    findViewById<TextView>(R.id.settsbt_fd_modec9).text = resources.getString(R.string.countplat_plat_ul_li)
                }
            }
            true
        }
    }

    /**
     * The menu item limodec1_typecellN always stores the code N, for N from 0 to 12. If an item is
     * added to the menu, it also needs a branch here, or picking it saves nothing.
     */
    fun changeTypeCell1(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.list_icontype_modec1, popup.menu)
        popup.show()

        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.limodec1_typecell0 -> {
                    typecell1 = 0
                    InitPrefs.prefs.saveC1type(typecell1)
                    // The icons are refreshed after every save, so the screen shows the new type
                    // at once.
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell1 -> {
                    typecell1 = 1
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell2 -> {
                    typecell1 = 2
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell3 -> {
                    typecell1 = 3
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell4 -> {
                    typecell1 = 4
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell5 -> {
                    typecell1 = 5
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell6 -> {
                    typecell1 = 6
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell7 -> {
                    typecell1 = 7
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell8 -> {
                    typecell1 = 8
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell9 -> {
                    typecell1 = 9
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell10 -> {
                    typecell1 = 10
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell11 -> {
                    typecell1 = 11
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
                R.id.limodec1_typecell12 -> {
                    typecell1 = 12
                    InitPrefs.prefs.saveC1type(typecell1)
                    loadAllTypeCells()
                }
            }
            true
        }
    }
}

/*
 * Sets up the twelve cells, 58 to 69, that the custom count uses. onCreate copies every setting
 * from InitPrefs.prefs into the fields, applies the theme, and then fills each row from those
 * fields. After that, the fields are the screen's working copy, and both loadTypeCells and the
 * edit dialog read them. Tapping a row opens showEditDialog, which keeps the pending name, type
 * and icon in Ref boxes that its spinner and icon listeners write. The positive button's listener
 * receives those boxes and the six callbacks for that cell. The cell-count spinner saves its own
 * choice directly, and both back paths return to the screen named in source_activity.
 */
package com.velvivo.cellcounter

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import kotlin.reflect.KProperty0

/**
 * Editor of the custom cells 58 to 69 that ModeCount10Activity counts: each cell's type (0 custom,
 * 1 to 30 built-in), name and icon (1 to 36), and how many of them are used (3 to 12).
 */
class CustomCountActivity : AppCompatActivity() {
    var apptheme = 0 // 0 light, 1 dark
    var accentcolor = 0 // 0 purple 1 blue 2 green 3 pink 4 yellow 5 orange 6 red 7 moon 8 cerceta
    var bgtheme = 0 // 1 custom bg
    /**
     * The spinner shows 3 to 12. loadNumCells clamps a stored value outside that range only for
     * the first selection it displays.
     */
    var numcells = 12
    /**
     * For each cell N, typecellN, celltextN and iconcellN hold its setup as read in startApp.
     * loadTypeCells reads only these fields, so a row shows whatever they hold when it runs.
     */
    var typecell58 = 0
    var typecell59 = 0
    var typecell60 = 0
    var typecell61 = 0
    var typecell62 = 0
    var typecell63 = 0
    var typecell64 = 0
    var typecell65 = 0
    var typecell66 = 0
    var typecell67 = 0
    var typecell68 = 0
    var typecell69 = 0
    var celltext58 = ""
    var celltext59 = ""
    var celltext60 = ""
    var celltext61 = ""
    var celltext62 = ""
    var celltext63 = ""
    var celltext64 = ""
    var celltext65 = ""
    var celltext66 = ""
    var celltext67 = ""
    var celltext68 = ""
    var celltext69 = ""
    var iconcell58 = 0
    var iconcell59 = 0
    var iconcell60 = 0
    var iconcell61 = 0
    var iconcell62 = 0
    var iconcell63 = 0
    var iconcell64 = 0
    var iconcell65 = 0
    var iconcell66 = 0
    var iconcell67 = 0
    var iconcell68 = 0
    var iconcell69 = 0

    /**
     * The lists below all run from cell 58 to cell 69, so position i is cell 58 + i in each.
     */
    private val typeFields
        get() = listOf(
            typecell58, typecell59, typecell60, typecell61, typecell62, typecell63,
            typecell64, typecell65, typecell66, typecell67, typecell68, typecell69
        )

    /**
     * Each read builds a fresh list from the fields' current values, so these lists never go
     * stale. They are only read and never written back.
     */
    private val textFields
        get() = listOf(
            celltext58, celltext59, celltext60, celltext61, celltext62, celltext63,
            celltext64, celltext65, celltext66, celltext67, celltext68, celltext69
        )

    private val iconFields
        get() = listOf(
            iconcell58, iconcell59, iconcell60, iconcell61, iconcell62, iconcell63,
            iconcell64, iconcell65, iconcell66, iconcell67, iconcell68, iconcell69
        )

    /**
     * The view lookup runs on first use and its result is kept, so this must not be read before
     * setContentView. Its first read is in loadTypeCells, which onCreate calls after the layout is
     * set. The id order matches the field lists above.
     */
    private val customCells: List<ImageButton> by lazy {
        listOf(
            R.id.custom_btelem58, R.id.custom_btelem59, R.id.custom_btelem60, R.id.custom_btelem61,
            R.id.custom_btelem62, R.id.custom_btelem63, R.id.custom_btelem64, R.id.custom_btelem65,
            R.id.custom_btelem66, R.id.custom_btelem67, R.id.custom_btelem68, R.id.custom_btelem69
        ).map { findViewById(it) }
    }

    /**
     * The name labels beside the cells are found and kept the same way, in the same order.
     */
    private val nameCells: List<TextView> by lazy {
        listOf(
            R.id.custom_namecell58, R.id.custom_namecell59, R.id.custom_namecell60, R.id.custom_namecell61,
            R.id.custom_namecell62, R.id.custom_namecell63, R.id.custom_namecell64, R.id.custom_namecell65,
            R.id.custom_namecell66, R.id.custom_namecell67, R.id.custom_namecell68, R.id.custom_namecell69
        ).map { findViewById(it) }
    }

    /**
     * The order of the steps matters: the fields are filled first, then the theme is applied, then
     * the layout is inflated, and only then are views looked up and filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loadTheme and setActionBarColor read apptheme, accentcolor and bgtheme, so the fields
        // must be filled first.
        startApp()
        loadTheme()
        // setTheme takes effect on the inflated views only when it is called before
        // setContentView.
        setActionBarColor()
        setContentView(R.layout.custom_count_activity)
        // setColorTheme, loadNumCells and loadTypeCells all look up views, so they must follow
        // setContentView.
        setColorTheme()
        loadNumCells()
        (58..69).forEach { loadTypeCells(it) }

        // Each cell opens the edit dialog with its own type reference, setters and savers.
        customCells[0].setOnClickListener {
            // Cells 58 to 69 sit at list positions 0 to 11. Each listener passes the cell number,
            // and showEditDialog and loadTypeCells turn it back into an index with number - 58.
            showEditDialog(58, Typecell58PropertyRef(this), SetTypecell58Action(this), SetCelltext58Action(this), SetIconcell58Action(this), SaveCustomType58Action, SaveCustomName58Action, SaveCustomIcon58Action)
        }
        customCells[1].setOnClickListener {
            showEditDialog(59, Typecell59PropertyRef(this), SetTypecell59Action(this), SetCelltext59Action(this), SetIconcell59Action(this), SaveCustomType59Action, SaveCustomName59Action, SaveCustomIcon59Action)
        }
        customCells[2].setOnClickListener {
            showEditDialog(60, Typecell60PropertyRef(this), SetTypecell60Action(this), SetCelltext60Action(this), SetIconcell60Action(this), SaveCustomType60Action, SaveCustomName60Action, SaveCustomIcon60Action)
        }
        customCells[3].setOnClickListener {
            showEditDialog(61, Typecell61PropertyRef(this), Cell61TypeSetter(this), Cell61TextSetter(this), Cell61IconSetter(this), Cell61SaveType, Cell61SaveName, Cell61SaveIcon)
        }
        customCells[4].setOnClickListener {
            showEditDialog(62, Cell62TypeReference(this), Cell62TypeSetter(this), Cell62TextSetter(this), Cell62IconSetter(this), Cell62SaveType, Cell62SaveName, Cell62SaveIcon)
        }
        customCells[5].setOnClickListener {
            showEditDialog(63, Cell63TypeReference(this), Cell63TypeSetter(this), Cell63TextSetter(this), Cell63IconSetter(this), Cell63SaveType, Cell63SaveName, Cell63SaveIcon)
        }
        customCells[6].setOnClickListener {
            showEditDialog(64, Cell64TypeReference(this), Cell64TypeSetter(this), Cell64TextSetter(this), Cell64IconSetter(this), Cell64SaveType, Cell64SaveName, Cell64SaveIcon)
        }
        customCells[7].setOnClickListener {
            showEditDialog(65, Cell65TypeReference(this), Cell65TypeSetter(this), Cell65TextSetter(this), CustomCountActivityOnCreate18_3(this), CustomCountActivityOnCreate18_4, CustomCountActivityOnCreate18_5, CustomCountActivityOnCreate18_6)
        }
        customCells[8].setOnClickListener {
            showEditDialog(66, CustomCountActivityOnCreate19_1(this), CustomCountActivityOnCreate20_1(this), CustomCountActivityOnCreate20_2(this), CustomCountActivityOnCreate20_3(this), CustomCountActivityOnCreate20_4, CustomCountActivityOnCreate20_5, CustomCountActivityOnCreate20_6)
        }
        customCells[9].setOnClickListener {
            showEditDialog(67, CustomCountActivityOnCreate21_1(this), CustomCountActivityOnCreate22_1(this), CustomCountActivityOnCreate22_2(this), CustomCountActivityOnCreate22_3(this), CustomCountActivityOnCreate22_4, CustomCountActivityOnCreate22_5, CustomCountActivityOnCreate22_6)
        }
        customCells[10].setOnClickListener {
            showEditDialog(68, CustomCountActivityOnCreate23_1(this), CustomCountActivityOnCreate24_1(this), CustomCountActivityOnCreate24_2(this), CustomCountActivityOnCreate24_3(this), CustomCountActivityOnCreate24_4, CustomCountActivityOnCreate24_5, CustomCountActivityOnCreate24_6)
        }
        customCells[11].setOnClickListener {
            showEditDialog(69, CustomCountActivityOnCreate25_1(this), CustomCountActivityOnCreate26_1(this), CustomCountActivityOnCreate26_2(this), CustomCountActivityOnCreate26_3(this), CustomCountActivityOnCreate26_4, CustomCountActivityOnCreate26_5, CustomCountActivityOnCreate26_6)
        }

        // The header's back button and the system back both go through handleBackAction.
        findViewById<ImageButton>(R.id.btback_custom).setOnClickListener {
            handleBackAction()
        }
        // addCallback(this) ties the callback to this activity's lifecycle, so it is removed when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }
    }

    /**
     * Copies the theme settings, the cell count and all 36 per-cell settings from InitPrefs.prefs
     * into the fields. It touches no views, so it can run before setContentView.
     */
    private fun startApp() {
        apptheme = InitPrefs.prefs.obtenerTema()
        accentcolor = InitPrefs.prefs.obtenerAccentColor()
        bgtheme = InitPrefs.prefs.obtenerBgTheme()
        numcells = InitPrefs.prefs.obtenerNumCellsModecCustom()
        typecell58 = InitPrefs.prefs.obtenerCustomTypeCell58()
        typecell59 = InitPrefs.prefs.obtenerCustomTypeCell59()
        typecell60 = InitPrefs.prefs.obtenerCustomTypeCell60()
        typecell61 = InitPrefs.prefs.obtenerCustomTypeCell61()
        typecell62 = InitPrefs.prefs.obtenerCustomTypeCell62()
        typecell63 = InitPrefs.prefs.obtenerCustomTypeCell63()
        typecell64 = InitPrefs.prefs.obtenerCustomTypeCell64()
        typecell65 = InitPrefs.prefs.obtenerCustomTypeCell65()
        typecell66 = InitPrefs.prefs.obtenerCustomTypeCell66()
        typecell67 = InitPrefs.prefs.obtenerCustomTypeCell67()
        typecell68 = InitPrefs.prefs.obtenerCustomTypeCell68()
        typecell69 = InitPrefs.prefs.obtenerCustomTypeCell69()
        celltext58 = InitPrefs.prefs.obtenerCustomNameCell58()
        celltext59 = InitPrefs.prefs.obtenerCustomNameCell59()
        celltext60 = InitPrefs.prefs.obtenerCustomNameCell60()
        celltext61 = InitPrefs.prefs.obtenerCustomNameCell61()
        celltext62 = InitPrefs.prefs.obtenerCustomNameCell62()
        celltext63 = InitPrefs.prefs.obtenerCustomNameCell63()
        celltext64 = InitPrefs.prefs.obtenerCustomNameCell64()
        celltext65 = InitPrefs.prefs.obtenerCustomNameCell65()
        celltext66 = InitPrefs.prefs.obtenerCustomNameCell66()
        celltext67 = InitPrefs.prefs.obtenerCustomNameCell67()
        celltext68 = InitPrefs.prefs.obtenerCustomNameCell68()
        celltext69 = InitPrefs.prefs.obtenerCustomNameCell69()
        iconcell58 = InitPrefs.prefs.obtenerCustomIconCell58()
        iconcell59 = InitPrefs.prefs.obtenerCustomIconCell59()
        iconcell60 = InitPrefs.prefs.obtenerCustomIconCell60()
        iconcell61 = InitPrefs.prefs.obtenerCustomIconCell61()
        iconcell62 = InitPrefs.prefs.obtenerCustomIconCell62()
        iconcell63 = InitPrefs.prefs.obtenerCustomIconCell63()
        iconcell64 = InitPrefs.prefs.obtenerCustomIconCell64()
        iconcell65 = InitPrefs.prefs.obtenerCustomIconCell65()
        iconcell66 = InitPrefs.prefs.obtenerCustomIconCell66()
        iconcell67 = InitPrefs.prefs.obtenerCustomIconCell67()
        iconcell68 = InitPrefs.prefs.obtenerCustomIconCell68()
        iconcell69 = InitPrefs.prefs.obtenerCustomIconCell69()
    }

    /**
     * Any apptheme other than 0 means dark. applyDayNight applies the mode to this activity at
     * once, so setColorTheme can read it back through getDefaultNightMode.
     */
    private fun loadTheme() {
        //Establecemos el modo claro/oscuro
        if (apptheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        delegate.applyDayNight()
    }

    /**
     * The action bar takes the accent only when bgtheme is 1, and an accent outside 1 to 8 gives
     * purple. Otherwise the base CellCounter style is used.
     */
    private fun setActionBarColor() {
        if (bgtheme == 1) {
            when (accentcolor) {
                1 -> setTheme(R.style.ActionbarBlue)
                2 -> setTheme(R.style.ActionbarGreen)
                3 -> setTheme(R.style.ActionbarPink)
                4 -> setTheme(R.style.ActionbarYellow)
                5 -> setTheme(R.style.ActionbarOrange)
                6 -> setTheme(R.style.ActionbarRed)
                7 -> setTheme(R.style.ActionbarMoon)
                8 -> setTheme(R.style.ActionbarCerceta)
                else -> setTheme(R.style.ActionbarPurple)
            }
        } else {
            setTheme(R.style.CellCounter)
        }
    }

    /**
     * With a custom background the header and background take the accent (0 to 8, anything else
     * purple); otherwise the neutral light or dark look, as on the other screens.
     */
    private fun setColorTheme() {
        // Dark mode is read from the app-wide default that loadTheme set, not from the current
        // configuration.
        val isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        // This guards the list indexing below. For example, accentcolor 12 becomes 0, which picks
        // the purple header and background.
        val accent = if (accentcolor in 0..8) accentcolor else 0
        // When bgtheme is not 1, the accent is ignored and only light or dark decides the header.
        val headerRes = if (bgtheme != 1) {
            if (isDarkMode) R.drawable.header_dark else R.drawable.header_light
        } else if (isDarkMode) {
            listOf(
                R.drawable.header_purple_dark, R.drawable.header_blue_dark, R.drawable.header_green_dark,
                R.drawable.header_pink_dark, R.drawable.header_yellow_dark, R.drawable.header_orange_dark,
                R.drawable.header_red_dark, R.drawable.header_moon_dark, R.drawable.header_cerceta_dark
            )[accent]
        } else {
            listOf(
                R.drawable.header_purple_light, R.drawable.header_blue_light, R.drawable.header_green_light,
                R.drawable.header_pink_light, R.drawable.header_yellow_light, R.drawable.header_orange_light,
                R.drawable.header_red_light, R.drawable.header_moon_light, R.drawable.header_cerceta_light
            )[accent]
        }
        // The background follows the same three cases as the header.
        val bgRes = if (bgtheme != 1) {
            if (isDarkMode) R.color.darkbg else R.color.white
        } else if (isDarkMode) {
            listOf(
                R.color.bgpurple_dark, R.color.bgblue_dark, R.color.bggreen_dark, R.color.bgpink_dark, R.color.bgyellow_dark,
                R.color.bgorange_dark, R.color.bgred_dark, R.color.bgmoon_dark, R.color.bgcerceta_dark
            )[accent]
        } else {
            listOf(
                R.color.bgpurple_light, R.color.bgblue_light, R.color.bggreen_light, R.color.bgpink_light, R.color.bgyellow_light,
                R.color.bgorange_light, R.color.bgred_light, R.color.bgmoon_light, R.color.bgcerceta_light
            )[accent]
        }
        // The same background resource goes on both the outer layout and the scroll view inside
        // it.
        findViewById<View>(R.id.headercustom).setBackgroundResource(headerRes)
        findViewById<ConstraintLayout>(R.id.CustomCount_MainSpace).setBackgroundResource(bgRes)
        findViewById<ScrollView>(R.id.CustomCount_MainContent).setBackgroundResource(bgRes)
    }

    /**
     * The number of cells that ModeCount10Activity uses, 3 to 12, saved as soon as it is chosen.
     */
    private fun loadNumCells() {
        // Unlike the edit dialog, this spinner saves as soon as a selection is made; there is no
        // OK step.
        val spinner = findViewById<Spinner>(R.id.custom_numcells)
        // The items are the Ints 3 to 12, so position p stands for p + 3 cells.
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, (3..12).toList())
        // For example, a stored 7 selects position 4. A stored 20 is clamped to 12, which is
        // position 9, and a stored 1 becomes 3, which is position 0.
        spinner.setSelection(numcells.coerceIn(3, 12) - 3)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position + 3 reverses the mapping above, so position 9 saves 12. The field and
                // Prefs are both updated on each selection.
                numcells = position + 3
                InitPrefs.prefs.saveNumCellsModecCustom(numcells)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Gives cell n (58 to 69) the picture and name of its type, as ModeCount10Activity shows it.
     */
    private fun loadTypeCells(n: Int) {
        // n must be 58 to 69. The index i then picks from the type, name, icon and view lists
        // alike.
        val i = n - 58
        // Type t maps to TYPE_CELLS[t - 1], so type 5 gives the linfocito entry at index 4. Type 0
        // asks for index -1 and, like any type above 30, gets null and falls into the custom
        // branch.
        val builtIn = ModeCount10Activity.TYPE_CELLS.getOrNull(typeFields[i] - 1)
        if (builtIn != null) {
            customCells[i].setImageResource(builtIn.first)
            nameCells[i].text = getString(builtIn.second)
        } else {
            // Icon code c gives ICON_CELLS[c - 1]. A code of 0, or any code above 36, shows
            // R.drawable.none.
            customCells[i].setImageResource(ModeCount10Activity.ICON_CELLS.getOrElse(iconFields[i] - 1) { R.drawable.none })
            nameCells[i].text = textFields[i]
        }
    }

    /**
     * The edit dialog of one cell: a name, a type (0 custom, 1 to 30 built-in) and one of the 36
     * icons. The choices are kept in the boxes below until OK hands them to onDialogClick.
     */
    private fun showEditDialog(
        position: Int,
        type: KProperty0<*>,
        onTypeSelected: (Int) -> Unit,
        onTextEntered: (String) -> Unit,
        onIconSelected: (Int) -> Unit,
        onTypeSaved: (Int) -> Unit,
        onNameSaved: (String) -> Unit,
        onIconSaved: (Int) -> Unit
    ) {
        // The view is inflated with no parent; the AlertDialog below attaches it through setView.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.custom_count_dialog, null)
        // Each Ref is one mutable slot captured by several listeners. Spinner and icon taps write
        // typeRef and iconRef, and the positive button's listener gets all four boxes.
        val textRef = Ref.ObjectRef<EditText>()
        textRef.element = dialogView.findViewById(R.id.edit_namecell)
        val typeRef = Ref.IntRef()
        // type must hold an Int; any other value throws a ClassCastException at this cast.
        typeRef.element = type.get() as Int
        val nameRef = Ref.ObjectRef<String>()
        // The name and icon start from the cell's fields. position - 58 turns cell numbers 58 to
        // 69 into list indexes 0 to 11.
        nameRef.element = textFields[position - 58]
        val iconRef = Ref.IntRef()
        iconRef.element = iconFields[position - 58]
        // The EditText starts with the current name, so pressing OK without editing keeps that
        // name.
        textRef.element.setText(nameRef.element)

        // Row 0 is the custom entry and row k is TYPE_CELLS[k - 1], so the spinner row equals the
        // type code.
        val typeNames = listOf(getString(R.string.cell_otro0)) + ModeCount10Activity.TYPE_CELLS.map { getString(it.second) }
        val spinner = dialogView.findViewById<Spinner>(R.id.edit_typecell)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, typeNames)
        // A stored type outside 1 to 30, such as 0 or 42, shows as row 0.
        spinner.setSelection(if (typeRef.element in 1..30) typeRef.element else 0)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Here position is the spinner row, not the cell number passed to showEditDialog.
                // It is the new type code, from 0 to 30.
                typeRef.element = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Element i is icon code i + 1; the chosen one is marked.
        val icons = EditIconButtonsProvider(dialogView)()
        // An icon starts marked only if its code equals the cell's current icon. A current code of
        // 0 leaves every icon unmarked.
        icons.forEachIndexed { i, icon ->
            icon.setImageResource(ModeCount10Activity.ICON_CELLS[i])
            icon.setBackgroundResource(if (i + 1 == iconRef.element) R.drawable.btsolid else R.color.transparent)
            icon.setOnClickListener {
                // A tap stores code i + 1 and then repaints every icon, so exactly one is marked
                // afterwards.
                iconRef.element = i + 1
                icons.forEachIndexed { k, other ->
                    other.setBackgroundResource(if (k == i) R.drawable.btsolid else R.color.transparent)
                }
            }
        }

        // Cancel has no listener, so it only closes the dialog and leaves the boxes, fields and
        // Prefs as they were.
        AlertDialog.Builder(this, R.style.AlertDialogCustom)
            .setView(dialogView)
            .setPositiveButton(
                R.string.txbt_accept,
                CustomCountDialogClickListener(
                    textRef, this, position, onTypeSelected, onTextEntered, onIconSelected,
                    onTypeSaved, onNameSaved, typeRef, onIconSaved, nameRef, iconRef
                )
            )
            .setNegativeButton(R.string.txbt_noaccept, null)
            .show()
    }

    // Vuelve a la pantalla que la abrió (source_activity), o a la principal
    private fun handleBackAction() {
        // A missing extra, or one that is not a Class, falls back to MainActivity.
        val sourceClass = intent.getSerializableExtra("source_activity") as? Class<*>
        val intent = Intent(this, sourceClass ?: MainActivity::class.java)
        // With CLEAR_TOP, if the target screen is already in the task, every screen above it,
        // including this one, is finished.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    companion object {
        /**
         * OK of the edit dialog of cell `position`: the name typed, the type and the icon chosen go
         * to the fields and to Prefs, and the cell's row shows them at once.
         */
        fun onDialogClick(
            textRef: Ref.ObjectRef<EditText>,
            activity: CustomCountActivity,
            position: Int,
            onTypeSelected: (Int) -> Unit,
            onTextEntered: (String) -> Unit,
            onIconSelected: (Int) -> Unit,
            onTypeSaved: (Int) -> Unit,
            onNameSaved: (String) -> Unit,
            typeRef: Ref.IntRef,
            onIconSaved: (Int) -> Unit,
            nameRef: Ref.ObjectRef<String>,
            iconRef: Ref.IntRef,
            dialog: DialogInterface,
            @Suppress("UNUSED_PARAMETER") which: Int
        ) {
            // The name is taken from the EditText at OK time. nameRef's earlier value was only the
            // starting text.
            nameRef.element = textRef.element.text.toString()
            // Each value goes to its setter callback before its saver, in the order type, name,
            // icon.
            onTypeSelected(typeRef.element)
            onTextEntered(nameRef.element)
            onIconSelected(iconRef.element)
            onTypeSaved(typeRef.element)
            onNameSaved(nameRef.element)
            onIconSaved(iconRef.element)
            // loadTypeCells reads the fields at this point, so the row shows whatever the setter
            // callbacks above left in them. position is the cell number, 58 to 69.
            activity.loadTypeCells(position)
            // The dialog closes only after the row has been redrawn.
            dialog.dismiss()
        }
    }
}

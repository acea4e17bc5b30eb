/*
 * Keeps a set of named values in one private SharedPreferences file, each stored under its own
 * fixed key string. The key strings are the fields at the top. Every save method opens an editor,
 * puts one value and calls apply. Every obtener method reads the same key back, with a fixed
 * default used when nothing has been saved under it yet. All state sits in that one file reached
 * through storage, so a save followed by the matching obtener returns the saved value, and no
 * method depends on any other having been called first.
 */
package com.velvivo.cellcounter

import android.content.Context

/**
 * The constructor parameter is kept as a property named Context, and storage below is built from
 * it while the object is created. So the Context passed in must already be able to open
 * preferences at construction time, not merely later when a save or obtener method runs.
 */
class Prefs(val Context: Context){
    /**
     * This string is the name of the preferences file given to getSharedPreferences, not a key
     * inside it. Changing it points storage at a different, empty file, and every obtener method
     * would then return its default, for example obtenerNummaxModec4 would give 500 again.
     */
    val SHARED_NAMEAPP = "exampledev_cellcounter"
    /**
     * Each SHARED_ field below is the literal key written to disk. Renaming a field is harmless,
     * but editing its string means values saved under the old string are no longer found and the
     * matching obtener falls back to its default. Two fields with the same string would share one
     * stored value.
     */
    val SHARED_THEMEAPP = "cellcounter_theme"
    /**
     * These three keys are written by saveNovedadCc, saveRateActive and saveRateCount. When
     * nothing has been saved, obtenerNovedadCc returns 0, obtenerRateActive returns 1 and
     * obtenerRateCount returns 0.
     */
    val SHARED_NOVEDADES_21 = "cellcounter_novedades21"
    val SHARED_RATEAPPACTIVE21 = "cellcounter_rateactive21"
    val SHARED_RATEAPPCOUNT21 = "cellcounter_ratecount21"
    /**
     * NUMMAX keys exist only for modec1 to modec5 and modec10; there is no key for modec6 to
     * modec9. Their defaults are 100, 100, 10, 500, 100 and 100, in that order.
     */
    val SHARED_NUMMAX_MODEC1 = "cellcounter_nummax_modec1"
    val SHARED_NUMMAX_MODEC2 = "cellcounter_nummax_modec2"
    val SHARED_NUMMAX_MODEC3 = "cellcounter_nummax_modec3"
    val SHARED_NUMMAX_MODEC4 = "cellcounter_nummax_modec4"
    val SHARED_NUMMAX_MODEC5 = "cellcounter_nummax_modec5"
    val SHARED_NUMMAX_MODEC10 = "cellcounter_nummax_modec10"
    /**
     * Sound and vibration are stored as Int values, not Boolean, and each reads back as 1 until
     * something else is saved.
     */
    val SHARED_APPSOUND = "cellcounter_sound"
    val SHARED_APPVIBRATION = "cellcounter_vibration"
    /**
     * Accent colour and background theme both default to 0, while the key on the line after this
     * one, SHARED_APPSUGACTIVE, and SHARED_DESTAC_CELLS default to 1.
     */
    val SHARED_ACCENTCOLOR = "cellcounter_accentcolor"
    val SHARED_APPBGTHEME = "cellcounter_bgtheme"
    val SHARED_APPSUGACTIVE = "cellcounter_appsugactive"
    val SHARED_DESTAC_CELLS = "cellcounter_destac_cells"
    /**
     * Ten lock-state keys, one per modec from 1 to 10, and each reads back as 0 until saved.
     */
    val SHARED_STATE_LOCK_MODEC1 = "cellcounter_state_lock_modec1"
    val SHARED_STATE_LOCK_MODEC2 = "cellcounter_state_lock_modec2"
    val SHARED_STATE_LOCK_MODEC3 = "cellcounter_state_lock_modec3"
    val SHARED_STATE_LOCK_MODEC4 = "cellcounter_state_lock_modec4"
    val SHARED_STATE_LOCK_MODEC5 = "cellcounter_state_lock_modec5"
    val SHARED_STATE_LOCK_MODEC6 = "cellcounter_state_lock_modec6"
    val SHARED_STATE_LOCK_MODEC7 = "cellcounter_state_lock_modec7"
    val SHARED_STATE_LOCK_MODEC8 = "cellcounter_state_lock_modec8"
    val SHARED_STATE_LOCK_MODEC9 = "cellcounter_state_lock_modec9"
    val SHARED_STATE_LOCK_MODEC10 = "cellcounter_state_lock_modec10"
    /**
     * Three type keys whose defaults differ from each other: obtenerC1type gives 1, obtenerC2type
     * gives 2 and obtenerC3type gives 3 when unset.
     */
    val SHARED_C1TYPE = "cellcounter_cell1type"
    val SHARED_C2TYPE = "cellcounter_cell2type"
    val SHARED_C3TYPE = "cellcounter_cell3type"
    /**
     * Icon-type keys exist only for modec4, modec5 and modec6, and each defaults to 1.
     */
    val SHARED_TYPEICON_MODEC4 = "cellcounter_typeicon_modec4"
    val SHARED_TYPEICON_MODEC5 = "cellcounter_typeicon_modec5"
    val SHARED_TYPEICON_MODEC6 = "cellcounter_typeicon_modec6"
    /**
     * FD keys exist for modec6 to modec8, and each reads back as 2 when unset.
     */
    val SHARED_FD_MODEC6 = "cellcounter_fd_modec6"
    val SHARED_FD_MODEC7 = "cellcounter_fd_modec7"
    val SHARED_FD_MODEC8 = "cellcounter_fd_modec8"
    /**
     * UNITS keys cover modec6 to modec9. The first three default to 0, but SHARED_UNITS_MODEC9
     * defaults to 2, so code that treats these four alike must not assume one shared default.
     */
    val SHARED_UNITS_MODEC6 = "cellcounter_units_modec6"
    val SHARED_UNITS_MODEC7 = "cellcounter_units_modec7"
    val SHARED_UNITS_MODEC8 = "cellcounter_units_modec8"
    val SHARED_UNITS_MODEC9 = "cellcounter_units_modec9"
    /**
     * The factor and the custom factor for modec9 are two separate keys. Saving one never touches
     * the other, so a custom value saved earlier is still returned (default 15000) whatever the
     * plain factor, which defaults to 0, holds.
     */
    val SHARED_FACTOR_MODEC9 = "cellcounter_factor_modec9"
    val SHARED_FACTOR_MODEC9_CUSTOM = "cellcounter_factor_modec9_custom"
    /**
     * This is the only key stored as a Float. It must be read with getFloat, as
     * obtenerConcLeucModec1 does; reading it with getInt would throw a ClassCastException.
     */
    val SHARED_CONC_LEUCOS_MODEC1 = "cellcounter_conc_leuc_modec1"
    val SHARED_UNIT_LEUCOS_MODEC1 = "cellcounter_unit_leuc_modec1"
    /**
     * Both active flags default to 1, so before any save they read as 1, and after
     * saveActiveNrbcLeucModec1(0) the NRBC one reads 0 while the BMC one still reads 1.
     */
    val SHARED_ACTIVENRBC_LEUCOS_MODEC1 = "cellcounter_activenrbc_leuc_modec1"
    val SHARED_ACTIVEBMC_LEUCOS_MODEC1 = "cellcounter_activebmc_leuc_modec1"
    /**
     * Ten NUMPLAQ keys, CAMP1 to CAMP10, each saved and read as Int with default 0.
     */
    val SHARED_NUMPLAQ_CAMP1 = "cellcounter_numplaq_camp1"
    val SHARED_NUMPLAQ_CAMP2 = "cellcounter_numplaq_camp2"
    val SHARED_NUMPLAQ_CAMP3 = "cellcounter_numplaq_camp3"
    val SHARED_NUMPLAQ_CAMP4 = "cellcounter_numplaq_camp4"
    val SHARED_NUMPLAQ_CAMP5 = "cellcounter_numplaq_camp5"
    val SHARED_NUMPLAQ_CAMP6 = "cellcounter_numplaq_camp6"
    val SHARED_NUMPLAQ_CAMP7 = "cellcounter_numplaq_camp7"
    val SHARED_NUMPLAQ_CAMP8 = "cellcounter_numplaq_camp8"
    val SHARED_NUMPLAQ_CAMP9 = "cellcounter_numplaq_camp9"
    val SHARED_NUMPLAQ_CAMP10 = "cellcounter_numplaq_camp10"

    /**
     * Sixty-nine per-cell count keys, CELL1 to CELL69, each an Int defaulting to 0. Each one has
     * its own save and obtener method; nothing indexes them by number.
     */
    val SHARED_CELL1 = "cellcounter_cell1"
    val SHARED_CELL2 = "cellcounter_cell2"
    val SHARED_CELL3 = "cellcounter_cell3"
    val SHARED_CELL4 = "cellcounter_cell4"
    val SHARED_CELL5 = "cellcounter_cell5"
    val SHARED_CELL6 = "cellcounter_cell6"
    val SHARED_CELL7 = "cellcounter_cell7"
    val SHARED_CELL8 = "cellcounter_cell8"
    val SHARED_CELL9 = "cellcounter_cell9"
    val SHARED_CELL10 = "cellcounter_cell10"
    val SHARED_CELL11 = "cellcounter_cell11"
    val SHARED_CELL12 = "cellcounter_cell12"
    val SHARED_CELL13 = "cellcounter_cell13"
    val SHARED_CELL14 = "cellcounter_cell14"
    val SHARED_CELL15 = "cellcounter_cell15"
    val SHARED_CELL16 = "cellcounter_cell16"
    val SHARED_CELL17 = "cellcounter_cell17"
    val SHARED_CELL18 = "cellcounter_cell18"
    val SHARED_CELL19 = "cellcounter_cell19"
    val SHARED_CELL20 = "cellcounter_cell20"
    val SHARED_CELL21 = "cellcounter_cell21"
    val SHARED_CELL22 = "cellcounter_cell22"
    val SHARED_CELL23 = "cellcounter_cell23"
    val SHARED_CELL24 = "cellcounter_cell24"
    val SHARED_CELL25 = "cellcounter_cell25"
    val SHARED_CELL26 = "cellcounter_cell26"
    val SHARED_CELL27 = "cellcounter_cell27"
    val SHARED_CELL28 = "cellcounter_cell28"
    val SHARED_CELL29 = "cellcounter_cell29"
    val SHARED_CELL30 = "cellcounter_cell30"
    val SHARED_CELL31 = "cellcounter_cell31"
    val SHARED_CELL32 = "cellcounter_cell32"
    val SHARED_CELL33 = "cellcounter_cell33"
    val SHARED_CELL34 = "cellcounter_cell34"
    val SHARED_CELL35 = "cellcounter_cell35"
    val SHARED_CELL36 = "cellcounter_cell36"
    val SHARED_CELL37 = "cellcounter_cell37"
    val SHARED_CELL38 = "cellcounter_cell38"
    val SHARED_CELL39 = "cellcounter_cell39"
    val SHARED_CELL40 = "cellcounter_cell40"
    val SHARED_CELL41 = "cellcounter_cell41"
    val SHARED_CELL42 = "cellcounter_cell42"
    val SHARED_CELL43 = "cellcounter_cell43"
    val SHARED_CELL44 = "cellcounter_cell44"
    val SHARED_CELL45 = "cellcounter_cell45"
    val SHARED_CELL46 = "cellcounter_cell46"
    val SHARED_CELL47 = "cellcounter_cell47"
    val SHARED_CELL48 = "cellcounter_cell48"
    val SHARED_CELL49 = "cellcounter_cell49"
    val SHARED_CELL50 = "cellcounter_cell50"
    val SHARED_CELL51 = "cellcounter_cell51"
    val SHARED_CELL52 = "cellcounter_cell52"
    val SHARED_CELL53 = "cellcounter_cell53"
    val SHARED_CELL54 = "cellcounter_cell54"
    val SHARED_CELL55 = "cellcounter_cell55"
    val SHARED_CELL56 = "cellcounter_cell56"
    val SHARED_CELL57 = "cellcounter_cell57"
    val SHARED_CELL58 = "cellcounter_cell58"
    val SHARED_CELL59 = "cellcounter_cell59"
    val SHARED_CELL60 = "cellcounter_cell60"
    val SHARED_CELL61 = "cellcounter_cell61"
    val SHARED_CELL62 = "cellcounter_cell62"
    val SHARED_CELL63 = "cellcounter_cell63"
    val SHARED_CELL64 = "cellcounter_cell64"
    val SHARED_CELL65 = "cellcounter_cell65"
    val SHARED_CELL66 = "cellcounter_cell66"
    val SHARED_CELL67 = "cellcounter_cell67"
    val SHARED_CELL68 = "cellcounter_cell68"
    val SHARED_CELL69 = "cellcounter_cell69"
    /**
     * Despite sharing the modec10 suffix, this key string is different from SHARED_NUMMAX_MODEC10,
     * so the two values are kept apart. It is written by saveNumCellsModecCustom and defaults to
     * 12.
     */
    val SHARED_NUM_CELLS_MODEC10 = "cellcounter_num_cells_modec10"
    /**
     * Custom type, name and icon keys exist only for cells 58 to 69, twelve of each. Cells 1 to 57
     * have a count key but no custom entries.
     */
    val SHARED_CUSTOM_TYPE_CELL58 = "cellcounter_custom_type_cell58"
    val SHARED_CUSTOM_TYPE_CELL59 = "cellcounter_custom_type_cell59"
    val SHARED_CUSTOM_TYPE_CELL60 = "cellcounter_custom_type_cell60"
    val SHARED_CUSTOM_TYPE_CELL61 = "cellcounter_custom_type_cell61"
    val SHARED_CUSTOM_TYPE_CELL62 = "cellcounter_custom_type_cell62"
    val SHARED_CUSTOM_TYPE_CELL63 = "cellcounter_custom_type_cell63"
    val SHARED_CUSTOM_TYPE_CELL64 = "cellcounter_custom_type_cell64"
    val SHARED_CUSTOM_TYPE_CELL65 = "cellcounter_custom_type_cell65"
    val SHARED_CUSTOM_TYPE_CELL66 = "cellcounter_custom_type_cell66"
    val SHARED_CUSTOM_TYPE_CELL67 = "cellcounter_custom_type_cell67"
    val SHARED_CUSTOM_TYPE_CELL68 = "cellcounter_custom_type_cell68"
    val SHARED_CUSTOM_TYPE_CELL69 = "cellcounter_custom_type_cell69"
    /**
     * The custom name keys are the only String values in this file; each defaults to an empty
     * string.
     */
    val SHARED_CUSTOM_NAME_CELL58 = "cellcounter_custom_name_cell58"
    val SHARED_CUSTOM_NAME_CELL59 = "cellcounter_custom_name_cell59"
    val SHARED_CUSTOM_NAME_CELL60 = "cellcounter_custom_name_cell60"
    val SHARED_CUSTOM_NAME_CELL61 = "cellcounter_custom_name_cell61"
    val SHARED_CUSTOM_NAME_CELL62 = "cellcounter_custom_name_cell62"
    val SHARED_CUSTOM_NAME_CELL63 = "cellcounter_custom_name_cell63"
    val SHARED_CUSTOM_NAME_CELL64 = "cellcounter_custom_name_cell64"
    val SHARED_CUSTOM_NAME_CELL65 = "cellcounter_custom_name_cell65"
    val SHARED_CUSTOM_NAME_CELL66 = "cellcounter_custom_name_cell66"
    val SHARED_CUSTOM_NAME_CELL67 = "cellcounter_custom_name_cell67"
    val SHARED_CUSTOM_NAME_CELL68 = "cellcounter_custom_name_cell68"
    val SHARED_CUSTOM_NAME_CELL69 = "cellcounter_custom_name_cell69"
    /**
     * Custom icon keys default to 0 for every cell from 58 to 69, unlike the custom type keys,
     * whose defaults differ per cell.
     */
    val SHARED_CUSTOM_ICON_CELL58 = "cellcounter_custom_icon_cell58"
    val SHARED_CUSTOM_ICON_CELL59 = "cellcounter_custom_icon_cell59"
    val SHARED_CUSTOM_ICON_CELL60 = "cellcounter_custom_icon_cell60"
    val SHARED_CUSTOM_ICON_CELL61 = "cellcounter_custom_icon_cell61"
    val SHARED_CUSTOM_ICON_CELL62 = "cellcounter_custom_icon_cell62"
    val SHARED_CUSTOM_ICON_CELL63 = "cellcounter_custom_icon_cell63"
    val SHARED_CUSTOM_ICON_CELL64 = "cellcounter_custom_icon_cell64"
    val SHARED_CUSTOM_ICON_CELL65 = "cellcounter_custom_icon_cell65"
    val SHARED_CUSTOM_ICON_CELL66 = "cellcounter_custom_icon_cell66"
    val SHARED_CUSTOM_ICON_CELL67 = "cellcounter_custom_icon_cell67"
    val SHARED_CUSTOM_ICON_CELL68 = "cellcounter_custom_icon_cell68"
    val SHARED_CUSTOM_ICON_CELL69 = "cellcounter_custom_icon_cell69"

    /**
     * One simple live and dead pair, followed by four more pairs for SQ1 to SQ4, giving ten Int
     * keys, each defaulting to 0.
     */
    val SHARED_SIMPLE_LIVECELL = "cellcounter_simple_live"
    val SHARED_SIMPLE_DEADCELL = "cellcounter_simple_dead"
    val SHARED_SQ1_LIVECELL = "cellcounter_sq1_live"
    val SHARED_SQ1_DEADCELL = "cellcounter_sq1_dead"
    val SHARED_SQ2_LIVECELL = "cellcounter_sq2_live"
    val SHARED_SQ2_DEADCELL = "cellcounter_sq2_dead"
    val SHARED_SQ3_LIVECELL = "cellcounter_sq3_live"
    val SHARED_SQ3_DEADCELL = "cellcounter_sq3_dead"
    val SHARED_SQ4_LIVECELL = "cellcounter_sq4_live"
    val SHARED_SQ4_DEADCELL = "cellcounter_sq4_dead"

    /**
     * CP keys form five SQ groups of three cells each, fifteen keys in all, each defaulting to 0.
     */
    val SHARED_CP_SQ1_CELL1 = "cellcounter_cp_sq1_cell1"
    val SHARED_CP_SQ1_CELL2 = "cellcounter_cp_sq1_cell2"
    val SHARED_CP_SQ1_CELL3 = "cellcounter_cp_sq1_cell3"
    val SHARED_CP_SQ2_CELL1 = "cellcounter_cp_sq2_cell1"
    val SHARED_CP_SQ2_CELL2 = "cellcounter_cp_sq2_cell2"
    val SHARED_CP_SQ2_CELL3 = "cellcounter_cp_sq2_cell3"
    val SHARED_CP_SQ3_CELL1 = "cellcounter_cp_sq3_cell1"
    val SHARED_CP_SQ3_CELL2 = "cellcounter_cp_sq3_cell2"
    val SHARED_CP_SQ3_CELL3 = "cellcounter_cp_sq3_cell3"
    val SHARED_CP_SQ4_CELL1 = "cellcounter_cp_sq4_cell1"
    val SHARED_CP_SQ4_CELL2 = "cellcounter_cp_sq4_cell2"
    val SHARED_CP_SQ4_CELL3 = "cellcounter_cp_sq4_cell3"
    val SHARED_CP_SQ5_CELL1 = "cellcounter_cp_sq5_cell1"
    val SHARED_CP_SQ5_CELL2 = "cellcounter_cp_sq5_cell2"
    val SHARED_CP_SQ5_CELL3 = "cellcounter_cp_sq5_cell3"

    /**
     * CG keys form four SQ groups of nine cells each, thirty-six keys in all; the blocks for SQ2,
     * SQ3 and SQ4 follow the same pattern.
     */
    val SHARED_CG_SQ1_CELL1 = "cellcounter_cg_sq1_cell1"
    val SHARED_CG_SQ1_CELL2 = "cellcounter_cg_sq1_cell2"
    val SHARED_CG_SQ1_CELL3 = "cellcounter_cg_sq1_cell3"
    val SHARED_CG_SQ1_CELL4 = "cellcounter_cg_sq1_cell4"
    val SHARED_CG_SQ1_CELL5 = "cellcounter_cg_sq1_cell5"
    val SHARED_CG_SQ1_CELL6 = "cellcounter_cg_sq1_cell6"
    val SHARED_CG_SQ1_CELL7 = "cellcounter_cg_sq1_cell7"
    val SHARED_CG_SQ1_CELL8 = "cellcounter_cg_sq1_cell8"
    val SHARED_CG_SQ1_CELL9 = "cellcounter_cg_sq1_cell9"

    val SHARED_CG_SQ2_CELL1 = "cellcounter_cg_sq2_cell1"
    val SHARED_CG_SQ2_CELL2 = "cellcounter_cg_sq2_cell2"
    val SHARED_CG_SQ2_CELL3 = "cellcounter_cg_sq2_cell3"
    val SHARED_CG_SQ2_CELL4 = "cellcounter_cg_sq2_cell4"
    val SHARED_CG_SQ2_CELL5 = "cellcounter_cg_sq2_cell5"
    val SHARED_CG_SQ2_CELL6 = "cellcounter_cg_sq2_cell6"
    val SHARED_CG_SQ2_CELL7 = "cellcounter_cg_sq2_cell7"
    val SHARED_CG_SQ2_CELL8 = "cellcounter_cg_sq2_cell8"
    val SHARED_CG_SQ2_CELL9 = "cellcounter_cg_sq2_cell9"

    val SHARED_CG_SQ3_CELL1 = "cellcounter_cg_sq3_cell1"
    val SHARED_CG_SQ3_CELL2 = "cellcounter_cg_sq3_cell2"
    val SHARED_CG_SQ3_CELL3 = "cellcounter_cg_sq3_cell3"
    val SHARED_CG_SQ3_CELL4 = "cellcounter_cg_sq3_cell4"
    val SHARED_CG_SQ3_CELL5 = "cellcounter_cg_sq3_cell5"
    val SHARED_CG_SQ3_CELL6 = "cellcounter_cg_sq3_cell6"
    val SHARED_CG_SQ3_CELL7 = "cellcounter_cg_sq3_cell7"
    val SHARED_CG_SQ3_CELL8 = "cellcounter_cg_sq3_cell8"
    val SHARED_CG_SQ3_CELL9 = "cellcounter_cg_sq3_cell9"

    val SHARED_CG_SQ4_CELL1 = "cellcounter_cg_sq4_cell1"
    val SHARED_CG_SQ4_CELL2 = "cellcounter_cg_sq4_cell2"
    val SHARED_CG_SQ4_CELL3 = "cellcounter_cg_sq4_cell3"
    val SHARED_CG_SQ4_CELL4 = "cellcounter_cg_sq4_cell4"
    val SHARED_CG_SQ4_CELL5 = "cellcounter_cg_sq4_cell5"
    val SHARED_CG_SQ4_CELL6 = "cellcounter_cg_sq4_cell6"
    val SHARED_CG_SQ4_CELL7 = "cellcounter_cg_sq4_cell7"
    val SHARED_CG_SQ4_CELL8 = "cellcounter_cg_sq4_cell8"
    val SHARED_CG_SQ4_CELL9 = "cellcounter_cg_sq4_cell9"

    /**
     * Mode 0 is MODE_PRIVATE, so only this app's own process can read the file. Android hands back
     * the same cached preferences object for the same name within a process, so several Prefs
     * instances built from any Context see each other's saves at once.
     */
    val storage = Context.getSharedPreferences(SHARED_NAMEAPP, 0)

    //Guardar un dato.
    fun saveTheme(ptheme:Int) {
        storage.edit().putInt(SHARED_THEMEAPP,ptheme).apply()
    }
    /**
     * Example: saveAccentColor(3) then obtenerAccentColor() returns 3; with no save at all it
     * returns 0.
     */
    fun saveAccentColor(paccentcolor: Int){
        storage.edit().putInt(SHARED_ACCENTCOLOR, paccentcolor).apply()
    }
    /**
     * Any Int is accepted and stored as given, with no check on its range.
     */
    fun saveBgTheme(pbgtheme: Int){
        storage.edit().putInt(SHARED_APPBGTHEME, pbgtheme).apply()
    }
    /**
     * The value is stored as an Int rather than a Boolean, so any number, not only 0 or 1, can be
     * saved and will be read back unchanged.
     */
    fun saveSugActive(psug:Int){
        storage.edit().putInt(SHARED_APPSUGACTIVE, psug).apply()
    }
    /**
     * Overwrites the previous value under SHARED_DESTAC_CELLS; saving the same number twice leaves
     * the stored state unchanged.
     */
    fun saveDestacCells(pdestac:Int){
        storage.edit().putInt(SHARED_DESTAC_CELLS, pdestac).apply()
    }
    /**
     * Writes the key SHARED_NOVEDADES_21, whose default on read is 0.
     */
    fun saveNovedadCc(pnovcc:Int){
        storage.edit().putInt(SHARED_NOVEDADES_21, pnovcc).apply()
    }
    /**
     * Writes the key whose default on read is 1, so saving 1 gives the same result as never
     * saving.
     */
    fun saveRateActive(prateact: Int){
        storage.edit().putInt(SHARED_RATEAPPACTIVE21, prateact).apply()
    }
    /**
     * Only stores the number it is given. Any incrementing must be done by the caller, for example
     * by reading obtenerRateCount(), adding one and passing the result back here.
     */
    fun saveRateCount(pratecount: Int){
        storage.edit().putInt(SHARED_RATEAPPCOUNT21, pratecount).apply()
    }
    /**
     * NUMMAX setters store zero and negative numbers as given; obtenerNummaxModec1 returns
     * whatever was saved last, or 100 if nothing was.
     */
    fun saveNummaxModec1(pnummax: Int){
        storage.edit().putInt(SHARED_NUMMAX_MODEC1, pnummax).apply()
    }
    fun saveNummaxModec2(pnummax: Int){
        storage.edit().putInt(SHARED_NUMMAX_MODEC2, pnummax).apply()
    }
    /**
     * Example: before any save obtenerNummaxModec3() returns 10; after saveNummaxModec3(25) it
     * returns 25.
     */
    fun saveNummaxModec3(pnummax: Int){
        storage.edit().putInt(SHARED_NUMMAX_MODEC3, pnummax).apply()
    }
    fun saveNummaxModec4(pnummax: Int){
        storage.edit().putInt(SHARED_NUMMAX_MODEC4, pnummax).apply()
    }
    fun saveNummaxModec5(pnummax: Int){
        storage.edit().putInt(SHARED_NUMMAX_MODEC5, pnummax).apply()
    }
    /**
     * Writes SHARED_NUMMAX_MODEC10, not SHARED_NUM_CELLS_MODEC10; the latter has its own setter,
     * saveNumCellsModecCustom.
     */
    fun saveNummaxModec10(pnummax: Int){
        storage.edit().putInt(SHARED_NUMMAX_MODEC10, pnummax).apply()
    }
    /**
     * Uses putFloat, which matches the getFloat in obtenerConcLeucModec1; both sides must keep the
     * same type for this key.
     */
    fun saveConcLeucModec1(pconc: Float){
        storage.edit().putFloat(SHARED_CONC_LEUCOS_MODEC1,pconc).apply()
    }
    /**
     * Stored as Int with default 0 on read; it is independent of the Float value saved by
     * saveConcLeucModec1.
     */
    fun saveUnitLeucModec1(punit :Int){
        storage.edit().putInt(SHARED_UNIT_LEUCOS_MODEC1, punit).apply()
    }
    /**
     * The NRBC and BMC flags are separate keys, so saving one leaves the other at its stored value
     * or its default of 1.
     */
    fun saveActiveNrbcLeucModec1(pactive :Int){
        storage.edit().putInt(SHARED_ACTIVENRBC_LEUCOS_MODEC1, pactive).apply()
    }
    fun saveActiveBmcLeucModec1(pactive :Int){
        storage.edit().putInt(SHARED_ACTIVEBMC_LEUCOS_MODEC1, pactive).apply()
    }
    /**
     * Each NUMPLAQ setter writes only its own CAMP key; storing a value for CAMP1 does not reset
     * or shift CAMP2 to CAMP10.
     */
    fun saveNumPlaqCamp1(pnumplaq: Int){
        storage.edit().putInt(SHARED_NUMPLAQ_CAMP1, pnumplaq).apply()
    }
    fun saveNumPlaqCamp2(pnumplaq: Int){
        storage.edit().putInt(SHARED_NUMPLAQ_CAMP2, pnumplaq).apply()
    }
    fun saveNumPlaqCamp3(pnumplaq: Int){
        storage.edit().putInt(SHARED_NUMPLAQ_CAMP3, pnumplaq).apply()
    }
    fun saveNumPlaqCamp4(pnumplaq: Int){
        storage.edit().putInt(SHARED_NUMPLAQ_CAMP4, pnumplaq).apply()
    }
    fun saveNumPlaqCamp5(pnumplaq: Int){
        storage.edit().putInt(SHARED_NUMPLAQ_CAMP5, pnumplaq).apply()
    }
    fun saveNumPlaqCamp6(pnumplaq: Int){
        storage.edit().putInt(SHARED_NUMPLAQ_CAMP6, pnumplaq).apply()
    }
    fun saveNumPlaqCamp7(pnumplaq: Int){
        storage.edit().putInt(SHARED_NUMPLAQ_CAMP7, pnumplaq).apply()
    }
    fun saveNumPlaqCamp8(pnumplaq: Int){
        storage.edit().putInt(SHARED_NUMPLAQ_CAMP8, pnumplaq).apply()
    }
    fun saveNumPlaqCamp9(pnumplaq: Int){
        storage.edit().putInt(SHARED_NUMPLAQ_CAMP9, pnumplaq).apply()
    }
    /**
     * Last of the ten NUMPLAQ setters; the value is read back by obtenerNumPlaqCamp10 with default
     * 0.
     */
    fun saveNumPlaqCamp10(pnumplaq: Int){
        storage.edit().putInt(SHARED_NUMPLAQ_CAMP10, pnumplaq).apply()
    }
    /**
     * Sound and vibration are independent keys; both read as 1 until a different value is saved.
     */
    fun saveSound(psound: Int){
        storage.edit().putInt(SHARED_APPSOUND, psound).apply()
    }
    fun saveVibration(pvibration: Int){
        storage.edit().putInt(SHARED_APPVIBRATION, pvibration).apply()
    }
    /**
     * FD setters exist for modec6 to modec8; an unsaved FD value reads back as 2.
     */
    fun saveFdModec6(pfd: Int){
        storage.edit().putInt(SHARED_FD_MODEC6,pfd).apply()
    }
    fun saveFdModec7(pfd: Int){
        storage.edit().putInt(SHARED_FD_MODEC7,pfd).apply()
    }
    fun saveFdModec8(pfd: Int){
        storage.edit().putInt(SHARED_FD_MODEC8,pfd).apply()
    }
    /**
     * Writes one UNITS key; note that the modec9 counterpart defaults to 2 on read while modec6 to
     * modec8 default to 0.
     */
    fun saveUnitsModec6(punits: Int){
        storage.edit().putInt(SHARED_UNITS_MODEC6,punits).apply()
    }
    fun saveUnitsModec7(punits: Int){
        storage.edit().putInt(SHARED_UNITS_MODEC7,punits).apply()
    }
    fun saveUnitsModec8(punits: Int){
        storage.edit().putInt(SHARED_UNITS_MODEC8,punits).apply()
    }
    fun saveUnitsModec9(punits: Int){
        storage.edit().putInt(SHARED_UNITS_MODEC9,punits).apply()
    }
    /**
     * Stores only the plain factor; the custom factor is saved separately by
     * saveFactorModec9Custom below.
     */
    fun saveFactorModec9(pfactor: Int){
        storage.edit().putInt(SHARED_FACTOR_MODEC9,pfactor).apply()
    }
    /**
     * The custom factor reads back as 15000 until this is called, and afterwards as the saved Int.
     */
    fun saveFactorModec9Custom(pfactor: Int){
        storage.edit().putInt(SHARED_FACTOR_MODEC9_CUSTOM,pfactor).apply()
    }
    /**
     * Icon-type setters cover modec4 to modec6 only; each reads back as 1 when unset.
     */
    fun saveTypeIconModec4(ptype: Int){
        storage.edit().putInt(SHARED_TYPEICON_MODEC4,ptype).apply()
    }
    fun saveTypeIconModec5(ptype: Int){
        storage.edit().putInt(SHARED_TYPEICON_MODEC5,ptype).apply()
    }
    fun saveTypeIconModec6(ptype: Int){
        storage.edit().putInt(SHARED_TYPEICON_MODEC6,ptype).apply()
    }
    /**
     * Each lock-state setter writes only its own modec key, so changing modec1 leaves the other
     * nine as they were.
     */
    fun saveStateLockModec1(pslm: Int){
        storage.edit().putInt(SHARED_STATE_LOCK_MODEC1,pslm).apply()
    }
    fun saveStateLockModec2(pslm: Int){
        storage.edit().putInt(SHARED_STATE_LOCK_MODEC2,pslm).apply()
    }
    fun saveStateLockModec3(pslm: Int){
        storage.edit().putInt(SHARED_STATE_LOCK_MODEC3,pslm).apply()
    }
    fun saveStateLockModec4(pslm: Int){
        storage.edit().putInt(SHARED_STATE_LOCK_MODEC4,pslm).apply()
    }
    fun saveStateLockModec5(pslm: Int){
        storage.edit().putInt(SHARED_STATE_LOCK_MODEC5,pslm).apply()
    }
    fun saveStateLockModec6(pslm: Int){
        storage.edit().putInt(SHARED_STATE_LOCK_MODEC6,pslm).apply()
    }
    fun saveStateLockModec7(pslm: Int){
        storage.edit().putInt(SHARED_STATE_LOCK_MODEC7,pslm).apply()
    }
    fun saveStateLockModec8(pslm: Int){
        storage.edit().putInt(SHARED_STATE_LOCK_MODEC8,pslm).apply()
    }
    fun saveStateLockModec9(pslm: Int){
        storage.edit().putInt(SHARED_STATE_LOCK_MODEC9,pslm).apply()
    }
    fun saveStateLockModec10(pslm: Int){
        storage.edit().putInt(SHARED_STATE_LOCK_MODEC10,pslm).apply()
    }
    /**
     * Each cell setter writes one count key. Saving several cells means one separate editor and
     * apply per call, so the group is not written as a single atomic change.
     */
    fun saveCell1(pcell1: Int){
        storage.edit().putInt(SHARED_CELL1,pcell1).apply()
    }
    /**
     * Same shape as saveCell1; every count key up to CELL69 follows it with its own number.
     */
    fun saveCell2(pcell2: Int){
        storage.edit().putInt(SHARED_CELL2,pcell2).apply()
    }
    fun saveCell3(pcell3: Int){
        storage.edit().putInt(SHARED_CELL3,pcell3).apply()
    }
    fun saveCell4(pcell4: Int){
        storage.edit().putInt(SHARED_CELL4,pcell4).apply()
    }
    fun saveCell5(pcell5: Int){
        storage.edit().putInt(SHARED_CELL5,pcell5).apply()
    }
    fun saveCell6(pcell6: Int){
        storage.edit().putInt(SHARED_CELL6,pcell6).apply()
    }
    fun saveCell7(pcell7: Int){
        storage.edit().putInt(SHARED_CELL7,pcell7).apply()
    }
    fun saveCell8(pcell8: Int){
        storage.edit().putInt(SHARED_CELL8,pcell8).apply()
    }
    fun saveCell9(pcell9: Int){
        storage.edit().putInt(SHARED_CELL9,pcell9).apply()
    }
    fun saveCell10(pcell10: Int){
        storage.edit().putInt(SHARED_CELL10,pcell10).apply()
    }
    fun saveCell11(pcell11: Int){
        storage.edit().putInt(SHARED_CELL11,pcell11).apply()
    }
    fun saveCell12(pcell12: Int){
        storage.edit().putInt(SHARED_CELL12,pcell12).apply()
    }
    /**
     * Values are stored exactly as passed, including negative numbers; obtenerCell13 returns the
     * last one saved, or 0.
     */
    fun saveCell13(pcell13: Int){
        storage.edit().putInt(SHARED_CELL13,pcell13).apply()
    }
    fun saveCell14(pcell14: Int){
        storage.edit().putInt(SHARED_CELL14,pcell14).apply()
    }
    fun saveCell15(pcell15: Int){
        storage.edit().putInt(SHARED_CELL15,pcell15).apply()
    }
    fun saveCell16(pcell16: Int){
        storage.edit().putInt(SHARED_CELL16,pcell16).apply()
    }
    fun saveCell17(pcell17: Int){
        storage.edit().putInt(SHARED_CELL17,pcell17).apply()
    }
    fun saveCell18(pcell18: Int){
        storage.edit().putInt(SHARED_CELL18,pcell18).apply()
    }
    fun saveCell19(pcell19: Int){
        storage.edit().putInt(SHARED_CELL19,pcell19).apply()
    }
    fun saveCell20(pcell20: Int){
        storage.edit().putInt(SHARED_CELL20,pcell20).apply()
    }
    fun saveCell21(pcell21: Int){
        storage.edit().putInt(SHARED_CELL21,pcell21).apply()
    }
    fun saveCell22(pcell22: Int){
        storage.edit().putInt(SHARED_CELL22,pcell22).apply()
    }
    fun saveCell23(pcell23: Int){
        storage.edit().putInt(SHARED_CELL23,pcell23).apply()
    }
    /**
     * Example: saveCell24(7) followed by obtenerCell24() returns 7, while obtenerCell25() still
     * returns 0 if it was never saved.
     */
    fun saveCell24(pcell24: Int){
        storage.edit().putInt(SHARED_CELL24,pcell24).apply()
    }
    fun saveCell25(pcell25: Int){
        storage.edit().putInt(SHARED_CELL25,pcell25).apply()
    }
    fun saveCell26(pcell26: Int){
        storage.edit().putInt(SHARED_CELL26,pcell26).apply()
    }
    fun saveCell27(pcell27: Int){
        storage.edit().putInt(SHARED_CELL27,pcell27).apply()
    }
    fun saveCell28(pcell28: Int){
        storage.edit().putInt(SHARED_CELL28,pcell28).apply()
    }
    fun saveCell29(pcell29: Int){
        storage.edit().putInt(SHARED_CELL29,pcell29).apply()
    }
    fun saveCell30(pcell30: Int){
        storage.edit().putInt(SHARED_CELL30,pcell30).apply()
    }
    fun saveCell31(pcell31: Int){
        storage.edit().putInt(SHARED_CELL31,pcell31).apply()
    }
    fun saveCell32(pcell32: Int){
        storage.edit().putInt(SHARED_CELL32,pcell32).apply()
    }
    fun saveCell33(pcell33: Int){
        storage.edit().putInt(SHARED_CELL33,pcell33).apply()
    }
    fun saveCell34(pcell34: Int){
        storage.edit().putInt(SHARED_CELL34,pcell34).apply()
    }
    fun saveCell35(pcell35: Int){
        storage.edit().putInt(SHARED_CELL35,pcell35).apply()
    }
    fun saveCell36(pcell36: Int){
        storage.edit().putInt(SHARED_CELL36,pcell36).apply()
    }
    fun saveCell37(pcell37: Int){
        storage.edit().putInt(SHARED_CELL37,pcell37).apply()
    }
    fun saveCell38(pcell38: Int){
        storage.edit().putInt(SHARED_CELL38,pcell38).apply()
    }
    fun saveCell39(pcell39: Int){
        storage.edit().putInt(SHARED_CELL39,pcell39).apply()
    }
    fun saveCell40(pcell40: Int){
        storage.edit().putInt(SHARED_CELL40,pcell40).apply()
    }
    fun saveCell41(pcell41: Int){
        storage.edit().putInt(SHARED_CELL41,pcell41).apply()
    }
    fun saveCell42(pcell42: Int){
        storage.edit().putInt(SHARED_CELL42,pcell42).apply()
    }
    fun saveCell43(pcell43: Int){
        storage.edit().putInt(SHARED_CELL43,pcell43).apply()
    }
    fun saveCell44(pcell44: Int){
        storage.edit().putInt(SHARED_CELL44,pcell44).apply()
    }
    fun saveCell45(pcell45: Int){
        storage.edit().putInt(SHARED_CELL45,pcell45).apply()
    }
    fun saveCell46(pcell46: Int){
        storage.edit().putInt(SHARED_CELL46,pcell46).apply()
    }
    fun saveCell47(pcell47: Int){
        storage.edit().putInt(SHARED_CELL47,pcell47).apply()
    }
    fun saveCell48(pcell48: Int){
        storage.edit().putInt(SHARED_CELL48,pcell48).apply()
    }
    fun saveCell49(pcell49: Int){
        storage.edit().putInt(SHARED_CELL49,pcell49).apply()
    }
    fun saveCell50(pcell50: Int){
        storage.edit().putInt(SHARED_CELL50,pcell50).apply()
    }
    fun saveCell51(pcell51: Int){
        storage.edit().putInt(SHARED_CELL51,pcell51).apply()
    }
    fun saveCell52(pcell52: Int){
        storage.edit().putInt(SHARED_CELL52,pcell52).apply()
    }
    fun saveCell53(pcell53: Int){
        storage.edit().putInt(SHARED_CELL53,pcell53).apply()
    }
    fun saveCell54(pcell54: Int){
        storage.edit().putInt(SHARED_CELL54,pcell54).apply()
    }
    fun saveCell55(pcell55: Int){
        storage.edit().putInt(SHARED_CELL55,pcell55).apply()
    }
    fun saveCell56(pcell56: Int){
        storage.edit().putInt(SHARED_CELL56,pcell56).apply()
    }
    fun saveCell57(pcell57: Int){
        storage.edit().putInt(SHARED_CELL57,pcell57).apply()
    }
    /**
     * Cells 58 to 69 have, besides this count, custom type, name and icon keys; saving the count
     * does not touch those.
     */
    fun saveCell58(pcell58: Int){
        storage.edit().putInt(SHARED_CELL58,pcell58).apply()
    }
    fun saveCell59(pcell59: Int){
        storage.edit().putInt(SHARED_CELL59,pcell59).apply()
    }
    fun saveCell60(pcell60: Int){
        storage.edit().putInt(SHARED_CELL60,pcell60).apply()
    }
    fun saveCell61(pcell61: Int){
        storage.edit().putInt(SHARED_CELL61,pcell61).apply()
    }
    fun saveCell62(pcell62: Int){
        storage.edit().putInt(SHARED_CELL62,pcell62).apply()
    }
    fun saveCell63(pcell63: Int){
        storage.edit().putInt(SHARED_CELL63,pcell63).apply()
    }
    fun saveCell64(pcell64: Int){
        storage.edit().putInt(SHARED_CELL64,pcell64).apply()
    }
    fun saveCell65(pcell65: Int){
        storage.edit().putInt(SHARED_CELL65,pcell65).apply()
    }
    fun saveCell66(pcell66: Int){
        storage.edit().putInt(SHARED_CELL66,pcell66).apply()
    }
    fun saveCell67(pcell67: Int){
        storage.edit().putInt(SHARED_CELL67,pcell67).apply()
    }
    fun saveCell68(pcell68: Int){
        storage.edit().putInt(SHARED_CELL68,pcell68).apply()
    }
    /**
     * Last count setter; CELL69 is also the last cell with custom type, name and icon keys.
     */
    fun saveCell69(pcell69: Int){
        storage.edit().putInt(SHARED_CELL69,pcell69).apply()
    }
    /**
     * The three type setters write separate keys; if only saveC1type is called, obtenerC2type and
     * obtenerC3type still return 2 and 3.
     */
    fun saveC1type(pc1t : Int){
        storage.edit().putInt(SHARED_C1TYPE,pc1t).apply()
    }
    fun saveC2type(pc2t : Int){
        storage.edit().putInt(SHARED_C2TYPE,pc2t).apply()
    }
    fun saveC3type(pc3t : Int){
        storage.edit().putInt(SHARED_C3TYPE,pc3t).apply()
    }
    /**
     * The simple live and dead pair is separate from the four SQ pairs below; saving here leaves
     * those unchanged.
     */
    fun saveLiveCell(plivecell: Int){
        storage.edit().putInt(SHARED_SIMPLE_LIVECELL,plivecell).apply()
    }
    fun saveDeadCell(pdeadcell: Int){
        storage.edit().putInt(SHARED_SIMPLE_DEADCELL,pdeadcell).apply()
    }
    /**
     * Each SQ group has a live setter and a dead setter writing two distinct keys.
     */
    fun saveCellLiveSq1(pcellsq1live: Int){
        storage.edit().putInt(SHARED_SQ1_LIVECELL,pcellsq1live).apply()
    }
    fun saveCellDeadSq1(pcellsq1dead: Int){
        storage.edit().putInt(SHARED_SQ1_DEADCELL,pcellsq1dead).apply()
    }
    fun saveCellLiveSq2(pcellsq2live: Int){
        storage.edit().putInt(SHARED_SQ2_LIVECELL,pcellsq2live).apply()
    }
    fun saveCellDeadSq2(pcellsq2dead: Int){
        storage.edit().putInt(SHARED_SQ2_DEADCELL,pcellsq2dead).apply()
    }
    fun saveCellLiveSq3(pcellsq3live: Int){
        storage.edit().putInt(SHARED_SQ3_LIVECELL,pcellsq3live).apply()
    }
    fun saveCellDeadSq3(pcellsq3dead: Int){
        storage.edit().putInt(SHARED_SQ3_DEADCELL,pcellsq3dead).apply()
    }
    fun saveCellLiveSq4(pcellsq4live: Int){
        storage.edit().putInt(SHARED_SQ4_LIVECELL,pcellsq4live).apply()
    }
    /**
     * Last of the live and dead setters; obtenerCellDeadSq4 reads it back with default 0.
     */
    fun saveCellDeadSq4(pcellsq4dead: Int){
        storage.edit().putInt(SHARED_SQ4_DEADCELL,pcellsq4dead).apply()
    }
    /**
     * CG setters come in four SQ groups of nine, each method writing exactly one key named by its
     * group and cell number.
     */
    fun saveCgSq1Cell1(cgsq1c1:Int) {
        storage.edit().putInt(SHARED_CG_SQ1_CELL1,cgsq1c1).apply()
    }
    fun saveCgSq1Cell2(cgsq1c2:Int) {
        storage.edit().putInt(SHARED_CG_SQ1_CELL2,cgsq1c2).apply()
    }
    fun saveCgSq1Cell3(cgsq1c3:Int) {
        storage.edit().putInt(SHARED_CG_SQ1_CELL3,cgsq1c3).apply()
    }
    fun saveCgSq1Cell4(cgsq1c4:Int) {
        storage.edit().putInt(SHARED_CG_SQ1_CELL4,cgsq1c4).apply()
    }
    fun saveCgSq1Cell5(cgsq1c5:Int) {
        storage.edit().putInt(SHARED_CG_SQ1_CELL5,cgsq1c5).apply()
    }
    fun saveCgSq1Cell6(cgsq1c6:Int) {
        storage.edit().putInt(SHARED_CG_SQ1_CELL6,cgsq1c6).apply()
    }
    fun saveCgSq1Cell7(cgsq1c7:Int) {
        storage.edit().putInt(SHARED_CG_SQ1_CELL7,cgsq1c7).apply()
    }
    fun saveCgSq1Cell8(cgsq1c8:Int) {
        storage.edit().putInt(SHARED_CG_SQ1_CELL8,cgsq1c8).apply()
    }
    fun saveCgSq1Cell9(cgsq1c9:Int) {
        storage.edit().putInt(SHARED_CG_SQ1_CELL9,cgsq1c9).apply()
    }
    /**
     * Start of the SQ2 group of CG setters; it follows the same pattern as SQ1 with its own keys.
     */
    fun saveCgSq2Cell1(cgsq2c1:Int) {
        storage.edit().putInt(SHARED_CG_SQ2_CELL1,cgsq2c1).apply()
    }
    fun saveCgSq2Cell2(cgsq2c2:Int) {
        storage.edit().putInt(SHARED_CG_SQ2_CELL2,cgsq2c2).apply()
    }
    fun saveCgSq2Cell3(cgsq2c3:Int) {
        storage.edit().putInt(SHARED_CG_SQ2_CELL3,cgsq2c3).apply()
    }
    fun saveCgSq2Cell4(cgsq2c4:Int) {
        storage.edit().putInt(SHARED_CG_SQ2_CELL4,cgsq2c4).apply()
    }
    fun saveCgSq2Cell5(cgsq2c5:Int) {
        storage.edit().putInt(SHARED_CG_SQ2_CELL5,cgsq2c5).apply()
    }
    fun saveCgSq2Cell6(cgsq2c6:Int) {
        storage.edit().putInt(SHARED_CG_SQ2_CELL6,cgsq2c6).apply()
    }
    fun saveCgSq2Cell7(cgsq2c7:Int) {
        storage.edit().putInt(SHARED_CG_SQ2_CELL7,cgsq2c7).apply()
    }
    fun saveCgSq2Cell8(cgsq2c8:Int) {
        storage.edit().putInt(SHARED_CG_SQ2_CELL8,cgsq2c8).apply()
    }
    fun saveCgSq2Cell9(cgsq2c9:Int) {
        storage.edit().putInt(SHARED_CG_SQ2_CELL9,cgsq2c9).apply()
    }
    fun saveCgSq3Cell1(cgsq3c1:Int) {
        storage.edit().putInt(SHARED_CG_SQ3_CELL1,cgsq3c1).apply()
    }
    fun saveCgSq3Cell2(cgsq3c2:Int) {
        storage.edit().putInt(SHARED_CG_SQ3_CELL2,cgsq3c2).apply()
    }
    fun saveCgSq3Cell3(cgsq3c3:Int) {
        storage.edit().putInt(SHARED_CG_SQ3_CELL3,cgsq3c3).apply()
    }
    fun saveCgSq3Cell4(cgsq3c4:Int) {
        storage.edit().putInt(SHARED_CG_SQ3_CELL4,cgsq3c4).apply()
    }
    fun saveCgSq3Cell5(cgsq3c5:Int) {
        storage.edit().putInt(SHARED_CG_SQ3_CELL5,cgsq3c5).apply()
    }
    fun saveCgSq3Cell6(cgsq3c6:Int) {
        storage.edit().putInt(SHARED_CG_SQ3_CELL6,cgsq3c6).apply()
    }
    fun saveCgSq3Cell7(cgsq3c7:Int) {
        storage.edit().putInt(SHARED_CG_SQ3_CELL7,cgsq3c7).apply()
    }
    fun saveCgSq3Cell8(cgsq3c8:Int) {
        storage.edit().putInt(SHARED_CG_SQ3_CELL8,cgsq3c8).apply()
    }
    fun saveCgSq3Cell9(cgsq3c9:Int) {
        storage.edit().putInt(SHARED_CG_SQ3_CELL9,cgsq3c9).apply()
    }
    /**
     * Start of the SQ4 group of CG setters; the nine keys here are independent of SQ1 to SQ3.
     */
    fun saveCgSq4Cell1(cgsq4c1:Int) {
        storage.edit().putInt(SHARED_CG_SQ4_CELL1,cgsq4c1).apply()
    }
    fun saveCgSq4Cell2(cgsq4c2:Int) {
        storage.edit().putInt(SHARED_CG_SQ4_CELL2,cgsq4c2).apply()
    }
    fun saveCgSq4Cell3(cgsq4c3:Int) {
        storage.edit().putInt(SHARED_CG_SQ4_CELL3,cgsq4c3).apply()
    }
    fun saveCgSq4Cell4(cgsq4c4:Int) {
        storage.edit().putInt(SHARED_CG_SQ4_CELL4,cgsq4c4).apply()
    }
    fun saveCgSq4Cell5(cgsq4c5:Int) {
        storage.edit().putInt(SHARED_CG_SQ4_CELL5,cgsq4c5).apply()
    }
    fun saveCgSq4Cell6(cgsq4c6:Int) {
        storage.edit().putInt(SHARED_CG_SQ4_CELL6,cgsq4c6).apply()
    }
    fun saveCgSq4Cell7(cgsq4c7:Int) {
        storage.edit().putInt(SHARED_CG_SQ4_CELL7,cgsq4c7).apply()
    }
    fun saveCgSq4Cell8(cgsq4c8:Int) {
        storage.edit().putInt(SHARED_CG_SQ4_CELL8,cgsq4c8).apply()
    }
    fun saveCgSq4Cell9(cgsq4c9:Int) {
        storage.edit().putInt(SHARED_CG_SQ4_CELL9,cgsq4c9).apply()
    }
    /**
     * CP setters come in five SQ groups of three; together with the CG setters above they write
     * fifty-one separate keys.
     */
    fun saveCpSq1Cell1(cpsq1c1:Int) {
        storage.edit().putInt(SHARED_CP_SQ1_CELL1,cpsq1c1).apply()
    }
    fun saveCpSq1Cell2(cpsq1c2:Int) {
        storage.edit().putInt(SHARED_CP_SQ1_CELL2,cpsq1c2).apply()
    }
    fun saveCpSq1Cell3(cpsq1c3:Int) {
        storage.edit().putInt(SHARED_CP_SQ1_CELL3,cpsq1c3).apply()
    }
    fun saveCpSq2Cell1(cpsq2c1:Int) {
        storage.edit().putInt(SHARED_CP_SQ2_CELL1,cpsq2c1).apply()
    }
    fun saveCpSq2Cell2(cpsq2c2:Int) {
        storage.edit().putInt(SHARED_CP_SQ2_CELL2,cpsq2c2).apply()
    }
    fun saveCpSq2Cell3(cpsq2c3:Int) {
        storage.edit().putInt(SHARED_CP_SQ2_CELL3,cpsq2c3).apply()
    }
    fun saveCpSq3Cell1(cpsq3c1:Int) {
        storage.edit().putInt(SHARED_CP_SQ3_CELL1,cpsq3c1).apply()
    }
    fun saveCpSq3Cell2(cpsq3c2:Int) {
        storage.edit().putInt(SHARED_CP_SQ3_CELL2,cpsq3c2).apply()
    }
    fun saveCpSq3Cell3(cpsq3c3:Int) {
        storage.edit().putInt(SHARED_CP_SQ3_CELL3,cpsq3c3).apply()
    }
    fun saveCpSq4Cell1(cpsq4c1:Int) {
        storage.edit().putInt(SHARED_CP_SQ4_CELL1,cpsq4c1).apply()
    }
    fun saveCpSq4Cell2(cpsq4c2:Int) {
        storage.edit().putInt(SHARED_CP_SQ4_CELL2,cpsq4c2).apply()
    }
    fun saveCpSq4Cell3(cpsq4c3:Int) {
        storage.edit().putInt(SHARED_CP_SQ4_CELL3,cpsq4c3).apply()
    }
    /**
     * SQ5 exists only for CP keys; the CG and live and dead groups stop at SQ4.
     */
    fun saveCpSq5Cell1(cpsq5c1:Int) {
        storage.edit().putInt(SHARED_CP_SQ5_CELL1,cpsq5c1).apply()
    }
    fun saveCpSq5Cell2(cpsq5c2:Int) {
        storage.edit().putInt(SHARED_CP_SQ5_CELL2,cpsq5c2).apply()
    }
    fun saveCpSq5Cell3(cpsq5c3:Int) {
        storage.edit().putInt(SHARED_CP_SQ5_CELL3,cpsq5c3).apply()
    }

    /**
     * Despite its name, this setter writes SHARED_NUM_CELLS_MODEC10, which reads back as 12 when
     * unset.
     */
    fun saveNumCellsModecCustom(ncmc: Int){
        storage.edit().putInt(SHARED_NUM_CELLS_MODEC10, ncmc).apply()
    }
    /**
     * Custom type setters cover cells 58 to 69; their read defaults differ per cell, so saving
     * then reading cell 58 returns the saved number rather than the default of 1.
     */
    fun saveCustomTypeCell58(pcuscell58: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL58,pcuscell58).apply()
    }
    fun saveCustomTypeCell59(pcuscell59: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL59,pcuscell59).apply()
    }
    fun saveCustomTypeCell60(pcuscell60: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL60,pcuscell60).apply()
    }
    fun saveCustomTypeCell61(pcuscell61: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL61,pcuscell61).apply()
    }
    fun saveCustomTypeCell62(pcuscell62: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL62,pcuscell62).apply()
    }
    fun saveCustomTypeCell63(pcuscell63: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL63,pcuscell63).apply()
    }
    fun saveCustomTypeCell64(pcuscell64: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL64,pcuscell64).apply()
    }
    fun saveCustomTypeCell65(pcuscell65: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL65,pcuscell65).apply()
    }
    fun saveCustomTypeCell66(pcuscell66: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL66,pcuscell66).apply()
    }
    fun saveCustomTypeCell67(pcuscell67: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL67,pcuscell67).apply()
    }
    fun saveCustomTypeCell68(pcuscell68: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL68,pcuscell68).apply()
    }
    fun saveCustomTypeCell69(pcuscell69: Int){
        storage.edit().putInt(SHARED_CUSTOM_TYPE_CELL69,pcuscell69).apply()
    }
    /**
     * Kotlin's non-null String parameter means a null can never be passed here, so every stored
     * name is a real string, possibly empty.
     */
    fun saveCustomNameCell58(pcunmcell58: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL58,pcunmcell58).apply()
    }
    fun saveCustomNameCell59(pcunmcell59: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL59,pcunmcell59).apply()
    }
    fun saveCustomNameCell60(pcunmcell60: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL60,pcunmcell60).apply()
    }
    fun saveCustomNameCell61(pcunmcell61: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL61,pcunmcell61).apply()
    }
    fun saveCustomNameCell62(pcunmcell62: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL62,pcunmcell62).apply()
    }
    fun saveCustomNameCell63(pcunmcell63: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL63,pcunmcell63).apply()
    }
    fun saveCustomNameCell64(pcunmcell64: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL64,pcunmcell64).apply()
    }
    fun saveCustomNameCell65(pcunmcell65: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL65,pcunmcell65).apply()
    }
    fun saveCustomNameCell66(pcunmcell66: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL66,pcunmcell66).apply()
    }
    fun saveCustomNameCell67(pcunmcell67: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL67,pcunmcell67).apply()
    }
    fun saveCustomNameCell68(pcunmcell68: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL68,pcunmcell68).apply()
    }
    /**
     * Last name setter; obtenerCustomNameCell69 reads it back, or an empty string when nothing was
     * saved.
     */
    fun saveCustomNameCell69(pcunmcell69: String){
        storage.edit().putString(SHARED_CUSTOM_NAME_CELL69,pcunmcell69).apply()
    }
    /**
     * Custom icon setters store an Int for each cell from 58 to 69, each reading back as 0 when
     * unset.
     */
    fun saveCustomIconCell58(pcuicell58: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL58,pcuicell58).apply()
    }
    fun saveCustomIconCell59(pcuicell59: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL59,pcuicell59).apply()
    }
    fun saveCustomIconCell60(pcuicell60: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL60,pcuicell60).apply()
    }
    fun saveCustomIconCell61(pcuicell61: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL61,pcuicell61).apply()
    }
    fun saveCustomIconCell62(pcuicell62: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL62,pcuicell62).apply()
    }
    fun saveCustomIconCell63(pcuicell63: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL63,pcuicell63).apply()
    }
    fun saveCustomIconCell64(pcuicell64: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL64,pcuicell64).apply()
    }
    fun saveCustomIconCell65(pcuicell65: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL65,pcuicell65).apply()
    }
    fun saveCustomIconCell66(pcuicell66: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL66,pcuicell66).apply()
    }
    fun saveCustomIconCell67(pcuicell67: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL67,pcuicell67).apply()
    }
    fun saveCustomIconCell68(pcuicell68: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL68,pcuicell68).apply()
    }
    fun saveCustomIconCell69(pcuicell69: Int){
        storage.edit().putInt(SHARED_CUSTOM_ICON_CELL69,pcuicell69).apply()
    }

    //Obtener un dato.
    fun obtenerTema():Int{
        return storage.getInt(SHARED_THEMEAPP,0)
    }
    fun obtenerAccentColor():Int{
        // Returns 0 until saveAccentColor has stored something.
        return storage.getInt(SHARED_ACCENTCOLOR, 0)
    }
    fun obtenerBgTheme(): Int{
        return storage.getInt(SHARED_APPBGTHEME, 0)
    }
    /**
     * Unlike the theme getters above, this defaults to 1. A fresh install gives 1; after
     * saveSugActive(0) it gives 0.
     */
    fun obtenerSugActive(): Int{
        return storage.getInt(SHARED_APPSUGACTIVE, 1)
    }
    /**
     * Defaults to 1, so a missing key and a saved 1 cannot be told apart by the caller.
     */
    fun obtenerDestacCells():Int{
        return storage.getInt(SHARED_DESTAC_CELLS, 1)
    }
    fun obtenerNovedadCc():Int{
        return storage.getInt(SHARED_NOVEDADES_21,0)
    }
    /**
     * Defaults to 1, while obtenerRateCount below defaults to 0.
     */
    fun obtenerRateActive():Int{
        return storage.getInt(SHARED_RATEAPPACTIVE21, 1)
    }
    fun obtenerRateCount(): Int{
        return storage.getInt(SHARED_RATEAPPCOUNT21, 0)
    }
    /**
     * Defaults to 100 when no NUMMAX value was saved for modec1.
     */
    fun obtenerNummaxModec1():Int{
        return storage.getInt(SHARED_NUMMAX_MODEC1, 100)
    }
    fun obtenerNummaxModec2(): Int{
        return storage.getInt(SHARED_NUMMAX_MODEC2, 100)
    }
    /**
     * This NUMMAX default is 10, unlike the 100 used for modec1, modec2, modec5 and modec10.
     */
    fun obtenerNummaxModec3():Int{
        return storage.getInt(SHARED_NUMMAX_MODEC3, 10)
    }
    /**
     * This NUMMAX default is 500, the largest of the six.
     */
    fun obtenerNummaxModec4():Int{
        return storage.getInt(SHARED_NUMMAX_MODEC4,500)
    }
    fun obtenerNummaxModec5():Int{
        return storage.getInt(SHARED_NUMMAX_MODEC5,100)
    }
    fun obtenerNummaxModec10():Int{
        return storage.getInt(SHARED_NUMMAX_MODEC10,100)
    }
    /**
     * Reads with getFloat and default 0f, matching the putFloat in saveConcLeucModec1.
     */
    fun obtenerConcLeucModec1():Float{
        return storage.getFloat(SHARED_CONC_LEUCOS_MODEC1,0f)
    }
    fun obtenerUnitLeucModec1():Int{
        return storage.getInt(SHARED_UNIT_LEUCOS_MODEC1, 0)
    }
    /**
     * Both the NRBC and BMC getters return 1 until a different value is saved.
     */
    fun obtenerActiveNrbcLeucModec1():Int{
        return storage.getInt(SHARED_ACTIVENRBC_LEUCOS_MODEC1, 1)
    }
    fun obtenerActiveBmcLeucModec1():Int{
        return storage.getInt(SHARED_ACTIVEBMC_LEUCOS_MODEC1, 1)
    }
    /**
     * Each NUMPLAQ getter returns 0 for an unsaved CAMP key.
     */
    fun obtenerNumPlaqCamp1():Int{
        return storage.getInt(SHARED_NUMPLAQ_CAMP1,0)
    }
    fun obtenerNumPlaqCamp2():Int{
        return storage.getInt(SHARED_NUMPLAQ_CAMP2,0)
    }
    fun obtenerNumPlaqCamp3():Int{
        return storage.getInt(SHARED_NUMPLAQ_CAMP3,0)
    }
    fun obtenerNumPlaqCamp4():Int{
        return storage.getInt(SHARED_NUMPLAQ_CAMP4,0)
    }
    fun obtenerNumPlaqCamp5():Int{
        return storage.getInt(SHARED_NUMPLAQ_CAMP5,0)
    }
    fun obtenerNumPlaqCamp6():Int{
        return storage.getInt(SHARED_NUMPLAQ_CAMP6,0)
    }
    fun obtenerNumPlaqCamp7():Int{
        return storage.getInt(SHARED_NUMPLAQ_CAMP7,0)
    }
    fun obtenerNumPlaqCamp8():Int{
        return storage.getInt(SHARED_NUMPLAQ_CAMP8,0)
    }
    fun obtenerNumPlaqCamp9():Int{
        return storage.getInt(SHARED_NUMPLAQ_CAMP9,0)
    }
    fun obtenerNumPlaqCamp10():Int{
        return storage.getInt(SHARED_NUMPLAQ_CAMP10,0)
    }
    /**
     * Sound and vibration both read as 1 until something else is saved.
     */
    fun obtenerSound():Int{
        return storage.getInt(SHARED_APPSOUND, 1)
    }
    fun obtenerVibration():Int{
        return storage.getInt(SHARED_APPVIBRATION, 1)
    }
    /**
     * FD getters for modec6 to modec8 return 2 when unset.
     */
    fun obtenerFdModec6():Int{
        return storage.getInt(SHARED_FD_MODEC6,2)
    }
    fun obtenerFdModec7():Int{
        return storage.getInt(SHARED_FD_MODEC7,2)
    }
    fun obtenerFdModec8():Int{
        return storage.getInt(SHARED_FD_MODEC8,2)
    }
    /**
     * UNITS getters for modec6 to modec8 return 0 when unset.
     */
    fun obtenerUnitsModec6():Int{
        return storage.getInt(SHARED_UNITS_MODEC6,0)
    }
    fun obtenerUnitsModec7():Int{
        return storage.getInt(SHARED_UNITS_MODEC7,0)
    }
    fun obtenerUnitsModec8():Int{
        return storage.getInt(SHARED_UNITS_MODEC8,0)
    }
    /**
     * Unlike the other UNITS getters, this one returns 2 when nothing is saved.
     */
    fun obtenerUnitsModec9():Int{
        return storage.getInt(SHARED_UNITS_MODEC9,2)
    }
    /**
     * Returns the plain factor, 0 by default, and never the custom factor.
     */
    fun obtenerFactorModec9():Int{
        return storage.getInt(SHARED_FACTOR_MODEC9,0)
    }
    /**
     * Returns 15000 until saveFactorModec9Custom has stored a value.
     */
    fun obtenerFactorModec9Custom():Int{
        return storage.getInt(SHARED_FACTOR_MODEC9_CUSTOM,15000)
    }
    /**
     * Icon-type getters for modec4 to modec6 return 1 when unset.
     */
    fun obtenerTypeIconModec4():Int{
        return storage.getInt(SHARED_TYPEICON_MODEC4,1)
    }
    fun obtenerTypeIconModec5():Int{
        return storage.getInt(SHARED_TYPEICON_MODEC5,1)
    }
    fun obtenerTypeIconModec6():Int{
        return storage.getInt(SHARED_TYPEICON_MODEC6,1)
    }
    /**
     * Lock-state getters for modec1 to modec10 return 0 when unset.
     */
    fun obtenerStateLockModec1():Int{
        return storage.getInt(SHARED_STATE_LOCK_MODEC1,0)
    }
    fun obtenerStateLockModec2():Int{
        return storage.getInt(SHARED_STATE_LOCK_MODEC2,0)
    }
    fun obtenerStateLockModec3():Int{
        return storage.getInt(SHARED_STATE_LOCK_MODEC3,0)
    }
    fun obtenerStateLockModec4():Int{
        return storage.getInt(SHARED_STATE_LOCK_MODEC4,0)
    }
    fun obtenerStateLockModec5():Int{
        return storage.getInt(SHARED_STATE_LOCK_MODEC5,0)
    }
    fun obtenerStateLockModec6():Int{
        return storage.getInt(SHARED_STATE_LOCK_MODEC6,0)
    }
    fun obtenerStateLockModec7():Int{
        return storage.getInt(SHARED_STATE_LOCK_MODEC7,0)
    }
    fun obtenerStateLockModec8():Int{
        return storage.getInt(SHARED_STATE_LOCK_MODEC8,0)
    }
    fun obtenerStateLockModec9():Int{
        return storage.getInt(SHARED_STATE_LOCK_MODEC9,0)
    }
    fun obtenerStateLockModec10():Int{
        return storage.getInt(SHARED_STATE_LOCK_MODEC10,0)
    }
    /**
     * Count getters return 0 for any cell never saved, so callers cannot tell a stored zero from a
     * missing key.
     */
    fun obtenerCell1():Int{
        return storage.getInt(SHARED_CELL1,0)
    }
    fun obtenerCell2():Int{
        return storage.getInt(SHARED_CELL2,0)
    }
    fun obtenerCell3():Int{
        return storage.getInt(SHARED_CELL3,0)
    }
    fun obtenerCell4():Int{
        return storage.getInt(SHARED_CELL4,0)
    }
    fun obtenerCell5():Int{
        return storage.getInt(SHARED_CELL5,0)
    }
    fun obtenerCell6():Int{
        return storage.getInt(SHARED_CELL6,0)
    }
    fun obtenerCell7():Int{
        return storage.getInt(SHARED_CELL7,0)
    }
    fun obtenerCell8():Int{
        return storage.getInt(SHARED_CELL8,0)
    }
    fun obtenerCell9():Int{
        return storage.getInt(SHARED_CELL9,0)
    }
    fun obtenerCell10():Int{
        return storage.getInt(SHARED_CELL10,0)
    }
    fun obtenerCell11():Int{
        return storage.getInt(SHARED_CELL11,0)
    }
    fun obtenerCell12():Int{
        return storage.getInt(SHARED_CELL12,0)
    }
    fun obtenerCell13():Int{
        return storage.getInt(SHARED_CELL13,0)
    }
    fun obtenerCell14():Int{
        return storage.getInt(SHARED_CELL14,0)
    }
    fun obtenerCell15():Int{
        return storage.getInt(SHARED_CELL15,0)
    }
    fun obtenerCell16():Int{
        return storage.getInt(SHARED_CELL16,0)
    }
    fun obtenerCell17():Int{
        return storage.getInt(SHARED_CELL17,0)
    }
    fun obtenerCell18():Int{
        return storage.getInt(SHARED_CELL18,0)
    }
    fun obtenerCell19():Int{
        return storage.getInt(SHARED_CELL19,0)
    }
    fun obtenerCell20():Int{
        return storage.getInt(SHARED_CELL20,0)
    }
    fun obtenerCell21():Int{
        return storage.getInt(SHARED_CELL21,0)
    }
    fun obtenerCell22():Int{
        return storage.getInt(SHARED_CELL22,0)
    }
    fun obtenerCell23():Int{
        return storage.getInt(SHARED_CELL23,0)
    }
    fun obtenerCell24():Int{
        return storage.getInt(SHARED_CELL24,0)
    }
    fun obtenerCell25():Int{
        return storage.getInt(SHARED_CELL25,0)
    }
    fun obtenerCell26():Int{
        return storage.getInt(SHARED_CELL26,0)
    }
    fun obtenerCell27():Int{
        return storage.getInt(SHARED_CELL27,0)
    }
    fun obtenerCell28():Int{
        return storage.getInt(SHARED_CELL28,0)
    }
    fun obtenerCell29():Int{
        return storage.getInt(SHARED_CELL29,0)
    }
    fun obtenerCell30():Int{
        return storage.getInt(SHARED_CELL30,0)
    }
    fun obtenerCell31():Int{
        return storage.getInt(SHARED_CELL31,0)
    }
    fun obtenerCell32():Int{
        return storage.getInt(SHARED_CELL32,0)
    }
    fun obtenerCell33():Int{
        return storage.getInt(SHARED_CELL33,0)
    }
    fun obtenerCell34():Int{
        return storage.getInt(SHARED_CELL34,0)
    }
    fun obtenerCell35():Int{
        return storage.getInt(SHARED_CELL35,0)
    }
    fun obtenerCell36():Int{
        return storage.getInt(SHARED_CELL36,0)
    }
    fun obtenerCell37():Int{
        return storage.getInt(SHARED_CELL37,0)
    }
    fun obtenerCell38():Int{
        return storage.getInt(SHARED_CELL38,0)
    }
    fun obtenerCell39():Int{
        return storage.getInt(SHARED_CELL39,0)
    }
    fun obtenerCell40():Int{
        return storage.getInt(SHARED_CELL40,0)
    }
    fun obtenerCell41():Int{
        return storage.getInt(SHARED_CELL41,0)
    }
    fun obtenerCell42():Int{
        return storage.getInt(SHARED_CELL42,0)
    }
    fun obtenerCell43():Int{
        return storage.getInt(SHARED_CELL43,0)
    }
    fun obtenerCell44():Int{
        return storage.getInt(SHARED_CELL44,0)
    }
    fun obtenerCell45():Int{
        return storage.getInt(SHARED_CELL45,0)
    }
    fun obtenerCell46():Int{
        return storage.getInt(SHARED_CELL46,0)
    }
    fun obtenerCell47():Int{
        return storage.getInt(SHARED_CELL47,0)
    }
    fun obtenerCell48():Int{
        return storage.getInt(SHARED_CELL48,0)
    }
    fun obtenerCell49():Int{
        return storage.getInt(SHARED_CELL49,0)
    }
    fun obtenerCell50():Int{
        return storage.getInt(SHARED_CELL50,0)
    }
    fun obtenerCell51():Int{
        return storage.getInt(SHARED_CELL51,0)
    }
    fun obtenerCell52():Int{
        return storage.getInt(SHARED_CELL52,0)
    }
    fun obtenerCell53():Int{
        return storage.getInt(SHARED_CELL53,0)
    }
    fun obtenerCell54():Int{
        return storage.getInt(SHARED_CELL54,0)
    }
    fun obtenerCell55():Int{
        return storage.getInt(SHARED_CELL55,0)
    }
    fun obtenerCell56():Int{
        return storage.getInt(SHARED_CELL56,0)
    }
    fun obtenerCell57():Int{
        return storage.getInt(SHARED_CELL57,0)
    }
    /**
     * Cell 58 is the first with custom type, name and icon getters further down; its count is
     * still read here with default 0.
     */
    fun obtenerCell58():Int{
        return storage.getInt(SHARED_CELL58,0)
    }
    fun obtenerCell59():Int{
        return storage.getInt(SHARED_CELL59,0)
    }
    fun obtenerCell60():Int{
        return storage.getInt(SHARED_CELL60,0)
    }
    fun obtenerCell61():Int{
        return storage.getInt(SHARED_CELL61,0)
    }
    fun obtenerCell62():Int{
        return storage.getInt(SHARED_CELL62,0)
    }
    fun obtenerCell63():Int{
        return storage.getInt(SHARED_CELL63,0)
    }
    fun obtenerCell64():Int{
        return storage.getInt(SHARED_CELL64,0)
    }
    fun obtenerCell65():Int{
        return storage.getInt(SHARED_CELL65,0)
    }
    fun obtenerCell66():Int{
        return storage.getInt(SHARED_CELL66,0)
    }
    fun obtenerCell67():Int{
        return storage.getInt(SHARED_CELL67,0)
    }
    fun obtenerCell68():Int{
        return storage.getInt(SHARED_CELL68,0)
    }
    fun obtenerCell69():Int{
        return storage.getInt(SHARED_CELL69,0)
    }
    /**
     * The three type getters default to 1, 2 and 3 in order.
     */
    fun obtenerC1type() : Int{
        return storage.getInt(SHARED_C1TYPE,1)
    }
    fun obtenerC2type() : Int{
        return storage.getInt(SHARED_C2TYPE,2)
    }
    fun obtenerC3type() : Int{
        return storage.getInt(SHARED_C3TYPE,3)
    }
    /**
     * The simple live and dead getters, and the SQ1 to SQ4 pairs after them, all return 0 when
     * unset.
     */
    fun obtenerLiveCell():Int{
        return storage.getInt(SHARED_SIMPLE_LIVECELL,0)
    }
    fun obtenerDeadCell():Int{
        return storage.getInt(SHARED_SIMPLE_DEADCELL,0)
    }
    fun obtenerCellLiveSq1():Int{
        return storage.getInt(SHARED_SQ1_LIVECELL,0)
    }
    fun obtenerCellDeadSq1():Int{
        return storage.getInt(SHARED_SQ1_DEADCELL,0)
    }
    fun obtenerCellLiveSq2():Int{
        return storage.getInt(SHARED_SQ2_LIVECELL,0)
    }
    fun obtenerCellDeadSq2():Int{
        return storage.getInt(SHARED_SQ2_DEADCELL,0)
    }
    fun obtenerCellLiveSq3():Int{
        return storage.getInt(SHARED_SQ3_LIVECELL,0)
    }
    fun obtenerCellDeadSq3():Int{
        return storage.getInt(SHARED_SQ3_DEADCELL,0)
    }
    fun obtenerCellLiveSq4():Int{
        return storage.getInt(SHARED_SQ4_LIVECELL,0)
    }
    fun obtenerCellDeadSq4():Int{
        return storage.getInt(SHARED_SQ4_DEADCELL,0)
    }
    /**
     * CG getters read the same thirty-six keys the CG setters write, each with default 0.
     */
    fun obtenerCgSq1Cell1():Int{
        return storage.getInt(SHARED_CG_SQ1_CELL1,0)
    }
    fun obtenerCgSq1Cell2():Int{
        return storage.getInt(SHARED_CG_SQ1_CELL2,0)
    }
    fun obtenerCgSq1Cell3():Int{
        return storage.getInt(SHARED_CG_SQ1_CELL3,0)
    }
    fun obtenerCgSq1Cell4():Int{
        return storage.getInt(SHARED_CG_SQ1_CELL4,0)
    }
    fun obtenerCgSq1Cell5():Int{
        return storage.getInt(SHARED_CG_SQ1_CELL5,0)
    }
    fun obtenerCgSq1Cell6():Int{
        return storage.getInt(SHARED_CG_SQ1_CELL6,0)
    }
    fun obtenerCgSq1Cell7():Int{
        return storage.getInt(SHARED_CG_SQ1_CELL7,0)
    }
    fun obtenerCgSq1Cell8():Int{
        return storage.getInt(SHARED_CG_SQ1_CELL8,0)
    }
    fun obtenerCgSq1Cell9():Int{
        return storage.getInt(SHARED_CG_SQ1_CELL9,0)
    }
    fun obtenerCgSq2Cell1():Int{
        return storage.getInt(SHARED_CG_SQ2_CELL1,0)
    }
    fun obtenerCgSq2Cell2():Int{
        return storage.getInt(SHARED_CG_SQ2_CELL2,0)
    }
    fun obtenerCgSq2Cell3():Int{
        return storage.getInt(SHARED_CG_SQ2_CELL3,0)
    }
    fun obtenerCgSq2Cell4():Int{
        return storage.getInt(SHARED_CG_SQ2_CELL4,0)
    }
    fun obtenerCgSq2Cell5():Int{
        return storage.getInt(SHARED_CG_SQ2_CELL5,0)
    }
    fun obtenerCgSq2Cell6():Int{
        return storage.getInt(SHARED_CG_SQ2_CELL6,0)
    }
    fun obtenerCgSq2Cell7():Int{
        return storage.getInt(SHARED_CG_SQ2_CELL7,0)
    }
    fun obtenerCgSq2Cell8():Int{
        return storage.getInt(SHARED_CG_SQ2_CELL8,0)
    }
    fun obtenerCgSq2Cell9():Int{
        return storage.getInt(SHARED_CG_SQ2_CELL9,0)
    }
    fun obtenerCgSq3Cell1():Int{
        return storage.getInt(SHARED_CG_SQ3_CELL1,0)
    }
    fun obtenerCgSq3Cell2():Int{
        return storage.getInt(SHARED_CG_SQ3_CELL2,0)
    }
    fun obtenerCgSq3Cell3():Int{
        return storage.getInt(SHARED_CG_SQ3_CELL3,0)
    }
    fun obtenerCgSq3Cell4():Int{
        return storage.getInt(SHARED_CG_SQ3_CELL4,0)
    }
    fun obtenerCgSq3Cell5():Int{
        return storage.getInt(SHARED_CG_SQ3_CELL5,0)
    }
    fun obtenerCgSq3Cell6():Int{
        return storage.getInt(SHARED_CG_SQ3_CELL6,0)
    }
    fun obtenerCgSq3Cell7():Int{
        return storage.getInt(SHARED_CG_SQ3_CELL7,0)
    }
    fun obtenerCgSq3Cell8():Int{
        return storage.getInt(SHARED_CG_SQ3_CELL8,0)
    }
    fun obtenerCgSq3Cell9():Int{
        return storage.getInt(SHARED_CG_SQ3_CELL9,0)
    }
    fun obtenerCgSq4Cell1():Int{
        return storage.getInt(SHARED_CG_SQ4_CELL1,0)
    }
    fun obtenerCgSq4Cell2():Int{
        return storage.getInt(SHARED_CG_SQ4_CELL2,0)
    }
    fun obtenerCgSq4Cell3():Int{
        return storage.getInt(SHARED_CG_SQ4_CELL3,0)
    }
    fun obtenerCgSq4Cell4():Int{
        return storage.getInt(SHARED_CG_SQ4_CELL4,0)
    }
    fun obtenerCgSq4Cell5():Int{
        return storage.getInt(SHARED_CG_SQ4_CELL5,0)
    }
    fun obtenerCgSq4Cell6():Int{
        return storage.getInt(SHARED_CG_SQ4_CELL6,0)
    }
    fun obtenerCgSq4Cell7():Int{
        return storage.getInt(SHARED_CG_SQ4_CELL7,0)
    }
    fun obtenerCgSq4Cell8():Int{
        return storage.getInt(SHARED_CG_SQ4_CELL8,0)
    }
    fun obtenerCgSq4Cell9():Int{
        return storage.getInt(SHARED_CG_SQ4_CELL9,0)
    }
    /**
     * CP getters read the fifteen keys written by the CP setters, each with default 0.
     */
    fun obtenerCpSq1Cell1():Int{
        return storage.getInt(SHARED_CP_SQ1_CELL1,0)
    }
    fun obtenerCpSq1Cell2():Int{
        return storage.getInt(SHARED_CP_SQ1_CELL2,0)
    }
    fun obtenerCpSq1Cell3():Int{
        return storage.getInt(SHARED_CP_SQ1_CELL3,0)
    }

    fun obtenerCpSq2Cell1():Int{
        return storage.getInt(SHARED_CP_SQ2_CELL1,0)
    }
    fun obtenerCpSq2Cell2():Int{
        return storage.getInt(SHARED_CP_SQ2_CELL2,0)
    }
    fun obtenerCpSq2Cell3():Int{
        return storage.getInt(SHARED_CP_SQ2_CELL3,0)
    }
    fun obtenerCpSq3Cell1():Int{
        return storage.getInt(SHARED_CP_SQ3_CELL1,0)
    }
    fun obtenerCpSq3Cell2():Int{
        return storage.getInt(SHARED_CP_SQ3_CELL2,0)
    }
    fun obtenerCpSq3Cell3():Int{
        return storage.getInt(SHARED_CP_SQ3_CELL3,0)
    }
    fun obtenerCpSq4Cell1():Int{
        return storage.getInt(SHARED_CP_SQ4_CELL1,0)
    }
    fun obtenerCpSq4Cell2():Int{
        return storage.getInt(SHARED_CP_SQ4_CELL2,0)
    }
    fun obtenerCpSq4Cell3():Int{
        return storage.getInt(SHARED_CP_SQ4_CELL3,0)
    }
    fun obtenerCpSq5Cell1():Int{
        return storage.getInt(SHARED_CP_SQ5_CELL1,0)
    }
    fun obtenerCpSq5Cell2():Int{
        return storage.getInt(SHARED_CP_SQ5_CELL2,0)
    }
    fun obtenerCpSq5Cell3():Int{
        return storage.getInt(SHARED_CP_SQ5_CELL3,0)
    }
    /**
     * Returns 12 when nothing is saved, the same number as the twelve custom slots from cell 58 to
     * cell 69.
     */
    fun obtenerNumCellsModecCustom():Int{
        return storage.getInt(SHARED_NUM_CELLS_MODEC10,12)
    }

    /**
     * Custom type defaults differ per cell: 58 to 64 give 1 to 7 in order, then 65 gives 15, 66
     * gives 14, 67 gives 10, 68 gives 16 and 69 gives 29.
     */
    fun obtenerCustomTypeCell58():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL58,1)
    }
    fun obtenerCustomTypeCell59():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL59,2)
    }
    fun obtenerCustomTypeCell60():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL60,3)
    }
    fun obtenerCustomTypeCell61():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL61,4)
    }
    fun obtenerCustomTypeCell62():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL62,5)
    }
    fun obtenerCustomTypeCell63():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL63,6)
    }
    fun obtenerCustomTypeCell64():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL64,7)
    }
    /**
     * The default here is 15 and does not continue the 1 to 7 run of cells 58 to 64.
     */
    fun obtenerCustomTypeCell65():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL65,15)
    }
    fun obtenerCustomTypeCell66():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL66,14)
    }
    fun obtenerCustomTypeCell67():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL67,10)
    }
    fun obtenerCustomTypeCell68():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL68,16)
    }
    fun obtenerCustomTypeCell69():Int{
        return storage.getInt(SHARED_CUSTOM_TYPE_CELL69,29)
    }
    /**
     * getString is declared as returning a nullable String, so the elvis operator turns the result
     * into a non-null String; with the empty-string default, an unsaved name comes back empty.
     */
    fun obtenerCustomNameCell58():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL58,"") ?: ""
    }
    fun obtenerCustomNameCell59():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL59,"") ?: ""
    }
    fun obtenerCustomNameCell60():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL60,"") ?: ""
    }
    fun obtenerCustomNameCell61():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL61,"") ?: ""
    }
    fun obtenerCustomNameCell62():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL62,"") ?: ""
    }
    fun obtenerCustomNameCell63():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL63,"") ?: ""
    }
    fun obtenerCustomNameCell64():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL64,"") ?: ""
    }
    fun obtenerCustomNameCell65():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL65,"") ?: ""
    }
    fun obtenerCustomNameCell66():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL66,"") ?: ""
    }
    fun obtenerCustomNameCell67():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL67,"") ?: ""
    }
    fun obtenerCustomNameCell68():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL68,"") ?: ""
    }
    fun obtenerCustomNameCell69():String{
        return storage.getString(SHARED_CUSTOM_NAME_CELL69,"") ?: ""
    }
    /**
     * Custom icon getters return 0 for every cell from 58 to 69 until an icon has been saved.
     */
    fun obtenerCustomIconCell58():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL58,0)
    }
    fun obtenerCustomIconCell59():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL59,0)
    }
    fun obtenerCustomIconCell60():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL60,0)
    }
    fun obtenerCustomIconCell61():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL61,0)
    }
    fun obtenerCustomIconCell62():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL62,0)
    }
    fun obtenerCustomIconCell63():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL63,0)
    }
    fun obtenerCustomIconCell64():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL64,0)
    }
    fun obtenerCustomIconCell65():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL65,0)
    }
    fun obtenerCustomIconCell66():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL66,0)
    }
    fun obtenerCustomIconCell67():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL67,0)
    }
    fun obtenerCustomIconCell68():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL68,0)
    }
    /**
     * Last getter in the class; like the others it only reads storage and never writes to it.
     */
    fun obtenerCustomIconCell69():Int{
        return storage.getInt(SHARED_CUSTOM_ICON_CELL69,0)
    }
}

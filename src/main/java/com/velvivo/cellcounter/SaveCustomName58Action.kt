package com.velvivo.cellcounter

// Persists the name of cell 58
object SaveCustomName58Action : (String) -> Unit {
    override fun invoke(p1: String) {
        // Throws if InitPrefs.onCreate has not yet assigned the lateinit prefs.
        InitPrefs.prefs.saveCustomNameCell58(p1)
    }
}

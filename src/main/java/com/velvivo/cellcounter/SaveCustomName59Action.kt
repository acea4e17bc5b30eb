package com.velvivo.cellcounter

// Persists the name of cell 59
object SaveCustomName59Action : (String) -> Unit {
    override fun invoke(p1: String) {
        // Throws if InitPrefs.onCreate has not yet assigned the lateinit prefs.
        InitPrefs.prefs.saveCustomNameCell59(p1)
    }
}

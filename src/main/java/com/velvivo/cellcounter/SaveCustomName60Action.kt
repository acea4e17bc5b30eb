package com.velvivo.cellcounter

// Persists the name of cell 60
object SaveCustomName60Action : (String) -> Unit {
    override fun invoke(p1: String) {
        // Throws if InitPrefs.onCreate has not yet assigned the lateinit prefs.
        InitPrefs.prefs.saveCustomNameCell60(p1)
    }
}

package com.velvivo.cellcounter

// Persists the icon of cell 59
object SaveCustomIcon59Action : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Throws if InitPrefs.onCreate has not yet assigned the lateinit prefs.
        InitPrefs.prefs.saveCustomIconCell59(p1)
    }
}

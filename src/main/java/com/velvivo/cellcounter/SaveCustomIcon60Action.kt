package com.velvivo.cellcounter

// Persists the icon of cell 60
object SaveCustomIcon60Action : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Throws if InitPrefs.onCreate has not yet assigned the lateinit prefs.
        InitPrefs.prefs.saveCustomIconCell60(p1)
    }
}

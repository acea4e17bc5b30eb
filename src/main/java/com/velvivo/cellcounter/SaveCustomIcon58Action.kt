package com.velvivo.cellcounter

// Persists the icon of cell 58
object SaveCustomIcon58Action : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Throws if InitPrefs.onCreate has not yet assigned the lateinit prefs.
        InitPrefs.prefs.saveCustomIconCell58(p1)
    }
}

package com.velvivo.cellcounter

// Persists the type of cell 59
object SaveCustomType59Action : (Int) -> Unit { 
    override fun invoke(p1: Int) { 
        // Throws if InitPrefs.onCreate has not yet assigned the lateinit prefs.
        InitPrefs.prefs.saveCustomTypeCell59(p1) 
    } 
}

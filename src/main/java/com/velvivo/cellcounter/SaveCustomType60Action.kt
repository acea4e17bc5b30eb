package com.velvivo.cellcounter

// Persists the type of cell 60
object SaveCustomType60Action : (Int) -> Unit { 
    override fun invoke(p1: Int) { 
        // Throws if InitPrefs.onCreate has not yet assigned the lateinit prefs.
        InitPrefs.prefs.saveCustomTypeCell60(p1) 
    } 
}

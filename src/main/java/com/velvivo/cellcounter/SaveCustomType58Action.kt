package com.velvivo.cellcounter

// Persists the type of cell 58
object SaveCustomType58Action : (Int) -> Unit { 
    override fun invoke(p1: Int) { 
        // Throws if InitPrefs.onCreate has not yet assigned the lateinit prefs.
        InitPrefs.prefs.saveCustomTypeCell58(p1) 
    } 
}

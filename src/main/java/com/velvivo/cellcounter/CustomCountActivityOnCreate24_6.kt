/*
 * Singleton callback sending each Int, unaltered, to InitPrefs.prefs.saveCustomIconCell68.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate24_6 : (Int) -> Unit {
    override fun invoke(it: Int) {
        InitPrefs.prefs.saveCustomIconCell68(it)
    }
}

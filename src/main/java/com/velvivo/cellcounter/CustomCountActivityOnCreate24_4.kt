/*
 * Singleton callback sending each Int, unaltered, to InitPrefs.prefs.saveCustomTypeCell68.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate24_4 : (Int) -> Unit {
    override fun invoke(it: Int) {
        InitPrefs.prefs.saveCustomTypeCell68(it)
    }
}

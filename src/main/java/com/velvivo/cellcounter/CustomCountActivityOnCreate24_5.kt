/*
 * Singleton callback sending each String, unaltered, to InitPrefs.prefs.saveCustomNameCell68.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate24_5 : (String) -> Unit {
    override fun invoke(it: String) {
        InitPrefs.prefs.saveCustomNameCell68(it)
    }
}

/*
 * Singleton callback that saves each received String through InitPrefs.prefs.saveCustomNameCell69.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate26_5 : (String) -> Unit {
    override fun invoke(it: String) {
        InitPrefs.prefs.saveCustomNameCell69(it)
    }
}

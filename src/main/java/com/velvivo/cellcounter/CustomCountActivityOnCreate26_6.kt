/*
 * Singleton callback that saves each received Int through InitPrefs.prefs.saveCustomIconCell69.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate26_6 : (Int) -> Unit {
    override fun invoke(it: Int) {
        InitPrefs.prefs.saveCustomIconCell69(it)
    }
}

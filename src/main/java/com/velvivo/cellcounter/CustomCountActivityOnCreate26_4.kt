/*
 * Singleton callback that saves each received Int through InitPrefs.prefs.saveCustomTypeCell69.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate26_4 : (Int) -> Unit {
    override fun invoke(it: Int) {
        InitPrefs.prefs.saveCustomTypeCell69(it)
    }
}

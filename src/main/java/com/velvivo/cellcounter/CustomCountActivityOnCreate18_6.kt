/*
 * Singleton callback passing each received Int unchanged to InitPrefs.prefs.saveCustomIconCell65.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate18_6 : (Int) -> Unit {
    override fun invoke(it: Int) {
        InitPrefs.prefs.saveCustomIconCell65(it)
    }
}

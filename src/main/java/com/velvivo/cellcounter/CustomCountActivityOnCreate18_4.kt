/*
 * Singleton callback passing each received Int unchanged to InitPrefs.prefs.saveCustomTypeCell65.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate18_4 : (Int) -> Unit {
    override fun invoke(it: Int) {
        InitPrefs.prefs.saveCustomTypeCell65(it)
    }
}

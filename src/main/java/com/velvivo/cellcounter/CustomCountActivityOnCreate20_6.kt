/*
 * Singleton callback forwarding each Int unchanged to InitPrefs.prefs.saveCustomIconCell66 for
 * storage.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate20_6 : (Int) -> Unit {
    override fun invoke(it: Int) {
        InitPrefs.prefs.saveCustomIconCell66(it)
    }
}

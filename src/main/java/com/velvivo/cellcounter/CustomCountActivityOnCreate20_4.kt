/*
 * Singleton callback forwarding each Int unchanged to InitPrefs.prefs.saveCustomTypeCell66 for
 * storage.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate20_4 : (Int) -> Unit {
    override fun invoke(it: Int) {
        InitPrefs.prefs.saveCustomTypeCell66(it)
    }
}

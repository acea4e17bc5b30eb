/*
 * Singleton callback forwarding each String unchanged to InitPrefs.prefs.saveCustomNameCell66 for
 * storage.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate20_5 : (String) -> Unit {
    override fun invoke(it: String) {
        InitPrefs.prefs.saveCustomNameCell66(it)
    }
}

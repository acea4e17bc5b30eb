/*
 * Singleton callback passing each received String unchanged to
 * InitPrefs.prefs.saveCustomNameCell65.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate18_5 : (String) -> Unit {
    override fun invoke(it: String) {
        InitPrefs.prefs.saveCustomNameCell65(it)
    }
}

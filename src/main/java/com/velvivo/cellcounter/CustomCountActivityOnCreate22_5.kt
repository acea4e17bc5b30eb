/*
 * Singleton that hands each received String directly to InitPrefs.prefs.saveCustomNameCell67.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate22_5 : (String) -> Unit {
    override fun invoke(it: String) {
        InitPrefs.prefs.saveCustomNameCell67(it)
    }
}

/*
 * Singleton that hands each received Int directly to InitPrefs.prefs.saveCustomIconCell67.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate22_6 : (Int) -> Unit {
    override fun invoke(it: Int) {
        InitPrefs.prefs.saveCustomIconCell67(it)
    }
}

/*
 * Singleton that hands each received Int directly to InitPrefs.prefs.saveCustomTypeCell67.
 */
package com.velvivo.cellcounter

object CustomCountActivityOnCreate22_4 : (Int) -> Unit {
    override fun invoke(it: Int) {
        InitPrefs.prefs.saveCustomTypeCell67(it)
    }
}

/*
 * Forwards each cell value to InitPrefs.prefs.saveCell9 as a one-argument function object.
 */
package com.velvivo.cellcounter

internal object Cell9Saver : Function1<Int, Unit> {
    override fun invoke(cell: Int) {
        InitPrefs.prefs.saveCell9(cell)
    }
}

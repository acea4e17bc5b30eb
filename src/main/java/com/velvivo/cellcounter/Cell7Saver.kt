/*
 * Forwards each cell value to InitPrefs.prefs.saveCell7 as a one-argument function object.
 */
package com.velvivo.cellcounter

internal object Cell7Saver : Function1<Int, Unit> {
    override fun invoke(cell: Int) {
        InitPrefs.prefs.saveCell7(cell)
    }
}

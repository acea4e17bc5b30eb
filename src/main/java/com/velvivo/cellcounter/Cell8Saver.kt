/*
 * Forwards each cell value to InitPrefs.prefs.saveCell8 as a one-argument function object.
 */
package com.velvivo.cellcounter

internal object Cell8Saver : Function1<Int, Unit> {
    override fun invoke(cell: Int) {
        InitPrefs.prefs.saveCell8(cell)
    }
}

/*
 * Stateless Int callback that persists each value through InitPrefs.prefs.saveLiveCell.
 */
package com.velvivo.cellcounter

internal object ModeCount5OnKeyUp2SaveLive : (Int) -> Unit {
    override fun invoke(v: Int) { InitPrefs.prefs.saveLiveCell(v) }
}

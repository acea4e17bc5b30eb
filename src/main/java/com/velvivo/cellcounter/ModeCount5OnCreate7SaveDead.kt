/*
 * Stateless Int callback that persists each value through InitPrefs.prefs.saveDeadCell.
 */
package com.velvivo.cellcounter

internal object ModeCount5OnCreate7SaveDead : (Int) -> Unit {
    override fun invoke(v: Int) { InitPrefs.prefs.saveDeadCell(v) }
}

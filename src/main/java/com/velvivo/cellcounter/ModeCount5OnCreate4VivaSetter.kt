/*
 * Int callback that stores each value into the held activity's varelem_viva.
 */
package com.velvivo.cellcounter

internal class ModeCount5OnCreate4VivaSetter(private val activity: ModeCount5Activity) : (Int) -> Unit {
    override fun invoke(v: Int) { activity.varelem_viva = v }
}

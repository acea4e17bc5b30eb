/*
 * Int callback that stores each value into the held activity's varelem_muerta.
 */
package com.velvivo.cellcounter

internal class ModeCount5OnCreate6DeadSetter(private val activity: ModeCount5Activity) : (Int) -> Unit {
    override fun invoke(v: Int) { activity.varelem_muerta = v }
}

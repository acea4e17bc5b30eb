/*
 * Callback that writes each received Int into varelem3 of the ModeCount1Activity it holds.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityOnCreate9Lambda1(private val activity: ModeCount1Activity) : (Int) -> Unit {
	override fun invoke(value: Int) {
		activity.varelem3 = value
	}
}

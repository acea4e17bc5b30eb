/*
 * Get and set pair that reads and writes varelem2 directly on the held ModeCount1Activity.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountVariable2(private val activity: ModeCount1Activity) {

	fun get(): Int {
		return activity.varelem2
	}

	fun set(value: Int) {
		activity.varelem2 = value
	}
}

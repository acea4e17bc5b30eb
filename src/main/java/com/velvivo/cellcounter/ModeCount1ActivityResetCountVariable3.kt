/*
 * Get and set pair that reads and writes varelem3 directly on the held ModeCount1Activity.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountVariable3(private val activity: ModeCount1Activity) {

	fun get(): Int {
		return activity.varelem3
	}

	fun set(value: Int) {
		activity.varelem3 = value
	}
}

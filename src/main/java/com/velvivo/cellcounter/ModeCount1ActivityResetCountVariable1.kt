/*
 * Get and set pair that reads and writes varelem1 directly on the held ModeCount1Activity.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountVariable1(private val activity: ModeCount1Activity) {

	fun get(): Int {
		return activity.varelem1
	}

	fun set(value: Int) {
		activity.varelem1 = value
	}
}

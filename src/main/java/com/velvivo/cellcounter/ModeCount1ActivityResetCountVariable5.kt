/*
 * Get and set pair that reads and writes varelem5 directly on the held ModeCount1Activity.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountVariable5(private val activity: ModeCount1Activity) {

	fun get(): Int {
		return activity.varelem5
	}

	fun set(value: Int) {
		activity.varelem5 = value
	}
}

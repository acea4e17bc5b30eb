/*
 * Get and set pair that reads and writes varelem7 directly on the held ModeCount1Activity.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountVariable7(private val activity: ModeCount1Activity) {

	fun get(): Int {
		return activity.varelem7
	}

	fun set(value: Int) {
		activity.varelem7 = value
	}
}

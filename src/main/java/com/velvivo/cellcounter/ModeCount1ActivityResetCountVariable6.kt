/*
 * Get and set pair that reads and writes varelem6 directly on the held ModeCount1Activity.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountVariable6(private val activity: ModeCount1Activity) {

	fun get(): Int {
		return activity.varelem6
	}

	fun set(value: Int) {
		activity.varelem6 = value
	}
}

/*
 * Get and set pair that reads and writes varelem8 directly on the held ModeCount1Activity.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountVariable8(private val activity: ModeCount1Activity) {

	fun get(): Int {
		return activity.varelem8
	}

	fun set(value: Int) {
		activity.varelem8 = value
	}
}

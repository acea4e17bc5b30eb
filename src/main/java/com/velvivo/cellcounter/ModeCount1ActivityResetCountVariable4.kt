/*
 * Get and set pair that reads and writes varelem4 directly on the held ModeCount1Activity.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountVariable4(private val activity: ModeCount1Activity) {

	fun get(): Int {
		return activity.varelem4
	}

	fun set(value: Int) {
		activity.varelem4 = value
	}
}

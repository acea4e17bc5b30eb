/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell1, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp8 : (Int) -> Unit {
	override fun invoke(value1: Int) {
		InitPrefs.prefs.saveCell1(value1)
	}
}

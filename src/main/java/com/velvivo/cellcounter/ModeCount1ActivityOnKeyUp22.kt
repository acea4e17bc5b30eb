/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell2, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp22 : (Int) -> Unit {
	override fun invoke(elem22: Int) {
		InitPrefs.prefs.saveCell2(elem22)
	}
}

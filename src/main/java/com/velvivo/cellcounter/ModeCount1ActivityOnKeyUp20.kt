/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell1, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp20 : (Int) -> Unit {
	override fun invoke(elem11: Int) {
		InitPrefs.prefs.saveCell1(elem11)
	}
}

/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell3, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp24 : (Int) -> Unit {
	override fun invoke(elem33: Int) {
		InitPrefs.prefs.saveCell3(elem33)
	}
}

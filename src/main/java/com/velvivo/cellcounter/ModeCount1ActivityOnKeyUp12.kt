/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell3, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp12 : (Int) -> Unit {
	override fun invoke(varelem32: Int) {
		InitPrefs.prefs.saveCell3(varelem32)
	}
}

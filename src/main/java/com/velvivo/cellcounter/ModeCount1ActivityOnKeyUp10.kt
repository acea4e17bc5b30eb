/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell2, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp10 : (Int) -> Unit {
	override fun invoke(varelem21: Int) {
		InitPrefs.prefs.saveCell2(varelem21)
	}
}

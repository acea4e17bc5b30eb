/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell6, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp18 : (Int) -> Unit {
	override fun invoke(varelem65: Int) {
		InitPrefs.prefs.saveCell6(varelem65)
	}
}

/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell6, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp6 : (Int) -> Unit {
	override fun invoke(value6: Int) {
		InitPrefs.prefs.saveCell6(value6)
	}
}

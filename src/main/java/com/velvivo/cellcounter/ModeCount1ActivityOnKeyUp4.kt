/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell5, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp4 : (Int) -> Unit {
	override fun invoke(value5: Int) {
		InitPrefs.prefs.saveCell5(value5)
	}
}

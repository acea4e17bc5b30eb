/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell4, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp2 : (Int) -> Unit {
	override fun invoke(value4: Int) {
		InitPrefs.prefs.saveCell4(value4)
	}
}

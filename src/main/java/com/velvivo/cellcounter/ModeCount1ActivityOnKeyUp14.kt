/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell4, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp14 : (Int) -> Unit {
	override fun invoke(varelem43: Int) {
		InitPrefs.prefs.saveCell4(varelem43)
	}
}

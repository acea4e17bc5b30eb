/*
 * Singleton callback that forwards each Int straight to InitPrefs.prefs.saveCell5, with no checks.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnKeyUp16 : (Int) -> Unit {
	override fun invoke(varelem54: Int) {
		InitPrefs.prefs.saveCell5(varelem54)
	}
}

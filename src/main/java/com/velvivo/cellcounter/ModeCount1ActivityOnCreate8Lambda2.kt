/*
 * Stateless singleton function that hands each Int, unchanged, to saveCell2 on InitPrefs.prefs.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnCreate8Lambda2 : (Int) -> Unit {
	override fun invoke(value2: Int) {
		InitPrefs.prefs.saveCell2(value2)
	}
}

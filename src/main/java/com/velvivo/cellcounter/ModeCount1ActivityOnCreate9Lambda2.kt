/*
 * Stateless singleton function that hands each Int, unchanged, to saveCell3 on InitPrefs.prefs.
 */
package com.velvivo.cellcounter

internal object ModeCount1ActivityOnCreate9Lambda2 : (Int) -> Unit {
	override fun invoke(value3: Int) {
		InitPrefs.prefs.saveCell3(value3)
	}
}

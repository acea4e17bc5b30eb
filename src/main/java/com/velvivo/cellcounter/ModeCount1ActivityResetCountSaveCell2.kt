/*
 * Passes each Int to saveCell2 on the Prefs given at construction, not InitPrefs.prefs.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountSaveCell2(private val prefs: Prefs) : (Int) -> Unit {

	override fun invoke(value: Int) {
		prefs.saveCell2(value)
	}
}

/*
 * Passes each Int to saveCell8 on the Prefs given at construction, not InitPrefs.prefs.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountSaveCell8(private val prefs: Prefs) : (Int) -> Unit {

	override fun invoke(value: Int) {
		prefs.saveCell8(value)
	}
}

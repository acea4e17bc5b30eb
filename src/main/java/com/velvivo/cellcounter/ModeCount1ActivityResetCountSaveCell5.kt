/*
 * Passes each Int to saveCell5 on the Prefs given at construction, not InitPrefs.prefs.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountSaveCell5(private val prefs: Prefs) : (Int) -> Unit {

	override fun invoke(value: Int) {
		prefs.saveCell5(value)
	}
}

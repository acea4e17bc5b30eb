/*
 * Passes each Int to saveCell4 on the Prefs given at construction, not InitPrefs.prefs.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountSaveCell4(private val prefs: Prefs) :(Int) -> Unit {

	override fun invoke(value: Int) {
		prefs.saveCell4(value)
	}
}

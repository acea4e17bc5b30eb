/*
 * Passes each Int to saveCell7 on the Prefs given at construction, not InitPrefs.prefs.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountSaveCell7(private val prefs: Prefs) : (Int) -> Unit {

	override fun invoke(value: Int) {
		prefs.saveCell7(value)
	}
}

/*
 * Passes each Int to saveCell9 on the Prefs given at construction, not InitPrefs.prefs.
 */
package com.velvivo.cellcounter

internal class ModeCount1ActivityResetCountSaveCell9(private val prefs: Prefs) : (Int) -> Unit {

	override fun invoke(value: Int) {
		prefs.saveCell9(value)
	}
}

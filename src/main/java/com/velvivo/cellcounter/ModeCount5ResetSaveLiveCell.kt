/*
 * One-argument function reference bound to a given Prefs instance, whose invoke forwards each Int
 * to saveLiveCell.
 */
package com.velvivo.cellcounter

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ModeCount5ResetSaveLiveCell(listener: Prefs) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, listener, Prefs::class.java, "saveLiveCell", "saveLiveCell(I)V", 0),
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        (receiver as Prefs).saveLiveCell(p1)
    }
}

/*
 * Wraps saveCell21 as a one-argument Int function: invoke casts the bound receiver to Prefs and
 * passes the value through.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SaveCell21Reference(receiver: Any?) : FunctionReferenceImpl(1, receiver, Prefs::class.java, "saveCell21", "saveCell21(I)V", 0),
Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        (receiver as Prefs).saveCell21(p1)
    }
}

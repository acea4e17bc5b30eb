/*
 * Wraps a Prefs receiver as an (Int) -> Unit that passes each integer to saveCell60.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to Prefs.saveCell60.
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
private class SaveCell60Function(receiver: Any?) : FunctionReferenceImpl(1, receiver, Prefs::class.java, "saveCell60", "saveCell60(I)V", 0),
    (Int) -> Unit {
    /**
     * Fails with an exception unless the receiver is a non-null Prefs.
     */
    override operator fun invoke(p1: Int) = (receiver as Prefs).saveCell60(p1)
}

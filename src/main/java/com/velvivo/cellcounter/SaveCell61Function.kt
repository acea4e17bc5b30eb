/*
 * Wraps a Prefs receiver as an (Int) -> Unit that passes each integer to saveCell61.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to Prefs.saveCell61.
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
private class SaveCell61Function(receiver: Any?) : FunctionReferenceImpl(1, receiver, Prefs::class.java, "saveCell61", "saveCell61(I)V", 0),
    (Int) -> Unit {
    /**
     * Fails with an exception unless the receiver is a non-null Prefs.
     */
    override operator fun invoke(p1: Int) = (receiver as Prefs).saveCell61(p1)
}

/*
 * Wraps a Prefs receiver as an (Int) -> Unit that passes each integer to saveCell65.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to Prefs.saveCell65.
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
private class SaveCell65Function(receiver: Any?) : FunctionReferenceImpl(1, receiver, Prefs::class.java, "saveCell65", "saveCell65(I)V", 0),
    (Int) -> Unit {
    /**
     * Fails with an exception unless the receiver is a non-null Prefs.
     */
    override operator fun invoke(p1: Int) = (receiver as Prefs).saveCell65(p1)
}

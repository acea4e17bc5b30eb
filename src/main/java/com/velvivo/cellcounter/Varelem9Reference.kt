/*
 * Wraps one ModeCount1Activity receiver as a mutable property reference, reading and writing its
 * Int varelem9; any other receiver type fails the cast.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ModeCount1Activity.varelem9
internal class Varelem9Reference(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver,
        ModeCount1Activity::class.java,
        "varelem9",
        "getVarelem9()I",
        0
    ) {

    override fun get(): Any? {
        return (receiver as ModeCount1Activity).varelem9
    }

    /**
     * Any Number is accepted and converted with toInt, so a Long or Double narrows; a non-Number
     * value throws ClassCastException.
     */
    override fun set(value: Any?) = run {
        (receiver as ModeCount1Activity).varelem9 = (value as Number).toInt()
    }
}

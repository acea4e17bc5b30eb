/*
 * Reads and writes varelem19 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem19Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem19", "getVarelem19()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem19
    /**
     * toInt narrows any Number, so 9.99 stores 9.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem19 = (value as Number).toInt()
    }
}

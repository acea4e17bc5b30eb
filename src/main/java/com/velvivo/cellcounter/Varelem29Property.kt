/*
 * Reads and writes varelem29 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem29Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem29", "getVarelem29()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem29
    /**
     * toInt narrows any Number, so 4.6 stores 4.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem29 = (value as Number).toInt()
    }
}

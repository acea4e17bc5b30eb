/*
 * Reads and writes varelem32 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem32Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem32", "getVarelem32()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem32
    /**
     * toInt narrows any Number, so 11.2 stores 11.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem32 = (value as Number).toInt()
    }
}

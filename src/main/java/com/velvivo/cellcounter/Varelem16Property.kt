/*
 * Reads and writes varelem16 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem16Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem16", "getVarelem16()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem16
    /**
     * toInt narrows any Number, so 1.6 stores 1.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem16 = (value as Number).toInt()
    }
}

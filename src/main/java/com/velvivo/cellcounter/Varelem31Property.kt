/*
 * Reads and writes varelem31 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem31Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem31", "getVarelem31()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem31
    /**
     * toInt narrows any Number, so 6.6 stores 6.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem31 = (value as Number).toInt()
    }
}

/*
 * Reads and writes varelem28 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem28Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem28", "getVarelem28()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem28
    /**
     * toInt narrows any Number, so 7.9 stores 7.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem28 = (value as Number).toInt()
    }
}

/*
 * Reads and writes varelem35 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem35Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem35", "getVarelem35()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem35
    /**
     * toInt narrows any Number, so 2.2 stores 2.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem35 = (value as Number).toInt()
    }
}

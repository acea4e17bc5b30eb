/*
 * Reads and writes varelem17 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem17Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem17", "getVarelem17()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem17
    /**
     * toInt narrows any Number, so 4.2 stores 4.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem17 = (value as Number).toInt()
    }
}

/*
 * Reads and writes varelem39 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem39Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem39", "getVarelem39()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem39
    /**
     * toInt narrows any Number, so 4.4 stores 4; a non-Number value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem39 = (value as Number).toInt()
    }
}

/*
 * Reads and writes varelem14 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem14Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem14", "getVarelem14()I", 0) {
    override fun get() = (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem14
    /**
     * toInt narrows any Number, so 7.5 stores 7; a non-Number value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem14 = (value as Number).toInt()
    }
}

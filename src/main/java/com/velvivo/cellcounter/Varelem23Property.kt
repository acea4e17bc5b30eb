/*
 * Reads and writes varelem23 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem23Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem23", "getVarelem23()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem23
    /**
     * toInt narrows any Number, so 0.9 stores 0.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem23 = (value as Number).toInt()
    }
}

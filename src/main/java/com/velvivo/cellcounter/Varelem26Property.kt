/*
 * Reads and writes varelem26 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem26Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem26", "getVarelem26()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem26
    /**
     * toInt narrows any Number, so 10.7 stores 10.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem26 = (value as Number).toInt()
    }
}

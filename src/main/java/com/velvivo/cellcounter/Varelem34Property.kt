/*
 * Reads and writes varelem34 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem34Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem34", "getVarelem34()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem34
    /**
     * toInt narrows any Number, so 5.9 stores 5.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem34 = (value as Number).toInt()
    }
}

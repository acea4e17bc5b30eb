/*
 * Reads and writes varelem37 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem37Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem37", "getVarelem37()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem37
    /**
     * toInt narrows any Number, so 3.8 stores 3.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem37 = (value as Number).toInt()
    }
}

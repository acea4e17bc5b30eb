/*
 * Reads and writes varelem25 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem25Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem25", "getVarelem25()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem25
    /**
     * toInt narrows any Number, so 2.5 stores 2.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem25 = (value as Number).toInt()
    }
}

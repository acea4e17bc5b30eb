/*
 * Reads and writes varelem38 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem38Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem38", "getVarelem38()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem38
    /**
     * toInt narrows any Number, so 7.2 stores 7.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem38 = (value as Number).toInt()
    }
}

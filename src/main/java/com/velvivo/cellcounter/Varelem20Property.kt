/*
 * Reads and writes varelem20 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem20Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem20", "getVarelem20()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem20
    /**
     * toInt narrows any Number, so 5.5 stores 5.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem20 = (value as Number).toInt()
    }
}

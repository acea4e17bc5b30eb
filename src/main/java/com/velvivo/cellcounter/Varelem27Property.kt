/*
 * Reads and writes varelem27 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem27Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem27", "getVarelem27()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem27
    /**
     * toInt narrows any Number, so 3.3 stores 3.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem27 = (value as Number).toInt()
    }
}

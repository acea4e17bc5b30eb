/*
 * Reads and writes varelem22 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem22Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem22", "getVarelem22()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem22
    /**
     * toInt narrows any Number, so 8.8 stores 8.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem22 = (value as Number).toInt()
    }
}

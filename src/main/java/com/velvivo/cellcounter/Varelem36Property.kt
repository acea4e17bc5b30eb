/*
 * Reads and writes varelem36 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem36Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem36", "getVarelem36()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem36
    /**
     * toInt narrows any Number, so 9.1 stores 9.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem36 = (value as Number).toInt()
    }
}

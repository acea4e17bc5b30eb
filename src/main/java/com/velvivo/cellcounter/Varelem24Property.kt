/*
 * Reads and writes varelem24 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem24Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem24", "getVarelem24()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem24
    /**
     * toInt narrows any Number, so 12.3 stores 12.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem24 = (value as Number).toInt()
    }
}

/*
 * Reads and writes varelem30 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem30Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem30", "getVarelem30()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem30
    /**
     * toInt narrows any Number, so 1.4 stores 1.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem30 = (value as Number).toInt()
    }
}

/*
 * Reads and writes varelem21 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem21Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem21", "getVarelem21()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem21
    /**
     * toInt narrows any Number, so 6.1 stores 6.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem21 = (value as Number).toInt()
    }
}

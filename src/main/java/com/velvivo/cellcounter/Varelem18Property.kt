/*
 * Reads and writes varelem18 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem18Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem18", "getVarelem18()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem18
    /**
     * toInt narrows any Number, so -2.7 stores -2.
     */
    override fun set(value: Any?) {
        (receiver as com.velvivo.cellcounter.ModeCount2Activity).varelem18 = (value as Number).toInt()
    }
}

/*
 * Reads and writes varelem13 on the bound ModeCount2Activity receiver, acting as a mutable
 * property reference.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Varelem13Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, ModeCount2Activity::class.java, "varelem13", "getVarelem13()I", 0) {
    override fun get() = (receiver as ModeCount2Activity).varelem13
    /**
     * toInt narrows any Number, so 2.9 stores 2.
     */
    override fun set(value: Any?) {
        (receiver as ModeCount2Activity).varelem13 = (value as Number).toInt()
    }
}

/*
 * Bound mutable property reference that reads and writes one ModeCount3Activity's varelem48 Int
 * field.
 */
package com.velvivo.cellcounter

internal class ModeCount3ResetVarelem48(owner: Any?) : kotlin.jvm.internal.MutablePropertyReference0Impl(
    owner, ModeCount3Activity::class.java, "varelem48", "getVarelem48()I", 0
) {
    override fun get(): Any? = (receiver as ModeCount3Activity).varelem48
    /**
     * Any Number is accepted and truncated by toInt, so 3.9 stores 3.
     */
    override fun set(value: Any?) { (receiver as ModeCount3Activity).varelem48 = (value as Number).toInt() }
}

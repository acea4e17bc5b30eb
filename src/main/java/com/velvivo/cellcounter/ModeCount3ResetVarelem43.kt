/*
 * Bound mutable property reference that reads and writes one ModeCount3Activity's varelem43 Int
 * field.
 */
package com.velvivo.cellcounter

internal class ModeCount3ResetVarelem43(owner: Any?) : kotlin.jvm.internal.MutablePropertyReference0Impl(
    owner, ModeCount3Activity::class.java, "varelem43", "getVarelem43()I", 0
) {
    override fun get(): Any? = (receiver as ModeCount3Activity).varelem43
    /**
     * Any Number is accepted and truncated by toInt, so 3.9 stores 3.
     */
    override fun set(value: Any?) { (receiver as ModeCount3Activity).varelem43 = (value as Number).toInt() }
}

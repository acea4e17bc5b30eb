/*
 * Binds to one ModeCount3Activity and reads or writes its varelem54 Int through get and set.
 */
package com.velvivo.cellcounter

/** Small adapters for property references (::varelem54 etc.) */

internal class ModeCount3ResetVarelem54(owner: Any?) : kotlin.jvm.internal.MutablePropertyReference0Impl(
    owner, ModeCount3Activity::class.java, "varelem54", "getVarelem54()I", 0
) {
    /**
     * The owner is typed Any?, so a receiver that is not a ModeCount3Activity fails only here, at
     * the cast.
     */
    override fun get(): Any? = (receiver as ModeCount3Activity).varelem54
    override fun set(value: Any?) { (receiver as ModeCount3Activity).varelem54 = (value as Number).toInt() }
}

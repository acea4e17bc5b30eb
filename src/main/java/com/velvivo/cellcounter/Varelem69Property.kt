/*
 * Exposes varelem69 of one ModeCount10Activity instance as a property object whose get and set act
 * on that instance.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ModeCount10Activity.varelem69.
private class Varelem69Property(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, ModeCount10Activity::class.java, "varelem69", "getVarelem69()I", 0) {
    override fun get() = (receiver as ModeCount10Activity).varelem69
    /**
     * Accepts any Number and narrows it with toInt, so 2.9 is stored as 2; a non-Number throws.
     */
    override fun set(value: Any?) {
        (receiver as ModeCount10Activity).varelem69 = (value as Number).toInt()
    }
}

/*
 * Mutable property reference bound to a ModeCount5Activity, reading and writing its varelem_muerta
 * Int field.
 */
package com.velvivo.cellcounter

internal class ModeCount5ResetMuertaProperty(owner: ModeCount5Activity) :
    kotlin.jvm.internal.MutablePropertyReference0Impl(
        owner, ModeCount5Activity::class.java, "varelem_muerta", "getVarelem_muerta()I", 0
    ) {
    override fun get(): Any? = (receiver as ModeCount5Activity).varelem_muerta
    /**
     * Values arrive untyped, and toInt truncates, so both 7L and 7.5 store 7.
     */
    override fun set(value: Any?) { (receiver as ModeCount5Activity).varelem_muerta = (value as Number).toInt() }
}

/*
 * Mutable property reference bound to a ModeCount5Activity that gets and sets its varelem_viva Int
 * field.
 */
package com.velvivo.cellcounter

internal class ModeCount5ResetVivaProperty(owner: ModeCount5Activity) :
    kotlin.jvm.internal.MutablePropertyReference0Impl(
        owner, ModeCount5Activity::class.java, "varelem_viva", "getVarelem_viva()I", 0
    ) {
    override fun get(): Any? = (receiver as ModeCount5Activity).varelem_viva
    /**
     * Any Number is truncated by toInt before it is stored.
     */
    override fun set(value: Any?) { (receiver as ModeCount5Activity).varelem_viva = (value as Number).toInt() }
}

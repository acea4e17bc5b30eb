package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

// MutablePropertyReference0Impl for typecell58
// Holds reference to CustomCountActivity instance (receiver) and delegates get/set to it
class Typecell58PropertyRef(activity: CustomCountActivity) : MutablePropertyReference0Impl(activity, CustomCountActivity::class.java, "typecell58", "getTypecell58()I", 0) {
    /**
     * Reads the receiver's field on each call, so the value is never a stale snapshot.
     */
    override fun get() = (receiver as CustomCountActivity).typecell58
    /**
     * A non-Number value throws ClassCastException; a Long or Double is narrowed by toInt.
     */
    override fun set(value: Any?) { (receiver as CustomCountActivity).typecell58 = (value as Number).toInt() }
}

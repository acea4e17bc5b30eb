/*
 * Lets typecell68 on the given receiver be read and written as a property value; the descriptor
 * names an Int getter.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to CustomCountActivity.typecell68
class CustomCountActivityOnCreate23_1(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CustomCountActivity::class.java, "typecell68", "getTypecell68()I", 0
) {
    /**
     * Returns the field boxed as Any; a receiver that is not a CustomCountActivity throws
     * ClassCastException.
     */
    override fun get(): Any? {
        return (receiver as CustomCountActivity).typecell68
    }

    override fun set(value: Any?) {
        (receiver as CustomCountActivity).typecell68 = (value as Number).toInt()
    }
}

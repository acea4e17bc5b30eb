/*
 * Lets typecell69 on the given receiver be read and written as a property value; the descriptor
 * names an Int getter.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to CustomCountActivity.typecell69
class CustomCountActivityOnCreate25_1(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CustomCountActivity::class.java, "typecell69", "getTypecell69()I", 0
) {
    override fun get(): Any? {
        return (receiver as CustomCountActivity).typecell69
    }

    /**
     * Narrows any Number with toInt, so 2.5 stores 2; a non-Number value throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as CustomCountActivity).typecell69 = (value as Number).toInt()
    }
}

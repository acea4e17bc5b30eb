/*
 * Lets typecell66 on the given receiver be read and written as a property value; the descriptor
 * names an Int getter.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to CustomCountActivity.typecell66
class CustomCountActivityOnCreate19_1(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CustomCountActivity::class.java, "typecell66", "getTypecell66()I", 0
) {
    override fun get(): Any? {
        return (receiver as CustomCountActivity).typecell66
    }

    /**
     * Any Number is accepted and narrowed with toInt, so 3.9 stores 3; other values throw
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as CustomCountActivity).typecell66 = (value as Number).toInt()
    }
}

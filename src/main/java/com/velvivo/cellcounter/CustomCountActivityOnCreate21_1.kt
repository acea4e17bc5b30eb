/*
 * Lets typecell67 on the given receiver be read and written as a property value; the descriptor
 * names an Int getter.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to CustomCountActivity.typecell67
class CustomCountActivityOnCreate21_1(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CustomCountActivity::class.java, "typecell67", "getTypecell67()I", 0
) {
    override fun get(): Any? {
        return (receiver as CustomCountActivity).typecell67
    }

    /**
     * Any Number is narrowed with toInt, so a Long of 7 stores 7; a non-Number throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as CustomCountActivity).typecell67 = (value as Number).toInt()
    }
}

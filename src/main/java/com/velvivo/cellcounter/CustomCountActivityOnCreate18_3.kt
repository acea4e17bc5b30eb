/*
 * Stores the received Int into the bound activity's iconcell65 field and does nothing else.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate18_3(private val activity: CustomCountActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.iconcell65 = it
    }
}

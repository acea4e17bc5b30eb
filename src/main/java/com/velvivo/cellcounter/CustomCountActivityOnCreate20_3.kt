/*
 * Writes the received Int into the bound activity's iconcell66 field, with no persistence.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate20_3(private val activity: CustomCountActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.iconcell66 = it
    }
}

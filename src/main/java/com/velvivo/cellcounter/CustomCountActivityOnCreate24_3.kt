/*
 * Copies the received Int into the bound activity's iconcell68 field and nothing more.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate24_3(private val activity: CustomCountActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.iconcell68 = it
    }
}

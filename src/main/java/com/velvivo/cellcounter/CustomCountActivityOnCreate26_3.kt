/*
 * Sets iconcell69 on the bound activity to the received Int, without saving it.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate26_3(private val activity: CustomCountActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.iconcell69 = it
    }
}

/*
 * Sets celltext69 on the bound activity to the received String, without saving it.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate26_2(private val activity: CustomCountActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.celltext69 = it
    }
}

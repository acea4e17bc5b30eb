/*
 * Copies the received String into the bound activity's celltext68 field and nothing more.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate24_2(private val activity: CustomCountActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.celltext68 = it
    }
}

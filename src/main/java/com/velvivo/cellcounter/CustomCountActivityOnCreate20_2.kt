/*
 * Writes the received String into the bound activity's celltext66 field, with no persistence.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate20_2(private val activity: CustomCountActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.celltext66 = it
    }
}

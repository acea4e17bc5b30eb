/*
 * Writes the received Int into the bound activity's typecell66 field, with no persistence.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate20_1(private val activity: CustomCountActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.typecell66 = it
    }
}

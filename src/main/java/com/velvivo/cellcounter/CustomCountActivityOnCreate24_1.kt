/*
 * Copies the received Int into the bound activity's typecell68 field and nothing more.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate24_1(private val activity: CustomCountActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.typecell68 = it
    }
}

/*
 * Assigns the received Int to typecell67 on the bound activity, leaving preferences untouched.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate22_1(private val activity: CustomCountActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.typecell67 = it
    }
}

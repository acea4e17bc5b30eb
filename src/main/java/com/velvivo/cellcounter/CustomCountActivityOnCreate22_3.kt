/*
 * Assigns the received Int to iconcell67 on the bound activity, leaving preferences untouched.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate22_3(private val activity: CustomCountActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.iconcell67 = it
    }
}

/*
 * Assigns the received String to celltext67 on the bound activity, leaving preferences untouched.
 */
package com.velvivo.cellcounter

class CustomCountActivityOnCreate22_2(private val activity: CustomCountActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.celltext67 = it
    }
}

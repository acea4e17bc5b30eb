package com.velvivo.cellcounter

// Stores the chosen icon for cell 60 on the activity
class SetIconcell60Action(private val activity: CustomCountActivity) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Updates only the activity field; nothing is persisted by this call.
        activity.iconcell60 = p1
    }
}

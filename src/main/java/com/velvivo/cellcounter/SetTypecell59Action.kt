package com.velvivo.cellcounter

// Stores the chosen type for cell 59 on the activity
class SetTypecell59Action(private val activity: CustomCountActivity) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Updates only the activity field; nothing is persisted by this call.
        activity.typecell59 = p1
    }
}

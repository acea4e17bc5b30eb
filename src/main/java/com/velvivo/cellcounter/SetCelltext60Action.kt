package com.velvivo.cellcounter

// Stores the chosen text for cell 60 on the activity
class SetCelltext60Action(private val activity: CustomCountActivity) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Updates only the activity field; nothing is persisted by this call.
        activity.celltext60 = p1
    }
}

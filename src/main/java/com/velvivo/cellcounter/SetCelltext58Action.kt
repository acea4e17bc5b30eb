package com.velvivo.cellcounter

// Stores the chosen text for cell 58 on the activity
class SetCelltext58Action(private val activity: CustomCountActivity) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Updates only the activity field; nothing is persisted by this call.
        activity.celltext58 = p1
    }
}

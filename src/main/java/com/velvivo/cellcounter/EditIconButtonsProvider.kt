/*
 * Supplies the icon buttons of the cell edit dialog as one ordered list, looked up by id inside
 * the dialog view given at construction. Because the class implements the function type () ->
 * List<ImageButton>, callers can pass it wherever such a lambda is expected and call it with ().
 * Nothing is cached: every call repeats all the lookups and builds a new list.
 */
package com.velvivo.cellcounter

import android.view.View
import android.widget.ImageButton

// Collects the icon buttons of the cell edit dialog
class EditIconButtonsProvider(private val dialogView: View) : () -> List<ImageButton> {
    /**
     * The order of the listOf arguments fixes positions: index i holds edit_icon(i+1), so index 0
     * is edit_icon1 and index 35, the last of 36, is edit_icon36.
     */
    override fun invoke(): List<ImageButton> = listOf(
        dialogView.findViewById(R.id.edit_icon1),
        dialogView.findViewById(R.id.edit_icon2),
        dialogView.findViewById(R.id.edit_icon3),
        dialogView.findViewById(R.id.edit_icon4),
        dialogView.findViewById(R.id.edit_icon5),
        dialogView.findViewById(R.id.edit_icon6),
        dialogView.findViewById(R.id.edit_icon7),
        dialogView.findViewById(R.id.edit_icon8),
        dialogView.findViewById(R.id.edit_icon9),
        dialogView.findViewById(R.id.edit_icon10),
        dialogView.findViewById(R.id.edit_icon11),
        dialogView.findViewById(R.id.edit_icon12),
        dialogView.findViewById(R.id.edit_icon13),
        dialogView.findViewById(R.id.edit_icon14),
        dialogView.findViewById(R.id.edit_icon15),
        dialogView.findViewById(R.id.edit_icon16),
        dialogView.findViewById(R.id.edit_icon17),
        dialogView.findViewById(R.id.edit_icon18),
        dialogView.findViewById(R.id.edit_icon19),
        dialogView.findViewById(R.id.edit_icon20),
        dialogView.findViewById(R.id.edit_icon21),
        dialogView.findViewById(R.id.edit_icon22),
        dialogView.findViewById(R.id.edit_icon23),
        dialogView.findViewById(R.id.edit_icon24),
        dialogView.findViewById(R.id.edit_icon25),
        dialogView.findViewById(R.id.edit_icon26),
        dialogView.findViewById(R.id.edit_icon27),
        dialogView.findViewById(R.id.edit_icon28),
        dialogView.findViewById(R.id.edit_icon29),
        dialogView.findViewById(R.id.edit_icon30),
        dialogView.findViewById(R.id.edit_icon31),
        dialogView.findViewById(R.id.edit_icon32),
        dialogView.findViewById(R.id.edit_icon33),
        dialogView.findViewById(R.id.edit_icon34),
        dialogView.findViewById(R.id.edit_icon35),
        dialogView.findViewById(R.id.edit_icon36)
    )
}

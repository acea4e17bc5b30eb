/*
 * After each edit of concTotal, calls calculateConcLeucos on the activity, or calls zeroConcLeucos
 * once the field is empty.
 */
package com.velvivo.cellcounter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class ResultsCount1ActivityTextWatcher(private val concTotal: EditText, private val activity: ResultsCount1Activity): TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {

        // Reads the field itself rather than the Editable s, so the branch follows concTotal's
        // current text.
        if (concTotal.text.toString().isNotEmpty()) {
            activity.calculateConcLeucos()
        }
        else {
            activity.zeroConcLeucos()
        }
    }
}

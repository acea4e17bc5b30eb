package com.velvivo.cellcounter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class SettingsActivityTextWatcher(private val editText_modec9: EditText, private val activity: SettingsActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (editText_modec9.text.toString().isNotEmpty()) {
            // Runs and saves on every edit. Text that is not a whole Int is not saved.
            val factor = editText_modec9.text.toString().toIntOrNull()
            if (factor != null) {
                activity.factor_modec9_custom = factor
                InitPrefs.prefs.saveFactorModec9Custom(activity.factor_modec9_custom)
            }
        }
        else {
            // Empty input falls back to the default factor of 10
            editText_modec9.setText("10")
            // The setText call re-enters afterTextChanged first; that nested pass already saves 10
            // through the non-empty branch, so this save repeats it.
            activity.factor_modec9_custom = 10
            InitPrefs.prefs.saveFactorModec9Custom(activity.factor_modec9_custom)
        }
    }
}

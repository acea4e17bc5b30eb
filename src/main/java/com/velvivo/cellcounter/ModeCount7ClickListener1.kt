/*
 * Forwards each click to ModeCount7Activity.handleClick1 with the activity, eight text views and
 * five image views given at construction, plus the clicked view.
 */
package com.velvivo.cellcounter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class ModeCount7ClickListener1(private val activity: ModeCount7Activity, private val textView1: TextView, private val textView2: TextView,
        private val textView3: TextView, private val textView4: TextView, private val textView5: TextView, private val textView6: TextView,
        private val textView7: TextView, private val textView8: TextView, private val imageView1: ImageView, private val imageView2: ImageView,
        private val imageView3: ImageView, private val imageView4: ImageView, private val imageView5: ImageView) : View.OnClickListener {

    override fun onClick(v: View) {
        // The argument order must match handleClick1's parameter list exactly, because all the
        // text views share one type and a swap would not be caught.
        ModeCount7Activity.handleClick1(activity, textView1, textView2, textView3, textView4, textView5, textView6,
            textView7, textView8, imageView1, imageView2, imageView3, imageView4, imageView5, v)
    }
}

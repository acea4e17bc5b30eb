/*
 * Forwards every click to ModeCount6Activity.handleClick13, along with the activity, six text
 * views and nine image views that were captured at construction, plus the view that was clicked.
 * The listener keeps no state of its own beyond these references.
 */
package com.velvivo.cellcounter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class ModeCount6ClickListener13(private val activity: ModeCount6Activity,
                                private val textView1: TextView, private val textView2: TextView, private val textView3: TextView,
                                private val textView4: TextView, private val textView5: TextView, private val textView6: TextView,
                                private val imageView1: ImageView, private val imageView2: ImageView, private val imageView3: ImageView,
                                private val imageView4: ImageView, private val imageView5: ImageView, private val imageView6: ImageView,
                                private val imageView7: ImageView, private val imageView8: ImageView, private val imageView9: ImageView) : View.OnClickListener {

    override fun onClick(v: View) {
        // handleClick13 is called on the class, not on an instance, so the activity has to be
        // passed in explicitly as the first argument.
        ModeCount6Activity.handleClick13(activity, textView1, textView2, textView3, textView4, textView5, textView6,
                imageView1, imageView2, imageView3, imageView4, imageView5, imageView6,
                imageView7, imageView8, imageView9, v)
    }
}

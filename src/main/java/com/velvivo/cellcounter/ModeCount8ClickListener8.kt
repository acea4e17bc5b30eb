/*
 * Sends every click to ModeCount8Activity.handleClick8 with the activity, the ten text views and
 * nine image views given to the constructor, and the clicked view. Apart from these references the
 * listener holds no state, so it does nothing until handleClick8 runs.
 */
package com.velvivo.cellcounter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class ModeCount8ClickListener8(private val activity: ModeCount8Activity, private val textView1: TextView, private val textView2: TextView,
                               private val textView3: TextView, private val textView4: TextView, private val textView5: TextView,
                               private val textView6: TextView, private val textView7: TextView, private val textView8: TextView,
                               private val textView9: TextView, private val textView10: TextView, private val imageView1: ImageView,
                               private val imageView2: ImageView, private val imageView3: ImageView, private val imageView4: ImageView,
                               private val imageView5: ImageView, private val imageView6: ImageView, private val imageView7: ImageView,
                               private val imageView8: ImageView, private val imageView9: ImageView) : View.OnClickListener {

    override fun onClick(v: View) {
        // handleClick8 is reached through the class, so the activity is passed in as the first
        // argument. The views must be listed in the handler's parameter order, because two views
        // of the same type swapped here would go unnoticed by the compiler.
        ModeCount8Activity.handleClick8(activity, textView1, textView2, textView3, textView4, textView5, textView6,
                textView7, textView8, textView9, textView10, imageView1, imageView2, imageView3, imageView4, imageView5,
                imageView6, imageView7, imageView8, imageView9, v)
    }
}

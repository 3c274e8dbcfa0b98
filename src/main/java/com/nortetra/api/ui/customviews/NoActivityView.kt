/*
 * Builds a vertical pair of centred text lines in code, with no layout file: a larger bold title
 * above a smaller line, whose texts callers fill in through setTitle and setText. Both TextViews
 * are created and added in the two-argument constructor, which every construction passes through.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The empty-list placeholder of the chat list, a chat and the contacts: a bold title over a line
 * of explanation, both centred.
 */
class NoActivityView : LinearLayout {

    private val titleView: TextView
    private val textView: TextView

    constructor(context: Context) : this(context, null)

    /**
     * Centring is set on the LinearLayout and on each TextView, so the pair sits in the middle of
     * the view and wrapped lines stay centred.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        titleView = TextView(context)
        titleView.gravity = Gravity.CENTER
        // Passing the current typeface keeps its family and only adds the bold style.
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.textSize = 18f
        textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.textSize = 14f
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setText(text: String) {
        textView.text = text
    }
}

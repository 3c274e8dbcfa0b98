/*
 * Shows a bottom action menu for a single message in its own window through WindowManager. show()
 * turns a set of action codes into rows in ascending code order, adds the view as a window and
 * slides the white menu up. A tap on the tinted backdrop slides the menu down, then calls cancel()
 * and hide(), which removes the window. Row taps only forward the message id to the listener; they
 * do not close the menu, so the listener or other code must call hide(). isShow ties these
 * together: it blocks adding the window twice and removing it twice.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.support.annotation.DrawableRes
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.nortetra.api.R
import com.nortetra.api.ui.extensions.toPx

import java.util.TreeSet

class BottomMessageControlView : FrameLayout {

    private val contentMenu: LinearLayout
    /**
     * The sum of the row heights from the last show(). It is the distance both slide animations
     * travel.
     */
    private var contentMenuHeight = 0F
    /**
     * Updated on every show() call, even when the menu is already showing.
     */
    private var id: String = ""

    var onMenuItemClickListener: OnMenuItemClickListener? = null

    /**
     * Set just before the window is added and cleared just before it is removed. show(), hide(),
     * the backdrop click and slideDown all check it.
     */
    var isShow = false
        private set


    val windowManager: WindowManager

    /**
     * Each action callback receives the message id given to show(). cancel() is called only when
     * the menu is closed from the backdrop.
     */
    interface OnMenuItemClickListener {
        fun edit(messageId: String)
        fun copy(messageId: String)
        fun forward(messageId: String)
        fun resend(messageId: String)
        fun reply(messageId: String)
        fun delete(messageId: String)
        fun deleteEverywhere(messageId: String)
        fun cancel()
    }

    /**
     * These are action codes for show(). Their numeric order is also the row order.
     */
    companion object {
        const val REPLY = 1
        const val FORWARD = 2
        const val EDIT = 3
        const val COPY = 4
        const val DELETE = 5
        const val DELETE_EVERYWHERE = 6
        const val RESEND = 7
    }

    /**
     * The outer LinearLayout fills the window and acts as the clickable backdrop. It pins the menu
     * to the bottom through its BOTTOM gravity.
     */
    constructor(context: Context) : super(context) {
        val fl = LinearLayout(context)
        fl.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )

        fl.gravity = Gravity.BOTTOM
        fl.setBackgroundColor(Color.parseColor("#4e707070"))

        contentMenu = LinearLayout(context)
        contentMenu.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The menu starts invisible so it does not flash in place before slideUp makes it visible
        // and animates it in.
        contentMenu.visibility = View.INVISIBLE
        contentMenu.gravity = Gravity.BOTTOM
        contentMenu.orientation = LinearLayout.VERTICAL
        contentMenu.setPaddingRelative(0, 8.toPx(), 0, 8.toPx())
        contentMenu.setBackgroundColor(Color.WHITE)

        fl.addView(contentMenu)

        addView(fl)

        fl.setOnClickListener {
            // A running animation is still attached to the menu, so taps during the slide are
            // ignored. This stops a second slideDown from starting.
            if (isShow && contentMenu.animation == null) {
                slideDown()
            }
        }

        // Every window add and remove goes through this manager, so show() and hide() must use the
        // same instance.
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun show(id: String, settingsSet: Set<Int>) {
        this.id = id
        // When the menu is already shown, only the stored id changes. The existing rows keep
        // calling back with the id they were built with.
        if (isShow) {
            return
        }
        contentMenuHeight = 0F
        contentMenu.removeAllViews()
        // The TreeSet sorts the codes in ascending order. For example, {6, 1, 4} yields Reply,
        // Copy, Delete everywhere.
        val orderedSet = TreeSet<Int>()
        orderedSet.addAll(settingsSet)
        for (item in orderedSet) {
            val view: View?
            when (item) {
                REPLY -> {
                    val string = context.applicationContext.getString(R.string.text_reply)
                    view = prepareItem(R.drawable.ic_reply, string)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The id here is show()'s parameter, captured when the row is built.
                            onMenuItemClickListener?.reply(id)
                        }

                    })
                }
                FORWARD -> {
                    val string = context.applicationContext.getString(R.string.text_forward)
                    view = prepareItem(R.drawable.ic_forward, string)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onMenuItemClickListener?.forward(id)
                        }

                    })
                }
                EDIT -> {
                    val string = context.applicationContext.getString(R.string.text_edit)
                    view = prepareItem(R.drawable.ic_pencil, string)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onMenuItemClickListener?.edit(id)
                        }

                    })
                }
                COPY -> {
                    val string = context.applicationContext.getString(R.string.text_copy)
                    view = prepareItem(R.drawable.ic_copy, string)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onMenuItemClickListener?.copy(id)
                        }

                    })
                }
                DELETE -> {
                    val string = context.applicationContext.getString(R.string.text_delete)
                    view = prepareItem(R.drawable.ic_delete, string)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onMenuItemClickListener?.delete(id)
                        }

                    })
                }
                DELETE_EVERYWHERE -> {
                    val string = context.applicationContext.getString(R.string.text_delete_everywhere)
                    view = prepareItem(R.drawable.ic_delete, string)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onMenuItemClickListener?.deleteEverywhere(id)
                        }

                    })
                }
                RESEND -> {
                    val string = context.applicationContext.getString(R.string.text_resend)
                    view = prepareItem(R.drawable.ic_forward, string)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onMenuItemClickListener?.resend(id)
                        }

                    })
                }
                else -> {
                    // Unknown codes produce no row and add no height.
                    view = null
                }
            }
            if (view != null) {
                // Each row's height is the fixed height set in prepareItem. The menu's vertical
                // padding is not counted, so the slide distance is that many pixels short of the
                // full menu height.
                contentMenuHeight += view.layoutParams.height.toFloat()
                contentMenu.addView(view)
            }
        }


        // Set before addView so a second show() returns early instead of adding the same view to
        // the window manager again.
        isShow = true

        val params = WindowManager.LayoutParams()

        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // This assignment replaces the previous one. The window stays not focusable, so key input
        // goes to the window behind it. It is also laid out over the full screen, including the
        // decor insets.
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR)

        windowManager.addView(this, params)



        // The window is added first, so the animation runs on a view that is already attached.
        slideUp()
    }

    /**
     * Removes the window at once with no exit animation. It is a no-op when the menu is not shown.
     */
    fun hide() {
        if (!isShow) {
            return
        }
        isShow = false
        windowManager.removeViewImmediate(this)
    }

    private fun prepareItem(@DrawableRes iconRes: Int, titleText: String): View {
        val itemLayout = LinearLayout(context)
        itemLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        itemLayout.layoutParams.height = 52.toPx()
        itemLayout.gravity = Gravity.CENTER_VERTICAL
        itemLayout.orientation = LinearLayout.HORIZONTAL
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        itemLayout.background = context.getDrawable(outValue.resourceId)

        val icon = ImageView(context)
        val iconParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        iconParams.marginStart = 16.toPx()
        icon.layoutParams = iconParams
        icon.setImageResource(iconRes)
        itemLayout.addView(icon)

        val text = TextView(context)
        val textParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textParams.marginStart = 16.toPx()
        textParams.marginEnd = 16.toPx()
        text.layoutParams = textParams
        text.setTextColor(Color.BLACK)
        text.setLines(1)
        text.textSize = 18f
        text.text = titleText
        itemLayout.addView(text)
        return itemLayout
    }

    /**
     * Moves the menu from contentMenuHeight pixels below its final place up to that place over 150
     * ms.
     */
    private fun slideUp() {
        contentMenu.visibility = View.VISIBLE
        val translate = TranslateAnimation(
                Animation.ABSOLUTE,
                0.0f,
                Animation.ABSOLUTE,
                0.0f,
                Animation.ABSOLUTE,
                contentMenuHeight,
                Animation.ABSOLUTE,
                0.0f
        )
        translate.duration = 150
        translate.fillAfter = true

        translate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            // Clearing the animation leaves contentMenu.animation null. This is what lets the
            // backdrop accept the next tap.
            override fun onAnimationEnd(animation: Animation?) {
                if (null != contentMenu) {
                    contentMenu.clearAnimation()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        contentMenu.startAnimation(translate)

    }

    /**
     * Moves the menu down by contentMenuHeight over 150 ms. fillAfter keeps it off screen until
     * the window is removed.
     */
    private fun slideDown() {
        val translate = TranslateAnimation(
                Animation.ABSOLUTE,
                0.0f,
                Animation.ABSOLUTE,
                0.0f,
                Animation.ABSOLUTE,
                0.0f,
                Animation.ABSOLUTE,
                contentMenuHeight
        )
        translate.duration = 150
        translate.fillAfter = true
        translate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            // The order matters. Clearing the animation comes first, then cancel() and hide() run
            // only if hide() has not already been called during the slide.
            override fun onAnimationEnd(animation: Animation?) {
                if (null != contentMenu) {
                    contentMenu.clearAnimation()
                }
                if (isShow) {
                    onMenuItemClickListener?.cancel()
                    hide()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })

        contentMenu.startAnimation(translate)

    }


}

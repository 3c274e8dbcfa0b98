/*
 * Shows a product picture in a full-screen overlay window, with an add-to-favorite button and a
 * cancel button. show() records the source identifiers and adds this view to the WindowManager; if
 * a matching ImageView is found by transition name in the caller's layout, the picture zooms out
 * of it, otherwise it loads directly. hide() zooms back toward that source view, and dismiss()
 * restores the source view, clears all source state, notifies the listener and removes the window.
 * isShow keeps show from adding the window twice and keeps dismiss from running twice.
 */
package com.nortetra.api.ui.customviews

import android.animation.Animator
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.glide.GlideUrlFetcher
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.FavouriteUpdateEvent
import com.nortetra.api.ui.utils.AndroidUtil
import com.nortetra.api.ui.utils.AnimationListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.view_picture_preview.view.*

class PicturePreviewView : RelativeLayout {

    // Filled by the inject call in the constructor, which runs before the button setup reads
    // application.
    @Inject
    lateinit var application: Application
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var rxEventBus: RxEventBus

    // Called once per dismissal, after state is cleared and before the window is removed.
    interface OnPreviewClickListener {
        fun onCancel()
    }

    val windowManager: WindowManager

    // True from the start of show until dismiss runs, including during both zoom animations.
    var isShow: Boolean = false
    private set

    // Set together in show and cleared together in dismiss; zoom-out and dismiss use the
    // transition name and group to find the source view again.
    private var sourceTransitionName: String? = null
    private var sourceViewGroup: ViewGroup? = null
    private var sourceName: String? = null
    private var sourceId: Int? = null

    var onPreviewClickListener: OnPreviewClickListener? = null

    constructor(context: Context): super(context) {
        App.applicationComponent!!.inject(this)
        this.setFitsSystemWindows(true)

        this.windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.view_picture_preview, this, true)


        btn_add_favorite.setOnClickListener {
            // dismiss nulls both fields, so a click after the preview closes does nothing.
            if(this.sourceName == null || this.sourceId == null) return@setOnClickListener
            // The favorite request runs on an io thread, and its result is handled on the main
            // thread so the views can be touched.
            dataManager.addFavorite(this.sourceId!!).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( Action { 
                    // The success toast is posted 150 ms later on the main looper, while the event
                    // and hide run at once.
                    Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                        override fun run() {
                            Toast.makeText(application.applicationContext, application.applicationContext.getText(R.string.text_add_favorite_success), Toast.LENGTH_SHORT).show()
                        }
                    }, 150)
                    // Posting the event before hide lets listeners react while the zoom-out
                    // animation plays.
                    rxEventBus.post(FavouriteUpdateEvent())
                    hide()
                }, Consumer<Throwable> { Toast.makeText(application.applicationContext, application.applicationContext.getText(R.string.text_add_favorite_error), Toast.LENGTH_SHORT).show() })
        }

        btn_add_favorite.text = application.applicationContext.getText(R.string.text_add_to_favorite)
        btn_add_favorite.isAllCaps = false


        btn_cancel.text = application.applicationContext.getText(R.string.text_cancel)
        btn_cancel.isAllCaps = false

        btn_cancel.setOnClickListener {
            hide()
        }

        content.setOnClickListener {
            hide()
        }

    }

    // showAddFavorite only toggles the favorite button; sourceId is used both for the favorite
    // request and for the picture URL.
    fun show(transitionName: String, viewGroup: ViewGroup, sourceId: Int, sourceName: String, showAddFavorite: Boolean = true) {

        // A second call while showing is ignored, so the view is never added to the window manager
        // twice.
        if (this.isShow) return
        this.isShow = true
        this.sourceName = sourceName
        this.sourceId = sourceId
        this.sourceTransitionName = transitionName
        this.sourceViewGroup = viewGroup

        val params = WindowManager.LayoutParams()
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // This second assignment replaces the flags set just above: the window takes no key focus
        // and is laid out over the whole screen, inside the system decorations.
        params.flags  = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR

        if (showAddFavorite) {
            btn_add_favorite.visibility = View.VISIBLE
        } else {
            btn_add_favorite.visibility = View.GONE
        }

        val soucreView = AndroidUtil.findViewByTransitionName(transitionName, viewGroup)
        // Only an ImageView source gets the zoom; any other result, including null, shows the
        // picture at once.
        if (soucreView is ImageView) {
            zoomInTransition(soucreView, GlideUrlFetcher().buildProductUrl(sourceId), sourceName)
        } else {
            // Re-enabled here because the zoom path turns it off until its animation ends.
            btn_cancel.isClickable = true
            img_picture.visibility = View.VISIBLE
            txt_picture_name.text = sourceName
            txt_picture_name.visibility = View.VISIBLE

            Glide.with(context.applicationContext)
                .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.drawable.ic_err_picture))
                .load(GlideUrlFetcher().buildProductUrl(sourceId))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img_picture)
        }

        // The window is added last; zoomInTransition posts its work, so that work runs after this
        // add.
        this.windowManager.addView(this, params)
    }

    fun hide() {
        // A hide while nothing is shown is ignored; otherwise closing always goes through the
        // zoom-out.
        if (!this.isShow) return

        zoomOutTransition()

    }

    private fun dismiss() {

        // Also blocks a second call if the zoom-out's end callback fires after a dismissal.
        if (!this.isShow) return

        this.isShow = false
        if (this.sourceTransitionName != null && this.sourceViewGroup !=null) {
            // The zoom-in hid the source view when its animation started, so it is made visible
            // again here.
            val view : View? = AndroidUtil.findViewByTransitionName(this.sourceTransitionName!!, this.sourceViewGroup!!)
            view?.visibility = View.VISIBLE

        }

        this.sourceTransitionName = null
        this.sourceViewGroup = null

        sourceName = null
        sourceId = null

        // Clearing the drawable keeps the next preview from briefly showing this picture.
        img_picture?.setImageDrawable(null)

        if (this.onPreviewClickListener!=null) {
            this.onPreviewClickListener!!.onCancel()
        }

        // Removal is posted, so the view is detached after this call and the listener callback
        // return.
        this.post {
            this.windowManager.removeView(this)
        }
    }

    // Runs a 120 ms animation from the source view to img_picture. The cancel button is not
    // clickable, and the picture and name stay hidden, until the animation ends.
    private fun zoomInTransition(source: ImageView, sourceUrl: GlideUrl, sourceName: String) {
        this.post {
            btn_cancel.isClickable = false
            txt_picture_name.text = sourceName

            img_picture.visibility = View.INVISIBLE
            txt_picture_name.visibility = View.INVISIBLE

            AndroidUtil.transition(source, img_picture, this, 120, object : AnimationListener() {
                override fun onAnimationStart(animation: Animator?) {

                    if (this@PicturePreviewView.context!=null) {

                        // The source is hidden so the view appears to move; dismiss shows it
                        // again.
                        source.visibility = View.INVISIBLE
                        // The source's current drawable is shown first, and Glide then replaces it
                        // with the loaded picture or the error image.
                        if (source.drawable != null) {
                            img_picture?.setImageDrawable(source.drawable)
                        }

                        Glide.with(context.applicationContext)
                            .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                                .error(R.drawable.ic_err_picture))
                            .load(sourceUrl)
                            .into(img_picture)
                    }
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (this@PicturePreviewView.context!=null) {
                        btn_cancel.isClickable = true
                        img_picture.visibility = View.VISIBLE
                        txt_picture_name.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    // Hides the picture and name, then animates img_picture back onto the source view over 100 ms
    // and dismisses at the end. If the source fields are cleared or the view is no longer found,
    // it dismisses at once.
    private fun zoomOutTransition() {
        img_picture.visibility = View.INVISIBLE
        txt_picture_name.visibility = View.INVISIBLE
        if (this.sourceTransitionName != null  && this.sourceViewGroup !=null) {
            val soucreView = AndroidUtil.findViewByTransitionName(this.sourceTransitionName!!, this.sourceViewGroup!!)

            if (soucreView != null) {
                AndroidUtil.transition(img_picture, soucreView, this, 100, object : AnimationListener() {
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if (this@PicturePreviewView.context!=null) {
                            dismiss()
                        }
                    }
                })

            } else {
                this.dismiss()
            }
        } else {
            this.dismiss()
        }
    }


}

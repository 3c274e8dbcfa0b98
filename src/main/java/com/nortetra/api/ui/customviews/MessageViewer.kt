/*
 * Shows a full-screen overlay added straight to the WindowManager, paging through the picture
 * words of one word-picture message. show fills the pager adapter, chooses the starting page and
 * adds the view. hide clears the pictures, calls the dismiss listener and removes the view on a
 * later frame. The show flag makes repeated calls to either method do nothing. The caption follows
 * the selected page, and the favourite button sends the current picture's id to the data manager
 * and closes the viewer on success.
 */
package com.nortetra.api.ui.customviews

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.ui.models.ImageWord
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.glide.GlideUrlFetcher
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.FavouriteUpdateEvent
import com.nortetra.api.ui.extensions.toPx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Full-screen pager over the pictures of a word-picture message, opened on the picture that was
 * tapped. The picture shown can be added to the favourites; a tap beside it or on cancel closes
 * the viewer.
 */
class MessageViewer(context: Context) : RelativeLayout(context) {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var rxEventBus: RxEventBus
    @Inject
    lateinit var application: Application

    interface OnDismissListener {
        /**
         * Called from hide before the view is taken out of the window.
         */
        fun onDismiss()
    }

    /**
     * The overlay is added to and removed from the window manager of the context given at
     * construction.
     */
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val pager = ViewPager(context)
    private val txtWord = TextView(context)
    private val btnAddFavorite = Button(context)
    private val btnCancel = Button(context)

    private var show = false
    /**
     * Holds only image words. The page listener and the favourite button read it, and it is empty
     * while hidden, so both then find nothing.
     */
    private var pictures: List<ImageWord> = emptyList()
    private var onDismissListener: OnDismissListener? = null

    init {
        // App.applicationComponent must be set before this view is constructed.
        App.applicationComponent!!.inject(this)
        // Dark translucent backdrop. A tap that reaches it closes the viewer.
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
        setOnClickListener { hide() }

        val buttons = LinearLayout(context)
        // Generated ids let the caption sit above the buttons and the pager sit above the caption
        // through ABOVE rules.
        buttons.id = View.generateViewId()
        buttons.orientation = LinearLayout.VERTICAL
        buttons.setPadding(16.toPx(), 8.toPx(), 16.toPx(), 16.toPx())
        btnAddFavorite.text = application.getText(R.string.text_add_to_favorite)
        btnAddFavorite.isAllCaps = false
        btnCancel.text = application.getText(R.string.text_cancel)
        btnCancel.isAllCaps = false
        buttons.addView(btnAddFavorite, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        buttons.addView(btnCancel, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(buttons, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
        })

        txtWord.id = View.generateViewId()
        txtWord.setTextColor(Color.WHITE)
        txtWord.gravity = Gravity.CENTER
        addView(txtWord, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ABOVE, buttons.id)
        })

        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ABOVE, txtWord.id)
        })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull gives a null caption instead of throwing if a page event comes after
                // the list is cleared.
                txtWord.text = pictures.getOrNull(position)?.word
            }
        })

        btnCancel.setOnClickListener { hide() }
        btnAddFavorite.setOnClickListener {
            // Does nothing when there is no current picture.
            val id = pictures.getOrNull(pager.currentItem)?.id ?: return@setOnClickListener
            // Runs on the io scheduler and reports on the main thread. On success, a toast is
            // shown 150 ms later, a FavouriteUpdateEvent is posted and the viewer closes. On
            // failure, only an error toast is shown and the viewer stays open.
            dataManager.addFavorite(id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action {
                        // As in PicturePreviewView, the toast follows once the viewer is closing.
                        Handler(Looper.getMainLooper()).postDelayed({
                            Toast.makeText(application, application.getText(R.string.text_add_favorite_success), Toast.LENGTH_SHORT).show()
                        }, 150)
                        rxEventBus.post(FavouriteUpdateEvent())
                        hide()
                    }, Consumer<Throwable> {
                        Toast.makeText(application, application.getText(R.string.text_add_favorite_error), Toast.LENGTH_SHORT).show()
                    })
        }
    }

    fun isShow(): Boolean = show

    fun setOnDismissListener(listener: OnDismissListener?) {
        onDismissListener = listener
    }

    /**
     * startPos is the index of the tapped word in the message's word list; the pager opens on its
     * picture, or on the first picture when that word has none.
     */
    fun show(message: MessageUI, startPos: Int) {
        // A second show while visible is ignored, so the view is never added to the window twice.
        if (show) return
        @Suppress("UNCHECKED_CAST")
        val words = (message.message as MessageUI.MessageContent<List<ImageWord>>).content
        val start = words.getOrNull(startPos)
        // Only image words are paged; id -2 marks a word that shows nothing.
        pictures = words.filter { it.id != null && it.id != -2 }
        if (pictures.isEmpty()) return
        show = true
        pager.adapter = PicturesAdapter(pictures)
        // Matches the tapped word by identity. If startPos is out of range or points at a word
        // that was filtered out, indexOfFirst gives -1 and max turns it into 0. Example: words
        // [no-id word, A, B] with startPos 2 gives pictures [A, B] and page 1.
        val current = Math.max(0, pictures.indexOfFirst { it === start })
        pager.currentItem = current
        txtWord.text = pictures[current].word

        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        params.gravity = Gravity.CENTER
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
        // FLAG_NOT_FOCUSABLE keeps key input such as back going to the window below, and the
        // layout flags let the overlay cover the whole screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        windowManager.addView(this, params)
    }

    fun hide() {
        if (!show) return
        show = false
        // Dropping the adapter lets the pager destroy its pages before the view leaves the window.
        pager.adapter = null
        pictures = emptyList()
        onDismissListener?.onDismiss()
        // Removed after the click that closed the viewer has been handled.
        post { windowManager.removeView(this) }
    }

    /**
     * Makes one ImageView per page on demand and removes it when the page is dropped. The page
     * object is the view itself, so isViewFromObject compares by identity. The id!! holds because
     * show keeps only words with an id.
     */
    private class PicturesAdapter(private val pictures: List<ImageWord>) : PagerAdapter() {

        override fun getCount(): Int = pictures.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            val padding = 32.toPx()
            image.setPadding(padding, padding, padding, padding)
            // Remote pictures keep their fetched data in the disk cache and show ic_err_picture
            // when loading fails.
            Glide.with(container.context.applicationContext)
                    .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(R.drawable.ic_err_picture))
                    .load(GlideUrlFetcher().buildProductUrl(pictures[position].id!!))
                    .into(image)
            container.addView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}

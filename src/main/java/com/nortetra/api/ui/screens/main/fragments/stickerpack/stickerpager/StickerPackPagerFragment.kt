/*
 * Hosts the sticker pack pager: a horizontal RecyclerViewPager with a TabLayout, plus back and
 * keyboard buttons. The presenter delivers the page list through setInnerFragments. That call
 * rebuilds the adapter, routes each page's StickerPackFragment.OnStickerClickListener events to
 * the host's OnStickerClick, and binds the tabs. It then gives each tab an icon, either from a
 * drawable resource or from a bitmap loaded with Glide. Every outward event goes through
 * onStickerClick, which the host sets and which is cleared in onDestroyView.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.PagerModelUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.customviews.recyclerpager.RecyclerViewPager
import com.nortetra.api.ui.customviews.recyclerpager.TabLayoutSupport
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackFragment

class StickerPackPagerFragment : BaseFragment(), StickerPackView, View.OnClickListener {

    companion object {

        /**
         * Attaches an empty argument bundle; this class reads nothing from it.
         */
        fun newInstance(): StickerPackPagerFragment {
            val fragment = StickerPackPagerFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Filled by StickerPackPagerFragment$$PresentersBinder, which creates and binds a local
     * StickerPackPresenter.
     */
    @InjectPresenter
    lateinit var stickerPackPresenter: StickerPackPresenter

    /**
     * Every call through this uses a safe call, so while it is null, button and sticker events are
     * silently dropped.
     */
    var onStickerClick: OnStickerClick? = null

    /**
     * Kept between rebuilds so that the previous adapter's listener can be detached when a new
     * page list arrives.
     */
    private var adapter: StickerPackPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_pager_sticker_pack, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_keyboard).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.img_delete_pack).setOnClickListener(this)
    }

    /**
     * The view must be non-null here. The delete-pack button maps to onBackClick and the keyboard
     * label maps to onShowKeyboard.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.img_delete_pack -> {
                onStickerClick?.onBackClick()
            }
            R.id.tv_keyboard -> {
                onStickerClick?.onShowKeyboard()
            }
        }
    }

    /**
     * Can run more than once, because the presenter calls it again after each purchase update. It
     * requires the fragment view to exist, since view!! throws otherwise. Each call replaces the
     * layout manager and the adapter.
     */
    override fun setInnerFragments(pages: List<PagerModelUI>) {
        val paramActivity = activity as Context
        val llm = LinearLayoutManager(paramActivity, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerViewPager>(R.id.pack_pager).layoutManager = llm
        // Only later getItem calls on the old adapter lose the callback; fragments it has already
        // handed out keep the listener they were given.
        adapter?.onStickerClick = null
        adapter = StickerPackPagerAdapter(childFragmentManager, pages).apply {
            // The listener reads the host's onStickerClick when each event fires, not when it is
            // created, so setting or clearing the host later still takes effect. onEmojiSelect
            // maps to emojiClick and onFavoriteSelect maps to favouriteClick.
            onStickerClick = object : StickerPackFragment.OnStickerClickListener {
                override fun goShop(pictId: Int) {
                    this@StickerPackPagerFragment.onStickerClick?.goShop(pictId)
                }

                override fun onEmojiSelect(emojiId: Int) {
                    this@StickerPackPagerFragment.onStickerClick?.emojiClick(emojiId)
                }

                override fun onFavoriteSelect(favouriteId: Int) {
                    this@StickerPackPagerFragment.onStickerClick?.favouriteClick(favouriteId)
                }
            }
        }
        view!!.findViewById<RecyclerViewPager>(R.id.pack_pager).setAdapter(adapter)
        view!!.findViewById<RecyclerViewPager>(R.id.pack_pager).setHasFixedSize(true)
        TabLayoutSupport.setupWithViewPager(view!!.findViewById<TabLayout>(R.id.sticker_pack_tab), view!!.findViewById<RecyclerViewPager>(R.id.pack_pager), adapter!!)
        // An iconId of -1 marks a page whose icon must come from iconUrl. For example, the
        // presenter gives the three fixed pages drawable ids and gives each theme pack -1.
        // getTabAt returns null for a missing tab, so that page gets no icon.
        for (i in 0 until pages.size) {
            if (pages[i].iconId != -1) {
                view!!.findViewById<TabLayout>(R.id.sticker_pack_tab).getTabAt(i)?.setIcon(pages[i].iconId)
            } else {
                // Requests a 20dp square bitmap with no target view and caches the source data on
                // disk. The loop variable i is a fresh value on each iteration, so each callback
                // sets the icon on its own tab.
                Glide.with(activity!!.applicationContext)
                        .asBitmap()
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .listener(object : RequestListener<Bitmap> {
                            // Returning false leaves the failure to Glide's default handling, and
                            // the tab keeps no icon.
                            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                return false
                            }

                            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                // If no context is available, the bitmap is discarded and true is
                                // returned, telling Glide the result was handled. Otherwise the
                                // drawable is bounded to 20dp by 20dp.
                                val ctx = activity?.application?.baseContext
                                if (ctx != null) {
                                    val bitmapDrawable = BitmapDrawable(ctx.resources, resource)
                                    bitmapDrawable.setBounds(0, 0, 20.toPx(), 20.toPx())
                                    // The view may already be gone when the icon arrives
                                    view?.findViewById<TabLayout>(R.id.sticker_pack_tab)?.getTabAt(i)?.setIcon(bitmapDrawable)
                                    return false
                                }
                                return true
                            }

                        }).load(pages[i].iconUrl).submit(20.toPx(), 20.toPx())
            }
        }
    }


    /**
     * Cleared before super so that no host callback fires after the view is gone.
     */
    override fun onDestroyView() {
        onStickerClick = null
        super.onDestroyView()
    }

    /**
     * Contract the host implements; it receives the button events and the sticker events forwarded
     * by the adapter's listener.
     */
    interface OnStickerClick {
        fun onBackClick()
        fun onShowKeyboard()
        fun emojiClick(id: Int)
        fun favouriteClick(id: Int)
        fun goShop(pictId: Int)
    }
}

/*
 * Shows one sticker pack as a grid, with an MVP presenter holding the logic. newInstance puts the
 * pack type and an optional product into the arguments. provideStickerPackPresenter reads those
 * arguments back to build the presenter. Taps from the grid, swipe and snackbar go to the
 * presenter, which updates the screen through the StickerPackView methods here. Selections and
 * shop requests are passed on to the host's OnStickerClickListener. noStickerView and the current
 * snackbar are held as state, so each is reused or replaced rather than stacked.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.StickerUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.ScreenUtil

import javax.inject.Inject

class StickerPackFragment : BaseFragment(), StickerPackView, StickerRecyclerAdapter.OnStickerClickListener {

    @InjectPresenter
    lateinit var stickerPackPresenter: StickerPackPresenter

    private lateinit var noStickerView: View

    @Inject
    lateinit var stickerRecyclerAdapter: StickerRecyclerAdapter

    var onStickerClickListener: OnStickerClickListener? = null
    var snackbar: Snackbar? = null

    @ProvidePresenter
    fun provideStickerPackPresenter(): StickerPackPresenter{
        // A missing type key falls back to 0, which the next line rejects, so the fragment must be
        // created through newInstance with a non-zero type.
        val type = if (arguments!!.containsKey(BUNDLE_TYPE)) arguments!!.getInt(BUNDLE_TYPE) else 0
        if (type == 0) throw  IllegalArgumentException("Error: bundle is empty(type == 0)")

        // The product is optional for other types, but a theme pack needs it:
        // newInstance(STICKER_THEME, null) throws here when the presenter is first provided.
        val product : ProductUI? = if (arguments!!.containsKey(BUNDLE_PRODUCT))
            arguments!!.getSerializable(BUNDLE_PRODUCT) as ProductUI else null
        if (type == STICKER_THEME && product == null) throw IllegalArgumentException("Error: type == STICKER_PRODUCT and product is empty")
        return StickerPackPresenter(type, product)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen here because it supplies stickerRecyclerAdapter, which
        // initRecycleList uses later in onViewCreated.
        fragmentComponent()
            .inject(this)

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // noStickerView is inflated unattached; showNoItemsView adds it to content_sticker only
        // when a product has to be offered for download.
        noStickerView = inflater!!.inflate(R.layout.view_download_stickers, container, false)
        return inflater.inflate(R.layout.fragment_sticker_pack, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A touch on empty grid space, with no child under the point, turns delete mode off.
        // Returning false lets every event reach the items as usual.
        this.view!!.findViewById<RecyclerView>(R.id.recycler_sticker)
            .addOnItemTouchListener(
                object : RecyclerView.OnItemTouchListener{
                    override fun onInterceptTouchEvent(rv: RecyclerView?, e: MotionEvent?): Boolean {
                        val child = rv?.findChildViewUnder(e!!.x, e.y)
                        if (child == null) stickerPackPresenter.disableDeleteMode()
                        return false
                    }

                    override fun onTouchEvent(rv: RecyclerView?, e: MotionEvent?) {
                    }

                    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    }

                })
        // initRecycleList reads this.view, so it can only run here, once the view exists.
        initRecycleList()

        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_stickers)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    // The spinner stays on until onRefresh(false) is called.
                    stickerPackPresenter.prepareStickers()
                }
            })

        this.view!!.findViewById<TextView>(R.id.txt_no_items).text = activity.applicationContext.getString(R.string.text_no_items)
    }

    override fun onDestroyView() {
        // The host listener is dropped with the view, so selection callbacks no longer reach the
        // host after this.
        onStickerClickListener = null
        super.onDestroyView()
    }

    /**
     * With no product, only the text placeholder is toggled and the download view is hidden. With
     * a product, the download view for that product is shown in place of the text.
     */
    override fun showNoItemsView(show: Boolean, productUI: ProductUI?) {
        if (productUI == null){
            if (show) {
                if (view!!.findViewById<TextView>(R.id.txt_no_items).visibility != View.VISIBLE)
                    view!!.findViewById<TextView>(R.id.txt_no_items).visibility = View.VISIBLE
            } else {
                if (view!!.findViewById<TextView>(R.id.txt_no_items).visibility != View.GONE)
                    view!!.findViewById<TextView>(R.id.txt_no_items).visibility = View.GONE
            }

            noStickerView.visibility = View.GONE
        }else{
            view!!.findViewById<TextView>(R.id.txt_no_items).visibility = View.GONE

            noStickerView.visibility = View.VISIBLE
            // Removing before adding keeps noStickerView from being attached twice on repeated
            // calls, since addView throws for a view that already has a parent.
            view!!.findViewById<RelativeLayout>(R.id.content_sticker).removeView(noStickerView)
            view!!.findViewById<RelativeLayout>(R.id.content_sticker).addView(noStickerView)
            setUINoItem(productUI)
        }

    }

    private fun setUINoItem(productUI: ProductUI) {
        noStickerView.findViewById<TextView>(R.id.pack_name).text = productUI.name
        // The application context is used here, and DATA caches the downloaded source image on
        // disk.
        Glide.with(activity.applicationContext)
            .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
            .load(productUI.pictureUrl)
            .into(noStickerView.findViewById<ImageView>(R.id.img_download_pack))

        noStickerView.findViewById<TextView>(R.id.btn_download).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The download button hands the work to the presenter through getStickers(true).
                stickerPackPresenter.getStickers(true)
            }

        })

    }

    /**
     * Adapter selections are forwarded to the host; with no listener set they are dropped without
     * error.
     */
    override fun onFavoriteSelected(favouriteId: Int) {
        onStickerClickListener?.onFavoriteSelect(favouriteId)
    }

    override fun onEmojiSelected(emojiId: Int) {
        onStickerClickListener?.onEmojiSelect(emojiId)
    }

    override fun onStickerSelected(stickerId: Int) {
        onStickerClickListener?.onEmojiSelect(stickerId)
    }

    override fun setDeleteMode(enable: Boolean) {
        // Any pending delete prompt is dismissed whenever the mode changes, so a stale snackbar's
        // action is no longer offered.
        snackbar?.dismiss()
        stickerRecyclerAdapter.deleteModeEnable = enable
    }

    override fun onRefresh(refresh: Boolean) {
        // These presenter calls use view!!, so they must arrive while the fragment's view exists.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_stickers).isRefreshing = refresh
    }

    override fun setRefreshEnable(enable: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_stickers).isEnabled = enable
    }

    override fun updateStickers(stickers: List<StickerUI>) {
        stickerRecyclerAdapter.updateStickers(stickers)
    }

    /**
     * The presenter, not the fragment, decides what a sticker tap does.
     */
    override fun onClick(stickerId: Int) {
        stickerPackPresenter.onStickerClick(stickerId)
    }

    override fun goShop(pictId: Int) {
        onStickerClickListener?.goShop(pictId)
    }

    override fun onDeleteMode() {
        stickerPackPresenter.changeDeleteMode()
    }

    /**
     * Builds a long snackbar whose Delete action calls deleteFavorite(id). The earlier snackbar is
     * dismissed first, so only the latest prompt stays actionable.
     */
    override fun tryToDeleteItem(id: Int) {
        val message = activity.applicationContext.getString(R.string.text_delete_favorite_sticker)
        snackbar?.dismiss()
        snackbar = Snackbar.make(view!!, message, Snackbar.LENGTH_LONG)
            .setAction(activity.applicationContext.getText(R.string.text_delete), object : View.OnClickListener{
                override fun onClick(view: View?) {
                    stickerPackPresenter.deleteFavorite(id)
                }

            })
            .setActionTextColor(Color.RED)
        snackbar?.show()
    }

    private fun initRecycleList() {
        // Fit as many 56dp cells as the screen width allows, then stretch them to fill the row
        val countOfColumn = ScreenUtil.getDisplayWidth(activity) / 56.toPx()
        // Example: a 1080px screen with 56dp = 168px at 3x density gives countOfColumn = 1080 /
        // 168 = 6 (integer division), so each cell is 1080 / 6 = 180px.
        val correctItemSize = ScreenUtil.getDisplayWidth(activity) / countOfColumn
        val manager = GridLayoutManager(activity, countOfColumn)
        val animator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.recycler_sticker).itemAnimator = animator
        view!!.findViewById<RecyclerView>(R.id.recycler_sticker).layoutManager = manager
        // The fragment registers itself here, so the adapter's clicks come back through this
        // fragment's overrides.
        stickerRecyclerAdapter.onStickerClickListener = this@StickerPackFragment
        stickerRecyclerAdapter.correctItemSize = correctItemSize
        view!!.findViewById<RecyclerView>(R.id.recycler_sticker).adapter = stickerRecyclerAdapter
    }



    /**
     * These are the host-side callbacks: the fragment relays adapter selections and shop requests
     * to whoever sets onStickerClickListener.
     */
    interface OnStickerClickListener{
        fun onFavoriteSelect(favouriteId: Int)
        fun onEmojiSelect(emojiId: Int)
        fun goShop(pictId: Int)
    }

    companion object {

        private const val BUNDLE_TYPE = "type"
        private const val BUNDLE_PRODUCT = "product"

        /**
         * These are the pack types passed to newInstance; STICKER_THEME is the type that requires
         * a product.
         */
        const val STICKER_EMOJI = 1
        const val STICKER_FAVORITE = 2
        const val STICKER_THEME = 3
        const val STICKER_PUNKTS = 4

        /**
         * Arguments go in a Bundle so they survive re-creation and reach
         * provideStickerPackPresenter; a null product is simply left out.
         */
        fun newInstance(type: Int, product: ProductUI?): StickerPackFragment{
            val instance = StickerPackFragment()
            val bundle = Bundle()
            bundle.putInt(BUNDLE_TYPE, type)
            if (product != null) bundle.putSerializable(BUNDLE_PRODUCT, product)
            instance.arguments = bundle
            return instance
        }
    }


}

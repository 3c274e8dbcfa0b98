/*
 * Shows the purchase screen for one sticker product: a header with the product's name, price and
 * picture, a grid of its stickers, a buy button and a full-screen picture preview. The fragment is
 * created with the product in its arguments, and the presenter is built from that product. The
 * presenter then pushes state back through the view methods: initUI, updateStickers,
 * setRefreshEnable, onRefresh and showPicturePreview. Sticker taps, the back key, the preview's
 * cancel and the snackbar's buy action all go to the presenter instead of changing views directly,
 * so the presenter's showPicturePreview flag decides whether the preview is visible.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.nortetra.api.ui.customviews.PicturePreviewView
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.AndroidUtil
import com.nortetra.api.ui.utils.ScreenUtil

import javax.inject.Inject

class DownloadPurchaseFragment : BaseFragment(), DownloadPurchaseView, DownloadPurchaseAdapter.OnPurchaseListener {

    companion object {
        private const val BUNDLE_PRODUCT = "product"

        /**
         * The product is stored as a Serializable under BUNDLE_PRODUCT, and providePresenter reads
         * it back, so a fragment created any other way makes providePresenter throw.
         */
        fun newInstance(product: ProductUI): DownloadPurchaseFragment {
            val fragment = DownloadPurchaseFragment()
            val bundle = Bundle()

            bundle.putSerializable(BUNDLE_PRODUCT, product)

            fragment.arguments = bundle

            return fragment
        }
    }

    // <editor-fold desc="Fields">
    @Inject
    lateinit var downloadPurchaseAdapter: DownloadPurchaseAdapter

    @InjectPresenter
    lateinit var downloadPurchasePresenter: DownloadPurchasePresenter

    private lateinit var picturePreviewView: PicturePreviewView

    private var snackbar: Snackbar? = null
    // </editor-fold>

    // <editor-fold desc="Life cycle">
    @ProvidePresenter
    fun providePresenter(): DownloadPurchasePresenter {
        // Arguments exist only when set by newInstance; without them the !! throws before any
        // product check runs.
        val bundle = this.arguments!!

        // Covers both a missing key and a null value; a stored object of another Serializable type
        // would fail the cast with ClassCastException instead.
        val theme = (
            if (bundle.containsKey(BUNDLE_PRODUCT) && bundle.getSerializable(BUNDLE_PRODUCT) != null)
                bundle.getSerializable(BUNDLE_PRODUCT) as ProductUI
            else null) ?: throw IllegalArgumentException("Error: bundle is empty(theme == null)")

        return DownloadPurchasePresenter(theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AndroidUtil.hideKeyboard(activity)
        // Injection fills downloadPurchaseAdapter, which initRecycler reads in onViewCreated, so
        // it must run before the view is built.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_download_pack, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root must be focusable and focused to receive key events at all. Back is consumed
        // only while the presenter reports an open preview; returning false otherwise leaves
        // normal back handling to the activity.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && this.downloadPurchasePresenter.showPicturePreview) {
                this.downloadPurchasePresenter.hidePicturePreview()
                true
            } else
                false
        }

        addBaseAnimation()

        // this.view is the view returned by onCreateView, so it is non-null from here until
        // onDestroyView.
        this.view!!.findViewById<Toolbar>(R.id.toolbar_download).setNavigationIcon(R.drawable.ic_arrow_left)
        this.view!!.findViewById<Toolbar>(R.id.toolbar_download).setNavigationOnClickListener {
            activity!!.fragmentManager.popBackStack()
        }

        // Pull-to-refresh only asks the presenter to reload stickers; the spinner is turned off
        // later through onRefresh.
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_download_pack).setOnRefreshListener { this.downloadPurchasePresenter.prepareStickers() }

        // The preview has to exist before sticker taps can arrive, because showPicturePreview
        // reads the lateinit picturePreviewView.
        initPicturePreviewView()
        initRecycler()

        this.view!!.findViewById<TextView>(R.id.btn_download).setOnClickListener {
            tryToBuyProduct()
        }
    }

    /**
     * The adapter callback goes through the presenter, which answers by calling showPicturePreview
     * on this view.
     */
    override fun onPictureClick(pictureId: Int, name: String, transitionName: String) {
        this.downloadPurchasePresenter.showPicturePreview(transitionName, pictureId, name)
    }

    /**
     * Shows only when not already shown and hides only when shown, so a repeated call with the
     * same flag does nothing. The sticker grid is passed along with the transition name, id and
     * name.
     */
    override fun showPicturePreview(show: Boolean, transitionName: String, sourceId: Int, sourceName: String) {
        when (show) {
            true -> if (!this.picturePreviewView.isShow) this.picturePreviewView.show(transitionName, view!!.findViewById<RecyclerView>(R.id.recycler_download_pack), sourceId, sourceName)
            else -> if (this.picturePreviewView.isShow) this.picturePreviewView.hide()
        }
    }

    override fun onDestroyView() {
        // Dismissing first stops a pending snackbar from invoking buyProduct after the view is
        // gone.
        snackbar?.dismiss()
        super.onDestroyView()
    }
    // </editor-fold>

    // <editor-fold desc="DownloadPurchaseView">
    override fun updateStickers(stickers: List<StickerUI>) {
        this.downloadPurchaseAdapter.updateStickers(stickers)
    }

    override fun setRefreshEnable(enable: Boolean) {
        val refreshView = view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_download_pack)
        refreshView.isEnabled = enable
    }

    override fun onRefresh(refresh: Boolean) {
        val refreshView = view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_download_pack)
        refreshView.isRefreshing = refresh
    }

    /**
     * Tapping the button does not buy anything; buyProduct runs only if the user taps the
     * snackbar's action within its long display time.
     */
    private fun tryToBuyProduct() {
        val text = activity!!.applicationContext.getString(R.string.text_product_buy)

        // Any earlier snackbar is dismissed so that repeated taps leave only one on screen.
        snackbar?.dismiss()
        snackbar = Snackbar.make(view!!, text, Snackbar.LENGTH_LONG)
            .setAction(activity!!.applicationContext.getText(R.string.text_buy)) { this.downloadPurchasePresenter.buyProduct() }
            .setActionTextColor(ContextCompat.getColor(activity!!, R.color.fill_blue))
        snackbar?.show()
    }

    override fun initUI(product: ProductUI) {
        setUIElements(product)
    }
    // </editor-fold>

    // <editor-fold desc="Private methods">
    private fun setUIElements(theme: ProductUI) {
        view!!.findViewById<TextView>(R.id.toolbar_name_pack).text = theme.name
        view!!.findViewById<TextView>(R.id.txt_pack_name).text = theme.name
        view!!.findViewById<TextView>(R.id.txt_download_price).text = theme.price.toString()
        // Paid products get the "off" background and bought text with clicks disabled; unpaid ones
        // get the active background and buy text.
        if (theme.paid) {
            view!!.findViewById<TextView>(R.id.btn_download).isClickable = false
            view!!.findViewById<TextView>(R.id.btn_download).setBackgroundDrawable(this.resources.getDrawable(R.drawable.background_txt_off))
            view!!.findViewById<TextView>(R.id.btn_download).text = activity!!.applicationContext.getString(R.string.text_bought_product)
        } else {
            view!!.findViewById<TextView>(R.id.btn_download).isClickable = true
            view!!.findViewById<TextView>(R.id.btn_download).setBackgroundDrawable(this.resources.getDrawable(R.drawable.background_txt))
            view!!.findViewById<TextView>(R.id.btn_download).text = activity!!.applicationContext.getString(R.string.text_to_buy_product)
        }

        // DiskCacheStrategy.DATA caches the fetched source data on disk. setDefaultRequestOptions
        // sets this for the request manager obtained here before the picture URL is loaded.
        Glide
            .with(activity!!.applicationContext)
            .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
            .load(theme.pictureUrl)
            .into(view!!.findViewById<ImageView>(R.id.img_download_pack))
    }

    private fun initRecycler() {
        // Example: at density 3, 72 dp is 216 px. A 1080 px display gives 1080/216 = 5 columns of
        // 216 px. A 1200 px display still gives 5 columns by integer division, but each cell grows
        // to 240 px so the row fills the width.
        val columnWidth = 72.toPx()
        val columns = ScreenUtil.getDisplayWidth(activity!!) / columnWidth
        val itemSize = ScreenUtil.getDisplayWidth(activity!!) / columns
        val layoutManager = GridLayoutManager(activity!!, columns)
        val itemAnimator = DefaultItemAnimator()

        view!!.findViewById<RecyclerView>(R.id.recycler_download_pack).itemAnimator = itemAnimator
        view!!.findViewById<RecyclerView>(R.id.recycler_download_pack).layoutManager = layoutManager
        // The adapter needs the cell size and the listener before it is attached, so the first
        // bind already uses them.
        this.downloadPurchaseAdapter.correctItemSize = itemSize
        this.downloadPurchaseAdapter.onPurchaseListener = this
        view!!.findViewById<RecyclerView>(R.id.recycler_download_pack).adapter = this.downloadPurchaseAdapter
    }

    private fun initPicturePreviewView() {
        this.picturePreviewView = PicturePreviewView(activity!!)
        this.picturePreviewView.onPreviewClickListener = object : PicturePreviewView.OnPreviewClickListener {
            override fun onCancel() {
                downloadPurchasePresenter.hidePicturePreview()
            }
        }
    }

    private fun addBaseAnimation() {
        val enterTransition = Fade(Fade.IN)
        val exitTransition = Fade(Fade.OUT)

        // Enter, reenter and exit all fade over 300 ms; reenter reuses the enter fade object.
        enterTransition.setDuration(300)
        exitTransition.setDuration(300)

        //init transition
        this.enterTransition = enterTransition
        this.reenterTransition = enterTransition
        this.exitTransition = exitTransition

        // Overlap lets the entering fade start while the outgoing fragment is still fading instead
        // of waiting for it.
        this.allowEnterTransitionOverlap = true
        this.allowReturnTransitionOverlap = true
    }
    // </editor-fold>
}

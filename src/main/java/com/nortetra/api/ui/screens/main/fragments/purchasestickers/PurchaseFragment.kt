/*
 * Shows a list of sticker products in a pull-to-refresh RecyclerView with a search field, acting
 * as the view side of a Moxy presenter. The presenter, built with a type read from the fragment
 * arguments, pushes lists through updatePurchase and switches the spinner, the refresh gesture and
 * the empty message. The fragment keeps the latest list so each query can filter it again through
 * the adapter. Row actions come back through the adapter listener: download opens another
 * fragment, while delete and restore go to the presenter. The injection in onCreate has to run
 * before onViewCreated, because the injected adapter is attached there.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseFragment

import javax.inject.Inject

class PurchaseFragment : BaseFragment(), PurchaseView,
    PurchaseAdapter.OnPurchaseDownloadListener {

    interface OnCLickDownload {
        fun onClick(name: String)
    }

    companion object {
        private const val BUNDLE_TYPE = "type"

        /**
         * The type is stored in the arguments so that providePurchasePresenter can read it when
         * Moxy creates the presenter.
         */
        fun newInstance(type: Int): PurchaseFragment =
            PurchaseFragment().apply { arguments = Bundle().apply { putInt(BUNDLE_TYPE, type) } }

        const val PURCHASE_ALL = 1
        const val PURCHASE_YOUR = 2
    }

    @InjectPresenter
    lateinit var purchasePresenter: PurchasePresenter

    @ProvidePresenter
    fun providePurchasePresenter(): PurchasePresenter {
        // A fragment made without newInstance gets type 0, which matches neither PURCHASE_ALL nor
        // PURCHASE_YOUR.
        val type: Int = if (arguments!!.containsKey(BUNDLE_TYPE)) {
            arguments!!.getInt(BUNDLE_TYPE)
        } else {
            0
        }
        return PurchasePresenter(type)
    }

    @Inject
    lateinit var purchaseAdapter: PurchaseAdapter


    /**
     * Cleared in onDestroyView so the fragment drops the reference along with its view.
     */
    var onCLickDownload: OnCLickDownload? = null

    /**
     * The latest unfiltered list from the presenter, used as the source for every search query.
     */
    private var purchaseList: MutableList<ProductUI> = mutableListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills purchaseAdapter. initRecyclerList reads that field, so this call must come before
        // it.
        fragmentComponent().inject(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.fragment_purchase, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerList()

        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_purchase)
            .setOnRefreshListener { purchasePresenter.updatePurchases() }


        // Expanding the search view can focus the query field and raise the keyboard. The steps
        // that follow clear the focus and hide the keyboard, so the screen opens without it.
        this.view!!.findViewById<SearchView>(R.id.search_purchase).apply { onActionViewExpanded() }
        this.view!!.findViewById<SearchView>(R.id.search_purchase).apply {
            queryHint = activity!!.applicationContext.getString(R.string.text_search_hint)
        }

        this.view!!.findViewById<SearchView>(R.id.search_purchase).apply {
            isFocusable = false
        }
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.view!!.findViewById<SearchView>(R.id.search_purchase).windowToken, 0)
        this.view!!.findViewById<SearchView>(R.id.search_purchase).clearFocus()


        // While the query field has focus, the spinner is stopped and pull-to-refresh is turned
        // off. A refresh therefore cannot start while a query is being typed.
        this.view!!.findViewById<SearchView>(R.id.search_purchase).setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                this@PurchaseFragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_purchase).isRefreshing = false
                this@PurchaseFragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_purchase).isEnabled = !hasFocus
            }
        })

        this.view!!.findViewById<SearchView>(R.id.search_purchase).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // The adapter filters the full purchaseList each time, not the previous result.
                // Deleting characters therefore brings rows back.
                purchaseAdapter.updateFilterList(purchaseList, newText)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning true marks the submit as handled. Filtering already happens on each
                // text change.
                return true
            }
        })

        this.view!!.findViewById<TextView>(R.id.txt_no_items).text = activity!!.applicationContext.getString(R.string.text_no_items_pull_down)

    }


    override fun onDestroyView() {
        // Removes the query listener before the view goes, so it no longer points at purchaseList
        // or the adapter.
        view!!.findViewById<SearchView>(R.id.search_purchase).setOnQueryTextListener(null)
        onCLickDownload = null
        super.onDestroyView()
    }

    override fun onDownloadClick(productUI: ProductUI) {
        // Replaces the activity container with the download screen and adds it to the back stack,
        // so Back returns to this list.
        activity!!.fragmentManager.beginTransaction()
            .replace(
                R.id.frame_fragment_container,
                DownloadPurchaseFragment.newInstance(productUI),
                DownloadPurchaseFragment::class.java.name
            )
            .addToBackStack(DownloadPurchaseFragment::class.java.name)
            .commit()
    }

    override fun onDeletePack(productUI: ProductUI) {
        // Delete and restore both call the same presenter method. Which change is made is left to
        // the presenter.
        purchasePresenter.editProductState(productUI)
    }

    override fun onRestoreClick(productUI: ProductUI) {
        purchasePresenter.editProductState(productUI)
    }

    override fun showNoItemsView(show: Boolean) {
        if (show) {
            // Visibility is set only when it differs from the current value, so repeated calls
            // with the same flag change nothing.
            if (view!!.findViewById<TextView>(R.id.txt_no_items).visibility != View.VISIBLE) {
                view!!.findViewById<TextView>(R.id.txt_no_items).visibility = View.VISIBLE
            }

        } else {
            if (view!!.findViewById<TextView>(R.id.txt_no_items).visibility != View.GONE) {
                view!!.findViewById<TextView>(R.id.txt_no_items).visibility = View.GONE
            }
        }
    }

    override fun onRefresh(refresh: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_purchase).isRefreshing = refresh
    }

    override fun setRefreshEnable(enable: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_purchase).isEnabled = enable
    }

    override fun updatePurchase(list: List<ProductUI>) {
        // The list is kept so that later search queries filter the newest data.
        purchaseList = list as MutableList<ProductUI>
        purchaseAdapter.updatePurchaseList(purchaseList)
    }


    private fun initRecyclerList() {
        val linearLayoutManager = LinearLayoutManager(activity)
        val defaultItemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.recycler_purchase).itemAnimator =
                defaultItemAnimator
        view!!.findViewById<RecyclerView>(R.id.recycler_purchase).layoutManager =
                linearLayoutManager
        // The listener is set before the adapter is attached, so row actions reach this fragment
        // from the first bind.
        purchaseAdapter.onPurchaseDownloadListener = this
        view!!.findViewById<RecyclerView>(R.id.recycler_purchase).adapter =
                purchaseAdapter
    }

}

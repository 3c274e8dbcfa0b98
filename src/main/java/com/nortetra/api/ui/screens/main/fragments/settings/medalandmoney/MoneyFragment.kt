/*
 * Shows a pull-to-refresh list of TransactionUI items as the view of a TransactionPresenter built
 * from an integer type in the arguments, plus a tappable area that opens the sticker purchase
 * screen. onCreate injects the adapter, and onViewCreated wires the list, the refresh gesture, the
 * labels and the tap handler. A pull-down calls update, and the presenter answers through
 * updateTrophies, showUpdateProgress and showNoItemsView. Adapter positions return through
 * onVisibleItem to skipItems.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.TransactionUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPagerFragment

import javax.inject.Inject

class MoneyFragment : BaseFragment(), TransactionView, TransactionAdapter.OnTransactionListener {


    /**
     * Set by inject in onCreate; initRecyclerList reads it, so onCreate must run before
     * onViewCreated.
     */
    @Inject lateinit var transactionAdapter: TransactionAdapter

    @InjectPresenter
    lateinit var transactionPresenter: TransactionPresenter
    /**
     * Called by the presenter binder. Arguments must be set or the !! throws, and a missing type
     * key gives 0; for example, newInstance(MONEY_FRAGMENT) stores 2, giving
     * TransactionPresenter(2).
     */
    @ProvidePresenter
    fun provideTransactionPresenter(): TransactionPresenter {
        val bundle = arguments!!
        return TransactionPresenter(
            if (bundle.containsKey(BUNDLE_TYPE)) {
                arguments!!.getInt(BUNDLE_TYPE)
            } else 0
        )
    }

    companion object {
        private const val BUNDLE_TYPE = "type"
        const val MONEY_FRAGMENT = 2

        /**
         * Stores the type in arguments, which survive fragment recreation and are read by
         * provideTransactionPresenter.
         */
        fun newInstance(type: Int): MoneyFragment {
            val fragment = MoneyFragment()
            val args = Bundle()
            args.putInt(BUNDLE_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent().inject(this)
    }


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_radio_money, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerList()
        // The refresh spinner stops only when the presenter calls showUpdateProgress(false).
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_money).setOnRefreshListener { transactionPresenter.update() }

        // Unlike the medal screen, the empty-list text here comes from the pull-down string
        // resource.
        view.findViewById<TextView>(R.id.txt_no_items).text = activity.applicationContext.getString(R.string.text_no_items_pull_down)

        view.findViewById<TextView>(R.id.txt_shop).text = activity.applicationContext.getString(R.string.text_shop)

        // Replaces whatever is in frame_fragment_container with a new purchase pager. Using the
        // class name as both tag and back-stack name means Back pops the transaction and brings
        // this screen back.
        view.findViewById<RelativeLayout>(R.id.relative_content).setOnClickListener {
            activity.fragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container,
                        PurchaseStickerPagerFragment.newInstance(), PurchaseStickerPagerFragment::class.java.name)
                    .addToBackStack(PurchaseStickerPagerFragment::class.java.name)
                    .commit()
        }
    }

    override fun updateTrophies(medalList: List<TransactionUI>) {
        transactionAdapter.updateItems(medalList)
    }

    override fun showUpdateProgress(show: Boolean) {
        // Uses view!!, so it must only be called while the fragment's view exists.
        val refreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_money)
        refreshLayout.isRefreshing = show
    }

    override fun onVisibleItem(position: Int) {
        transactionPresenter.skipItems(position)
    }

    /**
     * Acts only for a null transactionUI; a non-null item makes the call a no-op. Visibility
     * changes only when it differs, toggling between VISIBLE and GONE.
     */
    override fun showNoItemsView(show: Boolean, transactionUI: TransactionUI?) {
        if (transactionUI == null) {
            if (show) {
                if (view!!.findViewById<TextView>(R.id.txt_no_items).visibility != View.VISIBLE) {
                    view!!.findViewById<TextView>(R.id.txt_no_items).visibility = View.VISIBLE
                }
            } else {
                if (view!!.findViewById<TextView>(R.id.txt_no_items).visibility != View.GONE) {
                    view!!.findViewById<TextView>(R.id.txt_no_items).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Runs from onViewCreated, where view is already set, so view!! holds; the listener is set on
     * the adapter before the list receives it.
     */
    private fun initRecyclerList() {
        val mLayoutManager = LinearLayoutManager(activity)
        val animator = DefaultItemAnimator()

        view!!.findViewById<RecyclerView>(R.id.recycler_money).addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        view!!.findViewById<RecyclerView>(R.id.recycler_money).itemAnimator = animator
        view!!.findViewById<RecyclerView>(R.id.recycler_money).layoutManager = mLayoutManager

        transactionAdapter.onTransactionListener = this
        view!!.findViewById<RecyclerView>(R.id.recycler_money).adapter = transactionAdapter
    }
}

/*
 * Hosts the trophy list screen. The fragment is injected with its adapter, gets its presenter from
 * Moxy, and wires the adapter to a RecyclerView inside a pull-to-refresh layout. The presenter
 * drives the screen through updateTrophies and showUpdateProgress, while a swipe asks the
 * presenter to update the level.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.trofey

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.TrophyUI
import com.nortetra.api.ui.common.BaseFragment

import javax.inject.Inject

class TrofeyFragment : BaseFragment(), TrofeyView {
    companion object {
        /**
         * Starts with an empty argument bundle; the shown code reads no arguments from it.
         */
        fun newInstance(): TrofeyFragment {
            val fragment = TrofeyFragment()
            fragment.arguments = Bundle();

            return fragment
        }
    }

    @Inject
    lateinit var trofeyAdapter: TrofeyAdapter

    @InjectPresenter
    lateinit var trofeyPresenter: TrofeyPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before onViewCreated hands trofeyAdapter to the RecyclerView,
        // or reading the lateinit field would throw.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_radio_trofeys, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRecyclerList()

        // The view is available here because onCreateView has already returned the inflated
        // layout.
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                trofeyPresenter.updateLevel()
            }

        })
    }

    private fun initRecyclerList() {
        val manager = LinearLayoutManager(activity)
        val animator = DefaultItemAnimator()

        view!!.findViewById<RecyclerView>(R.id.recycler).itemAnimator = animator
        view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.recycler).adapter = trofeyAdapter
    }

    override fun updateTrophies(trophyList: MutableList<TrophyUI>) {
        trofeyAdapter.updateItems(trophyList)
    }

    override fun showUpdateProgress(show: Boolean) {
        // Shows or hides the swipe layout's spinner according to the presenter's flag.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = show
    }
}

/*
 * Hosts the media screen: a toolbar with a back arrow and title, a tabbed pager of pages, and a
 * checked-count label. The presenter in the annotated field drives the screen by calling
 * setInnerFragments and setCheckedCountMedia. Both methods reach into the inflated layout, so they
 * need the view to exist when they are called.
 */
package com.nortetra.api.ui.screens.main.fragments.mediapager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.PagerModelUI
import com.nortetra.api.ui.common.BaseFragment

import kotlinx.android.synthetic.main.fragment_media_pager.view.*

class MediaPagerFragment : BaseFragment(), MediaPagerView {

    companion object {

        fun newInstance(): MediaPagerFragment {
            val fragment = MediaPagerFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    @InjectPresenter
    lateinit var mediaPagerPresenter: MediaPagerPresenter

    private var mediaPagerAdapter: MediaPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_media_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView().toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        // Back pops the activity's fragment back stack, not the child manager's, so this whole
        // screen is removed.
        getView().toolbar.setNavigationOnClickListener { activity.fragmentManager.popBackStack() }
        getView().text_toolbar_info.text = activity.application.getString(R.string.title_media)
    }

    override fun setInnerFragments(pages: List<PagerModelUI>) {
        // Uses childFragmentManager so the page fragments are nested under this fragment and
        // follow its lifecycle.
        mediaPagerAdapter = MediaPagerAdapter(childFragmentManager, pages)
        getView().pager.adapter = mediaPagerAdapter
        getView().tabLayout.setupWithViewPager(getView().pager)
    }

    override fun setCheckedCountMedia(count: Int, limit: Int) {
        // Shows count over limit, for example 3 and 10 give "3/10".
        getView().text_checked_count.text = count.toString() + "/" + limit.toString()
    }
}

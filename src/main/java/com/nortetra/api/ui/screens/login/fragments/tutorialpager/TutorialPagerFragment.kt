/*
 * Hosts the tutorial pager by inflating a layout with a ViewPager and a TabLayout, then waiting
 * for its presenter to push the page fragments through setInnerFragments. Only then is the adapter
 * built on childFragmentManager and the tabs linked to the pager. Because setInnerFragments reads
 * view!!, it must run after onCreateView has returned a view.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager

import android.app.Fragment
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.ui.common.BaseFragment

class TutorialPagerFragment : BaseFragment(), TutorialPagerView {

    @InjectPresenter
    lateinit var tutorialPagerPresenter: TutorialPagerPresenter

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_tutorial_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setInnerFragments(fragments: List<Fragment>) {
        // childFragmentManager makes the pages children of this fragment, so they are saved and
        // restored along with it.
        tutorialPagerAdapter = TutorialPagerAdapter(childFragmentManager, fragments)
        view!!.findViewById<ViewPager>(R.id.pager).adapter = tutorialPagerAdapter
        // setupWithViewPager creates one tab per adapter page, so the tab count follows the size
        // of the fragment list.
        view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.pager))
    }

    private var tutorialPagerAdapter: TutorialPagerAdapter? = null

    companion object {
        /**
         * An empty arguments Bundle is attached so that arguments is non-null from the start.
         */
        fun newInstance() = TutorialPagerFragment().apply {
            arguments = Bundle()
        }
    }
}

/*
 * Feeds a fixed list of fragments to a ViewPager, so position N shows the list's Nth fragment and
 * the page count equals the list size.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager

import android.app.Fragment
import android.app.FragmentManager
import android.support.v13.app.FragmentStatePagerAdapter

class TutorialPagerAdapter(fragmentManager: FragmentManager,
                           private val pages: List<Fragment>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount() = pages.size
}

/*
 * Feeds a fixed list of pages to a ViewPager: each position returns that page's stored fragment
 * and title, and the count equals the list size.
 */
package com.nortetra.api.ui.screens.main.fragments.mediapager

import android.app.Fragment
import android.app.FragmentManager
import android.support.v13.app.FragmentPagerAdapter

import com.nortetra.api.data.ui.models.PagerModelUI

open class MediaPagerAdapter(fragmentManager: FragmentManager, val pages: List<PagerModelUI>) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = pages[position].fragment

    override fun getCount(): Int = pages.count()

    override fun getPageTitle(position: Int): CharSequence? = pages[position].title
}

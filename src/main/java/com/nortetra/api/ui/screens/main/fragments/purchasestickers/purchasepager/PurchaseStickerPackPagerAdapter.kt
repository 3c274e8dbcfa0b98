/*
 * Serves a fixed page list to a ViewPager: each position yields the fragment and tab title held by
 * that list item, and the page count is the list size.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager

import android.app.Fragment
import android.app.FragmentManager
import android.support.v13.app.FragmentPagerAdapter

import com.nortetra.api.data.ui.models.PagerModelUI

class PurchaseStickerPackPagerAdapter(fragmentManager: FragmentManager, private val pages: List<PagerModelUI>) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // The stored instance is returned, and FragmentPagerAdapter asks for it only when no
        // fragment for that position already exists in the manager.
        return pages[position].fragment
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pages[position].title
    }
}

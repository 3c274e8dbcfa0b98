/*
 * Feeds the sticker pager from a fixed list of PagerModelUI entries, returning for each position
 * the fragment already stored in that entry. Before returning a StickerPackFragment, it passes on
 * the adapter's current click listener, so the listener must be set before pages are requested.
 * Page titles are null.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager

import android.app.Fragment
import android.app.FragmentManager

import com.nortetra.api.data.ui.models.PagerModelUI
import com.nortetra.api.ui.customviews.recyclerpager.FragmentStatePagerAdapter
import com.nortetra.api.ui.customviews.recyclerpager.TabLayoutSupport
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackFragment

class StickerPackPagerAdapter(
        fm: FragmentManager,
        private val pages: List<PagerModelUI>) : TabLayoutSupport.ViewPagerTabLayoutAdapter, FragmentStatePagerAdapter(fm) {


    /**
     * This is read only inside getItem, so changing it later does not reach fragments that were
     * already returned.
     */
    var onStickerClick: StickerPackFragment.OnStickerClickListener? = null

    override fun getItemCount(): Int {
        return pages.size
    }

    /**
     * The saved state is ignored, and the same fragment instance from the list is returned each
     * time a position is requested.
     */
    override fun getItem(position: Int, savedState: Fragment.SavedState?): Fragment {
        val fragment = pages[position].fragment
        if (fragment is StickerPackFragment) {
            fragment.onStickerClickListener = onStickerClick
        }
        return fragment
    }

    override fun getPageTitle(position: Int): String? {
        return null
    }

    override fun onDestroyItem(position: Int, fragment: Fragment) {
    }
}

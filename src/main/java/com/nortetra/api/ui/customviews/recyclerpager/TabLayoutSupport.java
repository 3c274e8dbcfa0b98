/*
 * Tabs are built once, from the adapter's count at call time, with the pager's current page
 * selected. Each direction checks before it acts: a tab scrolls the pager only if the pager is not
 * already on that page, and a page change selects its tab only if it is not already selected. So a
 * tap scrolls the pager, the settled page reports back, finds its tab selected and the loop stops
 * there.
 */
package com.nortetra.api.ui.customviews.recyclerpager;

import android.support.design.widget.TabLayout;

/**
 * Joins a TabLayout to a {@link RecyclerViewPager}: one tab per page, a tab tap scrolls to its
 * page and a settled page selects its tab.
 */
public class TabLayoutSupport {

    public interface ViewPagerTabLayoutAdapter {
        String getPageTitle(int position);

        int getItemCount();
    }

    public static void setupWithViewPager(final TabLayout tabLayout, final RecyclerViewPager viewPager,
                                          ViewPagerTabLayoutAdapter adapter) {
        tabLayout.removeAllTabs();
        int current = viewPager.getCurrentPosition();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The tab listener is only added after this loop, so selecting the current tab here
            // scrolls nothing.
            tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(i)), i == current);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() != viewPager.getCurrentPosition()) {
                    viewPager.smoothScrollToPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // getTabAt gives null for a page with no tab, e.g. one beyond the count read at
                // setup.
                TabLayout.Tab tab = tabLayout.getTabAt(newPosition);
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }
}

package com.nortetra.api.ui.customviews.recyclerpager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pages of a {@link RecyclerViewPager} that are framework fragments. Each page is a container
 * view; its fragment is added when the page comes on screen and removed (with its state kept by
 * position) when the page leaves it, so only the pages near the visible one hold a view.
 */
public abstract class FragmentStatePagerAdapter extends RecyclerView.Adapter<FragmentStatePagerAdapter.FragmentViewHolder> {

    private static final String TAG_PREFIX = "recycler_pager:";

    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment.SavedState> states = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * The fragment for a page; savedState is what the page's fragment saved when it was last
     * removed, or null.
     */
    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    /**
     * Called after the page's fragment was removed.
     */
    public abstract void onDestroyItem(int position, Fragment fragment);

    @Override
    public FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(View.generateViewId());
        return new FragmentViewHolder(container);
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(FragmentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        holder.position = position;
        Fragment fragment = getItem(position, states.get(position));
        if (fragment.isAdded()) {
            return;
        }
        fragmentManager.beginTransaction()
                .add(holder.itemView.getId(), fragment, TAG_PREFIX + position)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onViewDetachedFromWindow(FragmentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_PREFIX + holder.position);
        if (fragment == null) {
            return;
        }
        states.put(holder.position, fragmentManager.saveFragmentInstanceState(fragment));
        fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        onDestroyItem(holder.position, fragment);
    }

    public static class FragmentViewHolder extends RecyclerView.ViewHolder {
        int position = RecyclerView.NO_POSITION;

        FragmentViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * The PagerSnapHelper aligns one item after each scroll or fling; when scrolling goes idle,
 * onScrollStateChanged asks it for the aligned view and takes that view's adapter position as the
 * current page. scrollToPosition sets the page at once instead. setCurrentPosition reports each
 * real change to the listeners with the old and the new page.
 */
package com.nortetra.api.ui.customviews.recyclerpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that settles on whole pages, one item at a time, and reports the page it settles
 * on.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> onPageChangedListeners = new ArrayList<>();
    /**
     * Starts at 0, so settling on the first page reports nothing.
     */
    private int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        setCurrentPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View snapView = snapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                // A fling from page 0 that settles on page 1 reports (0, 1) once, when the scroll
                // stops.
                setCurrentPosition(getChildAdapterPosition(snapView));
            }
        }
    }

    private void setCurrentPosition(int position) {
        // NO_POSITION and repeats are dropped, so listeners only hear real changes.
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        int old = currentPosition;
        currentPosition = position;
        // The copy lets a listener add listeners from inside its callback without disturbing the
        // loop.
        for (OnPageChangedListener listener : new ArrayList<>(onPageChangedListeners)) {
            listener.OnPageChanged(old, position);
        }
    }
}

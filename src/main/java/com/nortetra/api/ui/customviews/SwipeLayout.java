/*
 * A ViewDragHelper drives the surface: its callback lets only the surface move, clamps it
 * horizontally between 0 and minus the drag distance, and on release slides it open or closed.
 * Each change of position ends in dispatchSwipeEvent, whether it comes from a finger, a settling
 * slide stepped by computeScroll or a direct jump. dispatchSwipeEvent derives the status from
 * surfaceLeft and turns status changes into start, update and end callbacks. onLayout places both
 * children itself and puts the surface back at surfaceLeft, so an open row stays open across
 * layouts; open and close do nothing without a surface.
 */
package com.nortetra.api.ui.customviews;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose surface (the last child) slides left to uncover the bottom view (the first child),
 * which lies at the right edge, e.g. the pin, mute and delete buttons of a chat row. The bottom
 * view's width is how far the surface slides.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Status is never stored as the row's state: getOpenStatus derives it from surfaceLeft, and
     * Middle covers every position between the two ends.
     */
    public enum Status {
        Middle,
        Open,
        Close
    }

    /**
     * For one move the callbacks come in the order start, update, end, e.g. a jump straight from
     * closed to open gives onStartOpen, onUpdate, onOpen.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }

    /**
     * Both lists are copied before each dispatch, so a listener may add or clear listeners from
     * inside a callback without disturbing the loop.
     */
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> onLayoutListeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;

    // Left edge of the surface: 0 when closed, -dragDistance when open.
    private int surfaceLeft = 0;
    // Whether the current move reports to the swipe listeners; a drag always does.
    private boolean notifyMove = true;
    /**
     * Status at the last dispatch, compared with the new one to detect a change; it is updated
     * even when a move is not reported.
     */
    private Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The callback field's initialiser runs before this constructor body, so create receives a
        // ready callback.
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the last child is captured; a drag that starts on the uncovered bottom view is
            // not.
            return child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // With fewer than two children the range is 0, and the clamp below then pins the
            // surface at 0.
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With a 240-pixel bottom view, left -300 becomes -240 and left 20 becomes 0.
            return Math.max(-getDragDistance(), Math.min(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical movement is always cancelled, so the surface stays at top 0.
            return 0;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // A finger drag reports again even after a quiet open or close left notifyMove false.
            notifyMove = true;
            // Keeps the parent, e.g. a scrolling list, from taking over the gesture once the
            // surface is captured.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            surfaceLeft = left;
            // Fires for finger moves and for each step of a smooth slide, so both report through
            // the same path.
            dispatchSwipeEvent(left, top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            // A fling decides; otherwise the nearer end, half of the bottom view's width.
            boolean open;
            if (xvel < 0) {
                open = true;
            } else if (xvel > 0) {
                open = false;
            } else {
                // With a 240-pixel bottom view the threshold is -120: a still release at -130
                // opens, at -100 closes.
                open = surfaceLeft < -getDragDistance() / 2;
            }
            if (open) {
                open(true, true);
            } else {
                close(true, true);
            }
        }
    };

    private View getSurfaceView() {
        // Null without children; with a single child that child is the surface and nothing lies
        // under it.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    /**
     * Close is tested first, so with a drag distance of 0 a surface at 0 reads as Close, not Open.
     */
    public Status getOpenStatus() {
        if (surfaceLeft == 0) {
            return Status.Close;
        }
        if (surfaceLeft == -getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void open(boolean smooth, boolean notify) {
        moveSurfaceTo(-getDragDistance(), smooth, notify);
    }

    public void close(boolean smooth, boolean notify) {
        moveSurfaceTo(0, smooth, notify);
    }

    /**
     * The notify choice holds for the whole move: notifyMove keeps this value until the next move
     * or a new drag capture.
     */
    private void moveSurfaceTo(int left, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        notifyMove = notify;
        if (smooth) {
            // smoothSlideViewTo only starts the slide; computeScroll steps it frame by frame, and
            // each step reaches onViewPositionChanged.
            if (dragHelper.smoothSlideViewTo(surface, left, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Stops any slide still running, which would otherwise go on moving the surface after
            // this jump.
            dragHelper.abort();
            surfaceLeft = left;
            surface.layout(left, surface.getTop(), left + surface.getMeasuredWidth(), surface.getTop() + surface.getMeasuredHeight());
            // Top is reported as 0, the only top the clamp allows.
            dispatchSwipeEvent(left, 0);
            invalidate();
        }
    }

    private void dispatchSwipeEvent(int left, int top) {
        // lastStatus is updated before the notify check, so a quiet move still counts: a quiet
        // open followed by a drag towards closed gives onStartClose, not onStartOpen.
        Status status = getOpenStatus();
        Status previous = lastStatus;
        lastStatus = status;
        if (!notifyMove || swipeListeners.isEmpty()) {
            return;
        }
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        // Leaving an end fires its start event; a move from Middle to Middle fires only onUpdate.
        if (status != previous) {
            if (previous == Status.Close) {
                for (SwipeListener listener : listeners) listener.onStartOpen(this);
            } else if (previous == Status.Open) {
                for (SwipeListener listener : listeners) listener.onStartClose(this);
            }
        }
        for (SwipeListener listener : listeners) {
            listener.onUpdate(this, left, top);
        }
        // An end event fires only on reaching an end, after onUpdate, e.g. Middle to Open gives
        // onUpdate then onOpen.
        if (status != previous) {
            if (status == Status.Open) {
                for (SwipeListener listener : listeners) listener.onOpen(this);
            } else if (status == Status.Close) {
                for (SwipeListener listener : listeners) listener.onClose(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // True while the slide has frames left, so each frame schedules the next until the surface
        // arrives.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout's own layout is not called, so child gravity and margins are not applied;
        // both children are placed from top 0 at their measured sizes.
        int width = right - left;
        View bottomView = getBottomView();
        if (bottomView != null) {
            // The bottom view is right-aligned, so its width equals how far the surface must move
            // left to uncover it.
            bottomView.layout(width - bottomView.getMeasuredWidth(), 0, width, bottomView.getMeasuredHeight());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            // A new layout keeps the surface where it was, clamped to the bottom view's width.
            surfaceLeft = Math.max(-getDragDistance(), Math.min(0, surfaceLeft));
            surface.layout(surfaceLeft, 0, surfaceLeft + surface.getMeasuredWidth(), surface.getMeasuredHeight());
        }
        for (OnLayout listener : new ArrayList<>(onLayoutListeners)) {
            listener.onLayout(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Consuming every event keeps the rest of the gesture coming to the helper.
        return true;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListeners() {
        swipeListeners.clear();
    }

    public void addOnLayoutListener(OnLayout listener) {
        onLayoutListeners.add(listener);
    }

    public void removeOnLayoutListeners() {
        onLayoutListeners.clear();
    }
}

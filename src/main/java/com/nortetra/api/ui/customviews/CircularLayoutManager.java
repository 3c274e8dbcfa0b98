/*
 * Lays out RecyclerView children along the right-hand arc of a circle or ellipse.
 * LinearLayoutManager first stacks the children vertically. fill() then keeps each child's top,
 * moves its left edge to the curve's x at the child's vertical middle, and scales and fades it by
 * its distance from the RecyclerView's vertical center. Layout passes and every vertical scroll
 * rerun fill(), and when scrolling goes idle, stabilize() smooth-scrolls the child nearest the
 * center onto it. The RecyclerView captured in onAttachedToWindow supplies the center and the
 * heights, so it must be attached before layout or scrolling runs.
 */
package com.nortetra.api.ui.customviews;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CircularLayoutManager extends LinearLayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Values for layoutPath; fill() uses them to pick the circle or the ellipse formula.
     */
    private static final int CIRCLE = 0;
    private static final int ELLIPSE = 1;

    private float radius;
    private float majorRadius;
    private float minorRadius;
    private float centerX;
    private RecyclerView recyclerView;
    @LayoutPath
    private int layoutPath;
    /**
     * Adapter position of the last child whose scale ratio passed 0.97 in scaleChild; it keeps its
     * old value when no child passes.
     */
    private int centerItemPosition;
    /**
     * Stays false here, so it only matters through the direction test in
     * computeScrollVectorForPosition.
     */
    boolean mShouldReverseLayout = false;

    @interface LayoutPath {
    }

    /**
     * Create a CircularLayoutManager that will display items in circular path
     *
     * @param context app's context
     * @param radius  radius of the circle
     * @param centerX is the position of the center of the circle from the left edge of the
     *                container.
     */
    public CircularLayoutManager(Context context, int radius, int centerX) {
        super(context);
        // Stored as given, with no Utils.dpToPx conversion, unlike the ellipse constructor.
        this.radius = radius;
        this.centerX = centerX;
        this.layoutPath = CIRCLE;
    }

    /**
     * Create a CircularLayoutManager that will display items in elliptical path
     *
     * @param context     app's context
     * @param majorRadius horizontal radius of the ellipse, in dp
     * @param minorRadius vertical radius of the ellipse, in dp
     * @param centerX     is the position of the center of the ellipse from the left edge of the
     *                    container, in dp.
     */
    public CircularLayoutManager(Context context, int majorRadius, int minorRadius, int centerX) {
        super(context);

        this.majorRadius = Utils.dpToPx(context, majorRadius);
        this.minorRadius = Utils.dpToPx(context, minorRadius);
        this.centerX = Utils.dpToPx(context, centerX);
        this.layoutPath = ELLIPSE;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // With no children there is no reference position to compare against, so no vector is
        // returned.
        if (getChildCount() == 0) {
            return null;
        }
        final int firstChildPos = getPosition(getChildAt(0));
        // Example: the first child is at position 5 and the target is 2, so 2 < 5 is true, differs
        // from false, and gives -1 (upward).
        final int direction = targetPosition < firstChildPos != mShouldReverseLayout ? -1 : 1;
        return new PointF(0, direction);
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        // Kept so that getVerticalCenter and scaleChild can read the RecyclerView's height and
        // adapter positions.
        recyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The superclass places children in a vertical stack first; fill() then only shifts them
        // sideways and scales them.
        super.onLayoutChildren(recycler, state);
        fill();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            stabilize();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The amount scrolled comes from the linear scroll, and fill() then re-bends the moved
        // children onto the curve.
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);

        fill();

        return scrolled;
    }

    /**
     * Only the horizontal position changes; each child keeps its current top and its measured size.
     */
    private void fill() {
        int left = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            measureChildWithMargins(view, 0, 0);

            final int horizontalDecorationSize = ((RecyclerView.LayoutParams) view.getLayoutParams())
                    .leftMargin +
                    ((RecyclerView.LayoutParams) view.getLayoutParams()).rightMargin;

            final int verticalDecorationSize = ((RecyclerView.LayoutParams) view.getLayoutParams())
                    .topMargin +
                    ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;

            // Half the decorated height plus margins; adding it to getTop() gives roughly the
            // child's vertical middle, which is used as the y on the curve.
            final int verticalOffset = (getDecoratedMeasuredHeight(view) +
                    getTopDecorationHeight(view) -
                    getBottomDecorationHeight(view) +
                    verticalDecorationSize) / 2;

            switch (layoutPath) {
                case CIRCLE:
                    left = calculateCircleXFromY(view.getTop() + verticalOffset);
                    break;
                case ELLIPSE:
                    left = calculateEllipseXFromY(view.getTop() + verticalOffset);
                    break;
            }

            // Subtracting the top margin lets layoutDecoratedWithMargins add it back, so the
            // child's vertical position does not change.
            final int top = getDecoratedTop(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
            layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view) + horizontalDecorationSize,
                    top + getDecoratedMeasuredHeight(view) + verticalDecorationSize);

            scaleChild(view);
        }
    }

    private void scaleChild(View view) {
        final int visibleHeightOfAChild = (view.getTop() + view.getBottom()) / 2;
        // Example: RecyclerView height 1000, child height 200, child midpoint 300; |500 - 300| /
        // 800 = 0.25, so the ratio is 0.75.
        float ratio = 1f - (float) Math.abs(getVerticalCenter() - visibleHeightOfAChild) /
                (recyclerView.getHeight() - view.getHeight());

        // The ratio is above 0.97 only when the child's midpoint is within 3% of (RecyclerView
        // height minus child height) of the center, which is 24px in the example above.
        if (ratio > 0.97) {
            centerItemPosition = recyclerView.getChildAdapterPosition(view);
        }

        // Pivoting on the left edge keeps shrunken children attached to the curve.
        view.setPivotX(0f);
        view.setScaleX(ratio);
        view.setScaleY(ratio);
        view.setAlpha(ratio);
    }

    private int calculateCircleXFromY(int y) {
        int yFromCenter = y - getVerticalCenter();
        // Example: radius 300, center 500, y 680 gives yFromCenter 180 and sqrt(90000 - 32400) =
        // 240, so left = 240 + centerX. When |yFromCenter| exceeds the radius, sqrt returns NaN
        // and the int cast yields 0.
        double xFromCenter = Math.sqrt(radius * radius - yFromCenter * yFromCenter);
        return (int) (xFromCenter + centerX);
    }

    private int calculateEllipseXFromY(int y) {
        int yFromCenter = y - getVerticalCenter();
        // Example: major 400, minor 300, yFromCenter 150 gives (1 - 22500/90000) * 160000 =
        // 120000, whose square root is about 346; the result is then added to centerX.
        float xFromCenterSquared = (1 - (yFromCenter * yFromCenter) /
                (minorRadius * minorRadius)) * (majorRadius * majorRadius);
        double xFromCenter = Math.sqrt(xFromCenterSquared);
        return (int) (xFromCenter + centerX);
    }

    public void stabilize() {
        int minDistance = Integer.MAX_VALUE;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // The distance is signed, so a child below the center gives a positive value, which
            // smoothScrollBy uses to scroll the content up.
            final int centerOfChild = (view.getBottom() + view.getTop()) / 2;
            final int distanceFromCenter = centerOfChild - getVerticalCenter();

            // Children are scanned top to bottom, and the scan stops as soon as the distance stops
            // shrinking, because later children lie farther from the center.
            if (Math.abs(distanceFromCenter) < Math.abs(minDistance)) {
                minDistance = distanceFromCenter;
            } else {
                break;
            }
        }

        // Example: height 1000 and the nearest child's midpoint at 560 give a scroll of 60px,
        // which puts that midpoint at 500.
        recyclerView.smoothScrollBy(0, minDistance);
    }

    private int getVerticalCenter() {
        return recyclerView.getHeight() / 2;
    }

    public int getCenterItemPosition() {
        return centerItemPosition;
    }
}

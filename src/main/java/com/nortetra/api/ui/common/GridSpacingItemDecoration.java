/*
 * Gives equal gaps between fixed-size items in a RecyclerView grid. The gap is the width left over
 * after the items, shared across the column edges. Each column's left and right offsets are
 * shifted so that every gap adds up to the same amount.
 */
package com.nortetra.api.ui.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{

    private int mSpanCount;
    private float mItemSize;

    public GridSpacingItemDecoration(int columns, int itemSize) {
        mSpanCount = columns;
        mItemSize = itemSize;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                         RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view); //item position
        // mSpanCount must be nonzero, or this modulo throws ArithmeticException.
        int column = position % mSpanCount; //item column

        // The subtraction is done in float and cast, then integer-divided. For a width of 1000
        // with three items of size 300, that gives (1000-900)/4 = 25. The value goes negative if
        // the items are wider than the parent.
        int spacingPixels =
                (int) (parent.getWidth() - mItemSize * mSpanCount) / (mSpanCount + 1); //spacing between views in grid

        // With a spacing of 25 in three columns, the offsets work out as (left, right): column 0
        // is (25, 8), column 1 is (17, 16) and column 2 is (9, 25). Each inner gap adds up to 25:
        // 8+17 and 16+9.
        outRect.left = spacingPixels - column * spacingPixels / mSpanCount; //spacing - column * ((1f / spanCount) * spacing)
        outRect.right = (column + 1) * spacingPixels / mSpanCount; //(column + 1) * ((1f / spanCount) * spacing)

        if (position < mSpanCount) { //top edge
            outRect.top = spacingPixels;
        }
        outRect.bottom = spacingPixels; //item bottom
    }
}

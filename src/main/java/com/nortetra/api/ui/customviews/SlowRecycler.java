/*
 * RecyclerView that scales only the vertical fling velocity by a settable factor before passing it
 * to the normal fling handling.
 */
package com.nortetra.api.ui.customviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose vertical fling velocity is scaled by slowFactor.
 */
public class SlowRecycler extends RecyclerView {

    /**
     * The default of 1.0 leaves flings unchanged, and values below 1 weaken the vertical fling.
     */
    private float slowFactor = 1.0f;

    public SlowRecycler(Context context) {
        super(context);
    }

    public SlowRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowRecycler(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The int cast truncates toward zero: velocityY 3001 with factor 0.5 gives 1500, and -3001
        // gives -1500. velocityX is passed through unchanged.
        return super.fling(velocityX, (int) (velocityY * slowFactor));
    }

    public float getSlowFactor() {
        return slowFactor;
    }

    public void setSlowFactor(float slowFactor) {
        this.slowFactor = slowFactor;
    }


}

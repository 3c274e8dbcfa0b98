/*
 * Clips an image to a rectangle that is inset symmetrically from the view's layout size.
 * setImageCrop turns crop fractions into mClipRect and invalidates the view; onDraw then clips the
 * canvas to that rectangle before the image draws. No clip is applied while the rectangle is empty
 * or still matches the full layout size.
 */
package com.nortetra.api.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ClippingImageView extends AppCompatImageView {

    private final Rect mClipRect = new Rect();

    public ClippingImageView(Context context) {
        super(context);
        initClip();
    }

    public ClippingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClip();
    }

    public ClippingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClip();
    }

    private void initClip() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clip()) {
            canvas.clipRect(mClipRect);
        }
        super.onDraw(canvas);
    }

    private boolean clip() {
        // An unset rectangle is empty, and a zero crop equals the full size; in both cases the
        // image draws unclipped.
        if (mClipRect.isEmpty() || clipEqualsBounds()) {
            return false;
        }
        return true;
    }

    private boolean clipEqualsBounds() {
        // Layout params width and height are the requested sizes, not the measured ones, matching
        // what setImageCrop used to build the rectangle.
        final int width = getLayoutParams().width;
        final int height = getLayoutParams().height;
        return mClipRect.width() == width && mClipRect.height() == height;
    }

    public void setImageCrop(float x, float y) {
        if (getDrawable() == null) {
            return;
        }

        int width = getLayoutParams().width;
        int height = getLayoutParams().height;

        // WRAP_CONTENT and MATCH_PARENT are negative constants, so only exact, positive pixel
        // sizes can be cropped.
        if (width <= 0 || height <= 0) {
            return;
        }

        // Half of each fraction is removed from each side. Example: 200x100 with x 0.5 and y 0.2
        // gives insets 50 and 10, so the rectangle is (50, 10, 150, 90).
        int drawableWidth = (int) ((width * x)) / 2;
        int drawableHeight = (int) ((height * y)) / 2;

        mClipRect.set(drawableWidth, drawableHeight, width - drawableWidth, height - drawableHeight);

        invalidate();
    }

}

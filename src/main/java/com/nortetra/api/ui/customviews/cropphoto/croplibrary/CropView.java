/*
 * onSizeChanged sets the square viewport and the overlay path, then resetMatrix fits the image so
 * it just covers the viewport; setting a new drawable fits it again. Finger moves and pinches
 * change imageMatrix directly and then call keepViewportCovered, which shifts the image back over
 * any uncovered edge. The scale stays between the fitted scale and MAX_ZOOM times it. onDraw lays
 * the overlay over everything but the viewport, and crop draws the bitmap with the same matrix
 * into a viewport-sized bitmap, so the result matches what is shown.
 */
package com.nortetra.api.ui.customviews.cropphoto.croplibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows an image under a square viewport in the middle of the view. The image is moved with one
 * finger and scaled with two, and always covers the viewport; {@link #crop()} returns the part
 * inside the viewport. Touches are handled in dispatchTouchEvent, so they move the image even when
 * an OnTouchListener consumes them.
 */
public class CropView extends ImageView {

    /**
     * The limit is relative to minScale, not to the image's own size: with minScale 0.2 the
     * largest scale is 2.
     */
    private static final float MAX_ZOOM = 10f;
    private static final int OVERLAY_COLOR = 0xAA000000;

    private final Matrix imageMatrix = new Matrix();
    private final Paint overlayPaint = new Paint();
    /**
     * Filtering smooths the bitmap when crop draws it scaled.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path overlayPath = new Path();
    private final RectF viewport = new RectF();
    private final ScaleGestureDetector scaleDetector;

    /**
     * Scale at which the image just covers the viewport; resetMatrix sets it, and scaleBy uses it
     * as the lower bound and as the base of the upper one.
     */
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * Pointer whose movement drags the image; -1 before the first touch.
     */
    private int activePointerId = -1;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        overlayPaint.setColor(OVERLAY_COLOR);
        // Even-odd filling turns the inner viewport rectangle into a hole in the outer one, so the
        // overlay covers only the area around the viewport.
        overlayPath.setFillType(Path.FillType.EVEN_ODD);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling is around the pinch's focus point, so the spot between the fingers stays
                // put until the edge correction.
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public int getViewportWidth() {
        // Truncated to whole pixels; crop uses these as the result's size.
        return (int) viewport.width();
    }

    public int getViewportHeight() {
        return (int) viewport.height();
    }

    /**
     * The bitmap shown, or null while none is loaded.
     */
    @Nullable
    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * The part of the image inside the viewport, at the viewport's size, or null when there is no
     * image or the view has not been laid out.
     */
    @Nullable
    public Bitmap crop() {
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null || viewport.isEmpty()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(getViewportWidth(), getViewportHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting the canvas puts the viewport's top-left corner at the result's origin, so the
        // bitmap drawn with the screen matrix lands as shown, e.g. a viewport at (0, 210) maps
        // screen pixel (0, 210) to (0, 0); the result has the viewport's on-screen size, not the
        // source's resolution.
        canvas.translate(-viewport.left, -viewport.top);
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        return result;
    }

    public Extensions extensions() {
        return new Extensions();
    }

    /**
     * Loading into this view through Glide, sized for the viewport.
     */
    public class Extensions {
        public void load(@Nullable Object model) {
            GlideBitmapLoader.createUsing(CropView.this).load(model, CropView.this);
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an XML src before this class's fields exist.
        if (viewport != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without padding, a 1080 x 1500 view gives side 1080, left 0 and top 210, so the viewport
        // is (0, 210, 1080, 1290).
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        float side = Math.min(width, height);
        float left = getPaddingLeft() + (width - side) / 2;
        float top = getPaddingTop() + (height - side) / 2;
        viewport.set(left, top, left + side, top + side);
        overlayPath.reset();
        overlayPath.addRect(0, 0, w, h, Path.Direction.CW);
        overlayPath.addRect(viewport, Path.Direction.CW);
        // A new size refits the image, which drops any pan or zoom.
        resetMatrix();
    }

    /**
     * Centres the image in the viewport at the smallest scale that covers it.
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        imageMatrix.reset();
        // With no drawable, no viewport yet or a drawable without intrinsic size, the matrix stays
        // identity and minScale keeps its last value.
        if (drawable != null && !viewport.isEmpty()
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            // The larger ratio makes both sides cover the viewport, e.g. a 4000 x 3000 image in a
            // 600-pixel viewport gets max(0.15, 0.2) = 0.2, becomes 800 x 600 and is shifted so
            // its centre meets the viewport's.
            minScale = Math.max(viewport.width() / w, viewport.height() / h);
            imageMatrix.setScale(minScale, minScale);
            imageMatrix.postTranslate(viewport.centerX() - w * minScale / 2, viewport.centerY() - h * minScale / 2);
        }
        setImageMatrix(imageMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The x scale alone is enough because this class only scales the matrix evenly on both
        // axes and translates it.
        return values[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float scale = currentScale();
        // The target is clamped first and the matrix scaled by target / scale, e.g. at minScale
        // 0.2 a pinch factor of 0.8 gives target 0.2, a ratio of 1 and no change.
        float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
        imageMatrix.postScale(target / scale, target / scale, focusX, focusY);
        // Scaling around the focus can pull an edge into the viewport, e.g. zooming out near a
        // corner; the correction moves it back.
        keepViewportCovered();
    }

    /**
     * Moves the image back so that no edge of it lies inside the viewport.
     */
    private void keepViewportCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // Since the scale stays at or above minScale, the image is at least as wide and tall as
        // the viewport, so one side per axis is fixed, e.g. bounds.left at 50 with the viewport at
        // 0 gives dx -50.
        if (bounds.left > viewport.left) dx = viewport.left - bounds.left;
        else if (bounds.right < viewport.right) dx = viewport.right - bounds.right;
        if (bounds.top > viewport.top) dy = viewport.top - bounds.top;
        else if (bounds.bottom < viewport.bottom) dy = viewport.bottom - bounds.bottom;
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The super call comes first so listeners and ImageView still see every event; the image
        // moves whatever they return.
        super.dispatchTouchEvent(event);
        if (getDrawable() == null) {
            // The event is consumed even without an image, so the rest of the gesture is still
            // delivered here.
            return true;
        }
        // The scale detector sees each event first, so isInProgress is current when ACTION_MOVE
        // checks it.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The drag goes on from the first pointer that stays down.
                int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                activePointerId = event.getPointerId(index);
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // During a pinch the image is not panned, but lastX and lastY still follow the
                // finger, so the first move after the pinch does not jump.
                if (!scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(x - lastX, y - lastY);
                    keepViewportCovered();
                }
                lastX = x;
                lastY = y;
                break;
            }
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image, so the overlay lies on top of it.
        canvas.drawPath(overlayPath, overlayPaint);
    }
}

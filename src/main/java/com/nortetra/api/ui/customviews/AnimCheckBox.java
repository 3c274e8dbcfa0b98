/*
 * Draws a round check box on a canvas: a ring, plus a filled disc and tick whose size and opacity
 * follow a 0-to-1 progress value. setChecked stores the state and then either moves progress to
 * its end at once or runs a ValueAnimator from the current progress, redrawing on each frame.
 * onDraw reads only progress and the padded size, so the picture always matches the last value the
 * animator or setChecked wrote. toggle and the one-argument setChecked always animate.
 */
package com.nortetra.api.ui.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box: a ring when unchecked, a disc in the theme's accent colour with a white tick
 * when checked. The change can be animated (the disc grows or shrinks) or shown at once.
 */
public class AnimCheckBox extends View implements Checkable {

    /**
     * Length of a full 0-to-1 change in milliseconds; a change from partway through still takes
     * this long.
     */
    private static final long DURATION = 250;

    /**
     * The three paints are set up once in the constructor and reused on every draw.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt in each onDraw from the current radius, so it follows size changes.
     */
    private final Path tickPath = new Path();

    private boolean checked;
    // 0 shows the unchecked ring, 1 the full checked disc.
    private float progress;
    /**
     * Non-null only while a change runs; setChecked cancels it before starting another.
     */
    private ValueAnimator animator;

    public AnimCheckBox(Context context) {
        this(context, null);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The accent is read from the theme, with blue when the theme gives none.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = a.getColor(0, Color.BLUE);
        a.recycle();
        ringPaint.setStyle(Paint.Style.STROKE);
        // Both strokes are 2 dp, e.g. 6 px at density 3.
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(accent);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(Color.WHITE);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * Sets the state; with animation off the view shows the new state at once, as rows that are
     * bound or recycled need.
     */
    public void setChecked(boolean checked, boolean animation) {
        // Cancelling first keeps an old animator from writing progress after the new state is set.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        this.checked = checked;
        float target = checked ? 1f : 0f;
        // Starting from the current progress lets a reversed change continue from where it is,
        // e.g. unchecking at 0.4 runs 0.4 to 0 rather than jumping to 1 first.
        if (animation && progress != target) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The box is square: the smaller of the padded width and height.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + size / 2;
        float cy = getPaddingTop() + size / 2;
        // Taking the whole stroke width off the half-size keeps the ring inside the box, e.g. a 48
        // px box with a 6 px stroke gives a 24 - 6 = 18 px radius.
        float radius = size / 2 - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // At progress 0 only the ring is drawn.
        if (progress > 0) {
            canvas.drawCircle(cx, cy, radius * progress, fillPaint);
            tickPath.reset();
            // The tick points are fractions of the radius, so the tick scales with the view.
            tickPath.moveTo(cx - radius * 0.45f, cy);
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tickPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            // The tick fades with progress, e.g. alpha 127 at 0.5.
            tickPaint.setAlpha((int) (255 * progress));
            canvas.drawPath(tickPath, tickPaint);
        }
    }
}

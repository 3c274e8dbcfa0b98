/*
 * Draws a filled circle with a ring-shaped border behind the TextView's text. draw() paints a
 * circle in the stroke color, covers its inside with the solid color, inset by strokeWidth, and
 * then lets the TextView draw its text on top. The colors and width come only from the setters,
 * and each new value is used on the next draw.
 */
package com.nortetra.api.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CircularTextView extends AppCompatTextView {
    int solidColor;
    int strokeColor;
    private float strokeWidth;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {

        Paint background = new Paint();
        background.setColor(solidColor);
        background.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint stroke = new Paint();
        stroke.setColor(strokeColor);
        stroke.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();

        // The larger side sets the diameter, and both circles are centered at (radius, radius).
        // Example: width 120 and height 80 give radius 60.
        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;

        // Drawing the stroke circle first and the smaller solid circle over it leaves a ring
        // strokeWidth wide.
        canvas.drawCircle(radius, radius, radius, stroke);
        canvas.drawCircle(radius, radius, radius - strokeWidth, background);

        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels with the display density. Example: 2dp at density 3.0 becomes 6px.
        strokeWidth = (float) dp * scale;
    }

    public void setStrokeColor(String color) {
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on a string it cannot parse.
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }

    public void setSolidColor(int color) {
        solidColor = color;
    }
}

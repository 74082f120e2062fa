/*
 * Draws a filled circle behind the text, with an optional ring of stroke color around it, and
 * makes the view square by its larger side. draw() paints the outer circle, then the inset solid
 * circle, then the text through super.draw. The setters only change fields, so their effect
 * appears at the next draw.
 */
package jalmelia.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.content.ContextCompat;

import jalmelia.coupon.R;

public class CircularTextView extends AppCompatTextView {

    int solidColor;
    /**
     * Not set in init, so it stays 0 (fully transparent) until setStrokeColor is called.
     */
    int strokeColor;
    private float strokeWidth;

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        solidColor = ContextCompat.getColor(getContext(), R.color.red);
        strokeWidth = 0;
    }

    @Override
    public void draw(Canvas canvas) {

        Paint solidPaint = new Paint();
        solidPaint.setColor(solidColor);
        solidPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // For an 80x60 view, h = 80 and w = 40, the radius, so the circle is centered at (40,40).
        int h = Math.max(getHeight(), getWidth());
        int w = h / 2;
        setHeight(h);
        setWidth(h);
        canvas.drawCircle(w, w, w, strokePaint);
        // The inner radius is shrunk by strokeWidth, leaving a ring of the stroke color visible;
        // with 4px it is 36 for a 40px radius.
        canvas.drawCircle(w, w, w - strokeWidth, solidPaint);
        // Called last so the text paints over both circles.
        super.draw(canvas);
    }

    public void setSolidColor(String solidColor) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        this.solidColor = Color.parseColor(solidColor);
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = Color.parseColor(strokeColor);
    }

    public void setStrokeWidth(int dp) {
        // Converts dp to pixels; 3dp at density 2.0 gives 6px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp * scale;
    }

}

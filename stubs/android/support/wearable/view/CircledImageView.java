/*
 * Stand-in for the Wearable Support Library (com.google.android.support:wearable), which no
 * registry serves. A filled circle of the circle colour with the image centred in
 * it, the image scaled to the given share of the circle's diameter.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class CircledImageView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private float imageCirclePercentage = 1f;

    public CircledImageView(Context context) {
        this(context, null);
    }

    public CircledImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are ignored in this stub, so the circle starts black and fills the view; the
     * library view reads its circle colour and radius from XML attributes.
     */
    public CircledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circlePaint.setColor(Color.BLACK);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setImageCirclePercentage(float percentage) {
        float value = Math.max(0f, Math.min(1f, percentage));
        if (value != imageCirclePercentage) {
            imageCirclePercentage = value;
            invalidate();
        }
    }

    public void setImageResource(int resId) {
        drawable = resId == 0 ? null : getContext().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (drawable != null) {
            float box = 2 * radius * imageCirclePercentage;
            int iw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) box;
            int ih = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (int) box;
            float scale = Math.min(box / iw, box / ih);
            int w = Math.round(iw * scale);
            int h = Math.round(ih * scale);
            drawable.setBounds(Math.round(cx - w / 2f), Math.round(cy - h / 2f), Math.round(cx + w / 2f), Math.round(cy + h / 2f));
            drawable.draw(canvas);
        }
    }
}

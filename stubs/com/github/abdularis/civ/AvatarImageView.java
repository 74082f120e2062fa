/*
 * Stand-in for abdularis' AvatarImageView (com.github.abdularis:circularimageview), which no
 * registry serves: a round avatar that shows either its image (state SHOW_IMAGE) or the first
 * letter of its text on a filled circle (state SHOW_INITIAL, also used while there is no image).
 */
package com.github.abdularis.civ;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AvatarImageView extends ImageView {
    public static final int SHOW_INITIAL = 1;
    public static final int SHOW_IMAGE = 2;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Rect textBounds = new Rect();
    private String text = "";
    private int state = SHOW_INITIAL;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes are ignored here and the circle and letter colors are fixed, whereas the
     * library reads its styled attributes (colors, text, state and the like) in its constructor.
     */
    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the text whose first character is shown when there is no image. */
    public void setText(String text) {
        String first = text == null || text.isEmpty() ? "" : text.substring(0, text.offsetByCodePoints(0, 1));
        if (!first.equals(this.text)) {
            this.text = first;
            invalidate();
        }
    }

    public void setState(int state) {
        if (state != SHOW_INITIAL && state != SHOW_IMAGE) {
            throw new IllegalArgumentException("Unknown state: " + state);
        }
        if (state != this.state) {
            this.state = state;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (radius <= 0) {
            return;
        }
        if (state == SHOW_IMAGE && getDrawable() != null) {
            clip.reset();
            clip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        if (!text.isEmpty()) {
            textPaint.setTextSize(radius);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, cx, cy - textBounds.exactCenterY(), textPaint);
        }
    }
}

/*
 * The level factor is read once at construction: from styleable index 0 when attributes are given,
 * and set to 0.75 otherwise. onMeasure takes only the width spec into account.
 */
package jalmelia.coupon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import jalmelia.coupon.R;

/**
 * ImageView whose measured height is its width multiplied by ```level``` (0.75 by default,
 * configurable through attributes).
 */
public class DetailImageView extends AppCompatImageView {

    private float level;

    public DetailImageView(final Context context) {
        super(context);
        // This constructor has no attributes to read, so the default is set directly.
        this.level = 0.75f;
    }

    public DetailImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.checkArguments(context, attrs);
    }

    public DetailImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.checkArguments(context, attrs);
    }

    private void checkArguments(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.DetailImageView);
        // A missing attribute falls back to 0.75.
        this.level = typedArray.getFloat(0, 0.75f);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The height spec is ignored, and the width spec's size is used whatever its mode.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        // super.onMeasure is never called; a width of 301 at 0.75 gives 225.75, which rounds to
        // 226.
        this.setMeasuredDimension(size, Math.round(size * this.level));
    }
}

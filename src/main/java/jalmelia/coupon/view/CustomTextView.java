/*
 * A text view that, in every constructor, replaces its typeface with the font at
 * fonts/sketchscalasans_webfont.ttf in the app assets.
 */
package jalmelia.coupon.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        init(null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Each view loads its own Typeface from assets, since nothing here caches it.
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/sketchscalasans_webfont.ttf");
        setTypeface(customFont);
    }
}

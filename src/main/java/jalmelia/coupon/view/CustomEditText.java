/*
 * EditText that applies a typeface loaded from the app's assets in every constructor, so instances
 * from layout XML or code all get the same font.
 */
package jalmelia.coupon.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomEditText(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // The font is loaded again from assets for each new instance.
        Typeface customfont = Typeface.createFromAsset(
                this.getContext().getAssets(), "fonts/sketchscalasans_webfont.ttf");
        setTypeface(customfont);
    }
}

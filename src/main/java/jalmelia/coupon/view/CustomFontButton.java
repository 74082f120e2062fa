/*
 * Button that applies a typeface loaded from the app's assets in each of its three constructors,
 * covering inflation from XML and creation in code alike.
 */
package jalmelia.coupon.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomFontButton extends Button {
    public CustomFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomFontButton(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // Each button reloads the typeface from assets when constructed.
        Typeface customfont = Typeface.createFromAsset(
                this.getContext().getAssets(), "fonts/sketchscalasans_webfont.ttf");
        setTypeface(customfont);
    }
}

package jalmelia.coupon.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in a font from the app's assets, named without folder and extension:
 * "sketchscalasans_webfont" is assets/fonts/sketchscalasans_webfont.ttf (the font CustomEditText
 * and the gallery use).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Context context, String fontName) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        apply(tp);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        apply(tp);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}

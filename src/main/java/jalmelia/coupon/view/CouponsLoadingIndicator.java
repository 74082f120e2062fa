/*
 * A progress bar that is always indeterminate, with its spinner tinted by a color from attributes
 * or material_accent by default. Every constructor calls init after super, and the two-argument
 * one delegates with style 0.
 */
package jalmelia.coupon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;


import androidx.core.content.ContextCompat;

import jalmelia.coupon.R;

public class CouponsLoadingIndicator extends ProgressBar {

  private static final int DEFAULT_COLOR_RES = R.color.material_accent;

  /**
   * This constructor calls init without attributes, so the indeterminate flag and the default tint
   * are applied here.
   */
  public CouponsLoadingIndicator(Context context) {
    super(context);
    init(context, null);
  }

  private void init(Context context, AttributeSet attrs) {
    setIndeterminate(true);

    int indicatorColor = ContextCompat.getColor(getContext(), DEFAULT_COLOR_RES);

    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CouponsLoadingIndicator);
      try {
        // Index 0 is the first attribute in the CouponsLoadingIndicator styleable; if it is
        // missing, the default color stays.
        indicatorColor = ta.getColor(0, indicatorColor);
      }
      finally {
        // Recycling in finally returns the TypedArray even if reading the color throws.
        ta.recycle();
      }
    }

    Drawable progressDrawable = getIndeterminateDrawable();
    // SRC_IN keeps the drawable's alpha shape and replaces all its colors with indicatorColor.
    progressDrawable.setColorFilter(indicatorColor, PorterDuff.Mode.SRC_IN);
  }

  public CouponsLoadingIndicator(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CouponsLoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

}

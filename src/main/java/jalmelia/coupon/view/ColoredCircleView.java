/*
 * A circular color swatch with an animated check mark. The background is an oval filled with the
 * given color, and the foreground is a ripple in a darker shade of it. init builds both drawables,
 * then inflates view_colored_circle into this frame and binds selectedCheckMarkView. setChecked
 * compares the old and new state to fade and scale the mark in or out over 250 ms, or just sets
 * its visibility when nothing changed.
 */
package jalmelia.coupon.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import jalmelia.coupon.R;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ColoredCircleView extends FrameLayout {
  /**
   * Fixed at construction; both attribute-set constructors use 0, which gives a transparent circle
   * and ripple.
   */
  private final int color;
  private boolean isSelected;

  /**
   * Filled by ButterKnife.bind in init and null before that, so methods touching it need init to
   * have run.
   */
  @BindView(R.id.selected_check_mark) View selectedCheckMarkView;

  public ColoredCircleView(int color, Context context) {
    super(context);

    this.color = color;
    init();
  }

  public ColoredCircleView(Context context, AttributeSet attrs) {
    super(context, attrs);

    color = 0;
    init();
  }

  public ColoredCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    color = 0;
    init();
  }

  private Drawable createBackgroundDrawable() {
    GradientDrawable bgDrawable = new GradientDrawable();
    bgDrawable.setShape(GradientDrawable.OVAL);
    bgDrawable.setColor(color);
    return bgDrawable;
  }

  private Drawable createForegroundDrawable() {
    GradientDrawable fgDrawable = new GradientDrawable();
    fgDrawable.setShape(GradientDrawable.OVAL);
    fgDrawable.setColor(Color.BLACK);
    // With null content, the black oval serves only as a mask that confines the ripple to the
    // circle.
    return new RippleDrawable(ColorStateList.valueOf(getRippleColor(color)), null, fgDrawable);
  }

  private static int getRippleColor(int bgColor) {
    float[] hsv = new float[3];
    Color.colorToHSV(bgColor, hsv);
    // Halves the brightness and keeps hue and saturation; a value of 0.8 becomes 0.4.
    hsv[2] *= 0.5f;

    return Color.HSVToColor(hsv);
  }

  private void init() {
    updateDrawables();

    // Inflate layout and bind views
    LayoutInflater.from(getContext()).inflate(R.layout.view_colored_circle, this, true);
    // Must follow the inflate, or the check mark id is not found and binding fails.
    ButterKnife.bind(this, this);
  }

  /**
   * One value drives alpha and both scales, so 0 makes the mark invisible and zero-sized and 1
   * restores it fully.
   */
  private void setItemCheckMarkAttributes(float alpha) {
    selectedCheckMarkView.setAlpha(alpha);
    selectedCheckMarkView.setScaleX(alpha);
    selectedCheckMarkView.setScaleY(alpha);
  }

  private void updateCheckMarkVisibility() {
    selectedCheckMarkView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    setItemCheckMarkAttributes(1.0f);
  }

  private void updateDrawables() {
    setForeground(createForegroundDrawable());
    setBackground(createBackgroundDrawable());
  }

  public int getColor() {
    return this.color;
  }

  public boolean isChecked() {
    return isSelected;
  }

  public void setChecked(boolean checked) {
    // The previous state is captured before the overwrite, so the branches can tell which way the
    // state changed.
    boolean oldChecked = isSelected;
    isSelected = checked;

    // From off to on: start from zero size, make it visible, then grow it to full.
    if (!oldChecked && checked) {
      setItemCheckMarkAttributes(0.0f);
      selectedCheckMarkView.setVisibility(View.VISIBLE);
      selectedCheckMarkView.animate()
          .alpha(1.0f)
          .scaleX(1.0f)
          .scaleY(1.0f)
          .setDuration(250)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              setItemCheckMarkAttributes(1.0f);
            }
          })
          .start();
    }
    else if (oldChecked && !checked) {
      selectedCheckMarkView.setVisibility(View.VISIBLE);
      setItemCheckMarkAttributes(1.0f);
      selectedCheckMarkView.animate()
          .alpha(0.0f)
          .scaleX(0.0f)
          .scaleY(0.0f)
          .setDuration(250)
          .setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              selectedCheckMarkView.setVisibility(View.INVISIBLE);
              setItemCheckMarkAttributes(0.0f);
            }
          })
          .start();
    }
    else {
      // The state did not change, so visibility is set directly with no animation.
      updateCheckMarkVisibility();
    }
  }

}

/*
 * Drives a float phase from 0 to 1 over a given duration with a chosen curve and reports each
 * frame to the listener given at construction. ObjectAnimator writes the phase back through
 * setPhaseX, which it finds by reflection from the property name, and the listener can read it
 * with getCurrentX.
 */
package app.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class PhaseAnimator {
  public float currentX = 1F;
  public float currentY = 1F;
  public ValueAnimator.AnimatorUpdateListener updateListener;

  public PhaseAnimator(
      ValueAnimator.AnimatorUpdateListener listener) {
    updateListener = listener;
  }

  public void animate(int duration) {
    animateWith(duration, Interpolators.DEFAULT);
  }

  public void animateWith(int duration, Interpolators.Curve interpolator) {
    ObjectAnimator animator = createAnimator(duration, interpolator);
    animator.addUpdateListener(updateListener);
    animator.start();
  }

  public float getCurrentY() {
    return currentY;
  }

  public float getCurrentX() {
    return currentX;
  }

  public void setPhaseX(float phaseX) {
    currentX = phaseX;
  }

  /**
   * Each call builds a fresh animator, so overlapping animate calls run independently and both
   * write currentX.
   */
  public final ObjectAnimator createAnimator(int duration, Interpolators.Curve interpolator) {
    // The "phaseX" property is resolved on this object by name
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phaseX", 0, 1);
    animator.setInterpolator(interpolator);
    animator.setDuration(duration);
    return animator;
  }
}

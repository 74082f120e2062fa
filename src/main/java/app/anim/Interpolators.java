package app.anim;

import android.animation.TimeInterpolator;

/**
 * Timing curves that PhaseAnimator runs its phase animation with.
 */
public abstract class Interpolators {
    /**
     * A timing curve: maps the elapsed fraction of the animation (0..1) to the fraction of the
     * phase shown, so that ObjectAnimator can take it as its interpolator.
     */
    public interface Curve extends TimeInterpolator {
    }

    /**
     * The curve of PhaseAnimator.animate: linear, the phase follows the elapsed time.
     */
    public static final Curve DEFAULT = new Curve() {
        @Override
        public float getInterpolation(float input) {
            return input;
        }
    };
}

/*
 * Maps animation progress to a piecewise-linear curve through evenly spaced keyframe values. The
 * constructor fixes the spacing, and getInterpolation blends the two values that bound the input.
 */
package app.animation;

import android.view.animation.Interpolator;

/**
 * Interpolates between a set of keyframe values for each frame of the animation.
 */
public abstract class KeyframeInterpolator implements Interpolator {

    public final float[] values;

    public final float step;

    public KeyframeInterpolator(float[] values) {
        this.values = values;
        this.step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float theInput) {
        if (theInput >= 1) {
            return 1;
        }

        if (theInput <= 0) {
            return 0;
        }

        float[] values = this.values;
        // Needs at least two values, and the min keeps position+1 a valid index. For example,
        // values {0, 0.5, 1} give step 0.5, so input 0.75 gives position 1, quantized 0.5, weight
        // 0.5 and result 0.75.
        int position = Math.min((int) (theInput * (values.length - 1)), values.length - 2);

        float quantized = position * step;
        float difference = (theInput - quantized);
        float weight = difference / (step);

        float startValue = values[position];
        float endValue = values[position + 1];
        return (startValue + weight * (endValue - startValue));
    }
}

/*
 * Every touch goes first to the pinch detector and, only when no pinch is under way, to the scroll
 * and double-tap detector; both change only suppMatrix, the user's layer, and then call
 * applyMatrix so that layer is drawn on top of the base class's fitted picture.
 */
package jalmelia.coupon.tools.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageViewTouchBase that the user zooms with two fingers (between 1x and 4x), pans with one while
 * zoomed, and resets with a double tap.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // The distances run from the new point back to the old one, so they are
                    // negated to make the picture follow the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                suppMatrix.reset();
                applyMatrix();
                return true;
            }
        });
    }

    /** Zooms by factor around (focusX, focusY), kept between 1x and the maximum. */
    public void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The target is clamped before anything moves: at 3x a pinch factor of 2 gives min(4, 6) =
        // 4, so the applied step is 4 / 3 and suppMatrix ends at exactly 4x.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        suppMatrix.postScale(applied, applied, focusX, focusY);
        // Back at 1x the reset also drops the offset left by panning, so the picture returns to
        // its fitted place.
        if (target == 1f) {
            suppMatrix.reset();
        }
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}

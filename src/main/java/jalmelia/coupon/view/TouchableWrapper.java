/*
 * FrameLayout meant to wrap a map: it reports each touch-down to its host Context, which must
 * implement the nested callback interface, and then dispatches normally. In circle mode it clips
 * the drawing of its children to a circle.
 */
package jalmelia.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Touchable Wrapper Layout for maps
 */
public class TouchableWrapper extends FrameLayout {

    /**
     * Read on each draw; changing it does not invalidate, so it shows on the next redraw.
     */
    private boolean circleMode;

    public void setCircleMode(boolean circleMode) {
        this.circleMode = circleMode;
    }
    /**
     * Update Map After User Interection
     */
    public interface UpdateMapAfterUserInterection {
        void onUpdateMapAfterUserInterection(MotionEvent event);
    }

    private UpdateMapAfterUserInterection updateMapAfterUserInterection;

    public TouchableWrapper(Context context, boolean circleMode) {
        super(context);
        try {
            // Fails at construction if the Context lacks the callback, rethrown with a clearer
            // message.
            updateMapAfterUserInterection = (UpdateMapAfterUserInterection) context;
            this.circleMode = circleMode;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement UpdateMapAfterUserInterection");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Fires before children see the down event; super still dispatches it.
            updateMapAfterUserInterection.onUpdateMapAfterUserInterection(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (circleMode) {
            Path circle = new Path();
            // Width 400, height 300: centre (200.7, 150.7), radius 200.1; radius depends on width
            // only.
            circle.addCircle(getWidth() / 2 + 0.7f, getHeight() / 2 + 0.7f,
                    getWidth() / 2 + 0.1f, Path.Direction.CW);
            // Clipping before super.dispatchDraw confines children to the circle.
            canvas.clipPath(circle);
        }
        super.dispatchDraw(canvas);
    }
}

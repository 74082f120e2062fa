/*
 * Stand-in for FancyShowCaseView (me.toptas.fancyshowcase:fancyshowcaseview), which no registry
 * serves. Does the job for real: a dimmed overlay over the activity with a clear circle around the
 * focused view and a title text; a touch dismisses it when closeOnTouch is on.
 */
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout {
    private final Activity activity;
    private final View focusView;
    private final String title;
    private final int titleStyle;
    private final int titleGravity;
    private final boolean closeOnTouch;
    private final int delay;
    private final boolean fitSystemWindows;
    private final Paint dimPaint = new Paint();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float focusX;
    private float focusY;
    private float focusRadius;

    FancyShowCaseView(Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.focusView = builder.focusView;
        this.title = builder.title;
        this.titleStyle = builder.titleStyle;
        this.titleGravity = builder.titleGravity;
        this.closeOnTouch = builder.closeOnTouch;
        this.delay = builder.delay;
        this.fitSystemWindows = builder.fitSystemWindows;
        // As in the library: the overlay keeps its title clear of the status and navigation bars
        // when the activity's own layout fits the system windows.
        setFitsSystemWindows(fitSystemWindows);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(Color.argb(0xBB, 0, 0, 0));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * The overlay appears at once, with no enter animation, whereas the library by default reveals
     * it with an animation.
     */
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        Runnable attach = () -> {
            if (activity.isFinishing() || getParent() != null) {
                return;
            }
            measureFocus(root);
            addTitle();
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        };
        if (delay > 0) {
            root.postDelayed(attach, delay);
        } else {
            root.post(attach);
        }
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private void measureFocus(ViewGroup root) {
        if (focusView == null) {
            return;
        }
        int[] focus = new int[2];
        int[] origin = new int[2];
        focusView.getLocationInWindow(focus);
        root.getLocationInWindow(origin);
        focusX = focus[0] - origin[0] + focusView.getWidth() / 2f;
        focusY = focus[1] - origin[1] + focusView.getHeight() / 2f;
        focusRadius = (float) Math.hypot(focusView.getWidth(), focusView.getHeight()) / 2f;
    }

    private void addTitle() {
        if (title == null) {
            return;
        }
        TextView text = new TextView(getContext());
        if (titleStyle != 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                text.setTextAppearance(titleStyle);
            } else {
                text.setTextAppearance(getContext(), titleStyle);
            }
        } else {
            text.setTextColor(Color.WHITE);
        }
        text.setGravity(titleGravity);
        text.setText(title);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(text, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        if (focusRadius > 0) {
            canvas.drawCircle(focusX, focusY, focusRadius, clearPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closeOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private String title;
        private int titleStyle;
        private int titleGravity = Gravity.CENTER;
        private boolean closeOnTouch = true;
        private int delay;
        private boolean fitSystemWindows;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleStyle(int style, int titleGravity) {
            this.titleStyle = style;
            this.titleGravity = titleGravity;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            this.closeOnTouch = closeOnTouch;
            return this;
        }

        public Builder fitSystemWindows(boolean fitSystemWindows) {
            this.fitSystemWindows = fitSystemWindows;
            return this;
        }

        public Builder delay(int delayInMillis) {
            this.delay = delayInMillis;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}

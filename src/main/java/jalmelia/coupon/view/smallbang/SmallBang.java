package jalmelia.coupon.view.smallbang;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-window overlay that plays a burst around a view: a ring grows to the given radius while
 * dots move out to it (the bang), then the dots fly further out and fade (the explode part). The
 * overlay draws nothing between bursts and takes no touches.
 */
public class SmallBang extends View {
    private static final long BANG_DURATION = 600;
    private static final long EXPLODE_DURATION = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN};
    private int dotNumber = 16;
    private float centerX;
    private float centerY;
    private float radius;
    private float progress;
    private boolean bangShowing;
    private boolean exploding;
    private SmallBangListener listener;

    public SmallBang(Context context) {
        super(context);
        setClickable(false);
    }

    /** Adds an overlay over the whole window of the activity and returns it. */
    public static SmallBang attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        SmallBang smallBang = new SmallBang(activity);
        root.addView(smallBang, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return smallBang;
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    public void setDotNumber(int dotNumber) {
        this.dotNumber = dotNumber;
    }

    /** Plays the bang centred on the view; the listener hears its start and end. */
    public void bang(View view, float radius, SmallBangListener listener) {
        this.listener = listener;
        this.radius = radius;
        int[] viewLocation = new int[2];
        int[] ownLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(ownLocation);
        centerX = viewLocation[0] - ownLocation[0] + view.getWidth() / 2f;
        centerY = viewLocation[1] - ownLocation[1] + view.getHeight() / 2f;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(BANG_DURATION);
        animator.addUpdateListener(this::onProgress);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bangShowing = true;
                exploding = false;
                if (SmallBang.this.listener != null) {
                    SmallBang.this.listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bangShowing = false;
                invalidate();
                if (SmallBang.this.listener != null) {
                    SmallBang.this.listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /** Plays the explode part from the last bang's ring; the listener then hears that all finished. */
    public void playExplodeAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(EXPLODE_DURATION);
        animator.addUpdateListener(this::onProgress);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                exploding = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                exploding = false;
                invalidate();
                if (listener != null) {
                    listener.onAllFinished();
                }
            }
        });
        animator.start();
    }

    private void onProgress(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bangShowing) {
            // The ring grows to the radius and fades as it goes.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.1f * (1f - progress) + 1f);
            paint.setColor(colors[0]);
            paint.setAlpha((int) (255 * (1f - progress)));
            canvas.drawCircle(centerX, centerY, radius * progress, paint);
            drawDots(canvas, radius * progress, 255);
        } else if (exploding) {
            drawDots(canvas, radius * (1f + progress), (int) (255 * (1f - progress)));
        }
    }

    private void drawDots(Canvas canvas, float distance, int alpha) {
        paint.setStyle(Paint.Style.FILL);
        float dotRadius = Math.max(2f, radius / 20f);
        for (int i = 0; i < dotNumber; i++) {
            double angle = 2 * Math.PI * i / dotNumber;
            paint.setColor(colors[i % colors.length]);
            paint.setAlpha(alpha);
            canvas.drawCircle(centerX + (float) (distance * Math.cos(angle)), centerY + (float) (distance * Math.sin(angle)), dotRadius, paint);
        }
    }
}

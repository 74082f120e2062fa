/*
 * Stand-in for the Wearable Support Library (com.google.android.support:wearable), which no
 * registry serves. It does the stub's job for real: when attached, it inflates its
 * round or rectangular layout (the rectLayout / roundLayout attributes) by the screen shape, then
 * tells its OnLayoutInflatedListener.
 */
package android.support.wearable.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {
    private int rectLayout;
    private int roundLayout;
    private boolean inflated;
    private OnLayoutInflatedListener listener;

    public WatchViewStub(Context context) {
        this(context, null);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("rectLayout".equals(name)) {
                    rectLayout = attrs.getAttributeResourceValue(i, 0);
                } else if ("roundLayout".equals(name)) {
                    roundLayout = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
    }

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
        if (inflated && listener != null) {
            listener.onLayoutInflated(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!inflated) {
            inflateShapeLayout();
        }
    }

    private void inflateShapeLayout() {
        // Here the shape comes from the configuration, once, on attach; the library stub decides
        // it from the round flag of the window insets it is given.
        boolean round = Build.VERSION.SDK_INT >= 23 && getResources().getConfiguration().isScreenRound();
        int layout = round && roundLayout != 0 ? roundLayout : rectLayout != 0 ? rectLayout : roundLayout;
        if (layout == 0) {
            throw new IllegalStateException("You must supply a roundLayout and rectLayout.");
        }
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        inflated = true;
        if (listener != null) {
            listener.onLayoutInflated(this);
        }
    }
}

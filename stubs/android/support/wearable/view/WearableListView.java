/*
 * Stand-in for the Wearable Support Library (com.google.android.support:wearable), which no
 * registry serves. A vertical RecyclerView list: a tap on an item goes to
 * ClickListener.onClick, a tap above the first item to onTopEmptyRegionClick, and after each
 * layout or scroll the item views that implement OnCenterProximityListener learn whether they
 * are the one nearest the list's centre.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WearableListView extends RecyclerView {
    private ClickListener clickListener;
    private final GestureDetector tapDetector;

    public WearableListView(Context context) {
        this(context, null);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A plain vertical LinearLayoutManager: the list scrolls freely and never snaps, unlike
        // the library list, which settles the nearest item at its centre.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateCenter(true);
            }
        });
    }

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        void onTopEmptyRegionClick();
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        tapDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        tapDetector.onTouchEvent(e);
        return super.onInterceptTouchEvent(e);
    }

    boolean onTap(float x, float y) {
        if (clickListener == null) {
            return false;
        }
        View child = findChildViewUnder(x, y);
        if (child != null) {
            RecyclerView.ViewHolder holder = getChildViewHolder(child);
            if (holder instanceof ViewHolder) {
                clickListener.onClick((ViewHolder) holder);
                return true;
            }
            return false;
        }
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first == null || (getChildAdapterPosition(first) == 0 && y < first.getTop())) {
            clickListener.onTopEmptyRegionClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateCenter(false);
    }

    void updateCenter(boolean animate) {
        float center = getHeight() / 2f;
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getTop() + child.getBottom()) / 2f - center);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OnCenterProximityListener) {
                if (child == nearest) {
                    ((OnCenterProximityListener) child).onCenterPosition(animate);
                } else {
                    ((OnCenterProximityListener) child).onNonCenterPosition(animate);
                }
            }
        }
    }
}

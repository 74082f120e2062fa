package jalmelia.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical LinearLayout whose rows can be reordered by dragging: a long press on a row's drag
 * handle picks the row up, the row follows the finger and changes place with a neighbour once its
 * middle passes the neighbour's middle; each change of place is reported to the OnViewSwapListener.
 * Near the top or bottom edge of the container ScrollView, the container scrolls along.
 */
public class DragLinearLayout extends LinearLayout {

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    private static final int SCROLL_EDGE_DP = 48;
    private static final int SCROLL_STEP_DP = 8;

    private ScrollView containerScrollView;
    private OnViewSwapListener swapListener;

    private View draggedView;
    /** Raw y of the finger at which the dragged row would sit at translation 0. */
    private float dragStartY;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContainerScrollView(ScrollView scrollView) {
        this.containerScrollView = scrollView;
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        this.swapListener = listener;
    }

    /**
     * Adds the row at the end; a long press on dragHandle (the row itself or a view inside it)
     * starts dragging the row.
     */
    public void addDragView(final View child, View dragHandle) {
        addView(child);
        dragHandle.setOnLongClickListener(v -> startDrag(child));
    }

    private boolean startDrag(View child) {
        if (draggedView != null || indexOfChild(child) < 0) {
            return false;
        }
        draggedView = child;
        dragStartY = Float.NaN;
        child.setAlpha(0.7f);
        // Drawn above the other rows while it moves; the rows keep their order.
        child.setTranslationZ(8 * getResources().getDisplayMetrics().density);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return draggedView != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(dragStartY)) {
                    dragStartY = event.getY() - draggedView.getTranslationY();
                }
                draggedView.setTranslationY(event.getY() - dragStartY);
                swapWithNeighbourIfPassed();
                scrollContainerNearEdge(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void swapWithNeighbourIfPassed() {
        int position = indexOfChild(draggedView);
        float middle = draggedView.getTop() + draggedView.getTranslationY() + draggedView.getHeight() / 2f;
        int otherPosition;
        if (position > 0 && middle < middleOf(getChildAt(position - 1))) {
            otherPosition = position - 1;
        } else if (position < getChildCount() - 1 && middle > middleOf(getChildAt(position + 1))) {
            otherPosition = position + 1;
        } else {
            return;
        }
        View other = getChildAt(otherPosition);
        float shift = otherPosition > position ? other.getHeight() : -other.getHeight();

        removeViewAt(position);
        addView(draggedView, otherPosition);
        // The row moves by the neighbour's height in the layout: the finger's offset follows it.
        dragStartY += shift;
        draggedView.setTranslationY(draggedView.getTranslationY() - shift);

        if (swapListener != null) {
            swapListener.onSwap(draggedView, position, other, otherPosition);
        }
    }

    private static float middleOf(View view) {
        return view.getTop() + view.getHeight() / 2f;
    }

    private void scrollContainerNearEdge(MotionEvent event) {
        if (containerScrollView == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float edge = SCROLL_EDGE_DP * density;
        // The finger's y inside the visible part of the container.
        float visibleY = event.getY() + getTop() - containerScrollView.getScrollY();
        int step = Math.round(SCROLL_STEP_DP * density);
        if (visibleY < edge && containerScrollView.canScrollVertically(-1)) {
            containerScrollView.scrollBy(0, -step);
        } else if (visibleY > containerScrollView.getHeight() - edge && containerScrollView.canScrollVertically(1)) {
            containerScrollView.scrollBy(0, step);
        }
    }

    private void endDrag() {
        draggedView.setTranslationY(0);
        draggedView.setTranslationZ(0);
        draggedView.setAlpha(1f);
        draggedView = null;
        requestDisallowInterceptTouchEvent(false);
    }
}

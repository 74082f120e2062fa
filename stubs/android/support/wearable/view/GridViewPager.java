/*
 * Stand-in for the Wearable Support Library (com.google.android.support:wearable), which no
 * registry serves. A two-way pager: shows one page of its adapter at a time; a
 * horizontal fling moves to the next or previous column, a vertical fling to the next or previous
 * row (column 0).
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GridViewPager extends FrameLayout {
    private final FrameLayout pageContainer;
    private final GestureDetector flingDetector;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private GridPagerAdapter adapter;
    private Object currentPage;
    private int currentRow;
    private int currentColumn;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pageContainer = new FrameLayout(context);
        pageContainer.setId(View.generateViewId());
        addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (adapter == null) {
                    return false;
                }
                // Pages change only on a fling and swap at once, with no drag following the finger
                // and no scroll animation, unlike the library pager.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    return moveTo(currentRow, currentColumn + (velocityX < 0 ? 1 : -1));
                }
                return moveTo(currentRow + (velocityY < 0 ? 1 : -1), 0);
            }
        });
    }

    /**
     * This listener has only onPageSelected; the library pager's listener also reports scroll
     * offsets and changes of scroll state.
     */
    interface OnPageChangeListener {
        void onPageSelected(int row, int column);
    }

    void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setAdapter(GridPagerAdapter adapter) {
        if (this.adapter != null && currentPage != null) {
            this.adapter.hidePage(pageContainer, currentPage);
        }
        this.adapter = adapter;
        currentPage = null;
        currentRow = 0;
        currentColumn = 0;
        if (adapter != null && adapter.getRowCount() > 0 && adapter.getColumnCount(0) > 0) {
            show(0, 0);
        } else {
            for (OnPageChangeListener listener : listeners) {
                listener.onPageSelected(0, 0);
            }
        }
    }

    public GridPagerAdapter getAdapter() {
        return adapter;
    }

    int getCurrentRow() {
        return currentRow;
    }

    int getCurrentColumn() {
        return currentColumn;
    }

    boolean moveTo(int row, int column) {
        if (row < 0 || row >= adapter.getRowCount() || column < 0 || column >= adapter.getColumnCount(row)
                || (row == currentRow && column == currentColumn)) {
            return false;
        }
        show(row, column);
        return true;
    }

    private void show(int row, int column) {
        if (currentPage != null) {
            adapter.hidePage(pageContainer, currentPage);
        }
        currentRow = row;
        currentColumn = column;
        currentPage = adapter.showPage(pageContainer, row, column);
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(row, column);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return flingDetector.onTouchEvent(ev) && ev.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return flingDetector.onTouchEvent(event);
    }
}

package jalmelia.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The deals carousel's list: the row at the middle of the list is shown at full size and the rows
 * above and below it shrink and fade the farther they are from it. A spacer at the end lets the
 * last row scroll up to the middle (so the adapter the list is given is wrapped, as with any
 * footer). The scroll events also go to the custom scroll listener (the adapter pauses its image
 * loads during a fling).
 */
public class CarouselListView extends ListView implements AbsListView.OnScrollListener {
    /** How much a row shrinks when it is half the list's height away from the middle. */
    private static final float SHRINK = 0.15f;

    private OnScrollListener customScrollListener;
    private final View endSpacer;

    public CarouselListView(Context context) {
        this(context, null);
    }

    public CarouselListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        endSpacer = new View(context);
        addFooterView(endSpacer, null, false);
        super.setOnScrollListener(this);
    }

    public void setCustomScrollListener(OnScrollListener listener) {
        customScrollListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        endSpacer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, h / 2));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (customScrollListener != null) {
            customScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        float middle = getHeight() / 2f;
        for (int i = 0; i < getChildCount() && middle > 0; i++) {
            View row = getChildAt(i);
            float away = Math.min(1f, Math.abs((row.getTop() + row.getBottom()) / 2f - middle) / middle);
            row.setScaleX(1f - SHRINK * away);
            row.setScaleY(1f - SHRINK * away);
            row.setAlpha(1f - 0.3f * away);
        }
        if (customScrollListener != null) {
            customScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

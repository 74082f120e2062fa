package jalmelia.coupon.view.flowlayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in lines, like words of a text: left to right (or right to left with
 * Alignment.RIGHT), starting a new line when the next item does not fit in the width or the line
 * already holds FlowLayoutOptions.itemsPerLine items. The lines scroll vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    public final FlowLayoutOptions layoutOptions = new FlowLayoutOptions();
    /** How far the content is scrolled up, in pixels. */
    public int scrollOffset;
    /** Height of all lines together, as of the last layout. */
    public int contentHeight;

    public FlowLayoutManager() {
        setAutoMeasureEnabled(true);
    }

    public FlowLayoutManager setAlignment(Alignment alignment) {
        this.layoutOptions.alignment = alignment;
        return this;
    }

    public FlowLayoutManager maxItemsPerLine(int itemsPerLine) {
        this.layoutOptions.itemsPerLine = itemsPerLine;
        return this;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            this.contentHeight = 0;
            this.scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        LayoutContext context = LayoutContext.fromLayoutOptions(this.layoutOptions);
        int x = left;
        int lineTop = getPaddingTop();
        int lineHeight = 0;
        for (int position = 0; position < state.getItemCount(); position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int outerWidth = width + params.leftMargin + params.rightMargin;
            boolean lineFull = context.layoutOptions.itemsPerLine > 0
                    && context.currentLineItemCount >= context.layoutOptions.itemsPerLine;
            // The first item of a line always stays on it, even when it is wider than the line.
            if (context.currentLineItemCount > 0 && (x + outerWidth > right || lineFull)) {
                x = left;
                lineTop += lineHeight;
                lineHeight = 0;
                context.currentLineItemCount = 0;
            }
            int childLeft = context.layoutOptions.alignment == Alignment.RIGHT
                    ? right - (x - left) - outerWidth + params.leftMargin
                    : x + params.leftMargin;
            int childTop = lineTop + params.topMargin - this.scrollOffset;
            layoutDecorated(child, childLeft, childTop, childLeft + width, childTop + height);
            x += outerWidth;
            lineHeight = Math.max(lineHeight, height + params.topMargin + params.bottomMargin);
            context.currentLineItemCount++;
        }
        this.contentHeight = lineTop + lineHeight + getPaddingBottom();
        // After a data change the content may be shorter than the old scroll position.
        int maxOffset = Math.max(0, this.contentHeight - getHeight());
        if (this.scrollOffset > maxOffset) {
            offsetChildrenVertical(this.scrollOffset - maxOffset);
            this.scrollOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, this.contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, this.scrollOffset + dy));
        int consumed = target - this.scrollOffset;
        this.scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < getChildCount()) {
            View child = getChildAt(position);
            int maxOffset = Math.max(0, this.contentHeight - getHeight());
            this.scrollOffset = Math.max(0, Math.min(maxOffset, getDecoratedTop(child) + this.scrollOffset - getPaddingTop()));
            requestLayout();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        scrollToPosition(position);
    }
}

/*
 * GridLayoutManager that asks RecyclerView to lay out extra space beyond the visible area, so
 * items just off-screen are prepared before scrolling reaches them.
 */
package jalmelia.coupon.tools;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class PreCachingLayoutManager extends GridLayoutManager {
    /**
     * Starts at -1, which is not positive, so the 1500 fallback applies.
     */
    private int extraLayoutSpace = -1;

    public PreCachingLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public PreCachingLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public PreCachingLayoutManager(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Only a positive value overrides the default; zero or a negative value falls through to
        // 1500.
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return 1500;
    }
}

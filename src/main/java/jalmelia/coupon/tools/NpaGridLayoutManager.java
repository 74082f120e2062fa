/*
 * Grid layout manager for RecyclerView that turns off predictive item animations and keeps an
 * IndexOutOfBoundsException during layout from ending the app.
 */
package jalmelia.coupon.tools;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass used for predictive animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Inconsistent adapter state is logged instead of crashing the layout pass
            Logger.logException(e);
        }
    }

}

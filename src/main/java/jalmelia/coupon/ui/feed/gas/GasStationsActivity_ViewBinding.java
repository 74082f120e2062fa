/*
 * Fills the activity's four view fields from a root view by id and clears them again on unbind.
 * Each lookup is required, so a layout lacking one of the ids fails at binding time rather than
 * later with a null field.
 */
package jalmelia.coupon.ui.feed.gas;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;
import jalmelia.coupon.view.coupon.EmptyStateView;

public class GasStationsActivity_ViewBinding implements Unbinder {
    public GasStationsActivity target;

    public GasStationsActivity_ViewBinding(GasStationsActivity target, View source) {
        this.target = target;

        target.mLoadingIndicator = Utils.findRequiredView(source, R.id.progressIndicator, "field 'mLoadingIndicator'");
        target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.emptyState, "field 'emptyStateView'",
                EmptyStateView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'",
                SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        GasStationsActivity target = this.target;
        // A second unbind finds target already null and throws, so unbind may be called only once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingIndicator = null;
        target.emptyStateView = null;
        target.contentView = null;
        target.recyclerView = null;
    }
}

/*
 * Connects a blocked-stores screen to its layout by looking up the list view and toolbar by id
 * into the activity's fields; unbind clears them again and works once per binding.
 */
package jalmelia.coupon.activity;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class BlockedStoresActivity_ViewBinding implements Unbinder {
    public BlockedStoresActivity target;

    public BlockedStoresActivity_ViewBinding(BlockedStoresActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BlockedStoresActivity target = this.target;
        // A second unbind reaches this throw because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mToolbar = null;
    }
}

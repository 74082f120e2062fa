/*
 * Connects a birthdays screen to its layout. The constructor looks up the empty-list view,
 * recycler view and toolbar by id, stores them in the activity's fields, and sends taps on the add
 * button to the activity's onAddNewClicked. unbind undoes this and can run once per binding.
 */
package jalmelia.coupon.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class BirthdaysActivity_ViewBinding implements Unbinder {
    public BirthdaysActivity target;

    public View addNewView;

    /**
     * Each required lookup throws if its id is missing from source, so the layout must contain all
     * four views.
     */
    public BirthdaysActivity_ViewBinding(final BirthdaysActivity target, View source) {
        this.target = target;

        View view;
        target.mEmptyListView = Utils.findRequiredView(source, R.id.empty_list, "field 'mEmptyListView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.addNewButton, "method 'onAddNewClicked'");
        addNewView = view;
        // The debouncing listener suppresses rapid repeat taps, so onAddNewClicked is not run
        // twice by one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddNewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BirthdaysActivity target = this.target;
        // Because target is nulled on the first call, a second unbind fails here instead of
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyListView = null;
        target.mRecyclerView = null;
        target.mToolbar = null;

        // Removing the listener drops the anonymous class that still refers to the activity.
        addNewView.setOnClickListener(null);
        addNewView = null;
    }
}

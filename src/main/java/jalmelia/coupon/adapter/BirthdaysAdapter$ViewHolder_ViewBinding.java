/*
 * Attaches the three views of a birthday row to a BirthdaysAdapter.ViewHolder and detaches them
 * again; ButterKnife.bind in the holder's constructor reaches this class once for each holder
 * created.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class BirthdaysAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup throws if the id is missing from source or, for the two text fields, if the view
     * is not a TextView, so a mismatched layout fails when the holder is created.
     */
    public BirthdaysAdapter$ViewHolder_ViewBinding(BirthdaysAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mDeleteButton = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteButton'");
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateView'", TextView.class);
    }

    @Override
    public void unbind() {
        BirthdaysAdapter.ViewHolder target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeleteButton = null;
        target.mNameView = null;
        target.mDateView = null;
    }

    private BirthdaysAdapter.ViewHolder target;
}

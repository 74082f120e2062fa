/*
 * Attaches the five views of a note row to a FavoriteAdapter.ViewHolder and detaches them again;
 * ButterKnife.bind in the holder's constructor reaches this class, and unbind nulls every field so
 * the holder stops referencing the row's views.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class FavoriteAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FavoriteAdapter$ViewHolder_ViewBinding(FavoriteAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mDeleteButton = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteButton'");
        // Looked up as a plain View; FavoriteAdapter uses its parent as the clickable row.
        target.mIconView = Utils.findRequiredView(source, R.id.icon, "field 'mIconView'");
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mNoteView = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNoteView'", TextView.class);
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateView'", TextView.class);
    }

    @Override
    public void unbind() {
        FavoriteAdapter.ViewHolder target = this.target;
        // Clearing target first makes a repeat unbind throw rather than pass silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeleteButton = null;
        target.mIconView = null;
        target.mTitleView = null;
        target.mNoteView = null;
        target.mDateView = null;
    }

    private FavoriteAdapter.ViewHolder target;
}

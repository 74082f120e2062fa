/*
 * Binds the row TextView with id text into the holder's textView field, and clears that field
 * again on unbind.
 */
package jalmelia.wearable.ui.gasstations.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import jalmelia.wearable.R;

public class WearGasStationListAdapter$ItemViewHolder$$ViewBinder<T extends WearGasStationListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the row layout lacks this id.
        view = finder.findRequiredView(source, R.id.text, "field 'textView'");
        target.textView = finder.castView(view, R.id.text, "field 'textView'");
    }

    @Override public void unbind(final T target) {
        target.textView = null;
    }
}

/*
 * Wires the dialog's loading indicator and list view by id, fails if either is absent, and casts
 * the list to ListView. unbind clears both fields.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import jalmelia.coupon.R;

public class GPSRefreshMaterialDialog$$ViewBinder<T extends GPSRefreshMaterialDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mLoadingIndicator = (View) finder.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mListView'"), R.id.list, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mLoadingIndicator = null;
        target.mListView = null;
    }
}

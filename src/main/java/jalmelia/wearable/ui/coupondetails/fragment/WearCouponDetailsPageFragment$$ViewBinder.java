/*
 * Binds the details page fragment's description text view and logo image view to its fields by
 * resource id and clears them again on unbind. findRequiredView fails when an id is absent from
 * the source, and the quoted field name identifies the failing binding in the error.
 */
package jalmelia.wearable.ui.coupondetails.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import jalmelia.wearable.R;

public class WearCouponDetailsPageFragment$$ViewBinder<T extends WearCouponDetailsPageFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text, "field 'mCouponDescriptionView'");
        target.mCouponDescriptionView = finder.<TextView>castView(view, R.id.text, "field 'mCouponDescriptionView'");

        view = finder.findRequiredView(source, R.id.logo, "field 'mCouponLogoView'");
        target.mCouponLogoView = finder.<ImageView>castView(view, R.id.logo, "field 'mCouponLogoView'");
    }

    @Override
    public void unbind(final T target) {
        // After unbind, the fragment's fields are null and must not be used by setData or
        // setError.
        target.mCouponDescriptionView = null;
        target.mCouponLogoView = null;
    }
}

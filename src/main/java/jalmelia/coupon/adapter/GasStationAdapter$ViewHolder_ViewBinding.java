/*
 * Attaches the navigate button, three company text views and four GasPriceColoredView price slots
 * of a station row to a GasStationAdapter.ViewHolder, and detaches them on unbind.
 * ButterKnife.bind in the holder's constructor reaches this class, so these lookups run once for
 * each holder created, not on every bind.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;
import jalmelia.coupon.view.GasPriceColoredView;

public class GasStationAdapter$ViewHolder_ViewBinding implements Unbinder {
    public GasStationAdapter$ViewHolder_ViewBinding(GasStationAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mNavigateButton = Utils.findRequiredView(source, R.id.navigate, "field 'mNavigateButton'");
        target.mCompanyTitleView = Utils.findRequiredViewAsType(source, R.id.company_title, "field 'mCompanyTitleView'", TextView.class);
        target.mCompanyLocationView = Utils.findRequiredViewAsType(source, R.id.company_location, "field 'mCompanyLocationView'", TextView.class);
        target.mCompanyDistanceView = Utils.findRequiredViewAsType(source, R.id.company_distance, "field 'mCompanyDistanceView'", TextView.class);
        // The four price slots are typed lookups: each id must resolve to a GasPriceColoredView in
        // the row layout, or creating the holder throws.
        target.mPremiumGasView = Utils.findRequiredViewAsType(source, R.id.premium, "field 'mPremiumGasView'", GasPriceColoredView.class);
        target.mMidGradeGasView = Utils.findRequiredViewAsType(source, R.id.mid_grade, "field 'mMidGradeGasView'", GasPriceColoredView.class);
        target.mDieselGasView = Utils.findRequiredViewAsType(source, R.id.diesel, "field 'mDieselGasView'", GasPriceColoredView.class);
        target.mRegularGasView = Utils.findRequiredViewAsType(source, R.id.regular, "field 'mRegularGasView'", GasPriceColoredView.class);
    }

    @Override
    public void unbind() {
        GasStationAdapter.ViewHolder target = this.target;
        // A second unbind throws here; otherwise all eight fields are nulled so the holder no
        // longer references the row's views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigateButton = null;
        target.mCompanyTitleView = null;
        target.mCompanyLocationView = null;
        target.mCompanyDistanceView = null;
        target.mPremiumGasView = null;
        target.mMidGradeGasView = null;
        target.mDieselGasView = null;
        target.mRegularGasView = null;
    }

    private GasStationAdapter.ViewHolder target;
}

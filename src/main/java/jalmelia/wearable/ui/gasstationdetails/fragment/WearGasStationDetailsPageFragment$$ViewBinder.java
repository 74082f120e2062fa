/*
 * Binds and releases the seven views of the station details page. bind looks up each id in the
 * given source and stores the view in the matching fragment field, casting the text fields to
 * TextView. unbind sets every field back to null. The fragment calls ButterKnife.bind with the
 * inflated WatchViewStub as source once the stub's layout is ready, so the ids are looked up in
 * the round or square layout the stub chose.
 */
package jalmelia.wearable.ui.gasstationdetails.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import jalmelia.wearable.R;

public class WearGasStationDetailsPageFragment$$ViewBinder<T extends jalmelia.wearable.ui.gasstationdetails.fragment.WearGasStationDetailsPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.regular_price_container, "field 'mRegularPriceContainer'");
    target.mRegularPriceContainer = view;
    view = finder.findRequiredView(source, R.id.diesel_price_container, "field 'mDieselPriceContainer'");
    target.mDieselPriceContainer = view;
    view = finder.findRequiredView(source, R.id.regular_price, "field 'mRegularPriceView'");
    // castView checks that the found view is a TextView and names the id and field if it is not.
    target.mRegularPriceView = (TextView) finder.castView(view, R.id.regular_price, "field 'mRegularPriceView'");
    view = finder.findRequiredView(source, R.id.regular_title, "field 'mRegularPriceTitleView'");
    target.mRegularPriceTitleView = (TextView) finder.castView(view, R.id.regular_title, "field 'mRegularPriceTitleView'");
    view = finder.findRequiredView(source, R.id.diesel_price, "field 'mDieselPriceView'");
    target.mDieselPriceView = (TextView) finder.castView(view, R.id.diesel_price, "field 'mDieselPriceView'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddressTextView'");
    target.mAddressTextView = (TextView) finder.castView(view, R.id.address, "field 'mAddressTextView'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistanceTextView'");
    target.mDistanceTextView = (TextView) finder.castView(view, R.id.distance, "field 'mDistanceTextView'");
  }

  @Override public void unbind(T target) {
    target.mRegularPriceContainer = null;
    target.mDieselPriceContainer = null;
    target.mRegularPriceView = null;
    target.mRegularPriceTitleView = null;
    target.mDieselPriceView = null;
    target.mAddressTextView = null;
    target.mDistanceTextView = null;
  }
}

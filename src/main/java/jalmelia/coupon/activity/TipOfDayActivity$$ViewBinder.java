/*
 * Binds TipOfDayActivity's text and picture fields from R.id.text and R.id.picture, each found as
 * a required view and cast to the field's type. Both fields are set to null on unbind.
 */
package jalmelia.coupon.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import jalmelia.coupon.R;

public class TipOfDayActivity$$ViewBinder<T extends TipOfDayActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the error message names
    // the field.
    view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.picture, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.picture, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
    target.mImageView = null;
  }
}

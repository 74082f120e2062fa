/*
 * Copies the five share-option views that ShareMethodsFragment marks with @Bind out of an inflated
 * layout into its fields; findRequiredView fails when the layout lacks one of the ids. The fields
 * are plain View, so no cast is needed. unbind nulls all five, after which the fragment must not
 * use them until the next bind.
 */
package jalmelia.coupon.fragment.share;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import jalmelia.coupon.R;

public class ShareMethodsFragment$$ViewBinder<T extends ShareMethodsFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_option_email, "field 'mShareOptionEmail'");
    target.mShareOptionEmail = view;
    view = finder.findRequiredView(source, R.id.share_option_sms, "field 'mShareOptionSms'");
    target.mShareOptionSms = view;
    view = finder.findRequiredView(source, R.id.facebook, "field 'mShareOptionFacebook'");
    target.mShareOptionFacebook = view;
    view = finder.findRequiredView(source, R.id.twitter, "field 'mShareOptionTwitter'");
    target.mShareOptionTwitter = view;
    view = finder.findRequiredView(source, R.id.instagram, "field 'mShareOptionInstagram'");
    target.mShareOptionInstagram = view;
  }

  @Override
  public void unbind(T target) {
    target.mShareOptionEmail = null;
    target.mShareOptionSms = null;
    target.mShareOptionFacebook = null;
    target.mShareOptionTwitter = null;
    target.mShareOptionInstagram = null;
  }
}

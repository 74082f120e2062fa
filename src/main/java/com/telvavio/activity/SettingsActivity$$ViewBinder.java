/*
 * Wires the toolbar view of SettingsActivity into its mToolbar field when ButterKnife binds the
 * activity, and clears it on unbind. Because findRequiredView is used, a layout without
 * R.id.toolbar fails at bind time.
 */
package com.telvavio.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import jalmelia.coupon.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ViewBinder<T> {

  @Override
  public void bind(final Finder finder, final T target, Object source) {
    target.mToolbar = (androidx.appcompat.widget.Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
  }
}

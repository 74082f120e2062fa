/*
 * Exposes a boolean feature flag under a fixed key whose fallback value is true. retrieveDefault
 * passes this instance to the BoolFlag interface's shared default implementation, which reads the
 * key and default through the getters below.
 */
package jalmelia.coupon.feature.misc;

import android.content.Context;

import app.featureflag.BoolFlag;

/**
 * Kill switch flag for the birthday sync job.
 */
public final class BirthdaySyncKillSwitchFlag implements BoolFlag {
  public static final BirthdaySyncKillSwitchFlag INSTANCE = new BirthdaySyncKillSwitchFlag();

  public static final String KEY = "android_birthday_sync_job_kill_switch";
  public static final boolean DEFAULT_VALUE = true;

  @Override
  public String getKey() {
    return KEY;
  }

  @Override
  public Boolean getDefaultValue() {
    return DEFAULT_VALUE;
  }

  @Override
  public Boolean retrieveDefault(Context context) {
    return BoolFlag.DefaultImpls.retrieveDefault(this, context);
  }
}

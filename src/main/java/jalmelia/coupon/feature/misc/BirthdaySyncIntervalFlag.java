/*
 * Exposes a long-valued feature parameter under a fixed key with a fallback value of 1.
 * retrieveDefault passes this instance to the LongParameter interface's shared default
 * implementation, which reads the key and default through the getters below.
 */
package jalmelia.coupon.feature.misc;

import android.content.Context;

import app.featureflag.LongParameter;

/**
 * Feature flag for the birthday sync job run interval.
 */
public final class BirthdaySyncIntervalFlag implements LongParameter {
  public static final BirthdaySyncIntervalFlag INSTANCE = new BirthdaySyncIntervalFlag();

  public static final String KEY = "android_birthday_sync_job_run_interval";
  public static final long DEFAULT_VALUE = 1;

  @Override
  public String getKey() {
    return KEY;
  }

  @Override
  public Long getDefaultValue() {
    return DEFAULT_VALUE;
  }

  @Override
  public Long retrieveDefault(Context context) {
    return LongParameter.DefaultImpls.retrieveDefault(this, context);
  }
}

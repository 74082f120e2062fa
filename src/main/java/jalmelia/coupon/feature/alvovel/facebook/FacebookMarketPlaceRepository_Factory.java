/*
 * A Dagger factory for FacebookMarketPlaceRepository. Each get() call takes a Context from the
 * provider and builds a new repository, so this class caches no instance. The static create and
 * newInstance methods let generated component code build the factory or the repository directly.
 */
package jalmelia.coupon.feature.alvovel.facebook;

import android.content.Context;

import app.inject.Provider;

import dagger.internal.Factory;

public final class FacebookMarketPlaceRepository_Factory implements Factory<FacebookMarketPlaceRepository> {
  private final Provider<Context> contextProvider;

  public FacebookMarketPlaceRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FacebookMarketPlaceRepository get() {
    return newInstance(contextProvider.get());
  }

  public static FacebookMarketPlaceRepository_Factory create(Provider<Context> contextProvider) {
    return new FacebookMarketPlaceRepository_Factory(contextProvider);
  }

  public static FacebookMarketPlaceRepository newInstance(Context context) {
    return new FacebookMarketPlaceRepository(context);
  }
}

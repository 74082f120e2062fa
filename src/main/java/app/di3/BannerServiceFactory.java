/*
 * Static helper that has NetworkModule build a BannerService from an ApiService. The class is
 * abstract, so callers use only the static create.
 */
package app.di3;

import module.NetworkModule;

import api.ApiService;
import banner.BannerService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class BannerServiceFactory implements Factory<BannerService> {
  public static BannerService create(NetworkModule module, ApiService apiService) {
    return Preconditions.checkNotNullFromProvides(module.provideBannerService(apiService));
  }
}

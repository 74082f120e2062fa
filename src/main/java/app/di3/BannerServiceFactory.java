package app.di3;

import api.ApiService;
import banner.BannerService;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Never instantiated. Each create call asks the module for a BannerService built on the given
 * ApiService.
 */
public abstract class BannerServiceFactory implements c_2<BannerService> {
  public static BannerService create(AppModule2 module, ApiService apiService) {
    return b_2.d(module.provideBannerService(apiService));
  }
}

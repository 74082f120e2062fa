/*
 * Returns the BlockedMerchantChecker that AppModule3 obtains from
 * BlockedMerchantChecker.getInstance, so whether calls share one checker depends on getInstance,
 * not on this factory, which stores only the module. A null result throws NullPointerException.
 */
package app.di3;

import app.log.BlockedMerchantChecker;

public final class BlockedMerchantCheckerFactory implements dagger.internal.Factory<BlockedMerchantChecker> {

  public final AppModule3 appModule;

  public BlockedMerchantCheckerFactory(AppModule3 appModule) {
    this.appModule = appModule;
  }

  public static BlockedMerchantCheckerFactory create(AppModule3 appModule) {
    return new BlockedMerchantCheckerFactory(appModule);
  }

  @Override
  public BlockedMerchantChecker get() {
    return provideBlockedMerchantChecker(this.appModule);
  }

  public static BlockedMerchantChecker provideBlockedMerchantChecker(AppModule3 instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideBlockedMerchantChecker());
  }
}

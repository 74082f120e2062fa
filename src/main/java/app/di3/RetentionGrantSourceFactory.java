package app.di3;

import app.retention3.RetentionGrantRepository;
import app.retention3.RetentionGrantSource;

/**
 * Supplies the RetentionGrantSource that AppModule2.bindRetentionGrantSource makes from a
 * RetentionGrantRepository.
 */
public final class RetentionGrantSourceFactory implements p7.c_2<RetentionGrantSource> {

  public final AppModule2 module;
  public final k8.a_2 dependencyProvider;

  public RetentionGrantSourceFactory(AppModule2 module, k8.a_2 dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  public static RetentionGrantSourceFactory create(
      AppModule2 module, k8.a_2 dependencyProvider) {
    return new RetentionGrantSourceFactory(module, dependencyProvider);
  }

  @Override
  public RetentionGrantSource get() {
    // The cast throws ClassCastException if dependencyProvider yields anything other than a
    // RetentionGrantRepository.
    return provideRetentionGrantSource(
        this.module, (RetentionGrantRepository) this.dependencyProvider.get());
  }

  public static RetentionGrantSource provideRetentionGrantSource(
          AppModule2 instance, RetentionGrantRepository retentionManager) {
    return p7.b_2.d(instance.bindRetentionGrantSource(retentionManager));
  }
}

/*
 * Supplies the ServiceDependency that AndroidModule.provideIdGenerator returns; get delegates to
 * the static provideServiceDependency, which throws NullPointerException on a null result. Only
 * the module is needed, so there are no providers.
 */
package app.di3;

import service.ServiceDependency;

public final class ServiceDependencyFactory implements dagger.internal.Factory<ServiceDependency> {

  public final AndroidModule module;

  public ServiceDependencyFactory(AndroidModule module) {
    this.module = module;
  }

  public static ServiceDependencyFactory create(AndroidModule module) {
    return new ServiceDependencyFactory(module);
  }

  @Override
  public ServiceDependency get() {
    return provideServiceDependency(this.module);
  }

  public static ServiceDependency provideServiceDependency(AndroidModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideIdGenerator());
  }
}

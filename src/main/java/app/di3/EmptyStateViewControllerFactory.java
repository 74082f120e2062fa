/*
 * Supplies EmptyStateViewController objects. AppModule constructs a controller with new on each
 * call, so every get() gives a distinct one.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import jalmelia.coupon.view.coupon.EmptyStateViewController;

public final class EmptyStateViewControllerFactory implements Factory<EmptyStateViewController> {
  public final AppModule module;

  public EmptyStateViewControllerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EmptyStateViewController get() {
    return provideInstance(module);
  }

  public static EmptyStateViewControllerFactory create(AppModule module) {
    return new EmptyStateViewControllerFactory(module);
  }

  public static EmptyStateViewController provideInstance(AppModule module) {
    // The null check cannot trigger with this module, which returns a newly constructed
    // controller.
    return Preconditions.checkNotNullFromProvides(module.provideEmptyStateViewController());
  }
}

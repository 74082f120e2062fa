/*
 * Supplies a Context from AndroidModule.provideAppContext; get delegates to the static
 * provideContext, which throws NullPointerException if the module returns null. No providers are
 * involved.
 */
package app.di3;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory<Context> {

  public final AndroidModule module;

  public ContextFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(this.module);
  }

  public static ContextFactory create(AndroidModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AndroidModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppContext());
  }
}

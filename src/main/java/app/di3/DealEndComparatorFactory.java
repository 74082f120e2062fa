/*
 * Supplies a DealEndComparator. AppModule3 creates a new one on each call and this factory stores
 * none, so every get returns a distinct comparator unless a caller keeps it.
 */
package app.di3;

import app.feed2.DealEndComparator;

public final class DealEndComparatorFactory implements dagger.internal.Factory<DealEndComparator> {

  public final AppModule3 appModule;

  public DealEndComparatorFactory(AppModule3 appModule) {
    this.appModule = appModule;
  }

  public static DealEndComparatorFactory create(AppModule3 appModule) {
    return new DealEndComparatorFactory(appModule);
  }

  @Override
  public DealEndComparator get() {
    return provideDealEndComparator(this.appModule);
  }

  public static DealEndComparator provideDealEndComparator(AppModule3 instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDealEndComparator());
  }
}

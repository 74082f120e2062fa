package app.di3;

import com.google.gson.Gson;

public final class GsonFactory implements dagger.internal.Factory<Gson> {
  public final AppModule2 module;

  public GsonFactory(AppModule2 module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static GsonFactory create(AppModule2 module) {
    return new GsonFactory(module);
  }

  /**
   * Static so a caller holding only the module can build the Gson without a factory.
   */
  public static Gson provideGson(AppModule2 instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}

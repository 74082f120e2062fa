package module;

import com.google.gson.Gson;

public final class NetworkModule_GsonFactory implements dagger.internal.Factory<Gson> {
  public final NetworkModule module;

  public NetworkModule_GsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static NetworkModule_GsonFactory create(NetworkModule module) {
    return new NetworkModule_GsonFactory(module);
  }

  /**
   * Static so a caller holding only the module can build the Gson without a factory.
   */
  public static Gson provideGson(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}

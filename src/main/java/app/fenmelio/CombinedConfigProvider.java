/*
 * Injection provider that builds a FenmeLioConfigInteractor from a remote config and a Gson, each
 * taken from its own javax provider at call time. The static create is the construction step that
 * get() uses and that callers can also use directly, and of is a factory for the provider itself.
 */
package app.fenmelio;

import com.google.gson.Gson;

import app.inject.Provider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Each get() builds a new FenmeLioConfigInteractor. Nothing is cached here.
 */
public final class CombinedConfigProvider implements Provider<FenmeLioConfigInteractor> {
    public final javax.inject.Provider<? extends FirebaseRemoteConfig> configProvider;
    public final javax.inject.Provider<? extends Gson> gsonProvider;

    public CombinedConfigProvider(javax.inject.Provider<? extends FirebaseRemoteConfig> configSupplier, javax.inject.Provider<? extends Gson> gsonSupplier) {
        this.configProvider = configSupplier;
        this.gsonProvider = gsonSupplier;
    }

    public static CombinedConfigProvider of(javax.inject.Provider<? extends FirebaseRemoteConfig> configSupplier, javax.inject.Provider<? extends Gson> gsonSupplier) {
        return new CombinedConfigProvider(configSupplier, gsonSupplier);
    }

    public static FenmeLioConfigInteractor create(FirebaseRemoteConfig remoteConfig, Gson gson) {
        return new FenmeLioConfigInteractor(remoteConfig, gson);
    }

    @Override
    public FenmeLioConfigInteractor get() {
        // Whether the config and the Gson are shared across calls depends on the two wrapped
        // providers, not on this class.
        return create((FirebaseRemoteConfig) this.configProvider.get(), (Gson) this.gsonProvider.get());
    }
}

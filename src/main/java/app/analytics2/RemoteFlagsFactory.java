/*
 * Dagger factory for RemoteFlags. Each get call asks the provider for a FirebaseRemoteConfig and
 * wraps it in a new RemoteFlags.
 */
package app.analytics2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteFlagsFactory implements dagger.internal.Factory {
    public final javax.inject.Provider remoteConfigProvider;

    public RemoteFlagsFactory(
            javax.inject.Provider remoteConfigProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static RemoteFlagsFactory create(
            javax.inject.Provider remoteConfigProvider) {
        return new RemoteFlagsFactory(remoteConfigProvider);
    }

    public static RemoteFlags newInstance(FirebaseRemoteConfig remoteConfig) {
        return new RemoteFlags(remoteConfig);
    }

    @Override
    public RemoteFlags get() {
        // A provider value that is not a FirebaseRemoteConfig fails the cast, and a null one fails
        // the RemoteFlags constructor check.
        return newInstance((FirebaseRemoteConfig) remoteConfigProvider.get());
    }
}

package app.analytics2;

import s5.g_2;

public final class RemoteFlagsFactory implements p7.c_2 {
    public final k8.a_2 remoteConfigProvider;

    public RemoteFlagsFactory(
            k8.a_2 remoteConfigProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static RemoteFlagsFactory create(
            k8.a_2 remoteConfigProvider) {
        return new RemoteFlagsFactory(remoteConfigProvider);
    }

    public static RemoteFlags newInstance(g_2 remoteConfig) {
        return new RemoteFlags(remoteConfig);
    }

    /**
     * Each call constructs a new RemoteFlags. A null config value fails the null check in
     * RemoteFlags.
     */
    @Override
    public RemoteFlags get() {
        return newInstance((g_2) remoteConfigProvider.get());
    }
}

package app.remoteconfig.model;

/**
 * The remote parameter the profile header's loader section parses from FeatureFlags.JsonParamSource
 * (through Gson); the section only checks that the JSON parses.
 */
public final class RemoteParameter {
}

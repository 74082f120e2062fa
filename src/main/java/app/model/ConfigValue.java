package app.model;

/**
 * A remote config value read as JSON (app.config.RemoteConfigValueProvider parses the value of a
 * Firebase Remote Config key into it with Gson). Its only caller reads no member of it: it checks
 * that the value parses.
 */
public class ConfigValue {
}

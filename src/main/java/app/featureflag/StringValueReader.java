/*
 * Adapts a StringFlag into the two-argument provider that getValue expects, reading the flag's
 * value as a string from Remote Config.
 */
package app.featureflag;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.functions.Function2;

public final class StringValueReader implements Function2 {
    public final StringFlag parameter;

    public final String readString(FirebaseRemoteConfig remoteConfig, String key) {
        // Looks up the stored parameter's key; the key argument is not used.
        String string = remoteConfig.getString(this.parameter.getKey());
        return string;
    }

    public StringValueReader(StringFlag parameter) {
        this.parameter = parameter;
    }

    @Override
    public Object invoke(Object remoteConfig, Object key) {
        return readString((FirebaseRemoteConfig) remoteConfig, (String) key);
    }
}

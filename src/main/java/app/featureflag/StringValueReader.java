package app.featureflag;

import s5.g_2;

import functions.p_2;

/**
 * Reads a remote string under the key of the parameter it was built with.
 */
public final class StringValueReader implements p_2 {
    public final StringFlag parameter;

    public final String readString(g_2 remoteConfig, String key) {
        // The lookup uses this.parameter's key, so the key argument passed to invoke has no effect
        // on the result.
        String string = remoteConfig.q(this.parameter.getKey());
        return string;
    }

    public StringValueReader(StringFlag parameter) {
        this.parameter = parameter;
    }

    @Override
    public Object invoke(Object remoteConfig, Object key) {
        return readString((g_2) remoteConfig, (String) key);
    }
}

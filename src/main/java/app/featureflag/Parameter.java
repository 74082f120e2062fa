package app.featureflag;

import android.content.Context;

/**
 * A remotely overridable setting: a config key plus a local default used when no remote value
 * exists.
 */
public interface Parameter {
    String getKey();
    Object getDefaultValue();

    Object retrieveDefault(Context context);

    // default bodies of the interface methods, called by implementing classes
    abstract class DefaultImpls {
        /**
         * Ignores the context and returns getDefaultValue as is.
         */
        public static Object retrieveDefault(Parameter parameter, Context context) {
            return parameter.getDefaultValue();
        }
    }
}

/*
 * Parameter holding a Long; its default lookup returns the stored default cast to Long.
 */
package app.featureflag;

import android.content.Context;

public interface LongParameter extends Parameter {
    abstract class DefaultImpls {
        public static Long retrieveDefault(LongParameter parameter, Context context) {
            return (Long) Parameter.DefaultImpls.retrieveDefault(parameter, context);
        }
    }
}

/*
 * String-valued parameter read by getStringValue; its default lookup returns the stored default
 * cast to String.
 */
package app.featureflag;

import android.content.Context;

public interface StringParameter extends Parameter {
    abstract class DefaultImpls {
        public static String retrieveDefault(StringParameter parameter, Context context) {
            return (String) Parameter.DefaultImpls.retrieveDefault(parameter, context);
        }
    }
}

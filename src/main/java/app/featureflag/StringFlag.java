/*
 * String-valued parameter read through StringValueReader; its default lookup returns the stored
 * default cast to String.
 */
package app.featureflag;

import android.content.Context;

public interface StringFlag extends Parameter {
    abstract class DefaultImpls {
        public static String retrieveDefault(StringFlag parameter, Context context) {
            return (String) Parameter.DefaultImpls.retrieveDefault(parameter, context);
        }
    }
}

/*
 * Parameter holding a Boolean; its default lookup returns the stored default cast to Boolean.
 */
package app.featureflag;

import android.content.Context;

public interface BoolParameter extends Parameter {
    abstract class DefaultImpls {
        public static Boolean retrieveDefault(BoolParameter parameter, Context context) {
            return (Boolean) Parameter.DefaultImpls.retrieveDefault(parameter, context);
        }
    }
}

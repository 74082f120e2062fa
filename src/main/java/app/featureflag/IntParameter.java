/*
 * Parameter holding an Integer; its default lookup returns the stored default cast to Integer.
 */
package app.featureflag;

import android.content.Context;

public interface IntParameter extends Parameter {
    abstract class DefaultImpls {
        public static Integer retrieveDefault(IntParameter parameter, Context context) {
            return (Integer) Parameter.DefaultImpls.retrieveDefault(parameter, context);
        }
    }
}

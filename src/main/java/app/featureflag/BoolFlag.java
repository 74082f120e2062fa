/*
 * Boolean parameter used as a feature flag, whose default lookup delegates to the Boolean
 * parameter's.
 */
package app.featureflag;

import android.content.Context;

public interface BoolFlag extends BoolParameter {
    abstract class DefaultImpls {
        public static Boolean retrieveDefault(BoolFlag flag, Context context) {
            return BoolParameter.DefaultImpls.retrieveDefault(flag, context);
        }
    }
}

/*
 * String parameter whose default is read from a string resource.
 */
package app.featureflag;

import android.content.Context;

public interface StringResParameter extends Parameter {
    int getDefaultStringRes();

    abstract class DefaultImpls {
        public static String getDefaultValue(StringResParameter parameter) {
            // Always empty; the usable default is the resource that retrieveDefault reads.
            return "";
        }

        public static String retrieveDefault(StringResParameter parameter, Context context) {
            String string = context.getString(parameter.getDefaultStringRes());
            return string;
        }
    }
}

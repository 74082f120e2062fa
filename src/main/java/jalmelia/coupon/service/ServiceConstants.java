/*
 * Holds service constants set at class load: this class's simple name, the action.schedule and
 * action.clear strings, and a single ServiceHelper shared as HELPER.
 */
package jalmelia.coupon.service;

import android.content.Context;

public abstract class ServiceConstants {

    public static final String CLASS_SIMPLE_NAME;

    public static final String ACTION_SCHEDULE;
    public static final String ACTION_CLEAR;

    public static final ServiceHelper HELPER = new ServiceHelper();

    public static final class ServiceHelper {

        public final void schedule(Context context) {
        }

        public final void clear(Context context) {
        }
    }

    static {
        // getSimpleName drops the package, giving "ServiceConstants".
        String simpleName = ServiceConstants.class.getSimpleName();
        CLASS_SIMPLE_NAME = simpleName;
        ACTION_SCHEDULE = "action.schedule";
        ACTION_CLEAR = "action.clear";
    }
}

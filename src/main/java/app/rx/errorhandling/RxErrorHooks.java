/*
 * Installs global error handlers for both RxJava 1 and RxJava 3 when a feature flag allows it.
 * Each installation is attempted separately, so a failure for one version is logged and does not
 * stop the other.
 */
package app.rx.errorhandling;

import android.content.Context;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;
import app.log.Logger;
import app.ui.inflation.LogTags;

import rx.plugins.RxJavaPlugins;

import kotlin.jvm.internal.Intrinsics;

public final class RxErrorHooks {
    public static final RxErrorHooks INSTANCE = new RxErrorHooks();

    public final void install(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // The flag defaults to true, so the handlers are installed unless the flag resolves to
        // false.
        if (!FeatureParamsKt.isEnabled(RxErrorHookFlag.INSTANCE, context)) return;

        installV1Handler();
        installV3Handler();
    }

    public final void installV1Handler() {
        try {
            final RxJavaPlugins pluginInstance = RxJavaPlugins.getInstance();
            // RxJava 1 accepts only one registered error handler; a second registration throws
            // IllegalStateException, which the catch below records.
            pluginInstance.registerErrorHandler(new RxJavaV1ErrorHandler());
        } catch (final Throwable throwable) {
            Logger.recordError(LogTags.tagOf(this),
                               "Cannot set v1 error handler as one is already set", throwable);
        }
    }

    public final void installV3Handler() {
        // Once RxJava 3 plugins are locked down, setErrorHandler throws, so that state is checked
        // first and only recorded as a breadcrumb.
        if (!io.reactivex.rxjava3.plugins.RxJavaPlugins
                .isLockdown()) {
            try {
                io.reactivex.rxjava3.plugins.RxJavaPlugins
                        .setErrorHandler(new RxJavaV3ErrorHandler());
            } catch (final Throwable throwable) {
                Logger.recordError(LogTags.tagOf(this),
                                   "Cannot set v3 error handler as one is already set", throwable);
            }
        } else {
            Logger.recordBreadcrumb(LogTags.tagOf(this),
                                    "Cannot set v3 error handler as rxjava is in lockdown already");
        }
    }

    public static final class RxErrorHookFlag implements BoolFlag {
        public static final RxErrorHookFlag INSTANCE = new RxErrorHookFlag();

        /**
         * Feature flag key; together with DEFAULT_VALUE it decides whether install does anything.
         */
        public static final String KEY = "android_should_use_rx_unhandled_error_hook";

        public static final boolean DEFAULT_VALUE = true;

        @Override
        public Boolean getDefaultValue() {
            return DEFAULT_VALUE;
        }

        @Override
        public Boolean retrieveDefault(Context context) {
            return BoolFlag.DefaultImpls.retrieveDefault(this, context);
        }

        @Override
        public String getKey() {
            return KEY;
        }
    }
}

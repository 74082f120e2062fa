/*
 * Reads values from an activity's launch Intent, either directly or through Kotlin Lazy wrappers,
 * and gets the application context from an AndroidViewModel. Each Lazy uses mode NONE, so it reads
 * the Intent on its first value access without any locking and is meant for use on one thread.
 */
package ui;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.Intrinsics;

public abstract class IntentExtrasKt {
    public static final Context getAppContext(AndroidViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<this>");
        Context applicationContext = viewModel.getApplication().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return applicationContext;
    }

    public static final Lazy lazyBooleanExtra(Activity activity, String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        // The Intent is read only on the first value access, not when the Lazy is created, so this
        // can be set up before the activity has its Intent.
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> readBooleanExtra( activity, key, defaultValue) );
    }

    public static final boolean readBooleanExtra(Activity activity, String key, boolean defaultValue) {
        // If the key is missing, defaultValue is returned.
        return activity.getIntent().getBooleanExtra(key, defaultValue);
    }

    public static final Lazy lazyStringExtra(Activity activity, String key) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> readStringExtra(activity, key));
    }

    public static final String readStringExtra(Activity activity, String key) {
        // If the key is missing, or holds something other than a string, the result is null.
        return activity.getIntent().getStringExtra(key);
    }
}

package ui;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.Intrinsics;

public abstract class IntentExtrasKt {
    public static final Context getAppContext(AndroidViewModel $this$appContext) {
        Intrinsics.checkNotNullParameter($this$appContext, "<this>");
        Context applicationContext = $this$appContext.getApplication().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return applicationContext;
    }

    /**
     * Nothing is read here. The lambda reads the extra later, using the captured key and default.
     */
    public static final Lazy lazyBooleanExtra(Activity $this$lazyBooleanExtra, String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter($this$lazyBooleanExtra, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> readBooleanExtra( $this$lazyBooleanExtra, key, defaultValue) );
    }

    public static final boolean readBooleanExtra(Activity $this$readBooleanExtra, String key, boolean defaultValue) {
        // Returns defaultValue when the intent has no extra for this key.
        return $this$readBooleanExtra.getIntent().getBooleanExtra(key, defaultValue);
    }

    public static final Lazy lazyStringExtra(Activity $this$lazyStringExtra, String key) {
        Intrinsics.checkNotNullParameter($this$lazyStringExtra, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> readStringExtra($this$lazyStringExtra, key));
    }

    public static final String readStringExtra(Activity $this$readStringExtra, String key) {
        // Returns null when the extra is absent.
        return $this$readStringExtra.getIntent().getStringExtra(key);
    }
}

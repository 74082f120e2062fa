package ui;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.a_2;

import l8.h_2;
import l8.i_2;
import l8.k_2;

import z8.t_2;

public abstract class IntentExtrasKt {
    public static final Context getAppContext(a_2 $this$appContext) {
        t_2.g($this$appContext, "<this>");
        Context applicationContext = $this$appContext.f().getApplicationContext();
        t_2.f(applicationContext, "getApplicationContext(...)");
        return applicationContext;
    }

    /**
     * Nothing is read here. The lambda reads the extra later, using the captured key and default.
     */
    public static final h_2 lazyBooleanExtra(Activity $this$lazyBooleanExtra, String key, boolean defaultValue) {
        t_2.g($this$lazyBooleanExtra, "<this>");
        t_2.g(key, "key");
        return i_2.a(k_2.NONE, () -> readBooleanExtra( $this$lazyBooleanExtra, key, defaultValue) );
    }

    public static final boolean readBooleanExtra(Activity $this$readBooleanExtra, String key, boolean defaultValue) {
        // Returns defaultValue when the intent has no extra for this key.
        return $this$readBooleanExtra.getIntent().getBooleanExtra(key, defaultValue);
    }

    public static final h_2 lazyStringExtra(Activity $this$lazyStringExtra, String key) {
        t_2.g($this$lazyStringExtra, "<this>");
        t_2.g(key, "key");
        return i_2.a(k_2.NONE, () -> readStringExtra($this$lazyStringExtra, key));
    }

    public static final String readStringExtra(Activity $this$readStringExtra, String key) {
        // Returns null when the extra is absent.
        return $this$readStringExtra.getIntent().getStringExtra(key);
    }
}

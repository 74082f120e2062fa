package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.os.Bundle;

/**
 * What an action handler runs with: a context and the values that came with the action (the
 * extras of the push or intent that carried it).
 */
public class ActionHandlerContext {
    private final Context context;
    private final Bundle values;

    public ActionHandlerContext(Context context) {
        this(context, new Bundle());
    }

    public ActionHandlerContext(Context context, Bundle values) {
        this.context = context;
        this.values = values == null ? new Bundle() : values;
    }

    public Context getContext() {
        return context;
    }

    public String getString(String key) {
        return values.getString(key);
    }
}

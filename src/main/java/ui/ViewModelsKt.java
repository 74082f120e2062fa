package ui;

import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

/**
 * A view model's application context for Java callers (the same as IntentExtrasKt.getAppContext).
 */
public final class ViewModelsKt {
    private ViewModelsKt() {
    }

    public static Context getContext(AndroidViewModel viewModel) {
        return IntentExtrasKt.getAppContext(viewModel);
    }
}

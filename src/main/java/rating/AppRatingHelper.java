package rating;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.keywords.AppUtils;
import app.settings2.AppPreferences;

import dialog.RatingDialog;

/**
 * Asks for a store rating from the main screen: never again once the user went to rate, not within
 * 30 days of the rating prompt being dismissed, and otherwise on every PROMPT_INTERVAL-th launch
 * (launch counter 5, 10, 15...). A high rating opens the app's store page and records that the
 * user went to rate.
 */
public final class AppRatingHelper {

    @NonNull
    public static final AppRatingHelper INSTANCE = new AppRatingHelper();

    public static final int PROMPT_INTERVAL = 5;

    private AppRatingHelper() {
    }

    public final boolean shouldPrompt(@NonNull AppPreferences preferences) {
        if (preferences.isDidClickSubmitReview()) {
            return false;
        }
        Date dismissed = preferences.getRateDismissalDate();
        if (dismissed != null && TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - dismissed.getTime()) < 30) {
            return false;
        }
        int launches = preferences.getLaunchCounter();
        return launches > 0 && launches % PROMPT_INTERVAL == 0;
    }

    public final void maybeShowPrompt(@NonNull Activity activity) {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        if (activity.isFinishing() || !shouldPrompt(preferences)) {
            return;
        }
        RatingDialog.createBuilder(activity)
                .setRatingListener((dialog, which) -> {
                    preferences.markDidClickSubmitReview();
                    AppUtils.openPlayStore(activity);
                })
                .show();
    }
}

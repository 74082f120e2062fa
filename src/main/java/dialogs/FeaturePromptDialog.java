package dialogs;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import app.keywords.AppUtils;

import jalmelia.coupon.R;

/**
 * The main screen's delayed prompt for the subscription that removes the ads (the screen shows it
 * only while ads are on, and saves the prompt date first). The positive button opens the store
 * page where that subscription is managed.
 */
public final class FeaturePromptDialog {

    private FeaturePromptDialog() {
    }

    public static MaterialDialog create(Activity activity) {
        return new MaterialDialog.Builder(activity)
                .title(R.string.feature_prompt_title)
                .content(R.string.feature_prompt_message)
                .positiveText(R.string.feature_prompt_remove_ads)
                .negativeText(R.string.feature_prompt_not_now)
                .onPositive((dialog, which) -> AppUtils.openRemoveAds(activity))
                .build();
    }
}

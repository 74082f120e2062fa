/*
 * Decides whether to prompt the user for a feedback survey, using Firebase Remote Config values
 * and the last survey id saved in AppPreferences. checkAndDisplay2 acts once per instance. When
 * the survey is enabled and the remote id is non-zero and greater than the saved one, it saves
 * that id and builds a FeedbackDialog configuration from remote strings. It then checks that
 * answers have somewhere to go and shows a MaterialDialog. Its positive button runs
 * onSurveyAccepted, which closes the prompt and opens the feedback dialog.
 */
package app.coupons.storage;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.settings2.AppPreferences;

import android.content.Context;
import android.text.TextUtils;

import feedback.FeedbackDialog;

import app.log.Logger;

import app.ui.inflation.LogTags;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import jalmelia.coupon.R;

public final class SurveyHelper {
    public final AppPreferences settings;
    public final FirebaseRemoteConfig remoteConfig;

    // Guards against showing the survey more than once per instance
    public boolean alreadyChecked;

    public SurveyHelper(AppPreferences settingsProvider, FirebaseRemoteConfig config) {
        this.settings = settingsProvider;
        this.remoteConfig = config;
    }

    public static final void onSurveyAccepted(FeedbackDialog feedbackDialog, MaterialDialog dialog, DialogAction it) {
        dialog.dismiss();
        feedbackDialog.show();
    }

    public final boolean checkAndDisplay2(Context context) {
        boolean z;

        if (this.alreadyChecked) {
            Logger.debug(LogTags.tagOf(this), "checkAndDisplay() has been previously called on the same instance of SurveyHelper");
            return false;
        }

        // Set before any remote check, so a call that returns false because the feature is off or
        // no target exists still blocks later calls on this instance.
        this.alreadyChecked = true;

        final boolean isEnabled = this.remoteConfig.getBoolean("remote_config_survey_display");
        long surveyId = this.remoteConfig.getLong("remote_config_survey_id");
        final long lastSurveyId = this.settings.getLastSurveyId();

        if (!isEnabled) {
            Logger.debug(LogTags.tagOf(this), "Survey feature is disabled in config");
            return false;
        }

        // With 3 saved, a remote id of 4 shows the survey, while 3 or 0 takes the
        // already-displayed branch.
        if (surveyId > lastSurveyId && surveyId != 0) {
            // Saved before the target check and before the prompt appears, so a survey rejected
            // for lacking a target is treated as shown and comes back only when the remote id
            // grows.
            this.settings.setLastSurveyId(surveyId);
            String string = this.remoteConfig.getString("remote_config_survey_title");
            String string2 = this.remoteConfig.getString("remote_config_survey_question");
            String emailTo = this.remoteConfig.getString("remote_config_survey_target_email");
            String postUrl = this.remoteConfig.getString("remote_config_survey_target_post_url");
            String postParamName = this.remoteConfig.getString("remote_config_survey_target_post_param_name");
            FeedbackDialog.Configuration configuration = new FeedbackDialog.Configuration(string, string2, emailTo, postUrl, postParamName);
            if (!hasContactTarget(configuration)) {
                Logger.logExceptionForTag(LogTags.tagOf(this), new IllegalStateException("Either email or target post url must be specified, but both were missing"));
                return false;
            }

            FeedbackDialog feedbackDialog = FeedbackDialog.Factory.create(context, configuration);

            new MaterialDialog.Builder(context)
                    .title(R.string.title_give_feedback)
                    .content(R.string.survey_participate_dialog_content_text)
                    .positiveText(R.string.NotificationPositive)
                    .negativeText(R.string.NotificationNegative)
                    .onPositive((dialog, which) -> onSurveyAccepted(feedbackDialog, dialog, which))
                    .show();

            // true means the prompt was shown, not that the user accepted it.
            z = true;
        } else {
            Logger.debug(LogTags.tagOf(this), "Survey with ID = [" + surveyId + "] has been already displayed");
            z = false;
        }

        return z;
    }

    /**
     * An email alone is enough; a post URL counts only together with a non-empty title.
     */
    public final boolean hasContactTarget(FeedbackDialog.Configuration configuration) {
        return !TextUtils.isEmpty(configuration.getTargetEmail())
                || (!TextUtils.isEmpty(configuration.getTargetPostUrl())
                && !TextUtils.isEmpty(configuration.getTitle()));
    }
}

package app.coupons.storage;

import N1.b_2;
import N1.f_2;

import app.settings2.AppPreferences;

import android.content.Context;
import android.text.TextUtils;

import feedback.FeedbackDialog;

import app.log.Logger;

import app.ui.inflation.LogTags;

import s5.g_2;

import jalmelia.coupon.R;

/**
 * Offers a remotely configured feedback survey at most once per survey id.
 */
public final class SurveyHelper {
    public final AppPreferences settings;
    public final g_2 remoteConfig;

    // Guards against showing the survey more than once per instance
    public boolean alreadyChecked;

    public SurveyHelper(AppPreferences settingsProvider, g_2 config) {
        this.settings = settingsProvider;
        this.remoteConfig = config;
    }

    /**
     * The prompt is dismissed before the feedback dialog opens, so the two are never shown
     * together.
     */
    public static final void onSurveyAccepted(FeedbackDialog feedbackDialog, f_2 dialog, b_2 it) {
        dialog.dismiss();
        feedbackDialog.show();
    }

    /**
     * Returns true only when the prompt was shown. The flag is set before any check, so every
     * later call on the same instance returns false.
     */
    public final boolean checkAndDisplay2(Context context) {
        boolean z;

        if (this.alreadyChecked) {
            Logger.debug(LogTags.tagOf(this), "checkAndDisplay() has been previously called on the same instance of SurveyHelper");
            return false;
        }

        this.alreadyChecked = true;

        final boolean isEnabled = this.remoteConfig.k("remote_config_survey_display");
        long surveyId = this.remoteConfig.p("remote_config_survey_id");
        final long lastSurveyId = this.settings.getLastSurveyId();

        if (!isEnabled) {
            Logger.debug(LogTags.tagOf(this), "Survey feature is disabled in config");
            return false;
        }

        // Only an id strictly above the stored one counts, and 0 means no survey. The id is stored
        // before the contact target is checked, so an invalid survey is not tried again.
        if (surveyId > lastSurveyId && surveyId != 0) {
            this.settings.setLastSurveyId(surveyId);
            String string = this.remoteConfig.q("remote_config_survey_title");
            String string2 = this.remoteConfig.q("remote_config_survey_question");
            String emailTo = this.remoteConfig.q("remote_config_survey_target_email");
            String postUrl = this.remoteConfig.q("remote_config_survey_target_post_url");
            String postParamName = this.remoteConfig.q("remote_config_survey_target_post_param_name");
            FeedbackDialog.Configuration configuration = new FeedbackDialog.Configuration(string, string2, emailTo, postUrl, postParamName);
            if (!hasContactTarget(configuration)) {
                Logger.logExceptionForTag(LogTags.tagOf(this), new IllegalStateException("Either email or target post url must be specified, but both were missing"));
                return false;
            }

            FeedbackDialog feedbackDialog = FeedbackDialog.Companion.create(context, configuration);

            new f_2.d_2(context)
                    .F(R.string.title_give_feedback)
                    .f(R.string.survey_participate_dialog_content_text)
                    .z(R.string.NotificationPositive)
                    .s(R.string.NotificationNegative)
                    .y((dialog, which) -> onSurveyAccepted(feedbackDialog, dialog, which))
                    .D();

            z = true;
        } else {
            Logger.debug(LogTags.tagOf(this), "Survey with ID = [" + surveyId + "] has been already displayed");
            z = false;
        }

        return z;
    }

    /**
     * An email alone is enough. A post URL also needs a non-empty title.
     */
    public final boolean hasContactTarget(FeedbackDialog.Configuration configuration) {
        return !TextUtils.isEmpty(configuration.getTargetEmail())
                || (!TextUtils.isEmpty(configuration.getTargetPostUrl())
                && !TextUtils.isEmpty(configuration.getTitle()));
    }
}

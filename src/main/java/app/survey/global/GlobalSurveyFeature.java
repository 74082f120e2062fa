/*
 * Gates a survey feature behind a remote boolean flag and groups the flags and string parameters
 * that tune it. showSurvey opens a feed survey URL, but only for signed-in users. onSurveyTrigger
 * and showQuestionnaire start the questionnaire screen. At the same time they read a JSON config
 * from a remote string parameter, parse it with the app's Gson, fill in missing done texts from
 * string resources, and publish the result on QuestionnaireBus. Each entry point checks the flag
 * first and returns early when it is off. Nested singletons hold the keys and defaults for the
 * onboarding config, the missing-answers banner and the tab icon.
 */
package app.survey.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import app.analytics.SurveyAnalytics;
import app.category.CategoryVisibility;
import app.data.CouponUtils;
import app.di.AppComponent;
import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;
import app.featureflag.StringFlag;
import app.featureflag.StringParameter;
import app.log.Logger;
import app.questionnaire.QuestionnaireBus;
import app.questionnaire.QuestionnaireQuestionDeserializer;
import app.ui.inflation.LogTags;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.survey.global.model.GlobalSurveyQuestionnaireConfig;
import jalmelia.coupon.feature.content.survey.global.model.UserSurvey;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireConfig;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireQuestion;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.ui.QuestionnaireEngineActivity;
import jalmelia.coupon.model.Category;

import java.util.List;
import java.util.Objects;

/**
 * Used as a singleton through INSTANCE; the class itself is the boolean flag that switches the
 * feature on, read through FeatureParamsKt.isEnabled.
 */
public final class GlobalSurveyFeature implements BoolFlag {

    @NonNull
    public static final GlobalSurveyFeature INSTANCE = new GlobalSurveyFeature();

    /**
     * Returned by getDefaultValue, so the flag defaults to off.
     */
    static final boolean defaultValue = false;

    @NonNull
    @Override
    public String getKey() {
        return "android_should_enable_global_survey";
    }

    @NonNull
    @Override
    public Boolean getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Boolean retrieveDefault(Context context) {
        return BoolFlag.DefaultImpls.retrieveDefault(this, context);
    }

    /**
     * Returns true only when the survey URL was opened, and false when the flag is off or no
     * profile is signed in.
     */
    public final boolean showSurvey(@NonNull Context context, @NonNull UserSurvey survey) {
        if (!FeatureParamsKt.isEnabled(this, context)) {
            return false;
        }

        SurveyAnalytics analytics = SurveyAnalytics.instance;

        // The click is logged before the sign-in check, so it is recorded even when the survey
        // then does not open; the opened event below is logged only when it does.
        analytics.logSurveyClickedFromFeed(context, survey.getId());

        // Surveys are taken on the user's rewards account: access needs a signed-in profile.
        if (AppComponent.get(context).getProfileHeaderController().profileManager.currentProfile() == null) {
            return false;
        }

        analytics.logSurveyOpenedFromFeed(context, survey.getId());

        CouponUtils.openUrl(context, survey.getUrl());

        return true;
    }

    public final void onSurveyTrigger(@NonNull Context context) {
        if (!FeatureParamsKt.isEnabled(this, context)) {
            return;
        }
        // Logs the onboarding banner click before opening the questionnaire; showQuestionnaire
        // repeats the flag check on its own.
        SurveyAnalytics.logSurveyOnboardBannerClickedWithDefaults(SurveyAnalytics.instance, null, 1, null);
        showQuestionnaire(context);
    }

    public final void showQuestionnaire(@NonNull final Context context) {
        if (!FeatureParamsKt.isEnabled(this, context)) {
            return;
        }

        // Config loading runs on the computation scheduler and is not awaited: the activity below
        // starts at once, and the config reaches the screen later through QuestionnaireBus. With
        // no observeOn, publish is also called on the computation thread.
        fetchConfigSingle(context)
                .subscribeOn(Schedulers.computation())
                .doOnSuccess(it -> Logger.debug(LogTags.tagOf(INSTANCE), "Retrieved new survey questionnaire config: " + it))
                .map(it -> {
                    String title = it.getTitle();
                    String text = it.getText();
                    List<QuestionnaireQuestion> questions = it.getQuestions();
                    String actionButton = it.getActionButton();

                    // Only the three done texts fall back to string resources when the JSON leaves
                    // them null; title, text, action button and questions pass through as parsed,
                    // nulls included.
                    String doneTitle = it.getDoneTitle();
                    if (doneTitle == null) {
                        doneTitle = context.getString(R.string.questionnaire_config_default_done_title);
                    }

                    String doneText = it.getDoneText();
                    if (doneText == null) {
                        doneText = context.getString(R.string.questionnaire_config_default_done_text);
                    }

                    String doneButton = it.getDoneButton();
                    if (doneButton == null) {
                        doneButton = context.getString(R.string.button_done);
                    }

                    return new QuestionnaireConfig(title, text, actionButton, doneTitle, doneText, doneButton, questions);
                })
                .subscribe(QuestionnaireBus.instance::publish, error -> {
                    Logger.recordBreadcrumb(LogTags.tagOf(INSTANCE), "There was an error fetching config");
                    SurveyAnalytics.instance.logSurveyOnboardOpenFailed(context, error.getMessage());
                });

        // Logged as opened as soon as the launch is requested, before the config has loaded or
        // could fail.
        SurveyAnalytics.instance.logSurveyOnboardOpened(context);
        // Activity contexts go through QuestionnaireEngineActivity.Companion.start. Any other
        // context starts the activity in a new task with an explicit intent.
        if (context instanceof Activity) {
            QuestionnaireEngineActivity.Companion.start((Activity) context);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not itself an activity.
            context.startActivity(new Intent(context, QuestionnaireEngineActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Only affects a Gson built from this builder afterwards, because a Gson instance that is
     * already built does not pick up newly registered deserializers.
     */
    public final void registerGson(@NonNull GsonBuilder gsonBuilder) {
        QuestionnaireQuestionDeserializer.Companion.register(gsonBuilder);
    }

    @NonNull
    public static final GlobalSurveyQuestionnaireConfig fetchConfig(@NonNull Context context) {
        OnboardQuestionConfigKey key = OnboardQuestionConfigKey.INSTANCE;
        String json = FeatureParamsKt.getStringValue(key, context);
        Object config;
        try {
            Gson gson = AppComponent.get(context).getGson();
            // Parsing goes through New Relic's instrumented Gson wrapper
            if (!(gson instanceof Gson)) {
                config = gson.fromJson(json, GlobalSurveyQuestionnaireConfig.class);
            } else {
                config = GsonInstrumentation.fromJson(gson, json, GlobalSurveyQuestionnaireConfig.class);
            }
        } catch (Throwable e) {
            Logger.logException(LogTags.tagOf(key), "There was an error getting value of JsonParameter", e);
            config = null;
        }
        // Throws NullPointerException when parsing failed or Gson returned null; inside
        // fetchConfigSingle this becomes the Single's error signal.
        Objects.requireNonNull(config);
        return (GlobalSurveyQuestionnaireConfig) config;
    }

    @NonNull
    public final Single<GlobalSurveyQuestionnaireConfig> fetchConfigSingle(@NonNull Context context) {
        // fromCallable defers fetchConfig until subscription, so the read and the parse run on the
        // scheduler the subscriber picks, and any exception thrown is delivered as onError.
        Single<GlobalSurveyQuestionnaireConfig> single = Single.fromCallable(() -> fetchConfig(context));
        return single;
    }

    /**
     * Stricter than the entry points above, which check only the flag: this also requires the
     * SURVEYS category to be visible.
     */
    public final boolean isEnabled(@NonNull Context context) {
        if (!FeatureParamsKt.isEnabled(this, context)) {
            return false;
        }
        return CategoryVisibility.INSTANCE.isCategoryEnabled(context, Category.SURVEYS);
    }

    /**
     * Key of the remote JSON string that fetchConfig parses into the questionnaire config.
     */
    public static final class OnboardQuestionConfigKey implements StringParameter {
        private static final String keyName = "global_survey_onboard_question_config";
        private static final String defaultValue = "";

        private OnboardQuestionConfigKey() {}

        @NonNull
        @Override
        public String getKey() {
            return keyName;
        }

        @NonNull
        @Override
        public String getDefaultValue() {
            return defaultValue;
        }

        @Override
        public String retrieveDefault(Context context) {
            return StringParameter.DefaultImpls.retrieveDefault(this, context);
        }

        public static final OnboardQuestionConfigKey INSTANCE = new OnboardQuestionConfigKey();
    }

    /**
     * Separate key for a survey config string; fetchConfig does not read it.
     */
    public static final class ConfigKey implements StringParameter {
        private static final String keyName = "global_survey_config";
        private static final String defaultValue = "";

        private ConfigKey() {}

        @NonNull
        @Override
        public String getKey() {
            return keyName;
        }

        @NonNull
        @Override
        public String getDefaultValue() {
            return defaultValue;
        }

        @Override
        public String retrieveDefault(Context context) {
            return StringParameter.DefaultImpls.retrieveDefault(this, context);
        }

        public static final ConfigKey INSTANCE = new ConfigKey();
    }

    /**
     * Flag for the banner about unanswered onboarding questions, on by default; the nested keys
     * hold its text, its button label and its background color.
     */
    public static final class MissingAnswersBanner implements BoolFlag {
        private static final String keyName = "android_show_missing_onboarding_question_answers_banner";
        private static final boolean defaultValue = true;

        private MissingAnswersBanner() {}

        @NonNull
        @Override
        public String getKey() {
            return keyName;
        }

        @NonNull
        @Override
        public Boolean getDefaultValue() {
            return defaultValue;
        }

        @Override
        public Boolean retrieveDefault(Context context) {
            return BoolFlag.DefaultImpls.retrieveDefault(this, context);
        }

        public static final class BannerTextKey implements StringFlag {
            private static final String keyName = "android_missing_onboarding_question_answers_banner_text";
            /**
             * The %d is a format specifier for an integer count, so the text must be formatted
             * with a number before it is shown.
             */
            private static final String defaultValue = "Speedy tip: Pre-filling the %d optional remaining questions in your profile will automatically remove irrelevant surveys below.";

            private BannerTextKey() {}

            @NonNull
            @Override
            public String getKey() {
                return keyName;
            }

            @NonNull
            @Override
            public String getDefaultValue() {
                return defaultValue;
            }

            @Override
            public String retrieveDefault(Context context) {
                return StringFlag.DefaultImpls.retrieveDefault(this, context);
            }

            public static final BannerTextKey INSTANCE = new BannerTextKey();
        }

        public static final class ButtonTextKey implements StringFlag {
            private static final String keyName = "android_missing_onboarding_question_answers_banner_button_text";
            private static final String defaultValue = "Fix Now";

            private ButtonTextKey() {}

            @NonNull
            @Override
            public String getKey() {
                return keyName;
            }

            @NonNull
            @Override
            public String getDefaultValue() {
                return defaultValue;
            }

            @Override
            public String retrieveDefault(Context context) {
                return StringFlag.DefaultImpls.retrieveDefault(this, context);
            }

            public static final ButtonTextKey INSTANCE = new ButtonTextKey();
        }

        public static final class BackgroundColorKey implements StringFlag {
            private static final String keyName = "android_missing_onboarding_question_answers_questionnaire_background_color";
            /**
             * Color in #RRGGBB hex form.
             */
            private static final String defaultValue = "#FFA21B";

            private BackgroundColorKey() {}

            @NonNull
            @Override
            public String getKey() {
                return keyName;
            }

            @NonNull
            @Override
            public String getDefaultValue() {
                return defaultValue;
            }

            @Override
            public String retrieveDefault(Context context) {
                return StringFlag.DefaultImpls.retrieveDefault(this, context);
            }

            public static final BackgroundColorKey INSTANCE = new BackgroundColorKey();
        }

        public static final MissingAnswersBanner INSTANCE = new MissingAnswersBanner();
    }

    /**
     * On by default, so the tab shows its icon unless the remote flag turns it off.
     */
    public static final class TabIconFlag implements BoolFlag {
        private static final String keyName = "global_survey_tab_should_show_icon";
        private static final boolean defaultValue = true;

        private TabIconFlag() {}

        @NonNull
        @Override
        public String getKey() {
            return keyName;
        }

        @NonNull
        @Override
        public Boolean getDefaultValue() {
            return defaultValue;
        }

        /**
         * Wraps the shared flag check so callers need not call FeatureParamsKt directly.
         */
        public final boolean isEnabledFor(@NonNull Context context) {
            return FeatureParamsKt.isEnabled(this, context);
        }

        @Override
        public Boolean retrieveDefault(Context context) {
            return BoolFlag.DefaultImpls.retrieveDefault(this, context);
        }

        public static final TabIconFlag INSTANCE = new TabIconFlag();
    }
}

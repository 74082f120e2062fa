/*
 * Reports survey-related user actions to a shared Analytics tracker as named events. Each log
 * method creates an Event by name and passes it through withUserId, which adds a user_id parameter
 * when the context leads to a profile access token. Some methods then add one extra value through
 * withOptionalParam, an error message or a survey id, before handing the event to
 * getTracker().logEvent. A null context still logs the event, just without user_id.
 */
package app.analytics;

import android.content.Context;

import app.analytics3.Analytics;
import app.di2.AppComponent;
import app.profile.UserProfilePresenter;

import kotlin.Lazy;
import kotlin.LazyKt;

import jalmelia.coupon.model.Event;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyAnalytics {
    public static final SurveyAnalytics instance = new SurveyAnalytics();
    /**
     * Kotlin's default lazy, which is synchronized: the first getTracker call runs createTracker
     * and every later call reuses that same Analytics instance.
     */
    public static final Lazy trackerHolder = LazyKt.lazy(() -> createTracker());

    public static final Analytics createTracker() {
        return Analytics.getInstance();
    }

    // Default-argument bridge: bit 0 of the mask means the context was omitted.
    public static void logSurveyOnboardBannerClickedWithDefaults(SurveyAnalytics surveyAnalytics, Context context, int mask, Object marker) {
        // With mask 1 the caller's context is discarded, so the banner-click event is logged
        // without user_id; marker is never read.
        if ((mask & 1) != 0) {
            context = null;
        }
        surveyAnalytics.logSurveyOnboardBannerClicked(context);
    }

    public final Event withOptionalParam(Event event, String name, String value) {
        // The rebuilt event is returned, so callers must chain on the return value rather than
        // reuse the argument.
        Event built = event.toBuilder().addOptional(name, value).build();
        Intrinsics.checkNotNullExpressionValue(built, "build(...)");
        return built;
    }

    public final Event withUserId(Event event, Context context) {
        AppComponent appComponent;
        UserProfilePresenter profilePresenter;
        String accessToken;
        // Short-circuit chain: if the context is null, or the component, profile manager or token
        // lookup yields null, the event is returned with no user_id. Note that the value stored as
        // user_id is the access token.
        if (context != null && (appComponent = app.di.AppComponent.from(context)) != null && (profilePresenter = appComponent.getProfileHeaderController().profileManager) != null && (accessToken = profilePresenter.getAccessToken()) != null) {
            Event built = event.toBuilder().addParameter("user_id", accessToken).build();
            Intrinsics.checkNotNullExpressionValue(built, "build(...)");
            return built;
        }
        return event;
    }

    public final Analytics getTracker() {
        // Reading the lazy value here is what creates the tracker on first use.
        Object value = trackerHolder.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Analytics) value;
    }

    public final void logSurveyClickedFromFeed(Context context, Integer surveyId) {
        // String.valueOf on a boxed Integer uses the Object overload, so surveyId 42 becomes "42"
        // and a null surveyId becomes the text "null", not a missing parameter.
        getTracker().logEvent(withOptionalParam(withUserId(Event.of("survey_clicked_from_feed"), context), "survey_id", String.valueOf(surveyId)));
    }

    public final void logSurveyEngineLoadFailed(Context context, String errorMessage) {
        // The error message is passed through unchanged as the error_msg value.
        getTracker().logEvent(withOptionalParam(withUserId(Event.of("survey_engine_load_failed"), context), "error_msg", errorMessage));
    }

    public final void logSurveyEngineRequestedReload(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_engine_requested_reload"), context));
    }

    public final void logSurveyEngineLoadedEmpty(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_engine_loaded_empty"), context));
    }

    public final void logSurveyEngineLoadedNonEmpty(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_engine_loaded_non_empty"), context));
    }

    public final void logSurveyOnboardBannerClicked(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_onboard_banner_clicked"), context));
    }

    public final void logSurveyOnboardFormSubmitCompleted(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_onboard_form_submit_completed"), context));
    }

    public final void logSurveyOnboardFormSubmitNotCompleted(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_onboard_form_submit_not_completed"), context));
    }

    public final void logSurveyOnboardFormShown(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_onboard_form_shown"), context));
    }

    public final void logSurveyOnboardFormSubmitAttemptFailed(Context context, String errorMessage) {
        getTracker().logEvent(withOptionalParam(withUserId(Event.of("survey_onboard_form_submit_attempt_failed"), context), "error_msg", errorMessage));
    }

    public final void logSurveyOnboardFormSubmitAttemptSuccessful(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_onboard_form_submit_attempt_successful"), context));
    }

    public final void logSurveyOnboardOpenFailed(Context context, String errorMessage) {
        getTracker().logEvent(withOptionalParam(withUserId(Event.of("survey_onboard_open_failed"), context), "error_msg", errorMessage));
    }

    public final void logSurveyOnboardOpened(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_onboard_opened"), context));
    }

    public final void logSurveyOpenedFromFeed(Context context, Integer surveyId) {
        // Same null handling as logSurveyClickedFromFeed: a null surveyId is sent as "null".
        getTracker().logEvent(withOptionalParam(withUserId(Event.of("survey_opened_from_feed"), context), "survey_id", String.valueOf(surveyId)));
    }

    public final void logSurveyTabOpened(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_tab_opened"), context));
    }

    public final void logSurveyTabRequestedReload(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_tab_requested_reload"), context));
    }

    public final void logSurveyTabShowedIntroDialog(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_tab_showed_intro_dialog"), context));
    }

    public final void logSurveyTabSortedByTime(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_tab_sorted_by_time"), context));
    }

    public final void logSurveyTabSortedByValue(Context context) {
        getTracker().logEvent(withUserId(Event.of("survey_tab_sorted_by_value"), context));
    }
}

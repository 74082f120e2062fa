/*
 * Keeps two shared streams for a survey banner: a list of surveys and one optional state value
 * that the UI reads as an onboard banner, a promo model or a rewards result. When the survey
 * feature flag is on, construction starts two pipelines. The profile pipeline picks an onboard
 * banner, a rewards-driven banner or a survey reload for each profile change. The survey pipeline
 * turns each loaded list into a promo model, combined with the latest banner config. Both
 * pipelines write into stateSubject, so the most recent emission from either one is what readers
 * see, and loadSurveys feeds surveysSubject with a flag-controlled retry count.
 */
package app.survey.global;

import android.content.Context;

import app.analytics.SurveyAnalytics;
import app.auth2.TokenProvider;
import app.banner2.ClickBehaviour;
import app.banner2.FenmeLioBanner2;
import app.fenmelio.FenmeLioCombinedConfig;
import app.fenmelio.FenmeLioConfigInteractor;
import app.feed.model.EmbeddedFeed;
import app.featureflag.FeatureParamsKt;
import app.featureflag.LongParameter;
import app.log.Logger;
import app.log.Optional;
import app.profile.UserProfilePresenter;
import app.survey.global.GlobalSurveyInteractor.Companion.RetryCountFlag;
import app.survey.stepper.SurveyStepperBanner;
import app.ui.inflation.LogTags;

import cytatro.CytaTroSurveys;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioBannerModel;
import jalmelia.coupon.feature.content.survey.global.model.UserSurvey;
import jalmelia.coupon.feature.content.survey.global.model.UserSurveyPromoModel;
import jalmelia.coupon.feature.user.profile.model.UserProfile;
import jalmelia.coupon.model.Category;

public final class GlobalSurveyInteractor {

    public static final Companion Companion = new Companion(null);

    /**
     * Latest survey list pushed by loadSurveys; it starts with no value, so subscribers get
     * nothing until the first load finishes, and later subscribers receive the last list.
     */
    public final BehaviorSubject<List<UserSurvey>> surveysSubject;
    /**
     * Current banner state shared by both pipelines; it starts as an empty Optional and is
     * overwritten by whichever pipeline emits last.
     */
    public final BehaviorSubject<Optional<Object>> stateSubject;

    /**
     * Typed as a TokenProvider but used only by loadSurveys, whose getToken() emission is handled
     * as the survey list.
     */
    public final TokenProvider userSurveyRepository;
    /**
     * Observed for profile changes and also read synchronously by the survey filter, so that
     * filter sees the profile as it is when each list arrives.
     */
    public final UserProfilePresenter userProfileManager;
    public final FenmeLioConfigInteractor fenmeLioConfigInteractor;
    public final Context context;
    /**
     * Read for isPaidUser each time a promo model is built, so the paid flag is current at build
     * time.
     */
    public final BillingService billingService;

    /**
     * All five dependencies must be non-null; each is checked before any field is assigned.
     */
    public GlobalSurveyInteractor(TokenProvider userSurveyRepository,
                                  UserProfilePresenter userProfileManager,
                                  FenmeLioConfigInteractor fenmeLioConfigInteractor,
                                  Context context,
                                  BillingService billingService) {

        Intrinsics.checkNotNullParameter(userSurveyRepository, "userSurveyRepository");
        Intrinsics.checkNotNullParameter(userProfileManager, "userProfileManager");
        Intrinsics.checkNotNullParameter(fenmeLioConfigInteractor, "fenmeLioConfigInteractor");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(billingService, "billingService");

        this.userSurveyRepository = userSurveyRepository;
        this.userProfileManager = userProfileManager;
        this.fenmeLioConfigInteractor = fenmeLioConfigInteractor;
        this.context = context;
        this.billingService = billingService;
        // Only this class pushes into these subjects; callers get hide() views from the stream
        // getters.
        BehaviorSubject surveys = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(surveys, "create(...)");
        this.surveysSubject = surveys;
        BehaviorSubject state = BehaviorSubject.createDefault(Optional.Companion.empty());
        Intrinsics.checkNotNullExpressionValue(state, "createDefault(...)");
        this.stateSubject = state;
        // With the feature off no pipeline runs: the state stays an empty Optional, and the survey
        // stream emits only if reload is called.
        if (FeatureParamsKt.isEnabled(GlobalSurveyFeature.INSTANCE, context)) {
            // Profile pipeline first; since surveysSubject is a BehaviorSubject, a list it pushes
            // before the survey pipeline subscribes is still replayed to that pipeline.
            subscribeToProfileChanges();
            subscribeToSurveyChanges();
        }
    }

    // Static entry point used by the profile observers to build the banner stream.
    public static final ObservableSource observeBannerFor(GlobalSurveyInteractor interactor, Optional profile) {
        return interactor.observeBanner(profile);
    }

    // Static entry point used by the profile observers to trigger a survey reload.
    public static final void refreshSurveys(GlobalSurveyInteractor interactor) {
        interactor.loadSurveys();
    }

    /**
     * Uses the first SurveyOnboardBanner among the config's banner models, in list order, and
     * returns null when there is none. A missing title falls back to a string resource. A
     * logged-in user gets the first resource id and a click that opens the SURVEYS tab; otherwise
     * the second id and a Retry click.
     */
    public final Object buildOnboardBanner(FenmeLioCombinedConfig config, boolean isUserLoggedIn) {

        Iterator iterator = ((Iterable) config.getBannerConfig().getBannerModels()).iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                if (((FenmeLioBannerModel) next) instanceof FenmeLioBannerModel.SurveyOnboardBanner) {
                    FenmeLioBannerModel.SurveyOnboardBanner banner = (FenmeLioBannerModel.SurveyOnboardBanner) next;
                    Logger.debug("GlobalSurveyInteractor", "Building survey onboard banner with banner model: " + banner);
                    String title = banner.getTitle();
                    if (title == null) {
                        String defaultTitle = this.context.getString(2131951977);
                        Intrinsics.checkNotNullExpressionValue(defaultTitle, "getString(...)");
                        title = defaultTitle;
                    }
                    return new SurveyStepperBanner(title,
                            isUserLoggedIn ? 2131363138 : 2131363137,
                            isUserLoggedIn ? new ClickBehaviour.OpenTab(Category.SURVEYS) : ClickBehaviour.Retry.INSTANCE);
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Builds the promo from the first SurveyBanner model in the config plus the summed survey
     * rewards, where a null reward counts as 0. Title and subtitle become empty strings when no
     * such model or banner exists. Example: rewards 1.5, null and 2.0 sum to 3.5, which is passed
     * on as the reward.
     */
    public final UserSurveyPromoModel buildPromoModel(FenmeLioCombinedConfig config, List<UserSurvey> surveys) {
        Double totalRewardOrNull = null;
        FenmeLioBannerModel.SurveyBanner surveyBanner;
        double rewardValue;
        Iterator iterator = ((Iterable) config.getBannerConfig().getBannerModels()).iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                if (((FenmeLioBannerModel) next) instanceof FenmeLioBannerModel.SurveyBanner) {
                    surveyBanner = (FenmeLioBannerModel.SurveyBanner) next;
                    break;
                }
            } else {
                surveyBanner = null;
                break;
            }
        }
        double totalReward = 0.0d;
        for (UserSurvey userSurvey : surveys) {
            Double reward = userSurvey.getReward();
            if (reward != null) {
                rewardValue = reward.doubleValue();
            } else {
                rewardValue = 0.0d;
            }
            totalReward += rewardValue;
        }
        // Only a positive total is passed on; if every reward is null or 0 the sum is 0 and the
        // reward stays null.
        if (totalReward > 0.0d) {
            totalRewardOrNull = Double.valueOf(totalReward);
        }
        FenmeLioBanner2 titleBanner = surveyBanner != null ? surveyBanner.getBanner() : null;
        String title = titleBanner != null ? titleBanner.getTitle() : null;
        if (title == null) {
            title = "";
        }
        FenmeLioBanner2 subtitleBanner = surveyBanner != null ? surveyBanner.getBanner() : null;
        String subtitle = subtitleBanner != null ? subtitleBanner.getText() : null;
        if (subtitle == null) {
            subtitle = "";
        }
        // This id is the one filterPromoForBanner keeps for SurveyBanner models.
        return new UserSurveyPromoModel("survey_banner_promo", totalRewardOrNull, title, subtitle, new ClickBehaviour.OpenTab(Category.SURVEYS), this.billingService.isPaidUser());
    }

    /**
     * Emits a new onboard banner each time the banner config updates; whether the profile is
     * present is captured once and selects the logged-in variant for every emission.
     */
    public final ObservableSource observeBanner(Optional<UserProfile> profile) {

        Observable observable = fenmeLioConfigInteractor.observeUpdates()
                .map(new Function() {
                    public final Optional mapConfig(FenmeLioCombinedConfig config) {
                        Intrinsics.checkNotNullParameter(config, "config");
                        return Optional.Companion.of(buildOnboardBanner(config, profile.isPresent()));
                    }

                    @Override
                    public Object apply(Object config) {
                        return mapConfig((FenmeLioCombinedConfig) config);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(observable, "map(...)");
        return observable;
    }

    /**
     * hide() stops callers from casting back to the subject and pushing their own values.
     */
    public final Observable getStateStream() {
        Observable observable = this.stateSubject.hide();
        Intrinsics.checkNotNullExpressionValue(observable, "hide(...)");
        return observable;
    }

    /**
     * Same read-only view, for the survey list.
     */
    public final Observable getSurveysStream() {
        Observable observable = this.surveysSubject.hide();
        Intrinsics.checkNotNullExpressionValue(observable, "hide(...)");
        return observable;
    }

    /**
     * Public trigger for a survey load; it works even when the feature flag kept the pipelines
     * from starting.
     */
    public final void reload() {
        loadSurveys();
    }

    /**
     * Turns each survey list into a state value. A list passes only if the current profile reports
     * a completed questionnaire and the state is not an EmbeddedFeed. A missing profile or a null
     * flag drops the list, and while an EmbeddedFeed is stored, new lists are ignored until
     * another emission replaces it.
     */
    public final void subscribeToSurveyChanges() {
        Logger.debug("GlobalSurveyInteractor", "Subscribed to survey list changes...");
        this.surveysSubject.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .filter(new Predicate() {
                    public final boolean hasCompletedQuestionnaire(List<UserSurvey> surveys) {
                        UserProfile currentProfile = userProfileManager.currentProfile();
                        if (currentProfile != null) {
                            return Intrinsics.areEqual(currentProfile.getCompletedSurveyQuestionnaire(), Boolean.TRUE);
                        }
                        return false;
                    }

                    @Override
                    public boolean test(Object surveys) {
                        return hasCompletedQuestionnaire((List<UserSurvey>) surveys);
                    }
                })
                .filter(new Predicate() {
                    public final boolean isNotEmbeddedFeed(List<UserSurvey> surveys) {
                        // Reads the subject's value at the moment each list arrives, not a
                        // snapshot taken at subscription time.
                        Optional state = (Optional) stateSubject.getValue();
                        return !((state != null ? state.getValue() : null) instanceof EmbeddedFeed);
                    }

                    @Override
                    public boolean test(Object surveys) {
                        return isNotEmbeddedFeed((List<UserSurvey>) surveys);
                    }
                })
                .withLatestFrom(this.fenmeLioConfigInteractor.observeUpdates(), new BiFunction() {
                    // Fed by withLatestFrom, which pairs the list with the most recent config and
                    // drops any list that arrives before the config stream has emitted once. An
                    // empty list clears the state; otherwise the state becomes the promo model.
                    public final Optional combine(List<UserSurvey> surveys, FenmeLioCombinedConfig config) {
                        Optional state;
                        Intrinsics.checkNotNullParameter(config, "config");
                        if (surveys.isEmpty()) {
                            state = Optional.Companion.empty();
                        } else {
                            Optional.OptionalFactory companion = Optional.Companion;
                            Intrinsics.checkNotNull(surveys);
                            state = companion.of(buildPromoModel(config, surveys));
                        }
                        return state;
                    }

                    @Override
                    public Object apply(Object surveys, Object config) {
                        return combine((List<UserSurvey>) surveys, (FenmeLioCombinedConfig) config);
                    }
                })
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this.stateSubject);
    }

    /**
     * Maps each profile emission to a banner stream and pushes its values into the state.
     * switchMap disposes the previous inner stream on each new profile, so only the latest
     * profile's banner or rewards stream keeps writing.
     */
    public final void subscribeToProfileChanges() {
        Logger.debug("GlobalSurveyInteractor", "Subscribed to profile changes...");
        this.userProfileManager.observeState().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).switchMap(new Function() {
            public final ObservableSource switchOnProfile(Optional it) {
                ObservableSource observable;
                Intrinsics.checkNotNullParameter(it, "it");
                // No profile: onboard banner in its logged-out form, rebuilt on each config
                // update.
                if (it.isEmpty()) {
                    Logger.debug(LogTags.tagOf(GlobalSurveyInteractor.this), "UserProfileChanged: empty");
                    observable = observeBannerFor(GlobalSurveyInteractor.this, it);
                } else if (it.isPresent() && CytaTroSurveys.INSTANCE.isEnabledAndInitialized(context)) {
                    // With CytaTro active, surveys are reloaded only for users who finished the
                    // questionnaire. The rewards stream drives the banner either way.
                    if (Intrinsics.areEqual(((UserProfile) it.getOrThrow()).getCompletedSurveyQuestionnaire(), Boolean.TRUE)) {
                        refreshSurveys(GlobalSurveyInteractor.this);
                    }
                    Logger.debug(LogTags.tagOf(GlobalSurveyInteractor.this), "UserProfileChanged: CytaTro");
                    // Each rewards result goes through ProfileBannerMapper, which falls back to
                    // the onboard banner for this profile when a result is empty.
                    observable = CytaTroSurveys.INSTANCE.loadRewards(context).switchMap(new ProfileBannerMapper(GlobalSurveyInteractor.this, it));
                    Intrinsics.checkNotNull(observable);
                } else if (!it.isPresent() || Intrinsics.areEqual(((UserProfile) it.getOrThrow()).getCompletedSurveyQuestionnaire(), Boolean.TRUE)) {
                    // Reached for a profile whose questionnaire is completed (or one not present):
                    // surveys are reloaded and the state is cleared until the survey pipeline
                    // publishes a promo.
                    Logger.debug(LogTags.tagOf(GlobalSurveyInteractor.this), "UserProfileChanged: else");
                    Logger.debug("GlobalSurveyInteractor", "User is logged in and finished onboard. Checking if any surveys are available...");
                    refreshSurveys(GlobalSurveyInteractor.this);
                    observable = Observable.just(Optional.Companion.empty());
                    Intrinsics.checkNotNull(observable);
                } else {
                    // Logged in but questionnaire not completed (false or null): onboard banner
                    // with the click that opens the surveys tab.
                    Logger.debug(LogTags.tagOf(GlobalSurveyInteractor.this), "UserProfileChanged: SurveyQuestionnaire not completed");
                    observable = observeBannerFor(GlobalSurveyInteractor.this, it);
                }
                return observable;
            }

            @Override
            public Object apply(Object profile) {
                return switchOnProfile((Optional) profile);
            }
        }).onErrorReturn(new Function() {
            public final Optional mapError(Throwable error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // onErrorReturn emits one empty state and then completes the chain, so profile
                // changes after an error are no longer followed.
                Logger.recordError(LogTags.tagOf(GlobalSurveyInteractor.this), "There was an error monitoring profile changes", error);
                return Optional.Companion.empty();
            }

            @Override
            public Object apply(Object error) {
                return mapError((Throwable) error);
            }
        }).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object state) {
                // Only values are forwarded; completion of this chain leaves stateSubject open,
                // unlike the survey pipeline.
                stateSubject.onNext((Optional<Object>) state);
            }
        });
    }

    /**
     * Logs a reload request, fetches the list off the main thread and publishes it on the main
     * thread, with load analytics. The retry count is read from the flag once, when the chain is
     * built: with the default of 2, a failing source is subscribed up to three times. The
     * predicate rereads the flag on each error, so a value of 0 or less stops further retries.
     */
    public final void loadSurveys() {
        SurveyAnalytics.instance.logSurveyEngineRequestedReload(this.context);
        this.userSurveyRepository.getToken().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).retry(FeatureParamsKt.getLongValue(RetryCountFlag.INSTANCE, this.context), new Predicate() {
            public final boolean shouldRetry(Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return FeatureParamsKt.getLongValue(RetryCountFlag.INSTANCE, GlobalSurveyInteractor.this.context) > 0L;
            }

            @Override
            public boolean test(Object error) {
                return shouldRetry((Throwable) error);
            }
        }).onErrorReturn(new Function() {
            // After retries run out, the error is logged, its message goes to analytics, and an
            // empty list replaces it; the survey pipeline turns that list into an empty state if
            // its filters let it through.
            public final List<UserSurvey> mapError(Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Logger.recordError(LogTags.tagOf(GlobalSurveyInteractor.this), "Error loading surveys", it);
                SurveyAnalytics.instance.logSurveyEngineLoadFailed(GlobalSurveyInteractor.this.context, it.getMessage());
                return CollectionsKt.emptyList();
            }

            @Override
            public Object apply(Object error) {
                return mapError((Throwable) error);
            }
        }).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public final void handleSurveys(List<UserSurvey> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Every result, empty included, is published, so an empty reload replaces a
                // previous non-empty list.
                GlobalSurveyInteractor.this.surveysSubject.onNext(it);
                if (it.isEmpty()) {
                    SurveyAnalytics.instance.logSurveyEngineLoadedEmpty(GlobalSurveyInteractor.this.context);
                } else {
                    SurveyAnalytics.instance.logSurveyEngineLoadedNonEmpty(GlobalSurveyInteractor.this.context);
                }
            }

            @Override
            public void accept(Object surveys) {
                handleSurveys((List) surveys);
            }
        }, ErrorLogConsumer.INSTANCE);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Decides whether a state value may be shown for a banner model. Values that are not
         * UserSurveyPromoModel pass unchanged. A promo is kept only when its id matches the model:
         * "survey_banner_onboard" for SurveyOnboardBanner, "survey_banner_promo" for SurveyBanner.
         * Example: a promo with id "survey_banner_promo" checked against a SurveyOnboardBanner
         * yields null, as does any promo checked against another model type.
         */
        public final Object filterPromoForBanner(FenmeLioBannerModel model, Object value) {
            Intrinsics.checkNotNullParameter(model, "model");
            if (value instanceof UserSurveyPromoModel) {
                if ((model instanceof FenmeLioBannerModel.SurveyOnboardBanner) && Intrinsics.areEqual(((UserSurveyPromoModel) value).getId(), "survey_banner_onboard")) {
                    return value;
                }
                if (model instanceof FenmeLioBannerModel.SurveyBanner) {
                    return Intrinsics.areEqual(((UserSurveyPromoModel) value).getId(), "survey_banner_promo") ? value : null;
                }
                return null;
            }
            return value;
        }

        /**
         * Marker overload that only delegates; the Companion field is built through it with a null
         * marker.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Remote flag: how many times a failed survey load is retried.
        public static final class RetryCountFlag implements LongParameter {

            public static final RetryCountFlag INSTANCE = new RetryCountFlag();
            public static final String KEY;
            public static final long DEFAULT_VALUE;

            @Override
            public Long getDefaultValue() {
                return Long.valueOf(RetryCountFlag.DEFAULT_VALUE);
            }

            static {
                // KEY names the remote parameter; DEFAULT_VALUE of 2 is what getDefaultValue
                // reports.
                KEY = "survey_android_retry_survey_load_on_error_count";
                DEFAULT_VALUE = 2L;
            }

            @Override
            public Long retrieveDefault(Context context) {
                return LongParameter.DefaultImpls.retrieveDefault(this, context);
            }

            @Override
            public String getKey() {
                return KEY;
            }
        }
    }
}

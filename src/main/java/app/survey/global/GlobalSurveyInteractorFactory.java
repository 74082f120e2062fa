/*
 * Dagger factory that builds GlobalSurveyInteractor from five providers. get() asks each provider
 * for a value on every call and passes the values, in constructor order, to newInstance, so each
 * call yields a new interactor. When the survey feature flag is on, each such instance starts its
 * own profile and survey subscriptions. create is a static shortcut for the constructor, and
 * newInstance builds an interactor directly from values.
 */
package app.survey.global;

import android.content.Context;

import app.auth2.TokenProvider;
import app.fenmelio.FenmeLioConfigInteractor;
import app.profile.UserProfilePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import jalmelia.coupon.data.service.BillingService;

public final class GlobalSurveyInteractorFactory implements Factory {
    /**
     * These providers are untyped; get() casts each value, so a provider that supplies the wrong
     * type fails there with a ClassCastException.
     */
    public final Provider userSurveyRepositoryProvider;
    public final Provider userProfileManagerProvider;
    public final Provider fenmeLioConfigProvider;
    public final Provider contextProvider;
    public final Provider billingServiceProvider;

    public GlobalSurveyInteractorFactory(Provider userSurveyRepositoryProvider, Provider userProfileManagerProvider, Provider fenmeLioConfigProvider, Provider contextProvider, Provider billingServiceProvider) {
        this.userSurveyRepositoryProvider = userSurveyRepositoryProvider;
        this.userProfileManagerProvider = userProfileManagerProvider;
        this.fenmeLioConfigProvider = fenmeLioConfigProvider;
        this.contextProvider = contextProvider;
        this.billingServiceProvider = billingServiceProvider;
    }

    public static GlobalSurveyInteractorFactory create(Provider userSurveyRepositoryProvider, Provider userProfileManagerProvider, Provider fenmeLioConfigProvider, Provider contextProvider, Provider billingServiceProvider) {
        return new GlobalSurveyInteractorFactory(userSurveyRepositoryProvider, userProfileManagerProvider, fenmeLioConfigProvider, contextProvider, billingServiceProvider);
    }

    @Override
    public GlobalSurveyInteractor get() {
        // The casts fix which provider feeds which constructor argument; swapping two providers in
        // the constructor call would only fail at runtime.
        GlobalSurveyInteractor globalSurveyInteractor = newInstance((TokenProvider) this.userSurveyRepositoryProvider.get(), (UserProfilePresenter) this.userProfileManagerProvider.get(), (FenmeLioConfigInteractor) this.fenmeLioConfigProvider.get(), (Context) this.contextProvider.get(), (BillingService) this.billingServiceProvider.get());
        return globalSurveyInteractor;
    }

    public static GlobalSurveyInteractor newInstance(TokenProvider repository, UserProfilePresenter profileManager, FenmeLioConfigInteractor feedConfigInteractor, Context ctx, BillingService billingService) {
        return new GlobalSurveyInteractor(repository, profileManager, feedConfigInteractor, ctx, billingService);
    }
}

/*
 * Implements the profile operations over ApiService. Each method gets credentials from the token
 * provider, always asking with false, flat-maps them into one API call that takes the stored
 * apiToken and the credential's token, and converts the resulting rx-library type to the RxJava 3
 * type the interface declares. Because the API call is built inside the flat-map, it is made only
 * after credentials arrive, and an error from the provider ends the chain before any request. Each
 * anonymous Function1 and Func1 pair routes the credential value through a static helper that
 * calls the API.
 */
package app.profile.repository;

import api.ApiService;

import coupons.FirebaseAuthCredentials;
import coupons.FirebaseTokenProvider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.rx.RxConverters;

import rx.Completable;
import rx.Single;


import jalmelia.coupon.feature.user.profile.model.UserProfileMetaData;

public final class ProfileRepositoryImpl implements ProfileRepository {

    @NotNull
    public final String apiToken;

    @NotNull
    public final ApiService api;

    /**
     * Supplies the credentials whose token becomes the second argument of each API call.
     */
    @NotNull
    public final FirebaseTokenProvider tokenProvider;

    public ProfileRepositoryImpl(@NotNull String apiToken, @NotNull ApiService api, @NotNull FirebaseTokenProvider firebaseTokenProvider) {
        Intrinsics.checkNotNullParameter(apiToken, "apiToken");
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(firebaseTokenProvider, "firebaseTokenProvider");
        this.apiToken = apiToken;
        this.api = api;
        this.tokenProvider = firebaseTokenProvider;
    }

    @Override // app.profile.repository.ProfileRepository
    @NotNull
    public io.reactivex.rxjava3.core.Single loadProfile(final boolean forceRefresh) {
        Single<FirebaseAuthCredentials> credentials = this.tokenProvider.getCredentials(false);
        final Function1 profileFunction = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object authCredentials) {
                return ProfileRepositoryImpl.fetchProfile(ProfileRepositoryImpl.this, forceRefresh, (FirebaseAuthCredentials) authCredentials);
            }
        };
        Single profile = credentials.flatMap(new rx.functions.Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object authCredentials) {
                return ProfileRepositoryImpl.invokeProfileFetch(profileFunction, authCredentials);
            }
        });
        Intrinsics.checkNotNullExpressionValue(profile, "flatMap(...)");
        // The rx-library Single is handed to RxConverters, and its result is returned as the
        // RxJava 3 Single this method declares.
        return RxConverters.singleToMaybe(profile);
    }

    /**
     * Builds the request Single without subscribing to it; the flat-map does that.
     */
    public static final Single fetchProfile(ProfileRepositoryImpl repository, boolean forceRefresh, FirebaseAuthCredentials firebaseAuthCredentials) {
        return repository.api.getUserProfile(repository.apiToken, firebaseAuthCredentials.getToken(), forceRefresh);
    }

    /**
     * Casts whatever the wrapped function returns to Single; a function returning another type
     * would fail here with ClassCastException.
     */
    public static final Single invokeProfileFetch(Function1 flatMapper, Object value) {
        return (Single) flatMapper.invoke(value);
    }

    @Override // app.profile.repository.ProfileRepository
    @NotNull
    public io.reactivex.rxjava3.core.Completable updateProfile(@NotNull final UserProfileMetaData body) {
        Intrinsics.checkNotNullParameter(body, "body");
        Single<FirebaseAuthCredentials> credentials = this.tokenProvider.getCredentials(false);
        final Function1 updateFunction = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object authCredentials) {
                return ProfileRepositoryImpl.sendProfileUpdate(ProfileRepositoryImpl.this, body, (FirebaseAuthCredentials) authCredentials);
            }
        };
        // flatMapCompletable turns the credentials into the update request, so the resulting
        // Completable finishes when that request finishes.
        Completable update = credentials.flatMapCompletable(new rx.functions.Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object authCredentials) {
                return ProfileRepositoryImpl.invokeProfileUpdate(updateFunction, authCredentials);
            }
        });
        Intrinsics.checkNotNullExpressionValue(update, "flatMapCompletable(...)");
        // Converted through RxConverters to the RxJava 3 Completable the interface requires.
        return RxConverters.completableToSingle(update);
    }

    public static final Completable sendProfileUpdate(ProfileRepositoryImpl repository, UserProfileMetaData body, FirebaseAuthCredentials firebaseAuthCredentials) {
        return repository.api.updateProfileMetaData(repository.apiToken, firebaseAuthCredentials.getToken(), body);
    }

    /**
     * Same cast-and-invoke bridge as invokeProfileFetch, for the Completable result.
     */
    public static final Completable invokeProfileUpdate(Function1 flatMapper, Object value) {
        return (Completable) flatMapper.invoke(value);
    }

    @Override // app.profile.repository.ProfileRepository
    @NotNull
    public io.reactivex.rxjava3.core.Single loadMetaData() {
        // Unlike loadProfile, this request has no refresh flag and depends only on the two tokens.
        Single<FirebaseAuthCredentials> credentials = this.tokenProvider.getCredentials(false);
        final Function1 metaDataFunction = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object authCredentials) {
                return ProfileRepositoryImpl.fetchMetaData(ProfileRepositoryImpl.this, (FirebaseAuthCredentials) authCredentials);
            }
        };
        Single metaData = credentials.flatMap(new rx.functions.Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object authCredentials) {
                return ProfileRepositoryImpl.invokeMetaDataFetch(metaDataFunction, authCredentials);
            }
        });
        Intrinsics.checkNotNullExpressionValue(metaData, "flatMap(...)");
        return RxConverters.singleToMaybe(metaData);
    }

    public static final Single fetchMetaData(ProfileRepositoryImpl repository, FirebaseAuthCredentials firebaseAuthCredentials) {
        return repository.api.getProfileMetaData(repository.apiToken, firebaseAuthCredentials.getToken());
    }

    /**
     * Cast-and-invoke bridge for the metadata fetch, matching the other two.
     */
    public static final Single invokeMetaDataFetch(Function1 flatMapper, Object value) {
        return (Single) flatMapper.invoke(value);
    }
}

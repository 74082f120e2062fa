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

/**
 * Every call first obtains Firebase credentials, then sends a request carrying both the fixed
 * apiToken and that credential's token. A credential error ends the stream before any request is
 * built.
 */
public final class ProfileRepositoryImpl implements ProfileRepository {

    @NotNull
    public final String apiToken;

    @NotNull
    public final ApiService api;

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
        // forceRefresh goes only to the profile request. The credentials lookup always uses false,
        // whatever the caller asks.
        Single<FirebaseAuthCredentials> credentials = this.tokenProvider.getCredentials(false);
        final Function1 function1 = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                Single fetchProfile;
                fetchProfile = ProfileRepositoryImpl.fetchProfile(ProfileRepositoryImpl.this, forceRefresh, (FirebaseAuthCredentials) obj);
                return fetchProfile;
            }
        };
        // flatMap builds the profile request only after credentials emit, so fetchProfile always
        // reads the token just obtained.
        Single flatMap = credentials.flatMap(new rx.functions.Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object obj) {
                Single invokeSingle;
                invokeSingle = ProfileRepositoryImpl.invokeProfileFetch(function1, obj);
                return invokeSingle;
            }
        });
        Intrinsics.checkNotNullExpressionValue(flatMap, "flatMap(...)");
        // Converts the Rx Single to the type ProfileRepository declares.
        return RxConverters.singleToMaybe(flatMap);
    }

    /**
     * getUserProfile takes apiToken, then the credential token, then forceRefresh. Swapping the
     * two string tokens would still compile.
     */
    public static final Single fetchProfile(ProfileRepositoryImpl profileRepositoryImpl, boolean forceRefresh, FirebaseAuthCredentials firebaseAuthCredentials) {
        return profileRepositoryImpl.api.getUserProfile(profileRepositoryImpl.apiToken, firebaseAuthCredentials.getToken(), forceRefresh);
    }

    /**
     * The cast assumes the function returns a Single. Only the function built in loadProfile is
     * passed here.
     */
    public static final Single invokeProfileFetch(Function1 function1, Object obj) {
        return (Single) function1.invoke(obj);
    }

    @Override // app.profile.repository.ProfileRepository
    @NotNull
    public io.reactivex.rxjava3.core.Completable updateProfile(@NotNull final UserProfileMetaData body) {
        Intrinsics.checkNotNullParameter(body, "body");
        // body is checked for null before credentials are requested, so a null body fails at once
        // rather than inside the stream.
        Single<FirebaseAuthCredentials> credentials = this.tokenProvider.getCredentials(false);
        final Function1 function1 = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                Completable profileUpdate;
                profileUpdate = ProfileRepositoryImpl.sendProfileUpdate(ProfileRepositoryImpl.this, body, (FirebaseAuthCredentials) obj);
                return profileUpdate;
            }
        };
        // flatMapCompletable drops the credential value. Completion means the update request
        // completed, not just that credentials arrived.
        Completable flatMapCompletable = credentials.flatMapCompletable(new rx.functions.Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object obj) {
                Completable invokeCompletable;
                invokeCompletable = ProfileRepositoryImpl.invokeProfileUpdate(function1, obj);
                return invokeCompletable;
            }
        });
        Intrinsics.checkNotNullExpressionValue(flatMapCompletable, "flatMapCompletable(...)");
        return RxConverters.completableToSingle(flatMapCompletable);
    }

    /**
     * Uses the same token pair as the other requests and sends the body as given.
     */
    public static final Completable sendProfileUpdate(ProfileRepositoryImpl profileRepositoryImpl, UserProfileMetaData userProfileMetaData, FirebaseAuthCredentials firebaseAuthCredentials) {
        return profileRepositoryImpl.api.updateProfileMetaData(profileRepositoryImpl.apiToken, firebaseAuthCredentials.getToken(), userProfileMetaData);
    }

    public static final Completable invokeProfileUpdate(Function1 function1, Object obj) {
        return (Completable) function1.invoke(obj);
    }

    @Override // app.profile.repository.ProfileRepository
    @NotNull
    public io.reactivex.rxjava3.core.Single loadMetaData() {
        // Same credentials-then-request chain as loadProfile, but with no refresh flag.
        Single<FirebaseAuthCredentials> credentials = this.tokenProvider.getCredentials(false);
        final Function1 function1 = new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                Single fetchMetaData;
                fetchMetaData = ProfileRepositoryImpl.fetchMetaData(ProfileRepositoryImpl.this, (FirebaseAuthCredentials) obj);
                return fetchMetaData;
            }
        };
        Single flatMap = credentials.flatMap(new rx.functions.Func1() {
            @Override // rx.functions.Func1
            public final Object call(Object obj) {
                Single invokeMetaSingle;
                invokeMetaSingle = ProfileRepositoryImpl.invokeMetaDataFetch(function1, obj);
                return invokeMetaSingle;
            }
        });
        Intrinsics.checkNotNullExpressionValue(flatMap, "flatMap(...)");
        return RxConverters.singleToMaybe(flatMap);
    }

    public static final Single fetchMetaData(ProfileRepositoryImpl profileRepositoryImpl, FirebaseAuthCredentials firebaseAuthCredentials) {
        return profileRepositoryImpl.api.getProfileMetaData(profileRepositoryImpl.apiToken, firebaseAuthCredentials.getToken());
    }

    public static final Single invokeMetaDataFetch(Function1 function1, Object obj) {
        return (Single) function1.invoke(obj);
    }
}

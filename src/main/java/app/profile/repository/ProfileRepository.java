package app.profile.repository;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Completable;

import jalmelia.coupon.feature.user.profile.model.UserProfileMetaData;

public interface ProfileRepository {
    /**
     * Callers pass forceRefresh through unchanged to the profile request.
     */
    Single loadProfile(boolean forceRefresh);

    Completable updateProfile(UserProfileMetaData userProfileMetaData);

    Single<UserProfileMetaData> loadMetaData();
}

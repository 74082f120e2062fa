package app.profile.repository;

import t7.F_2;
import t7.b_2;

import jalmelia.coupon.feature.user.profile.model.UserProfileMetaData;

public interface ProfileRepository {
    /**
     * Callers pass forceRefresh through unchanged to the profile request.
     */
    F_2 loadProfile(boolean forceRefresh);

    b_2 updateProfile(UserProfileMetaData userProfileMetaData);

    F_2 loadMetaData();
}

package app.survey.global;

import app.log.Optional;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Used when CytaTro is active: maps each rewards result to the banner stream for one profile.
 */
public final class ProfileBannerMapper implements Function {

    public final GlobalSurveyInteractor interactor;
    public final Optional profile;

    public ProfileBannerMapper(GlobalSurveyInteractor interactor, Optional profile) {
        this.interactor = interactor;
        this.profile = profile;
    }

    public final ObservableSource mapBanner(Optional banner) {
        ObservableSource observeBannerFor;
        Intrinsics.checkNotNullParameter(banner, "banner");
        // No CytaTro reward means falling back to the onboard banner for the captured profile.
        if (banner.isEmpty()) {
            Intrinsics.checkNotNull(profile);
            observeBannerFor = GlobalSurveyInteractor.observeBannerFor(interactor, profile);
        } else {
            // A present reward passes through as a single emission.
            observeBannerFor = Observable.just(banner);
            Intrinsics.checkNotNull(observeBannerFor);
        }
        return observeBannerFor;
    }

    @Override
    public Object apply(Object obj) {
        return mapBanner((Optional) obj);
    }
}

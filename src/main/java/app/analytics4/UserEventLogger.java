/*
 * Posts user interaction events about a coupon to the user repository in the background and
 * reports the outcome only through the app logger. The three public shortcuts fix the event name
 * and hand off to logEvent, which reads the signed-in user id, assembles a UserEvent and
 * subscribes to the post. Nothing is returned to callers, so they never see success or failure.
 */
package app.analytics4;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import users.UserRepository;
import app.auth3.AuthRepository;
import app.log.AdvertisingIdProvider;
import app.log.Logger;
import app.rx.RxConverters;
import app.ui.inflation.LogTags;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.domain.model.promo.UserEvent;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;

public final class UserEventLogger {
    public static final Companion Companion = new Companion();

    public final UserRepository userRepository;
    public final AuthRepository authManager;
    public final AdvertisingIdProvider advertisingIdResolver;

    public UserEventLogger(final UserRepository userRepository, final AuthRepository authManager, final AdvertisingIdProvider advertisingIdResolver) {
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        Intrinsics.checkNotNullParameter(authManager, "authManager");
        Intrinsics.checkNotNullParameter(advertisingIdResolver, "advertisingIdResolver");
        this.userRepository = userRepository;
        this.authManager = authManager;
        this.advertisingIdResolver = advertisingIdResolver;
    }

    /**
     * When no user id is available, nothing is posted and an error is logged instead. Otherwise
     * the event carries the user id, the given name, the coupon's id and store name, and the
     * current advertising id.
     */
    public final void logEvent(String eventName, FenmeLioSimplifiedCoupon coupon) {
        String userId = authManager.getUserId();
        if (userId == null) {
            Logger.logError(LogTags.tagOf(this), "Attempting to log user event while userId is null");
            return;
        }

        UserEvent event = new UserEvent(userId, eventName, coupon.getId(), advertisingIdResolver.getAdvertisingId(),
                coupon.getStoreName());

        // The post runs on the io scheduler while both result callbacks are delivered on the
        // Android main thread. The error path includes the event name so failed events can be told
        // apart in the logs.
        RxConverters.completableToSingle(userRepository.postEvent(event))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> logSuccess(this), new Consumer<>() {
                    @Override
                    public void accept(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        Logger.logException(LogTags.tagOf(UserEventLogger.this),
                                "There was an error posting user event: " + eventName, it);
                    }
                });
    }

    /**
     * Takes the logger as a parameter so that the log tag is derived from that instance.
     */
    public static final void logSuccess(final UserEventLogger eventLogger) {
        Logger.debug(LogTags.tagOf(eventLogger), "Successfully logged user event");
    }

    public final void logLike(FenmeLioSimplifiedCoupon coupon) {
        Intrinsics.checkNotNullParameter(coupon, "coupon");
        logEvent("like", coupon);
    }

    public final void logOpenDetails(FenmeLioSimplifiedCoupon coupon) {
        Intrinsics.checkNotNullParameter(coupon, "coupon");
        logEvent("open_details", coupon);
    }

    public final void logShareDeal(FenmeLioSimplifiedCoupon coupon) {
        Intrinsics.checkNotNullParameter(coupon, "coupon");
        logEvent("share_deal", coupon);
    }

    public static final class Companion {
    }
}

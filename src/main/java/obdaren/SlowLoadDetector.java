/*
 * Shows a loading overlay with a message and an animation when a load stream gives no true value
 * within a remote-configured number of seconds, and can hide it again. subscribeToAdLoading waits
 * for the first true item and, on timeout or any other error, calls showSlowLoadMessage on the
 * main thread. Every entry point first checks the remote-config boolean
 * android_should_use_slow_load_detector and does nothing when it is off. The overlay, text and
 * animation views are looked up by resource id under the given view, and a missing one ends the
 * call without change.
 */
package obdaren;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.di.AppComponent;
import app.featureflag.FeatureParamsKt;
import app.retention.RetentionGrantConfig;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import kotlin.text.StringsKt;

import ui.ViewKt;

public final class SlowLoadDetector {
    public static final SlowLoadDetector instance = new SlowLoadDetector();

    /**
     * Null and false both count as not loaded; only Boolean.TRUE passes.
     */
    public static final Boolean isAdLoaded(Boolean loaded) {
        return Boolean.TRUE.equals(loaded);
    }

    public static final Boolean invokePredicate(Function1 predicate, Object item) {
        return (Boolean) predicate.invoke(item);
    }

    /**
     * Loading in time needs no action, so the overlay is left as it is.
     */
    public static final void onAdLoaded() {
    }

    /**
     * Receives every Throwable from the Completable, so an upstream error shows the message just
     * as a timeout does.
     */
    public static final Unit onLoadTimeout(View view, Throwable error) {
        instance.showSlowLoadMessage(view);
        return Unit.INSTANCE;
    }

    public static final void invokeConsumer(Function1 consumer, Object item) {
        consumer.invoke(item);
    }

    /**
     * Order of sources: the browser's message when the retention flag is on and it is non-null,
     * then the stored custom string, then a bundled resource string when StringsKt.isBlank holds for the
     * stored one.
     */
    public final String getLoadingMessage(Context context) {
        if (FeatureParamsKt.isEnabled(RetentionGrantConfig.INSTANCE, context)) {
            String message = AppComponent.from(context).getRetentionGrantManager().formatDaysLeftMessage();
            if (message != null) {
                return message;
            }
        }
        String message = AppComponent.from(context).getRemoteConfig().getString("android_slow_load_detector_custom_msg");
        if (StringsKt.isBlank(message)) {
            message = context.getString(2131952606);
        }
        return message;
    }

    public final long getThreshold(Context context) {
        long threshold = AppComponent.from(context).getRemoteConfig().getLong("android_slow_load_detector_custom_threshold");
        // Both branches give the config value, so 0 from remote config becomes a zero-second
        // timeout.
        return threshold == 0L ? 0L : threshold;
    }

    public final void hideLoadingOverlay(View rootView) {
        Context context = rootView.getContext();
        if (!isSlowLoadEnabled(context)) {
            return;
        }
        View overlay = rootView.findViewById(2131363071);
        if (overlay == null) {
            return;
        }
        LottieAnimationView lottieAnimationView = (LottieAnimationView) overlay.findViewById(2131363072);
        if (lottieAnimationView == null) {
            return;
        }
        // The animation is cancelled before the overlay is hidden, so it does not keep playing out
        // of sight.
        lottieAnimationView.cancelAnimation();
        ViewKt.setGone(overlay);
    }

    public final boolean isSlowLoadEnabled(Context context) {
        return AppComponent.from(context).getRemoteConfig().getBoolean("android_should_use_slow_load_detector");
    }

    public final Subscription subscribeToAdLoading(View rootView, Observable adLoadingStream) {
        Context context = rootView.getContext();
        if (!isSlowLoadEnabled(context)) {
            // Returns null instead of a Subscription when disabled, so callers must null-check
            // before unsubscribing.
            return null;
        }
        Function1 predicate = loaded -> isAdLoaded((Boolean) loaded);
        // takeFirst stops after the first true item; if the stream completes without one, the
        // Completable still completes and no message is shown.
        Completable adLoaded = adLoadingStream.takeFirst(loaded -> invokePredicate(predicate, loaded)).toCompletable();
        // The countdown starts at subscription, so with a threshold of 5 no true item within 5
        // seconds triggers onLoadTimeout.
        Completable timeout = adLoaded.timeout(getThreshold(rootView.getContext()), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        Action0 onComplete = () -> onAdLoaded();
        Function1 onError = e -> onLoadTimeout(rootView, (Throwable) e);
        return timeout.subscribe(onComplete, e -> invokeConsumer(onError, e));
    }

    public final void showSlowLoadMessage(View view) {
        Context context = view.getContext();
        if (!isSlowLoadEnabled(context)) {
            return;
        }
        View overlay = view.findViewById(2131363071);
        if (overlay == null) {
            return;
        }
        TextView textView = (TextView) overlay.findViewById(2131363073);
        if (textView == null) {
            return;
        }
        LottieAnimationView lottieAnimationView = (LottieAnimationView) overlay.findViewById(2131363072);
        if (lottieAnimationView == null) {
            return;
        }
        // Checks the passed view itself, so a hidden screen never gets the message or the
        // animation.
        if (!ViewKt.isVisible(view)) {
            return;
        }
        textView.setText(getLoadingMessage(view.getContext()));
        lottieAnimationView.playAnimation();
        ViewKt.show(overlay);
    }
}

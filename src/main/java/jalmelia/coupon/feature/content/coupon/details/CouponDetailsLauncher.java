/*
 * Sends the user to a coupon details screen, choosing between two details activities with a
 * boolean feature flag. handleDeepLink checks that flag and reads the launching intent's data URI.
 * For a path starting with "/go/", it takes the last path segment as the coupon ID and posts a
 * DeepLinkRunnable on the window's decor view, after a delay read from a long parameter.
 * openDetails either starts the flagged activity directly, with an optional shared-element
 * transition, or starts the other activity for a result. The nested flag classes are stateless
 * singletons that pair a key with a default.
 */
package jalmelia.coupon.feature.content.coupon.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;
import app.featureflag.IntParameter;
import app.featureflag.LongParameter;
import app.log.Logger;
import app.ui.inflation.LogTags;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;
import jalmelia.coupon.model.Deal;

public final class CouponDetailsLauncher {
    /**
     * Single shared instance; the launcher keeps no state of its own.
     */
    @NotNull public static final CouponDetailsLauncher instance = new CouponDetailsLauncher();


    /**
     * Open coupon details from a deep link.
     *
     * @param activity
     *      The activity in which we are currently running. The details screen will be opened on top after a delay.
     * @return
     *      Whether opening the details screen was scheduled.
     */
    public final boolean handleDeepLink(@NotNull Activity activity) {
        // With the flag off, deep links are left to the caller, which sees false while nothing is
        // scheduled.
        if (!FeatureParamsKt.isEnabled(UseV2Flag.instance, activity)) {
            return false;
        }

        String uriString = activity.getIntent().getDataString();

        if (uriString == null) {
            return false;
        }

        Uri uri = Uri.parse(uriString);

        if (uri == null) {
            return false;
        }

        String path = uri.getPath();

        // Only paths beginning with "/go/" count; for "/go/abc123" the last segment "abc123"
        // becomes the coupon ID, and any other path returns false.
        if (path != null && path.startsWith("/go/")) {
            String couponId = uri.getLastPathSegment();

            if (couponId == null) {
                return false;
            }

            Logger.debug(LogTags.tagOf(this), "Found coupon ID: " + couponId);

            // The decor view is used only for postDelayed, which runs the runnable on the UI
            // thread; the runnable holds the activity until then.
            View rootView = activity.getWindow()
                    .getDecorView();

            // Delay in milliseconds, 3000 unless the parameter is configured otherwise.
            long millis = FeatureParamsKt.getLongValue(OpenFromDeeplinkDelayFlag.instance, activity);
            rootView.postDelayed(new DeepLinkRunnable(activity, couponId), millis);
            // True means the open was scheduled, not that the details screen has appeared.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Default-argument bridge: bit 16 of i stands for the fifth parameter, z, which is then forced
     * to false before delegating; other bits and obj change nothing here.
     */
    public static void openDetailsWithDefaults(
            CouponDetailsLauncher couponDetailsLauncher,
            Activity activity,
            Deal deal,
            FenmeLioSimplifiedCoupon fenmeLioSimplifiedCoupon,
            ImageView imageView,
            boolean z,
            int i,
            Object obj
    ) {
        if ((i & 16) != 0) {
            z = false;
        }

        couponDetailsLauncher.openDetails(activity, deal, fenmeLioSimplifiedCoupon, imageView, z);
    }

    public final void openDetails(
            @NotNull Activity activity,
            @NotNull Deal deal,
            @NotNull FenmeLioSimplifiedCoupon fenmeLioSimplifiedCoupon,
            @Nullable ImageView imageView,
            boolean renderComments
    ) {
        ActivityOptionsCompat options;

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(deal, "coupon");
        Intrinsics.checkNotNullParameter(fenmeLioSimplifiedCoupon, "couponV2");

        // The flagged path builds its intent from fenmeLioSimplifiedCoupon alone, though deal must
        // still pass the non-null check above.
        if (FeatureParamsKt.isEnabled(UseV2Flag.instance, activity)) {
            // Without an image view options stay null and startActivity gets a null bundle, giving
            // a plain launch with no shared-element transition.
            if (imageView != null) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        imageView,
                        activity.getString(R.string.transitionNameItem));
            } else {
                options = null;
            }

            Intent intent = CouponDetailsActivity.Companion.createIntent(fenmeLioSimplifiedCoupon, activity, renderComments);
            activity.startActivity(intent, options != null ? options.toBundle() : null);
            return;
        }

        // Older path: the deal travels as a Parcelable extra, so the cast throws
        // ClassCastException if the Deal instance is not Parcelable.
        Intent intent = new Intent(activity, NewLayoutDetailsSecondActivity.class)
                .putExtra("deal", (Parcelable) deal)
                .putExtra("expand_view", true);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");

        // Here the transition needs an image view that already shows a drawable, and its shared
        // name is the literal "item" instead of the string resource used above.
        Drawable drawable = imageView != null ? imageView.getDrawable() : null;

        if (drawable != null) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    imageView,
                    "item");
            Intrinsics.checkNotNullExpressionValue(options, "makeSceneTransitionAnimation(...)");
            // Request code 1000 identifies this launch when the result returns to the calling
            // activity, with or without the transition.
            activity.startActivityForResult(intent, 1000, options.toBundle());
        } else {
            activity.startActivityForResult(intent, 1000);
        }
    }

    /**
     * Picks the details activity and gates deep-link handling; true unless overridden.
     */
    public static final class UseV2Flag implements BoolFlag {
        @NotNull public static final UseV2Flag instance = new UseV2Flag();
        @NotNull public static final String KEY = "android_coupon_details_use_v2";
        public static final boolean DEFAULT_VALUE = true;

        @NotNull
        @Override
        public String getKey() {
            return KEY;
        }

        @Override
        public Boolean getDefaultValue() {
            return DEFAULT_VALUE;
        }

        @Override
        public Boolean retrieveDefault(Context context) {
            return BoolFlag.DefaultImpls.retrieveDefault(this, context);
        }
    }

    /**
     * Milliseconds handleDeepLink waits before opening details; defaults to 3000.
     */
    public static final class OpenFromDeeplinkDelayFlag implements LongParameter {
        @NotNull public static final OpenFromDeeplinkDelayFlag instance = new OpenFromDeeplinkDelayFlag();
        @NotNull public static final String KEY = "android_coupon_details_open_from_deeplink_delay_millis";
        public static final long DEFAULT_VALUE = 3000L;

        @NotNull
        @Override
        public String getKey() {
            return KEY;
        }

        @Override
        public Long getDefaultValue() {
            return DEFAULT_VALUE;
        }

        @Override
        public Long retrieveDefault(Context context) {
            return LongParameter.DefaultImpls.retrieveDefault(this, context);
        }
    }

    /**
     * Integer parameter with default 9, following the same key-and-default contract as the other
     * flags.
     */
    public static final class InsertAdsEveryFlag implements IntParameter {
        @NotNull public static final InsertAdsEveryFlag instance = new InsertAdsEveryFlag();
        @NotNull public static final String KEY = "android_coupon_details_insert_ads_every";
        public static final int DEFAULT_VALUE = 9;

        @NotNull
        @Override
        public String getKey() {
            return KEY;
        }

        @Override
        public Integer getDefaultValue() {
            return DEFAULT_VALUE;
        }

        @Override
        public Integer retrieveDefault(Context context) {
            return IntParameter.DefaultImpls.retrieveDefault(this, context);
        }
    }
}

package app.coupons.storage;

import app.analytics3.Analytics;
import app.keywords.AppUtils;
import app.log.Logger;
import app.settings2.AppPreferences;
import ui.applist.sharing.ImportListDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.TipOfDayActivity;
import jalmelia.coupon.activity.addcard.AddCardScannerActivity;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.dialog.material.StoreCardDetailsMaterialDialog;
import jalmelia.coupon.dialog.material.StoreSelectMaterialDialog;
import jalmelia.coupon.feature.content.coupon.details.CouponDetailsLauncher;
import jalmelia.coupon.model.Event;
import jalmelia.coupon.model.StoreCard;
import jalmelia.coupon.ui.web.InternalWebBrowserActivity;

public abstract class DeepLinkHandler {

    public static final String TAG = "E";

    /**
     * Handle coupon details deep link. Returns `true` if it was handled.
     */
    public static boolean handleCouponDetails(@NonNull Activity context) {
        return CouponDetailsLauncher.instance.handleDeepLink(context);
    }

    /**
     * Handles the action of the given intent.
     *
     * @param context caller
     * @param intent to handle
     * @return `true` if action of the intent is handled
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean handleIntent(@NonNull Activity context, @NonNull Intent intent) {
        String action = intent.getAction();
        Logger.debug(TAG, "Handling intent with action = " + action);

        // A missing action only records the driving-notification analytics. It also guarantees the
        // switch below never sees null, since switching on a null String throws.
        if (TextUtils.isEmpty(action)) {
            handleDriveNotification(intent);
            return false;
        }

        switch (action) {
            case Intent.ACTION_MAIN:
            case Intent.ACTION_VIEW:
                // An import-list link is tried before coupon details. The intent is cleared only
                // on that path, so later reads of the activity's intent do not see the same link
                // again.
                if (handleDeepLink(intent, context)) {
                    context.setIntent(null);
                    return true;
                } else if (handleCouponDetails(context)) {
                    return true;
                }
                break;

            case "show_tip_of_day":
                // Returns true even when the preference is off, so the action counts as consumed
                // without opening anything.
                if (AppPreferences.getInstance(context).isShowTipOfTheDay()) {
                    context.startActivity(new Intent(context, TipOfDayActivity.class));
                }
                return true;

            case "action_add_store":
                StoreSelectMaterialDialog.createDialog(context).show();
                return true;

            case "open_url":
                boolean opensUrlExternally = intent.getBooleanExtra("extra_url_open_external", false);
                String url = intent.getStringExtra("extra_url");
                Logger.debug(TAG, "Handling OPEN_URL action with url = " + url);

                // The action is reported as handled even when no url extra is present.
                if (url != null) {
                    if (context instanceof NewLayoutActivity) {
                        ((NewLayoutActivity) context).pauseAd();
                        // The feed is refreshed only when the launching activity is the main
                        // layout and the extra asks for it.
                        if (intent.getBooleanExtra("extra_feed_updated", false)) {
                            ((NewLayoutActivity) context).refreshDataLoad();
                        }
                    }

                    if (opensUrlExternally) {
                        AppUtils.openUrl(context, url);
                    } else {
                        Intent internal = InternalWebBrowserActivity.factory.createIntent(url, context);
                        // Clear-top reuses an existing browser activity in the task instead of
                        // stacking another one.
                        internal.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(internal);
                    }
                }
                return true;

            case "add_loyalty_card":
                context.startActivity(new Intent(context, AddCardScannerActivity.class));
                return true;

            case "show_loyalty_card":
                CouponApplication application = (CouponApplication) context.getApplicationContext();
                StoreCard card = application.getAppComponent().getStoreCardManager()
                        .loadCard(intent.getStringExtra("loyalty_card_path"));
                // An unknown or missing card path returns false so the caller can treat the intent
                // as unhandled.
                if (card != null) {
                    StoreCardDetailsMaterialDialog.createDialog(context, card).show();
                    return true;
                } else {
                    return false;
                }
        }
        return false;
    }

    public static void handleDriveNotification(Intent intent) {
        String referrer = intent.getStringExtra("extra_app_open_source");
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        // The match ignores case. The store parameter is added only when non-empty.
        if ("source_driving_notification".equalsIgnoreCase(referrer)) {
            String store = intent.getStringExtra("extra_store_name");
            Event.Builder event = new Event.Builder("Clicked_driving_notification");
            if (!TextUtils.isEmpty(store)) {
                event.addParameter("store", store);
            }
            Analytics.getInstance().logEvent(event.build());
        }
    }

    public static boolean handleDeepLink(@NonNull Intent intent, @NonNull Context context) {
        String rawUri = intent.getDataString();
        if (TextUtils.isEmpty(rawUri)) {
            return false;
        }
        final Uri uri = Uri.parse(rawUri);
        final String path = uri.getPath();
        final String host = uri.getHost();
        final String scheme = uri.getScheme();

        if ((path != null && path.startsWith("/todo/")) ||
                ("jalmelia".equalsIgnoreCase(scheme) && host != null && "/todo/".contains(host))) {

            ImportListDialog.createDialog(rawUri, context).show();
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Routes a ClickBehaviour to one action on the given FragmentActivity. handleClick tests each case
 * in turn: by instanceof for behaviours that carry data (a URL, a category, a launch or intent
 * function) and by equality with a singleton INSTANCE for the rest, so at most one action runs per
 * call. Permission requests and the yearly purchase go through the two handlers given to the
 * constructor, which are the class's only fields. Other actions call static helpers, singletons or
 * activity launchers directly.
 */
package app.click;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import app.banner2.ClickBehaviour;

import app.keywords.AppUtils;

import app.log.PermissionUtils;

import auth.ProfileRouter;

import app.retention.RetentionGrantConfig;

import app.survey.global.GlobalSurveyFeature;

import app.ui.inflation.ComponentExtensions;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.activity.CouponCodeBrowseActivity;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.feature.content.groupon.ui.GrouponDealsActivity;
import jalmelia.coupon.feature.user.settings.UserSettingsHelper;

public final class ClickHandler {

	public final NotificationPermissionHandler notificationHandler;
	public final BillingPurchaseHandler subscriptionHandler;

	public ClickHandler(@NotNull NotificationPermissionHandler notificationHandler, @NotNull BillingPurchaseHandler subscriptionHandler) {
		this.notificationHandler = notificationHandler;
		this.subscriptionHandler = subscriptionHandler;
	}

	public final void handleClick(@NotNull ClickBehaviour clickBehaviour, @NotNull FragmentActivity activity) {
		if (clickBehaviour instanceof ClickBehaviour.OpenUrl) {
			 // OpenUrl chooses between CouponCodeBrowseActivity inside the app and
			 // AppUtils.openUrl, and passes null for launch's last three parameters.
			 if (((ClickBehaviour.OpenUrl) clickBehaviour).isOpenInInternalBrowser()) {
				 CouponCodeBrowseActivity.launch(activity, ((ClickBehaviour.OpenUrl) clickBehaviour).getUrl(), null, null, null);
			 } else {
				 AppUtils.openUrl(activity, ((ClickBehaviour.OpenUrl) clickBehaviour).getUrl());
			 }
		} else if (clickBehaviour instanceof ClickBehaviour.OpenTab) {
			// The tab selection is handed over as a callback that takes a NewLayoutActivity. The
			// untyped invoke(Object) casts its argument to NewLayoutActivity before the typed
			// invoke runs.
			ComponentExtensions.whenNewLayoutActivity(activity, (Function1) (new Function1() {

				public Object invoke(Object receiver) {
					return this.invoke((NewLayoutActivity) receiver);
				}

				@NotNull
				public final Unit invoke(@NotNull NewLayoutActivity newLayoutActivity) {
					newLayoutActivity.selectTab(((ClickBehaviour.OpenTab) clickBehaviour).getCategory());
					return Unit.INSTANCE;
				}
			}));
		} else if (Intrinsics.areEqual(clickBehaviour, ClickBehaviour.Back.INSTANCE)) {
			// Back, Close and NoAction lead to the notification permission request, a location
			// permission request with request code 1001, and the yearly purchase, in that order.
			notificationHandler.requestPermission(activity);
		} else if (Intrinsics.areEqual(clickBehaviour, ClickBehaviour.Close.INSTANCE)) {
			PermissionUtils.requestLocationPermissions(activity, 1001);
		} else if (Intrinsics.areEqual(clickBehaviour, ClickBehaviour.NoAction.INSTANCE)) {
			subscriptionHandler.launchYearlyPurchase(activity);
		} else if (Intrinsics.areEqual(clickBehaviour, ClickBehaviour.Cancel.INSTANCE)) {
			// Cancel uses the same callback pattern as OpenTab, calling onSearchRequested on the
			// activity.
			ComponentExtensions.whenNewLayoutActivity(activity, (Function1) (new Function1() {

				public Object invoke(Object receiver) {
					return this.invoke((NewLayoutActivity) receiver);
				}

				@NotNull
				public final Unit invoke(@NotNull NewLayoutActivity newLayoutActivity) {
					newLayoutActivity.onSearchRequested();
					return Unit.INSTANCE;
				}
			}));
		} else {
			// Refresh and Dismiss need no handling here
			if (!Intrinsics.areEqual(clickBehaviour, ClickBehaviour.Refresh.INSTANCE) && !Intrinsics.areEqual(clickBehaviour, ClickBehaviour.Dismiss.INSTANCE)) {
				if (Intrinsics.areEqual(clickBehaviour, ClickBehaviour.Share.INSTANCE)) {
					ProfileRouter.INSTANCE.share(activity);
				} else if (Intrinsics.areEqual(clickBehaviour, ClickBehaviour.Empty.INSTANCE)) {
					GlobalSurveyFeature.INSTANCE.onSurveyTrigger(activity);
				} else if (Intrinsics.areEqual(clickBehaviour, ClickBehaviour.Retry.INSTANCE)) {
					ProfileRouter.INSTANCE.retry(activity);
				} else if (clickBehaviour instanceof ClickBehaviour.GrouponDealsDetails) {
					GrouponDealsActivity.Companion.start(((ClickBehaviour.GrouponDealsDetails) clickBehaviour).getCategory(), activity);
				} else if (clickBehaviour instanceof ClickBehaviour.PendingLaunchAction) {
					((ClickBehaviour.PendingLaunchAction) clickBehaviour).getLaunch().invoke(activity);
				} else if (clickBehaviour instanceof ClickBehaviour.PendingIntentAction) {
					// The action's intent function is invoked with the activity and its result is
					// cast to Intent, so the function must return an Intent.
					activity.startActivity((Intent) ((ClickBehaviour.PendingIntentAction) clickBehaviour).getIntent().invoke(activity));
				} else if (Intrinsics.areEqual(clickBehaviour, ClickBehaviour.EnableEmailNotifications.INSTANCE)) {
					UserSettingsHelper.INSTANCE.handleEnableEmailNotificationsBannerClick(activity);
				} else if (!Intrinsics.areEqual(clickBehaviour, ClickBehaviour.OpenDrugSearch.INSTANCE)) {
					if (!Intrinsics.areEqual(clickBehaviour, ClickBehaviour.RetentionGrantCompleteDailyCheckIn.INSTANCE)) {
						// Any behaviour not matched by an earlier branch ends here and throws, so
						// each new ClickBehaviour case needs its own branch above.
						throw new NoWhenBranchMatchedException();
					}

					RetentionGrantConfig.INSTANCE.showRetentionDialog(activity);
				}
			}

		}
	}
}

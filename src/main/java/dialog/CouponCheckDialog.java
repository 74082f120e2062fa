/*
 * Explains a coupon check and runs it when the user taps the positive button or the custom view.
 * The constructor takes its API and preferences from the app component, found through the
 * application context. onCreate finds the loading and content views and wires both click targets
 * to redeemCoupon. redeemCoupon shows the loading view and locks the controls. It then logs in
 * with the stored FCM token, registers with the returned id, and shares the result message. The
 * dialog closes when the request ends, whether it succeeded or failed.
 */
package dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.backend.UserApi;
import app.base.dialog.BaseDialog;
import app.di2.AppComponent;
import app.di.AppComponentProvider;
import app.log.Logger;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.settings2.AppPreferences;

import jalmelia.coupon.R;

import app.data.CouponUtils;

public class CouponCheckDialog extends BaseDialog {
    public final Activity activity;
    public final UserApi couponApi;
    public final AppPreferences couponArgs;

    /**
     * createDialog takes an Activity because the constructor casts the builder's context to one.
     */
    public static CouponCheckDialog createDialog(Activity activity) {
        Builder builder = new Builder(activity);
        builder.title(R.string.coupon);
        builder.positiveText(R.string.use_coupon_to_see);
        builder.negativeText(R.string.ok);
        builder.customView(R.layout.dialog_coupon_check_explanation, false);

        return builder.build();
    }

    public View loadingView;
    public View contentView;

    public static class Builder extends MaterialDialog.Builder {
        public Builder(Activity activity) {
            super(activity);
        }

        @Override
        public CouponCheckDialog build() {
            return new CouponCheckDialog(this);
        }
    }

    private void onActionClick(View v) {
        redeemCoupon();
    }

    public CouponCheckDialog(MaterialDialog.Builder builder) {
        super(builder);
        activity = (Activity) builder.getContext();
        // The application object must implement AppComponentProvider, or this cast throws while
        // the dialog is being built.
        AppComponent appComponent = ((AppComponentProvider) builder.getContext().getApplicationContext()).getAppComponent();
        couponApi = appComponent.getUserApi();
        couponArgs = appComponent.getAppPreferences();
    }

    /**
     * The id produced by login is sent to register as a decimal string.
     */
    public final Single<String> fetchCoupon(Integer sessionId) {
        return couponApi.register(sessionId.toString());
    }

    public final void showMessage(String message) {
        CouponUtils.shareLogoWithMessage(activity, message);
    }

    /**
     * loadingView and contentView are set only in onCreate, when the custom view exists, so this
     * must run after onCreate.
     */
    public final void redeemCoupon() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        // disable the dialog's action buttons and custom view while the request runs
        getCustomView().setEnabled(false);
        getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        getActionButton(DialogAction.POSITIVE).setEnabled(false);

        // With no FCM token stored, the dialog closes without sending any request.
        if (couponArgs.getFcmToken() == null) {
            dismiss();
            return;
        }

        // login and register run on the io scheduler, and the result comes back on the main
        // thread. doAfterTerminate dismisses the dialog after either the shared message or a
        // logged error, so the locked controls are never left waiting.
        addSubscription(
                couponApi.login(couponArgs.getFcmToken())
                .subscribeOn(Schedulers.io())
                .flatMap(this::fetchCoupon)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::dismiss)
                .subscribe(this::showMessage, Logger::logException));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same listener serves the custom view and the positive button, so a tap on either
        // starts the same redemption.
        View.OnClickListener onClickListener = this::onActionClick;

        View positiveButton = getActionButton(DialogAction.POSITIVE);
        View customView = getCustomView();
        // A null custom view skips the lookups, which leaves loadingView and contentView unset.
        if (customView != null) {
            customView.setOnClickListener(onClickListener);
            loadingView = customView.findViewById(R.id.dialog_coupon_check_explanation_loading_indicator);
            contentView = customView.findViewById(R.id.dialog_coupon_check_explanation_descriptive_text);
        }
        if (positiveButton != null) {
            positiveButton.setOnClickListener(onClickListener);
        }
    }
}

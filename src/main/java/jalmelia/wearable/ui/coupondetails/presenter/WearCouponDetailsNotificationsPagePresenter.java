/*
 * Drives the watch page whose action button asks the paired handheld to add a notification for the
 * current coupon. The coupon is parsed from the page arguments in the constructor.
 * onActionButtonClick requires a connected node before addToNotifications sends the serialized
 * coupon on the path "/addNotification" with the Wearable MessageApi. The asynchronous result is
 * turned into a SUCCESS or FAILURE confirmation screen. Each branch returns without effect when no
 * view is attached.
 */
package jalmelia.wearable.ui.coupondetails.presenter;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.google.protobuf.InvalidProtocolBufferException;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.coupon.shared.tools.Logger;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.presenter.WearAbstractActionPagePresenter;
import jalmelia.wearable.ui.coupondetails.view.WearCouponDetailsNotificationsPageView;
import jalmelia.wearable.util.command.ICommand;
import jalmelia.wearable.util.command.WearConfirmationActivityStartCommand;

public class WearCouponDetailsNotificationsPagePresenter extends WearAbstractActionPagePresenter<WearCouponDetailsNotificationsPageView> {

    private static final String TAG = WearCouponDetailsNotificationsPagePresenter.class.getSimpleName();

    /**
     * Arguments must hold the coupon bytes under the simple name of the Coupon class, the same key
     * the other coupon-details presenters read.
     */
    private static final String DATA_KEY = WearProtos.Coupons.Coupon.class.getSimpleName();

    /**
     * Stays null when the arguments lack the key or the bytes fail to parse. The click path checks
     * for null before sending.
     */
    private WearProtos.Coupons.Coupon mCoupon;

    public WearCouponDetailsNotificationsPagePresenter(@NonNull Context context,
                                                       @Nullable Bundle args) {
        super(context);

        // Parse errors are printed and swallowed rather than thrown, so creating the page never
        // fails on bad arguments.
        if(args != null && args.containsKey(DATA_KEY)) {
            try {
                mCoupon = WearProtos.Coupons.Coupon.parseFrom(args.getByteArray(DATA_KEY));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    protected ICommand getActionCommand() {
        return null;
    }

    @Override
    public int getActionImageRes() {
        return R.drawable.ic_notifications_white;
    }

    @StringRes
    @Override
    public int getActionTitleRes() {
        return R.string.coupon_details_add_to_notifications;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @UiThread
    @Override
    public void onActionButtonClick() {
        // No view means no Context for messages, so the click does nothing.
        if(getView() != null) {

            // Guards the later getConnectedNode().getId() call in addToNotifications, which has no
            // null check of its own.
            if(getConnectedNode() == null) {
                new WearConfirmationActivityStartCommand(
                        getView().getContext().getString(R.string.error_no_connected_devices),
                        WearConfirmationActivityStartCommand.AnimationType.FAILURE)
                        .execute(getView().getContext());
            } else {
                addToNotifications();
            }
        }
    }

    /**
     * Sends a message to the connected device to add a coupon notification.
     */
    private void addToNotifications() {
        if(getView() != null) {

            // A missing coupon shows the same error text as a failed send, so the user cannot tell
            // the two apart.
            if(mCoupon == null) {
                new WearConfirmationActivityStartCommand(
                        getView().getContext().getString(R.string.error_failed_add_notifications),
                        WearConfirmationActivityStartCommand.AnimationType.FAILURE)
                        .execute(getView().getContext());

            } else {

                // Send coupon notification via messageApi
                Wearable.MessageApi.sendMessage(getGoogleApiClient(), getConnectedNode().getId(),
                        "/addNotification", mCoupon.toByteArray()).setResultCallback(
                        new ResultCallback<MessageApi.SendMessageResult>() {
                            @Override
                            public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                                Logger.d(TAG, "onResult: " + sendMessageResult.getStatus().getStatusCode());

                                // The callback can run after the page has gone, so the view is
                                // checked again before its Context is touched.
                                if(getView() != null) {
                                    // For example, if isSuccess() is true, the confirmation shows
                                    // coupon_details_added_notification with the SUCCESS
                                    // animation; otherwise it shows error_failed_add_notifications
                                    // with FAILURE.
                                    boolean success = sendMessageResult.getStatus().isSuccess();
                                    new WearConfirmationActivityStartCommand(
                                            getView().getContext().getString(success
                                                    ? R.string.coupon_details_added_notification
                                                    : R.string.error_failed_add_notifications),
                                            success ? WearConfirmationActivityStartCommand.AnimationType.SUCCESS
                                                    : WearConfirmationActivityStartCommand.AnimationType.FAILURE)
                                            .execute(getView().getContext());
                                }
                            }
                        });
            }
        }
    }
}

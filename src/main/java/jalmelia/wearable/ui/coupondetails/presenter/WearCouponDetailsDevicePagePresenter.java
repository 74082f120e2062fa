/*
 * Drives the watch page whose action button asks the paired handheld to open the current coupon.
 * The constructor parses the coupon from the page arguments. A click first checks for a connected
 * node, then sends the coupon's protobuf bytes on the path "/openCoupon" through the Wearable
 * MessageApi. The send result is reported in a confirmation screen. Missing node, missing coupon
 * and an unsuccessful send each end in a FAILURE confirmation, and every step does nothing when no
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
import jalmelia.wearable.ui.coupondetails.view.WearCouponDetailsDevicePageView;
import jalmelia.wearable.util.command.ICommand;
import jalmelia.wearable.util.command.WearConfirmationActivityStartCommand;

public class WearCouponDetailsDevicePagePresenter extends WearAbstractActionPagePresenter<WearCouponDetailsDevicePageView> {

    private static final String TAG = WearCouponDetailsDevicePagePresenter.class.getSimpleName();

    /**
     * Bundle key for the serialized coupon: the simple name of the Coupon class, so the code that
     * builds the arguments must store the bytes under that same name.
     */
    private static final String DATA_KEY = WearProtos.Coupons.Coupon.class.getSimpleName();

    /**
     * Coupon to open on the device
     */
    private WearProtos.Coupons.Coupon mCoupon;

    public WearCouponDetailsDevicePagePresenter(@NonNull Context context,
                                                @Nullable Bundle args) {
        super(context);

        // A null bundle or a missing key leaves mCoupon null. A parse failure is only printed and
        // also leaves it null, so the problem shows up only later, as a failure confirmation after
        // the button is clicked.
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
        return R.drawable.ic_phone_android_white;
    }

    @StringRes
    @Override
    public int getActionTitleRes() {
        return R.string.coupon_details_show_on_device;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @UiThread
    @Override
    public void onActionButtonClick() {
        // Strings and the confirmation activity both need the view's Context, so without an
        // attached view the click is ignored.
        if(getView() != null) {

            // This node check must come before openOnDevice, which calls getId() on
            // getConnectedNode() without checking it for null itself.
            if(getConnectedNode() == null) {
                new WearConfirmationActivityStartCommand(
                        getView().getContext().getString(R.string.error_no_connected_devices),
                        WearConfirmationActivityStartCommand.AnimationType.FAILURE)
                        .execute(getView().getContext());
            } else {
                openOnDevice();
            }
        }
    }

    /**
     * Sends a MessageAPI message to the connected node to open the coupon on the device.
     */
    private void openOnDevice() {
        if(getView() != null) {

            // Covers both an absent key and bytes that failed to parse in the constructor.
            if(mCoupon == null) {
                new WearConfirmationActivityStartCommand(
                        getView().getContext().getString(R.string.error_failed_open_device),
                        WearConfirmationActivityStartCommand.AnimationType.FAILURE)
                        .execute(getView().getContext());
            } else {
                Logger.d(TAG, "Sending a new message to the node: [" + getConnectedNode() + "]");
                // The send is asynchronous: the method returns at once and the outcome arrives in
                // the callback below. The path "/openCoupon" is what separates this request from
                // "/addNotification" on the receiving side.
                Wearable.MessageApi.sendMessage(getGoogleApiClient(), getConnectedNode().getId(),
                        "/openCoupon", mCoupon.toByteArray()).setResultCallback(
                        new ResultCallback<MessageApi.SendMessageResult>() {
                            @Override
                            public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                                Logger.d(TAG, "onResult: " + sendMessageResult.getStatus().getStatusCode());

                                // The view may have been detached while the message was in flight,
                                // so it is checked again before its Context is used.
                                if(getView() != null) {
                                    // One flag picks both the text and the animation. For example,
                                    // a failed status shows error_failed_open_device with FAILURE,
                                    // and a successful one shows coupon_details_opened_device with
                                    // SUCCESS.
                                    boolean success = sendMessageResult.getStatus().isSuccess();
                                    new WearConfirmationActivityStartCommand(
                                            getView().getContext().getString(success
                                                    ? R.string.coupon_details_opened_device
                                                    : R.string.error_failed_open_device),
                                            success
                                                    ? WearConfirmationActivityStartCommand.AnimationType.SUCCESS
                                                    : WearConfirmationActivityStartCommand.AnimationType.FAILURE)
                                            .execute(getView().getContext());
                                }
                            }
                        });
            }
        }
    }
}

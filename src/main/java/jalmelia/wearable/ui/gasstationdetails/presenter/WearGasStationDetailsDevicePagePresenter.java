/*
 * Runs the open-on-phone action for a gas station page. The constructor parses the station from
 * serialized bytes in the extras. A click first checks for a connected node. It then sends the
 * station's location as a message on the /navigateLocation path and shows a success or failure
 * confirmation based on the send result. Each step checks that a view is still attached, since the
 * result callback can arrive after the page is gone.
 */
package jalmelia.wearable.ui.gasstationdetails.presenter;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.google.protobuf.InvalidProtocolBufferException;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.coupon.shared.tools.Logger;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.presenter.WearAbstractActionPagePresenter;
import jalmelia.wearable.ui.gasstationdetails.view.WearGasStationDetailsDevicePageView;
import jalmelia.wearable.util.command.ICommand;
import jalmelia.wearable.util.command.WearConfirmationActivityStartCommand;

public class WearGasStationDetailsDevicePagePresenter extends WearAbstractActionPagePresenter<WearGasStationDetailsDevicePageView> {
    private static final String TAG = WearGasStationDetailsDevicePagePresenter.class.getSimpleName();
    /**
     * The extras key is the simple class name of the station message, so whoever builds the extras
     * must use the same name.
     */
    private static final String DATA_KEY = WearProtos.GasStations.GasStation.class.getSimpleName();

    /**
     * Null when the extras are missing, lack the key or hold bytes that fail to parse.
     */
    protected WearProtos.GasStations.GasStation mData;

    public WearGasStationDetailsDevicePagePresenter(Context context, Bundle extras) {
        super(context);
        if (extras != null && extras.containsKey(DATA_KEY)) {
            try {
                mData = WearProtos.GasStations.GasStation.parseFrom(extras.getByteArray(DATA_KEY));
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

    @Override
    public int getActionTitleRes() {
        return R.string.gas_station_navigate_device;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onActionButtonClick() {
        if (getView() != null) {
            // Without a connected node there is nowhere to send the message, so the failure
            // confirmation is shown at once.
            if (getConnectedNode() == null) {
                new WearConfirmationActivityStartCommand(
                        getView().getContext().getString(R.string.error_no_connected_devices),
                        WearConfirmationActivityStartCommand.AnimationType.FAILURE
                ).execute(getView().getContext());
            } else {
                navigateUsingDevice();
            }
        }
    }

    private void navigateUsingDevice() {
        if (getView() != null) {
            if (mData != null && mData.hasLocation()) {
                // The location travels as its protobuf bytes; the node is read again here and
                // relies on the non-null check made in onActionButtonClick.
                Wearable.MessageApi.sendMessage(getGoogleApiClient(), getConnectedNode().getId(), "/navigateLocation", mData.getLocation().toByteArray()).setResultCallback(
                        new ResultCallback<MessageApi.SendMessageResult>() {
                            @Override
                            public void onResult(@NonNull final MessageApi.SendMessageResult sendMessageResult) {
                                // The status code is logged; a failed send shows the failure
                                // confirmation instead of the success one.
                                Logger.d(TAG, "onResult: " + sendMessageResult.getStatus().getStatusCode());
                                // The view may have detached while the message was in flight, in
                                // which case no confirmation is shown.
                                if (getView() != null) {
                                    final boolean sent = sendMessageResult.getStatus().isSuccess();
                                    new WearConfirmationActivityStartCommand(
                                            getView().getContext().getString(sent ? R.string.gas_station_opened_device : R.string.error_failed_open_device),
                                            sent ? WearConfirmationActivityStartCommand.AnimationType.SUCCESS : WearConfirmationActivityStartCommand.AnimationType.FAILURE
                                    ).execute(getView().getContext());
                                }
                            }
                        });
            } else {
                // A missing station or one without a location shows the same message as a failed
                // send.
                new WearConfirmationActivityStartCommand(
                        getView().getContext().getString(R.string.error_failed_open_device),
                        WearConfirmationActivityStartCommand.AnimationType.FAILURE
                ).execute(getView().getContext());
            }
        }
    }
}

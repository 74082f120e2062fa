/*
 * Requests the coupon list from the connected node through the Wearable MessageApi and reports the
 * reply or the failure to the view. onNodeConnected calls requestData, which registers this
 * presenter as a message listener and sends an empty "/coupons" message. onResult shows an error
 * if the send failed, or otherwise arms a 40-second timeout. A "/coupons" reply cancels that
 * timeout, is parsed as a Coupons message and ends in content, an empty-list error or a retrieval
 * error. The timeout and detachView both unregister the listener, and detachView also cancels any
 * pending timeout.
 */
package jalmelia.wearable.ui.coupons.presenter;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.protobuf.InvalidProtocolBufferException;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.coupon.shared.tools.Logger;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.presenter.WearAbstractLoadingPresenter;
import jalmelia.wearable.ui.coupons.view.WearCouponsView;
import jalmelia.wearable.util.command.ICommand;
import jalmelia.wearable.util.command.WearCouponDetailsStartCommand;

public class WearCouponsPresenter extends WearAbstractLoadingPresenter<WearCouponsView> implements MessageApi.MessageListener, ResultCallback<MessageApi.SendMessageResult>, DataApi.DataListener {
    private static final String TAG = WearCouponsPresenter.class.getSimpleName();
    /**
     * new Handler() binds to the looper of the thread that constructs the presenter, so the
     * timeout task runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel exactly the posted
     * timeout.
     */
    private Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onMsgResultTimeout();
        }
    };

    public WearCouponsPresenter(Context context) {
        super(context);
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (getGoogleApiClient().isConnected()) {
            Wearable.MessageApi.removeListener(getGoogleApiClient(), this);
        }
        // Cancelling here stops a late timeout from unregistering the listener or touching the
        // view after detach.
        mHandler.removeCallbacks(mTimeoutTask);
        super.detachView(retainInstance);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onNodeConnected(@Nullable Node connectedNode) {
        requestData();
    }

    private void requestData() {
        // Without a node the spinner is hidden and the failure is only logged; no error message is
        // shown.
        if (getConnectedNode() == null) {
            if (null != getView()) {
                getView().showLoading(false);
            }
            Logger.e(TAG, "Node is null");
        } else {
            Logger.d(TAG, "Attempting to request data...");
            // The listener must be registered before sending, because the phone's reply only
            // arrives through onMessageReceived.
            Wearable.MessageApi.addListener(getGoogleApiClient(), this);
            // The path "/coupons" with a null payload is the request; the send outcome comes back
            // through onResult.
            Wearable.MessageApi.sendMessage(
                    getGoogleApiClient(), getConnectedNode().getId(),
                    "/coupons", null
            ).setResultCallback(this);
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Logger.d(getTag(), "onMessageReceived: " + messageEvent);
        // Messages on any other path are ignored and leave the timeout pending.
        if (!TextUtils.isEmpty(messageEvent.getPath()) &&
                messageEvent.getPath().equals("/coupons")) {

            mHandler.removeCallbacks(mTimeoutTask);
            WearProtos.Coupons coupons = null;
            try {
                // If parsing throws, coupons stays null and the view gets error_retrieve_data
                // below.
                coupons = WearProtos.Coupons.parseFrom(messageEvent.getData());
                Logger.d(getTag(), "parsed data: " + coupons);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if (null != getView()) {
                getView().showLoading(false);
                if (null != coupons) {
                    // A valid but empty list is reported as error_empty_coupons instead of showing
                    // an empty list.
                    if (coupons.getCouponCount() == 0) {
                        getView().showError(R.string.error_empty_coupons);
                    } else {
                        getView().setData(coupons);
                        getView().showContent(true);
                    }
                } else {
                    getView().showError(R.string.error_retrieve_data);
                }
            }
        }
    }

    public void onCouponItemClick(Context context, WearProtos.Coupons.Coupon coupon) {
        // The coupon can be null when the tapped holder was not a coupon row; it is passed to the
        // command as is.
        ICommand command = new WearCouponDetailsStartCommand(coupon);
        command.execute(context);
    }

    @Override
    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
        Logger.d(TAG, "onResult: " + sendMessageResult.getStatus().getStatusCode() +
                ", success: " + sendMessageResult.getStatus().isSuccess() + ", msg: " +
                sendMessageResult.getStatus().getStatusMessage());
        // msg send failed
        if (!sendMessageResult.getStatus().isSuccess() && null != getView()) {
            getView().showLoading(false);
            getView().showError(R.string.error_retrieve_data);
        } else {
            // This branch also runs when the send failed but no view is attached, so a timeout is
            // armed in that case too.
            mHandler.removeCallbacks(mTimeoutTask);
            // The earlier task is removed first so that only one timeout is pending; 40000 ms is
            // 40 seconds.
            mHandler.postDelayed(mTimeoutTask, 40000);
        }
    }

    /**
     * Reached only if no "/coupons" reply cancelled the task within 40 seconds of a successful
     * send.
     */
    private void onMsgResultTimeout() {
        Logger.d(TAG, "onMsgResultTimeout");
        if (getGoogleApiClient().isConnected()) {
            Wearable.MessageApi.removeListener(getGoogleApiClient(), this);
        }
        if (null != getView()) {
            getView().showLoading(false);
            getView().showError(R.string.error_retrieve_data);
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        // Data events are only logged.
        Logger.d(TAG, "onDataReceived: " + dataEventBuffer);
    }
}

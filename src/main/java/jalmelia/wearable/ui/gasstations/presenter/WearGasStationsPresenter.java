/*
 * Fetches the gas station list from the connected phone over the Wearable Message API and drives
 * the list view's loading, content and error states. When a node connects, requestData registers
 * this presenter as message listener and sends a request on the /gasStations path. A successful
 * send starts a 40 second timeout. The reply on that path cancels the timeout, parses the list and
 * shows it. The timeout task and detachView both unregister the listener, and a tapped station
 * opens the details screen through a command.
 */
package jalmelia.wearable.ui.gasstations.presenter;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.protobuf.InvalidProtocolBufferException;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.coupon.shared.tools.Logger;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.presenter.WearAbstractLoadingPresenter;
import jalmelia.wearable.ui.gasstations.view.WearGasStationsView;
import jalmelia.wearable.util.command.ICommand;
import jalmelia.wearable.util.command.WearGasStationDetailsStartCommand;

public class WearGasStationsPresenter extends WearAbstractLoadingPresenter<WearGasStationsView>
        implements MessageApi.MessageListener, ResultCallback<MessageApi.SendMessageResult> {
    private static final String TAG = WearGasStationsPresenter.class.getSimpleName();
    /**
     * Milliseconds to wait for the reply after a successful send: 40 seconds.
     */
    private static final long TIMEOUT_MSG_SENT = 40000L;
    /**
     * Created on the constructing thread, so the timeout task runs on that thread's looper.
     */
    private Handler mHandler = new Handler();

    private Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onMsgResultTimeout();
        }
    };

    public WearGasStationsPresenter(final Context context) {
        super(context);
    }

    @Override
    public void detachView(final boolean retainInstance) {
        // The listener can only be removed through a connected client; the pending timeout is
        // dropped so it cannot fire against a detached view.
        if (getGoogleApiClient().isConnected()) {
            Wearable.MessageApi.removeListener(getGoogleApiClient(), this);
        }
        mHandler.removeCallbacks(mTimeoutTask);

        super.detachView(retainInstance);
    }

    @Override
    public void onViewStopped() {
        super.onViewStopped();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onNodeConnected(@Nullable final Node connectedNode) {
        requestData();
    }

    private void requestData() {
        // Without a node no request is sent, so loading stops with no error message shown.
        if (getConnectedNode() == null) {
            if (getView() != null) {
                getView().showLoading(false);
            }
            Logger.e(TAG, "Node is null");
        } else {
            Logger.d(TAG, "Attempting to request data...");
            // The listener is registered before sending so a reply that arrives right away is
            // still heard.
            Wearable.MessageApi.addListener(getGoogleApiClient(), this);
            Wearable.MessageApi.sendMessage(getGoogleApiClient(), getConnectedNode().getId(), "/gasStations", null)
                    .setResultCallback(this);
        }
    }

    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        Logger.d(getTag(), "onMessageReceived: " + messageEvent);
        // Messages on other paths are ignored, leaving the timeout running.
        if (!TextUtils.isEmpty(messageEvent.getPath()) &&
                messageEvent.getPath().equals("/gasStations")) {
            mHandler.removeCallbacks(mTimeoutTask);

            // data stays null when parsing fails, which shows the retrieval error below; a parsed
            // list with zero stations shows the empty-list error instead.
            WearProtos.GasStations data = null;
            try {
                data = WearProtos.GasStations.parseFrom(messageEvent.getData());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }

            if (getView() != null) {
                getView().showLoading(false);
                if (data != null) {
                    if (data.getGasStationCount() == 0) {
                        getView().showError(R.string.error_empty_gas_stations);
                    } else {
                        getView().setData(data);
                        getView().showContent(true);
                    }
                } else {
                    getView().showError(R.string.error_retrieve_data);
                }
            }
        }
    }

    public void onGasStationItemClick(final Context context, WearProtos.GasStations.GasStation data) {
        // Opening the details screen is delegated to a command carrying the tapped station.
        ICommand command = new WearGasStationDetailsStartCommand(data);
        command.execute(context);
    }

    @Override
    public void onResult(@NonNull final MessageApi.SendMessageResult sendMessageResult) {
        Logger.d(TAG, "onResult: " + sendMessageResult.getStatus().getStatusCode() + ", success: " + sendMessageResult.getStatus().isSuccess() + ", msg: " + sendMessageResult.getStatus().getStatusMessage());

        // A failed send with a view attached stops loading and shows the error; otherwise the
        // timeout is restarted, removing any earlier post so only one is pending.
        if (!sendMessageResult.getStatus().isSuccess() && getView() != null) {
            getView().showLoading(false);
            getView().showError(R.string.error_retrieve_data);
        } else {
            mHandler.removeCallbacks(mTimeoutTask);
            mHandler.postDelayed(mTimeoutTask, TIMEOUT_MSG_SENT);
        }
    }

    private void onMsgResultTimeout() {
        Logger.w(TAG, "onMsgResultTimeout");
        // Unregistering stops a late reply from replacing the error shown here.
        if (getGoogleApiClient().isConnected()) {
            Wearable.MessageApi.removeListener(getGoogleApiClient(), this);
        }
        if (getView() != null) {
            getView().showLoading(false);
            getView().showError(R.string.error_retrieve_data);
        }
    }
}

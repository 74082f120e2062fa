/*
 * Presenter base that owns a Google API client with the location and wearable APIs, and looks for
 * a nearby connected node. attachView connects the client. Once connected, the connected nodes are
 * fetched asynchronously, and the result goes to onNodeConnected or onNodeConnectionFailed, which
 * subclasses implement. detachView disconnects the client when it is connected or still
 * connecting. The chosen node is kept for getConnectedNode.
 */
package jalmelia.wearable.ui.base.presenter;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import jalmelia.coupon.shared.tools.Logger;
import jalmelia.wearable.R;
import jalmelia.wearable.exception.PhoneDisconnectedException;

public abstract class WearAbstractPresenter<E extends MvpView> extends MvpBasePresenter<E>
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private final GoogleApiClient mGoogleApiClient;
    /**
     * Null until a lookup finds a nearby node. It is set back to null at the start of each lookup.
     */
    private Node mConnectedNode;

    public WearAbstractPresenter(final Context context) {
        mGoogleApiClient = setupGoogleClient(context);
    }

    /**
     * Registers the presenter as both the connection listener and the failure listener. This runs
     * from the constructor, so an override runs before any subclass field is initialised.
     */
    protected GoogleApiClient setupGoogleClient(final Context context) {
        return new GoogleApiClient.Builder(context, this, this)
                .addApi(LocationServices.API)
                .addApi(Wearable.API)
                .build();
    }

    private void resolveNode() {
        Wearable.NodeApi.getConnectedNodes(getGoogleApiClient())
                .setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult(final NodeApi.GetConnectedNodesResult nodes) {
                        // Cleared first, so a lookup that finds no nearby node cannot keep the
                        // node from an earlier lookup.
                        mConnectedNode = null;
                        for (final Node node : nodes.getNodes()) {
                            // When several nodes are nearby, the last one in the list wins: with
                            // nodes A and B both nearby, B is kept.
                            if (node.isNearby()) {
                                mConnectedNode = node;
                            }
                        }

                        Logger.d("getConnectedNodes", "status: " + nodes.getStatus().getStatusMessage());
                        Logger.d("getConnectedNodes", "node: " + mConnectedNode);

                        if (mConnectedNode != null && mConnectedNode.isNearby()) {
                            onNodeConnected(mConnectedNode);
                        } else {
                            // No nodes, or none nearby, is reported as a disconnected phone
                            // carrying its own string resource.
                            onNodeConnectionFailed(new PhoneDisconnectedException(
                                    R.string.error_device_disconnected));
                        }
                    }
                });
    }

    @Override
    public void attachView(final E view) {
        super.attachView(view);
        mGoogleApiClient.connect();
    }

    @Override
    public void detachView(final boolean retainInstance) {
        if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.disconnect();
        }
        super.detachView(retainInstance);
    }

    @Override
    public void onConnected(@Nullable final Bundle bundle) {
        Logger.d(getTag(), "onConnected");
        resolveNode();
    }

    @Override
    public void onConnectionSuspended(final int cause) {
        // A suspended connection is only logged. The node and the view state stay as they were.
        Logger.d(getTag(), "onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {
        Logger.e(getTag(), "onConnectionFailed: " + connectionResult);
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    public Node getConnectedNode() {
        return mConnectedNode;
    }

    public abstract String getTag();

    public abstract void onNodeConnected(@NonNull Node connectedNode);

    public abstract void onNodeConnectionFailed(@NonNull Exception exception);
}

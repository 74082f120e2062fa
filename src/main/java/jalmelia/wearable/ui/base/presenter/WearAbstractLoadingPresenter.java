/*
 * Presenter base for screens that load data and report progress through a WearBaseLoadingView.
 * onViewStarted and onViewStopped are empty hooks that the activity calls on start and stop. The
 * failure callbacks turn a Play services failure or a failed node lookup into hidden loading plus
 * a shown error message.
 */
package jalmelia.wearable.ui.base.presenter;

import android.content.Context;
import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import jalmelia.wearable.R;
import jalmelia.wearable.exception.StringErrorResException;
import jalmelia.wearable.ui.base.view.WearBaseLoadingView;

public abstract class WearAbstractLoadingPresenter<E extends WearBaseLoadingView> extends WearAbstractPresenter<E>
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public WearAbstractLoadingPresenter(final Context context) {
        super(context);
    }

    public void onViewStarted() {
    }

    public void onViewStopped() {
    }

    @Override
    public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {
        // Keeps the base class's error logging before the view is updated.
        super.onConnectionFailed(connectionResult);
        if (getView() != null) {
            getView().showLoading(false);
            getView().showError(R.string.error_play_services);
        }
    }

    @Override
    public void onNodeConnectionFailed(@NonNull final Exception exception) {
        if (getView() != null) {
            getView().showLoading(false);
            getView().showContent(false);
            // An exception that carries its own string resource shows that message. Any other
            // exception falls back to the general no-node message.
            if (exception instanceof StringErrorResException) {
                getView().showError(((StringErrorResException) exception).getErrorMsgRes());
            } else {
                getView().showError(R.string.error_empty_node_general);
            }
        }
    }
}

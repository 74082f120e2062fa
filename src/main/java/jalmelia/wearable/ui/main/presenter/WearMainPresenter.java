/*
 * Presenter for the home menu that reveals the content once a wearable node connects and turns a
 * chosen menu entry into an activity start. It keeps the context it was created with and uses it
 * for every startActivity call.
 */
package jalmelia.wearable.ui.main.presenter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;

import com.google.android.gms.wearable.Node;

import jalmelia.wearable.ui.base.presenter.WearAbstractLoadingPresenter;
import jalmelia.wearable.ui.coupons.activity.WearCouponsActivity;
import jalmelia.wearable.ui.gasstations.activity.WearGasStationsActivity;
import jalmelia.wearable.ui.main.view.WearMainView;

public class WearMainPresenter extends WearAbstractLoadingPresenter<WearMainView> {

    private static final String TAG = WearMainPresenter.class.getSimpleName();

    /**
     * The activity that created this presenter; it is needed to build and fire the navigation
     * intents.
     */
    private Context mContext;

    public WearMainPresenter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onNodeConnected(@NonNull Node connectedNode) {
        // The view may already be detached when the connection callback arrives, so it is only
        // touched when present.
        if (getView() != null) {
            getView().showLoading(false);
            getView().showContent(true);
        }
    }

    public enum Menu {
        COUPONS,
        GAS_STATIONS
    }

    public void onMenuItemSelected(Menu menu) {
        // Both enum values are handled, so every selection starts exactly one activity.
        switch (menu) {
            case COUPONS:
                mContext.startActivity(new Intent(mContext, WearCouponsActivity.class));
                break;
            case GAS_STATIONS:
                mContext.startActivity(new Intent(mContext, WearGasStationsActivity.class));
                break;
        }
    }
}

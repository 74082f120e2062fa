/*
 * Base for MVP activities whose layout holds a WatchViewStub, which inflates its real layout
 * later. The presenter drives the loading, error and content states. setContentView finds the stub
 * and listens for inflation. onLayoutInflated then looks up the four views by overridable ids,
 * replays any states shown too early and starts the presenter. After that, onResume restarts the
 * presenter and onStop stops it. The show methods change visibility and skip any view the inflated
 * layout lacks.
 */
package jalmelia.wearable.ui.base.activity;

import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.presenter.WearAbstractLoadingPresenter;
import jalmelia.wearable.ui.base.view.WearBaseLoadingView;

public abstract class BaseMvpLoadingActivity<C extends View, V extends WearBaseLoadingView, P extends WearAbstractLoadingPresenter<V>> extends BaseMvpActivity<V, P> implements
        WearBaseLoadingView, WatchViewStub.OnLayoutInflatedListener {
    private WatchViewStub mWatchViewStub;
    protected C mContentView;
    private View mLoadingIndicator;
    private TextView mErrorMsgView;
    private View mLogoView;
    /**
     * Set once the stub has inflated. Until then, each show method queues a call to itself instead
     * of touching views.
     */
    private boolean mInflated;
    /** The states shown before the stub has inflated, applied in order once it has. */
    private final List<Runnable> mEarlyStates = new ArrayList<>();

    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        // A layout without the stub leaves no listener set, so the view fields stay null and every
        // show method only keeps its state.
        mWatchViewStub = ButterKnife.findById(this, getWatchViewStubId());
        if (mWatchViewStub != null) {
            mWatchViewStub.setOnLayoutInflatedListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLoadingIndicator != null) {
            // Before inflation the indicator is still null, so the first start is left to
            // onLayoutInflated. If the inflated layout has no indicator view, this restart never
            // happens.
            presenter.onViewStarted();
        }
    }

    @Override
    public void onLayoutInflated(final WatchViewStub watchViewStub) {
        mLoadingIndicator = ButterKnife.findById(watchViewStub, getLoadingIndicatorViewId());
        mErrorMsgView = ButterKnife.findById(watchViewStub, getErrorMsgViewId());
        mContentView = ButterKnife.findById(watchViewStub, getContentViewId());
        mLogoView = ButterKnife.findById(watchViewStub, getLogoViewId());
        mInflated = true;
        // The queued states are replayed before the presenter starts, so later updates land on top
        // of them. For example, showLoading(true) then showContent(true) ends with the content
        // shown and loading hidden.
        for (Runnable state : mEarlyStates) {
            state.run();
        }
        mEarlyStates.clear();

        presenter.onViewStarted();
    }

    public abstract int getContentViewId();

    public int getWatchViewStubId() {
        return R.id.watch_view_stub;
    }

    public int getLoadingIndicatorViewId() {
        return R.id.loading_indicator;
    }

    public int getErrorMsgViewId() {
        return R.id.error_msg;
    }

    public int getLogoViewId() {
        return R.id.logo_view;
    }

    @Override
    protected void onStop() {
        presenter.onViewStopped();
        super.onStop();
    }

    @Override
    public void showError(final int errorRes) {
        if (!mInflated) {
            mEarlyStates.add(() -> showError(errorRes));
        } else if (mErrorMsgView != null) {
            // Any positive resource id shows its text. Zero, which showContent(true) passes, hides
            // the view and clears its text.
            mErrorMsgView.setVisibility(errorRes > 0 ? View.VISIBLE : View.GONE);
            if (errorRes > 0) {
                mErrorMsgView.setText(errorRes);
            } else {
                mErrorMsgView.setText("");
            }
        }
    }

    @Override
    public void showLoading(final boolean show) {
        if (!mInflated) {
            mEarlyStates.add(() -> showLoading(show));
            return;
        }
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mLogoView != null) {
            // The logo takes the indicator's place: showLoading(true) hides it and
            // showLoading(false) shows it.
            mLogoView.setVisibility(!show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showContent(final boolean show) {
        if (!mInflated) {
            mEarlyStates.add(() -> showContent(show));
            return;
        }
        if (mContentView != null) {
            mContentView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // Showing content also ends loading and clears any error. Hiding content leaves both as
        // they are.
        if (show) {
            showLoading(false);
            showError(0);
        }
    }
}

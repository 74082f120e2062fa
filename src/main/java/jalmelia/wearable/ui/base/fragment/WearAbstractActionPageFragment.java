/*
 * Base fragment for a single action page: a title and a circled image button. Their text, image
 * and click behaviour all come from the presenter. onCreateView inflates the layout, and
 * onViewCreated binds and fills the views, so the presenter must already be set by then.
 */
package jalmelia.wearable.ui.base.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.support.wearable.view.CircledImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.presenter.WearAbstractActionPagePresenter;
import jalmelia.wearable.ui.base.view.WearBaseView;

public abstract class WearAbstractActionPageFragment<V extends WearBaseView, P extends WearAbstractActionPagePresenter<V>> extends BaseMvpFragment<V, P> {
    @Bind(R.id.action_title) protected TextView mActionTitleView;
    @Bind(R.id.action_button) protected CircledImageView mActionButton;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wear_action_page, container, false);
    }

    @Override
    public void onViewCreated(final View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mActionButton.setImageCirclePercentage(0.6f);
        // The title and image resource ids are read from the presenter every time the view is
        // created.
        mActionTitleView.setText(presenter.getActionTitleRes());
        mActionButton.setImageResource(presenter.getActionImageRes());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.action_button)
    protected void onActionButtonClick() {
        // Reached through the view binder's click listener. The presenter decides what the tap
        // does.
        presenter.onActionButtonClick();
    }
}

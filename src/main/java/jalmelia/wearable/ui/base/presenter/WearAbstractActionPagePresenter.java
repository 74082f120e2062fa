/*
 * Presenter base for a single action page. Subclasses supply the title string, the image drawable
 * and the command run on a tap. A tap runs that command with the attached view's context, and does
 * nothing once the view has detached.
 */
package jalmelia.wearable.ui.base.presenter;

import android.content.Context;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.gms.wearable.Node;

import jalmelia.wearable.ui.base.view.WearBaseView;
import jalmelia.wearable.util.command.ICommand;

public abstract class WearAbstractActionPagePresenter<V extends WearBaseView> extends WearAbstractPresenter<V> {
    public WearAbstractActionPagePresenter(final Context context) {
        super(context);
    }

    public void onActionButtonClick() {
        if (getView() != null) {
            getActionCommand().execute(getView().getContext());
        }
    }

    @NonNull
    protected abstract ICommand getActionCommand();

    @StringRes
    public abstract int getActionTitleRes();

    @DrawableRes
    public abstract int getActionImageRes();

    /**
     * Both node callbacks are empty, so the node lookup started on connect has no effect on the
     * page.
     */
    @Override
    public void onNodeConnected(@Nullable final Node connectedNode) {

    }

    @Override
    public void onNodeConnectionFailed(@NonNull final Exception exception) {

    }
}

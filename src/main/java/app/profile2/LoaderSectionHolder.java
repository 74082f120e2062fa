/*
 * Wraps the remote-parameter loader section of the drawer header, which has a root, a progress
 * bar, status text and a retry button, all found under the given view. Tapping retry asks
 * FeatureFlags to refresh using the button's context. ProfileHeaderController.loadParameter
 * controls this section, and both of its paths end with the root hidden.
 */
package app.profile2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.remoteconfig.FeatureFlags;

import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.R;

public final class LoaderSectionHolder {
    public final View root;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final Button retryButton;

    public static final void onRetryClick(View view) {
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // This handler only calls refresh. It changes none of this holder's views, so the progress
        // bar and status text keep whatever state they had.
        featureFlags.refresh(context);
    }

    public LoaderSectionHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View rootView = view.findViewById(R.id.remoteParameterLoader);
        Intrinsics.checkNotNullExpressionValue(rootView, "findViewById(...)");
        this.root = rootView;
        View progress = view.findViewById(R.id.fetchParameterProgress);
        Intrinsics.checkNotNullExpressionValue(progress, "findViewById(...)");
        this.progressBar = (ProgressBar) progress;
        View status = view.findViewById(R.id.fetchParameterStatus);
        Intrinsics.checkNotNullExpressionValue(status, "findViewById(...)");
        this.statusText = (TextView) status;
        View retry = view.findViewById(R.id.fetchParameterRetry);
        Intrinsics.checkNotNullExpressionValue(retry, "findViewById(...)");
        this.retryButton = (Button) retry;
        // The lambda passes the clicked view, so the refresh uses the retry button's own context.
        this.retryButton.setOnClickListener(clickedView -> onRetryClick(clickedView));
    }

    public final View getRoot() {
        return this.root;
    }
}

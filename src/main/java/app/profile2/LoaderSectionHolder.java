package app.profile2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.remoteconfig.FeatureFlags;

import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.R;

/**
 * Remote-parameter loader section. A missing id or wrong widget type fails in the constructor.
 */
public final class LoaderSectionHolder {
    public final View root;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final Button retryButton;

    /**
     * Retry only asks FeatureFlags to refresh with the clicked view's context. This holder doesn't
     * change the progress bar or status text itself.
     */
    public static final void onRetryClick(View view) {
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        featureFlags.refresh(context);
    }

    public LoaderSectionHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View viewFindViewById = view.findViewById(R.id.remoteParameterLoader);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.root = viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.fetchParameterProgress);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.progressBar = (ProgressBar) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.fetchParameterStatus);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.statusText = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.fetchParameterRetry);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.retryButton = (Button) viewFindViewById4;
        // The listener uses only the clicked view, so it keeps no reference to this holder.
        this.retryButton.setOnClickListener(view2 -> onRetryClick(view2));
    }

    public final View getRoot() {
        return this.root;
    }
}

package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Binding for a layout whose root is a single FrameLayout.
 */
public final class FrameContainerBinding {

    /**
     * Both fields hold the same FrameLayout, since bind passes the root twice. A change made
     * through one is seen through the other.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout contentLayout;

    public FrameContainerBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull FrameLayout contentLayout
    ) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    /**
     * Bind view to view binding object.
     *
     * @param view view object.
     * @return Binding object.
     * @throws NullPointerException rootView is null.
     */
    @NonNull
    public static FrameContainerBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the view is not a FrameLayout.
        FrameLayout frameLayout = (FrameLayout) view;
        return new FrameContainerBinding(frameLayout, frameLayout);
    }

}

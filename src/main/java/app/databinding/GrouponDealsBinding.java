/*
 * Gives typed access to the deals screen's toolbar and fragment container. inflate builds the view
 * tree and hands it to bind. bind checks that both child views exist and throws before any binding
 * object is made if either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import jalmelia.coupon.R;

/**
 * Binding for activity_groupon_deals: the toolbar and the container of the deals fragment.
 */
public final class GrouponDealsBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout container;

    /**
     * Only bind calls this, after both look-ups have succeeded, so every field is non-null once an
     * instance exists.
     */
    private GrouponDealsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.container = container;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GrouponDealsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GrouponDealsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached at this point, even when a parent is given. The parent only
        // shapes the root's layout parameters. Attaching happens below, so attachToParent true
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_groupon_deals, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GrouponDealsBinding bind(@NonNull View rootView) {
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            // Example: if the layout has no toolbar, the message reads "Missing required view with
            // ID: <package>:id/toolbar", and the container is not checked.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.container;
        FrameLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The cast assumes the layout's root is a LinearLayout. Binding any other root throws
        // ClassCastException, even after both children were found.
        return new GrouponDealsBinding((LinearLayout) rootView, toolbar, container);
    }
}

/*
 * Holds direct references to the views of one inflated layout: a ConstraintLayout root with an
 * animation, a title, a list container, an empty-state text and a RecyclerView. inflate builds the
 * view tree from a layout resource and hands its root to bind. bind looks up each required child
 * by ID in a fixed order and throws on the first one it cannot find. The binding is built only
 * when every lookup succeeds, so callers can use its final fields without null checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for a list with an animation and text views.
 */
public final class AnimatedListBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final MaterialTextView emptyText;

    @NonNull
    public final RecyclerView recyclerView;

    public AnimatedListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull LottieAnimationView animationView,
            @NonNull MaterialTextView titleText,
            @NonNull LinearLayout listContainer,
            @NonNull MaterialTextView emptyText,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootLayout = rootLayout;
        this.animationView = animationView;
        this.titleText = titleText;
        this.listContainer = listContainer;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the rootLayout field; nothing is looked up or inflated here.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflate binding from layout resource.
     *
     * @param layoutInflater Layout inflater instance.
     *                       null is not allowed.
     * @param parent         Parent view group.
     *                       null is allowed only when attachToParent is false.
     * @param attachToParent Whether to attach to parent.
     * @return Binding object.
     * @throws NullPointerException Required view is missing.
     */
    @NonNull
    public static AnimatedListBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing the parent with attach set to false lets the inflater build layout parameters
        // for the root from the parent without adding it, so the root is added below at most once
        // and only when asked.
        View root = layoutInflater.inflate(2131558570, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any addView, so if a child is missing the exception is thrown while
        // the root is already in the parent.
        return bind(root);
    }

    /**
     * Bind view to view binding object.
     *
     * @param view view object.
     * @return Binding object.
     * @throws NullPointerException Required view is missing.
     */
    @NonNull
    public static AnimatedListBinding bind(@NonNull View view) {

        int id;

        // id is reassigned before each lookup so the error message can name the resource whose
        // view was not found; the first missing view ends binding.
        id = 2131363273;
        // The cast assumes the view under this ID is a LottieAnimationView; a view of another
        // class throws ClassCastException rather than the NullPointerException used for a missing
        // view.
        LottieAnimationView animationNotifications = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (animationNotifications == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363274;
        MaterialTextView textTitle = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363275;
        LinearLayout layoutNotifications = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (layoutNotifications == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363276;
        MaterialTextView textEmpty = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textEmpty == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363277;
        RecyclerView recyclerViewNotifications = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerViewNotifications == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
        // here with ClassCastException, after all children were found.
        return new AnimatedListBinding(
                (ConstraintLayout) view,
                animationNotifications,
                textTitle,
                layoutNotifications,
                textEmpty,
                recyclerViewNotifications
        );
    }

}

/*
 * Binds a layout whose CoordinatorLayout root holds a nested FrameLayout, a RecyclerView, a
 * SwipeRefreshLayout and three FloatingActionButtons. inflate builds the tree from a layout
 * resource and passes its root to bind. bind resolves the six children by ID in a fixed order and
 * throws NullPointerException at the first one missing. The nested frame is wrapped in a
 * FrameSlotBinding, whose two fields both point at the same FrameLayout, instead of being stored
 * as a view. The finished binding only holds references; it sets no listeners and changes no view
 * state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for a refreshable list with three floating action buttons.
 */
public final class RefreshableListBinding2 {

    @NonNull
    public final CoordinatorLayout rootLayout;

    /**
     * Nested binding; reach the frame itself through its rootLayout or contentLayout, which are
     * the same FrameLayout.
     */
    @NonNull
    public final FrameSlotBinding toolbarContainer;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Found by its own ID like the other children; bind does not check whether the RecyclerView
     * sits inside it.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final FloatingActionButton primaryFab;

    @NonNull
    public final FloatingActionButton secondaryFab;

    @NonNull
    public final FloatingActionButton tertiaryFab;

    public RefreshableListBinding2(
            @NonNull CoordinatorLayout rootLayout,
            @NonNull FrameSlotBinding toolbarContainer,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull FloatingActionButton primaryFab,
            @NonNull FloatingActionButton secondaryFab,
            @NonNull FloatingActionButton tertiaryFab
    ) {
        this.rootLayout = rootLayout;
        this.toolbarContainer = toolbarContainer;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.primaryFab = primaryFab;
        this.secondaryFab = secondaryFab;
        this.tertiaryFab = tertiaryFab;
    }

    /**
     * Returns rootLayout, the CoordinatorLayout cast from the view given to bind.
     */
    @NonNull
    public CoordinatorLayout getRootLayout() {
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
    public static RefreshableListBinding2 inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attach is false here, so the parent only shapes the root's layout parameters; the root
        // is added below only when attachToParent is true.
        View root = layoutInflater.inflate(2131558569, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any addView, so a missing child throws while the root is already attached.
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
    public static RefreshableListBinding2 bind(@NonNull View view) {

        int id;

        // Looked up as a plain View and handed to FrameSlotBinding.bind, which casts it to
        // FrameLayout; ListScreenBinding.bind uses the same two ID values for its frame and list.
        id = 2131362086;
        View toolbarHost = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (toolbarHost == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        FrameSlotBinding toolbarContainerBinding = FrameSlotBinding.bind(toolbarHost);

        id = 2131362087;
        RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362091;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The three buttons are matched by consecutive IDs to primaryFab, secondaryFab and
        // tertiaryFab in that order; swapping IDs swaps which field holds which button.
        id = 2131363081;
        FloatingActionButton fabPrimary = (FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (fabPrimary == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363082;
        FloatingActionButton fabSecondary = (FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (fabSecondary == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363083;
        FloatingActionButton fabTertiary = (FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (fabTertiary == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root is cast to CoordinatorLayout only after all six lookups succeed, so a wrong
        // root type surfaces here as ClassCastException.
        return new RefreshableListBinding2(
                (CoordinatorLayout) view,
                toolbarContainerBinding,
                recyclerView,
                refreshLayout,
                fabPrimary,
                fabSecondary,
                fabTertiary
        );
    }

}

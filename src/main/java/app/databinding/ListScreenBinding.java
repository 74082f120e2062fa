/*
 * Binds a screen layout whose ConstraintLayout root holds a progress bar, an animation, title and
 * subtitle texts, a content LinearLayout and a footer LinearLayout, a RecyclerView, a text input
 * with its layout, a switch, a button, two more texts and one nested frame. inflate builds the
 * tree from a layout resource and passes its root to bind. bind resolves fourteen children by ID
 * in a fixed order and stops with NullPointerException at the first missing one. The nested frame
 * is not stored as a view but wrapped in a FrameContainerBinding, so its FrameLayout is reached
 * through that object. All fields are final and set once by the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * List screen binding
 */
public final class ListScreenBinding {

    /**
     * The root passed to bind, cast to ConstraintLayout; getRootLayout returns this same
     * reference.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final MaterialTextView subtitleText;

    /**
     * Nested binding rather than a view: its rootLayout and contentLayout fields both hold the one
     * FrameLayout found under the frame's ID.
     */
    @NonNull
    public final FrameContainerBinding frameContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextInputEditText inputEditText;

    @NonNull
    public final MaterialSwitch toggleSwitch;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Filled from the constructor parameter footerTextView, which bind supplies with the
     * MaterialTextView it stores in textHint.
     */
    @NonNull
    public final MaterialTextView footerText;

    /**
     * Filled from the constructor parameter statusTextView; the parameter names differ from these
     * two field names, so match arguments by position.
     */
    @NonNull
    public final MaterialTextView statusText;

    public ListScreenBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ProgressBar progressBar,
            @NonNull LottieAnimationView animationView,
            @NonNull MaterialTextView titleText,
            @NonNull LinearLayout contentLayout,
            @NonNull MaterialTextView subtitleText,
            @NonNull FrameContainerBinding frameContainer,
            @NonNull RecyclerView recyclerView,
            @NonNull TextInputLayout inputLayout,
            @NonNull TextInputEditText inputEditText,
            @NonNull MaterialSwitch toggleSwitch,
            @NonNull MaterialButton actionButton,
            @NonNull LinearLayout footerLayout,
            @NonNull MaterialTextView footerTextView,
            @NonNull MaterialTextView statusTextView
    ) {
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.animationView = animationView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.frameContainer = frameContainer;
        this.recyclerView = recyclerView;
        this.inputLayout = inputLayout;
        this.inputEditText = inputEditText;
        this.toggleSwitch = toggleSwitch;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
        this.footerText = footerTextView;
        this.statusText = statusTextView;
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
    public static ListScreenBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent only supplies layout parameters here because attach is false; the root joins
        // the parent below, once, and only if attachToParent is true.
        View root = layoutInflater.inflate(2131558562, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a child is missing the exception is thrown while the
        // root stays attached to the parent.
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
    public static ListScreenBinding bind(@NonNull View view) {

        int id;

        // Children are resolved in ascending ID order, and id is reassigned before each lookup so
        // the failure message names that resource.
        id = 2131361960;
        // A view found under an ID but of another class fails this cast with ClassCastException,
        // not the NullPointerException below.
        ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362080;
        LottieAnimationView animationReports = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (animationReports == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362081;
        MaterialTextView textTitle = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362082;
        LinearLayout layoutContent = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (layoutContent == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362083;
        MaterialTextView textSubtitle = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // This same ID value is also used in RefreshableListBinding2.bind, where the view is
        // wrapped in a FrameSlotBinding instead.
        id = 2131362086;
        // Fetched as a plain View because it is handed to FrameContainerBinding.bind, which does
        // its own cast to FrameLayout.
        View frameContainer = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (frameContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // FrameContainerBinding.bind throws only when given null, which the check above already
        // rules out; a view that is not a FrameLayout fails its cast with ClassCastException.
        FrameContainerBinding frameContainerBinding = FrameContainerBinding.bind(frameContainer);

        id = 2131362087;
        RecyclerView recyclerViewReports = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerViewReports == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The text input layout and its edit text are looked up separately by their own IDs; bind
        // does not check that one contains the other.
        id = 2131362088;
        TextInputLayout layoutNumberInput = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (layoutNumberInput == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362089;
        TextInputEditText inputNumber = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (inputNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362358;
        MaterialSwitch switchRemember = (MaterialSwitch) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (switchRemember == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363041;
        MaterialButton buttonPrimary = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (buttonPrimary == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363042;
        LinearLayout layoutBottom = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (layoutBottom == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363043;
        MaterialTextView textHint = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textHint == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363044;
        MaterialTextView textStatus = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textStatus == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Arguments follow the constructor's parameter order; the root cast happens last, so a
        // root that is not a ConstraintLayout is reported only after all fourteen lookups succeed.
        return new ListScreenBinding(
                (ConstraintLayout) view,
                progressBar,
                animationReports,
                textTitle,
                layoutContent,
                textSubtitle,
                frameContainerBinding,
                recyclerViewReports,
                layoutNumberInput,
                inputNumber,
                switchRemember,
                buttonPrimary,
                layoutBottom,
                textHint,
                textStatus
        );
    }

}

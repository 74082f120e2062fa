package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for a card with an animation, two panels, a message and a button.
 */
public final class LottieCardBinding {

    /**
     * This is the view bind received. After inflate it is the parent that was filled, not a view
     * created from the layout.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final LinearLayoutCompat firstPanel;

    @NonNull
    public final LinearLayoutCompat secondPanel;

    @NonNull
    public final MaterialTextView messageText;

    @NonNull
    public final MaterialButton actionButton;

    /**
     * Arguments are positional. firstPanel and secondPanel are both LinearLayoutCompat, so
     * swapping them compiles but wires the wrong panel.
     */
    public LottieCardBinding(
            @NonNull View rootView,
            @NonNull LottieAnimationView animationView,
            @NonNull LinearLayoutCompat firstPanel,
            @NonNull LinearLayoutCompat secondPanel,
            @NonNull MaterialTextView messageText,
            @NonNull MaterialButton actionButton
    ) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.messageText = messageText;
        this.actionButton = actionButton;
    }

    /**
     * Inflate binding from layout resource.
     *
     * @param layoutInflater Layout inflater instance.
     *                       null is not allowed.
     * @param parent         Parent view group.
     *                       null is not allowed; the layout is inflated into it and it becomes the bound root.
     * @return Binding object.
     * @throws NullPointerException parent is null or a required view is missing.
     */
    @NonNull
    public static LottieCardBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent
    ) {
        // The parameter is marked @Nullable, but null is rejected here with a message naming the
        // argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is inflated straight into the parent, which is then bound.
        layoutInflater.inflate(2131558853, parent);
        // The inflate return value is not used, because the two-argument overload attaches to a
        // non-null root. Calling this twice on one parent adds the views a second time.
        return bind(parent);
    }

    /**
     * Bind view to view binding object.
     *
     * @param view view object.
     * @return Binding object.
     * @throws NullPointerException Required view is missing.
     */
    @NonNull
    public static LottieCardBinding bind(@NonNull View view) {

        // id is reassigned before each lookup so the exception message names the resource that was
        // missing. The first missing child stops the bind.
        int id;

        id = 2131363257;
        LottieAnimationView animationOverview = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (animationOverview == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363258;
        LinearLayoutCompat layoutOverviewText = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (layoutOverviewText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363259;
        LinearLayoutCompat layoutOverviewMessage = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (layoutOverviewMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363260;
        MaterialTextView textOverviewPrompt = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textOverviewPrompt == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131363261;
        MaterialButton buttonOverviewAction = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (buttonOverviewAction == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root is not cast, so any View type is accepted once all five children are found.
        return new LottieCardBinding(
                view,
                animationOverview,
                layoutOverviewText,
                layoutOverviewMessage,
                textOverviewPrompt,
                buttonOverviewAction
        );
    }

}

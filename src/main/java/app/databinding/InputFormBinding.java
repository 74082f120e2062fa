package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for a form with two text inputs and a button.
 */
public final class InputFormBinding {

    /**
     * This is the view bind received. After inflate it is the parent that was filled, not a view
     * created from the layout.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final MaterialTextView subtitleText;

    @NonNull
    public final TextInputEditText firstInput;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final MaterialTextView footerText;

    @NonNull
    public final TextInputEditText secondInput;

    /**
     * Arguments are positional. firstInput and secondInput share a type, as do the three
     * MaterialTextView ones, so a swap compiles but wires the wrong views.
     */
    public InputFormBinding(
            @NonNull View rootView,
            @NonNull MaterialTextView titleText,
            @NonNull MaterialTextView subtitleText,
            @NonNull TextInputEditText firstInput,
            @NonNull MaterialButton submitButton,
            @NonNull MaterialTextView footerText,
            @NonNull TextInputEditText secondInput
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstInput = firstInput;
        this.submitButton = submitButton;
        this.footerText = footerText;
        this.secondInput = secondInput;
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
    public static InputFormBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent
    ) {
        // The parameter is marked @Nullable, but null is rejected here with a message naming the
        // argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is inflated straight into the parent, which is then bound.
        layoutInflater.inflate(2131558851, parent);
        // The value returned by inflate is not used. The two-argument overload attaches to a
        // non-null root, so binding parent covers the new views. Calling this twice on one parent
        // adds the views a second time.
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
    public static InputFormBinding bind(@NonNull View view) {

        // id is reassigned before each lookup so the exception names the missing resource. The
        // first missing child stops the bind.
        int id;

        id = 2131362223;
        MaterialTextView textSyncTitle = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textSyncTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362534;
        MaterialTextView textSyncSubtitle = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textSyncSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362535;
        TextInputEditText inputSyncCode = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (inputSyncCode == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362537;
        MaterialButton buttonSyncPull = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (buttonSyncPull == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362540;
        MaterialTextView textSyncNotice = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textSyncNotice == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = 2131362541;
        TextInputEditText inputSyncPayload = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (inputSyncPayload == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root is not cast, so any View type is accepted as long as all six children are
        // found.
        return new InputFormBinding(
                view,
                textSyncTitle,
                textSyncSubtitle,
                inputSyncCode,
                buttonSyncPull,
                textSyncNotice,
                inputSyncPayload
        );
    }

}

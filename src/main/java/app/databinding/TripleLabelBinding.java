package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for a layout with three text labels.
 */
public final class TripleLabelBinding {

    /**
     * This is the view bind received. After inflate it is the parent that was filled.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final MaterialTextView firstLabel;

    @NonNull
    public final MaterialTextView secondLabel;

    @NonNull
    public final MaterialTextView thirdLabel;

    /**
     * Arguments are positional, and all three labels share a type. Reordering them compiles but
     * shows text in the wrong label.
     */
    public TripleLabelBinding(
            @NonNull View rootView,
            @NonNull MaterialTextView labelOne,
            @NonNull MaterialTextView labelTwo,
            @NonNull MaterialTextView labelThree
    ) {
        this.rootView = rootView;
        this.firstLabel = labelOne;
        this.secondLabel = labelTwo;
        this.thirdLabel = labelThree;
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
    public static TripleLabelBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent
    ) {
        // The parameter is marked @Nullable, but null is rejected here with a message naming the
        // argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is inflated straight into the parent, which is then bound.
        layoutInflater.inflate(2131558852, parent);
        // Since parent is non-null, the two-argument inflate attaches the views, so parent is
        // bound. A second call adds them again.
        return bind(parent);
    }

    /**
     * Bind view to view binding object.
     *
     * @param viewRoot view object.
     * @return Binding object.
     * @throws NullPointerException Required view is missing.
     */
    @NonNull
    public static TripleLabelBinding bind(@NonNull View viewRoot) {

        // id is reassigned before each lookup so the exception names the missing resource.
        int id;

        id = 2131362510;
        MaterialTextView text1 = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(viewRoot, id);
        if (text1 == null) {
            throw new NullPointerException("Missing required view with ID: " + viewRoot.getResources().getResourceName(id));
        }

        id = 2131362511;
        MaterialTextView text2 = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(viewRoot, id);
        if (text2 == null) {
            throw new NullPointerException("Missing required view with ID: " + viewRoot.getResources().getResourceName(id));
        }

        id = 2131362512;
        MaterialTextView text3 = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(viewRoot, id);
        if (text3 == null) {
            throw new NullPointerException("Missing required view with ID: " + viewRoot.getResources().getResourceName(id));
        }

        return new TripleLabelBinding(
                viewRoot,
                text1,
                text2,
                text3
        );
    }

}

/*
 * Gives typed access to every view with an id in the login screen's layout, one public final field
 * per view. inflate builds the tree detached and always hands its root to bind. bind looks up the
 * sixteen ids in a fixed order and passes them to the private constructor only when all were
 * found. The first missing id stops binding with a NullPointerException that names it. The
 * finished object holds no other state and never changes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.login.ui.LoginEmailFormView;
import jalmelia.coupon.feature.login.ui.LoginEmailSentView;

/**
 * View binding of layout login_activity (the sign-up / log-in screen), in the form the view-binding
 * generator gives it: one field per view with an id, bind() looks each up and names a missing one.
 */
public final class LoginActivityBinding {

    /**
     * The layout's outer view, reachable only through getRoot. The children are exposed as public
     * fields.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * Typed as plain View, so the layout may use any view class under this id without breaking the
     * binding.
     */
    @NonNull
    public final View backButton;
    @NonNull
    public final CheckBox loginScreenEnableEmailNotificationsCheckbox;
    @NonNull
    public final Button loginScreenContinueAsGuestButton;
    @NonNull
    public final LinearLayout loginScreenControlsForm;
    /**
     * LoginEmailFormView and LoginEmailSentView are the app's own view classes. The layout must
     * use these classes, or subclasses of them, under these ids, or bind fails on the cast. Their
     * own inner views get no fields here.
     */
    @NonNull
    public final LoginEmailFormView loginScreenEmailLoginForm;
    @NonNull
    public final LoginEmailSentView loginScreenEmailSentForm;
    @NonNull
    public final TextView loginScreenErrorView;
    @NonNull
    public final Button loginScreenFacebookButton;
    @NonNull
    public final ProgressBar loginScreenLoadingIndicator;
    @NonNull
    public final TextView loginScreenMoreLoginOptionsLabel;
    /**
     * MaterialButton is the Material Components class. A plain Button under this id fails the cast
     * in bind.
     */
    @NonNull
    public final MaterialButton loginScreenNavigationButton;
    @NonNull
    public final TextView privacyPolicyText;
    @NonNull
    public final Button socialLoginButton;
    @NonNull
    public final TextView switchFormButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView toggleButton;

    private LoginActivityBinding(@NonNull FrameLayout rootView, @NonNull View backButton, @NonNull CheckBox loginScreenEnableEmailNotificationsCheckbox, @NonNull Button loginScreenContinueAsGuestButton, @NonNull LinearLayout loginScreenControlsForm, @NonNull LoginEmailFormView loginScreenEmailLoginForm, @NonNull LoginEmailSentView loginScreenEmailSentForm, @NonNull TextView loginScreenErrorView, @NonNull Button loginScreenFacebookButton, @NonNull ProgressBar loginScreenLoadingIndicator, @NonNull TextView loginScreenMoreLoginOptionsLabel, @NonNull MaterialButton loginScreenNavigationButton, @NonNull TextView privacyPolicyText, @NonNull Button socialLoginButton, @NonNull TextView switchFormButton, @NonNull TextView titleText, @NonNull TextView toggleButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.loginScreenEnableEmailNotificationsCheckbox = loginScreenEnableEmailNotificationsCheckbox;
        this.loginScreenContinueAsGuestButton = loginScreenContinueAsGuestButton;
        this.loginScreenControlsForm = loginScreenControlsForm;
        this.loginScreenEmailLoginForm = loginScreenEmailLoginForm;
        this.loginScreenEmailSentForm = loginScreenEmailSentForm;
        this.loginScreenErrorView = loginScreenErrorView;
        this.loginScreenFacebookButton = loginScreenFacebookButton;
        this.loginScreenLoadingIndicator = loginScreenLoadingIndicator;
        this.loginScreenMoreLoginOptionsLabel = loginScreenMoreLoginOptionsLabel;
        this.loginScreenNavigationButton = loginScreenNavigationButton;
        this.privacyPolicyText = privacyPolicyText;
        this.socialLoginButton = socialLoginButton;
        this.switchFormButton = switchFormButton;
        this.titleText = titleText;
        this.toggleButton = toggleButton;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no parent-derived layout parameters and stays
        // detached until the caller adds it, for example through setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind always receives the layout's own root rather
        // than the parent. When a parent is given, it still supplies the root's layout parameters.
        View root = inflater.inflate(R.layout.login_activity, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginActivityBinding bind(@NonNull View rootView) {
        // One variable holds the id being looked up. Each throw below therefore names exactly the
        // id whose look-up has just returned null.
        int id;
        id = R.id.backButton;
        // findChildViewById searches only below rootView. A view with this id elsewhere in the
        // window does not satisfy the check.
        View backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            // Example: a layout without backButton makes this throw "Missing required view with
            // ID: <package>:id/backButton", and none of the later ids is looked up.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loginScreenEnableEmailNotificationsCheckbox;
        // The generic look-up returns its result unchecked, and the assignment performs the cast.
        // A view of another class under this id therefore ends bind with ClassCastException
        // instead of the NullPointerException below.
        CheckBox loginScreenEnableEmailNotificationsCheckbox = ViewBindings.findChildViewById(rootView, id);
        if (loginScreenEnableEmailNotificationsCheckbox == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loginScreenContinueAsGuestButton;
        Button loginScreenContinueAsGuestButton = ViewBindings.findChildViewById(rootView, id);
        if (loginScreenContinueAsGuestButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loginScreenControlsForm;
        LinearLayout loginScreenControlsForm = ViewBindings.findChildViewById(rootView, id);
        if (loginScreenControlsForm == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loginScreenEmailLoginForm;
        // The app's own view is found by id like any platform view. Its type is only checked by
        // the cast at this assignment.
        LoginEmailFormView loginScreenEmailLoginForm = ViewBindings.findChildViewById(rootView, id);
        if (loginScreenEmailLoginForm == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loginScreenEmailSentForm;
        LoginEmailSentView loginScreenEmailSentForm = ViewBindings.findChildViewById(rootView, id);
        if (loginScreenEmailSentForm == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loginScreenErrorView;
        TextView loginScreenErrorView = ViewBindings.findChildViewById(rootView, id);
        if (loginScreenErrorView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loginScreenFacebookButton;
        Button loginScreenFacebookButton = ViewBindings.findChildViewById(rootView, id);
        if (loginScreenFacebookButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loginScreenLoadingIndicator;
        ProgressBar loginScreenLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
        if (loginScreenLoadingIndicator == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loginScreenMoreLoginOptionsLabel;
        TextView loginScreenMoreLoginOptionsLabel = ViewBindings.findChildViewById(rootView, id);
        if (loginScreenMoreLoginOptionsLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loginScreenNavigationButton;
        MaterialButton loginScreenNavigationButton = ViewBindings.findChildViewById(rootView, id);
        if (loginScreenNavigationButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.privacyPolicyText;
        TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
        if (privacyPolicyText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Checks run in the same order as the fields. When several ids are absent, only the first
        // one in this sequence is reported, so a layout change may need several runs to surface
        // every gap.
        id = R.id.socialLoginButton;
        Button socialLoginButton = ViewBindings.findChildViewById(rootView, id);
        if (socialLoginButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.switchFormButton;
        TextView switchFormButton = ViewBindings.findChildViewById(rootView, id);
        if (switchFormButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.titleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.toggleButton;
        TextView toggleButton = ViewBindings.findChildViewById(rootView, id);
        if (toggleButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Reached only when all sixteen look-ups succeeded. The root is cast to FrameLayout, so
        // binding a tree whose root is another class throws ClassCastException here, after every
        // child was found.
        return new LoginActivityBinding((FrameLayout) rootView, backButton, loginScreenEnableEmailNotificationsCheckbox, loginScreenContinueAsGuestButton, loginScreenControlsForm, loginScreenEmailLoginForm, loginScreenEmailSentForm, loginScreenErrorView, loginScreenFacebookButton, loginScreenLoadingIndicator, loginScreenMoreLoginOptionsLabel, loginScreenNavigationButton, privacyPolicyText, socialLoginButton, switchFormButton, titleText, toggleButton);
    }
}

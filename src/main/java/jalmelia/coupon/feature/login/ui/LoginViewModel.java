/*
 * Runs the login and sign-up screen as a small state machine. A BehaviorSubject of InternalState
 * is the only mutable state, and every user action and sign-in event reads the current value and
 * pushes a modified copy. Two subscriptions made in the constructor turn each state into a
 * ViewState for the UI and turn any exit location into a FinishAction for navigation. A lazily
 * built EmailSignInViewModel does the email-link sign-in work, and its states flow back through
 * handleLoginState into the same subject. The ViewModel drops all three subscriptions when it is
 * cleared.
 */
package jalmelia.coupon.feature.login.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.auth.email.EmailSignInViewModel;
import app.emailsignin.EmailLinkSignInPresenter;
import app.di2.AppComponent;
import app.log.Logger;
import app.ui.inflation.LogTags;
import app.ui.inflation.ViewModelExtensions;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import ui.ErrorMessage;
import ui.IntentExtrasKt;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public final class LoginViewModel extends AndroidViewModel {
    /**
     * Holds the current screen state. It is created with a default value, so it always has a
     * current value, and every transition goes through onNext here.
     */
    public final BehaviorSubject<InternalState> state;
    /**
     * Receives one ViewState for each distinct state, built by buildViewState.
     */
    public final MutableLiveData<ViewState> viewStateLiveData;

    /**
     * Receives a FinishAction each time the state moves to EXIT or EXIT_WITH_SUCCESS.
     */
    public final MutableLiveData<FinishAction> navigationLiveData;
    /**
     * Owns the three constructor subscriptions, so they can be ended in onCleared.
     */
    public final CompositeDisposable disposables;
    /**
     * Builds the EmailSignInViewModel from the AppComponent on first access. The constructor reads
     * it right away, so it is resolved during construction.
     */
    public final Lazy loginManager$delegate;

    public enum Intention {
        LOGIN, SIGN_UP;

        /**
         * Built once from values(), so getEntries returns the same list on every call.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public enum NavigationAction {
        NONE, CLOSE, BACK;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public enum LoginLocation {
        MAIN, EMAIL, EMAIL_SENT, EXIT, EXIT_WITH_SUCCESS;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public enum FinishAction {
        TERMINATE, TERMINATE_WITH_SUCCESS;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public LoginViewModel(@NotNull Application application) {
        super(application);
        // Mask 31 sets all five bits, so every field takes its default: not loading, SIGN_UP,
        // MAIN, no pending email and no error.
        BehaviorSubject<InternalState> initialState = BehaviorSubject.createDefault(new InternalState(false, null, null, null, null, 31, null));
        Intrinsics.checkNotNullExpressionValue(initialState, "createDefault(...)");
        this.state = initialState;
        this.viewStateLiveData = new MutableLiveData<>();
        this.navigationLiveData = new MutableLiveData<>();
        this.disposables = new CompositeDisposable();
        this.loginManager$delegate = ViewModelExtensions.lazyViewModel(this, given -> {
            AppComponent component = (AppComponent) given;
            Intrinsics.checkNotNullParameter(component, "$this$inject");
            // The sign-in logic gets its Firebase auth from the component through the presenter,
            // along with the auth repository.
            return new EmailSignInViewModel(new EmailLinkSignInPresenter(component.getFirebaseAuth()), component.getAuthRepository());
        });
        // A BehaviorSubject replays its current value to a new subscriber, so the UI gets a first
        // ViewState as soon as this subscription starts. distinctUntilChanged uses
        // ViewState.equals, so a state change that leaves the visible state the same, such as a
        // pendingEmail change while on MAIN, posts nothing.
        this.disposables.add(this.state.map(new Function() {
            @Override
            public Object apply(Object state) {
                return apply((InternalState) state);
            }

            public final ViewState apply(InternalState internalState) {
                Intrinsics.checkNotNullParameter(internalState, "p0");
                return buildViewState(internalState);
            }
        }).distinctUntilChanged().subscribe(new Consumer() {
            @Override
            public void accept(Object viewState) {
                viewStateLiveData.setValue((ViewState) viewState);
            }
        }, new Consumer() {
            @Override
            public void accept(Object error) {
                Logger.logException((Throwable) error);
            }
        }));
        // Only exit locations get through this filter. The state stream itself never completes, so
        // a second exit emission would post again.
        this.disposables.add(this.state.filter(new Predicate() {
            @Override
            public boolean test(Object state) {
                return test((InternalState) state);
            }

            public final boolean test(InternalState it) {
                return it.getLocation() == LoginLocation.EXIT || it.getLocation() == LoginLocation.EXIT_WITH_SUCCESS;
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object t) {
                FinishAction finishAction;
                // EXIT maps to TERMINATE. The filter lets only EXIT_WITH_SUCCESS through
                // otherwise, so it maps to TERMINATE_WITH_SUCCESS.
                if (((InternalState) t).getLocation() == LoginLocation.EXIT) {
                    finishAction = FinishAction.TERMINATE;
                } else {
                    finishAction = FinishAction.TERMINATE_WITH_SUCCESS;
                }
                navigationLiveData.setValue(finishAction);
            }
        }, new Consumer() {
            @Override
            public void accept(Object t) {
                Logger.logException((Throwable) t);
            }
        }));
        // Calling getLoginManager here resolves the lazy delegate. Each sign-in state is then
        // turned into a local state change by handleLoginState.
        this.disposables.add(getLoginManager().getStates().subscribe(new Consumer() {
            @Override
            public void accept(Object loginState) {
                accept((EmailSignInViewModel.ViewState) loginState);
            }

            public final void accept(EmailSignInViewModel.ViewState loginState) {
                Intrinsics.checkNotNullParameter(loginState, "p0");
                handleLoginState(loginState);
            }
        }));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposes the subscriptions so that neither the subject nor the sign-in manager pushes
        // values into LiveData after the ViewModel is gone.
        this.disposables.clear();
    }

    /**
     * The subject was created with a default value, so getValue is non-null here, and the check
     * only asserts that.
     */
    public final InternalState getCurrentState() {
        Object value = this.state.getValue();
        Intrinsics.checkNotNull(value);
        return (InternalState) value;
    }

    public final EmailSignInViewModel getLoginManager() {
        Object value = this.loginManager$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (EmailSignInViewModel) value;
    }

    /**
     * Maps each sign-in state to a transition on the current state. Initial changes nothing. An
     * ErrorState goes to handleLoginError. Any other type ends in NoWhenBranchMatchedException.
     */
    public final void handleLoginState(EmailSignInViewModel.ViewState ret) {
        InternalState currentState = getCurrentState();
        if (Intrinsics.areEqual(ret, EmailSignInViewModel.ViewState.Sending.INSTANCE)) {
            // Mask 14 (2+4+8) keeps the intention, location and pending email. isLoading becomes
            // true and any earlier error is cleared.
            this.state.onNext(InternalState.copyDefaults(currentState, true, null, null, null, null, 14, null));
            return;
        }
        if (Intrinsics.areEqual(ret, EmailSignInViewModel.ViewState.Success.INSTANCE)) {
            // Mask 27 (1+2+8+16) keeps isLoading, intention, pending email and error, and changes
            // only the location. The false passed here is therefore ignored, and the exit
            // subscription posts TERMINATE_WITH_SUCCESS.
            this.state.onNext(InternalState.copyDefaults(currentState, false, null, LoginLocation.EXIT_WITH_SUCCESS, null, null, 27, null));
            return;
        }
        if (ret instanceof EmailSignInViewModel.ViewState.AwaitEmailConfirmation) {
            // Mask 2 keeps only the intention. Loading stops, the location becomes EMAIL_SENT, the
            // address is stored as pendingEmail, and the error is cleared.
            this.state.onNext(InternalState.copyDefaults(currentState, false, null, LoginLocation.EMAIL_SENT, ((EmailSignInViewModel.ViewState.AwaitEmailConfirmation) ret).getEmail(), null, 2, null));
            return;
        }
        if (Intrinsics.areEqual(ret, EmailSignInViewModel.ViewState.Initial.INSTANCE)) {
            return;
        }
        if (!(ret instanceof EmailSignInViewModel.ViewState.ErrorState)) {
            throw new NoWhenBranchMatchedException();
        }
        handleLoginError((EmailSignInViewModel.ViewState.ErrorState) ret);
    }

    public final void handleLoginError(EmailSignInViewModel.ViewState.ErrorState ret) {
        // Resolves the message text against the application context only to record it as a
        // breadcrumb. The state keeps the ErrorMessage object itself.
        Logger.recordBreadcrumb(LogTags.tagOf(this), "Received login state error: " + ret.getMsg().resolveText(IntentExtrasKt.getAppContext(this)));
        InternalState currentState = getCurrentState();
        // Mask 14 keeps the intention, location and pending email, stops loading, and stores the
        // new error, so the user stays on the same form.
        this.state.onNext(InternalState.copyDefaults(currentState, false, null, null, null, ret.getMsg(), 14, null));
    }

    /**
     * Builds the view state from the internal state. For example, SIGN_UP at MAIN gives CLOSE with
     * SignUpForm, and LOGIN at EMAIL gives BACK with an empty LoginWithEmail.
     */
    public final ViewState buildViewState(InternalState internalState) {
        boolean isLoading = internalState.isLoading();
        // Only the EMAIL location shows a back action. Every other location, including EMAIL_SENT,
        // shows close.
        NavigationAction navigation = internalState.getLocation() == LoginLocation.EMAIL ? NavigationAction.BACK : NavigationAction.CLOSE;
        DisplayedForm displayedForm;
        switch (internalState.getLocation()) {
            case EMAIL:
                // Mask 3 leaves both email and password null. Two such forms are equal under the
                // value-based equals, so distinctUntilChanged still treats them as the same form.
                displayedForm = internalState.getIntention() == Intention.LOGIN
                        ? new DisplayedForm.LoginWithEmail(null, null, 3, null)
                        : new DisplayedForm.SignUpWithEmail(null, null, 3, null);
                break;
            case EMAIL_SENT: {
                String pendingEmail = internalState.getPendingEmail();
                // EmailSent rejects a null email, so a missing pending email is replaced here.
                displayedForm = new DisplayedForm.EmailSent(pendingEmail == null ? "" : pendingEmail);
                break;
            }
            // Covers MAIN, EXIT and EXIT_WITH_SUCCESS. The shared singletons keep repeated forms
            // equal by identity.
            default:
                displayedForm = internalState.getIntention() == Intention.LOGIN
                        ? DisplayedForm.LoginForm.INSTANCE
                        : DisplayedForm.SignUpForm.INSTANCE;
                break;
        }
        return new ViewState(isLoading, navigation, displayedForm, internalState.getErrorMsg());
    }

    /**
     * An immutable snapshot of the screen. Every transition makes a new instance, which lets
     * distinctUntilChanged and the LiveData observers compare old and new values.
     */
    public static final class InternalState {
        public final boolean isLoading;
        public final Intention intention;
        public final LoginLocation location;
        public final String pendingEmail;
        public final ErrorMessage errorMsg;

        // Each set bit of mask takes that argument from internalState instead of the passed value.
        public static InternalState copyDefaults(InternalState internalState, boolean isLoading, Intention intention, LoginLocation loginLocation, String pendingEmail, ErrorMessage errorMessage, int mask, Object marker) {
            // For a masked argument, the value the caller passes is only a placeholder. For
            // example, mask 11 with a null location and false for isLoading keeps the current
            // isLoading, intention and pending email, and uses the passed location and error.
            if ((mask & 1) != 0) {
                isLoading = internalState.isLoading;
            }
            if ((mask & 2) != 0) {
                intention = internalState.intention;
            }
            if ((mask & 4) != 0) {
                loginLocation = internalState.location;
            }
            if ((mask & 8) != 0) {
                pendingEmail = internalState.pendingEmail;
            }
            if ((mask & 16) != 0) {
                errorMessage = internalState.errorMsg;
            }
            // copy rejects a null intention or location. A caller that passes null for either must
            // set the matching mask bit (2 or 4) so the current value is used instead.
            return internalState.copy(isLoading, intention, loginLocation, pendingEmail, errorMessage);
        }

        public final boolean isLoading() {
            return this.isLoading;
        }

        public final Intention getIntention() {
            return this.intention;
        }

        public final LoginLocation getLocation() {
            return this.location;
        }

        public final String getPendingEmail() {
            return this.pendingEmail;
        }

        public final ErrorMessage getErrorMsg() {
            return this.errorMsg;
        }

        public InternalState(boolean isLoading, Intention intention, LoginLocation location, String pendingEmail, ErrorMessage errorMsg) {
            // intention and location must be non-null. pendingEmail and errorMsg may be null and
            // mean "none".
            Intrinsics.checkNotNullParameter(intention, "intention");
            Intrinsics.checkNotNullParameter(location, "location");
            this.isLoading = isLoading;
            this.intention = intention;
            this.location = location;
            this.pendingEmail = pendingEmail;
            this.errorMsg = errorMsg;
        }

        // Kotlin default-argument constructor: each set bit of mask takes that argument's default.
        public InternalState(boolean isLoading, Intention intention, LoginLocation loginLocation, String pendingEmail, ErrorMessage errorMessage, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? false : isLoading, (mask & 2) != 0 ? Intention.SIGN_UP : intention, (mask & 4) != 0 ? LoginLocation.MAIN : loginLocation, (mask & 8) != 0 ? null : pendingEmail, (mask & 16) != 0 ? null : errorMessage);
        }

        public final InternalState copy(boolean isLoading, Intention intention, LoginLocation location, String pendingEmail, ErrorMessage errorMsg) {
            Intrinsics.checkNotNullParameter(intention, "intention");
            Intrinsics.checkNotNullParameter(location, "location");
            return new InternalState(isLoading, intention, location, pendingEmail, errorMsg);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof InternalState)) {
                return false;
            }
            InternalState internalState = (InternalState) other;
            // Enum fields are compared by identity. The nullable email and error go through
            // areEqual, which treats two nulls as equal.
            if (this.isLoading != internalState.isLoading || this.intention != internalState.intention || this.location != internalState.location || !Intrinsics.areEqual(this.pendingEmail, internalState.pendingEmail) || !Intrinsics.areEqual(this.errorMsg, internalState.errorMsg)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int result = Boolean.hashCode(this.isLoading);
            return ((((((result * 31 + this.intention.hashCode()) * 31) + this.location.hashCode()) * 31) + (this.pendingEmail == null ? 0 : this.pendingEmail.hashCode())) * 31) + (this.errorMsg != null ? this.errorMsg.hashCode() : 0);
        }

        public String toString() {
            return "InternalState(isLoading=" + this.isLoading + ", intention=" + this.intention + ", location=" + this.location + ", pendingEmail=" + this.pendingEmail + ", errorMsg=" + this.errorMsg + ")";
        }
    }

    /**
     * What the UI renders. Its value equality decides whether the view stream emits after a state
     * change.
     */
    public static final class ViewState {
        public final boolean isLoading;
        public final NavigationAction navigation;
        public final DisplayedForm displayedForm;
        public final ErrorMessage errorMsg;

        public final boolean isLoading() {
            return this.isLoading;
        }

        public final NavigationAction getNavigation() {
            return this.navigation;
        }

        public final DisplayedForm getDisplayedForm() {
            return this.displayedForm;
        }

        public final ErrorMessage getErrorMsg() {
            return this.errorMsg;
        }

        public ViewState(boolean isLoading, NavigationAction navigation, DisplayedForm displayedForm, ErrorMessage errorMsg) {
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            Intrinsics.checkNotNullParameter(displayedForm, "displayedForm");
            this.isLoading = isLoading;
            this.navigation = navigation;
            this.displayedForm = displayedForm;
            this.errorMsg = errorMsg;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ViewState)) {
                return false;
            }
            ViewState viewState = (ViewState) other;
            if (this.isLoading != viewState.isLoading || this.navigation != viewState.navigation || !Intrinsics.areEqual(this.displayedForm, viewState.displayedForm) || !Intrinsics.areEqual(this.errorMsg, viewState.errorMsg)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int result = Boolean.hashCode(this.isLoading);
            return ((((result * 31 + this.navigation.hashCode()) * 31) + this.displayedForm.hashCode()) * 31) + (this.errorMsg == null ? 0 : this.errorMsg.hashCode());
        }

        public String toString() {
            return "ViewState(isLoading=" + this.isLoading + ", navigation=" + this.navigation + ", displayedForm=" + this.displayedForm + ", errorMsg=" + this.errorMsg + ")";
        }
    }

    /**
     * The set of forms the screen can show. Each one with data compares by value, and each one
     * without data is a singleton.
     */
    public static abstract class DisplayedForm {
        public DisplayedForm() {
        }

        // Kotlin default-argument constructor
        public DisplayedForm(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final class LoginForm extends DisplayedForm {
            public static final LoginForm INSTANCE = new LoginForm();

            public LoginForm() {
                super(null);
            }
        }

        public static final class LoginWithEmail extends DisplayedForm {
            public final String email;
            public final String password;

            public LoginWithEmail(String email, String password) {
                super(null);
                this.email = email;
                this.password = password;
            }

            public LoginWithEmail(String email, String password, int mask, DefaultConstructorMarker defaultConstructorMarker) {
                // Each set mask bit replaces that argument with null. buildViewState passes 3, so
                // both fields are null.
                this((mask & 1) != 0 ? null : email, (mask & 2) != 0 ? null : password);
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof LoginWithEmail)) {
                    return false;
                }
                LoginWithEmail loginWithEmail = (LoginWithEmail) other;
                if (!Intrinsics.areEqual(this.email, loginWithEmail.email) || !Intrinsics.areEqual(this.password, loginWithEmail.password)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                String it = this.email;
                int result = (it == null ? 0 : it.hashCode()) * 31;
                String password = this.password;
                return result + (password != null ? password.hashCode() : 0);
            }

            public String toString() {
                return "LoginWithEmail(email=" + this.email + ", password=" + this.password + ")";
            }
        }

        public static final class SignUpForm extends DisplayedForm {
            public static final SignUpForm INSTANCE = new SignUpForm();

            public SignUpForm() {
                super(null);
            }
        }

        public static final class EmailSent extends DisplayedForm {
            public final String email;

            public final String getEmail() {
                return this.email;
            }

            public EmailSent(String email) {
                super(null);
                // Requires a non-null address, which is why buildViewState falls back to a default
                // when no email is pending.
                Intrinsics.checkNotNullParameter(email, "email");
                this.email = email;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof EmailSent)) {
                    return false;
                }
                EmailSent emailSent = (EmailSent) other;
                if (!Intrinsics.areEqual(this.email, emailSent.email)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return this.email.hashCode();
            }

            public String toString() {
                return "EmailSent(email=" + this.email + ")";
            }
        }

        public static final class SignUpWithEmail extends DisplayedForm {
            public final String email;
            public final String password;

            public SignUpWithEmail(String email, String password) {
                super(null);
                this.email = email;
                this.password = password;
            }

            public SignUpWithEmail(String email, String password, int mask, DefaultConstructorMarker defaultConstructorMarker) {
                this((mask & 1) != 0 ? null : email, (mask & 2) != 0 ? null : password);
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof SignUpWithEmail)) {
                    return false;
                }
                SignUpWithEmail signUpWithEmail = (SignUpWithEmail) other;
                if (!Intrinsics.areEqual(this.email, signUpWithEmail.email) || !Intrinsics.areEqual(this.password, signUpWithEmail.password)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                String it = this.email;
                int result = (it == null ? 0 : it.hashCode()) * 31;
                String password = this.password;
                return result + (password != null ? password.hashCode() : 0);
            }

            public String toString() {
                return "SignUpWithEmail(email=" + this.email + ", password=" + this.password + ")";
            }
        }
    }

    public final LiveData<FinishAction> getNavigationLiveData() {
        return this.navigationLiveData;
    }

    public final LiveData<ViewState> getViewState() {
        return this.viewStateLiveData;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the sign-in manager. Any resulting state reaches this
        // ViewModel through the states subscription.
        getLoginManager().onActivityResult(requestCode, resultCode, data);
    }

    public final void handleIntent(Intent intent) {
        // Forwards an incoming intent, such as a returning email link, to the sign-in manager.
        getLoginManager().onNewIntent(intent);
    }

    public final void goBack() {
        InternalState currentState = getCurrentState();
        // Ignored while loading or when already at EMAIL, so a transition cannot run during a
        // pending send.
        if (currentState.isLoading() || currentState.getLocation() == LoginLocation.EMAIL) {
            return;
        }
        // Mask 11 (1+2+8) keeps isLoading, intention and pending email, moves the location to
        // EMAIL, and clears the error.
        this.state.onNext(InternalState.copyDefaults(currentState, false, null, LoginLocation.EMAIL, null, null, 11, null));
    }

    public final void closeScreen() {
        InternalState currentState = getCurrentState();
        // A second close after EXIT is ignored, so TERMINATE is not posted again.
        if (currentState.getLocation() == LoginLocation.EXIT) {
            return;
        }
        // Closing the email form during a send is blocked. Closing from other locations goes ahead
        // while loading.
        if (currentState.isLoading() && currentState.getLocation() == LoginLocation.EMAIL) {
            return;
        }
        // Close steps out one level: from either email location back to MAIN, and from MAIN to
        // EXIT, which the exit subscription turns into TERMINATE. Each step uses mask 11, so the
        // error is cleared.
        switch (currentState.getLocation()) {
            case EMAIL:
            case EMAIL_SENT:
                this.state.onNext(InternalState.copyDefaults(currentState, false, null, LoginLocation.MAIN, null, null, 11, null));
                break;
            case MAIN:
                this.state.onNext(InternalState.copyDefaults(currentState, false, null, LoginLocation.EXIT, null, null, 11, null));
                break;
            // EXIT_WITH_SUCCESS is already final, so close leaves it unchanged.
            default:
                break;
        }
    }

    public final void toggleIntention() {
        InternalState currentState = getCurrentState();
        // The intention cannot be switched while a send is in progress.
        if (currentState.isLoading()) {
            return;
        }
        if (currentState.getIntention() == Intention.LOGIN) {
            // Mask 13 (1+4+8) keeps isLoading, location and pending email, sets the new intention,
            // and clears the error.
            this.state.onNext(InternalState.copyDefaults(currentState, false, Intention.SIGN_UP, null, null, null, 13, null));
        } else {
            this.state.onNext(InternalState.copyDefaults(currentState, false, Intention.LOGIN, null, null, null, 13, null));
        }
    }

    public final void loginWithEmail(String email, Activity activity) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Returns without calling the sign-in manager while a send is loading. The loading flag
        // comes back through the Sending state, not from this method.
        if (getCurrentState().isLoading()) {
            return;
        }
        getLoginManager().sendSignInEmail(email, activity);
    }

    public final void checkIsLoading() {
        getCurrentState().isLoading();
    }
}

/*
 * Drives the email-link sign-in screen as a stream of ViewState values held in a BehaviorSubject
 * that starts at Initial. The constructor subscribes to two sources. The first is auth-state
 * changes, where a non-anonymous logged-in state pushes Success. The second is the presenter's
 * LoadState callbacks, each mapped through toViewState and fed straight into the subject.
 * sendSignInEmail pushes Sending and then starts the presenter with arguments built from the
 * email. Activity results and new intents are forwarded to that same presenter object, and screens
 * read the states through getStates.
 */
package app.auth.email;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.auth3.AuthRepository;
import app.emailsignin.EmailLinkSignInPresenter;
import app.log.Logger;
import app.ui.inflation.LogTags;

import errors.MessageException;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.core.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import session.state.ActivityResultHandler;
import session.state.LoadState;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import ui.ErrorMessage;

public final class EmailSignInViewModel {
    public final EmailLinkSignInPresenter emailIdentityProvider;
    public final AuthRepository authManager;
    /**
     * Holds the same presenter object as emailIdentityProvider, typed as ActivityResultHandler. It
     * supplies the LoadState callbacks and receives activity results and intents.
     */
    public final ActivityResultHandler authRepository;
    /**
     * Keeps the latest ViewState and replays it to each new subscriber, so a subscriber always
     * gets at least Initial.
     */
    public final BehaviorSubject stateSubject;

    // ======== Constructor ========

    public EmailSignInViewModel(
            final EmailLinkSignInPresenter emailIdentityProvider,
            final AuthRepository authManager) {
        this.emailIdentityProvider = emailIdentityProvider;
        this.authManager = authManager;
        this.authRepository = emailIdentityProvider;

        // The subject is created before the two observers are attached, since both push into it as
        // soon as they receive events.
        stateSubject = BehaviorSubject.createDefault(ViewState.Initial.INSTANCE);
        observeAuthState();
        observeEmailState();
    }

    @NonNull
    public final ErrorMessage toErrorMessage(@NotNull final LoadState.ErrorState errorState) {
        if (errorState.getExc() instanceof MessageException &&
                ((MessageException) errorState.getExc()).getMessage() != null) {
            return new ErrorMessage(null, ((MessageException) errorState.getExc()).getMessage());
        }

        final ErrorMessage message = errorState.getMsg();
        if (message != null)
            return message;

        return new ErrorMessage(2131952102, null);
    }

    @NonNull
    public final ViewState toViewState(@NotNull final LoadState state) {
        if (state instanceof LoadState.ErrorState) {
            return new ViewState.ErrorState(toErrorMessage((LoadState.ErrorState) state));
        }
        if (state instanceof LoadState.PendingConfirmationState) {
            return new ViewState.AwaitEmailConfirmation(((LoadState.PendingConfirmationState) state).getEmail());
        }
        if (Intrinsics.areEqual(state, LoadState.IdleState.instance)) {
            return ViewState.Success.INSTANCE;
        }
        if (Intrinsics.areEqual(state, LoadState.DoneState.instance)) {
            return new ViewState.ErrorState(new ErrorMessage(2131952103, null));
        }
        throw new NoWhenBranchMatchedException();
    }

    // ======== Properties ========

    public final Observable getStates() {
        // hide() exposes the subject as a plain Observable, so callers cannot push states or cast
        // it back to a subject.
        final Observable hide = stateSubject.hide();
        Intrinsics.checkNotNullExpressionValue(hide, "hide(...)");
        return hide;
    }

    // ======== Public methods ========

    public final void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        authRepository.handleResult(requestCode, resultCode, data);
    }

    public final void onNewIntent(@Nullable final Intent intent) {
        authRepository.handleIntent(intent);
    }

    /**
     * Sending is emitted before the presenter starts, so the screen updates at once. The outcome
     * arrives later through the LoadState callbacks.
     */
    public final void sendSignInEmail(@NonNull final String email, @NonNull final Activity activity) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(activity, "activity");
        stateSubject.onNext(ViewState.Sending.INSTANCE);
        emailIdentityProvider.initFromSavedState(activity,
                EmailLinkSignInPresenter.companion.createArguments(email));
    }

    /**
     * Logs every auth state at debug level, keeps only non-anonymous logged-in states and emits
     * Success for each. An error is only logged, and the stream then ends, so later auth changes
     * are no longer seen.
     */
    public final void observeAuthState() {
        Observable observable = this.authManager.observeState().doOnNext(new Consumer() {
            @Override
            public final void accept(Object it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Logger.debug(LogTags.tagOf(EmailSignInViewModel.this), "Auth state changed: " + it);
            }
        })
                .filter(ConfirmationPendingFilter.INSTANCE);
        Consumer observer = new Consumer() {
            @Override
            public final void accept(Object it) {
                Intrinsics.checkNotNullParameter(it, "it");
                getStateSubject(EmailSignInViewModel.this).onNext(ViewState.Success.INSTANCE);
            }
        };
        Consumer onError = new Consumer() {
            @Override
            public final void accept(Object it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Logger.logException(LogTags.tagOf(EmailSignInViewModel.this), "There was an error monitoring auth state changes", (Throwable) it);
            }
        };
        observable.subscribe(observer, onError);
    }

    /**
     * The subject itself is the observer, so completion or an error of the callbacks stream is
     * passed on to it too. That ends the state stream for every subscriber.
     */
    public final void observeEmailState() {
        authRepository.getCallbacks().map(new Function() {
            @Override
            public final Object apply(Object loadState) {
                Intrinsics.checkNotNullParameter(loadState, "p0");
                return mapToViewState(EmailSignInViewModel.this, (LoadState) loadState);
            }
        }).subscribe(stateSubject);
    }

    // Accessors used by the anonymous callbacks.
    public static final BehaviorSubject getStateSubject(EmailSignInViewModel viewModel) {
        return viewModel.stateSubject;
    }

    public static final ViewState mapToViewState(EmailSignInViewModel viewModel, LoadState it) {
        return viewModel.toViewState(it);
    }

    /**
     * Sending, Success and Initial are singletons without equals overrides, so they compare by
     * identity. ErrorState and AwaitEmailConfirmation compare by their single field.
     */
    public abstract static class ViewState {
        public ViewState() {
        }

        /**
         * Delegates to the no-arg constructor; the subclasses pass null for the marker.
         */
        public ViewState(DefaultConstructorMarker marker) {
            this();
        }

        public static final class ErrorState extends ViewState {
            @NotNull
            public final ErrorMessage message;

            /**
             * A null message throws here, so message and hashCode never see null.
             */
            public ErrorState(@NotNull final ErrorMessage msg) {
                super((DefaultConstructorMarker) null);
                Intrinsics.checkNotNullParameter(msg, "msg");
                this.message = msg;
            }

            @NotNull
            public final ErrorMessage getMsg() {
                return this.message;
            }

            @Override
            public boolean equals(@Nullable final Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof ErrorState)) {
                    return false;
                } else {
                    final EmailSignInViewModel.ViewState.ErrorState state = (ErrorState) other;
                    // Two errors with equal messages are equal, matching hashCode, which also uses
                    // only the message.
                    return Intrinsics.areEqual(this.message, state.message);
                }
            }

            @Override
            public int hashCode() {
                return this.message.hashCode();
            }

            @NotNull
            @Override
            public String toString() {
                // The label reads "Error" rather than the class name.
                return "Error(msg=" + this.message + ")";
            }
        }

        public static final class AwaitEmailConfirmation extends ViewState {
            public final String email;

            /**
             * A null email throws here, so equals and hashCode can rely on a non-null email.
             */
            public AwaitEmailConfirmation(String email) {
                super((DefaultConstructorMarker) null);
                Intrinsics.checkNotNullParameter(email, "email");
                this.email = email;
            }

            public final String getEmail() {
                return this.email;
            }

            @Override
            public boolean equals(@Nullable Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof AwaitEmailConfirmation)) {
                    return false;
                } else {
                    AwaitEmailConfirmation confirmation = (AwaitEmailConfirmation) other;
                    // Equality rests on the email alone, matching hashCode.
                    if (!Intrinsics.areEqual(this.email, confirmation.email)) {
                        return false;
                    }

                    return true;
                }
            }

            @Override
            public int hashCode() {
                return this.email.hashCode();
            }

            @Override
            public String toString() {
                return "AwaitEmailConfirmation(email=" + this.email + ")";
            }
        }

        public static final class Sending extends ViewState {
            public static final EmailSignInViewModel.ViewState.Sending INSTANCE;

            public Sending() {
                super((DefaultConstructorMarker) null);
            }

            static {
                // Each singleton is built once when its class is initialized, and every caller
                // shares that INSTANCE.
                EmailSignInViewModel.ViewState.Sending instance = new EmailSignInViewModel.ViewState.Sending();
                INSTANCE = instance;
            }
        }

        public static final class Success extends ViewState {
            public static final EmailSignInViewModel.ViewState.Success INSTANCE;

            public Success() {
                super((DefaultConstructorMarker) null);
            }

            static {
                EmailSignInViewModel.ViewState.Success instance = new EmailSignInViewModel.ViewState.Success();
                INSTANCE = instance;
            }
        }

        public static final class Initial extends ViewState {
            public static final EmailSignInViewModel.ViewState.Initial INSTANCE;

            public Initial() {
                super((DefaultConstructorMarker) null);
            }

            static {
                EmailSignInViewModel.ViewState.Initial instance = new EmailSignInViewModel.ViewState.Initial();
                INSTANCE = instance;
            }
        }
    }
}

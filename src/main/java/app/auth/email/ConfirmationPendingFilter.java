/*
 * Predicate for auth-state streams that passes only logged-in states that are not anonymous.
 * EmailSignInViewModel.observeAuthState uses the shared INSTANCE as its filter.
 */
package app.auth.email;

import app.auth3.AuthRepository;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmationPendingFilter implements Predicate {
    public static final ConfirmationPendingFilter INSTANCE = new ConfirmationPendingFilter();

    @Override
    public boolean test(final Object it) {
        // Casts to AuthState, so an element of any other type throws ClassCastException.
        return this.isPendingVerification((AuthRepository.AuthState) it);
    }

    public final boolean isPendingVerification(AuthRepository.AuthState it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it instanceof AuthRepository.AuthState.LoggedIn && !((AuthRepository.AuthState.LoggedIn) it).isAnonymous();
    }
}

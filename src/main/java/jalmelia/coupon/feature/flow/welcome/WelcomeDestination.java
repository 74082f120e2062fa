/*
 * Lists the four places the welcome flow can send the user as singleton subclasses with no fields.
 * None of them overrides equals, so code that tells them apart must use each INSTANCE or an
 * instanceof check.
 */
package jalmelia.coupon.feature.flow.welcome;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class WelcomeDestination {
    public WelcomeDestination() {}

    // Kotlin default-argument constructor
    public WelcomeDestination(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Login extends WelcomeDestination {
        /**
         * Callers should use this shared instance. A fresh instance from new Login() is not equal
         * to it.
         */
        public static final WelcomeDestination.Login INSTANCE = new WelcomeDestination.Login();

        public Login() {
            super(null);
        }
    }

    public static final class SignUp extends WelcomeDestination {
        public static final WelcomeDestination.SignUp INSTANCE = new WelcomeDestination.SignUp();

        public SignUp() {
            super(null);
        }
    }

    public static final class Guest extends WelcomeDestination {
        public static final WelcomeDestination.Guest INSTANCE = new WelcomeDestination.Guest();

        public Guest() {
            super(null);
        }
    }

    public static final class Skip extends WelcomeDestination {
        public static final WelcomeDestination.Skip INSTANCE = new WelcomeDestination.Skip();

        public Skip() {
            super(null);
        }
    }
}

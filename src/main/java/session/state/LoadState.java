/*
 * Models a loading flow as one of four states: idle, done, an error with an optional throwable and
 * message, or a confirmation pending for an email. The stateless states offer shared instances,
 * while the states carrying data compare by value.
 */
package session.state;

import ui.ErrorMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class LoadState {
    public LoadState() {
    }

    /**
     * The marker argument is ignored; this only runs the no-argument constructor.
     */
    public LoadState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class DoneState extends LoadState {
        /**
         * DoneState and IdleState don't override equals, so a newly constructed one never equals
         * the shared instance; compare them by type.
         */
        public static final DoneState instance = new DoneState();

        public DoneState() {
            super(null);
        }
    }

    public static final class ErrorState extends LoadState {
        public final Throwable error;
        public final ErrorMessage msg;

        public ErrorState(Throwable error, ErrorMessage msg, int mask, DefaultConstructorMarker marker) {
            // Each mask bit drops one argument to null, bit 1 the throwable and bit 2 the message,
            // so mask 3 yields an ErrorState with both null.
            this((mask & 1) != 0 ? null : error, (mask & 2) != 0 ? null : msg);
        }

        public ErrorState(Throwable error, ErrorMessage msg) {
            super(null);
            this.error = error;
            this.msg = msg;
        }

        public final Throwable getExc() {
            return error;
        }

        public final ErrorMessage getMsg() {
            return msg;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ErrorState)) {
                return false;
            } else {
                ErrorState state = (ErrorState) other;
                // Both fields compare null-safely, so two errors with null throwables and equal
                // messages are equal.
                if (!Intrinsics.areEqual(this.error, state.error)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.msg, state.msg);
                }
            }
        }

        @Override
        public int hashCode() {
            int errorHash = this.error == null ? 0 : this.error.hashCode();

            int msgHash = this.msg == null ? 0 : this.msg.hashCode();

            // Null fields hash as 0, keeping the hash consistent with equals; a null error with a
            // message hashing to 7 gives 7.
            return (errorHash * 31) + msgHash;
        }

        @Override
        public String toString() {
            return "Error(exception=" + this.error + ", msg=" + this.msg + ")";
        }
    }

    public static final class IdleState extends LoadState {
        public static final IdleState instance = new IdleState();

        public IdleState() {
            super(null);
        }
    }

    public static final class PendingConfirmationState extends LoadState {
        public final String email;

        public PendingConfirmationState(String email) {
            super(null);
            // A null email is rejected up front, which hashCode relies on.
            Intrinsics.checkNotNullParameter(email, "email");
            this.email = email;
        }

        public final String getEmail() {
            return email;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof PendingConfirmationState)) {
                return false;
            } else {
                PendingConfirmationState state = (PendingConfirmationState) other;
                return Intrinsics.areEqual(this.email, state.email);
            }
        }

        @Override
        public int hashCode() {
            return this.email.hashCode();
        }

        @Override
        public String toString() {
            return "PendingConfirmation(email=" + this.email + ")";
        }
    }
}

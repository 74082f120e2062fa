/*
 * Defines a retry policy as a timeout plus a decide step that maps each capture outcome, given as
 * status, timestamp and cause, to a RetryDecision. A decision carries whether to retry, the delay
 * before doing so, and whether to stop without reporting failure. RetryAttempt holds one policy
 * and a timeout read from it at construction, and builds the successor policy from that timeout.
 */
package camera.capture;

import androidx.camera.core.impl.RetryPolicyInternal;
import androidx.camera.core.impl.TimeoutRetryPolicy;
import androidx.camera.core.impl.CameraProviderInitRetryPolicy;
import androidx.core.util.Preconditions;

public interface RetryPolicy {
    RetryPolicy NO_RETRY = new NoRetryPolicy();

    long getTimeoutMillis();

    RetryDecision decide(CaptureInfo captureInfo);

    /**
     * Both shared policies take their timeout from CameraExecutors.defaultTimeout(), and the first
     * uses the Legacy variant.
     */
    RetryPolicy RETRY_WITH_DELAY = new CameraProviderInitRetryPolicy.Legacy(CameraExecutors.defaultTimeout());
    RetryPolicy RETRY_CAPPED = new CameraProviderInitRetryPolicy(CameraExecutors.defaultTimeout());

    interface CaptureInfo {
        int getStatus();
        long getTimestamp();
        Throwable getCause();
    }

    final class RetryDecision {
        public final boolean shouldRetry;
        public final long delayMillis;
        public final boolean completeWithoutFailure;

        public boolean shouldRetry() {
            return shouldRetry;
        }

        public static final RetryDecision NO_RETRY =
                new RetryDecision(/* shouldRetry = */ false, /* delayMillis = */ 0L);

        public static final RetryDecision RETRY_DEFAULT_DELAY = new RetryDecision(/* shouldRetry = */ true);

        public static final RetryDecision RETRY_AFTER_100MS =
                new RetryDecision(/* shouldRetry = */ true, /* delayMillis = */ 100L);

        public RetryDecision(boolean shouldRetry) {
            // A decision built without an explicit delay waits the default 500 ms.
            this(shouldRetry, defaultDelay());
        }
        public static long defaultDelay() {
            return 500L;
        }
        public RetryDecision(boolean shouldRetry, long delayMillis) {
            this(shouldRetry, delayMillis, false);
        }

        public RetryDecision(boolean shouldRetry, long delayMillis, boolean completeWithoutFailure) {
            this.shouldRetry = shouldRetry;
            this.delayMillis = delayMillis;
            // Completing without failure excludes a retry, so checkArgument throws
            // IllegalArgumentException if shouldRetry is true together with this flag.
            if (completeWithoutFailure) {
                Preconditions.checkArgument(
                        !shouldRetry,
                        "shouldRetry must be false when completeWithoutFailure is set to true");
            }
            this.completeWithoutFailure = completeWithoutFailure;
        }

        public long getDelayMillis() {
            return delayMillis;
        }

        public boolean shouldCompleteWithoutFailure() {
            return completeWithoutFailure;
        }

        /**
         * Ends the attempt with no retry, no delay and no failure reported.
         */
        public static RetryDecision COMPLETE = new RetryDecision(
                /* shouldRetry = */ false,
                /* delayMillis = */ 0L,
                /* completeWithoutFailure = */ true);
    }

    final class RetryAttempt {
        public final RetryPolicy policy;
        /**
         * Read once from the policy; as the field is not final, whatever value it holds when
         * nextRetry runs is the one passed on.
         */
        public long timeoutMillis;

        public RetryAttempt(RetryPolicy policy) {
            this.policy = policy;
            this.timeoutMillis = policy.getTimeoutMillis();
        }

        /**
         * Returns a new policy without changing this attempt. A RetryPolicyInternal policy derives its own
         * successor; any other policy is wrapped in a TimeoutRetryPolicy with the captured timeout.
         */
        public RetryPolicy nextRetry() {
            RetryPolicy current = this.policy;
            RetryPolicy next;
            if (current instanceof RetryPolicyInternal) {
                next = ((RetryPolicyInternal) current).copy(this.timeoutMillis);
            } else {
                next = new TimeoutRetryPolicy(this.timeoutMillis, current);
            }

            return next;
        }
    }
}

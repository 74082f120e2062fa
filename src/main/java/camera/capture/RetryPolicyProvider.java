package camera.capture;

public interface RetryPolicyProvider {
    /**
     * Implementations supply the retry policy, typed as RetryPolicyInternal.
     */
    androidx.camera.core.impl.RetryPolicyInternal retryPolicy();
}

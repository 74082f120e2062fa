package camera.capture;

public interface RetryPolicyProvider {
    /**
     * Implementations supply the retry policy, typed as A0_2.
     */
    androidx.camera.core.impl.A0_2 retryPolicy();
}

package camera.capture;

/**
 * The policy that never retries: every failed attempt ends the capture. It sets no timeout of its
 * own (0), since it never waits for a retry.
 */
public final class NoRetryPolicy implements RetryPolicy {

    @Override
    public long getTimeoutMillis() {
        return 0L;
    }

    @Override
    public RetryDecision decide(CaptureInfo captureInfo) {
        return RetryDecision.NO_RETRY;
    }
}

/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core), which no registry serves. The app
 * keeps its own copy of CameraX's retry policy interface (camera.capture.RetryPolicy), so the
 * library's built-in policies here implement that copy. Retries as the policy it wraps says, until the next attempt would start after the timeout
 * (a timeout of 0 or less sets no limit).
 */
package androidx.camera.core.impl;

import camera.capture.RetryPolicy;

public final class TimeoutRetryPolicy implements RetryPolicyInternal {
    private final long timeoutMillis;
    private final RetryPolicy delegate;

    public TimeoutRetryPolicy(long timeoutMillis, RetryPolicy delegate) {
        this.timeoutMillis = timeoutMillis;
        this.delegate = delegate;
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public RetryDecision decide(CaptureInfo captureInfo) {
        RetryDecision decision = delegate.decide(captureInfo);
        if (timeoutMillis > 0 && captureInfo.getTimestamp() >= timeoutMillis - decision.getDelayMillis()) {
            return RetryDecision.NO_RETRY;
        }
        return decision;
    }

    @Override
    public RetryPolicy copy(long timeoutMillis) {
        return new TimeoutRetryPolicy(timeoutMillis, delegate);
    }
}

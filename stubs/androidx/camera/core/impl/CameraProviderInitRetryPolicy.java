/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core), which no registry serves. The app
 * keeps its own copy of CameraX's retry policy interface (camera.capture.RetryPolicy), so the
 * library's built-in policies here implement that copy. The camera provider's start-up policy: retries after the default delay until the timeout,
 * except after a configuration failure (status 1), which no retry mends.
 */
package androidx.camera.core.impl;

import camera.capture.RetryPolicy;

public final class CameraProviderInitRetryPolicy implements RetryPolicyInternal {
    public static final int STATUS_CONFIGURATION_FAIL = 1;

    private final RetryPolicy delegate;

    public CameraProviderInitRetryPolicy(long timeoutMillis) {
        this.delegate = new TimeoutRetryPolicy(timeoutMillis, new RetryPolicy() {
            @Override
            public long getTimeoutMillis() {
                return timeoutMillis;
            }

            @Override
            public RetryDecision decide(CaptureInfo captureInfo) {
                if (captureInfo.getStatus() == STATUS_CONFIGURATION_FAIL) {
                    return RetryDecision.NO_RETRY;
                }
                return RetryDecision.RETRY_DEFAULT_DELAY;
            }
        });
    }

    @Override
    public long getTimeoutMillis() {
        return delegate.getTimeoutMillis();
    }

    @Override
    public RetryDecision decide(CaptureInfo captureInfo) {
        return delegate.decide(captureInfo);
    }

    @Override
    public RetryPolicy copy(long timeoutMillis) {
        return new CameraProviderInitRetryPolicy(timeoutMillis);
    }

    /** The older start-up policy: retries after the default delay until the timeout, whatever failed. */
    public static final class Legacy implements RetryPolicyInternal {
        private final RetryPolicy base;

        public Legacy(long timeoutMillis) {
            this.base = new TimeoutRetryPolicy(timeoutMillis, new RetryPolicy() {
                @Override
                public long getTimeoutMillis() {
                    return timeoutMillis;
                }

                @Override
                public RetryDecision decide(CaptureInfo captureInfo) {
                    return RetryDecision.RETRY_DEFAULT_DELAY;
                }
            });
        }

        @Override
        public long getTimeoutMillis() {
            return base.getTimeoutMillis();
        }

        @Override
        public RetryDecision decide(CaptureInfo captureInfo) {
            return base.decide(captureInfo);
        }

        @Override
        public RetryPolicy copy(long timeoutMillis) {
            return new Legacy(timeoutMillis);
        }
    }
}

/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core), which no registry serves. The app
 * keeps its own copy of CameraX's retry policy interface (camera.capture.RetryPolicy), so the
 * library's built-in policies here implement that copy. A policy that makes its own copy with another timeout.
 */
package androidx.camera.core.impl;

import camera.capture.RetryPolicy;

public interface RetryPolicyInternal extends RetryPolicy {
    RetryPolicy copy(long timeoutMillis);
}

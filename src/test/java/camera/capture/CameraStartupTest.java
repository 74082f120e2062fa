/*
 * Checks two camera pieces. RetryPolicy.RetryAttempt starts with the default camera timeout and
 * lets the caller change it. Its nextRetry returns a new policy carrying that timeout and leaves
 * the starting policy unchanged. RetryDecision carries its delay and rejects a decision that both
 * retries and completes. CameraZoomState needs a crop rectangle and a non-empty view to produce a
 * sensor-to-view matrix, and must be called on the main thread.
 */
package camera.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Rational;
import android.util.Size;
import android.view.View;

import androidx.camera.view.PreviewTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.camera.preview.CameraZoomState;

/**
 * The camera start-up retry rules (camera/capture) and the preview's zoom state (app/camera).
 */
@RunWith(AppTestRunner.class)
public class CameraStartupTest {

    @Test
    public void nextRetryKeepsTheTimeoutTakenAtTheStartAndLeavesThePolicyAsItWas() {
        RetryPolicy.RetryAttempt attempt = new RetryPolicy.RetryAttempt(RetryPolicy.RETRY_CAPPED);
        assertEquals(CameraExecutors.defaultTimeout(), attempt.timeoutMillis);
        // The attempt's timeout is a public field; setting it to 1000 shows that nextRetry takes
        // the attempt's value, while RETRY_CAPPED still reports 6000.
        attempt.timeoutMillis = 1000L;

        RetryPolicy next = attempt.nextRetry();
        assertNotSame(RetryPolicy.RETRY_CAPPED, next);
        assertEquals(1000L, next.getTimeoutMillis());
        assertEquals(6000L, RetryPolicy.RETRY_CAPPED.getTimeoutMillis());

        // a policy of the app's own is wrapped, and still never retries
        RetryPolicy wrapped = new RetryPolicy.RetryAttempt(RetryPolicy.NO_RETRY).nextRetry();
        assertNotSame(RetryPolicy.NO_RETRY, wrapped);
        // Status 0 and timestamp 0 form an arbitrary capture; the wrapped NO_RETRY still answers
        // no retry.
        assertFalse(wrapped.decide(info(0, 0L)).shouldRetry());
    }

    @Test
    public void decisionsCarryTheirDelayAndACompletedCaptureNeverRetries() {
        assertEquals(500L, RetryPolicy.RetryDecision.RETRY_DEFAULT_DELAY.getDelayMillis());
        assertTrue(RetryPolicy.RetryDecision.COMPLETE.shouldCompleteWithoutFailure());
        assertFalse(RetryPolicy.RetryDecision.COMPLETE.shouldRetry());
        try {
            // Retrying while completing without failure is contradictory, so the constructor
            // throws IllegalArgumentException; reaching the next line means it was accepted.
            new RetryPolicy.RetryDecision(true, 0L, true);
            throw new AssertionError("a retrying decision that completes was accepted");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("shouldRetry must be false"));
        }
    }

    @Test
    public void zoomStateTakesTheCropRatioAndDropsTheTransformForAnEmptyView() {
        CameraZoomState state = new CameraZoomState(new PreviewTransformation());
        Size view = new Size(1080, 1920);
        state.updateSensorToViewTransform(view, View.LAYOUT_DIRECTION_LTR);
        // No crop rectangle yet, so there is no aspect ratio and no transform.
        assertNull(state.sensorToViewTransform);

        state.setCropRect(new Rect(0, 0, 640, 480));
        assertEquals(new Rational(640, 480), state.aspectRatio);
        state.updateSensorToViewTransform(view, View.LAYOUT_DIRECTION_LTR);
        Matrix transform = state.sensorToViewTransform;
        assertNotNull(transform);

        // A zero-width view drops the transform computed just above back to null.
        state.updateSensorToViewTransform(new Size(0, 1920), View.LAYOUT_DIRECTION_LTR);
        assertNull(state.sensorToViewTransform);
    }

    @Test
    public void zoomStateRefusesWorkOffTheMainThread() throws Exception {
        CameraZoomState state = new CameraZoomState(new PreviewTransformation());
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // An exception thrown on the worker does not reach join, so it is kept in the
        // AtomicReference and checked after the thread ends.
        Thread worker = new Thread(() -> {
            try {
                state.updateSensorToViewTransform(new Size(10, 10), View.LAYOUT_DIRECTION_LTR);
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        worker.start();
        worker.join();
        assertTrue(thrown.get() instanceof IllegalStateException);
    }

    /**
     * A CaptureInfo with the given status and timestamp and no cause, which is all decide() is
     * given here.
     */
    private static RetryPolicy.CaptureInfo info(int status, long timestamp) {
        return new RetryPolicy.CaptureInfo() {
            @Override
            public int getStatus() {
                return status;
            }

            @Override
            public long getTimestamp() {
                return timestamp;
            }

            @Override
            public Throwable getCause() {
                return null;
            }
        };
    }
}

package camera.capture;

/**
 * Timing shared by the camera start-up code.
 */
public final class CameraExecutors {

    /** How long the built-in retry policies keep retrying the camera start-up. */
    public static final long DEFAULT_TIMEOUT_MILLIS = 6000L;

    private CameraExecutors() {
    }

    public static long defaultTimeout() {
        return DEFAULT_TIMEOUT_MILLIS;
    }
}

package errors;

import java.util.concurrent.TimeoutException;

/**
 * No location came within the time the caller allowed (LocationCoordinator's timeout).
 */
public class LocationTimeoutException extends TimeoutException {

    public LocationTimeoutException() {
        super("No location was received in time");
    }
}

/*
 * Shared numeric settings; the map zoom value is used when centering on markers.
 */
package jalmelia.wearable.util;

public final class Constants {
    public static final int WEARABLE_MSG_RESPONSE_AWAIT_LIMIT_SEC = 40;
    public static final int DEFAULT_MAP_CAMERA_ZOOM = 16;

    private Constants() {

    }
}

package notifications;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out notification ids that no other notification of this process uses, so each caller's
 * notifications replace only their own.
 */
public final class NotificationIds {
    /** Above the fixed ids the app's other notifications use. */
    private static final AtomicInteger NEXT = new AtomicInteger(60000);

    private NotificationIds() {
    }

    public static int nextId() {
        return NEXT.getAndIncrement();
    }
}

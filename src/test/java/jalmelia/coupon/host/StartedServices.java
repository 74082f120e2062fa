/*
 * The system's part on the host for started services: Robolectric records a startService without
 * running it, where Android creates the service that the intent names once (onCreate) and hands it
 * each intent (onStartCommand) on the main thread. Here that is done for the PendingIntents that the
 * host's Play services send (ShadowFusedLocationProviderClient) and, through runStarted, for the
 * services that the app starts itself (the start command, tests).
 */
package jalmelia.coupon.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public final class StartedServices {
    /** The running services of one install (Application): each test's is a new device. */
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static Application device;
    private static int startId;

    private StartedServices() {
    }

    /** Hands the intent to the service it names, created first unless it runs (and has not stopped itself). */
    @SuppressWarnings("unchecked")
    public static Service start(Intent intent) {
        if (device != RuntimeEnvironment.getApplication()) {
            device = RuntimeEnvironment.getApplication();
            running.clear();
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = running.get(name);
        if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
            controller.destroy();
            controller = null;
        }
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("No service " + name, e);
            }
            running.put(name, controller);
        } else {
            controller.withIntent(intent);
        }
        controller.startCommand(0, ++startId);
        return controller.get();
    }

    /** Runs each service of this app that the app has started since the last call, in order. */
    public static void runStarted() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // another app's service (a bind to Play services' own) is not on the host
            if (intent.getComponent() != null) start(intent);
        }
    }
}

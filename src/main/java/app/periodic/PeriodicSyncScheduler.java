package app.periodic;

import android.content.Context;

import app.settings2.AppPreferences;

import com.google.android.gms.common.GoogleApiAvailability;

import z8.k_2;
import z8.t_2;

/**
 * Keeps the three collaborators given at construction; each is passed to t_2.g before it is
 * assigned.
 */
public class PeriodicSyncScheduler {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = "tag_periodic";

    public final GoogleApiAvailability googleApiAvailability;

    public final AppPreferences settingsProvider;

    public final Context context;

    public PeriodicSyncScheduler(
            GoogleApiAvailability googleApiAvailability,
            AppPreferences settingsProvider,
            Context context
    ) {
        t_2.g(googleApiAvailability, "googleApiAvailability");
        t_2.g(settingsProvider, "settingsProvider");
        t_2.g(context, "context");
        this.googleApiAvailability = googleApiAvailability;
        this.settingsProvider = settingsProvider;
        this.context = context;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The k_2 argument is ignored; this only delegates to the no-argument constructor.
         */
        public Companion(k_2 marker) {
            this();
        }
    }
}

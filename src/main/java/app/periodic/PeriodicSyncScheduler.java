/*
 * Holds a Google Play services availability checker, the app preferences and an Android Context,
 * and exposes the constant log tag "tag_periodic". Beyond construction the class has no behaviour
 * of its own.
 */
package app.periodic;

import android.content.Context;

import app.settings2.AppPreferences;

import com.google.android.gms.common.GoogleApiAvailability;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the three collaborators given at construction; each is passed to Intrinsics.checkNotNullParameter before it is
 * assigned.
 */
public class PeriodicSyncScheduler {
    /**
     * Created once when the class loads, through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Public constant, readable without an instance as PeriodicSyncScheduler.TAG.
     */
    public static final String TAG = "tag_periodic";

    /**
     * The fields are final and public, so they are fixed after construction and callers read them
     * directly.
     */
    public final GoogleApiAvailability googleApiAvailability;

    public final AppPreferences settingsProvider;

    public final Context context;

    public PeriodicSyncScheduler(
            GoogleApiAvailability googleApiAvailability,
            AppPreferences settingsProvider,
            Context context
    ) {
        Intrinsics.checkNotNullParameter(googleApiAvailability, "googleApiAvailability");
        Intrinsics.checkNotNullParameter(settingsProvider, "settingsProvider");
        Intrinsics.checkNotNullParameter(context, "context");
        this.googleApiAvailability = googleApiAvailability;
        this.settingsProvider = settingsProvider;
        this.context = context;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The DefaultConstructorMarker argument is ignored; this only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

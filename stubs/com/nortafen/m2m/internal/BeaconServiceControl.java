/*
 * Stand-in for the M2M SDK's beacon service control (its other version's; not in the tree): there
 * is no Bluetooth here, so no beacon ranging runs; it keeps the window in which ranging sleeps (in
 * the app's private preferences) and logs it.
 */
package com.nortafen.m2m.internal;

import android.content.Context;

import com.nortafen.m2m.internal.log.Log;

public final class BeaconServiceControl {
    private BeaconServiceControl() {
    }

    /** Ranging sleeps for sleepBeforeRange, then ranges again every nextRange (the action's units). */
    public static void startSleeping(Context context, int sleepBeforeRange, int nextRange) {
        context.getSharedPreferences("m2m_beacon_control", Context.MODE_PRIVATE).edit()
                .putLong("sleep_from", System.currentTimeMillis()).putInt("sleep_before_range", sleepBeforeRange)
                .putInt("next_range", nextRange).apply();
        Log.publicLog.debug("inmarket.M2M", "beacon ranging sleeps " + sleepBeforeRange + ", next range " + nextRange);
    }

    /** Ranging runs from now on (a sniff-and-tell survey is being prepared). */
    public static void stopSleeping(Context context) {
        context.getSharedPreferences("m2m_beacon_control", Context.MODE_PRIVATE).edit().clear().apply();
        Log.publicLog.debug("inmarket.M2M", "beacon ranging wakes");
    }
}

package app.camera.quirks;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.impl.QuirkSettingsHolder;
import androidx.camera.core.impl.Quirks;

import camera.capture.o0_2;

public abstract class DeviceQuirksHolder {

    /**
     * Volatile so that other threads read the newest set. initialize swaps in a whole new Quirks
     * rather than changing the existing one.
     */
    public static volatile Quirks deviceQuirks;

    static {
        // Rebuilds the device quirks each time the settings holder reports settings.
        QuirkSettingsHolder.b().c(D.a_2.a(),DeviceQuirksHolder::initialize);
    }

    public static Quirk getQuirk(Class quirkClass) {
        return deviceQuirks.b(quirkClass);
    }

    public static Quirks getQuirks() {
        return deviceQuirks;
    }

    /**
     * Each call replaces the previous set entirely.
     */
    public static void initialize(QuirkSettings quirkSettings) {
        deviceQuirks = new Quirks(DeviceQuirkList.createQuirks(quirkSettings));
        o0_2.a("DeviceQuirks","camera2 DeviceQuirks = " + Quirks.d(
                deviceQuirks));
    }
}

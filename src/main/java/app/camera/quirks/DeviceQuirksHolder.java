/*
 * Keeps the device-wide quirk set in a static volatile field. The field is rebuilt from
 * DeviceQuirkList whenever the settings holder reports settings, and readers get the set that was
 * last published.
 */
package app.camera.quirks;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.impl.QuirkSettingsHolder;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import androidx.camera.core.Logger;

public abstract class DeviceQuirksHolder {

    public static volatile Quirks deviceQuirks;

    static {
        // Rebuilds the device quirks each time the settings holder reports settings.
        QuirkSettingsHolder.instance().observe(CameraXExecutors.directExecutor(),DeviceQuirksHolder::initialize);
    }

    /**
     * Throws NullPointerException while deviceQuirks is still null, that is, before initialize has
     * run.
     */
    public static Quirk getQuirk(Class quirkClass) {
        return deviceQuirks.get(quirkClass);
    }

    public static Quirks getQuirks() {
        return deviceQuirks;
    }

    public static void initialize(QuirkSettings quirkSettings) {
        deviceQuirks = new Quirks(DeviceQuirkList.createQuirks(quirkSettings));
        Logger.d("DeviceQuirks","camera2 DeviceQuirks = " + Quirks.toString(
                deviceQuirks));
    }
}

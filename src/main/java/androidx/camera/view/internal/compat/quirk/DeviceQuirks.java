package androidx.camera.view.internal.compat.quirk;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.impl.QuirkSettingsHolder;
import androidx.camera.core.impl.Quirks;

import java.util.List;

import androidx.camera.core.Logger;

public abstract class DeviceQuirks {

    // Only has a value after #initialize().
    public static volatile Quirks quirks;

    // Registers #initialize() as the listener for the quirk settings.
    static {
        QuirkSettingsHolder.instance().observe(CameraXExecutors.directExecutor(), initConfig -> DeviceQuirks.initialize(initConfig));
    }

    /**
     * Builds the quirks enabled by the given settings.
     */
    public static void initialize(QuirkSettings initConfig) {
        List quirksList = QuirkFactory.createQuirks(initConfig);
        // The quirks are published by one write to a volatile field. Other threads then see either
        // the previous set or the complete new one, never a partial list.
        quirks = new Quirks(quirksList);
        Logger.d("DeviceQuirks", "view DeviceQuirks = " + Quirks.toString(quirks));
    }

    /**
     * Get the instance of the specific quirk class.
     */
    public static Quirk getQuirk(Class quirkClass) {
        // Calling this before initialize() throws NullPointerException, because quirks is still
        // null.
        return quirks.get(quirkClass);
    }
}

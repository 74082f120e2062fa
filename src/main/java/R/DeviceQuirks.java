package R;

import D.a_2;

import androidx.camera.core.impl.I0_2;
import androidx.camera.core.impl.J0_2;
import androidx.camera.core.impl.K0_2;
import androidx.camera.core.impl.N0_2;

import java.util.List;

import camera.capture.o0_2;

public abstract class DeviceQuirks {

    // Only has a value after #initialize().
    public static volatile N0_2 quirks;

    // Registers #initialize() as the listener for the quirk settings.
    static {
        K0_2.b().c(a_2.a(), initConfig -> DeviceQuirks.initialize((J0_2) initConfig));
    }

    /**
     * Builds the quirks enabled by the given settings.
     */
    public static void initialize(J0_2 initConfig) {
        List quirksList = QuirkFactory.createQuirks(initConfig);
        // The quirks are published by one write to a volatile field. Other threads then see either
        // the previous set or the complete new one, never a partial list.
        quirks = new N0_2(quirksList);
        o0_2.a("DeviceQuirks", "view DeviceQuirks = " + N0_2.d(quirks));
    }

    /**
     * Get the instance of the specific quirk class.
     */
    public static I0_2 getQuirk(Class quirkClass) {
        // Calling this before initialize() throws NullPointerException, because quirks is still
        // null.
        return quirks.b(quirkClass);
    }
}

/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-camera2 / camera-core / camera-view), which
 * no registry serves. There is no camera here: which quirks to apply: by default those found on the device, minus the force-disabled ones, plus the force-enabled ones.
 */
package androidx.camera.core.impl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class QuirkSettings {
    private final boolean enabledWhenDeviceHasQuirk;
    private final Set<Class<? extends Quirk>> forceEnabledQuirks;
    private final Set<Class<? extends Quirk>> forceDisabledQuirks;

    QuirkSettings(boolean enabledWhenDeviceHasQuirk, Set<Class<? extends Quirk>> forceEnabledQuirks, Set<Class<? extends Quirk>> forceDisabledQuirks) {
        this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
        this.forceEnabledQuirks = Collections.unmodifiableSet(new HashSet<>(forceEnabledQuirks));
        this.forceDisabledQuirks = Collections.unmodifiableSet(new HashSet<>(forceDisabledQuirks));
    }

    static QuirkSettings withDefaultBehavior() {
        return new QuirkSettings(true, Collections.<Class<? extends Quirk>>emptySet(), Collections.<Class<? extends Quirk>>emptySet());
    }

    public boolean shouldEnableQuirk(Class<? extends Quirk> quirkClass, boolean isEnabledOnDevice) {
        if (forceEnabledQuirks.contains(quirkClass)) {
            return true;
        }
        if (forceDisabledQuirks.contains(quirkClass)) {
            return false;
        }
        return enabledWhenDeviceHasQuirk && isEnabledOnDevice;
    }
}

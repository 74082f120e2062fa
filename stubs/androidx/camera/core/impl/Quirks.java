/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-camera2 / camera-core / camera-view), which
 * no registry serves. There is no camera here: the set of quirks that apply, as the code builds it.
 */
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public class Quirks {
    private final List<Quirk> quirks;

    public Quirks(List<Quirk> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    /** The first quirk of the given type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Quirk> T get(Class<T> quirkClass) {
        for (Quirk quirk : quirks) {
            if (quirk.getClass() == quirkClass) {
                return (T) quirk;
            }
        }
        return null;
    }

    /** All quirks that are instances of the given type (a class or an interface). */
    @SuppressWarnings("unchecked")
    public <T extends Quirk> List<T> getAll(Class<T> quirkClass) {
        List<T> result = new ArrayList<>();
        for (Quirk quirk : quirks) {
            if (quirkClass.isAssignableFrom(quirk.getClass())) {
                result.add((T) quirk);
            }
        }
        return result;
    }

    /** The simple names of the quirks, joined with " | ". */
    public static String toString(Quirks quirks) {
        List<String> names = new ArrayList<>();
        for (Quirk quirk : quirks.quirks) {
            names.add(quirk.getClass().getSimpleName());
        }
        return String.join(" | ", names);
    }
}

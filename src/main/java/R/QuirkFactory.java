package R;

import androidx.camera.core.impl.J0_2;
import androidx.camera.view.internal.compat.quirk.SurfaceViewNotCroppedByParentQuirk;
import androidx.camera.view.internal.compat.quirk.SurfaceViewStretchedQuirk;

import java.util.ArrayList;
import java.util.List;

public abstract class QuirkFactory {

    /**
     * Returns a new list, empty when no quirk is enabled. Quirks appear in the order of the checks
     * below, and each class is added at most once.
     */
    public static List createQuirks(J0_2 initConfig) {
        List quirks = new ArrayList();

        if (initConfig.a(
                SurfaceViewStretchedQuirk.class, SurfaceViewStretchedQuirk.e())) {
            quirks.add(
                    new SurfaceViewStretchedQuirk());
        }

        if (initConfig.a(
                SurfaceViewNotCroppedByParentQuirk.class,
                SurfaceViewNotCroppedByParentQuirk.b())) {
            quirks.add(
                    new SurfaceViewNotCroppedByParentQuirk());
        }

        return quirks;
    }
}

/*
 * Builds the list of view quirks to turn on, adding each candidate only when the settings enable
 * it, with the quirk's own load() result passed in as its device check.
 */
package androidx.camera.view.internal.compat.quirk;

import androidx.camera.core.impl.QuirkSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class QuirkFactory {

    public static List createQuirks(QuirkSettings initConfig) {
        List quirks = new ArrayList();

        // Checks run in a fixed order, so when both quirks are enabled the stretched one comes
        // first; if none applies the list is empty.
        if (initConfig.shouldEnableQuirk(
                SurfaceViewStretchedQuirk.class, SurfaceViewStretchedQuirk.load())) {
            quirks.add(
                    new SurfaceViewStretchedQuirk());
        }

        if (initConfig.shouldEnableQuirk(
                SurfaceViewNotCroppedByParentQuirk.class,
                SurfaceViewNotCroppedByParentQuirk.load())) {
            quirks.add(
                    new SurfaceViewNotCroppedByParentQuirk());
        }

        return quirks;
    }
}

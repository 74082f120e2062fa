/*
 * Answers whether any CaptureIntentPreviewQuirk in a camera's quirk set asks for the
 * capture-intent-preview workaround, stopping at the first one that does.
 */
package app.camera.quirks;

import androidx.camera.camera2.internal.compat.quirk.CaptureIntentPreviewQuirk;
import androidx.camera.core.impl.Quirks;

public abstract class CaptureIntentPreviewHelper {
    public static boolean hasPreviewQuirk(Quirks cameraQuirks) {
        for (CaptureIntentPreviewQuirk quirk :
                cameraQuirks.getAll(CaptureIntentPreviewQuirk.class)) {
            if (quirk.workaroundByCaptureIntentPreview()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true for every quirk passed in.
     */
    public static boolean isPreviewAllowed(
            CaptureIntentPreviewQuirk quirk) {
        return true;
    }
}

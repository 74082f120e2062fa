/*
 * Builds the CameraX quirk set for one camera from that camera's characteristics. The single
 * static method reads the current QuirkSettings once, then goes through a fixed sequence of quirk
 * types. For each type, the static load method gives a boolean, shouldEnableQuirk turns it into
 * the final decision, and only then is an instance added to a list. The list is wrapped in a
 * Quirks object, logged at debug level and returned. Nothing is cached, so every call runs all
 * checks again and creates fresh instances.
 */
package app.camera.quirks;

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.internal.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.internal.compat.quirk.AspectRatioLegacyApi21Quirk;
import androidx.camera.camera2.internal.compat.quirk.CamcorderProfileResolutionQuirk;
import androidx.camera.camera2.internal.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureNoResponseQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionStuckQuirk;
import androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.internal.compat.quirk.FlashTooSlowQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFlashNotFireQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureWashedOutImageQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk;
import androidx.camera.camera2.internal.compat.quirk.IncorrectCaptureStateQuirk;
import androidx.camera.camera2.internal.compat.quirk.JpegCaptureDownsizingQuirk;
import androidx.camera.camera2.internal.compat.quirk.JpegHalCorruptImageQuirk;
import androidx.camera.camera2.internal.compat.quirk.LegacyCameraOutputConfigNullPointerQuirk;
import androidx.camera.camera2.internal.compat.quirk.LegacyCameraSurfaceCleanupQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk;
import androidx.camera.camera2.internal.compat.quirk.TemporalNoiseQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;
import androidx.camera.camera2.internal.compat.quirk.YuvImageOnePixelShiftQuirk;
import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.impl.QuirkSettingsHolder;
import androidx.camera.core.impl.Quirks;

import java.util.ArrayList;
import java.util.List;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;

import androidx.camera.core.Logger;

/**
 * Declared abstract and has no instance members; it serves only as a holder for the static
 * createQuirks.
 */
public abstract class CameraQuirkList {
    /**
     * Returns a new Quirks on every call. Two calls give distinct instances, each built from
     * whatever settings are current at the time, so callers that need the result again must keep
     * it.
     */
    public static Quirks createQuirks(String cameraId, CameraCharacteristicsCompat camera2CameraCharacteristics) {
        // Settings are read once up front. A settings change made while this method runs does not
        // affect the checks below; the next call picks it up.
        QuirkSettings quirkSetting = QuirkSettingsHolder.instance().get();
        // The order of the add calls below fixes the order of the quirks inside the list handed to
        // Quirks.
        List<Quirk> allQuirks = new ArrayList<>();
        // Add all quirks.
        if (quirkSetting.shouldEnableQuirk(AeFpsRangeLegacyQuirk.class,
                AeFpsRangeLegacyQuirk.load(camera2CameraCharacteristics))) {
            // AeFpsRangeLegacyQuirk, CamcorderProfileResolutionQuirk and
            // TorchFlashRequiredFor3aUpdateQuirk are built with the characteristics, so their
            // instances carry per-camera data. Every other quirk here is built with no constructor
            // arguments.
            allQuirks.add(new AeFpsRangeLegacyQuirk(camera2CameraCharacteristics));
        }

        // Each block follows the same pattern. Java evaluates load before calling
        // shouldEnableQuirk with its boolean, so every load check runs even when the settings
        // would override its result.
        if (quirkSetting.shouldEnableQuirk(AspectRatioLegacyApi21Quirk.class,
                AspectRatioLegacyApi21Quirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new AspectRatioLegacyApi21Quirk());
        }

        if (quirkSetting.shouldEnableQuirk(JpegHalCorruptImageQuirk.class,
                JpegHalCorruptImageQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new JpegHalCorruptImageQuirk());
        }

        if (quirkSetting.shouldEnableQuirk(JpegCaptureDownsizingQuirk.class,
                JpegCaptureDownsizingQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new JpegCaptureDownsizingQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(CamcorderProfileResolutionQuirk.class,
                CamcorderProfileResolutionQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new CamcorderProfileResolutionQuirk(camera2CameraCharacteristics));
        }

        if (quirkSetting.shouldEnableQuirk(CaptureNoResponseQuirk.class,
                CaptureNoResponseQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new CaptureNoResponseQuirk());
        }

        if (quirkSetting.shouldEnableQuirk(LegacyCameraOutputConfigNullPointerQuirk.class,
                LegacyCameraOutputConfigNullPointerQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new LegacyCameraOutputConfigNullPointerQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(LegacyCameraSurfaceCleanupQuirk.class,
                LegacyCameraSurfaceCleanupQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new LegacyCameraSurfaceCleanupQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(ImageCaptureWashedOutImageQuirk.class,
                ImageCaptureWashedOutImageQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new ImageCaptureWashedOutImageQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(CameraNoResponseWhenEnablingFlashQuirk.class,
                CameraNoResponseWhenEnablingFlashQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new CameraNoResponseWhenEnablingFlashQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(YuvImageOnePixelShiftQuirk.class,
                YuvImageOnePixelShiftQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new YuvImageOnePixelShiftQuirk());
        }
        // When shouldEnableQuirk returns false, no FlashTooSlowQuirk instance is created. Later
        // lookups of that class in the returned Quirks then find nothing, because a quirk can only
        // be present by being added here.
        if (quirkSetting.shouldEnableQuirk(FlashTooSlowQuirk.class, FlashTooSlowQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new FlashTooSlowQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(AfRegionFlipHorizontallyQuirk.class,
                AfRegionFlipHorizontallyQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new AfRegionFlipHorizontallyQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(ConfigureSurfaceToSecondarySessionFailQuirk.class,
                ConfigureSurfaceToSecondarySessionFailQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new ConfigureSurfaceToSecondarySessionFailQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(PreviewOrientationIncorrectQuirk.class,
                PreviewOrientationIncorrectQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new PreviewOrientationIncorrectQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(CaptureSessionStuckQuirk.class,
                CaptureSessionStuckQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new CaptureSessionStuckQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(ImageCaptureFlashNotFireQuirk.class,
                ImageCaptureFlashNotFireQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new ImageCaptureFlashNotFireQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(ImageCaptureWithFlashUnderexposureQuirk.class,
                ImageCaptureWithFlashUnderexposureQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new ImageCaptureWithFlashUnderexposureQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(ImageCaptureFailWithAutoFlashQuirk.class,
                ImageCaptureFailWithAutoFlashQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new ImageCaptureFailWithAutoFlashQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(IncorrectCaptureStateQuirk.class,
                IncorrectCaptureStateQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new IncorrectCaptureStateQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(TorchFlashRequiredFor3aUpdateQuirk.class,
                TorchFlashRequiredFor3aUpdateQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new TorchFlashRequiredFor3aUpdateQuirk(camera2CameraCharacteristics));
        }
        // PreviewStretchWhenVideoCaptureIsBoundQuirk, PreviewDelayWhenVideoCaptureIsBoundQuirk,
        // ImageCaptureFailedWhenVideoCaptureIsBoundQuirk and
        // ImageCaptureFailedForVideoSnapshotQuirk call load with no arguments. Their result
        // therefore cannot depend on the characteristics passed in.
        if (quirkSetting.shouldEnableQuirk(PreviewStretchWhenVideoCaptureIsBoundQuirk.class,
                PreviewStretchWhenVideoCaptureIsBoundQuirk.load())) {
            allQuirks.add(new PreviewStretchWhenVideoCaptureIsBoundQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(PreviewDelayWhenVideoCaptureIsBoundQuirk.class,
                PreviewDelayWhenVideoCaptureIsBoundQuirk.load())) {
            allQuirks.add(new PreviewDelayWhenVideoCaptureIsBoundQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.class,
                ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.load())) {
            allQuirks.add(new ImageCaptureFailedWhenVideoCaptureIsBoundQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(TemporalNoiseQuirk.class,
                TemporalNoiseQuirk.load(camera2CameraCharacteristics))) {
            allQuirks.add(new TemporalNoiseQuirk());
        }
        if (quirkSetting.shouldEnableQuirk(ImageCaptureFailedForVideoSnapshotQuirk.class,
                ImageCaptureFailedForVideoSnapshotQuirk.load())) {
            allQuirks.add(new ImageCaptureFailedForVideoSnapshotQuirk());
        }

        // Quirks is built only after every check has run. An empty list is valid and yields a
        // Quirks with no entries.
        Quirks quirks = new Quirks(allQuirks);

        // Quirks.toString renders the final set for the debug log under the tag CameraQuirks. The
        // string is concatenated before Logger.d is called, so it is built even when debug output
        // is suppressed.
        Logger.d("CameraQuirks", "camera2 CameraQuirks = " + Quirks.toString(
                quirks));

        return quirks;

    }
}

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

import t.D_2;

import camera.capture.o0_2;

public abstract class CameraQuirkList {
    /**
     * Builds a fresh Quirks for one camera on every call, from the current quirk settings and that
     * camera's characteristics.
     */
    public static Quirks createQuirks(String cameraId, D_2 camera2CameraCharacteristics) {
        QuirkSettings quirkSetting = QuirkSettingsHolder.b().a();
        // Entries keep the order of the checks below. A new quirk needs its own block to appear at
        // all.
        List<Quirk> allQuirks = new ArrayList<>();
        // Add all quirks.
        if (quirkSetting.a(AeFpsRangeLegacyQuirk.class,
                AeFpsRangeLegacyQuirk.d(camera2CameraCharacteristics))) {
            // This quirk, CamcorderProfileResolutionQuirk and TorchFlashRequiredFor3aUpdateQuirk
            // are given the characteristics. The others are built with no arguments.
            allQuirks.add(new AeFpsRangeLegacyQuirk(camera2CameraCharacteristics));
        }

        if (quirkSetting.a(AspectRatioLegacyApi21Quirk.class,
                AspectRatioLegacyApi21Quirk.c(camera2CameraCharacteristics))) {
            allQuirks.add(new AspectRatioLegacyApi21Quirk());
        }

        if (quirkSetting.a(JpegHalCorruptImageQuirk.class,
                JpegHalCorruptImageQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new JpegHalCorruptImageQuirk());
        }

        if (quirkSetting.a(JpegCaptureDownsizingQuirk.class,
                JpegCaptureDownsizingQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new JpegCaptureDownsizingQuirk());
        }
        if (quirkSetting.a(CamcorderProfileResolutionQuirk.class,
                CamcorderProfileResolutionQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new CamcorderProfileResolutionQuirk(camera2CameraCharacteristics));
        }

        if (quirkSetting.a(CaptureNoResponseQuirk.class,
                CaptureNoResponseQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new CaptureNoResponseQuirk());
        }

        if (quirkSetting.a(LegacyCameraOutputConfigNullPointerQuirk.class,
                LegacyCameraOutputConfigNullPointerQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new LegacyCameraOutputConfigNullPointerQuirk());
        }
        if (quirkSetting.a(LegacyCameraSurfaceCleanupQuirk.class,
                LegacyCameraSurfaceCleanupQuirk.c(camera2CameraCharacteristics))) {
            allQuirks.add(new LegacyCameraSurfaceCleanupQuirk());
        }
        if (quirkSetting.a(ImageCaptureWashedOutImageQuirk.class,
                ImageCaptureWashedOutImageQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new ImageCaptureWashedOutImageQuirk());
        }
        if (quirkSetting.a(CameraNoResponseWhenEnablingFlashQuirk.class,
                CameraNoResponseWhenEnablingFlashQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new CameraNoResponseWhenEnablingFlashQuirk());
        }
        if (quirkSetting.a(YuvImageOnePixelShiftQuirk.class,
                YuvImageOnePixelShiftQuirk.h(camera2CameraCharacteristics))) {
            allQuirks.add(new YuvImageOnePixelShiftQuirk());
        }
        if (quirkSetting.a(FlashTooSlowQuirk.class, FlashTooSlowQuirk.c(camera2CameraCharacteristics))) {
            allQuirks.add(new FlashTooSlowQuirk());
        }
        if (quirkSetting.a(AfRegionFlipHorizontallyQuirk.class,
                AfRegionFlipHorizontallyQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new AfRegionFlipHorizontallyQuirk());
        }
        if (quirkSetting.a(ConfigureSurfaceToSecondarySessionFailQuirk.class,
                ConfigureSurfaceToSecondarySessionFailQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new ConfigureSurfaceToSecondarySessionFailQuirk());
        }
        if (quirkSetting.a(PreviewOrientationIncorrectQuirk.class,
                PreviewOrientationIncorrectQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new PreviewOrientationIncorrectQuirk());
        }
        if (quirkSetting.a(CaptureSessionStuckQuirk.class,
                CaptureSessionStuckQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new CaptureSessionStuckQuirk());
        }
        if (quirkSetting.a(ImageCaptureFlashNotFireQuirk.class,
                ImageCaptureFlashNotFireQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new ImageCaptureFlashNotFireQuirk());
        }
        if (quirkSetting.a(ImageCaptureWithFlashUnderexposureQuirk.class,
                ImageCaptureWithFlashUnderexposureQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new ImageCaptureWithFlashUnderexposureQuirk());
        }
        if (quirkSetting.a(ImageCaptureFailWithAutoFlashQuirk.class,
                ImageCaptureFailWithAutoFlashQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new ImageCaptureFailWithAutoFlashQuirk());
        }
        if (quirkSetting.a(IncorrectCaptureStateQuirk.class,
                IncorrectCaptureStateQuirk.b(camera2CameraCharacteristics))) {
            allQuirks.add(new IncorrectCaptureStateQuirk());
        }
        if (quirkSetting.a(TorchFlashRequiredFor3aUpdateQuirk.class,
                TorchFlashRequiredFor3aUpdateQuirk.g(camera2CameraCharacteristics))) {
            allQuirks.add(new TorchFlashRequiredFor3aUpdateQuirk(camera2CameraCharacteristics));
        }
        // This check, the next two and the ImageCaptureFailedForVideoSnapshotQuirk check take no
        // characteristics, so their result does not depend on which camera is passed in.
        if (quirkSetting.a(PreviewStretchWhenVideoCaptureIsBoundQuirk.class,
                PreviewStretchWhenVideoCaptureIsBoundQuirk.h())) {
            allQuirks.add(new PreviewStretchWhenVideoCaptureIsBoundQuirk());
        }
        if (quirkSetting.a(PreviewDelayWhenVideoCaptureIsBoundQuirk.class,
                PreviewDelayWhenVideoCaptureIsBoundQuirk.b())) {
            allQuirks.add(new PreviewDelayWhenVideoCaptureIsBoundQuirk());
        }
        if (quirkSetting.a(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.class,
                ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.i())) {
            allQuirks.add(new ImageCaptureFailedWhenVideoCaptureIsBoundQuirk());
        }
        if (quirkSetting.a(TemporalNoiseQuirk.class,
                TemporalNoiseQuirk.c(camera2CameraCharacteristics))) {
            allQuirks.add(new TemporalNoiseQuirk());
        }
        if (quirkSetting.a(ImageCaptureFailedForVideoSnapshotQuirk.class,
                ImageCaptureFailedForVideoSnapshotQuirk.d())) {
            allQuirks.add(new ImageCaptureFailedForVideoSnapshotQuirk());
        }

        // When no check passes, the list is empty and the Quirks built from it holds nothing.
        Quirks quirks = new Quirks(allQuirks);

        // Logged under the CameraQuirks tag once per build.
        o0_2.a("CameraQuirks", "camera2 CameraQuirks = " + Quirks.d(
                quirks));

        return quirks;

    }
}

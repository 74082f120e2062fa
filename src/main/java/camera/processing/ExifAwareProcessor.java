/*
 * Pipeline step that turns a processing job and its captured image into an ImagePacket. process
 * reads EXIF only for JPEG images. ExifRotationRule.DEFAULT then picks buildUnrotated, which
 * copies the job's crop rect, rotation and transform as they are, or buildRotated. Both builders
 * attach the capture result from getMetadata, and apply is the untyped entry point reached through
 * PacketOperation.
 */
package camera.processing;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CameraCaptureResult;

import app.camera.aspect.ExifData;
import app.camera.aspect.RotationMath;

import app.pool.Preconditions;

import camera.capture.CaptureException;

import formats.ImageFormats;

import imageinfo.CaptureResultInfo;

import java.io.IOException;
import java.nio.Buffer;

import packets.ImagePacket;
import packets.PacketOperation;

/**
 * Reads the EXIF data of the input image and attaches it to the output packet.
 *
 * <p> When {@link ExifRotationRule} applies to the image, the size, crop rect and transform
 * of the output are rotated by the difference between the requested rotation and the
 * rotation stored in the EXIF data.
 */
public final class ExifAwareProcessor implements PacketOperation {

    public static ImagePacket buildUnrotated(final ProcessingJob request, @Nullable final ExifData exif, final ImageProxy image) {
        return ImagePacket.create(image, exif, request.getCropRect(), request.getRotationDegrees(),
                request.getSensorToBufferTransform(), getMetadata(image));

    }

    public static ImagePacket buildRotated(final ProcessingJob request, final ExifData exif, final ImageProxy image) {
        final Size size = new Size(image.getWidth(), image.getHeight());
        // The rotation still to apply is the requested one minus what EXIF already records.
        // Example: a job asking for 270 on an image whose EXIF says 90 leaves 180 for the matrix.
        final int rotation = request.getRotationDegrees() - exif.getRotation();
        final Size rotatedSize = rotatedSize(rotation, size);
        final Matrix rotationMatrix =
                RotationMath.rectToRect(
                        new RectF(0, 0, size.getWidth(), size.getHeight()),
                        new RectF(0, 0, rotatedSize.getWidth(), rotatedSize.getHeight()), rotation);

        // The packet records the EXIF rotation as its rotation degrees. The rest of the requested
        // rotation is already folded into the size, crop rect and transform.
        return ImagePacket.createWithSize(image, exif, rotatedSize,
                mapRect(request.getCropRect(), rotationMatrix),
                exif.getRotation(),
                concatMatrix(request.getSensorToBufferTransform(), rotationMatrix),
                getMetadata(image));
    }

    /**
     * Uses the image's capture result when it has one; otherwise CameraCaptureResult.EmptyCameraCaptureResult.create() is used.
     */
    public static CameraCaptureResult getMetadata(final ImageProxy image) {
        return image.getImageInfo() instanceof CaptureResultInfo
                ? ((CaptureResultInfo) image.getImageInfo()).getCaptureResult()
                : CameraCaptureResult.EmptyCameraCaptureResult.create();

    }

    public static Size rotatedSize(final int rotationDegrees,
                                   final Size size) {
        // When the normalized rotation counts as sideways, width and height swap, so 640x480
        // becomes 480x640. Otherwise the same Size object is returned.
        return !RotationMath
                .isSideways(RotationMath.normalizeDegrees(rotationDegrees)) ? size
                : new Size(size.getHeight(), size.getWidth());
    }

    public static Rect mapRect(final Rect rect, final Matrix matrix) {
        final RectF rectF = new RectF(rect);
        matrix.mapRect(rectF);
        // Rotation can leave left greater than right or top greater than bottom; sort() reorders
        // the edges before rounding to whole pixels.
        rectF.sort();
        final Rect retVal = new Rect();
        rectF.round(retVal);
        return retVal;
    }

    public static Matrix concatMatrix(final Matrix matrix1, final Matrix matrix2) {
        // The copy leaves matrix1 untouched. postConcat applies matrix2 after matrix1, so points
        // go from sensor to buffer and then through the rotation.
        final Matrix concatMatrix = new Matrix(matrix1);
        concatMatrix.postConcat(matrix2);
        return concatMatrix;
    }

    public ImagePacket process(final ProcessingStage.Input inputPacket) {
        // Checked exceptions are rethrown without being declared.
        try {
            final ImageProxy image = inputPacket.getImage();
            final ProcessingJob request = inputPacket.getJob();

            final ExifData exif;
            // EXIF is read only for JPEG images; other formats get a null exif.
            if (ImageFormats.isJpeg(image.getFormat())) {
                try {
                    // After reading, the first plane's buffer is rewound so later stages read the
                    // JPEG bytes from position 0. The cast to Buffer binds the call to
                    // Buffer.rewind.
                    exif = ExifData.fromImage(image);
                } catch (IOException e) {
                    // An IOException from reading is wrapped in a CaptureException that carries
                    // the cause.
                    throw new CaptureException(1, "Failed to extract EXIF data.", e);
                }
                ((Buffer) image.getPlanes()[0].getBuffer()).rewind();
            } else {
                exif = null;
            }

            if (ExifRotationRule.DEFAULT.shouldRotate(image)) {
                // A non-JPEG image that the rule says to rotate fails here, because exif is still
                // null.
                Preconditions.checkNotNull(exif, "JPEG image must have exif.");
                return buildRotated(request, exif, image);
            } else {
                return buildUnrotated(request, exif, image);
            }
        } catch (Throwable throwable) {
            // CaptureException and failed checks raised above leave through this same path
            // unchanged.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Object apply(Object o) {
        return process((ProcessingStage.Input) o);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

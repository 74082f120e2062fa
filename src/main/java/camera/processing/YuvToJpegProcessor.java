/*
 * Turns JPEG bytes carried in a packet into an ImageProxy. It writes them into a temporary
 * JPEG-format reader sized to the packet, then rebuilds the packet around the new image.
 */
package camera.processing;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.SafeCloseImageReaderProxy;

import camera.capture.ImageReaders;

import java.util.Objects;

import packets.ImagePacket;
import packets.PacketOperation;

/**
 * Turns the byte array of the input packet into an image packet that keeps the input's
 * exif, crop rect, rotation, transform and capture result.
 */
public class YuvToJpegProcessor implements PacketOperation {

    public ImagePacket process(final ImagePacket packet) {
        final SafeCloseImageReaderProxy image = new SafeCloseImageReaderProxy(ImageReaders.create(
                packet.getSize().getWidth(),
                packet.getSize().getHeight(),
                ImageFormat.JPEG,
                2));

        final ImageProxy jpegImage = ImageProcessingUtil
                .convertJpegBytesToImage(image, (byte[]) packet.getData());

        // The temporary reader is closed through safeClose right after conversion, while the
        // converted image is still passed on.
        image.safeClose();
        // A null converted image, or a packet without EXIF, throws NullPointerException here.
        return ImagePacket.create(
                Objects.requireNonNull(jpegImage),
                Objects.requireNonNull(packet.getExif()),
                packet.getCropRect(),
                packet.getRotationDegrees(),
                packet.getSensorToBufferTransform(),
                packet.getCaptureResult());
    }

    @Override
    public Object apply(Object o) {
        return process((ImagePacket) o);
    }
}

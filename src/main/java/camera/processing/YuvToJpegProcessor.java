package camera.processing;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.d_2;
import androidx.camera.core.f_2;

import camera.capture.ImageReaders;

import java.util.Objects;

import packets.ImagePacket;
import packets.PacketOperation;

/**
 * Turns the byte array of the input packet into an image packet that keeps the input's
 * exif, crop rect, rotation, transform and capture result.
 */
public class YuvToJpegProcessor implements PacketOperation {

    /**
     * The packet data must be a byte array; any other type throws ClassCastException.
     */
    public ImagePacket process(final ImagePacket packet) {
        final f_2 image = new f_2(ImageReaders.create(
                packet.getSize().getWidth(),
                packet.getSize().getHeight(),
                ImageFormat.JPEG,
                2));

        final d_2 jpegImage = ImageProcessingUtil
                .e(image, (byte[]) packet.getData());

        image.m();
        // A null converted image or a packet without exif throws NullPointerException here instead
        // of inside create.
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

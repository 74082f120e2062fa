package camera.processing;

import android.annotation.SuppressLint;

import androidx.camera.core.ImageProxy;

import camera.capture.CroppedImageProxy;
import camera.capture.FrameInfo;
import camera.capture.ImmutableFrameInfo;

import packets.ImagePacket;
import packets.PacketOperation;

/**
 * Wraps the image of the input packet in a {@link CroppedImageProxy} that takes its size,
 * rotation, transform and crop rect from the packet.
 */
public class ImageWrapperProcessor implements PacketOperation {

    @SuppressLint("UnsafeOptInUsageError")
    public ImageProxy process(ImagePacket packet) {
        // The packet data must be an ImageProxy image, or the cast throws.
        final ImageProxy image = (ImageProxy) packet.getData();

        // The first two values come from the image itself. Rotation and transform come from the
        // packet, so the wrapper reports the packet's values rather than the image's.
        final FrameInfo transform = ImmutableFrameInfo.create(
                image.getImageInfo().getTagBundle(),
                image.getImageInfo().getTimestamp(),
                packet.getRotationDegrees(),
                packet.getSensorToBufferTransform());

        final ImageProxy imageWrapper = new CroppedImageProxy(image, packet.getSize(), transform);
        imageWrapper.setCropRect(packet.getCropRect());
        return imageWrapper;
    }

    @Override
    public Object apply(Object o) {
        return process((ImagePacket) o);
    }
}

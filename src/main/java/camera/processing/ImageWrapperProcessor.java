package camera.processing;

import android.annotation.SuppressLint;

import androidx.camera.core.d_2;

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
    public d_2 process(ImagePacket packet) {
        // The packet data must be a d_2 image, or the cast throws.
        final d_2 image = (d_2) packet.getData();

        // The first two values come from the image itself. Rotation and transform come from the
        // packet, so the wrapper reports the packet's values rather than the image's.
        final FrameInfo transform = ImmutableFrameInfo.create(
                image.j0().a(),
                image.j0().c(),
                packet.getRotationDegrees(),
                packet.getSensorToBufferTransform());

        final d_2 imageWrapper = new CroppedImageProxy(image, packet.getSize(), transform);
        imageWrapper.D(packet.getCropRect());
        return imageWrapper;
    }

    @Override
    public Object apply(Object o) {
        return process((ImagePacket) o);
    }
}

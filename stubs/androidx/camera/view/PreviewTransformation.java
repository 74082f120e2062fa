/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-view), which no registry serves. There is no
 * camera here: the sensor-to-view transform maps the crop rect onto the view as the preview's
 * default scale type (fill, centred) shows it; centred, it is the same in either layout direction.
 */
package androidx.camera.view;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

public class PreviewTransformation {

    public Matrix getSensorToViewTransform(Size previewViewSize, int layoutDirection, Rect cropRect) {
        RectF source = new RectF(cropRect);
        float scale = Math.max(previewViewSize.getWidth() / source.width(),
                previewViewSize.getHeight() / source.height());
        Matrix matrix = new Matrix();
        matrix.setTranslate(-source.centerX(), -source.centerY());
        matrix.postScale(scale, scale);
        matrix.postTranslate(previewViewSize.getWidth() / 2f, previewViewSize.getHeight() / 2f);
        return matrix;
    }
}

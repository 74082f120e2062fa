package app.camera.preview;

import app.camera.aspect.AspectRatioHelper;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Rational;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewTransformation;

import camera.capture.CaptureState;

/**
 * Holds the transform computed from the latest view size and crop rect.
 */
public class CameraZoomState extends CaptureState {

  public static final PointF DEFAULT_POINT = new PointF(2f, 2f);

  public Rect cropRect;
  public final PreviewTransformation transformation;
  public Matrix sensorToViewTransform;

  public CameraZoomState(final PreviewTransformation transformer) {
    this.cropRect = null;
    this.transformation = transformer;
  }

  /**
   * Updates the matrix based on the latest view size and layout direction.
   */
  public void updateSensorToViewTransform(@NonNull final Size viewPortSize, final int layoutDirection) {
    // Must run on the main thread. The lock is still needed because setCropRect writes cropRect
    // without that assertion.
    AspectRatioHelper.assertMainThread();
    synchronized (this) {
      // A zero dimension or a missing crop rect sets the transform to null, so no stale matrix
      // remains.
      if (viewPortSize.getWidth() != 0 && viewPortSize.getHeight() != 0 && this.cropRect != null) {
        sensorToViewTransform = transformation.getSensorToViewTransform(viewPortSize, layoutDirection, this.cropRect);
      } else {
        sensorToViewTransform = null;
      }
    }
  }

  /**
   * Update crop rect and aspect ratio
   */
  public void setCropRect(final Rect cropRect) {
    // The aspect ratio comes from the new rect's width and height, and is set before the rect is
    // stored.
    setAspectRatio(new Rational(cropRect.width(), cropRect.height()));

    synchronized (this) {
      this.cropRect = cropRect;
    }
  }
}

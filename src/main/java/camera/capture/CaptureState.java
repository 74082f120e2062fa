package camera.capture;

import android.util.Rational;

/**
 * State shared by the preview's metering/zoom holders: the aspect ratio of the surface that the
 * camera fills, taken from the latest crop rect.
 */
public class CaptureState {

  public Rational aspectRatio;

  public void setAspectRatio(Rational aspectRatio) {
    this.aspectRatio = aspectRatio;
  }
}

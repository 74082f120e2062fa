/*
 * Holds the views of the camera_preview layout: a PreviewView, an overlay, a capture Button and a
 * switch-camera ImageButton under a ConstraintLayout root. The inflate overloads create the tree
 * and call bind. bind finds the four children by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent. Callers that already own the tree call
 * bind directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import jalmelia.coupon.R;

public final class CameraPreviewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View overlay;

  @NonNull
  public final Button captureButton;

  @NonNull
  public final ImageButton switchCameraButton;

  @NonNull
  public final PreviewView previewView;

  /**
   * Assigns the views unchecked; only bind ensures they are all present.
   */
  public CameraPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull View overlay,
      @NonNull Button captureButton, @NonNull ImageButton switchCameraButton,
      @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.captureButton = captureButton;
    this.switchCameraButton = switchCameraButton;
    this.previewView = previewView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build layout params. Attaching is handled below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up overlay, captureButton, switchCameraButton and previewView in that order, so if
   * overlay and previewView are both missing, the error names overlay. The root is cast to
   * ConstraintLayout at the end.
   */
  @NonNull
  public static CameraPreviewBinding bind(@NonNull View rootView) {
    // The first required child view that is missing breaks out and has its id reported.
    int id;
    missingId: {
      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.captureButton;
      Button captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.switchCameraButton;
      ImageButton switchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      return new CameraPreviewBinding((ConstraintLayout) rootView, overlay, captureButton,
          switchCameraButton, previewView);
    }
    // id still holds the last lookup attempted, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

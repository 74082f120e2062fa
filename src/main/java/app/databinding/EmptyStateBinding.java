/*
 * Wraps a FrameLayout-rooted tree holding a MaterialCardView, a Lottie animation and a message
 * text. Only bind is offered, so it works on a tree that already exists, as RefreshableListBinding
 * does for its emptyState child.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import jalmelia.coupon.R;

public final class EmptyStateBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The same object as rootView; bind passes the root for both.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final MaterialTextView messageText;

  public EmptyStateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull MaterialCardView card, @NonNull LottieAnimationView animation,
      @NonNull MaterialTextView messageText) {
    this.rootView = rootView;
    this.container = container;
    this.card = card;
    this.animation = animation;
    this.messageText = messageText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Casts the root to FrameLayout before any lookup, so a root of another type fails with
   * ClassCastException rather than the missing-view message. The root itself is not looked up by
   * id: container is the root, and only card, animation and messageText are searched for beneath
   * it.
   */
  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // The first required child view that is missing breaks out and has its id reported.
    int id;
    missingId: {
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.messageText;
      MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // container is passed twice, filling both rootView and container.
      return new EmptyStateBinding(container, container, card, animation, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of the shimmer_header layout under a CoordinatorLayout root. These are two
 * ShimmerFrameLayout placeholders, a content RecyclerView, a ConstraintLayout Group, an
 * AppBarLayout, a RoundedImageView cover, two cards and a title. inflate builds the tree from
 * R.layout.shimmer_header and hands the root to bind. bind finds all nine children by id and casts
 * the root. The first child not found makes bind throw a NullPointerException with its resource
 * name, so a returned instance has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import jalmelia.coupon.R;
import jalmelia.coupon.view.roundedimageview.RoundedImageView;

public final class ShimmerHeaderBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ShimmerFrameLayout loadingShimmer;

  @NonNull
  public final RecyclerView contentList;

  /**
   * A Group is a ConstraintLayout helper view, but it is still found by id like the others, so it
   * must exist in the tree.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final ShimmerFrameLayout headerShimmer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Assigns without checks; bind is what guarantees non-null arguments.
   */
  public ShimmerHeaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ShimmerFrameLayout loadingShimmer, @NonNull RecyclerView contentList,
      @NonNull Group contentGroup, @NonNull ShimmerFrameLayout headerShimmer,
      @NonNull AppBarLayout appBar, @NonNull RoundedImageView coverImage,
      @NonNull MaterialCardView firstCard, @NonNull MaterialCardView secondCard,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.loadingShimmer = loadingShimmer;
    this.contentList = contentList;
    this.contentGroup = contentGroup;
    this.headerShimmer = headerShimmer;
    this.appBar = appBar;
    this.coverImage = coverImage;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.titleText = titleText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to derive layout params from.
   */
  @NonNull
  public static ShimmerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens below and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.shimmer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from loadingShimmer to titleText; for example, if contentGroup and titleText are
   * both absent, the error names contentGroup. The root must be a CoordinatorLayout, unlike the
   * ConstraintLayout roots of the other bindings, or the final cast throws.
   */
  @NonNull
  public static ShimmerHeaderBinding bind(@NonNull View rootView) {
    // The first required child view that is missing breaks out and has its id reported.
    int id;
    missingId: {
      id = R.id.loadingShimmer;
      ShimmerFrameLayout loadingShimmer = ViewBindings.findChildViewById(rootView, id);
      if (loadingShimmer == null) {
        break missingId;
      }

      id = R.id.contentList;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.headerShimmer;
      ShimmerFrameLayout headerShimmer = ViewBindings.findChildViewById(rootView, id);
      if (headerShimmer == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The result is cast to RoundedImageView on assignment, so a view of another class under
      // this id fails with ClassCastException rather than returning null.
      id = R.id.coverImage;
      RoundedImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.firstCard;
      MaterialCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.secondCard;
      MaterialCardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ShimmerHeaderBinding((CoordinatorLayout) rootView, loadingShimmer, contentList,
          contentGroup, headerShimmer, appBar, coverImage, firstCard, secondCard, titleText);
    }
    // Only the first missing id reaches this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

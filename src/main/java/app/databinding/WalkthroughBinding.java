/*
 * Holds the views of the walkthrough layout under a ConstraintLayout root. These are a ViewPager2
 * pager, an indicator LinearLayout, four Guideline helpers, and primary and secondary Buttons.
 * inflate builds the tree from R.layout.walkthrough and calls bind. bind finds the eight children
 * in a fixed order, casts the root and fills the final fields. The first child not found makes
 * bind throw a NullPointerException naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import jalmelia.coupon.R;

public final class WalkthroughBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final Guideline guidelineEnd;

  /**
   * The indicator row is held as a plain LinearLayout; nothing here fills it or links it to pager.
   */
  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final Button primaryButton;

  /**
   * Stores the given views unchecked; only bind verifies them.
   */
  public WalkthroughBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button secondaryButton, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull Guideline guidelineMiddle,
      @NonNull Guideline guidelineEnd, @NonNull LinearLayout indicatorLayout,
      @NonNull ViewPager2 pager, @NonNull Button primaryButton) {
    this.rootView = rootView;
    this.secondaryButton = secondaryButton;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineEnd = guidelineEnd;
    this.indicatorLayout = indicatorLayout;
    this.pager = pager;
    this.primaryButton = primaryButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached tree with no parent layout params.
   */
  @NonNull
  public static WalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, is used for layout params only. The root is added below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.walkthrough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Starts with secondaryButton and ends with primaryButton, so if both buttons are missing,
   * secondaryButton is the one reported. Each lookup result is cast to its declared type on
   * assignment, so a view of the wrong class under an id fails with ClassCastException instead of
   * the missing-view message.
   */
  @NonNull
  public static WalkthroughBinding bind(@NonNull View rootView) {
    // The first required child view that is missing breaks out and has its id reported.
    int id;
    missingId: {
      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.guidelineMiddle;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // All eight lookups have succeeded here; the root must be a ConstraintLayout.
      return new WalkthroughBinding((ConstraintLayout) rootView, secondaryButton, guidelineStart,
          guidelineTop, guidelineMiddle, guidelineEnd, indicatorLayout, pager, primaryButton);
    }
    // When the block is left by break, id holds the value of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

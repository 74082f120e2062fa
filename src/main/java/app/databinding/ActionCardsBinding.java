/*
 * Wraps the views of the action_cards layout in one object of final fields, so callers reach each
 * child without repeated lookups. The inflate overloads build the view tree from
 * R.layout.action_cards and hand its root to bind. bind looks up fifteen required children by id,
 * casts the root to ConstraintLayout and passes everything to the constructor. Callers that
 * already own an inflated tree can call bind directly. A missing child makes bind throw a
 * NullPointerException naming its resource, so a returned instance has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import jalmelia.coupon.R;

/**
 * Holds references only, and its fields are final, so one instance stays tied to the single view
 * tree it was bound to.
 */
public final class ActionCardsBinding {
  /**
   * This is the same object getRoot returns. bind fills it by casting the view it was given, so it
   * is the top of the tree, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final MaterialTextView footerText;

  @NonNull
  public final LottieAnimationView footerAnimation;

  @NonNull
  public final MaterialButton footerButton;

  @NonNull
  public final MaterialTextView detailTitle;

  @NonNull
  public final MaterialTextView detailSubtitle;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final LottieAnimationView detailAnimation;

  /**
   * Looked up under R.id.actionItemList rather than an id matching the field name. primaryButton,
   * secondaryButton and titleText likewise use ids with the action prefix.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Stores the views as given without checking them. Only bind guarantees each one is non-null, so
   * a direct caller must supply real views itself.
   */
  public ActionCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton primaryButton, @NonNull LottieAnimationView loadingAnimation,
      @NonNull MaterialButton secondaryButton, @NonNull MaterialTextView titleText,
      @NonNull MaterialTextView subtitleText, @NonNull LinearLayout actionsLayout,
      @NonNull MaterialTextView footerText, @NonNull LottieAnimationView footerAnimation,
      @NonNull MaterialButton footerButton, @NonNull MaterialTextView detailTitle,
      @NonNull MaterialTextView detailSubtitle, @NonNull LinearLayout detailLayout,
      @NonNull LottieAnimationView detailAnimation, @NonNull RecyclerView itemList,
      @NonNull MaterialButton cancelButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.loadingAnimation = loadingAnimation;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionsLayout = actionsLayout;
    this.footerText = footerText;
    this.footerAnimation = footerAnimation;
    this.footerButton = footerButton;
    this.detailTitle = detailTitle;
    this.detailSubtitle = detailSubtitle;
    this.detailLayout = detailLayout;
    this.detailAnimation = detailAnimation;
    this.itemList = itemList;
    this.cancelButton = cancelButton;
  }

  /**
   * Returns the top of the bound tree, which is what a caller places on screen when inflate was
   * called without attaching.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller adds getRoot to a parent itself.
   */
  @NonNull
  public static ActionCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false defers
    // attaching to the check below.
    View root = inflater.inflate(R.layout.action_cards, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a lookup failure throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Resolves each child with ViewBindings.findChildViewById, which searches below rootView, in the
   * fixed order below. rootView must be a ConstraintLayout, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static ActionCardsBinding bind(@NonNull View rootView) {
    // The first required child view that is missing breaks out and has its id reported.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block name the view that was
      // not found. For example, if both loadingAnimation and footerButton are absent, the block
      // exits at loadingAnimation and that id is reported.
      id = R.id.actionPrimaryButton;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.actionSecondaryButton;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.actionTitleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.actionsLayout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.footerText;
      MaterialTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footerAnimation;
      LottieAnimationView footerAnimation = ViewBindings.findChildViewById(rootView, id);
      if (footerAnimation == null) {
        break missingId;
      }

      id = R.id.footerButton;
      MaterialButton footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      MaterialTextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.detailSubtitle;
      MaterialTextView detailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (detailSubtitle == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.detailAnimation;
      LottieAnimationView detailAnimation = ViewBindings.findChildViewById(rootView, id);
      if (detailAnimation == null) {
        break missingId;
      }

      id = R.id.actionItemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded, so every constructor argument is
      // non-null.
      return new ActionCardsBinding((ConstraintLayout) rootView, primaryButton, loadingAnimation,
          secondaryButton, titleText, subtitleText, actionsLayout, footerText, footerAnimation,
          footerButton, detailTitle, detailSubtitle, detailLayout, detailAnimation, itemList,
          cancelButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. Only
    // the first missing view is ever reported, because the block exits on it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

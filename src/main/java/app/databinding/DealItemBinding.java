/*
 * Holds typed references to the views of one deal item layout so callers avoid repeated lookups.
 * inflate inflates the fixed layout resource and passes its root to bind. bind looks up every
 * required child by id in a fixed sequence and builds the holder only if all of them are found;
 * otherwise it throws a NullPointerException naming the first missing id. The constructor stores
 * the views without checks, so bind is where the non-null guarantee of every field comes from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class DealItemBinding {
  /**
   * The layout's outermost view, which bind casts to LinearLayout and getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * image is the first lookup in bind, so a layout missing every child reports this view's id.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final TextView firstCardText;

  @NonNull
  public final ConstraintLayout firstLayout;

  @NonNull
  public final TextView firstText;

  /**
   * Every field is required in the same way: a layout without any one of these guidelines makes
   * bind throw rather than leave the field null.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Group group;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final TextView secondCardText;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView secondExtraText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView detailTextSecondary;

  @NonNull
  public final TextView detailTextTertiary;

  @NonNull
  public final TextView thirdHeader;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final MaterialCardView thirdCard;

  @NonNull
  public final TextView thirdCardText;

  @NonNull
  public final ConstraintLayout thirdLayout;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Takes the views in the same order bind finds them, with listContainer before list. It does no
   * null checks, so calling it directly bypasses the guarantee that bind provides.
   */
  public DealItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull ImageView firstIcon, @NonNull MaterialCardView firstCard,
      @NonNull TextView firstCardText, @NonNull ConstraintLayout firstLayout,
      @NonNull TextView firstText, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineMiddle,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop, @NonNull Group group,
      @NonNull LinearLayout listContainer, @NonNull RecyclerView list,
      @NonNull ProgressBar loader, @NonNull ImageView secondIcon,
      @NonNull MaterialCardView secondCard, @NonNull TextView secondCardText,
      @NonNull ConstraintLayout secondLayout, @NonNull TextView secondText,
      @NonNull TextView secondExtraText, @NonNull TextView detailText,
      @NonNull TextView detailTextSecondary, @NonNull TextView detailTextTertiary,
      @NonNull TextView thirdHeader, @NonNull ImageView thirdIcon,
      @NonNull MaterialCardView thirdCard, @NonNull TextView thirdCardText,
      @NonNull ConstraintLayout thirdLayout, @NonNull TextView thirdText,
      @NonNull TextView subtitle, @NonNull TextView title) {
    // Plain assignments in declaration order; nothing here copies or validates the views.
    this.rootView = rootView;
    this.image = image;
    this.firstIcon = firstIcon;
    this.firstCard = firstCard;
    this.firstCardText = firstCardText;
    this.firstLayout = firstLayout;
    this.firstText = firstText;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.group = group;
    this.listContainer = listContainer;
    this.list = list;
    this.loader = loader;
    this.secondIcon = secondIcon;
    this.secondCard = secondCard;
    this.secondCardText = secondCardText;
    this.secondLayout = secondLayout;
    this.secondText = secondText;
    this.secondExtraText = secondExtraText;
    this.detailText = detailText;
    this.detailTextSecondary = detailTextSecondary;
    this.detailTextTertiary = detailTextTertiary;
    this.thirdHeader = thirdHeader;
    this.thirdIcon = thirdIcon;
    this.thirdCard = thirdCard;
    this.thirdCardText = thirdCardText;
    this.thirdLayout = thirdLayout;
    this.thirdText = thirdText;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the call returns the layout's own root rather
    // than the parent, which bind needs as its LinearLayout root. Attaching is then done by hand.
    View root = inflater.inflate(2131558859, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly. With a null parent and false, the root is simply left unattached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so the shared throw after the block reports
    // whichever id failed without tracking it separately.
    missingId: {
      id = 2131362136;
      // findChildViewById is generic, so the assignment casts the found view. A view of the wrong
      // type at this id raises ClassCastException instead of the missing-view message.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Checks run in a fixed sequence and stop at the first failure. If firstIcon and title were
      // both absent, the error would name firstIcon's id, because it is checked earlier.
      id = 2131362267;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131362268;
      MaterialCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = 2131362269;
      TextView firstCardText = ViewBindings.findChildViewById(rootView, id);
      if (firstCardText == null) {
        break missingId;
      }

      id = 2131362270;
      ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131362271;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // Guidelines and the group are ConstraintLayout helpers, but bind treats them like any other
      // child: each must be present under rootView.
      id = 2131362360;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = 2131362361;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = 2131362362;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      id = 2131362363;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = 2131362364;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = 2131362368;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // listContainer is checked before list even though its id number is larger. The sequence
      // here, not numeric order, decides which id is reported when both are missing.
      id = 2131362485;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = 2131362481;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131362503;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The second, detail and third sections follow the same pattern. Within each section the
      // views are looked up with consecutive ids in ascending order.
      id = 2131363019;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131363020;
      MaterialCardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = 2131363021;
      TextView secondCardText = ViewBindings.findChildViewById(rootView, id);
      if (secondCardText == null) {
        break missingId;
      }

      id = 2131363022;
      ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = 2131363023;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131363024;
      TextView secondExtraText = ViewBindings.findChildViewById(rootView, id);
      if (secondExtraText == null) {
        break missingId;
      }

      id = 2131363168;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131363169;
      TextView detailTextSecondary = ViewBindings.findChildViewById(rootView, id);
      if (detailTextSecondary == null) {
        break missingId;
      }

      id = 2131363170;
      TextView detailTextTertiary = ViewBindings.findChildViewById(rootView, id);
      if (detailTextTertiary == null) {
        break missingId;
      }

      id = 2131363187;
      TextView thirdHeader = ViewBindings.findChildViewById(rootView, id);
      if (thirdHeader == null) {
        break missingId;
      }

      id = 2131363188;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = 2131363189;
      MaterialCardView thirdCard = ViewBindings.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }

      id = 2131363190;
      TextView thirdCardText = ViewBindings.findChildViewById(rootView, id);
      if (thirdCardText == null) {
        break missingId;
      }

      id = 2131363191;
      ConstraintLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = 2131363192;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131363200;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // title is the last check, so reaching the constructor below means none of the 32 lookups
      // failed.
      id = 2131363250;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView itself is cast, not looked up. A root that is not a LinearLayout throws
      // ClassCastException here, after all child lookups have already succeeded.
      return new DealItemBinding((LinearLayout) rootView, image, firstIcon, firstCard,
          firstCardText, firstLayout, firstText, guidelineBottom, guidelineEnd, guidelineMiddle,
          guidelineStart, guidelineTop, group, listContainer, list, loader, secondIcon,
          secondCard, secondCardText, secondLayout, secondText, secondExtraText, detailText,
          detailTextSecondary, detailTextTertiary, thirdHeader, thirdIcon, thirdCard,
          thirdCardText, thirdLayout, thirdText, subtitle, title);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name so
    // the message identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException, so callers see a missing view the same way
    // as a null dereference, and no binding object is ever returned partly filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

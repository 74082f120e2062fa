/*
 * Turns the grocery clipping layout into a binding in two steps: inflate builds the view tree from
 * R.layout.grocery_coupons, and bind finds each of the seventeen required child views by id and
 * hands them, with the root, to the constructor. bind checks them in a fixed order inside a
 * labeled block and leaves at the first one missing, so a binding is only created when every field
 * holds a view. No state is kept beyond the final fields, and getRoot gives back the root that all
 * of them sit under.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jalmelia.coupon.R;

/**
 * Typed references to the views of R.layout.grocery_coupons, the grocery coupon clipping screen:
 * the login form, the start-clipping prompt, the clipping progress list and the loading overlay.
 */
public final class GroceryCouponsBinding {
  /**
   * The layout's root itself rather than a child found by id; bind casts the view it receives to
   * FrameLayout, so the layout's top element has to be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout loginFormView;

  @NonNull
  public final EditText loginViewUsername;

  @NonNull
  public final EditText loginViewPassword;

  @NonNull
  public final TextView loginViewError;

  @NonNull
  public final Button loginViewButton;

  @NonNull
  public final LinearLayout startClippingView;

  @NonNull
  public final TextView startClippingSubtitle;

  @NonNull
  public final Button startClippingButton;

  @NonNull
  public final LinearLayout weeklyAdClippingView;

  @NonNull
  public final LottieAnimationView weeklyAdClippingProgressAnimation;

  @NonNull
  public final TextView weeklyAdClippingTitle;

  @NonNull
  public final RecyclerView weeklyAdClippingList;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TextView loadingText;

  public GroceryCouponsBinding(@NonNull FrameLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull LinearLayout loginFormView,
      @NonNull EditText loginViewUsername,
      @NonNull EditText loginViewPassword,
      @NonNull TextView loginViewError,
      @NonNull Button loginViewButton,
      @NonNull LinearLayout startClippingView,
      @NonNull TextView startClippingSubtitle,
      @NonNull Button startClippingButton,
      @NonNull LinearLayout weeklyAdClippingView,
      @NonNull LottieAnimationView weeklyAdClippingProgressAnimation,
      @NonNull TextView weeklyAdClippingTitle,
      @NonNull RecyclerView weeklyAdClippingList,
      @NonNull LinearLayout loadingView,
      @NonNull LottieAnimationView loadingAnimation,
      @NonNull ImageView loadingImage,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.loginFormView = loginFormView;
    this.loginViewUsername = loginViewUsername;
    this.loginViewPassword = loginViewPassword;
    this.loginViewError = loginViewError;
    this.loginViewButton = loginViewButton;
    this.startClippingView = startClippingView;
    this.startClippingSubtitle = startClippingSubtitle;
    this.startClippingButton = startClippingButton;
    this.weeklyAdClippingView = weeklyAdClippingView;
    this.weeklyAdClippingProgressAnimation = weeklyAdClippingProgressAnimation;
    this.weeklyAdClippingTitle = weeklyAdClippingTitle;
    this.weeklyAdClippingList = weeklyAdClippingList;
    this.loadingView = loadingView;
    this.loadingAnimation = loadingAnimation;
    this.loadingImage = loadingImage;
    this.loadingText = loadingText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's own layout parameters are not resolved
   * against any container until it is added to one.
   */
  @NonNull
  public static GroceryCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroceryCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflate then returns the layout's root; with
    // true it would return the parent, and bind would search and cast the wrong view. The parent
    // still lends its layout parameters to the root.
    View root = inflater.inflate(R.layout.grocery_coupons, parent, false);
    // Attaching needs a non-null parent, since the parent is used directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first required view that the layout lacks is reported by its id name.
   */
  @NonNull
  public static GroceryCouponsBinding bind(@NonNull View rootView) {
    // Each step assigns the id before searching, so after a break this holds exactly the id of the
    // view that was not found.
    int id;
    // A break skips the return at the block's end and lands on the error below; the block never
    // ends any other way, since its last statement returns.
    missingId: {
      // The order of the checks decides which view is reported: with both the toolbar and
      // loadingText absent, the message names the toolbar.
      id = R.id.toolbar;
      // findChildViewById searches the root's descendants for the id and gives null when none
      // matches, instead of throwing.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.loginFormView;
      LinearLayout loginFormView = ViewBindings.findChildViewById(rootView, id);
      if (loginFormView == null) {
        break missingId;
      }

      id = R.id.loginViewUsername;
      EditText loginViewUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginViewUsername == null) {
        break missingId;
      }

      id = R.id.loginViewPassword;
      EditText loginViewPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginViewPassword == null) {
        break missingId;
      }

      id = R.id.loginViewError;
      TextView loginViewError = ViewBindings.findChildViewById(rootView, id);
      if (loginViewError == null) {
        break missingId;
      }

      id = R.id.loginViewButton;
      Button loginViewButton = ViewBindings.findChildViewById(rootView, id);
      if (loginViewButton == null) {
        break missingId;
      }

      id = R.id.startClippingView;
      LinearLayout startClippingView = ViewBindings.findChildViewById(rootView, id);
      if (startClippingView == null) {
        break missingId;
      }

      id = R.id.startClippingSubtitle;
      TextView startClippingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (startClippingSubtitle == null) {
        break missingId;
      }

      id = R.id.startClippingButton;
      Button startClippingButton = ViewBindings.findChildViewById(rootView, id);
      if (startClippingButton == null) {
        break missingId;
      }

      id = R.id.weeklyAdClippingView;
      LinearLayout weeklyAdClippingView = ViewBindings.findChildViewById(rootView, id);
      if (weeklyAdClippingView == null) {
        break missingId;
      }

      id = R.id.weeklyAdClippingProgressAnimation;
      LottieAnimationView weeklyAdClippingProgressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (weeklyAdClippingProgressAnimation == null) {
        break missingId;
      }

      id = R.id.weeklyAdClippingTitle;
      TextView weeklyAdClippingTitle = ViewBindings.findChildViewById(rootView, id);
      if (weeklyAdClippingTitle == null) {
        break missingId;
      }

      id = R.id.weeklyAdClippingList;
      RecyclerView weeklyAdClippingList = ViewBindings.findChildViewById(rootView, id);
      if (weeklyAdClippingList == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loadingImage;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view; the FrameLayout cast is not checked
      // beforehand.
      return new GroceryCouponsBinding((FrameLayout) rootView, toolbar, loginFormView, loginViewUsername, loginViewPassword, loginViewError, loginViewButton, startClippingView, startClippingSubtitle, startClippingButton, weeklyAdClippingView, weeklyAdClippingProgressAnimation, weeklyAdClippingTitle, weeklyAdClippingList, loadingView, loadingAnimation, loadingImage, loadingText);
    }
    // getResourceName turns the numeric id into its full name, of the form
    // package:id/loginViewError, so the message reads by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Since inflate ends in bind, this also escapes from inflate: a layout edited to drop or
    // rename any of these ids fails here, when the screen is built, rather than at the first use
    // of that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds the native ad row holder. It looks up the child views by id and registers them as assets
 * on the item view, which must itself be a NativeAdView. It also sets the row's fixed visibility,
 * card styling and left-image margins once at construction. Bind-time changes are left to the
 * delegates.
 */
package feed.ads;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;

import app.feed.coupon.ProductRowViewHolder;

import jalmelia.coupon.R;

import ui.ViewKt;

public class NativeAdViewHolder extends ProductRowViewHolder {

  public final NativeAdView adView;
  public final View containerView;
  public final Button ctaButton;
  public final TextView storeView;
  public final ImageView iconView;
  public final MediaView mediaView;
  public final View badgeView;
  public final TextView bodyView;

  public NativeAdViewHolder(View itemView) {
    super(itemView);
    // The cast requires the root of the inflated layout to be a NativeAdView. Any other root
    // throws ClassCastException.
    adView = (NativeAdView) itemView;
    View root = itemView.findViewById(R.id.root_container);
    containerView = root;
    View cta = itemView.findViewById(R.id.cta_button);
    ctaButton = (Button) cta;
    View addDeal = itemView.findViewById(R.id.add_deal_button);
    badgeView = addDeal;
    View rightImage = itemView.findViewById(R.id.right_image_view);
    iconView = (ImageView) rightImage;
    View media = itemView.findViewById(R.id.media_view);
    mediaView = (MediaView) media;
    View headline = itemView.findViewById(R.id.headline_view);
    // The view with id headline_view becomes bodyView and is registered as the body asset. The
    // headline asset is the superclass title view.
    bodyView = (TextView) headline;
    View advertiser = itemView.findViewById(R.id.advertiser_view);
    storeView = (TextView) advertiser;
    adView.setHeadlineView(getTitleView());
    // right_image_view is registered as the image asset, and the superclass left image as the icon
    // asset. The delegates fill them with images[0] and the icon respectively.
    adView.setImageView(iconView);
    adView.setCallToActionView(ctaButton);
    adView.setIconView(getLeftImageView());
    adView.setBodyView(bodyView);
    adView.setMediaView(mediaView);
    ViewKt.setGone(getSpacerView());
    ViewKt.show(bodyView);
    ViewKt.show(ctaButton);
    ViewKt.setInvisible(getActionButton());
    // Card styling applies only when the NativeAdView's first child is a MaterialCardView.
    // setStrokeWidth takes pixels, so the stroke is 2 px at every density.
    View childAt = adView.getChildAt(0);
    if (childAt instanceof MaterialCardView) {
      MaterialCardView materialCardView = (MaterialCardView) childAt;
      materialCardView.setCardBackgroundColor(Color.parseColor("#FFFAF6"));
      materialCardView.setStrokeWidth(2);
      materialCardView.setStrokeColor(Color.parseColor("#FFE0B2"));
    }

    // Converts 12 dp to pixels for the current screen density. At density 2.0 this gives 24 px,
    // and at 2.625 it gives 31.5, which the cast truncates to 31.
    int dpToPx = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      12f,
      itemView.getResources().getDisplayMetrics()
    );
    ViewGroup.LayoutParams layoutParams = getLeftImageView().getLayoutParams();
    ConstraintLayout.LayoutParams constraintParams = null;
    // The margins change only when the parent is a ConstraintLayout. With other layout params this
    // step is skipped.
    if (layoutParams instanceof ConstraintLayout.LayoutParams) {
      constraintParams = (ConstraintLayout.LayoutParams) layoutParams;
    }
    if (constraintParams != null) {
      constraintParams.topMargin = dpToPx;
      constraintParams.bottomMargin = dpToPx;
      // Setting the params again makes the view request layout, so the new margins take effect.
      getLeftImageView().setLayoutParams(constraintParams);
    }
  }

  public final Button getCtaButton() {
    return ctaButton;
  }

  public final TextView getStoreView() {
    return storeView;
  }

  public final View getContainerView() {
    return containerView;
  }

  public final ImageView getIconView() {
    return iconView;
  }

  public final NativeAdView getAdView() {
    return adView;
  }

  public final TextView getBodyView() {
    return bodyView;
  }

  public final MediaView getMediaView() {
    return mediaView;
  }

  public final View getBadgeView() {
    return badgeView;
  }
}

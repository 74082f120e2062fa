/*
 * Builds the promo row holder. It looks up the promo-specific views by id and fixes their
 * visibility. If the row root is a card, it also applies the card colours and stroke. The delegate
 * then fills in content and per-bind visibility.
 */
package feed.ads;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import app.feed.coupon.ProductRowViewHolder;

import jalmelia.coupon.R;

import ui.ViewKt;

public class PromoViewHolder extends ProductRowViewHolder {

  public final Button ctaButton;
  public final View overlayView;
  public final TextView advertiserView;
  public final View rootContainer;
  public final ImageView iconView;
  public final TextView headlineView;
  public final View dividerView;
  public final View footerView2;

  public PromoViewHolder(View itemView) {
    super(itemView);
    View root = itemView.findViewById(R.id.root_container);
    rootContainer = root;
    View cta = itemView.findViewById(R.id.cta_button);
    ctaButton = (Button) cta;
    View addDeal = itemView.findViewById(R.id.add_deal_button);
    // The add_deal_button view is kept as dividerView, which PromoAdDelegate hides on each bind.
    dividerView = addDeal;
    View rightImage = itemView.findViewById(R.id.right_image_view);
    iconView = (ImageView) rightImage;
    View headline = itemView.findViewById(R.id.headline_view);
    headlineView = (TextView) headline;
    View advertiser = itemView.findViewById(R.id.advertiser_view);
    advertiserView = (TextView) advertiser;
    View overlay = itemView.findViewById(R.id.ad_overlay_view);
    overlayView = overlay;
    View footer = itemView.findViewById(R.id.footer_view2);
    footerView2 = footer;
    ViewKt.setGone(getSpacerView());
    ViewKt.show(headlineView);
    ViewKt.show(ctaButton);
    // The action button is made gone, not invisible, so it takes no space in the promo row.
    // NativeAdViewHolder keeps that space by making it invisible.
    ViewKt.setGone(getActionButton());
    // Here the item view itself is checked for a card, while NativeAdViewHolder checks the ad
    // view's first child. If the root is no MaterialCardView, no styling is applied. The stroke
    // width of 2 is in pixels.
    if (itemView instanceof MaterialCardView) {
      MaterialCardView materialCardView = (MaterialCardView) itemView;
      materialCardView.setCardBackgroundColor(Color.parseColor("#FFFAF6"));
      materialCardView.setStrokeWidth(2);
      materialCardView.setStrokeColor(Color.parseColor("#FFE0B2"));
    }
  }

  public final Button getCtaButton() {
    return ctaButton;
  }

  public final View getOverlayView() {
    return overlayView;
  }

  public final TextView getAdvertiserView() {
    return advertiserView;
  }

  public final View getRootContainer() {
    return rootContainer;
  }

  public final ImageView getIconView() {
    return iconView;
  }

  public final TextView getHeadlineView() {
    return headlineView;
  }

  public final View getDividerView() {
    return dividerView;
  }

  public final View getFooterView2() {
    return footerView2;
  }
}

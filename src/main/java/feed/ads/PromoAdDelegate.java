/*
 * Binds an in-app HouseAd to a PromoViewHolder inflated from v_promo_deal. Text and image
 * resources come from the ad, and fixed visibility is set for the promo layout. The call-to-action
 * button, the icon, the top divider and the whole row all open the ad's click URL. The companion
 * factory pairs HouseAd.class with a new delegate for adapter registration.
 */
package feed.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.dynamic_feed.feature.ads.ui.HouseAd;

import ui.ViewKt;

public final class PromoAdDelegate implements ViewDelegate {
  public static final PromoAdDelegate.PromoAdFactory companion = new PromoAdDelegate.PromoAdFactory();

  public PromoAdDelegate() {
  }

  @Override
  public void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
    this.bindData((HouseAd) item, (PromoViewHolder) holder);
  }

  public void bindData(HouseAd data, PromoViewHolder viewHolder) {
    viewHolder.getTitleView().setText(data.getHeadline());
    // The ad's body text goes into the holder's headline view, and its headline into the title
    // view.
    viewHolder.getHeadlineView().setText(data.getBody());
    viewHolder.getCtaButton().setText(data.getCallToAction());
    ViewKt.show(viewHolder.getAdvertiserView());
    viewHolder.getIconView().setImageResource(data.getImageRes());
    viewHolder.getIconView().setScaleType(ImageView.ScaleType.CENTER_CROP);
    ViewKt.setGone(viewHolder.getLeftImageView());
    ViewKt.show(viewHolder.getTopDividerView());
    viewHolder.getRightImageView().setImageResource(data.getIconRes());
    ViewKt.setGone(viewHolder.getDividerView());
    ViewKt.show(viewHolder.getRootContainer());
    ViewKt.show(viewHolder.getIconView());
    ViewKt.setGone(viewHolder.getOverlayView());
    ViewKt.setGone(viewHolder.getFooterView2());
    // One listener is shared by all four click targets, so every tap opens the same link.
    View.OnClickListener listener = view -> openLink(data, view);
    viewHolder.getCtaButton().setOnClickListener(listener);
    viewHolder.getIconView().setOnClickListener(listener);
    viewHolder.getTopDividerView().setOnClickListener(listener);
    viewHolder.itemView.setOnClickListener(listener);
  }

  @Override
  public PromoViewHolder createViewHolder(ViewGroup parent) {
    View view = ViewExtensions.inflate(parent, R.layout.v_promo_deal);
    return new PromoViewHolder(view);
  }

  public static final void openLink(HouseAd data, View view) {
    // Opens the click URL with an ACTION_VIEW intent. startActivity throws
    // ActivityNotFoundException if no app can handle the parsed URI.
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(data.getClickUrl()));
    view.getContext().startActivity(intent);
  }

  public static final class PromoAdFactory {
    public PromoAdFactory() {}

    public final Pair createFactory() {
      return new Pair(HouseAd.class, new PromoAdDelegate());
    }
  }
}

/*
 * Binds a PooledNativeAd to a NativeAdViewHolder inflated from v_adview_deal. It makes the same
 * cast assumptions as the media variant. Text, icon and visibility are reset on every bind,
 * because holders are recycled between ads.
 */
package feed.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import ads.PooledNativeAd;

import app.ui.adapter.ViewDelegate;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import jalmelia.coupon.R;

import ui.ViewKt;

public final class NativeAdDelegate implements ViewDelegate {
  public static final NativeAdFactory companion = new NativeAdFactory();

  @Override
  public void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
    bindData((PooledNativeAd) item, (NativeAdViewHolder) holder);
  }

  public void bindData(PooledNativeAd data, NativeAdViewHolder viewHolder) {
    viewHolder.getTitleView().setText(data.getNativeAd().getHeadline());
    viewHolder.getCtaButton().setText(data.getNativeAd().getCallToAction());
    viewHolder.getAdView().setNativeAd(data.getNativeAd());
    viewHolder.getLeftImageView().setImageDrawable(data.getNativeAd().getIcon() != null ? data.getNativeAd().getIcon().getDrawable() : null);
    viewHolder.getBodyView().setText(data.getNativeAd().getBody());
    ViewKt.show(viewHolder.getStoreView());
    // A single branch picks the layout: with media content, the MediaView shows and the icon
    // hides. Without it, the MediaView hides and the first static image fills the icon view.
    if (data.getNativeAd().getMediaContent() != null) {
      ViewKt.show(viewHolder.getMediaView());
      ViewKt.setGone(viewHolder.getIconView());
      viewHolder.getMediaView().setMediaContent(data.getNativeAd().getMediaContent());
    } else {
      ViewKt.setGone(viewHolder.getMediaView());
      ViewKt.show(viewHolder.getIconView());
      ImageView imageView = viewHolder.getIconView();
      List images = data.getNativeAd().getImages();
      // An empty images list gives null here, which clears any drawable left over from a recycled
      // row.
      NativeAd.Image image = (NativeAd.Image) CollectionsKt.getOrNull(images, 0);
      imageView.setImageDrawable(image != null ? image.getDrawable() : null);
    }

    ViewKt.setGone(viewHolder.getBadgeView());
    // The container is shown again on every bind in case a previous state hid it.
    ViewKt.show(viewHolder.getContainerView());
    // Routes image taps to the registered call-to-action view, so they count as a CTA click.
    viewHolder.getIconView().setOnClickListener(view -> onImageClick(viewHolder, view));
  }

  @Override
  public NativeAdViewHolder createViewHolder(ViewGroup parent) {
    return new NativeAdViewHolder(
    ViewExtensions.inflate(parent, R.layout.v_adview_deal));
  }

  /**
   * Does nothing if no call-to-action view was registered on the NativeAdView.
   */
  public static final void onImageClick(NativeAdViewHolder viewHolder, View view) {
    View callToActionView = viewHolder.getAdView().getCallToActionView();
    if (callToActionView != null) {
      callToActionView.callOnClick();
    }
  }

  public static final class NativeAdFactory {
    public NativeAdFactory() {}

    public final Pair createFactory() {
      return new Pair(PooledNativeAd.class, new NativeAdDelegate());
    }
  }
}

/*
 * Binds a PooledNativeAd to a MediaNativeAdViewHolder inflated from v_adview_deal. The companion
 * factory pairs PooledNativeAd.class with a new delegate, and bindViewHolder casts both arguments.
 * The adapter must therefore route only PooledNativeAd items, and only holders this delegate
 * created, to it. Each bind resets visibility and images, because recycled holders keep the state
 * of their previous ad.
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

public final class MediaNativeAdDelegate implements ViewDelegate {
  public static final MediaNativeAdFactory companion = new MediaNativeAdFactory();

  @Override
  public void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
    // Throws ClassCastException if the adapter passes another item type or holder type.
    bindData((PooledNativeAd) item, (MediaNativeAdViewHolder) holder);
  }

  public void bindData(PooledNativeAd data, MediaNativeAdViewHolder viewHolder) {
    viewHolder.getTitleView().setText(data.getNativeAd().getHeadline());
    viewHolder.getCtaButton().setText(data.getNativeAd().getCallToAction());
    viewHolder.getAdView().setNativeAd(data.getNativeAd());
    // A null icon clears the drawable, so a recycled row never shows the previous ad's icon.
    viewHolder.getLeftImageView().setImageDrawable(data.getNativeAd().getIcon() != null ? data.getNativeAd().getIcon().getDrawable() : null);
    viewHolder.getBodyView().setText(data.getNativeAd().getBody());
    ViewKt.show(viewHolder.getStoreView());
    ViewKt.setGone(viewHolder.getSpacerView());
    ViewKt.setInvisible(viewHolder.getActionButton());
    ViewKt.show(viewHolder.getCtaButton());
    if (data.getNativeAd().getMediaContent() != null) {
      viewHolder.getMediaContentView().setMediaContent(data.getNativeAd().getMediaContent());
    }

    // Exactly one of the media view and the icon view is visible for a given ad: the media view
    // when media content exists, otherwise the icon.
    ViewKt.setVisible(viewHolder.getMediaContentView(), data.getNativeAd().getMediaContent() != null);
    ViewKt.setVisible(viewHolder.getIconView(), data.getNativeAd().getMediaContent() == null);
    // Falls back to the first static image. getOrNull returns null for an empty list, which clears
    // the drawable. For example, if the images list is empty, image is null and
    // setImageDrawable(null) runs.
    if (data.getNativeAd().getMediaContent() == null) {
      ImageView imageView = viewHolder.getIconView();
      List images = data.getNativeAd().getImages();
      NativeAd.Image image = (NativeAd.Image) CollectionsKt.getOrNull(images, 0);
      imageView.setImageDrawable(image != null ? image.getDrawable() : null);
    }

    ViewKt.setGone(viewHolder.getBadgeView());
    // Tapping the image behaves like tapping the call-to-action button.
    viewHolder.getIconView().setOnClickListener(view -> onImageClick(viewHolder, view));
  }

  @Override
  public MediaNativeAdViewHolder createViewHolder(ViewGroup parent) {
    return new MediaNativeAdViewHolder(
    ViewExtensions.inflate(parent, R.layout.v_adview_deal));
  }

  /**
   * Does nothing if no call-to-action view was registered on the NativeAdView.
   */
  public static final void onImageClick(MediaNativeAdViewHolder viewHolder, View view) {
    View callToActionView = viewHolder.getAdView().getCallToActionView();
    if (callToActionView != null) {
      callToActionView.callOnClick();
    }
  }

  public static final class MediaNativeAdFactory {
    public MediaNativeAdFactory() {}

    public final Pair createFactory() {
      return new Pair(PooledNativeAd.class, new MediaNativeAdDelegate());
    }
  }
}

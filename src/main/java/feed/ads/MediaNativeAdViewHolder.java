/*
 * Adds the MediaView from media_view to the base native ad holder and registers it with the
 * NativeAdView. The holder starts with the icon hidden and the container and media shown, and
 * MediaNativeAdDelegate toggles them again on each bind.
 */
package feed.ads;

import android.view.View;

import com.google.android.gms.ads.nativead.MediaView;

import jalmelia.coupon.R;

import ui.ViewKt;

public final class MediaNativeAdViewHolder extends NativeAdViewHolder {
  public final MediaView mediaContentView;

  public MediaNativeAdViewHolder(View itemView) {
    super(itemView);
    View media = itemView.findViewById(R.id.media_view);
    mediaContentView = (MediaView) media;
    // The superclass already looked up the same id and registered it. This registration repeats it
    // with the field this subclass binds.
    getAdView().setMediaView(mediaContentView);
    ViewKt.setGone(getIconView());
    ViewKt.show(getContainerView());
    ViewKt.show(mediaContentView);
  }

  public final MediaView getMediaContentView() {
    return mediaContentView;
  }
}

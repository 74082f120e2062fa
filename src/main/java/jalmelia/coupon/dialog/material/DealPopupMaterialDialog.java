/*
 * Pops up a deal's large image and opens the deal's link when the image is tapped. create builds a
 * light-themed dialog with the custom layout and attaches the deal. onCreate binds the views, sets
 * the click handler and starts an asynchronous Universal Image Loader request. When the bitmap
 * arrives it replaces the loading indicator, and if loading fails the dialog is dismissed. With no
 * deal set when onCreate runs, no image is requested.
 */
package jalmelia.coupon.dialog.material;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.data.CouponUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Deal;

public class DealPopupMaterialDialog extends MaterialDialog {

  @BindView(R.id.image_view) protected ImageView mImageView;
  @BindView(R.id.loading_indicator) protected View mLoadingIndicator;

  public Deal deal;

  /**
   * A tap with no deal only dismisses the dialog.
   */
  private void onImageClicked(View imageView) {
    if (deal != null) {
      CouponUtils.openLink(getContext(), deal.getUrl());
    }
    dismiss();
  }

  public DealPopupMaterialDialog(Builder builder) {
    super(builder);
  }

  public static DealPopupMaterialDialog create(Context context, Deal deal) {
    Builder builder = new Builder(context);
    builder.theme(Theme.LIGHT).customView(R.layout.dialog_deal_popup, false);
    DealPopupMaterialDialog dialog = builder.build();
    // Set on the built dialog so that onCreate can read it when it starts the image request.
    dialog.setDeal(deal);
    return dialog;
  }

  public void setDeal(Deal deal) {
    this.deal = deal;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this, this);
    mImageView.setOnClickListener(view -> onImageClicked(view));

    // Without a deal the loading indicator stays visible, but tapping the image still dismisses
    // the dialog.
    if (deal == null) {
      return;
    }

    DisplayImageOptions options = new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.NONE_SAFE)
        .build();

    SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {

      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The failure callback can arrive after the dialog has already closed, and this check
        // avoids dismissing it a second time.
        if (isShowing()) {
          dismiss();
        }
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The image view is revealed only here, so the indicator shows until a bitmap is
        // available.
        mLoadingIndicator.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageBitmap(loadedImage);
      }

      @Override
      public void onLoadingCancelled(String imageUri, View view) {

      }
    };
    // The request is not tied to a view; the bitmap reaches the image view only through the
    // listener above.
    ImageLoader.getInstance().loadImage(
        deal.getLargeFallbackPicture(),
        options,
        listener);
  }

  public static class Builder extends MaterialDialog.Builder {

    public Builder(Context context) {
      super(context);
    }

    @Override
    public DealPopupMaterialDialog build() {
      return new DealPopupMaterialDialog(this);
    }
  }
}

package jalmelia.coupon.dialog.material;

import D6.c_2;

import app.data.CouponUtils;

import N1.f_2;
import N1.n_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Deal;

/**
 * Shows a deal's large image. Tapping it opens the deal link and closes the popup.
 */
public class DealPopupMaterialDialog extends f_2 {

  @BindView(R.id.image_view) protected ImageView mImageView;
  @BindView(R.id.loading_indicator) protected View mLoadingIndicator;

  public Deal deal;

  /**
   * The popup closes even when no deal is set.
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
    builder.E(n_2.LIGHT).i(R.layout.dialog_deal_popup, false);
    DealPopupMaterialDialog dialog = builder.c();
    // The deal must be set before onCreate runs at first show, since the image load reads it
    // there.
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

    // Without a deal, only the click handler is set and the loading indicator stays.
    if (deal == null) {
      return;
    }

    c_2 options = new c_2.b_2()
        .z(E6.d_2.NONE_SAFE)
        .u();

    K6.a_2 listener = new K6.a_2() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {

      }

      @Override
      public void onLoadingFailed(String imageUri, View view, E6.b_2 failReason) {
        // A failed load closes the popup if it is still open, since there is nothing else to show.
        if (isShowing()) {
          dismiss();
        }
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The image replaces the indicator only after a successful load.
        mLoadingIndicator.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageBitmap(loadedImage);
      }

      @Override
      public void onLoadingCancelled(String imageUri, View view) {

      }
    };
    D6.d_2.k().o(
        deal.getLargeFallbackPicture(),
        options,
        listener);
  }

  public static class Builder extends f_2.d_2 {

    public Builder(Context context) {
      super(context);
    }

    @Override
    public DealPopupMaterialDialog c() {
      return new DealPopupMaterialDialog(this);
    }
  }
}

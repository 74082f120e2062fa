/*
 * Displays a remote image full screen and can also offer a store action. newIntent decides which
 * extras to set, and onCreate reads them back to load the image through the shared ImageLoader.
 * The same extras decide whether a text button is shown and whether a toast appears. A long press
 * on the image and the button can both open either a prebuilt intent or a URL. The share URL is
 * kept for onScreenshotTaken, which hands it to shareScreenshot when a screenshot is taken.
 */
package jalmelia.coupon.view;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.data.CouponUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.airbnb.lottie.LottieAnimationView;

import app.di2.AppComponent;

import app.settings2.AppPreferences;

import app.ui.base.ObservingActivity;

import jalmelia.coupon.R;
import jalmelia.coupon.dialog.NewLayoutDetailsHelpDialog;
import jalmelia.coupon.tools.imagezoom.ImageViewTouch;
import jalmelia.coupon.tools.imagezoom.ImageViewTouchBase;
import jalmelia.coupon.ui.checkout.ShopAndCheckoutActivity;

public class FullScreenImageViewerActivity extends ObservingActivity implements View.OnClickListener {

    public static final String BUNDLE_KEY_TOAST_TEXT = "bundle_key_toast_text";

    public static final String BUNDLE_KEY_ACTION_BUTTON_TEXT = "bundle_key_action_button_text";

    public static final String BUNDLE_KEY_ACTION_BUTTON_URI = "bundle_key_action_button_uri";

    public static final String BUNDLE_KEY_LONG_PRESS_OPEN_URL = "bundle_key_long_press_open_url";

    public static final String BUNDLE_KEY_LONG_PRESS_OPEN_INTENT = "bundle_key_long_press_open_intent";

    public static final String BUNDLE_KEY_SHOW_BUTTON_ANIMATION = "bundle_key_show_button_animation";

    public static final String BUNDLE_KEY_OPEN_LONG_PRESS_INTENT_AS_ACTION = "bundle_key_open_long_press_intent_as_action";

    public static final String BUNDLE_KEY_IMAGE_URI = "bundle_key_image_uri";

    public static final String BUNDLE_KEY_DEAL_SHARE_URI = "bundle_key_deal_share_uri";

    @BindView(R.id.loading_indicator)
    View mLoadingIndicator;

    /**
     * Looked up by hand in onCreate, unlike the indicator, which is bound.
     */
    private ImageViewTouch imageView;

    private String mDealShareUrl;

    private String mLongPressOpenUrl;

    /**
     * Set only when the intent carries it; it takes priority over mLongPressOpenUrl on a long
     * press.
     */
    private Intent mLongPressOpenIntent;

    @SuppressLint("NewApi")
    private void close() {
        finish();
    }

    /**
     * Store extras are added only when both storeLogo and dealShareUrl are non-null; otherwise
     * only the image and share URLs go in. With openInIntAsAction the button and the long press
     * both start the checkout intent built from longPressUrl, with an animated button. Without it,
     * the long press opens longPressUrl and a toast names the store. The button then opens
     * storeWebSite, or longPressUrl when storeWebSite is null.
     */
    public static Intent newIntent(Context from, String imageUrl, String dealShareUrl, String storeLogo, String storeWebSite, boolean openInIntAsAction) {
        Intent intent = new Intent(from, FullScreenImageViewerActivity.class);
        if (storeLogo != null && dealShareUrl != null) {
            String longPressUrl = CouponUtils.defaultIfNull(dealShareUrl, storeWebSite);
            if (openInIntAsAction) {
                Intent longPressOpenIntent = ShopAndCheckoutActivity.Companion.createIntent(longPressUrl, storeLogo, from);
                intent.putExtra(BUNDLE_KEY_LONG_PRESS_OPEN_INTENT, longPressOpenIntent);
                intent.putExtra(BUNDLE_KEY_ACTION_BUTTON_TEXT, from.getString(R.string.open_store));
                intent.putExtra(BUNDLE_KEY_ACTION_BUTTON_URI, longPressUrl);
                intent.putExtra(BUNDLE_KEY_SHOW_BUTTON_ANIMATION, true);
                intent.putExtra(BUNDLE_KEY_OPEN_LONG_PRESS_INTENT_AS_ACTION, true);
            } else {
                // The open_store_toast string is used as a format pattern with storeLogo as its
                // argument.
                String toastText = String.format(from.getString(R.string.open_store_toast), storeLogo);
                intent.putExtra(BUNDLE_KEY_LONG_PRESS_OPEN_URL, longPressUrl);
                intent.putExtra(BUNDLE_KEY_TOAST_TEXT, toastText);
                intent.putExtra(BUNDLE_KEY_ACTION_BUTTON_TEXT, from.getString(R.string.preview_deal_copy_code));
                intent.putExtra(BUNDLE_KEY_ACTION_BUTTON_URI, storeWebSite == null ? longPressUrl : storeWebSite);
            }
        }
        intent.putExtra(BUNDLE_KEY_IMAGE_URI, imageUrl);
        intent.putExtra(BUNDLE_KEY_DEAL_SHARE_URI, dealShareUrl);
        return intent;
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void setupComponents(final AppComponent appComponent) {

    }

    /**
     * Closes the activity the same way as back.
     */
    @Override
    public void onClick(final View v) {
        close();
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_details);
        ButterKnife.bind(this);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The close button is made visible here; its click is wired through the binding to
        // onCloseClick.
        findViewById(R.id.close).setVisibility(View.VISIBLE);

        imageView = findViewById(R.id.image_view);

        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // The image URL extra is required; without it the activity finishes.
        if (getIntent() != null && getIntent().hasExtra(BUNDLE_KEY_IMAGE_URI)) {
            ImageLoader imageLoader = ImageLoader.getInstance();

            String imageUrl = this.getIntent().getStringExtra(BUNDLE_KEY_IMAGE_URI);
            String toastText = getIntent().getStringExtra(BUNDLE_KEY_TOAST_TEXT);
            String buttonText = getIntent().getStringExtra(BUNDLE_KEY_ACTION_BUTTON_TEXT);

            String buttonUri = getIntent().getStringExtra(BUNDLE_KEY_ACTION_BUTTON_URI);
            mLongPressOpenUrl = getIntent().getStringExtra(BUNDLE_KEY_LONG_PRESS_OPEN_URL);
            mDealShareUrl = getIntent().getStringExtra(BUNDLE_KEY_DEAL_SHARE_URI);

            if (this.getIntent().hasExtra(BUNDLE_KEY_LONG_PRESS_OPEN_INTENT)) {
                mLongPressOpenIntent = getIntent().getParcelableExtra(BUNDLE_KEY_LONG_PRESS_OPEN_INTENT);
            }

            // The button is shown only with non-empty text and a non-null URI. Its click starts
            // the stored intent when the as-action flag and that intent are both present, and
            // otherwise opens buttonUri as a link.
            if (!TextUtils.isEmpty(buttonText) && buttonUri != null) {
                Button copyCodeButton = (Button) findViewById(R.id.coupon_copy_code_button);
                copyCodeButton.setText(buttonText);
                copyCodeButton.setOnClickListener(view -> {
                    if (this.getIntent().hasExtra(BUNDLE_KEY_OPEN_LONG_PRESS_INTENT_AS_ACTION) && mLongPressOpenIntent != null) {
                        startActivity(mLongPressOpenIntent);
                    } else {
                        CouponUtils.openLink(FullScreenImageViewerActivity.this, buttonUri);
                    }
                });
                copyCodeButton.setVisibility(View.VISIBLE);
            }

            // Clears the loader's whole in-memory cache before loading, so the image is fetched
            // again rather than served from memory.
            imageLoader.getMemoryCache().clear();
            // ImageScaleType.NONE keeps the image at its original size so zooming has full detail.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE).build();
            // Every outcome hides the indicator, but only a completed load sets a bitmap; on
            // failure or cancel the screen stays empty apart from the buttons.
            imageLoader.loadImage(imageUrl, displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(final String imageUri, final View view) {

                }

                @Override
                public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
                    mLoadingIndicator.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                    imageView.setImageBitmap(loadedImage);
                    mLoadingIndicator.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(final String imageUri, final View view) {
                    mLoadingIndicator.setVisibility(View.GONE);
                }
            });

            // Shows the help dialog when the stored flag is true and clears the flag first, so it
            // appears at most once until the flag is set again.
            if (AppPreferences.getInstance(this).isNewLayoutHelpShowed()) {
                AppPreferences.getInstance(this).setNewLayoutHelpShowed(false);
                new NewLayoutDetailsHelpDialog(this).show();
            }

            if (toastText != null && toastText.length() > 0) {
                Toast.makeText(this, toastText, Toast.LENGTH_LONG).show();
            }

            // Only the flag's presence is checked, not its value.
            if (this.getIntent().hasExtra(BUNDLE_KEY_SHOW_BUTTON_ANIMATION)) {
                LottieAnimationView animationView = findViewById(R.id.animation_view);
                animationView.setVisibility(View.VISIBLE);
                animationView.playAnimation();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onScreenshotTaken() {
        shareScreenshot(mDealShareUrl);
    }

    @OnLongClick(R.id.image_view)
    public boolean onImageLongClick() {
        if (mLongPressOpenIntent != null) {
            startActivity(mLongPressOpenIntent);
            return true;
        }
        if (!TextUtils.isEmpty(mLongPressOpenUrl)) {
            CouponUtils.openLink(this, mLongPressOpenUrl);
            return true;
        }
        return false;
    }
}

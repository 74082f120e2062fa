/*
 * A HouseAd reaches this screen as six intent extras: the Companion writes them in createIntent,
 * and onCreate reads the same keys back into the views. The image and the call-to-action button
 * both lead to openClickUrl, which always finishes the activity. The close button finishes it
 * directly. The shown mark is recorded only on the activity's first creation.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jalmelia.coupon.R;

/**
 * Full-screen house ad that the main screen starts in place of a network interstitial (when the
 * network ad failed, or on its own every few loads): the ad's image, icon, headline, body and call
 * to action. The call to action (or the image) opens the ad's click URL; the close button goes
 * back. Showing it records the session's interstitial in the house-ad preferences.
 */
public class HouseInterstitialActivity extends Activity {

    /**
     * Each key is written in createIntent and read in onCreate, so changing only one side leaves
     * that view with its default.
     */
    public static final String EXTRA_HEADLINE = "extra_headline";
    public static final String EXTRA_BODY = "extra_body";
    public static final String EXTRA_CALL_TO_ACTION = "extra_call_to_action";
    public static final String EXTRA_ICON_RES = "extra_icon_res";
    public static final String EXTRA_IMAGE_RES = "extra_image_res";
    public static final String EXTRA_CLICK_URL = "extra_click_url";

    /**
     * One shared instance, so callers reach createIntent and start as
     * HouseInterstitialActivity.Companion.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Intent createIntent(@NonNull Context context, @NonNull HouseAd houseAd) {
            return new Intent(context, HouseInterstitialActivity.class)
                    .putExtra(EXTRA_HEADLINE, houseAd.getHeadline())
                    .putExtra(EXTRA_BODY, houseAd.getBody())
                    .putExtra(EXTRA_CALL_TO_ACTION, houseAd.getCallToAction())
                    .putExtra(EXTRA_ICON_RES, houseAd.getIconRes())
                    .putExtra(EXTRA_IMAGE_RES, houseAd.getImageRes())
                    .putExtra(EXTRA_CLICK_URL, houseAd.getClickUrl());
        }

        public void start(@NonNull Context context, @NonNull HouseAd houseAd) {
            context.startActivity(createIntent(context, houseAd));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_interstitial);
        Intent intent = getIntent();
        // Read once here and captured by both click listeners below.
        String clickUrl = intent.getStringExtra(EXTRA_CLICK_URL);

        ImageView image = findViewById(R.id.house_ad_image);
        ImageView icon = findViewById(R.id.house_ad_icon);
        TextView headline = findViewById(R.id.house_ad_headline);
        TextView body = findViewById(R.id.house_ad_body);
        Button callToAction = findViewById(R.id.house_ad_cta);

        // A missing image extra gives resource 0, while a missing icon falls back to
        // HouseAd.defaultIconRes.
        image.setImageResource(intent.getIntExtra(EXTRA_IMAGE_RES, 0));
        icon.setImageResource(intent.getIntExtra(EXTRA_ICON_RES, HouseAd.defaultIconRes));
        headline.setText(intent.getStringExtra(EXTRA_HEADLINE));
        body.setText(intent.getStringExtra(EXTRA_BODY));
        callToAction.setText(intent.getStringExtra(EXTRA_CALL_TO_ACTION));

        callToAction.setOnClickListener(v -> openClickUrl(clickUrl));
        image.setOnClickListener(v -> openClickUrl(clickUrl));
        findViewById(R.id.house_ad_close).setOnClickListener(v -> finish());

        // savedInstanceState is null only on the first creation, so recreating the activity, for
        // example after a rotation, does not mark the interstitial shown a second time.
        if (savedInstanceState == null) {
            HouseAd.companion.markInterstitialShown(this);
        }
    }

    /**
     * With a null URL nothing is opened and the ad just closes. Otherwise a viewer for the URL
     * starts, and finish removes the ad so Back does not return to it.
     */
    private void openClickUrl(String clickUrl) {
        if (clickUrl != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
        }
        finish();
    }
}

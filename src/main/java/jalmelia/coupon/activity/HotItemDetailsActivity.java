/*
 * Shows one hot item passed in as a serialized site. start packs the site into the intent;
 * onCreate unpacks it and closes the screen if the site or its item is missing, then finds the
 * views and populateViews fills them. The name and buy views open the item's link and purchase
 * link when those are non-empty. The injected loader draws the large image, and a global singleton
 * loader draws the site icon.
 */
package jalmelia.coupon.activity;

import app.data.CouponUtils;
import app.ui.base.ObservingActivity;
import app.log.ImageLoaderInitializer;
import app.di2.AppComponent;
import app.analytics3.Analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import jalmelia.coupon.R;
import jalmelia.coupon.model.LindenIndianItem;
import jalmelia.coupon.model.LindenIndianSite;

public class HotItemDetailsActivity extends ObservingActivity implements View.OnClickListener {

    private static final String KEY_ITEM = "bundle_key_item";

    public image.ImageLoader imageLoader;

    public LindenIndianSite site;
    public LindenIndianItem item;

    public ImageView largeImageView;
    public ImageView iconView;
    public TextView titleView;
    public TextView priceView;
    public TextView nameView;
    public TextView descriptionView;

    /**
     * A null context or site does nothing, so callers need not check.
     */
    public static void start(Context context, LindenIndianSite site) {
        if (context == null || site == null) {
            return;
        }

        final Intent intent = new Intent(context, HotItemDetailsActivity.class);
        intent.putExtra(KEY_ITEM, site);

        context.startActivity(intent);
    }

    /**
     * Each click target does nothing when its link is null or empty.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.name && !TextUtils.isEmpty(this.item.getLink())) {
            CouponUtils.openUrl(this, this.item.getLink());
        } else if (v.getId() == R.id.buy_button && !TextUtils.isEmpty(this.item.getPurchaseLink())){
            CouponUtils.openUrl(this, this.item.getPurchaseLink());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance().logScreen(this, R.string.HotItemDetailsPage);
        setContentView(R.layout.activity_hot_item_details);

        ImageLoaderInitializer.init(this);

        // The site is read back under the same key that start used.
        if (getIntent() != null && getIntent().hasExtra(KEY_ITEM)) {
            this.site = (LindenIndianSite) getIntent().getSerializableExtra(KEY_ITEM);
        }

        // Closes at once when nothing usable arrived, and returns so no views are touched.
        if (site == null || site.getItem() == null) {
            finish();
            return;
        }

        item = site.getItem();

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);

        largeImageView = (ImageView) findViewById(R.id.item_largeimage);
        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.icon);
        priceView = (TextView) findViewById(R.id.price);
        nameView = (TextView) findViewById(2131363200);
        descriptionView = (TextView) findViewById(R.id.description);

        // Both views report back to onClick, which tells them apart by id.
        findViewById(R.id.name).setOnClickListener(this);
        findViewById(R.id.buy_button).setOnClickListener(this);

        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        populateViews();

    }

    @Override
    public void setupComponents(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * Null or empty price, name and description show an empty string and are hidden; the
     * description is parsed as HTML. The title gets empty text when missing, but its visibility is
     * left as it is.
     */
    public final void populateViews() {
        if (item.getLargeImage() != null) {
            imageLoader.load(item.getLargeImage(), largeImageView);
        }

        if (!TextUtils.isEmpty(site.getIcon())) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(site.getIcon(), iconView);
        }

        titleView.setText(TextUtils.isEmpty(site.getTitle()) ? "" : site.getTitle());
        priceView.setText(TextUtils.isEmpty(item.getPrice()) ? "" : item.getPrice());
        nameView.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        descriptionView.setText(
                TextUtils.isEmpty(item.getPlainDescription()) ? "" : Html.fromHtml(item.getPlainDescription())
        );

        // hide empty views
        priceView.setVisibility(
                TextUtils.isEmpty(item.getPrice()) ? View.GONE : View.VISIBLE
        );
        nameView.setVisibility(
                TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE
        );
        descriptionView.setVisibility(
                TextUtils.isEmpty(item.getPlainDescription()) ? View.GONE : View.VISIBLE
        );
    }
}

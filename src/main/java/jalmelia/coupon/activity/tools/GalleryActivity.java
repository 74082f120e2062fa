/*
 * Shows a swipeable image gallery whose contents come from a payload URL passed in the launch
 * intent. onCreate binds the views, configures the shared image loader and starts LoadGalleryTask
 * while the loading indicator is shown. setData then parses the returned JSON into a
 * GalleryImagePayload and fills the ViewPager through GalleryPagerAdapter. A blank, unparseable or
 * image-less payload shows a toast and closes the screen. After a successful load, swipes update
 * the page counter through onPageSelected, and the two arrow buttons step the pager one page at a
 * time.
 */
package jalmelia.coupon.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import jalmelia.coupon.AppUtils;
import jalmelia.coupon.R;
import jalmelia.coupon.json.AppJson;
import jalmelia.coupon.model.GalleryImagePayload;
import jalmelia.coupon.tools.analytics.AnalyticsTracker;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class GalleryActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager pager;
    private TextView pageCounter;
    private String pageCountFormat;
    /**
     * Package-visible and read from the "payload_url" extra, so it stays null when the activity
     * was started without that extra.
     */
    String payloadUrl;
    private View dataView;
    private View loadingIndicator;
    private TextView titleView;

    /**
     * The extra key written here must match the one onCreate reads back.
     */
    public static final Intent createIntent(Context context, String payloadUrl) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("payload_url", payloadUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackScreen(this, R.string.screen_name_gallery);
        setContentView(R.layout.gallery_activity);

        if (getIntent() != null) {
            this.payloadUrl = getIntent().getStringExtra("payload_url");
        }

        this.dataView = findViewById(R.id.data);
        this.loadingIndicator = findViewById(R.id.loading_indicator);
        this.titleView = (TextView) findViewById(R.id.title_view_page);
        this.pageCounter = (TextView) findViewById(R.id.page_counter);
        AppUtils.setFont(this, dataView, "fonts/sketchscalasans_webfont.ttf");
        // Later receives two integer arguments from onPageSelected: the 1-based page and the page
        // count.
        this.pageCountFormat = getString(R.string.page_count);
        findViewById(R.id.left_arrow).setOnClickListener(this);
        findViewById(R.id.right_arrow).setOnClickListener(this);
        init();
        // ImageLoader must be configured before any page asks it for an image, so init runs ahead
        // of loadImages.
        loadImages();
    }

    /**
     * Shows either the content or the loading indicator, never both at once.
     */
    private void setContentVisible(boolean contentVisible) {
        dataView.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        loadingIndicator.setVisibility(contentVisible ? View.GONE : View.VISIBLE);
    }

    // Sets up the image loader with a 50 MB disk cache, newest requests first.
    private void init() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void loadImages() {
        setContentVisible(false);
        new LoadGalleryTask(this).execute();
    }

    /**
     * Takes the raw JSON text. A parse error is printed and treated like an empty payload, so
     * every failure path ends in showError.
     */
    final void setData(String payload) {
        if (TextUtils.isEmpty(payload)) {
            showError();
        } else {
            GalleryImagePayload data = null;
            try {
                data = AppJson.getMapper().readValue(payload, new TypeReference<GalleryImagePayload>() {});
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (data == null || !data.hasImages()) {
                showError();
            } else {
                GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, getSupportFragmentManager(), data.getImages());
                titleView.setText(data.getTitle() == null ? "" : data.getTitle());
                // The pager field is assigned only here, after a payload with images has parsed.
                this.pager = (ViewPager) findViewById(R.id.pager);
                this.pager.setAdapter(adapter);
                this.pager.setOnPageChangeListener(this);
                // Setting the adapter does not fire onPageSelected, so the counter for the first
                // page is set by hand; with 5 images the format receives 1 and 5.
                onPageSelected(0);
                setContentVisible(true);
            }
        }
    }

    private void showError() {
        Toast.makeText(this, "An error occured", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Converts the 0-based index to 1-based, so index 2 of 4 pages is formatted with 3 and 4.
        pageCounter.setText(String.format(pageCountFormat, (i + 1), pager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        // Steps stop at the ends. With 3 pages, the left arrow does nothing on page 0, and the
        // right arrow does nothing on page 2 because 2 is not below 3 - 1.
        int currentItem = this.pager.getCurrentItem();
        if (view.getId() == R.id.left_arrow) {
            if (currentItem > 0) {
                this.pager.setCurrentItem(currentItem - 1);
            }
        }
        if (view.getId() == R.id.right_arrow) {
            if (currentItem < (this.pager.getAdapter().getCount() - 1)) {
                this.pager.setCurrentItem(currentItem + 1);
            }
        }
    }
}

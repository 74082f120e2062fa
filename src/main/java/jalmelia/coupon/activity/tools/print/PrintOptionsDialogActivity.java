/*
 * Offers a list of installed print apps plus an in-app option for a coupon URL, shown as a
 * dialog-style screen with an ad beneath it. Choosing an app downloads the printable version of
 * the coupon image and writes it as PNG to coupon.png in the public Downloads folder. It then
 * launches the intent PrintIntents builds for that app and file. The in-app entry, a failed file
 * write and a failed launch all end in AppUtils.openFallback, while a failed download just closes
 * the screen. Ads go either to a search ad view or to a banner, both sharing one AdLoadListener,
 * and are requested only while the stored ad load count is zero or less.
 */
package jalmelia.coupon.activity.tools.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.ads.mediation.flurry.FlurryAdapterExtras;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.search.SearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import com.telvavio.preferences.AppPreferences;
import jalmelia.coupon.AppUtils;
import jalmelia.coupon.R;
import jalmelia.coupon.tools.Logger2;
import jalmelia.coupon.tools.PrintIntents;
import jalmelia.coupon.tools.analytics.AnalyticsTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint("NewApi")
public class PrintOptionsDialogActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String url;
    private String name;
    AdView adView;
    SearchAdView searchAdView;
    private ListView listView;
    private View loadingIndicator;
    boolean adReady;

    /**
     * Nothing starts for a null context or an empty URL. name may be null and is passed through as
     * it is.
     */
    public static void start(Context launchContext, String url, String name) {
        if (launchContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(launchContext, PrintOptionsDialogActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        launchContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackScreen(this, R.string.screen_name_print_options);
        setContentView(R.layout.multiple_choices_old_style_dialog);
        if (getIntent() != null) {
            this.url = getIntent().getStringExtra("url");
            this.name = getIntent().getStringExtra("name");
        }
        // With an empty URL the layout is shown, but no list, listeners or ads are set up.
        if (!TextUtils.isEmpty(url)) {
            this.loadingIndicator = findViewById(R.id.loading_indicator);
            ((TextView) findViewById(R.id.title)).setText(R.string.print_options_title);
            ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.print_icon);
            List<String> printApps = PrintIntents.getInstance().getPrintApps(this);
            // The in-app option is appended after the print apps, which is why onItemClick treats
            // the last position as that option.
            printApps.add(getString(R.string.print_options_app_option));
            listView = (ListView) findViewById(R.id.list);
            listView.setOnItemClickListener(this);
            listView.setAdapter(new ArrayAdapter(this, R.layout.item_multiple_choices_old_style_dialog_list, android.R.id.text1, printApps));
            final AdLoadListener adLoadListener = new AdLoadListener(this);
            this.adView = (AdView) findViewById(R.id.adview);
            adView.setAdListener(adLoadListener);
            // Built in code rather than taken from the layout. It is kept invisible, so it holds
            // its 320 by 60 space in the container until shown.
            this.searchAdView = new SearchAdView(this);
            searchAdView.setAdUnitId("ms-app-pub-XXXXXXXXXXXXXXXX");
            searchAdView.setAdSize(new AdSize(320, 60));
            searchAdView.setVisibility(View.INVISIBLE);
            searchAdView.setAdListener(adLoadListener);
            ((ViewGroup) findViewById(R.id.ads_container)).addView(searchAdView);
            findViewById(R.id.cancel_button).setOnClickListener(this);
            findViewById(R.id.close_button).setOnClickListener(this);
            // Passing false lets loadAds use the search ad when preferences enable it.
            loadAds(false);
        }
    }

    /**
     * Swaps the list for the loading indicator while the coupon image is fetched and saved.
     */
    private void setLoadingVisible(boolean loadingVisible) {
        listView.setVisibility(loadingVisible ? View.GONE : View.VISIBLE);
        loadingIndicator.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The last entry is the in-app option, every other entry is a print app.
        if ((adapterView.getAdapter().getCount() - 1) == i) {
            AppUtils.openFallback(this, url, name, true);
            finish();
        } else {
            // Any other position passes the row text, an app name from PrintIntents, on as the
            // chosen app.
            loadImageToPrint((String) adapterView.getAdapter().getItem(i));
        }
    }

    /**
     * The save step and printFile both call this and get the same coupon.png path. createNewFile
     * returns false for an existing file, so the file is reused and overwritten. Errors are
     * swallowed: a failure before the File is built returns null, while a failure in createNewFile
     * still returns the File.
     */
    final File createPrintFile() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File couponFile = null;
        try {
            file.mkdirs();
            couponFile = new File(file, "coupon.png");
            couponFile.createNewFile();
        } catch (Exception e) {
        }
        return couponFile;
    }

    private void loadImageToPrint(final String printingApp) {
        setLoadingVisible(true);
        // Both caches are off, so each print fetches the current image and the bitmap is not kept
        // afterwards.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).build();
        ImageLoader.getInstance().loadImage(toPrintUrl(url), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                finish();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                try {
                    // A null file from createPrintFile makes FileOutputStream throw, which lands
                    // in the fallback below.
                    OutputStream stream = new FileOutputStream(createPrintFile());
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.openFallback(PrintOptionsDialogActivity.this, url, name, true);
                    finish();
                    return;
                }
                // Runs only after the image has been written and the stream closed.
                printFile(printingApp);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    final void printFile(String printingApp) {
        try {
            // Any exception while building or starting the intent, such as no matching app, opens
            // the in-app option instead.
            startActivity(PrintIntents.createPrintIntent(this, printingApp, createPrintFile()));
            finish();
        } catch (Exception e) {
            AppUtils.openFallback(this, url, name, true);
            finish();
        }
    }

    // Points a coupon link at its printable version.
    private String toPrintUrl(String originalUrl) {
        if (originalUrl.contains("/go/")) {
            originalUrl = originalUrl.replace("/go/", "/print/");
        }
        if (originalUrl.contains("/app/")) {
            originalUrl = originalUrl.replace("/app/", "/print/");
        }
        return originalUrl;
    }

    /**
     * searchAdsDisabled lets a caller force the banner even when search ads are enabled. When
     * present, the store name becomes the search query or the banner keyword, and the same ad
     * network extras go with either request.
     */
    final void loadAds(boolean searchAdsDisabled) {
        if (AppPreferences.getInstance(this).getAdLoadCount() <= 0) {
            FlurryAdapterExtras extras = new FlurryAdapterExtras();
            extras.setAdSpace(getString(R.string.flurry_banner_unit_name));
            extras.setLogEnabled(true);
            if (AppPreferences.getInstance(this).isSearchAdsEnabled() && !searchAdsDisabled) {
                SearchAdRequest.Builder adRequestBuilder = new SearchAdRequest.Builder();
                if (!TextUtils.isEmpty(name)) {
                    adRequestBuilder.setQuery(name);
                    Logger2.error("***ADDED STORE NAME", name);
                }
                adRequestBuilder.addNetworkExtras(extras);
                searchAdView.loadAd(adRequestBuilder.build());
            } else {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                if (!TextUtils.isEmpty(name)) {
                    adRequestBuilder.addKeyword(name);
                }
                adRequestBuilder.addNetworkExtras(extras);
                adView.loadAd(adRequestBuilder.build());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the cancel and close buttons are given this listener, so any click here closes the
        // dialog.
        finish();
    }
}

/*
 * Fetches one page of partner offers over HTTP as a JSON array and hands it to an AsyncCallback.
 * fetchDeals builds the query from the paging, keyword and optional location arguments, then runs
 * the request on a new thread, and fetch does the blocking connection and the Gson parsing. The
 * result, or the exception raised, is posted back to the main looper and delivered only if the
 * callback's owner is still reachable. One instance per process, built from the application
 * context, uses the Gson from AppComponent.
 */
package jalmelia.coupon.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.di.AppComponent;
import jalmelia.coupon.model.LivingSocialOffer;

/**
 * The deals partner's offers (the carousel fragment's deals): a page of the offers of the given
 * kinds, nearest to a location first when there is one. Each request runs off the main thread and
 * answers its callback on the main thread: the offers (a List of LivingSocialOffer), or the error.
 */
public final class DealRepository {
    private static final String OFFERS_URL = "https://deals.example/offers.php";
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile DealRepository instance;

    private final Gson gson;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private DealRepository(Context context) {
        gson = AppComponent.from(context).getGson();
    }

    public static DealRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (DealRepository.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to the calling
                    // screen.
                    instance = new DealRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void fetchDeals(int offset, int limit, LatLng location, List<String> keywords, final AsyncCallback callback) {
        Uri.Builder url = Uri.parse(OFFERS_URL).buildUpon()
                .appendQueryParameter("offset", String.valueOf(offset))
                .appendQueryParameter("limit", String.valueOf(limit))
                .appendQueryParameter("keywords", TextUtils.join(",", keywords));
        // Without a location, no lat or lng parameters are sent at all.
        if (location != null) {
            url.appendQueryParameter("lat", String.valueOf(location.latitude))
                    .appendQueryParameter("lng", String.valueOf(location.longitude));
        }
        final String address = url.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    // Both outcomes are carried as one Object; an Exception in it later selects
                    // onError.
                    result = fetch(address);
                } catch (IOException | RuntimeException e) {
                    result = e;
                }
                final Object answer = result;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the owner has been garbage-collected, neither onSuccess nor onError
                        // runs, and the result is dropped.
                        if (!callback.isOwnerAlive()) {
                            return;
                        }
                        if (answer instanceof Exception) {
                            callback.onError((Exception) answer);
                        } else {
                            callback.onSuccess(answer);
                        }
                    }
                });
            }
        }, "DealRepository").start();
    }

    private List<LivingSocialOffer> fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Any status but 200 is an error whose message names the address and the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(address + " answered " + connection.getResponseCode());
            }
            try (Reader body = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // The body must be a JSON array of offers; the list Arrays.asList returns is
                // fixed-size, so callers cannot add to it or remove from it.
                return Arrays.asList(gson.fromJson(body, LivingSocialOffer[].class));
            }
        } finally {
            connection.disconnect();
        }
    }
}

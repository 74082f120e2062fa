package jalmelia.coupon.tools.deals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.tools.Logger2;

/**
 * Loads a list of deals (a JSON array of the app's Deal items) from an address, with a query's
 * location added to it when there is one, off the main thread; the listener hears the deals, or
 * the failure (no answer, an error status, a body that is no deal list), on the main thread.
 */
public class DealsLoadTask {
    private static final String TAG = "DealsLoadTask";

    private final Gson gson;
    private final DealsLoadListener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public DealsLoadTask(Context context, DealsLoadListener listener) {
        this.gson = AppComponent.from(context).getGson();
        this.listener = listener;
    }

    public void load(final String url, final DealsQuery query) {
        final String address = query == null ? url : url + (url.contains("?") ? "&" : "?") + query.toQueryString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Deal> deals = fetch(address);
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deals == null) {
                            listener.onLoadFailed();
                        } else {
                            listener.onDealsLoaded(deals);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private List<Deal> fetch(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Logger2.e(TAG, address + " answered " + connection.getResponseCode());
                    return null;
                }
                try (Reader body = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    Deal[] deals = gson.fromJson(body, Deal[].class);
                    return deals == null ? null : Arrays.asList(deals);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            Logger2.logException(TAG, "could not load deals from " + address, e);
            return null;
        }
    }
}

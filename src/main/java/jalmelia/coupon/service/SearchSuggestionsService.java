/*
 * Background service that refreshes the stored search suggestions through SearchSuggestionsDao
 * when it receives the action_populate_search_suggestions intent. Null intents, intents without an
 * action and intents with any other action are ignored.
 */
package jalmelia.coupon.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.coupons.storage.SearchSuggestionsDao;

import app.log.Logger;

public class SearchSuggestionsService extends IntentService {
    public static final String TAG = SearchSuggestionsService.class.getName();

    public SearchSuggestionsService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate()");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        Logger.debug(TAG, "onHandleIntent, action: " + ((intent == null) ? "intent is null" : intent.getAction()));

        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }


        if (!intent.getAction().equals("action_populate_search_suggestions")) {
            return;
        }

        Context context = getApplicationContext();
        // This runs on the IntentService worker thread, so the refresh can take time without
        // blocking the main thread; the application context outlives this service.
        SearchSuggestionsDao.getInstance().refreshSuggestions(context);
    }
}

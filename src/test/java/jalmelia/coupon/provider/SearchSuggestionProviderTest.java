package jalmelia.coupon.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalmelia.coupon.R;
import jalmelia.coupon.service.SearchSuggestionsService;

/**
 * The suggestions service reseeds the table from the search_suggestions asset (the intent that
 * OnUpgradeReceiver builds), and the provider answers the search UI's suggest query for a typed
 * prefix with the matching store names and their icons.
 */
@RunWith(AppTestRunner.class)
public class SearchSuggestionProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Cursor suggest(String typed) {
        // as SearchManager asks a provider whose searchable sets searchSuggestSelection=" ?"
        Uri uri = Uri.parse("content://jalmelia.coupon.provider.SuggestionProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY)
                .buildUpon().appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, "50").build();
        return app.getContentResolver().query(uri, null, " ?", new String[]{typed}, null);
    }

    @Test
    public void reseededSuggestionsAnswerATypedPrefix() {
        Intent populate = new Intent(app, SearchSuggestionsService.class).setAction("action_populate_search_suggestions");
        Robolectric.buildService(SearchSuggestionsService.class, populate).create().get().onHandleIntent(populate);

        try (Cursor c = suggest("Ma")) {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals("Maple Grocer", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            // the store's logo drawable
            assertEquals(String.valueOf(R.drawable.store_maple_grocer), c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_ICON_1)));
            assertFalse(c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)).isEmpty());
        }
        try (Cursor c = suggest("co")) {
            assertEquals(1, c.getCount());
        }
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, app.getContentResolver().getType(
                Uri.parse("content://jalmelia.coupon.provider.SuggestionProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY)));
    }
}

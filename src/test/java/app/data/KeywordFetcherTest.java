package app.data;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jalmelia.coupon.Keyword;

/** A keyword of the feed read into a Keyword: its id, and the title default. */
@RunWith(RobolectricTestRunner.class)
public class KeywordFetcherTest {
    @Test
    public void feedEntryIsReadWithIdAndTitleDefault() throws Exception {
        KeywordFetcher fetcher = KeywordFetcher.getInstance();
        Keyword diapers = fetcher.parseKeyword(new JSONObject(
                "{\"id\":\"103\",\"keyword\":\"diapers\",\"timestamp\":\"2026-12-01 12:00:00\"}"));
        assertEquals(103L, diapers.keywordId);
        assertEquals("diapers", diapers.keyword);
        assertEquals("", diapers.title);
        assertEquals("2026-12-01 12:00:00", diapers.timestamp);

        Keyword batteries = fetcher.parseKeyword(new JSONObject(
                "{\"id\":\"10a\",\"keyword\":\"batteries\",\"timestamp\":\"t\",\"title\":\"Battery sale\"}"));
        assertEquals(-1L, batteries.keywordId);
        assertEquals("Battery sale", batteries.title);
    }
}

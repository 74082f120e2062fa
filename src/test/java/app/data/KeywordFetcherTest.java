package app.data;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.BackendServer;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.Keyword;

/**
 * The keyword feed downloaded from the backend (its stand-in, through the hosts-file setting) and read
 * into Keywords: ids into keywordId (a non-numeric id gives -1), a missing title gives "".
 */
@RunWith(AppTestRunner.class)
public class KeywordFetcherTest {
    @Test
    public void downloadsAndReadsTheKeywordFeed() throws Exception {
        BackendServer.start();
        Vector<Keyword> keywords = KeywordFetcher.getInstance().fetchKeywords().getKeywords();
        assertEquals(4, keywords.size());
        Keyword batteries = keywords.get(0);
        assertEquals("batteries", batteries.keyword);
        assertEquals(-1L, batteries.keywordId);
        assertEquals("Battery sale", batteries.title);
        Keyword diapers = keywords.get(1);
        assertEquals(103L, diapers.keywordId);
        assertEquals("", diapers.title);
        assertEquals("2026-12-01 12:00:00", diapers.timestamp);
    }
}

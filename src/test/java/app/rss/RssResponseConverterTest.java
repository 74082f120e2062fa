/*
 * Feeds RSS text through the converter that RssConverterFactory hands Retrofit and checks the
 * RssFeed it yields. The convert helper asks the factory for an RssFeed converter and wraps the
 * XML in a ResponseBody typed application/rss+xml. The cases are a document cut off mid-item, an
 * image tag cut off inside CDATA, and one complete item. The tests run under Robolectric.
 */
package app.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** An RSS free-stuff feed read into items by the converter that RssConverterFactory gives Retrofit. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class RssResponseConverterTest {

    /**
     * responseBodyConverter returns a converter of an unknown type, so its result is cast to
     * RssFeed. No annotations and no Retrofit instance are passed.
     */
    static RssFeed convert(String xml) throws Exception {
        return (RssFeed) new RssConverterFactory().responseBodyConverter(RssFeed.class, new java.lang.annotation.Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/rss+xml"), xml));
    }

    @Test
    public void aFeedBrokenMidwayGivesNoItems() throws Exception {
        // The document ends inside an unclosed item. The whole parse gives up and items stays
        // null, instead of holding the one finished item.
        assertNull(convert("<rss><channel><item><title>Chair</title></item><item>").items);
    }

    @Test
    public void aDescriptionCutInsideItsImageKeepsTheFeedAndGivesThatItemNoImage() throws Exception {
        // The CDATA ends inside the src attribute, so the description holds an img tag with no
        // closing quote.
        List items = convert("<rss><channel><item><title>Lamp</title>"
                + "<description><![CDATA[<img src=\"https://img.example/la]]></description></item>"
                + "<item><title>Desk</title></item></channel></rss>").items;
        // The broken description fails only its own item; both items are still read.
        assertEquals(2, items.size());
        // The cut-off tag yields no image URL, not a partial one.
        assertNull(((RssItem) items.get(0)).imageUrl);
    }

    @Test
    public void itemsTakeTitleLinkAndTheImageOfTheirDescription() throws Exception {
        // The title has spaces around it and the description starts with an img tag followed by
        // text.
        String xml = "<?xml version=\"1.0\"?><rss><channel><title>Free stuff</title>"
                + "<item><title> Free couch </title><link>https://free.example/couch</link>"
                + "<description><![CDATA[<img src=\"https://img.example/couch.jpg\"> Pick up today]]></description>"
                + "<pubDate>Tue, 15 Dec 2026 10:00:00 GMT</pubDate></item>"
                + "</channel></rss>";
        List items = convert(xml).items;
        assertEquals(1, items.size());
        RssItem item = (RssItem) items.get(0);
        assertEquals("https://free.example/couch", item.link);
        assertEquals("https://img.example/couch.jpg", item.imageUrl);
        // pubDate is kept as the raw text, not parsed into a date.
        assertEquals("Tue, 15 Dec 2026 10:00:00 GMT", item.pubDate);
        // Surrounding spaces are trimmed from the title.
        assertEquals("Free couch", item.title);
    }
}

/*
 * Checks three entity classes against Apache HttpCore entities built in memory: GzipEntity and
 * DeflateEntity, which decode, and FormUrlEncodedEntity, which encodes. Each decoding test
 * compresses the shared body itself with java.util.zip, so the input bytes are known exactly. It
 * then wraps those bytes and reads them back through EntityUtils or writeTo. The tests share no
 * state beyond the constant body.
 */
package app.http.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

/** Compressed bodies decode on read; the decoded entity has no encoding and no known length; form bodies encode. */
public class DecodingEntityTest {
    /**
     * Shared plaintext for every compression test; being ASCII, its UTF-8 bytes are one per
     * character, so a decoded string either matches exactly or not at all.
     */
    private static final String BODY = "{\"coupons\":[{\"id\":1,\"title\":\"2 for 1\"}]}";

    private static byte[] gzip(String s) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Try-with-resources closes the GZIP stream, which writes the trailer (CRC and size);
        // taking the bytes out before close would give a truncated stream.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(s.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    @Test
    public void gzipBodyDecodesAndLosesEncodingAndLength() throws IOException {
        ByteArrayEntity raw = new ByteArrayEntity(gzip(BODY));
        raw.setContentEncoding("gzip");
        GzipEntity entity = new GzipEntity(raw);
        assertEquals(BODY, EntityUtils.toString(entity, "UTF-8"));
        assertNull(entity.getContentEncoding());
        // -1 is HttpEntity's value for an unknown length: the size of the decoded body can't be
        // known from the compressed one.
        assertEquals(-1L, entity.getContentLength());
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // writeTo after toString still yields the whole body, so reading the decoded entity twice
        // works when the wrapped entity is a repeatable ByteArrayEntity.
        entity.writeTo(copy);
        assertEquals(BODY, copy.toString(StandardCharsets.UTF_8));
    }

    @Test
    public void streamingContentIsDecodedOnceRepeatableContentEachTime() throws IOException {
        GzipEntity streaming = new GzipEntity(new InputStreamEntity(new ByteArrayInputStream(gzip(BODY))));
        // An InputStreamEntity can be read only once, so the same decoding stream is expected back
        // on each call; the repeatable ByteArrayEntity below gets a new one each time.
        assertSame(streaming.getContent(), streaming.getContent());
        GzipEntity repeatable = new GzipEntity(new ByteArrayEntity(gzip(BODY)));
        assertNotSame(repeatable.getContent(), repeatable.getContent());
    }

    @Test
    public void badBodyFailsOnFirstReadNotBefore() throws IOException {
        InputStream content = new GzipEntity(new ByteArrayEntity("not gzip".getBytes(StandardCharsets.UTF_8))).getContent();
        // getContent succeeded on bytes that are not gzip; the bad header surfaces only as an
        // IOException from the first read.
        assertThrows(IOException.class, content::read);
    }

    @Test
    public void deflateEntityDecodesZlibBody() throws IOException {
        java.util.zip.Deflater d = new java.util.zip.Deflater();
        d.setInput(BODY.getBytes(StandardCharsets.UTF_8));
        d.finish();
        byte[] buf = new byte[1024];
        // deflate returns the number of bytes written, and 1024 is ample for this short body; the
        // default Deflater (nowrap false) writes the zlib header and checksum.
        byte[] zlib = Arrays.copyOf(buf, d.deflate(buf));
        DeflateEntity entity = new DeflateEntity(new ByteArrayEntity(zlib));
        assertEquals(BODY, EntityUtils.toString(entity, "UTF-8"));
        assertEquals(-1L, entity.getContentLength());
    }

    @Test
    public void formBodyIsUrlEncodedInItsCharset() throws IOException {
        FormUrlEncodedEntity utf8 = new FormUrlEncodedEntity(Arrays.asList(
                new BasicNameValuePair("q", "2 for 1"), new BasicNameValuePair("city", "Zürich")), StandardCharsets.UTF_8);
        // '+' stands for each space, and ü is two UTF-8 bytes, C3 BC, each percent-escaped.
        assertEquals("q=2+for+1&city=Z%C3%BCrich", EntityUtils.toString(utf8));
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", utf8.getContentType().getValue());
        // No charset: the body is encoded as ISO-8859-1.
        FormUrlEncodedEntity latin1 = new FormUrlEncodedEntity(Arrays.asList(new BasicNameValuePair("city", "Zürich")), null);
        // In ISO-8859-1, ü is the single byte FC, so it becomes one escape instead of two.
        assertEquals("city=Z%FCrich", EntityUtils.toString(latin1));
    }
}

/*
 * Feeds DeflateInputStream both framings a server may send under the deflate label, plus an empty
 * body. The helper compresses the shared body itself and closes its Deflater, and read drains the
 * stream in small chunks before closing it.
 */
package app.http.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import org.junit.Test;

/** A "Content-Encoding: deflate" body may be zlib-wrapped or raw: both decode, an empty one fails. */
public class DeflateInputStreamTest {
    private static final String BODY = "{\"coupons\":[{\"id\":1,\"title\":\"2 for 1\"}]}";

    private static byte[] deflate(boolean raw) {
        // The nowrap flag picks the framing: false writes a zlib header and an Adler-32 trailer,
        // true writes bare deflate data.
        Deflater d = new Deflater(Deflater.DEFAULT_COMPRESSION, raw);
        d.setInput(BODY.getBytes(StandardCharsets.UTF_8));
        d.finish();
        byte[] buf = new byte[1024];
        int n = d.deflate(buf);
        d.end();
        return java.util.Arrays.copyOf(buf, n);
    }

    private static String read(DeflateInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 7-byte buffer forces many partial reads, so the offset and length form of read is used
        // repeatedly rather than in one bulk read.
        byte[] b = new byte[7];
        for (int n; (n = in.read(b, 0, b.length)) != -1; ) out.write(b, 0, n);
        in.close();
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void decodesZlibAndRawDeflate() throws IOException {
        assertEquals(BODY, read(new DeflateInputStream(new ByteArrayInputStream(deflate(false)))));
        assertEquals(BODY, read(new DeflateInputStream(new ByteArrayInputStream(deflate(true)))));
    }

    @Test
    public void emptyBodyFails() {
        // The failure comes from the constructor itself, before any read, so the stream must look
        // at its input when it is created.
        assertThrows(IOException.class, () -> new DeflateInputStream(new ByteArrayInputStream(new byte[0])));
    }
}

/*
 * Decodes a gzip body by wrapping the raw stream in GZIPInputStream. Like DeflateEntity, it
 * reports no content encoding and an unknown length (-1).
 */
package app.http.encoding;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class GzipEntity extends DecodingEntity {
    public GzipEntity(HttpEntity wrapped) {
        super(wrapped);
    }

    @Override
    public InputStream wrapStream(InputStream in) {
        // GZIPInputStream reads the gzip header in its constructor and throws IOException if the
        // header is invalid. sneakyThrow passes that on unchecked, and because DecodingInputStream
        // builds the decoder lazily, the error surfaces on the first read.
        try {
            return new GZIPInputStream(in);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public long getContentLength() {
        return -1L;
    }

    /** Rethrows the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Defers building the decoder until the first available, read or skip call, then forwards those
 * calls to it. This keeps wrapStream, which may read a header and fail, out of getContent. close
 * shuts the decoder if one was built and always closes the raw stream afterwards.
 */
package app.http.encoding;

import java.io.IOException;
import java.io.InputStream;

public class DecodingInputStream extends InputStream {
    public final InputStream raw;
    public final DecodingEntity entity;
    public InputStream decoded;

    public DecodingInputStream(InputStream wrapped, DecodingEntity entity) {
        this.raw = wrapped;
        this.entity = entity;
    }

    /**
     * Runs before each delegated call. Once wrapStream succeeds its result is reused; if it
     * throws, decoded stays null and the next call tries again.
     */
    public final void ensureDecoded() {
        if(decoded == null) {
            decoded = entity.wrapStream(raw);
        }

    }

    @Override
    public int available() throws IOException {
        ensureDecoded();
        return decoded.available();
    }

    @Override
    public void close() throws IOException {
        // The finally closes raw even if closing the decoder throws. If nothing was ever read,
        // decoded is null and only raw is closed.
        try {
            if(decoded != null) {
                decoded.close();
            }
        } finally {
            raw.close();
        }

    }

    @Override
    public boolean markSupported() {
        // Reports no mark support, whatever the decoder would allow.
        return false;
    }

    @Override
    public int read() throws IOException {
        ensureDecoded();
        return decoded.read();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        ensureDecoded();
        return decoded.skip(byteCount);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        ensureDecoded();
        return decoded.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteLimit) throws IOException {
        ensureDecoded();
        return decoded.read(buffer, byteOffset, byteLimit);
    }
}

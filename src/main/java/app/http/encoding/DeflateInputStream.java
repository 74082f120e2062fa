/*
 * Decodes a deflate body that may be either zlib-wrapped or raw. The constructor peeks at up to
 * six bytes and test-inflates them with a zlib-format Inflater, then pushes them back. It then
 * builds the real decoder over the whole stream: zlib format if the probe produced a byte or hit a
 * dictionary request, raw deflate if the probe raised DataFormatException. Every stream method
 * then forwards to that decoder.
 */
package app.http.encoding;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class DeflateInputStream extends InputStream {
    public InputStream decodedStream;

    public DeflateInputStream(InputStream wrapped) {
        byte[] tmp = new byte[6];

        try {
            // Pushback capacity equals the probe size, so every byte read here can be unread.
            PushbackInputStream pushback = new PushbackInputStream(wrapped, tmp.length);
            // May read fewer than six bytes; -1 means the body is empty, which is rejected.
            int consumed = pushback.read(tmp);
            if(consumed == -1) {
                throw new IOException("Unable to read the response");
            } else {
                byte[] dummy = new byte[1];
                Inflater inflater = new Inflater();

                try {
                    int n;
                    // Inflates into a one-byte buffer. A result of 0 means no output yet, so the
                    // loop feeds the peeked bytes when input runs out and stops as soon as one
                    // byte comes out.
                    while((n = inflater.inflate(dummy)) == 0) {
                        // A stream that ends without yielding a byte is treated as unreadable.
                        if(inflater.finished()) {
                            throw new IOException("Unable to read the response");
                        }

                        // A dictionary request means the zlib header parsed, so the stream is
                        // taken as zlib format.
                        if(inflater.needsDictionary()) {
                            break;
                        }

                        if(inflater.needsInput()) {
                            inflater.setInput(tmp);
                        }
                    }

                    if(n == -1) {
                        throw new IOException("Unable to read the response");
                    }

                    // Restores the peeked bytes so the real decoder starts at the first byte. A
                    // new Inflater is used because the probe one has already consumed them.
                    pushback.unread(tmp, 0, consumed);
                    decodedStream = new DeflateInputStream.ClosableInflaterStream(pushback, new Inflater());
                } catch (DataFormatException e) {
                    // Not a zlib stream, fall back to raw deflate
                    pushback.unread(tmp, 0, consumed);
                    decodedStream = new DeflateInputStream.ClosableInflaterStream(pushback, new Inflater(true));
                } finally {
                    // The probe Inflater is released in every case, including the raw-deflate
                    // path.
                    inflater.end();
                }

            }
        }  catch (Throwable t) {
            // The constructor declares no exceptions, so an IOException from reading or probing is
            // rethrown unchecked through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    @Override
    public int available() throws IOException {
        return decodedStream.available();
    }

    @Override
    public void close() throws IOException {
        decodedStream.close();
    }

    @Override
    public void mark(int readLimit) {
        decodedStream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return decodedStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        return decodedStream.read();
    }

    @Override
    public void reset() throws IOException {
        decodedStream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return decodedStream.skip(byteCount);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return decodedStream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return decodedStream.read(buffer, byteOffset, byteCount);
    }

    /** Rethrows the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * InflaterInputStream does not end an Inflater it was given, so close ends it here; the closed
     * flag keeps a second close from ending it again.
     */
    public static class ClosableInflaterStream extends InflaterInputStream {
        public boolean closed = false;

        public ClosableInflaterStream(InputStream wrapped, Inflater inflater) {
            super(wrapped, inflater);
        }

        @Override
        public void close() throws IOException {
            if(!closed) {
                closed = true;
                inf.end();
                super.close();
            }
        }
    }
}

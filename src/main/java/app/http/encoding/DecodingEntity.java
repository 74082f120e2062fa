/*
 * Wraps an HTTP entity so its body is read through a decoder that a subclass supplies via
 * wrapStream. getContent hands out a DecodingInputStream over the wrapped entity's raw content,
 * and that stream builds the decoder on first use. For a streaming entity the stream is cached, so
 * repeated calls return the same stream instead of asking the wrapped entity again.
 */
package app.http.encoding;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.util.Args;

public abstract class DecodingEntity extends HttpEntityWrapper {
    public InputStream decodedContent;

    public DecodingEntity(HttpEntity wrapped) {
        super(wrapped);
    }

    public abstract InputStream wrapStream(InputStream compressed);

    public final InputStream createDecodingStream() throws IOException {
        InputStream wrapped = super.wrappedEntity.getContent();
        return new DecodingInputStream(wrapped, this);
    }

    @Override // HttpEntityWrapper, org.apache.http.HttpEntity
    public InputStream getContent() throws IOException {
        if(super.wrappedEntity.isStreaming()) {
            if(decodedContent == null) {
                decodedContent = createDecodingStream();
            }
            return decodedContent;
        } else {
            // Non-streaming entities get a fresh decoding stream on every call.
            return createDecodingStream();
        }

    }

    @Override // HttpEntityWrapper, org.apache.http.HttpEntity
    public void writeTo(OutputStream outStream) throws IOException {
        Args.notNull(outStream, "Output stream");
        InputStream content = getContent();

        try {
            // Copies in 2048-byte chunks until read returns -1. The finally closes the content,
            // and with it the raw stream, even if a write fails.
            byte[] tmp = new byte[2048];

            int l;
            while((l = content.read(tmp)) != -1) {
                outStream.write(tmp, 0, l);
            }
        } finally {
            content.close();
        }

    }
}

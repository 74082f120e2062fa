/*
 * Decodes a deflate-encoded body through DeflateInputStream. It reports no content encoding and a
 * length of -1, since the bytes it hands out are already decoded and their count isn't known in
 * advance.
 */
package app.http.encoding;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class DeflateEntity extends DecodingEntity {
    public DeflateEntity(HttpEntity wrapped) {
        super(wrapped);
    }

    @Override // DecodingEntity
    public InputStream wrapStream(InputStream in) {
        return new DeflateInputStream(in);
    }

    @Override // DecodingEntity, org.apache.http.HttpEntity (entity)
    public Header getContentEncoding() {
        return null;
    }

    @Override // DecodingEntity, org.apache.http.HttpEntity (entity)
    public long getContentLength() {
        return -1L;
    }
}

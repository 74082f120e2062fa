package app.http.encoding;

import java.nio.charset.Charset;

import entity.MediaType;
import entity.TextEntity;

import url.UrlEncoding;

public class FormUrlEncodedEntity extends TextEntity {
    public FormUrlEncodedEntity(Iterable values, Charset charset) {
        // A null charset encodes the body as ISO-8859-1, but the media type still receives the
        // null.
        super(UrlEncoding.format(values, charset != null? charset : Charset.forName("ISO-8859-1")), MediaType.create("application/x-www-form-urlencoded", charset));
    }
}

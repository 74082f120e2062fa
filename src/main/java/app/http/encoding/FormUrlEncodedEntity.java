/*
 * Builds a request body by URL-encoding the given name/value pairs with URLEncodedUtils.format. It
 * falls back to ISO-8859-1 when charset is null and labels the body
 * application/x-www-form-urlencoded.
 */
package app.http.encoding;

import java.nio.charset.Charset;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

public class FormUrlEncodedEntity extends StringEntity {
    public FormUrlEncodedEntity(Iterable values, Charset charset) {
        super(URLEncodedUtils.format(values, charset != null? charset : Charset.forName("ISO-8859-1")), ContentType.create("application/x-www-form-urlencoded", charset));
    }
}

/*
 * Apache HTTP chunk-coding error subclass that only carries a message.
 */
package app.net.errors;

import org.apache.http.MalformedChunkCodingException;

public class MalformedChunkException extends MalformedChunkCodingException {
    public MalformedChunkException(String s) {
        super(s);
    }
}

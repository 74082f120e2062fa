package cookie;

import org.apache.http.cookie.MalformedCookieException;

/**
 * Signals a {@link MalformedCookieException} parse exception.
 *
 */
public class CookieParseException extends MalformedCookieException
{
	/**
	 * Creates a {@code CookieParseException} with a detail message.
	 *
	 * @param message
	 *            the exception detail message
	 */
	public CookieParseException(String message)
	{
		// Passes the message up so code that catches MalformedCookieException also catches this
		// type.
		super(message);
	}
}

package cookie;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.protocol.HttpContext;

/**
 * {@code CookieSpec} factory.
 *
 */
public interface CookieSpecFactory
{

	/**
	 * Creates an instance of the {@code CookieSpec}.
	 *
	 * @param context
	 *            the current execution context
	 *
	 * @return instance of {@code CookieSpec}
	 */
	CookieSpec createCookieSpec(HttpContext context);
}

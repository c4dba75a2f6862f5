/*
 * Resolves redirect locations with java.net.URI.
 */
package app.util;

import java.net.URI;

/** URL helpers. */
public class UrlUtils {

	/** A redirect's location against the current request URI, as an absolute URL. */
	public static String resolve(URI base, String location) {
		return base.resolve(location).toString();
	}
}

package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What every request of a kind carries: extra headers, and the scheme and credentials that
 * authorize it.
 */
public class RequestOptions {
	/**
	 * LinkedHashMap keeps the headers in the order they were put.
	 */
	final Map<String, String> headers = new LinkedHashMap<>();
	AuthScheme scheme;
	String credentials;
}

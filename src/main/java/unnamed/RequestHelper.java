package unnamed;

/**
 * Prepares requests before they are sent.
 */
public class RequestHelper {

	/**
	 * Adds the options' headers to the request and, with authorize set and a scheme given, the
	 * Authorization header made of the scheme and the credentials.
	 */
	static void configure(HttpRequest request, RequestOptions options, boolean authorize, int guard) {
		request.headers.putAll(options.headers);
		if (authorize && options.scheme != null) {
			// The value is the scheme, one space, then the credentials; null credentials are sent
			// as the text "null".
			request.headers.put(UrlConfigLoader.URL_CONFIG_LOADER, options.scheme.getValue() + " " + options.credentials);
		}
	}
}

package unnamed;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request to send: its address, method, headers and body.
 */
public class HttpRequest {
	final URL url;
	String method = "GET";
	/**
	 * Insertion-ordered, so headers are kept in the order they were added.
	 */
	final Map<String, String> headers = new LinkedHashMap<>();
	Encodable body;

	HttpRequest(URL url) {
		this.url = url;
	}
}

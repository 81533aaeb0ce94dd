/*
 * Callback told when a URL has loaded, either alone or together with accompanying text.
 */
package unnamed;

import java.net.URL;

interface UrlCallback
{
	void notifyLoaded(URL url);

	void notifyLoadedAs(URL url, String text);
}

/*
 * Shares one static cached image lookup, null until assigned.
 */
package unnamed;

public class ImageCache {

	static Lookup cachedImage;
}

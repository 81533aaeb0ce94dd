/*
 * Keeps one Font in a static field, null until something assigns it.
 */
package unnamed;

public class FontCache {

	static Font cachedFont;
}

/*
 * Holds two sprite lookups, a main one and an alternate.
 */
package unnamed;

public class SpriteSet {

	static Lookup mainSprite;
	static Lookup altSprite;
}

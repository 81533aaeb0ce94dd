package unnamed;

/**
 * The dot sprites the minimap marks things with (ground items first).
 */
public class SpriteCache {
	static Sprite[] sprites;
}

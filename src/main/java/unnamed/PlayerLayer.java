package unnamed;

/**
 * The arrow drawn on the minimap's rim towards a hint target out of its range.
 */
public class PlayerLayer {
	/**
	 * The sprite for the arrow; null until one is assigned.
	 */
	static Sprite arrowSprite;
}

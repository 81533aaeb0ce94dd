package unnamed;

/**
 * The minimap's marker sprites: the destination flag, the hint arrow target, and in directional
 * mode the pointer and chosen direction markers. selected is the direction last chosen.
 */
public class HintIcons {
	static Sprite[] sprites = new Sprite[0];
	/**
	 * -1 means no direction has been chosen yet; selectSprite stores any value as given.
	 */
	static int selected = -1;

	/**
	 * Keeps the direction chosen by a minimap click (0 to 15), for its marker.
	 */
	static void selectSprite(int direction, byte guard) {
		selected = direction;
	}
}

package unnamed;

/**
 * The minimap dots: ground item, NPC, player, friend, team-mate, friends chat member and clan
 * member, in that order.
 */
public class MarkerSprites {
	/**
	 * Indexed in the order above; a slot is null until a sprite is put in it.
	 */
	static Sprite[] dots = new Sprite[7];
}

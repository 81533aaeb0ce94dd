package unnamed;

/**
 * One tile of a scene: the ground items shown on it (attachment), the game objects standing on it
 * (entities) and its height, written as v * -1205527961.
 */
public class Tile implements net.runelite.api.Tile {

	SceneTileLayer attachment;
	GameObjectEntity[] entities;
	int height;

	/**
	 * The object id held in bits 20 to 51 of an object tag.
	 */
	static int getId(long tag) {
		// The low 20 bits are shifted off and 32 are kept: tag 0x300000 gives id 3.
		return (int) (tag >>> 20 & 0xffffffffL);
	}
}

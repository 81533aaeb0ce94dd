package unnamed;

/**
 * The loc data of the regions being loaded, one entry per region, and what the camera follows.
 */
public class ChunkData {

	static byte[][] objectData;

	/**
	 * The target is final; its kind changes in place and is never replaced.
	 */
	static final Target cameraTarget = new Target();

	/**
	 * What the camera follows: kind 0 an NPC, 1 a player, 2 a world entity (read as kind *
	 * 4310619).
	 */
	static class Target {
		int kind;
	}
}

package unnamed;

/**
 * Puts a loc the server spawns into a world view's scene, or takes one out.
 */
public class LocSpawner {

	/**
	 * Sets the loc in slot layer (0 wall, 1 object, 2 decoration) of tile (x, y) on plane: loc
	 * id with the given rotation and shape type, or nothing when id is -1; its tag is marked
	 * interactive when its definition is. delay is what was left of the spawn's wait, which the
	 * placement does not need.
	 */
	static void spawn(AuthToken view, int plane, int layer, int x, int y, int id, int rotation, int type, int delay, int guard) {
		Position scene = view.scene;
		// No scene, or a layer outside 0 to 2, changes nothing. plane, x and y must lie within the
		// scene's arrays.
		if (scene == null || layer < 0 || layer > 2) {
			return;
		}
		if (id == -1) {
			// A tag and meta of 0 mark an empty slot.
			scene.tags[plane][x][y][layer] = 0L;
			scene.metas[plane][x][y][layer] = 0;
			return;
		}
		scene.tags[plane][x][y][layer] = Projection.packTag(plane, x, y, layer, AmbientDefinition.load(id).cullingFlags * 1243669917 != 0, id, view.id * 1556374901, (byte) 0);
		// Rotation in bits 6 and 7, type in bits 0 to 4: rotation 2, type 10 gives 0x8a.
		scene.metas[plane][x][y][layer] = (byte) ((rotation & 3) << 6 | type & 31);
	}
}

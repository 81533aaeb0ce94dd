package unnamed;

/**
 * Turns a local position of a world view into a point in space: x and z in local units, y the
 * ground height there.
 */
public class PositionMapper {

	static Vector3 map(AuthToken view, int localX, int localY, byte guard) {
		int height = net.runelite.api.Perspective.getTileHeight(view, localX, localY, view.plane * 267563645);
		// Integer.MIN_VALUE from getTileHeight means there is no height at that point; it becomes
		// 0.
		return Vector3.create(localX, height == Integer.MIN_VALUE ? 0 : height, localY);
	}
}

package unnamed;

/**
 * Moves the world map to a point of an area.
 */
public class MapNavigator {
	/**
	 * Shows the area with the id and jumps (or, with pan set, pans) to coord; an unknown area
	 * leaves the map as it is.
	 */
	static void navigate(int areaId, MathUtil coord, boolean pan, int guard) {
		ClientState.WorldMap map = ClientState.getWorldMap(guard);
		// Checked first, so an unknown id changes neither the current area nor the view.
		if (map.getArea(areaId, (byte) 0) == null) {
			return;
		}
		map.setCurrentArea(areaId, (byte) 0);
		if (pan) {
			// The tile's stored x and y are decoded before use.
			map.panTo(coord.x * -57120625, coord.y * 993901363, (byte) 0);
		} else {
			map.jumpTo(coord.x * -57120625, coord.y * 993901363, guard);
		}
	}
}

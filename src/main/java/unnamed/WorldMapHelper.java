/*
 * Static helpers that set a world map's background to a fixed value and read the text of an icon's
 * label 0.
 */
package unnamed;

public interface WorldMapHelper extends MapSource {
	static void resetBackground(ClientState.WorldMap state) {
		if (state == null) {
			state.getWorldMapRenderer();
		}
		state.background = -307638786;
	}

	static String getLabel(MapIcon element) {
		return element.getLabel(0).text;
	}
}

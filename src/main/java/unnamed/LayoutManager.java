package unnamed;

/**
 * Sizes the root interface to the game screen.
 */
public class LayoutManager {

	/**
	 * Gives each top-level component of interface rootId (those in no layer) the screen's width
	 * and height; -1 or an interface not loaded changes nothing.
	 */
	static void resize(int width, int height, int rootId, boolean highDetail, byte guard) {
		if (rootId == -1 || rootId >= CacheIndex.widgetCache.entries.length || CacheIndex.widgetCache.entries[rootId] == null) {
			return;
		}
		for (ActorEntity component : CacheIndex.widgetCache.entries[rootId]) {
			if (component != null && component.parentKey * -1216466647 == -1) {
				component.width = width * -370439533;
				component.height = height * -2035320123;
			}
		}
	}
}

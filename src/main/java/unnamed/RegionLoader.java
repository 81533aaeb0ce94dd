package unnamed;

import java.util.ArrayList;

/**
 * The map regions still waiting to be loaded; a client reset forgets them.
 */
public class RegionLoader {
	static final ArrayList<Integer> pendingRegions = new ArrayList<>();

	static void reset(int guard) {
		// Every user of the list must lock it too; ArrayList is not thread-safe.
		synchronized (pendingRegions) {
			pendingRegions.clear();
		}
	}
}

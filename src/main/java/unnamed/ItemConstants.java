package unnamed;

import java.util.BitSet;

/**
 * The notes a music track sounds on one program (instrument): its key is the program, index the
 * track time of its first note, payload one bit per note number. Also the archive music requests
 * default to.
 */
public class ItemConstants extends LinkedNode {

	static ArchiveLoader DEFAULT_KIND;

	int index;
	final BitSet payload = new BitSet(128);

	ItemConstants(int index) {
		// index is stored encoded by this multiplier.
		this.index = index * 1288759455;
	}

	/**
	 * The indexed sprite stored as file 0 of the group, or null when it is not loaded.
	 */
	static Lookup loadIndexedImage(ArchiveLoader archive, int group, int guard) {
		// Null when the sprite data for file 0 of the group is not available.
		return Clock.loadSpriteData(archive, group, 0, 1528923095) ? ConcurrentTask.captureState(guard) : null;
	}
}

package unnamed;

import java.util.HashMap;

/**
 * String properties of the session, by key; also the half-extent on x of the picking box, the
 * overlay model, and the key under which scripts are stored.
 */
public class HashUtil3 {
	// Read as margin * -1233388255.
	static int margin;
	static Packet overlayModel;
	static HashMap<Integer, String> lastSession = new HashMap<>();
	final HashMap<Integer, String> properties = new HashMap<>();

	void setProperty(int key, String value, byte guard) {
		this.properties.put(key, value);
	}

	void clear() {
		this.properties.clear();
	}

	/**
	 * Keeps a copy of the properties of the session that ends, for the next login to start from.
	 */
	static void apply(HashUtil3 target, short guard) {
		// A copy, so clearing the target later leaves lastSession intact.
		lastSession = new HashMap<>(target.properties);
	}

	/**
	 * Scripts of a kind are stored under the id in the low byte and the kind above it.
	 */
	static int combineKey(int type, int id, int guard) {
		// Type 2 with id 5 gives 517. An id above 255 runs into the type bits.
		return id + (type << 8);
	}
}

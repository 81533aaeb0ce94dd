package unnamed;

import java.util.HashMap;

/**
 * Int values by key, as the server sets them; a key never set has no value. primary holds the clan
 * settings' variables.
 */
public class LookupTables {
	static LookupTables primary = new LookupTables();
	final HashMap<Integer, Integer> values = new HashMap<>();

	Integer get(int key, int guard) {
		// Null for a key never set, so callers must check before unboxing.
		return this.values.get(key);
	}
}

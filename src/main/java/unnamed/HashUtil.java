package unnamed;

/**
 * Reads a definition's params, and holds the client's numbered switches.
 */
public class HashUtil {

	static final HashUtil[] switches = new HashUtil[8];

	boolean enabled;

	/**
	 * The switch with the given number, made on first use.
	 */
	static HashUtil forId(byte id) {
		// id must be 0 to 7; any other id throws.
		if (switches[id] == null) {
			switches[id] = new HashUtil();
		}
		return switches[id];
	}

	void setEnabled(boolean enabled, int guard) {
		this.enabled = enabled;
	}

	/**
	 * Reads a count, then per param a string flag, the param id (three bytes) and the value (a
	 * string, or a four-byte int), into the table, which is made when null.
	 */
	static NodeHashTable readParams(AbstractBuffer buf, NodeHashTable table, int guard) {
		int count = buf.readUnsignedByte(1);
		if (table == null) {
			// Buckets are the smallest power of two that is at least count: count 5 gives 8, and
			// count 0 or 1 gives 1.
			int buckets = 1;
			while (buckets < count) {
				buckets <<= 1;
			}
			table = new NodeHashTable(buckets);
		}
		for (int i = 0; i < count; ++i) {
			// A flag byte of 1 means a string; any other value means an int.
			boolean isString = buf.readUnsignedByte(1) == 1;
			int id = buf.readUnsignedMedium((byte) 0);
			LinkedNode value = isString ? new ValueHolder3(buf.readCString(1400431138)) : new ScriptValue(buf.readInt(1));
			// Keyed by param id. A table passed in keeps its bucket count.
			table.put(value, (long) id);
		}
		return table;
	}
}

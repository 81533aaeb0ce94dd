package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Bytes held outside a plain array (see UnsafeBuffer). Also keeps the spare byte arrays that
 * buffers hand back through release, by length, for Registry.allocate to reuse.
 */
public abstract class ByteSource {

	static final int POOL_LIMIT = 50;
	/**
	 * Spare arrays by length. It is a plain HashMap, and release locks the class before touching
	 * it.
	 */
	static final Map<Integer, ArrayDeque<byte[]>> pool = new HashMap<>();

	/**
	 * Keeps array for reuse; beyond POOL_LIMIT arrays of one length it is left to the collector.
	 */
	static synchronized void release(byte[] array, byte guard) {
		ArrayDeque<byte[]> spare = pool.computeIfAbsent(array.length, length -> new ArrayDeque<>());
		if (spare.size() < POOL_LIMIT) {
			// push puts the array at the head, so the most recently released array comes out
			// first.
			spare.push(array);
		}
	}

	abstract byte[] toByteArray();

	abstract byte[] copyNativeBytes(byte guard);

	abstract void allocateFrom(byte[] data, int unused);

	abstract byte[] readAllBytes();

	abstract byte[] readAllBytesCopy();

	abstract void writeBytesA(byte[] data);

	abstract void writeBytesB(byte[] data);

	abstract void writeBytesC(byte[] data);
}

package unnamed;

/**
 * Holds cache bytes in the form they are kept in memory, and orders name entries by their
 * previous names.
 */
public class BlockFactory extends ComparatorHolder {

	final boolean ascending;

	public BlockFactory(boolean ascending) {
		this.ascending = ascending;
	}

	/**
	 * Entries without a previous name sort last; ties go down the comparator chain.
	 */
	@Override
	public int compare(Object a, Object b) {
		NameEntry first = (NameEntry) a;
		NameEntry second = (NameEntry) b;
		NameNode firstName = first.getPrevNameNode();
		NameNode secondName = second.getPrevNameNode();
		int result;
		if (firstName == null || secondName == null) {
			// Missing previous names sort last in both directions, and two missing ones are equal.
			result = firstName == secondName ? 0 : (firstName == null ? 1 : -1);
		} else {
			// Descending order swaps the arguments rather than negating the result.
			result = this.ascending ? firstName.compareNormalized(secondName, -465416769) : secondName.compareNormalized(firstName, -465416769);
		}
		return result != 0 ? result : this.compareNextOrZero(first, second);
	}

	/**
	 * Bytes longer than 136 go into a LargeBlock; shorter ones stay an array, copied when asked.
	 */
	public static Object wrap(byte[] bytes, boolean copy, int guard) {
		if (bytes == null) {
			return null;
		}
		// 136 bytes or fewer stay an array. At 137 or more the copy flag is ignored, because the
		// block holds its own copy.
		if (bytes.length > 136) {
			LargeBlock block = new LargeBlock();
			BlockWriter.fill(block, bytes);
			return block;
		}
		return copy ? bytes.clone() : bytes;
	}

	/**
	 * The bytes held by what wrap returned. A LargeBlock always gives a fresh array.
	 */
	public static byte[] unwrap(Object held, boolean copy) {
		if (held == null) {
			return null;
		}
		if (held instanceof byte[]) {
			byte[] bytes = (byte[]) held;
			return copy ? bytes.clone() : bytes;
		}
		LargeBlock block = (LargeBlock) held;
		byte[] bytes = new byte[block.buffer.capacity()];
		// get reads from the current position, so it is reset to 0 first.
		block.buffer.position(0);
		block.buffer.get(bytes);
		return bytes;
	}
}

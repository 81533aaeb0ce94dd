/*
 * Checks PackedArray: creation filled with a default, resizing that fills new slots with it,
 * bounds checks on indexes and sizes, growth of the backing array, and writing the used values to
 * a buffer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class PackedArrayTest {

	static int[] used(PackedArray array) {
		return Arrays.copyOf(array.getInts(0), array.getSize(0));
	}

	@Test
	void scriptArrayGrowsShrinksAndIsWrittenOut() {
		PackedArray array = new PackedArray(ArrayKind.INT, -1, 3, 3);
		assertArrayEquals(new int[] {-1, -1, -1}, used(array));
		array.getInts(0)[1] = 7;

		// Growing to 5 gives the two new slots the default -1 and keeps the 7.
		array.setSize(5, 0);
		assertArrayEquals(new int[] {-1, 7, -1, -1, -1}, used(array));
		PackedArray.resizeFill(array, 2, (byte) 8);
		assertArrayEquals(new int[] {-1, 7}, used(array));
		// Shrinking to 2 zeroes the slot beyond the new size in the backing array.
		assertEquals(0, array.getInts(0)[2]);

		AbstractBuffer buffer = new AbstractBuffer(11);
		array.writeAll(buffer, 0);
		// Three header bytes, then each used value as a big-endian int: -1 as four 0xFF bytes, 7
		// as 0, 0, 0, 7.
		assertArrayEquals(new byte[] {0, 2, 0, -1, -1, -1, -1, 0, 0, 0, 7}, buffer.data);
	}

	@Test
	void indexesCapacityAndGrowthAreBounded() {
		PackedArray strings = new PackedArray(ArrayKind.OBJECT, "", 2, 2);
		assertArrayEquals(new Object[] {"", ""}, PackedArray.objectsOf(strings, 0));
		ArrayChecks.checkIndex(strings, 1, 0);
		assertThrows(RuntimeException.class, () -> ArrayChecks.checkIndex(strings, 2, 0));
		assertThrows(RuntimeException.class, () -> ArrayChecks.checkIndex(strings, -1, 0));

		PackedArray ints = new PackedArray(ArrayKind.INT, 0, 10, 10);
		ints.setSize(11, 0);
		// Growing from 10 to 11 makes the backing array 15 long, more than the one slot needed.
		assertEquals(15, ints.getInts(0).length);
		// A size of 5001 is rejected.
		assertThrows(RuntimeException.class, () -> ints.setSize(5001, 0));
		assertThrows(RuntimeException.class, () -> new PackedArray(ArrayKind.INT, false).setSize(1, 0));
	}
}

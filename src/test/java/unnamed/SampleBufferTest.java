/*
 * Checks a SampleBuffer of size 2: values read back in push order and count tracks them. A third
 * push raises a ReportedException whose cause is ArrayIndexOutOfBoundsException, and after reset
 * it fills again from index 0.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SampleBufferTest {

	@Test
	void keepsPushedValuesInOrderUntilResetAndWithinItsSize() {
		SampleBuffer list = new SampleBuffer(2);
		list.pushAt(7, 0);
		list.pushAt(9, 0);

		assertEquals(2, list.count((short) 0));
		assertEquals(7, list.get(0, 0));
		assertEquals(9, list.get(1, 0));
		ReportedException full = assertThrows(ReportedException.class, () -> list.pushAt(5, 0));
		assertInstanceOf(ArrayIndexOutOfBoundsException.class, full.getCause());
		list.reset((short) 0);
		assertEquals(0, list.count((short) 0));
		list.pushAt(4, 0);
		assertEquals(1, list.count((short) 0));
		assertEquals(4, list.get(0, 0));
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import javax.swing.JPanel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Window key events are fed straight into a KeyQueue. Its events become readable only after
 * reset().
 */
class KeyQueueTest {

	static final int A = KeyInputHandlerTest.A;
	final JPanel source = new JPanel();

	/**
	 * The key table, filled as the start fills it before the keyboard listens.
	 */
	@BeforeAll
	static void keyTable() {
		// The table is static and must be filled before any window code is mapped, so it is filled
		// once for the class.
		ModelSet.initKeyTable(1081329217);
	}

	KeyEvent key(int id, int code, char c) {
		return new KeyEvent(source, id, 0L, 0, code, c);
	}

	@Test
	void windowKeysReachTheQueueAsTheClientsCodesAfterReset() {
		KeyQueue keys = new KeyQueue();
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a'));
		keys.keyTyped(key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a'));
		assertTrue(keys.isDownFlag(A));
		assertFalse(keys.isDownFlag(KeyEvent.VK_A));
		// Nothing is readable before reset(). reset() publishes what has been queued so far.
		assertFalse(keys.nextEvent((byte) 0));

		keys.reset();
		assertTrue(keys.nextEvent((byte) 0));
		// The press and the typed character come out as two events: the key first, then the
		// character.
		assertEquals(A, keys.currentKey * -573691711);
		assertTrue(keys.nextEvent((byte) 0));
		assertEquals('a', keys.currentChar);
		assertFalse(keys.nextEvent((byte) 0));

		keys.keyReleased(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a'));
		assertFalse(keys.isDownFlag(A));
		// A release clears the down flag and marks the key as released.
		assertTrue(keys.isReleasedKey(A));

		// Q is not one of the client's keys, so it does not read as the modifier 81 that Shift is;
		// the comma comes through the vendor's punctuation entries.
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_Q, 'q'));
		assertFalse(keys.isDownFlag(81));
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
		assertTrue(keys.isDownFlag(81));
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_COMMA, ','));
		assertTrue(keys.isDownFlag(71));
	}

	@Test
	void theRingKeeps127EventsAndWrapsAroundItsEnd() {
		KeyQueue keys = new KeyQueue();
		// 200 characters are typed but only 0..126 come back. The ring keeps 127 events and drops
		// the rest.
		for (int i = 0; i < 200; i++) {
			keys.keyTyped(key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, (char) i));
		}
		keys.reset();
		for (int i = 0; i < 127; i++) {
			assertTrue(keys.nextEvent((byte) 0));
			assertEquals(i, keys.currentChar);
		}
		assertFalse(keys.nextEvent((byte) 0));

		// Slot 127 is written next, then 0 and 1.
		for (char c = 'x'; c <= 'z'; c++) {
			keys.keyTyped(key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c));
		}
		keys.reset();
		for (char c = 'x'; c <= 'z'; c++) {
			assertTrue(keys.nextEvent((byte) 0));
			assertEquals(c, keys.currentChar);
			// Typed events carry key -1.
			assertEquals(-1, keys.currentKey * -573691711);
		}
		assertFalse(keys.nextEvent((byte) 0));
	}

	@Test
	void scriptsSeeKeysDownUntilReleasedAndHeldUntilTheNextCycle() {
		KeyQueue keys = new KeyQueue();
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a'));
		assertTrue(KeyQueue.isDownChecked(keys, A, (short) 18571));
		assertTrue(KeyQueue.isHeldChecked(keys, A, 169431109));
		keys.reset();
		assertTrue(KeyQueue.isDownChecked(keys, A, (short) 18571));
		// Down lasts until release. Held is true only until the next reset().
		assertFalse(KeyQueue.isHeldChecked(keys, A, 169431109));

		// Codes outside 0..111 read as up; the window passes on no key the client does not use.
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
		// F1 is no client key, so it sets no flag and queues nothing.
		assertFalse(KeyQueue.isDownChecked(keys, KeyEvent.VK_F1, (short) 18571));
		assertFalse(KeyQueue.isHeldChecked(keys, KeyEvent.VK_F1, 169431109));
		assertFalse(KeyQueue.isDownChecked(keys, -1, (short) 18571));
		// Nothing was queued for it, and the press of A, unread in its cycle, is gone.
		keys.reset();
		assertFalse(keys.nextEvent((byte) 0));
	}
}

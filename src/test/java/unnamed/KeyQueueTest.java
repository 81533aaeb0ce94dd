package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

class KeyQueueTest {

	final JPanel source = new JPanel();

	KeyEvent key(int id, int code, char c) {
		return new KeyEvent(source, id, 0L, 0, code, c);
	}

	@Test
	void windowKeysReachTheQueueAfterReset() {
		KeyQueue keys = new KeyQueue();
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a'));
		keys.keyTyped(key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a'));
		assertTrue(keys.isDownFlag(KeyEvent.VK_A));
		assertFalse(keys.nextEvent((byte) 0));

		keys.reset();
		assertTrue(keys.nextEvent((byte) 0));
		assertEquals(KeyEvent.VK_A, keys.currentKey * -573691711);
		assertTrue(keys.nextEvent((byte) 0));
		assertEquals('a', keys.currentChar);
		assertFalse(keys.nextEvent((byte) 0));

		keys.keyReleased(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a'));
		assertFalse(keys.isDownFlag(KeyEvent.VK_A));
		assertTrue(keys.isReleasedKey(KeyEvent.VK_A));
	}
}

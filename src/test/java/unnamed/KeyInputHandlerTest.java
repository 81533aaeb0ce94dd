package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KeyInputHandlerTest {

	// The client's key codes: 82 and 81 the two modifiers, 48 A, 84 Enter, 85 Backspace.
	static final int MODIFIER = 82;
	static final int A = 48;
	static final int ENTER = 84;
	static final int BACKSPACE = 85;

	final KeyInputHandler keys = new KeyInputHandler();
	final ActorEntity component = new ActorEntity();
	final TextEditor field = new TextEditor();
	final MenuEntry entry = new MenuEntry();

	/**
	 * A text component of interface 5, with script arguments for its focus and submit events.
	 */
	@BeforeEach
	void openTheComponent() {
		TextEditor.applyInputState(field, TextBufferTest.font(), 0);
		component.id = (5 << 16 | 2) * 1539584029;
		component.textField = field;
		component.keyBindings = new KeyBindings();
		component.menuEntry = entry;
		entry.widget = field;
		entry.focusArgs = new Object[] {1};
		entry.submitArgs = new Object[] {2};
		client.session.entries.clear();
		Arrays.fill(client.refreshFlags, false);
		keys.setMenu(component, (byte) 1);
	}

	@AfterEach
	void clearTheQueue() {
		client.session.entries.clear();
	}

	String text() {
		return field.textBuffer.getContent((byte) 0);
	}

	ActionPacket event(int index) {
		return (ActionPacket) client.session.entries.get(index);
	}

	@Test
	void keysAndCharactersGoToTheOpenComponentsField() {
		assertTrue(field.isFocused(0));
		assertSame(entry.focusArgs, event(0).args);

		assertTrue(keys.typeCharacter('h', 0));
		assertTrue(keys.typeCharacter('i', 0));
		assertEquals("hi", text());
		assertTrue(client.refreshFlags[5]);
		assertTrue(keys.keyPressed(BACKSPACE, (byte) 1));
		assertEquals("h", text());
		keys.keyPressed(MODIFIER, (byte) 1);
		keys.keyPressed(A, (byte) 1);
		keys.keyReleased(MODIFIER, 0);
		keys.typeCharacter('x', 0);
		assertEquals("x", text());

		// Enter submits the field (in submit mode) and closes the component.
		field.setScrollLeft(1, (byte) 0);
		keys.keyPressed(ENTER, (byte) 1);
		assertEquals(3, client.session.entries.size());
		assertSame(entry.submitArgs, event(1).args);
		assertSame(component, event(1).target);
		assertSame(entry.focusArgs, event(2).args);
		assertNull(keys.getMenu(0));
		assertFalse(field.isFocused(0));
	}

	@Test
	void unboundDisabledOrUntypableInputIsLeftToTheClient() {
		// In input mode Enter types a newline.
		keys.keyPressed(ENTER, (byte) 1);
		assertEquals("\n", text());

		component.keyBindings.handledKeys[BACKSPACE] = false;
		component.keyBindings.consumedKeys[BACKSPACE] = false;
		assertFalse(keys.keyPressed(BACKSPACE, (byte) 1));
		assertEquals("\n", text());
		assertFalse(keys.typeCharacter('\u0001', 0));

		field.enabled = false;
		assertFalse(keys.typeCharacter('y', 0));
		assertEquals("\n", text());

		keys.setMenu(null, (byte) 1);
		assertFalse(keys.keyPressed(BACKSPACE, (byte) 1));
		assertFalse(keys.typeCharacter('y', 0));
	}
}

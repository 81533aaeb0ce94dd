package unnamed;

/**
 * Receives key presses, releases, typed characters and focus changes by key code; each returns
 * whether the event was taken.
 */
public interface KeyListener {

	boolean keyPressed(int key, byte modifiers);

	boolean keyReleased(int key, int modifiers);

	boolean setFocusLost(boolean value, int code);

	boolean typeCharacter(char c, int index);

	boolean markReleased(int key);

	boolean typeChar(char code);

	boolean releaseKeyCode(int key);

	boolean setPaused(boolean value);

	boolean releaseKey(int key);

	boolean pressKey(int key);

	boolean setActive(boolean value);

	boolean pressKeyCode(int key);
}

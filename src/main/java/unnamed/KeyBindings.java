package unnamed;

import java.util.Arrays;

/**
 * Which keys (KeyQueue's codes 0..111) and typed characters a text field acts on, and which of
 * them it keeps from the rest of the client. A new set acts on and keeps everything.
 */
public class KeyBindings {

	/**
	 * Indexed by key code; a code outside 0..111 is neither handled nor consumed, so no index
	 * error.
	 */
	final boolean[] handledKeys = new boolean[112];
	final boolean[] consumedKeys = new boolean[112];
	boolean handlesChars = true;
	boolean consumesChars = true;

	KeyBindings() {
		Arrays.fill(handledKeys, true);
		Arrays.fill(consumedKeys, true);
	}

	boolean handlesKey(int keyCode, int guard) {
		return keyCode >= 0 && keyCode < handledKeys.length && handledKeys[keyCode];
	}

	static boolean consumesKey(KeyBindings bindings, int keyCode, int guard) {
		return keyCode >= 0 && keyCode < bindings.consumedKeys.length && bindings.consumedKeys[keyCode];
	}

	/**
	 * The character is not looked at; one flag covers every character.
	 */
	boolean handlesChar(char c, byte guard) {
		return handlesChars;
	}

	static boolean consumesChar(KeyBindings bindings, char c, short guard) {
		return bindings.consumesChars;
	}
}

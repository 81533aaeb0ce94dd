/*
 * Tracks keyboard state for a client and buffers its key and character events. Window events are
 * mapped to client key codes and reach keyPressed and keyReleased. When Constants.enabled is set,
 * those two only append to the pressedKeys and releasedKeys lists. Otherwise they also set the
 * per-key down, held and released flags, write into a 128-slot ring of key and char events, and
 * fill pressedBuffer and releasedBuffer. Readers step through the ring with nextEvent or its
 * static twins, up to markIndex. reset moves the read position and the mark forward and clears the
 * per-frame lists and flags, so it is called between frames.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.Arrays;

public class KeyQueue implements KeyHandler, java.awt.event.KeyListener {

	/**
	 * Per-key flags, 112 entries each, set in the constructor; keys are used directly as indexes.
	 */
	boolean[] keyDown;
	/**
	 * Keys pressed since the last reset, in order; pressCount holds how many are valid, at most
	 * 128.
	 */
	public int[] pressedKeys = new int[128];
	boolean[] keyHeld;

	/**
	 * Returns a new array of the valid prefix of pressedKeys; the length is read as pressCount
	 * times its multiplier, like every counter here.
	 */
	public int[] getPressedKeys() {
		int[] o = new int[pressCount*1309349763];
		for (int i = 0; i < pressCount*1309349763; i++) {
			o[i] = pressedKeys[i];
		}
		return o;
	}

	char[] eventChars;
	public int currentKey;
	int writeIndex;
	int markIndex;
	int readIndex;
	public char currentChar;
	int[] eventKeys;

	public boolean isDown(int key) {
		if (key >= 0 && key < 481786053) {
			return keyDown[key];
		} else {
			return false;
		}
	}

	void enqueueCode(int key) {
		// The ring has 128 slots and wraps with & 127. When the write position is 127, the next
		// slot is (127+1)&127 = 0; if the read position is 0 the event is dropped. So at most 127
		// events wait at once, and overflow loses the newest events, not the oldest.
		int nextIndex = (writeIndex * 1393737505 + 1) & 127;
		if (readIndex * -1988396633 != nextIndex) {
			eventKeys[writeIndex*1393737505] = key;
			// Key events carry char 0; typed characters use key -1 instead, so a reader can tell
			// the two kinds apart.
			eventChars[writeIndex*1393737505] = 0;
			writeIndex = nextIndex*1876526305;
		}
	}



	boolean[] keyReleased;

	/**
	 * Clears only pressedBuffer and releasedBuffer. pressCount and releaseCount are cleared by
	 * reset, so the two pairs of lists can span different periods.
	 */
	public void resetBuffers() {
		pressedBufferCount = 0;
		releasedBufferCount = 0;
	}

	void enqueueRaw(int key) {
		int nextIndex = (1393737505 * writeIndex + 1) & 127;
		if (readIndex * -1988396633 != nextIndex) {
			eventKeys[1393737505 * writeIndex] = key;
			eventChars[1393737505 * writeIndex] = '\0';
			writeIndex = nextIndex * 1876526305;
		}
	}

	/**
	 * Copies the first pressedBufferCount entries into a new array; the argument is not read.
	 */
	public int[] getPressedBuffer(int unused) {
		int[] result = new int[pressedBufferCount];
		for (int i = 0; i < pressedBufferCount; i++) {
			result[i] = pressedBuffer[i];
		}

		return result;
	}

	public int[] getReleasedKeysCopy() {
		int[] result = new int[releaseCount*-123443973];
		for (int i = 0; i < releaseCount*-123443973; i++) {
			result[i] = releasedKeys[i];
		}

		return result;
	}

	public int[] copyReleasedBuffer(int unused) {
		int[] result = new int[releasedBufferCount];

		for (int i = 0; i < releasedBufferCount; i++) {
			result[i] = releasedBuffer[i];
		}

		return result;
	}

	@Override
	public boolean keyPressed(int key, byte modifiers) {
		// With the flag set, a press is only logged in pressedKeys. No flags, ring entry or
		// pressedBuffer entry is written.
		if (Constants.enabled) {
			if (pressCount*1309349763 < pressedKeys.length) {
				pressedKeys[pressCount*1309349763] = key;
				pressCount = (pressCount*1309349763+1)*1329999659;
			}
		} else {
			try {
				// The check value passed here differs from the one value that makes enqueueKey
				// throw, so the key is queued unless the ring is full.
				enqueueKey(key, 254074768);
				keyDown[key] = true;
				keyHeld[key] = true;
				keyReleased[key] = false;
				// A 129th press before reset is not listed but still sets the flags and is queued.
				if (pressCount*1309349763 < 128) {
					pressCount += 1329999659;
					pressedKeys[pressCount*1309349763-1] = key;
				}
			} catch (RuntimeException e) {
				// Any runtime error, such as a key outside the 112 flag slots, is rethrown through
				// ExceptionWrapper with a short tag.
				throw ExceptionWrapper.wrapException(e, "kp.ac(" + ')');
			}

			// pressedBuffer has 128 slots and is appended independently of pressedKeys; presses
			// beyond its length are dropped.
			if (pressedBufferCount < pressedBuffer.length) {
				pressedBuffer[pressedBufferCount++] = key;
			}
		}
		return true;
	}

	@Override
	public boolean keyReleased(int key, int modifiers) {
		// Releases mirror keyPressed, except that nothing is added to the event ring.
		if (Constants.enabled) {
			if (releaseCount * -123443973 < releasedKeys.length) {
				releasedKeys[releaseCount * -123443973] = key;
				releaseCount = (releaseCount * -123443973 + 1) * -1928985037;
			}
		} else {
			try {
				keyDown[key] = false;
				keyHeld[key] = false;
				keyReleased[key] = true;
				if (releaseCount * -123443973 < 128) {
					releaseCount -= 1928985037;
					releasedKeys[releaseCount * -123443973 - 1] = key;
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "kp.ax(" + ')');
			}

			if (releasedBufferCount < releasedBuffer.length) {
				releasedBuffer[releasedBufferCount++] = key;
			}
		}
		return true;
	}

	/**
	 * Keys outside 0 to 111 report false instead of indexing past the flag arrays.
	 */
	public boolean isDownFlag(int key) {
		if (key >= 0 && key < 112) {
			return keyDown[key];
		} else {
			return false;
		}
	}

	public boolean isHeldKey(int code) {
		if (code < 0 || code >= 112) {
			return false;
		}
		return keyHeld[code];
	}

	void enqueueTail(int key) {
		int nextIndex = (1393737505 * writeIndex + 1) & 127;
		if (readIndex * -1988396633 != nextIndex) {
			eventKeys[1393737505 * writeIndex] = key;
			eventChars[1393737505 * writeIndex] = '\0';
			writeIndex = nextIndex * 1876526305;
		}
	}

	/**
	 * Reading stops at markIndex, not writeIndex, so events written since the last reset stay
	 * hidden until the next one. On an empty queue, check of 1 or more throws
	 * IllegalStateException, which the catch rewraps.
	 */
	public boolean nextEvent(byte check) {
		try {
			if (-1988396633 * readIndex == -1605985291 * markIndex) {
				if (check >= 1) {
					throw new IllegalStateException();
				}
				return false;
			} else {
				// The stored key is scaled by a multiplier on the way into currentKey, as the
				// other stored counters are.
				currentKey = eventKeys[readIndex * -1988396633] * 1522689857;
				currentChar = eventChars[-1988396633 * readIndex];
				readIndex = ((readIndex * -1988396633) + 1 & 127) * 1559600663;
				return true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kp.au(" + ')');
		}
	}

	/**
	 * The read position takes the old mark and the mark takes the write position. Events queued
	 * since the previous reset become the readable window, and anything still unread before the
	 * old mark is skipped. The per-frame lists and the held and released flags are cleared, while
	 * keyDown keeps its state.
	 */
	public void reset() {
		readIndex = markIndex * 1209153795;
		markIndex = writeIndex * -1792317699;
		pressCount = 0;
		releaseCount = 0;

		Arrays.fill(keyHeld, false);
		Arrays.fill(keyReleased, false);
	}

	/**
	 * Same steps as reset.
	 */
	public void resetQueue() {
		readIndex = markIndex * 1209153795;
		markIndex = writeIndex * -1792317699;
		pressCount = 0;
		releaseCount = 0;

		Arrays.fill(keyHeld, false);
		Arrays.fill(keyReleased, false);
	}

	/**
	 * Writes a key event into the ring. The check argument only throws when it equals one fixed
	 * value, and callers here pass other values.
	 */
	void enqueueKey(int key, int check) {
		try {
			int nextIndex = writeIndex * 1393737505 + 1 & 127;

			if (readIndex * -1988396633 != nextIndex) {
				if (check == 197738475) {
					throw new IllegalStateException();
				}
				eventKeys[writeIndex * 1393737505] = key;
				eventChars[1393737505 * writeIndex] = (char)0;
				writeIndex = nextIndex * 1876526305;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kp.ai(" + ')');
		}

	}

	/**
	 * Focus loss changes no state here and reports false.
	 */
	@Override
	public boolean setFocusLost(boolean value, int code) {
		return false;
	}

	public boolean isReleasedKey(int key) {
		// Released flags are set on release and cleared by reset or a new press, so they hold for
		// one frame.
		return (key >= 0 && key < 112) ? keyReleased[key] : false;
	}

	/**
	 * Same bounds rule as isReleasedKey; the check argument throws only when it equals the fixed
	 * value.
	 */
	public boolean isReleasedGuarded(int key, int check) {
		try {
			if (key >= 0) {
				if (check == -531579845) {
					throw new IllegalStateException();
				}
				if (key < 112) {
					return keyReleased[key];
				}
				if (check == -531579845) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kp.az(" + ')');
		}
	}

	public boolean isDownIndex(int index) {
		return (index >= 0 && index < 112) ? keyDown[index] : false;
	}

	public boolean isPressed(int key) {
		return (key >= 0 && key < 112) ? keyHeld[key] : false;
	}

	public boolean isHeldIndex(int index) {
		if (index < 0 || index >= 112) {
			return false;
		}
		return keyHeld[index];
	}




	/**
	 * The buffers take the lengths of pressedKeys and releasedKeys, both 128. The constructor
	 * creates releasedKeys first, and this call must come after that.
	 */
	public void allocateBuffers() {
		pressedBuffer = new int[pressedKeys.length];
		releasedBuffer = new int[releasedKeys.length];
	}

	/**
	 * All three ring positions start at 0, so the queue starts empty and the read position equals
	 * the mark.
	 */
	public KeyQueue() {
		releasedKeys = new int[128];
		releaseCount = 0;
		eventChars = new char[128];
		eventKeys = new int[128];
		readIndex = 0;
		writeIndex = 0;
		markIndex = 0;
		keyDown = new boolean[112];
		keyHeld = new boolean[112];
		keyReleased = new boolean[112];
		allocateBuffers();
	}


	public int[] getReleasedKeys() {
		int[] o = new int[releaseCount*-123443973];
		for (int i = 0; i < releaseCount*-123443973; i++) {
			o[i] = releasedKeys[i];
		}
		return o;
	}

	/**
	 * Typed characters go into the ring as key -1 with the char, and only when the flag is off.
	 * With a full ring the character is dropped.
	 */
	@Override
	public boolean typeCharacter(char c, int index) {
		if (!Constants.enabled) {
			try {
				int nextIndex = 1 + (1393737505 * writeIndex) & 127;

				if (readIndex * -1988396633 != nextIndex) {
					eventKeys[1393737505 * writeIndex] = -1;
					eventChars[1393737505 * writeIndex] = c;
					writeIndex = nextIndex * 1876526305;
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "kp.ah(" + ')');
			}
		}

		return true;
	}

	/**
	 * Releases a key like keyReleased but without the flag gate or releasedBuffer. Keys must be 0
	 * to 111 or the array write throws.
	 */
	@Override
	public boolean markReleased(int key) {
		keyDown[key] = false;
		keyHeld[key] = false;
		keyReleased[key] = true;
		if (releaseCount * -123443973 < 128) {
			releaseCount -= 1928985037;
			releasedKeys[releaseCount * -123443973 - 1] = key;
		}

		return true;
	}

	/**
	 * Like typeCharacter but ungated and returning false.
	 */
	@Override
	public boolean typeChar(char code) {
		int nextIndex = 1 + (writeIndex * 1393737505) & 127;

		if (readIndex * -1988396633 != nextIndex) {
			eventKeys[writeIndex * 1393737505] = -1;
			eventChars[writeIndex * 1393737505] = code;
			writeIndex = nextIndex * 1876526305;
		}
		return false;
	}

	// counters and indices are stored scaled by fixed multipliers
	public int pressCount = 0;
	public int[] pressedBuffer;
	public int[] releasedBuffer;
	public int pressedBufferCount;
	public int releasedBufferCount;
	int releaseCount;

	int[] releasedKeys;

	static boolean[] keyFlags;

	/**
	 * Static form of getPressedKeys for a given queue.
	 */
	public static int[] copyPressedKeys(KeyQueue queue) {
		int[] o = new int[1309349763*queue.pressCount];
		for (int i = 0; i < queue.pressCount*1309349763; i++) {
			o[i] = queue.pressedKeys[i];
		}
		return o;
	}

	/**
	 * Static copy of nextEvent without the check argument or exception wrapping.
	 */
	public static boolean nextEventFrom(KeyQueue queue) {
		if (-1988396633 * queue.readIndex == -1605985291 * queue.markIndex) {
			return false;
		} else {
			queue.currentKey = queue.eventKeys[queue.readIndex * -1988396633] * 1522689857;
			queue.currentChar = queue.eventChars[-1988396633 * queue.readIndex];
			queue.readIndex = ((queue.readIndex * -1988396633) + 1 & 127) * 1559600663;
			return true;
		}
	}

	public static int[] copyReleasedKeys(KeyQueue queue) {
		int[] o = new int[-123443973*queue.releaseCount];
		for (int i = 0; i < queue.releaseCount*-123443973; i++) {
			o[i] = queue.releasedKeys[i];
		}
		return o;
	}

	/**
	 * Same as nextEventFrom.
	 */
	public static boolean advanceEvent(KeyQueue queue) {
		if (-1988396633 * queue.readIndex == -1605985291 * queue.markIndex) {
			return false;
		} else {
			queue.currentKey = queue.eventKeys[queue.readIndex * -1988396633] * 1522689857;
			queue.currentChar = queue.eventChars[-1988396633 * queue.readIndex];
			queue.readIndex = ((queue.readIndex * -1988396633) + 1 & 127) * 1559600663;
			return true;
		}
	}

	public static void clearKeyState(KeyQueue queue, int code) {
		if (queue == null) {
			queue.resetAll(code);
			return;
		}
		// Clears the press and release buffer counts, then repeats reset's steps inline.
		queue.resetBuffers();
		try {
			queue.readIndex = queue.markIndex * 1209153795;
			queue.markIndex = queue.writeIndex * -1792317699;
			queue.pressCount = 0;
			queue.releaseCount = 0;

			Arrays.fill(queue.keyHeld, false);
			Arrays.fill(queue.keyReleased, false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kp.ag(" + ')');
		}
	}

	/**
	 * Bounds-checked read of keyDown; the check argument throws only when it equals its fixed
	 * value.
	 */
	public boolean isDownGuarded(int key, int check) {
		try {
			if (key >= 0) {
				if (check == -1553184803) {
					throw new IllegalStateException();
				}
				if (key < 112) {
					return keyDown[key];
				}
				if (check == -1553184803) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kp.aq(" + ')');
		}
	}

	/**
	 * Passes a check value that is not 3126, so the read does not throw.
	 */
	public boolean isDownWrapped(int key) {
		return isDownChecked(this, key, (short) -6524);
	}

	public static boolean isHeldChecked(KeyQueue queue, int key, int check) {
		if (queue == null) {
			queue.isDownGuarded(key, key);
		}
		try {
			if (key >= 0) {
				if (check == -1553184803) {
					throw new IllegalStateException();
				}
				if (key < 112) {
					return queue.keyHeld[key];
				}
				if (check == -1553184803) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kp.aq(" + ')');
		}
	}

	/**
	 * Stores the given loader in the shared Hub.handler field.
	 */
	public static void setHandler(ArchiveLoader h, int code) {
		try {
			Hub.handler = h;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kp.ac(" + ')');
		}
	}

	public static void setPosition(Position position, int x, int y) {
		if (position == null) {
			position.set(x, x, x);
		}
		// Writes x and y straight into the position's fields.
		position.x = x;
		position.y = y;
	}

	public static boolean isDownStatic(KeyQueue queue, int key) {
		if (queue == null) {
			queue.markHeld(key);
		}
		if (key >= 0 && key < 112) {
			return queue.keyDown[key];
		} else {
			return false;
		}
	}

	public boolean isHeldBit(int key) {
		if (key >= 0 && key < 112) {
			return keyHeld[key];
		} else {
			return false;
		}
	}

	/**
	 * Returns the live keyDown array, not a copy; writing to it changes this queue's state.
	 */
	public boolean[] getDownFlags() {
		return keyDown;
	}

	/**
	 * Sets the down and held flags and clears released for the key.
	 */
	public boolean markHeld(int key) {
		keyReleased[key] = false;
		keyDown[key] = true;
		keyHeld[key] = true;
		if (releaseCount * -123443973 < 128) {
			releaseCount -= 1928985037;
			releasedKeys[releaseCount * -123443973 - 1] = key;
		}

		return true;
	}

	/**
	 * Bounds-checked read of keyHeld; a check of 3126 throws.
	 */
	public boolean isHeldGuarded(int key, short check) {
		try {
			if (key >= 0) {
				if (check == 3126) {
					throw new IllegalStateException();
				}
				if (key < 112) {
					return keyHeld[key];
				}
				if (check == 3126) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kp.aa(" + ')');
		}
	}

	/**
	 * Reads keyDown with the same bounds and check rules as isHeldGuarded.
	 */
	public static boolean isDownChecked(KeyQueue queue, int key, short check) {
		if (queue == null) {
			return queue.isHeldGuarded(key, check);
		}
		try {
			if (key >= 0) {
				if (check == 3126) {
					throw new IllegalStateException();
				}
				if (key < 112) {
					return queue.keyDown[key];
				}
				if (check == 3126) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kp.aa(" + ')');
		}
	}

	@Override
	public boolean releaseKeyCode(int key) {
		keyDown[key] = false;
		keyHeld[key] = false;
		keyReleased[key] = true;
		if (releaseCount * -123443973 < 128) {
			releaseCount -= 1928985037;
			releasedKeys[releaseCount * -123443973 - 1] = key;
		}

		return true;
	}

	@Override
	public boolean setPaused(boolean value) {
		return false;
	}

	@Override
	public boolean releaseKey(int key) {
		keyDown[key] = false;
		keyHeld[key] = false;
		keyReleased[key] = true;
		if (releaseCount*-123443973 < 128) {
			releaseCount -= 1928985037;
			releasedKeys[releaseCount*-123443973 - 1] = key;
		}

		return true;
	}

	@Override
	public boolean pressKey(int key) {
		enqueueKey(key, -211543153);
		keyDown[key] = true;
		keyHeld[key] = true;
		keyReleased[key] = false;
		if (pressCount*1309349763 < 128) {
			pressCount += 1329999659;
			pressedKeys[pressCount*1309349763-1] = key;
		}

		return true;
	}

	/**
	 * Runs reset, then clears currentKey, the release count and the held and released flags again.
	 */
	public void resetAll(int code) {
		reset();
		try {
			releaseCount *= 1209153795;
			releaseCount = readIndex * -1792317699;
			currentKey = 0;
			releaseCount = 0;

			Arrays.fill(keyHeld, false);
			Arrays.fill(keyReleased, false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kp.ag(" + ')');
		}
	}

	@Override
	public boolean setActive(boolean value) {
		return false;
	}

	@Override
	public boolean pressKeyCode(int key) {
		enqueueKey(key, -1668026218);
		keyDown[key] = true;
		keyHeld[key] = true;
		keyReleased[key] = false;
		if (pressCount*1309349763 < 128) {
			pressCount += 1329999659;
			pressedKeys[pressCount*1309349763-1] = key;
		}

		return true;
	}

	/**
	 * The client's key code of a window key event, through ExtendedOps.keyCodes; -1 for keys the
	 * client does not use.
	 */
	static int clientKeyCode(KeyEvent event) {
		int code = event.getKeyCode();
		return code >= 0 && code < ExtendedOps.keyCodes.length ? ExtendedOps.keyCodes[code] : -1;
	}

	/**
	 * Window key events come in here as the client's key codes; keys it does not use are not
	 * passed on.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		int key = clientKeyCode(event);
		if (key >= 0) {
			keyPressed(key, (byte) event.getModifiersEx());
		}
	}

	@Override
	public void keyReleased(KeyEvent event) {
		int key = clientKeyCode(event);
		if (key >= 0) {
			keyReleased(key, event.getModifiersEx());
		}
	}

	@Override
	public void keyTyped(KeyEvent event) {
		typeCharacter(event.getKeyChar(), 0);
	}
}

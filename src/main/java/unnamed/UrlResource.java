/*
 * Holds a URL and a volatile byte buffer that callers read through several equivalent accessors.
 * It also keeps a stamp that is compared against a shared class-wide base to report whether the
 * resource differs from it. The remaining static helpers read a count from a shared registry
 * cache, widen an actor's start and end range, pick a size tag from a friend list, detach mouse
 * and focus listeners, and read an input's size. Many methods rethrow runtime failures through
 * ExceptionWrapper with a short tag naming the method.
 */
package unnamed;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;

public class UrlResource {
	public static final int TIMEOUT_CODE = 98;
	static final int STATUS_CODE = 69;
	static final int DEFAULT_FLAG = 1;
	static String label;
	static int stampBase = 937173971;
	static int keyOffset = -364942562;

	/**
	 * Volatile, so a buffer written by another thread is visible to readers of getData, getBuffer,
	 * getContent and getDataOrThrow without locking.
	 */
	volatile byte data[];
	final URL url;
	/**
	 * Starts as a product of stampBase; isModified, hasChanged and isStale compare scaled forms of
	 * the two, so changing any multiplier changes which values count as equal.
	 */
	volatile int stamp = stampBase * -1129287029;

	UrlResource(URL url) {
		this.url = url;
	}

	public String urlText(byte flag) {
		try {
			return this.url.toString();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eo.ah(").append(')').toString());
		}
	}

	public static void flushQuietly(FileAccess file) throws IOException {
		if (file == null) {
			file.closeFileNow();
		}
		file.close(false, (byte) -6);
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Reports the same comparison as isModified, except that mode -388960422 turns a mismatch into
	 * an IllegalStateException instead of true.
	 */
	public boolean hasChanged(int mode) {
		try {
			if (stampBase * 475190181 != stamp * 1960544399) {
				if (mode == -388960422) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eo.ac(").append(')').toString());
		}
	}

	public byte[] getDataOrThrow(byte flag) {
		try {
			return data;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eo.ax(").append(')').toString());
		}
	}

	public static String urlString(UrlResource resource, byte flag) {
		if (resource == null) {
			resource.urlText(flag);
		}

		try {
			return resource.url.toString();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eo.ah(").append(')').toString());
		}
	}

	/**
	 * Returns the count of the cache entry for key, or 0 when no entry exists; with kind 4 the
	 * missing case throws IllegalStateException instead.
	 */
	static int lookupValue(int key, byte kind) {
		try {
			SoundUtil entry = (SoundUtil) Registry.cache.get(key);

			if (null == entry) {
				if (kind == 4) {
					throw new IllegalStateException();
				}
				return 0;
			}

			return entry.getCount(-2032302475);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eo.ao(").append(')').toString());
		}
	}

	public boolean isModified() {
		return stampBase * 475190181 != stamp * 1960544399;
	}

	public byte[] getBuffer() {
		return this.data;
	}

	public static boolean isStale(UrlResource resource) {
		return stampBase * 475190181 != resource.stamp * 1960544399;
	}

	public byte[] getContent() {
		return data;
	}

	/**
	 * Acts only when the actor's scaled type is 0, its scaled key is non-negative and mode equals
	 * 389434188. It then widens the range so it covers value, storing each bound back in its
	 * scaled form.
	 */
	static void adjustBounds(ActorEntity actor, int value, int mode) {
		try {
			if (actor.type * 1917044539 == 0) {
				if (mode != 389434188) {
					return;
				}
				if (actor.key * 564201471 > -1) {
					if (mode != 389434188) {
						return;
					}
					if (value > actor.endIndex * 1240106845) {
						if (mode != 389434188) {
							throw new IllegalStateException();
						}
						actor.endIndex = -1640299275 * value;
					}
					if (value < actor.startIndex * -475587215) {
						if (mode != 389434188) {
							throw new IllegalStateException();
						}
						actor.startIndex = value * 687866769;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eo.al(").append(')').toString());
		}
	}

	public static void assignMode(Target2 target) {
		// SMALL when the key is on the friend list, otherwise LARGE.
		target.type = UrlConfigLoader.sharedInstance.friends
				.hasKey(target.key, -2139330302) ? TypeTag.SMALL : TypeTag.LARGE;
	}

	public String describe() {
		return this.url.toString();
	}

	/**
	 * Removes the shared MouseHandler as mouse, motion and focus listener, then resets the shared
	 * button state to 0.
	 */
	static void detachListeners(Component component, int code) {
		try {
			component.removeMouseListener(MouseHandler.instance);
			component.removeMouseMotionListener(MouseHandler.instance);
			component.removeFocusListener(MouseHandler.instance);
			MouseHandler.buttonState = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("eo.ax(").append(')').toString());
		}
	}

	/**
	 * Returns the input's stored size, scaled by a fixed multiplier.
	 */
	public static int getLength(InputData inputData) {
		if (inputData == null) {
			inputData.ensureLoaded();
		}
		return inputData.size * -547253971;
	}
}

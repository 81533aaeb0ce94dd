package net.runelite.api;

/**
 * Stand-in for the host's indexed object set: client objects reachable by index and in order.
 */
public interface IndexedObjectSet<T> extends Iterable<T> {

	/**
	 * The object at index, or null when there is none.
	 */
	T byIndex(int index);
}

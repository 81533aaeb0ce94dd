package net.runelite.api;

/**
 * Stand-in for the host's view of a client linked list.
 */
public interface Deque<T> extends Iterable<T> {

	void addLast(T value);

	void clear();
}

/*
 * Stand-in for the host's iterable hash table (net.runelite.api.IterableHashTable): the client's
 * node hash tables, keyed by long ids, as the host reads them (a definition's params, say).
 */
package net.runelite.api;

public interface IterableHashTable<T extends Node> extends Iterable<T> {

	/**
	 * The node stored under id, or null.
	 */
	T get(long id);

	void put(T node, long id);
}

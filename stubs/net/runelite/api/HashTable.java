package net.runelite.api;

/**
 * Stand-in for the host's hash table type: a table of client nodes looked up by key.
 */
public interface HashTable<T extends Node> extends Iterable<T> {

	/**
	 * The node stored under key, or null.
	 */
	T get(long key);
}

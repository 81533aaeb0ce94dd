/*
 * Stand-in for the host's item container (net.runelite.api.ItemContainer): a node holding the
 * items of one container by slot, with its id.
 */
package net.runelite.api;

public interface ItemContainer extends Node {

	int getId();

	Item[] getItems();

	Item getItem(int slot);

	boolean contains(int itemId);

	int count(int itemId);

	int size();

	int count();

	int find(int itemId);
}

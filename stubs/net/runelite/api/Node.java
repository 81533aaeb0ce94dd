package net.runelite.api;

/**
 * Stand-in for the host's node interface: a node of the client's linked lists and hash tables.
 */
public interface Node {

	Node getNext();

	Node getPrevious();
}

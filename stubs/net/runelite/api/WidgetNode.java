/*
 * Stand-in for the host's WidgetNode (net.runelite.api.WidgetNode): an interface opened inside a
 * component, with the id of the interface and the mode it was opened in.
 */
package net.runelite.api;

public interface WidgetNode {

	int getId();

	int getModalMode();
}

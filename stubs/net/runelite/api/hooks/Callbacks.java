/*
 * Stand-in for the host's callback interface (net.runelite.api.hooks.Callbacks): what the host
 * hands the client so that the client can post events, report errors and pass mouse events
 * through the host. Only the methods the client calls.
 */
package net.runelite.api.hooks;

import java.awt.event.MouseEvent;

public interface Callbacks {

	void post(Object event);

	void postDeferred(Object event);

	void error(String message, Throwable reason);

	MouseEvent mousePressed(MouseEvent event);

	MouseEvent mouseReleased(MouseEvent event);

	MouseEvent mouseClicked(MouseEvent event);

	MouseEvent mouseEntered(MouseEvent event);

	MouseEvent mouseExited(MouseEvent event);

	MouseEvent mouseDragged(MouseEvent event);

	MouseEvent mouseMoved(MouseEvent event);
}

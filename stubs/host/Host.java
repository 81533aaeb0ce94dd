/*
 * Stand-in for the host program that loads this client: it creates the client, hands it these
 * callbacks, which print what the client posts and reports, and starts it.
 */
package host;

import java.awt.event.MouseEvent;
import net.runelite.api.hooks.Callbacks;
import unnamed.client;

public class Host implements Callbacks {

	public static void main(String[] args) {
		client game = new client();
		game.setCallbacks(new Host());
		game.start();
	}

	@Override
	public void post(Object event) {
		System.out.println("event: " + event);
	}

	@Override
	public void postDeferred(Object event) {
		// This stub posts deferred events at once; RuneLite holds them back and posts them later.
		post(event);
	}

	@Override
	public void error(String message, Throwable reason) {
		System.err.println("client error: " + message);
		if (reason != null) {
			reason.printStackTrace();
		}
	}

	@Override
	public MouseEvent mousePressed(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseReleased(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseClicked(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseEntered(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseExited(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseDragged(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseMoved(MouseEvent event) {
		return event;
	}
}

package unnamed;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Counts the mouse wheel's rotation on the component it is bound to, until the count is taken.
 */
public class WheelListener implements MouseWheelListener {
	/**
	 * Guarded by this object's lock: AWT adds to it on its event thread and the game loop takes
	 * it.
	 */
	int rotation;

	void bindComponent(Component component) {
		component.addMouseWheelListener(this);
	}

	/**
	 * The rotation counted since the last call; the count starts again from 0.
	 */
	synchronized int takeRotation() {
		int taken = this.rotation;
		this.rotation = 0;
		return taken;
	}

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent event) {
		// MouseWheelEvent gives negative rotation for turns away from the user and positive toward
		// them.
		this.rotation += event.getWheelRotation();
	}
}

package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

/**
 * The surface the game is drawn on. Repaints the system asks for go to the component that owns the
 * drawing, so the frame is redrawn from the client's pixels rather than cleared.
 */
public class ClientCanvas extends Canvas {
	final Component owner;

	/**
	 * Both repaint paths call owner, so it must not be null.
	 */
	ClientCanvas(Component owner) {
		this.owner = owner;
	}

	@Override
	public void update(Graphics g) {
		// Forwarding instead of calling Canvas.update skips its clear-then-paint, which would
		// flash the background.
		this.owner.update(g);
	}

	@Override
	public void paint(Graphics g) {
		this.owner.paint(g);
	}
}

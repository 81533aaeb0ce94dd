package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The game window. start opens it and runs cycle on a thread of its own every 20 ms until the
 * window is closed, which stops the cycle and disposes the window.
 */
public abstract class Applet extends Frame implements Runnable {

	static final boolean $assertionsOff = !Applet.class.desiredAssertionStatus();
	/**
	 * This is volatile so that shutdown called from the window's event thread stops the cycle
	 * thread's loop.
	 */
	volatile boolean running;
	Thread thread;

	public void start() {
		setSize(FrameDrawer.WIDTH, FrameDrawer.HEIGHT);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				handleClose();
			}
		});
		// init runs before the window shows and before the cycle thread starts, so cycle always
		// sees an initialised client.
		init();
		setVisible(true);
		running = true;
		thread = new Thread(this, "cycle");
		thread.start();
	}

	@Override
	public void run() {
		while (running) {
			cycle();
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				// An interrupt ends the loop without clearing running.
				return;
			}
		}
	}

	/**
	 * Limits the window to the size given: at 765 x 503 it stays fixed, beyond it the player may
	 * resize it up to that size.
	 */
	void resize(int width, int height, int guard) {
		setMaximumSize(new Dimension(width, height));
		setResizable(width > FrameDrawer.WIDTH || height > FrameDrawer.HEIGHT);
		// For example, a limit of 1000 x 800 takes a 1200 x 600 window to 1000 x 600. A fixed
		// window is set to the limit itself.
		if (!isResizable() || getWidth() > width || getHeight() > height) {
			setSize(Math.min(width, Math.max(getWidth(), FrameDrawer.WIDTH)), Math.min(height, Math.max(getHeight(), FrameDrawer.HEIGHT)));
		}
	}

	abstract void init();

	abstract void cycle();

	void handleClose() {
		// Closing goes through destroy, which stops the cycle before disposing.
		destroy();
	}

	public void shutdown() {
		running = false;
	}

	public void destroy() {
		shutdown();
		dispose();
	}
}

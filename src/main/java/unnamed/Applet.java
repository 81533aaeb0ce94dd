package unnamed;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The game window. start opens it and runs cycle on a thread of its own every 20 ms until the
 * window is closed, which stops the cycle and disposes the window.
 */
public abstract class Applet extends Frame implements Runnable {

	static final boolean $assertionsOff = !Applet.class.desiredAssertionStatus();
	volatile boolean running;

	public void start() {
		setSize(765, 503);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				handleClose();
			}
		});
		init();
		setVisible(true);
		running = true;
		new Thread(this, "cycle").start();
	}

	@Override
	public void run() {
		while (running) {
			cycle();
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	abstract void init();

	abstract void cycle();

	void handleClose() {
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

/*
 * Starts a real client under a temporary home directory and checks its main loop from outside. The
 * client runs on its own threads, so the test polls shared statics through waitFor instead of
 * calling into the loop. It checks that the cycle count advances, that the settings, config loader
 * and config archive are set up, and that AWT mouse and wheel events reach the handler. It then
 * closes the window and expects the window, the "Sound Engine" thread and the cycle count to stop.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {

	@TempDir
	Path home;
	/**
	 * Both home values are captured at construction and written back after the test, so later
	 * tests see the original home directory.
	 */
	final String savedHome = CacheStores.userHome;
	final String savedUserHome = System.getProperty("user.home");

	@AfterEach
	void restoreHome() {
		CacheStores.userHome = this.savedHome;
		System.setProperty("user.home", this.savedUserHome);
		NameEntry2.flushPending((byte) 0);
	}

	/**
	 * The running client's cycle count, read while another thread advances it.
	 */
	static int cycles() {
		return client.cycle * 1224452417;
	}

	/**
	 * Tries up to 5000 times with a 1 ms sleep in between, so it waits at least five seconds, and
	 * returns false on timeout so the assertion fails.
	 */
	static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 5000; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(1L);
		}
		return false;
	}

	/**
	 * Events go onto the system event queue, so they are dispatched on the AWT thread the same way
	 * real input is.
	 */
	static void post(AWTEvent event) {
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
	}

	@Test
	void startRunsTheCycleUntilTheWindowCloses() throws Exception {
		// This is set before the client is created so that its cache directories fall under the
		// temporary directory, which the startsWith check confirms.
		System.setProperty("user.home", home.toString());
		client game = new client();
		game.setCallbacks(new host.Host());
		game.start();
		int first = cycles();
		// Five more cycles show that the loop is actually running, not just started.
		assertTrue(waitFor(() -> cycles() >= first + 5));
		assertSame(game, ClientHolder.client);
		assertTrue(game.isShowing());
		assertNotNull(Constants.settings);
		assertNotNull(UrlConfigLoader.sharedInstance);
		assertTrue(PendingQueue.activeDirectory.toPath().startsWith(home));
		assertNotNull(client.archives[CacheStores.CONFIG]);

		assertTrue(Arrays.asList(game.getMouseListeners()).contains(MouseHandler.instance));
		post(new MouseEvent(game, MouseEvent.MOUSE_MOVED, 0L, 0, 123, 45, 0, false));
		assertTrue(waitFor(() -> MouseHandler.lastMouseX * -1854903895 == 123 && MouseHandler.lastMouseY * -1733872219 == 45));
		post(new MouseWheelEvent(game, MouseEvent.MOUSE_WHEEL, 0L, 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 3));
		assertTrue(waitFor(() -> client.mouseWheelRotation * -802570757 == 3));
		// The thread is looked up while the client is running so that its end can be checked after
		// closing; orElseThrow fails the test if no such thread exists.
		Thread engine = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Sound Engine")).findFirst().orElseThrow();

		post(new WindowEvent(game, WindowEvent.WINDOW_CLOSING));
		assertTrue(waitFor(() -> !game.isDisplayable()));
		assertTrue(waitFor(() -> !engine.isAlive()));
		// The first sleep lets a cycle already under way finish; two samples 100 ms apart that
		// match then show the loop has stopped.
		Thread.sleep(100L);
		int stopped = cycles();
		Thread.sleep(100L);
		assertTrue(cycles() == stopped);
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import org.junit.jupiter.api.Test;

class ClientTest {

	static int cycles() {
		return client.cycle * 1224452417;
	}

	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20L);
		}
	}

	@Test
	void startRunsTheCycleUntilTheWindowCloses() throws Exception {
		client game = new client();
		game.start();
		int first = cycles();
		waitFor(() -> cycles() >= first + 5);
		assertTrue(cycles() >= first + 5);
		assertSame(game, ClientHolder.client);
		assertTrue(game.isShowing());

		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING));
		waitFor(() -> !game.isDisplayable());
		assertFalse(game.isDisplayable());
		Thread.sleep(100L);
		int stopped = cycles();
		Thread.sleep(100L);
		assertTrue(cycles() == stopped);
	}
}

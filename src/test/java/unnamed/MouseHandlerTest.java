/*
 * Drives the shared MouseHandler instance with synthetic Swing mouse and focus events, then checks
 * the static fields that snapshotStateAlt fills. Setup clears state before each test: a lost focus
 * lets go of any held button, and one snapshot flushes a pending click. Each event's time is 1000
 * plus its x coordinate, so a move at x = 50 reads back as 1050 and a recorder sample at x = 7 as
 * 1007. A helper thread clears the recorder's running flag after a delay, which lets the recorder
 * test call run on its own thread and still return.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.JPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MouseHandlerTest {

	final JPanel source = new JPanel();
	/**
	 * The handler is a singleton with static fields, so every test shares it and depends on
	 * install to reset it.
	 */
	final MouseHandler mouse = MouseHandler.instance;
	HostFixture host;

	@BeforeEach
	void install() throws Exception {
		host = new HostFixture();
		// Losing focus drops a button held over from an earlier test, and the snapshot after it
		// clears any press still pending.
		mouse.focusLost(new FocusEvent(source, FocusEvent.FOCUS_LOST));
		MouseHandler.snapshotStateAlt();
	}

	@AfterEach
	void restore() {
		host.close();
	}

	MouseEvent event(int id, int x, int y, int modifiers, int button) {
		// The event time is 1000 + x, so the expected timestamps below follow from the x
		// coordinate; the click count is 1 and there is no popup trigger.
		return new MouseEvent(source, id, 1000L + x, modifiers, x, y, 1, false, button);
	}

	void press(int button, int modifiers) {
		mouse.mousePressed(event(MouseEvent.MOUSE_PRESSED, 30, 40, modifiers, button));
	}

	void release() {
		mouse.mouseReleased(event(MouseEvent.MOUSE_RELEASED, 30, 40, 0, MouseEvent.BUTTON1));
	}

	/**
	 * Each helper multiplies a static field by its own constant; the assertions compare the
	 * products with plain coordinates and button codes.
	 */
	static int mouseX() {
		return MouseHandler.lastMouseX * -1854903895;
	}

	static int mouseY() {
		return MouseHandler.lastMouseY * -1733872219;
	}

	static int held() {
		return MouseHandler.snapButtonState * 683050391;
	}

	static int clicked() {
		return MouseHandler.selectionMode * -1632729059;
	}

	@Test
	void eventsReachTheFrameOnlyThroughTheSnapshot() {
		mouse.mouseMoved(event(MouseEvent.MOUSE_MOVED, 50, 60, 0, MouseEvent.NOBUTTON));
		press(MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		assertEquals(0, clicked());

		// This snapshot publishes the pending move and press together: pointer (50, 60), move time
		// 1000 + 50, click position (30, 40) from press(), and button 1 both clicked and held.
		MouseHandler.snapshotStateAlt();
		assertEquals(50, mouseX());
		assertEquals(60, mouseY());
		assertEquals(1050L, MouseHandler.lastMoveTime * -3866786048170916765L);
		assertEquals(30, MouseHandler.clickX * 176172761);
		assertEquals(40, MouseHandler.clickY * -983587441);
		assertEquals(1, clicked());
		assertEquals(1, held());

		// A press is reported by one snapshot; the held button stays until the release.
		MouseHandler.snapshotStateAlt();
		assertEquals(0, clicked());
		assertEquals(1, held());
		release();
		MouseHandler.snapshotStateAlt();
		assertEquals(0, held());
	}

	@Test
	void buttonsAreClassifiedAndShortOrLostPressesAreKept() {
		// Right (or Meta) is 2; middle, and any button with Alt, is 4. A press released within the
		// frame is still reported.
		press(MouseEvent.BUTTON3, 0);
		release();
		MouseHandler.snapshotStateAlt();
		assertEquals(2, clicked());
		assertEquals(0, held());
		press(MouseEvent.BUTTON2, 0);
		MouseHandler.snapshotStateAlt();
		assertEquals(4, clicked());
		// Alt turns a button 1 press into code 4, the same as the middle button.
		press(MouseEvent.BUTTON1, InputEvent.ALT_DOWN_MASK);
		MouseHandler.snapshotStateAlt();
		assertEquals(4, clicked());

		// Losing the focus lets go of the held button; leaving the window puts the pointer at -1.
		mouse.focusLost(new FocusEvent(source, FocusEvent.FOCUS_LOST));
		mouse.mouseExited(event(MouseEvent.MOUSE_EXITED, 5, 5, 0, MouseEvent.NOBUTTON));
		MouseHandler.snapshotStateAlt();
		assertEquals(0, held());
		assertEquals(-1, mouseX());
		assertEquals(-1, mouseY());

		// An event the host consumed changes nothing.
		MouseEvent consumed = event(MouseEvent.MOUSE_PRESSED, 9, 9, 0, MouseEvent.BUTTON1);
		consumed.consume();
		mouse.mousePressed(consumed);
		MouseHandler.snapshotStateAlt();
		assertEquals(0, clicked());
		assertEquals(0, held());
	}

	@Test
	void theRecorderSamplesThePointerUntilItsBufferIsFull() throws Exception {
		mouse.mouseMoved(event(MouseEvent.MOUSE_MOVED, 7, 9, 0, MouseEvent.NOBUTTON));
		MouseHandler.snapshotStateAlt();
		// The recorder starts from the pointer position the last snapshot published, (7, 9).
		SampleRecorder recorder = new SampleRecorder();
		// The stopper starts before run, since run keeps looping on the test thread until running
		// turns false.
		stopAfter(recorder, 30L);
		recorder.run();
		// Only one sample is required because how many fit into 30 ms depends on scheduling; the
		// first holds x in values, y in keys and time 1000 + 7.
		assertTrue(recorder.count * -451926375 >= 1);
		assertEquals(7, recorder.values[0]);
		assertEquals(9, recorder.keys[0]);
		assertEquals(1007L, recorder.stamps[0]);

		// Putting the count at 499 leaves one free slot: even with 130 ms to run, the count ends
		// at 500 and slot 499 holds x = 7.
		recorder.count = 499 * -1616982615;
		// The first run's stopper left running false, so it is set back before the second run.
		recorder.running = true;
		stopAfter(recorder, 130L);
		recorder.run();
		assertEquals(500, recorder.count * -451926375);
		assertEquals(7, recorder.values[499]);
	}

	/**
	 * Clears the flag from another thread after millis milliseconds, ending the loop that run
	 * performs on the caller's thread.
	 */
	static void stopAfter(SampleRecorder recorder, long millis) {
		new Thread(() -> {
			VoiceCache.sleep(millis);
			recorder.running = false;
		}).start();
	}
}

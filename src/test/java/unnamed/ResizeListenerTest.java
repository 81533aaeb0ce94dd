/*
 * Checks that a ResizeListener on the canvas keeps the host's canvasSize equal to the latest size.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.EventQueue;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

class ResizeListenerTest {

	@Test
	void theHostKeepsTheCanvasSizeOfTheLastResize() throws Exception {
		WindowHost host = new WindowHost();
		host.canvas = new JPanel();
		host.canvas.addComponentListener(new ResizeListener(host));

		host.canvas.setSize(300, 200);
		// Waits until the queued resize event has been handled on the event dispatch thread.
		EventQueue.invokeAndWait(() -> { });
		assertEquals(new Dimension(300, 200), host.canvasSize);

		host.canvas.setSize(320, 240);
		EventQueue.invokeAndWait(() -> { });
		assertEquals(new Dimension(320, 240), host.canvasSize);
	}
}

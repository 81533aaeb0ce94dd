/*
 * Checks that flushing a pixel buffer that has depth on makes it Blitter's drawing target. Its
 * pixel and depth arrays are installed, and the raster size is read back from the stored width and
 * height. The subclass gives each drawing method an empty body, so only the buffer's state is
 * exercised.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class SoundPlayerTest {

	/**
	 * A pixel buffer of the given size, its sizes stored the way getWidth and getHeight read them.
	 */
	static SoundPlayer buffer(int width, int height) {
		SoundPlayer buffer = new SoundPlayer() {
			public void fillRect(int x, int y, int w, int h, byte flag) {
			}

			public void drawLine(int x, int y) {
			}

			public void drawSpan(int x, int y, int w, int h) {
			}

			public void drawPoint(int x, int y) {
			}

			public void drawBox(int x, int y, int w, int h) {
			}

			public void drawOutline(int x, int y, int w, int h) {
			}

			public void setPixel(int x, int y, short flag) {
			}
		};
		buffer.width = width * -1679105393;
		buffer.height = height * -665425619;
		buffer.pixels = new int[width * height];
		return buffer;
	}

	@Test
	void flushMakesThePixelsAndDepthBufferTheDrawTarget() {
		SoundPlayer buffer = buffer(30, 20);
		buffer.setDepth(true);
		// The depth array holds one entry more than width times height: 601 for 30 by 20.
		assertEquals(30 * 20 + 1, buffer.depthBuffer.length);

		SoundPlayer.flushBuffer(buffer, 0);
		assertSame(buffer.getPixels(), Blitter.raster);
		assertSame(buffer.depthBuffer, Blitter.depth);
		assertEquals(30, Blitter.rasterWidth);
		assertEquals(20, Blitter.rasterHeight);

		// Turning depth off drops the array rather than keeping it for reuse.
		buffer.setDepth(false);
		assertNull(buffer.depthBuffer);
	}
}

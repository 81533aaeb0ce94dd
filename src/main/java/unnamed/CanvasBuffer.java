package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

/**
 * The window's pixel buffer: each frame is drawn into its pixels (with a depth buffer) and shown
 * on the component, the whole image at a point (setPixel, drawLine, drawPoint) or one region in
 * place (fillRect, drawSpan, drawBox, drawOutline). Without a component nothing is shown.
 */
public final class CanvasBuffer extends SoundPlayer {

	final Component component;
	final Image image;

	CanvasBuffer(int width, int height, Component component) {
		// The fields keep the encoded sizes, but the raster below is built from the plain width
		// and height arguments.
		this.width = width * -1679105393;
		this.height = height * -665425619;
		// This array backs the raster directly, so pixels drawn into it show in image without a
		// copy.
		this.pixels = new int[width * height];
		this.component = component;
		// Red, green and blue masks with no alpha, so the top byte of each pixel is ignored.
		DirectColorModel model = new DirectColorModel(32, 0xff0000, 0xff00, 0xff);
		// The scanline stride equals width, so pixel (x, y) is pixels[y * width + x].
		WritableRaster raster = Raster.createPackedRaster(new DataBufferInt(this.pixels, this.pixels.length), width, height, width, model.getMasks(), null);
		this.image = new BufferedImage(model, raster, false, new Hashtable<>());
		this.setDepth(true);
	}

	private void show(int x, int y, int w, int h, boolean whole) {
		// getGraphics gives null while the component is not displayable; nothing is drawn then.
		Graphics graphics = this.component == null ? null : this.component.getGraphics();
		if (graphics != null) {
			// Region mode clips first and then draws at 0,0, so only that part of the frame
			// changes.
			if (!whole) {
				graphics.clipRect(x, y, w, h);
			}
			graphics.drawImage(this.image, whole ? x : 0, whole ? y : 0, this.component);
			// Each call takes fresh graphics and releases them here.
			graphics.dispose();
		}
	}

	@Override
	public void setPixel(int x, int y, short flag) {
		this.show(x, y, 0, 0, true);
	}

	@Override
	public void drawLine(int x, int y) {
		this.show(x, y, 0, 0, true);
	}

	@Override
	public void drawPoint(int x, int y) {
		this.show(x, y, 0, 0, true);
	}

	@Override
	public void fillRect(int x, int y, int w, int h, byte flag) {
		this.show(x, y, w, h, false);
	}

	@Override
	public void drawSpan(int x, int y, int w, int h) {
		this.show(x, y, w, h, false);
	}

	@Override
	public void drawBox(int x, int y, int w, int h) {
		this.show(x, y, w, h, false);
	}

	@Override
	public void drawOutline(int x, int y, int w, int h) {
		this.show(x, y, w, h, false);
	}
}

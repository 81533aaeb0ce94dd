package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class TileRendererTest {

	/**
	 * A camera looking straight down from height 200 onto the point (64, 64): screen x follows
	 * world x, screen y follows world z and depth is the height above the ground.
	 */
	static Mat4 camera(float height) {
		// Rows y and z are swapped so world z drives screen y. m12 and m13 move (64, 64) to the
		// centre, and m14 adds the height to the depth.
		Mat4 matrix = new Mat4();
		matrix.m12 = -64.0F;
		matrix.m5 = 0.0F;
		matrix.m9 = 1.0F;
		matrix.m13 = -64.0F;
		matrix.m6 = 1.0F;
		matrix.m10 = 0.0F;
		matrix.m14 = height;
		return matrix;
	}

	@Test
	void worldPointsGoThroughTheMatrixAndTheScreenDivide() {
		TileRenderer projector = new TileRenderer(camera(200.0F));
		// The zoom is static, so every later projection uses it too.
		Renderer.zoom = 512;
		// (10, 20, 70) becomes (10 - 64, 70 - 64, 20 + 200).
		assertArrayEquals(new float[] {-54, 6, 220}, projector.project(10.0F, 20.0F, 70.0F));

		Blitter.setTarget(new int[100 * 80], 100, 80, null);
		VertexBuffer buffer = new VertexBuffer();
		buffer.xs = new float[] {64, 164, 64};
		buffer.ys = new float[] {0, 0, 0};
		buffer.zs = new float[] {64, 64, 164};
		projector.projectVertices(null, buffer, 0, 0);
		// The screen centre is (50, 40); 100 units at depth 200 with zoom 512 are 256 pixels.
		assertArrayEquals(new float[] {50, 306, 50}, Arrays.copyOf(VertexBuffer.outX, 3));
		assertArrayEquals(new float[] {40, 40, 296}, Arrays.copyOf(VertexBuffer.outY, 3));
	}

	@Test
	void paintedTileFillsTheScreenUnlessACornerIsTooNear() {
		Position scene = new Position(1, 1);
		scene.shapes[0][0][0] = new TileShape();
		scene.shapes[0][0][0].color = 0x00ff00;
		int[] pixels = new int[100 * 80];
		Blitter.setTarget(pixels, 100, 80, null);

		scene.project(new TileRenderer(camera(200.0F)), true, false);
		assertEquals(0x00ff00, pixels[40 * 100 + 50]);

		// Clears the first drawing so only the second draw can colour the centre.
		Arrays.fill(pixels, 0);
		// With depth = height + 200, this corner ends 40 units from the camera.
		scene.heights[0][1][1] = -160;
		scene.project(new TileRenderer(camera(200.0F)), true, false);
		assertEquals(0, pixels[40 * 100 + 50]);
	}
}

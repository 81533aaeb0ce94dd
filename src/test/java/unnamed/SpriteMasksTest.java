/*
 * Draws tile masks into a 4 by 4 raster and reads them back as row strings, to check which pixels
 * take the overlay colour for each shape type and rotation. Masks exist only after ensureMasks;
 * before it, drawing leaves the raster untouched.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpriteMasksTest {

	static final int UNDER = 0x111111;
	static final int OVER = 0x222222;

	/**
	 * The 4 by 4 pixels a tile of the given shape type and rotation draws, as RandomHolder draws a
	 * map tile: '#' where the overlay covers it, '.' where the underlay shows.
	 */
	static String draw(SpriteMasks masks, int type, int rotation) {
		int[] pixels = new int[16];
		Blitter.setTarget(pixels, 4, 4, null);
		masks.drawMaskedSprite(0, 0, UNDER, OVER, 4, 4, type, rotation, 1056789061);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			// Rows are split by '|'. A pixel left at 0, neither colour, shows as a space, which is
			// how an undrawn tile reads.
			rows.append(i % 4 == 0 && i > 0 ? "|" : "").append(pixels[i] == OVER ? '#' : pixels[i] == UNDER ? '.' : ' ');
		}
		return rows.toString();
	}

	static byte[] quarterTurn(byte[] mask, int size) {
		byte[] turned = new byte[mask.length];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Turned cell (x, y) takes the original's row size-1-x, column y, a quarter turn;
				// for size 4, turned (0, 0) reads row 3, column 0.
				turned[y * size + x] = mask[(size - 1 - x) * size + y];
			}
		}
		return turned;
	}

	@Test
	void shapesCoverTheirPartOfTheTileInEachFacing() {
		SpriteMasks masks = new SpriteMasks(4);
		masks.ensureMasks();
		assertEquals("#...|##..|###.|####", draw(masks, 1, 0));
		assertEquals("####|###.|##..|#...", draw(masks, 1, 1));
		assertEquals("###.|###.|###.|###.", draw(masks, 6, 0));
		for (int facing = 0; facing < 4; facing++) {
			// Each facing of shape 0 must be the previous facing turned once, wrapping from facing
			// 3 to 0.
			assertArrayEquals(masks.masks[0][(facing + 1) % 4], quarterTurn(masks.masks[0][facing], 4));
		}
	}

	@Test
	void diagonalTypesTurnAndFullTilesAreNotMasked() {
		SpriteMasks masks = new SpriteMasks(4);
		assertEquals("    |    |    |    ", draw(masks, 1, 0));
		masks.ensureMasks();
		assertEquals(draw(masks, 1, 1), draw(masks, 9, 0));
		assertEquals(draw(masks, 1, 3), draw(masks, 10, 0));
		assertEquals(draw(masks, 8, 0), draw(masks, 11, 1));
		// Type 0 draws nothing even once the masks are built.
		assertEquals("    |    |    |    ", draw(masks, 0, 0));
	}
}

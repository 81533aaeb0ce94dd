package unnamed;

/**
 * From where an ambient sound can be heard: 0 from anywhere, 1 only from its own view, 2 from its
 * own view or, when it has none, from anywhere. Also the half-extent on z of the picking box, and
 * the loading of one map chunk's locations.
 */
public class MoveFlags {
	static final MoveFlags DEFAULT = new MoveFlags(0);
	// Read as margin * -801038721.
	static int margin;
	// Read as flags * -1836701467.
	final int flags;

	MoveFlags(int flags) {
		// Stored encoded and read back as flags * -1836701467.
		this.flags = flags * -238201619;
	}

	/**
	 * Reads the terrain record of one tile and, when (x, y) lies in the view, stores it on plane:
	 * opcode 1 a height, 2 to 49 an overlay with its shape and rotation (turned by rotation), 50 to
	 * 81 the tile's flags, above 81 an underlay; 0 (or a height) ends the record. A tile without a
	 * height gets the generated one on plane 0, or sits 240 above the plane below. worldX and
	 * worldY place the generated height.
	 */
	static void apply(AuthToken view, AbstractBuffer buffer, int plane, int x, int y, int worldX, int worldY, int rotation, int guard) {
		boolean inside = x >= 0 && y >= 0 && x < view.tileFlags[plane].length && y < view.tileFlags[plane][x].length;
		if (inside) {
			// Flags are cleared first, so a record without opcodes 50 to 81 leaves none.
			view.tileFlags[plane][x][y] = 0;
		}
		while (true) {
			int opcode = buffer.readUnsignedShort(-986513430);
			if (opcode == 0) {
				if (inside) {
					// Heights grow negative upwards. A generated 35 on plane 0 gives -280, and
					// each higher plane sits 240 above the one below.
					view.tileHeights[plane][x][y] = plane == 0 ? -generatedHeight(worldX + 932731, worldY + 556238) * 8 : view.tileHeights[plane - 1][x][y] - 240;
				}
				return;
			}
			if (opcode == 1) {
				int height = buffer.readUnsignedByte(619592519);
				// A stored 1 reads as 0.
				if (height == 1) {
					height = 0;
				}
				if (inside) {
					// Height 10 on plane 0 gives -80. On higher planes it is added above the plane
					// below.
					view.tileHeights[plane][x][y] = plane == 0 ? -height * 8 : view.tileHeights[plane - 1][x][y] - height * 8;
				}
				return;
			}
			if (opcode <= 49) {
				// The value is read even outside the view, so the stream stays in step.
				short overlay = (short) buffer.readUnsignedShort(-986513430);
				if (inside) {
					ZoneData.overlayShorts[plane][x][y] = overlay;
					// Opcodes 2 to 49 hold 12 shapes of 4 rotations. Opcode 7 with rotation 1
					// gives shape 1 and rotation 2.
					ZoneData.overlayBytes[plane][x][y] = (byte) ((opcode - 2) / 4);
					TextEncoder.encodedBytes[plane][x][y] = (byte) (opcode - 2 + rotation & 3);
				}
			} else if (opcode <= 81) {
				if (inside) {
					// Opcodes 50 to 81 give flags 1 to 32.
					view.tileFlags[plane][x][y] = (byte) (opcode - 49);
				}
			} else if (inside) {
				// Opcode 82 gives underlay 1.
				ChatMessages.shortGrids[plane][x][y] = (short) (opcode - 81);
			}
		}
	}

	/**
	 * Smooth noise made into a height from 10 to 60.
	 */
	static int generatedHeight(int x, int y) {
		// Three noise layers centred on 128, weighted 1, 1/2 and 1/4.
		int height = CacheIndex.noise(x + 45365, y + 91923, 4, -890557768) - 128 + (CacheIndex.noise(x + 10294, y + 37821, 2, -890557768) - 128 >> 1) + (CacheIndex.noise(x, y, 1, -890557768) - 128 >> 2);
		height = (int) (height * 0.3D) + 35;
		// The result is clamped to the range 10 to 60.
		return Math.max(10, Math.min(60, height));
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import net.runelite.api.Model;
import org.junit.jupiter.api.Test;

/**
 * The model: a mesh lit from the cache's model data, turned, scaled, posed by animation frames,
 * and projected and drawn into the pixel target.
 */
class PacketTest {

	/**
	 * A triangle standing upright in the x-y plane, drawn on both sides: corners (-64, 0, 0),
	 * (64, 0, 0) and the apex (0, -128, 0), which alone carries skin label 1.
	 */
	static final byte[] TRIANGLE = plainModel(new int[][] {{-64, 0, 0}, {64, 0, 0}, {0, -128, 0}}, new int[] {0, 0, 1},
			new int[][] {{0, 1, 2}, {0, 2, 1}}, 0x2A60);

	/**
	 * Writes a signed value in the model format's variable-length form: -64 to 63 take one byte
	 * offset by 64, anything else a big-endian short offset by 49152. For example -5 becomes the
	 * byte 59 and 100 the short 49252.
	 */
	static void smart(AbstractBuffer buf, int value) {
		if (value >= -64 && value < 64) {
			buf.writeByte(value + 64, 0);
		} else {
			buf.writeShortBe(value + 49152);
		}
	}

	/**
	 * The model format without a marker, as ModelData3 reads it: per-vertex flags, face types,
	 * vertex labels, face indices, colours, the x, y and z deltas, and the 18-byte header.
	 */
	static byte[] plainModel(int[][] vertices, int[] labels, int[][] faces, int colour) {
		// Each axis gets its own stream of deltas from the previous vertex; for the triangle the x
		// stream is -64, +128, -64.
		byte[][] axes = new byte[3][];
		for (int axis = 0; axis < 3; ++axis) {
			int a = axis;
			axes[axis] = GameServer.bytes(buf -> {
				int last = 0;
				for (int[] vertex : vertices) {
					smart(buf, vertex[a] - last);
					last = vertex[a];
				}
			});
		}
		// Face indices are deltas too: the first corner from the last corner of the previous face,
		// the next two from the corner before. Faces {0, 1, 2} and {0, 2, 1} give 0, 1, 1 then -2,
		// 2, -1.
		byte[] indices = GameServer.bytes(buf -> {
			int last = 0;
			for (int[] face : faces) {
				smart(buf, face[0] - last);
				smart(buf, face[1] - face[0]);
				smart(buf, face[2] - face[1]);
				last = face[2];
			}
		});
		return GameServer.bytes(buf -> {
			for (int v = 0; v < vertices.length; ++v) {
				buf.writeByte(7, 0);
			}
			for (int f = 0; f < faces.length; ++f) {
				buf.writeByte(1, 0);
			}
			for (int label : labels) {
				buf.writeByte(label, 0);
			}
			buf.writeBytes(indices, 0, indices.length, 0);
			for (int f = 0; f < faces.length; ++f) {
				buf.writeShortBe(colour);
			}
			for (byte[] axis : axes) {
				buf.writeBytes(axis, 0, axis.length, 0);
			}
			// The 18 header bytes come last: vertex and face counts, six single bytes, then the
			// lengths of the x, y, z and index streams.
			buf.writeShortBe(vertices.length);
			buf.writeShortBe(faces.length);
			buf.writeByte(0, 0);
			buf.writeByte(0, 0);
			buf.writeByte(0, 0);
			buf.writeByte(0, 0);
			buf.writeByte(0, 0);
			buf.writeByte(1, 0);
			// The lengths are needed to find where each block starts, because the values inside
			// take one or two bytes each.
			buf.writeShortBe(axes[0].length);
			buf.writeShortBe(axes[1].length);
			buf.writeShortBe(axes[2].length);
			buf.writeShortBe(indices.length);
		});
	}

	static Packet triangle() {
		// Decodes TRIANGLE anew on each call and lights it with fixed parameters, so a test can
		// change its model freely.
		return ModelData3.lightModel(new ModelData3(TRIANGLE), 64, 768, -50, -10, -50);
	}

	static float[] vertex(Model model, int v) {
		// Reads one vertex as an x, y, z float triple for comparison with assertArrayEquals.
		return new float[] {model.getVerticesX()[v] + 0.0F, model.getVerticesY()[v] + 0.0F, model.getVerticesZ()[v] + 0.0F};
	}

	@Test
	void theLitMeshIsShownToTheHostAsModel() {
		Model model = triangle();
		assertEquals(3, model.getVerticesCount());
		assertArrayEquals(new float[] {0, -128, 0}, vertex(model, 2));
		assertEquals(2, model.getFaceCount());
		assertArrayEquals(new int[] {0, 0}, Arrays.copyOf(model.getFaceIndices1(), 2));
		assertArrayEquals(new int[] {1, 2}, Arrays.copyOf(model.getFaceIndices2(), 2));
		assertArrayEquals(new int[] {2, 1}, Arrays.copyOf(model.getFaceIndices3(), 2));
		// The low 7 bits are masked off on both sides, so lighting may alter them without failing
		// the check.
		assertEquals(0x2A60 & ~127, model.getFaceColors1()[0] & ~127);
		assertNotEquals(-1, model.getFaceColors3()[0]);

		model.calculateBoundsCylinder();
		// The widest extent is 64, the base's half width, and the bottom is y 0 because the apex
		// lies toward negative y.
		assertEquals(64, model.getXYZMag());
		assertEquals(0, model.getBottomY());
	}

	@Test
	void turnsAndScalesMoveEveryVertexAndRenewTheBounds() {
		Model model = triangle();
		model.calculateBoundsCylinder();
		// A quarter turn takes (x, y, z) to (z, y, -x): (-64, 0, 0) becomes (0, 0, 64), and a
		// second turn gives (64, 0, 0).
		model.rotateY90Ccw();
		assertArrayEquals(new float[] {0, 0, 64}, vertex(model, 0));
		model.rotateY90Ccw();
		assertArrayEquals(new float[] {64, 0, 0}, vertex(model, 0));
		model.rotateY180Ccw();
		assertArrayEquals(new float[] {-64, 0, 0}, vertex(model, 0));
		// rotateY270Ccw returns the model, so the calls chain; 270 and 90 add up to a full turn.
		model.rotateY270Ccw().rotateY90Ccw();
		assertArrayEquals(new float[] {-64, 0, 0}, vertex(model, 0));

		// Factors are in 128ths: 256 doubles x (-64 to -128), 64 halves y (-128 to -64), 128
		// leaves z alone.
		model.scale(256, 64, 128);
		assertArrayEquals(new float[] {-128, 0, 0}, vertex(model, 0));
		assertArrayEquals(new float[] {0, -64, 0}, vertex(model, 2));
		// Recalculated after the scale, the extent follows the doubled x: 128.
		model.calculateBoundsCylinder();
		assertEquals(128, model.getXYZMag());
	}

	@Test
	void framesPoseACopyOfTheLabelledVertices() {
		ArchiveLoader previousFrames = Npc.groupArchive;
		ArchiveLoader previousSkeletons = SpriteArchive.baseArchive;
		try {
			// Frame group 701 names a skeleton that is absent until it is stored further down, so
			// posing with it first leaves the model unchanged.
			Npc.groupArchive = new CacheData().file(700, 0, new byte[] {0, 3, 2, 0, 3, 64 + 10, 64 - 5})
					.file(701, 0, new byte[] {0, 4, 2, 0, 3, 64 + 10, 64 - 5}).storeFed(32);
			SpriteArchive.baseArchive = new CacheData().file(3, 0, new byte[] {2, 0, 1, 1, 1, 1, 1}).storeFed(33);
			PathNode sequence = new PathNode();
			// The frame group sits in the upper 16 bits, so 700 << 16 selects file 0 of group 700.
			sequence.frames = new int[] {700 << 16};
			Packet model = triangle();

			// animate poses a copy, so the source keeps its apex at (0, -128, 0); only the apex,
			// the single vertex labelled 1, moves, to (10, -133, 0).
			Packet posed = sequence.animate(model, 0, 0, 0);
			assertNotSame(model, posed);
			assertArrayEquals(new float[] {10, -133, 0}, vertex(posed, 2));
			assertArrayEquals(new float[] {-64, 0, 0}, vertex(posed, 0));
			assertArrayEquals(new float[] {0, -128, 0}, vertex(model, 2));

			// With 1 as the third argument the apex's offset is also turned a quarter, as
			// rotateY90Ccw would turn it: (10, -5, 0) becomes (0, -5, -10).
			posed = sequence.animate(model, 0, 1, 0);
			assertArrayEquals(new float[] {0, -133, -10}, vertex(posed, 2));
			// Loaded frame sets are cached: two loads return the same object.
			assertSame(CacheHelper.loadFrameSetCached(700, 0), CacheHelper.loadFrameSetCached(700, 0));

			sequence.frames = new int[] {701 << 16};
			assertArrayEquals(new float[] {0, -128, 0}, vertex(sequence.animate(model, 0, 0, 0), 2));
			// Once that skeleton is stored, frame 701 poses the apex like 700, so the missing
			// skeleton was not remembered as missing.
			SpriteArchive.baseArchive = new CacheData().file(4, 0, new byte[] {2, 0, 1, 1, 1, 1, 1}).storeFed(33);
			assertArrayEquals(new float[] {10, -133, 0}, vertex(sequence.animate(model, 0, 0, 0), 2));
		} finally {
			Npc.groupArchive = previousFrames;
			SpriteArchive.baseArchive = previousSkeletons;
		}
	}

	@Test
	void theMeshIsProjectedAndDrawnInFrontOfTheCamera() {
		// The static raster target and its depth buffer are saved so they can be put back
		// afterwards.
		int[] previous = Blitter.raster;
		int previousWidth = Blitter.rasterWidth;
		int previousHeight = Blitter.rasterHeight;
		float[] previousDepth = Blitter.depth;
		int[] pixels = new int[128 * 128];
		Blitter.setTarget(pixels, 128, 128, new float[128 * 128]);
		try {
			Packet model = triangle();
			// With -1500 in this position no pixel is drawn; with 1500 below, the triangle lands
			// on the 128 by 128 target.
			model.drawCylinder(0, Mat4.obtainIdentity(), 0, 0, -1500, 0L);
			assertEquals(0, Arrays.stream(pixels).filter(p -> p != 0).count());

			model.drawCylinder(0, Mat4.obtainIdentity(), 0, 0, 1500, 0L);
			// Pixel (64, 55) lies inside the drawn triangle, while (64, 10) above its apex and
			// (10, 55) beside it stay clear.
			assertNotEquals(0, pixels[55 * 128 + 64]);
			assertEquals(0, pixels[10 * 128 + 64]);
			assertEquals(0, pixels[55 * 128 + 10]);
		} finally {
			// The old target is put back only if there was one; otherwise the test's target
			// remains set.
			if (previous != null) {
				Blitter.setTarget(previous, previousWidth, previousHeight, previousDepth);
			}
		}
	}
}

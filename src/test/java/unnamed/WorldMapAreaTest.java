/*
 * Tests HashUtil2 as a world-map area parsed by loadFromStream. area() writes a name, a label, a
 * packed origin and a scale, then two layers: a block of whole regions shown on every plane, and
 * one chunk shown on plane 1 only. The tests check the header getters and the chunk span, which
 * covers both layers. They also map game tiles to map tiles and back layer by layer, check plane
 * membership, and check that ClientState.WorldMap finds and shows the area that holds a point. An
 * unknown layer kind makes the read throw.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WorldMapAreaTest {

	/**
	 * An area of two layers: regions 50..52 by 50..52 on every plane, shown from world-map region
	 * 10, 10; and chunk (2, 3) of region 60, 60 on plane 1 only, shown at world-map region 14, 14.
	 */
	static HashUtil2 area(int id) {
		AbstractBuffer out = new AbstractBuffer(128);
		out.writeCString("Main");
		out.writeCString("Surface");
		// The origin is written as its packed int, and duplicateCoords is later checked to pack
		// back to the same value.
		out.writeIntBe(new MathUtil(0, 3200, 3200).pack(0));
		out.writeIntBe(4);
		out.writeIntBe(1);
		out.writeByte(0, 0);
		out.writeByte(1, 0);
		out.writeByte(0, 0);
		out.writeByte(2, 0);
		out.writeByte(0, 0);
		out.writeByte(0, 0);
		out.writeByte(4, 0);
		for (int value : new int[] {50, 50, 52, 52, 10, 10}) {
			out.writeShortBe(value);
		}
		out.writeByte(1, 0);
		out.writeByte(1, 0);
		out.writeByte(1, 0);
		out.writeShortBe(60);
		out.writeShortBe(60);
		out.writeByte(2, 0);
		out.writeByte(3, 0);
		out.writeShortBe(14);
		out.writeShortBe(14);
		out.writeByte(0, 0);
		out.writeByte(0, 0);
		HashUtil2 area = new HashUtil2();
		area.loadFromStream(new AbstractBuffer(out.data), id);
		return area;
	}

	@Test
	void anAreaIsReadWithItsLayersAndSpansTheirChunks() {
		HashUtil2 area = area(7);

		// The id given to loadFromStream becomes the area's map id.
		assertEquals(7, HashUtil2.mapIdOf(area, 0));
		assertEquals("Main", area.getName((short) 0));
		assertEquals("Surface", area.getLabel(0));
		assertEquals(new MathUtil(0, 3200, 3200).pack(0), area.duplicateCoords((byte) 0).pack(0));
		assertEquals(4, area.getScaleValue(0));
		assertTrue(area.isVisible());
		// The minimum comes from the region layer's world-map region 10 and the maximum from the
		// chunk layer's region 14, so the span is the union of both layers.
		assertEquals(10, area.getMinChunkX(0));
		assertEquals(10, area.getMinChunkY((byte) 0));
		assertEquals(14, area.getMaxChunkX(0));
		assertEquals(14, area.getMaxChunkY(0));
	}

	@Test
	void layersAnswerWhereAGameTileIsShownAndWhatAMapTileShows() {
		HashUtil2 area = area(7);

		// Worked example: 3210 is 10 tiles past region 50's first tile 3200, and 3391 is 191 past
		// it; region 50 is shown from map region 10, which starts at 640, so the result is 650,
		// 831. Plane 3 is accepted because this layer covers every plane.
		assertArrayEquals(new int[] {640 + 10, 640 + 191}, HashUtil2.getLayerDataStatic(area, 3210, 3391, 3, 1000660844));
		// 3863, 3864 lies in chunk (2, 3) of region 60, at offset 7, 0 within the chunk, and so
		// lands at map tile 896 + 7, 896, with 896 being 14 * 64. On plane 0 the same tile is null
		// because this layer holds only plane 1.
		assertArrayEquals(new int[] {896 + 7, 896}, HashUtil2.getLayerDataStatic(area, 3863, 3864, 1, 1000660844));
		assertNull(HashUtil2.getLayerDataStatic(area, 3863, 3864, 0, 1000660844));
		// 3392 is 53 * 64, so it falls just outside regions 50..52 and no layer maps it.
		assertNull(HashUtil2.getLayerDataStatic(area, 3392, 3200, 0, 1000660844));

		assertEquals(new MathUtil(0, 3210, 3391).pack(0), area.getCoordsAt(650, 831, 0).pack(0));
		assertEquals(new MathUtil(1, 3863, 3864).pack(0), area.getCoordsAt(903, 896, 0).pack(0));
		// The shown chunk covers map tiles 896..903, so 904 is one past it and maps to no game
		// tile.
		assertNull(area.getCoordsAt(904, 896, 0));

		assertTrue(area.containsPointInLayers(3863, 3864, 1, (byte) 127));
		assertFalse(area.containsPointInLayers(3863, 3864, 2, (byte) 127));
		ClientState.WorldMap map = new ClientState.WorldMap();
		map.areas.put(7, area);
		// findArea returns the area only on a plane where a layer holds the point, so plane 2
		// gives null.
		assertSame(area, map.findArea(1, 3863, 3864, 0));
		assertNull(map.findArea(2, 3863, 3864, 0));
		map.showAreaOf(1, 3863, 3864);
		assertSame(area, map.view);

		assertTrue(area.surfaceContainsPosition(903, 903));
		// 832 falls in the gap between the region layer's map tiles 640..831 and the chunk's
		// 896..903.
		assertFalse(area.surfaceContainsPosition(832, 700));
	}

	@Test
	void anUnknownLayerKindStopsTheRead() {
		AbstractBuffer out = new AbstractBuffer(32);
		out.writeCString("");
		out.writeCString("");
		out.writeIntBe(0);
		out.writeIntBe(1);
		out.writeIntBe(0);
		out.writeByte(0, 0);
		out.writeByte(0, 0);
		out.writeByte(0, 0);
		out.writeByte(1, 0);
		// Layer kind 9 is not one the reader handles, so the parse throws instead of skipping the
		// layer.
		out.writeByte(9, 0);
		assertThrows(RuntimeException.class, () -> new HashUtil2().loadFromStream(new AbstractBuffer(out.data), 1));
	}
}

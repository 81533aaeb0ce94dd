/*
 * Checks what a scene tile layer reports to the host. Its id and world view come from bit fields
 * of its hash, its local and world place come from its scene coordinates plus its view's base, and
 * its op text and visibility come from the view's opOverrides map, keyed by the same hash. Before
 * each test a world view 5 is created with base 3200, 3300, and it is removed afterwards, so
 * layers that name view 5 resolve to it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SceneTileLayerTest {

	AuthToken view;

	@BeforeEach
	void view() {
		// The view id here is 5, the same one the layers put in the top bits of their hash; the
		// base is stored through its multiplier.
		this.view = WorldViewManager.createView(client.viewManager, 5, 16, 8, 4, ConnectionState.ESTABLISHED, 0);
		this.view.baseX = 3200 * 1980892315;
		this.view.baseY = 3300 * -227665751;
	}

	@AfterEach
	void drop() {
		WorldViewManager.removeViewFrom(client.viewManager, this.view, Integer.MIN_VALUE);
	}

	/**
	 * An item layer as the scene files it: its hash (world view in bits 52 to 63, object id in
	 * bits 20 to 51) and its place in local units, stored through their multipliers.
	 */
	static SceneTileLayer layer(long hash, int x, int y, int plane) {
		SceneTileLayer layer = new SceneTileLayer();
		layer.hash = hash * -891007443995936689L;
		layer.sceneX = x * 1767907037;
		layer.sceneY = y * 624679257;
		layer.plane = plane;
		return layer;
	}

	@Test
	void aTileObjectShowsTheHostItsIdViewPlaceAndOps() {
		// Local x 320 is 2 * 128 + 64, the centre of tile 2, so world x is 3200 + 2 = 3202; local
		// y gives tile 7, so world y is 3300 + 7 = 3307.
		SceneTileLayer layer = layer(5L << 52 | 1234L << 20 | 77, 2 * 128 + 64, 7 * 128 + 64, 1);

		assertEquals(1234, layer.getId());
		assertEquals(5, layer.getWorldViewId());
		assertSame(this.view, layer.getWorldView());
		LocalPoint local = layer.getLocalLocation();
		assertEquals(320, local.getX());
		assertEquals(5, local.getWorldView());
		WorldPoint world = layer.getWorldLocation();
		assertEquals(3202, world.getX());
		assertEquals(3307, world.getY());
		assertEquals(1, world.getPlane());

		// Until an override is registered, op 1 shows and op 0 has no override text.
		assertTrue(layer.isOpShown(1));
		assertNull(layer.getOpOverride(0));
		// With the override, op 0 reads "Board", op 1 is hidden, and op 4, beyond both arrays,
		// still shows.
		this.view.opOverrides.put(layer.getHash(), new OpOverrides(new String[] {"Board", null}, new boolean[] {true, false}));
		assertEquals("Board", layer.getOpOverride(0));
		assertNull(layer.getOpOverride(1));
		assertFalse(layer.isOpShown(1));
		assertTrue(layer.isOpShown(4));

		// All view bits set is no world entity's view: the top-level one.
		assertEquals(-1, layer(4095L << 52 | 1234L << 20, 0, 0, 0).getWorldViewId());
		// A hash of -1 sets all 32 id bits, so the id reads as the int -1.
		assertEquals(-1, layer(-1L, 0, 0, 0).getId());
	}
}

/*
 * Tests how WorldViewManager keeps world views: one top-level view made by allocateRegion and one
 * view per world entity made by createView. HostFixture captures the events the client posts, and
 * setup registers the test thread as the client thread before any view is made. The tests cover
 * finding views by index and by coordinate, despawning a view, which posts an NpcDespawned for
 * each NPC before the WorldEntityDespawned and then forgets the view, and resetAll, which drops
 * entity views but keeps the top-level view, emptied.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.WorldEntityDespawned;
import net.runelite.api.events.WorldViewUnloaded;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldViewManagerTest {

	HostFixture host;
	final WorldViewManager manager = new WorldViewManager();
	AuthToken top;

	@BeforeEach
	void views() throws ReflectiveOperationException {
		this.host = new HostFixture();
		// The test runs as the client's own thread, the one entity lookups must be made on.
		ClientHolder.client.thread = Thread.currentThread();
		// The top-level view is 104 by 104 with 4 planes, and it is given a scene so that the
		// reset test can check that the scene survives.
		this.top = ScenePacketSource.allocateRegion(this.manager, 104, 104, 4);
		this.top.scene = new Position(104, 104);
	}

	@AfterEach
	void close() {
		this.host.close();
	}

	/**
	 * A world entity with its own 16 by 8 view, filed in the top-level view as the spawn packet
	 * files it.
	 */
	WorldEntity spawn(int index) {
		WorldEntity entity = new WorldEntity(index, WorldViewManager.createView(this.manager, index, 16, 8, 4, ConnectionState.ESTABLISHED, 0));
		// The entity is filed under the same index as its view in the top-level view's
		// worldEntities.
		this.top.worldEntities.insertLink(entity, index);
		return entity;
	}

	@Test
	void eachWorldEntityHasAViewBesideTheTopLevelOne() {
		AuthToken ship = this.spawn(5).worldView;

		assertSame(this.top, WorldViewManager.getViewByIndex(this.manager, -1, (byte) 0));
		assertSame(ship, WorldViewManager.getViewByIndex(this.manager, 5, (byte) 0));
		// The count includes the top-level view, so one entity makes 2.
		assertEquals(2, this.manager.getViewSize(0));
		assertTrue(this.top.isTopLevel(0));
		assertFalse(ship.isTopLevel(0));
		assertEquals(5, ship.getId());
		assertEquals(16, ship.getSizeX());
		assertEquals(4, ship.maps.length);

		// A point falls in an entity's view within its span, else in the top-level view.
		ship.baseX = 40 * 1980892315;
		assertSame(ship, WorldViewManager.findViewAtCoords(this.manager, 55, 7, (short) 0));
		assertSame(this.top, WorldViewManager.findViewAtCoords(this.manager, 56, 7, (short) 0));
		assertSame(this.top, WorldViewManager.findViewAtCoords(this.manager, 45, 8, (short) 0));
	}

	@Test
	void despawningAViewPostsItsNpcsThenTheEntityAndDropsTheView() {
		WorldEntity entity = this.spawn(5);
		Npc npc = new Npc(3);
		entity.worldView.npcTable.insertLink(npc, 3);

		WorldViewManager.despawnView(this.manager, 5, 0);

		List<Object> events = this.host.events;
		assertEquals(2, events.size());
		// The entity's NPC is posted first, and only then the entity itself.
		assertSame(npc, ((NpcDespawned) events.get(0)).getNpc());
		assertSame(entity, ((WorldEntityDespawned) events.get(1)).getWorldEntity());
		assertNull(WorldViewManager.getViewByIndex(this.manager, 5, (byte) 0));
		assertSame(this.top, WorldViewManager.findViewAtCoords(this.manager, 3, 3, (short) 0));
		assertEquals(1, this.manager.getViewSize(0));
		// Despawning also empties the dropped view's NPC table.
		assertFalse(entity.worldView.npcs().iterator().hasNext());

		// An id with no view despawns nothing.
		WorldViewManager.despawnView(this.manager, 9, 0);
		assertEquals(2, events.size());
	}

	@Test
	void aResetKeepsOnlyTheTopLevelViewEmptied() {
		this.spawn(5);
		Player player = new Player(1);
		this.top.playerTable.insertLink(player, 1);
		this.top.maps[0].removeFlag(10, 10, 1 << 30, 0);

		WorldViewManager.resetAll(this.manager);

		// Only the entity's view is unloaded, since the top-level view is kept.
		assertEquals(1, this.host.events(WorldViewUnloaded.class).size());
		assertNull(WorldViewManager.getViewByIndex(this.manager, 5, (byte) 0));
		assertSame(this.top, WorldViewManager.getViewByIndex(this.manager, -1, (byte) 0));
		assertEquals(1, this.manager.getViewSize(0));
		// The top-level view keeps its scene but loses its players.
		assertNotNull(this.top.scene);
		assertNull(this.top.getPlayer(1));
		assertEquals(1 << 30, this.top.maps[0].getFlags()[11][11]);
	}
}

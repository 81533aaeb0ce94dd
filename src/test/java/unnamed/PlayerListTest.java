/*
 * Runs PlayerList against a client whose statics are swapped in by startClient and restored by
 * stopClient, so each test gets its own views and local player. setUp adds a second view, then
 * joins one list for index 5 into both views. The tests then check that options, splats, bars,
 * priority and chat set on the list reach the Player in every view, including views joined later.
 * They also check that spawn and despawn events are posted and that the local player is tracked.
 * PlayerSyncTest reuses startClient, stopClient, host and LOCAL.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.events.PlayerDespawned;
import net.runelite.api.events.PlayerSpawned;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerListTest {

	/**
	 * Index shared with PlayerSyncTest as the local player's index.
	 */
	static final int LOCAL = 1;
	static HostFixture host;
	/**
	 * These hold the client statics that startClient replaces, so stopClient can put them back.
	 */
	static WorldViewManager previousViews;
	static AuthToken previousView;
	static Player previousLocal;
	static int previousLocalIndex;
	static int previousCycle;
	PlayerList list;
	AuthToken other;
	Player inMain;
	Player inOther;

	/**
	 * HostFixture's client, taking this thread as its own and recording deferred events too, with
	 * a fresh top-level view of 104 by 104 tiles at the origin.
	 */
	static void startClient() throws Exception {
		host = new HostFixture();
		ClientHolder.client.thread = Thread.currentThread();
		ClientHolder.client.setCallbacks(new host.Host() {
			@Override
			public void post(Object event) {
				host.events.add(event);
			}
		});
		previousViews = client.viewManager;
		previousView = AuthToken.mainView;
		previousLocal = LocalPlayerHolder.localPlayer;
		previousLocalIndex = client.localPlayerIndex;
		previousCycle = client.cycle;
		client.viewManager = new WorldViewManager();
		client.viewManager.createMainViewAt(104, 104, 4);
		client.localPlayerIndex = LOCAL * -684314599;
		client.cycle = 100 * -1510611263;
		// Cleared so that only a join at index LOCAL during the test sets the local player.
		LocalPlayerHolder.localPlayer = null;
	}

	static void stopClient() {
		host.close();
		client.viewManager = previousViews;
		AuthToken.mainView = previousView;
		LocalPlayerHolder.localPlayer = previousLocal;
		client.localPlayerIndex = previousLocalIndex;
		client.cycle = previousCycle;
	}

	@BeforeEach
	void setUp() throws Exception {
		startClient();
		// A second view with id 3 and 16 by 16 tiles, so the list's player exists in two views at
		// once.
		other = WorldViewManager.createView(client.viewManager, 3, 16, 16, 4, ConnectionState.ESTABLISHED, 0);
		list = new PlayerList(5);
		list.resetState(-1, 0);
		// Gives the list a stored location: plane 0, tile (8, 8).
		list.location.store(0, 8, 8, (short) 0);
		inMain = join(list, 5, AuthToken.mainView);
		inOther = join(list, 5, other);
	}

	@AfterEach
	void tearDown() {
		stopClient();
	}

	/**
	 * Puts the player in the view, as PlayerSync.updateViewAll does.
	 */
	static Player join(PlayerList list, int index, AuthToken view) {
		Player player = list.createEntry(index, view, -1238320687);
		PlayerList.addEntryStatic(list, player, (byte) 0);
		view.playerTable.insertLink(player, index);
		return player;
	}

	@Test
	void optionsReachThePlayerInEveryViewAndLaterOnes() {
		String[] names = {"Attack", "Follow", "Trade"};
		PlayerList.setOptionsAt(list, names, 1781625077);
		// Changing the caller's array after the call must not change the options the players
		// already hold.
		names[0] = "Report";
		String[] expected = {"Attack", "Follow", "Trade"};
		assertArrayEquals(expected, inMain.options);
		assertArrayEquals(expected, inOther.options);
		// A view made after the options were set still gives its new player the same options on
		// join.
		AuthToken third = WorldViewManager.createView(client.viewManager, 4, 16, 16, 4, ConnectionState.ESTABLISHED, 0);
		assertArrayEquals(expected, join(list, 5, third).options);
	}

	@Test
	void overlaysReachThePlayerInEveryView() {
		list.drawAll(1, 7, -1, -1, 30, -1250542894);
		list.drawAllWith(2, 0, 50, 20, 0, (byte) -91);
		PlayerList.setPriorityStatic(list, 512, 986857092);
		// The leading tilde is not kept in the player's chat text.
		list.sendChat("~hello", 1539857105);
		for (Player player : new Player[] {inMain, inOther}) {
			assertEquals(1, player.splatTypes[0]);
			assertEquals(7, player.splatValues[0]);
			// 130 is the client cycle of 100 plus the splat delay of 30.
			assertEquals(130, player.splatCycles[0]);
			assertEquals(2, player.barIds[0]);
			assertEquals(20, player.barValues[0]);
			assertEquals(512, player.orientation * -1312455809);
			assertEquals("hello", player.chatText);
		}
		// Removing bar id 2 clears its slot to -1 in both views.
		list.updateVisible(2, 0);
		assertEquals(-1, inMain.barIds[0]);
		assertEquals(-1, inOther.barIds[0]);
	}

	@Test
	void fullOverlaySlotsGiveWayToTheOldest() {
		// With all four splat slots taken, a new splat replaces the one that goes away first.
		for (int delay : new int[] {40, 10, 30, 20}) {
			// The value and delay are equal here, so the slots end at cycles 140, 110, 130 and
			// 120. Slot 1 ends first, so the new type-3 splat takes it, ending at 100 + 50 = 150.
			list.drawAll(1, delay, -1, -1, delay, -1250542894);
		}
		list.drawAll(3, 0, -1, -1, 50, -1250542894);
		assertArrayEquals(new int[] {1, 3, 1, 1}, inMain.splatTypes);
		assertEquals(150, inMain.splatCycles[1]);

		// A bar already shown keeps its slot; with all four taken a new one replaces the oldest.
		for (int id = 0; id < 4; id++) {
			// Fills all four bar slots with ids 0 to 3, in slot order.
			list.drawAllWith(id, 4 - id, 50, 10, 0, (byte) -91);
		}
		// Id 2 is already shown, so only the value in its own slot changes.
		list.drawAllWith(2, 9, 50, 99, 0, (byte) -91);
		assertEquals(99, inMain.barValues[2]);
		// With every slot taken, id 7 takes slot 3, which held id 3.
		list.drawAllWith(7, 0, 50, 1, 0, (byte) -91);
		assertArrayEquals(new int[] {0, 1, 2, 7}, inMain.barIds);
	}

	@Test
	void spawnAndDespawnAreReportedAndTrackTheLocalPlayer() {
		// The join of inOther in setUp already posted a spawn event.
		assertTrue(host.events(PlayerSpawned.class).stream().anyMatch(e -> e.getPlayer() == inOther));
		PlayerList own = new PlayerList(LOCAL);
		own.resetState(-1, 0);
		// A player joined at the local index becomes the local player.
		Player local = join(own, LOCAL, AuthToken.mainView);
		assertSame(local, LocalPlayerHolder.localPlayer);
		// Removing it clears the local player and posts a despawn event.
		own.removeAndNotify(local, 0);
		assertNull(LocalPlayerHolder.localPlayer);
		assertTrue(host.events(PlayerDespawned.class).stream().anyMatch(e -> e.getPlayer() == local));
	}
}

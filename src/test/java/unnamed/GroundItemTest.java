/*
 * Checks how items dropped on a tile are kept in the view's per-tile queue and summed up in the
 * scene's item pile: which three items the pile shows, how removals rebuild it, how a quantity
 * update posts an event to the host, and which model a stack is drawn with. Before each test the
 * definitions are put in the shared definition cache, a recording host is installed and a fresh
 * view of 104 by 104 tiles and 4 levels gets its scene. Every drop lands on level 0, tile (10,
 * 20), the one tile queue() and pile() read.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.events.ItemQuantityChanged;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GroundItemTest {

	/**
	 * Ids under which define() caches these test definitions.
	 */
	static final int SWORD = 30001;
	static final int COINS = 30002;
	static final int SHIELD = 30003;
	static final int BONES = 30004;
	static final int COINS_PILE = 30005;

	HostFixture host;
	AuthToken view;

	/**
	 * An item definition, cached as the definition loader caches what it decodes.
	 */
	static void define(int id, int value, boolean stackable) {
		CacheRegistry item = new CacheRegistry();
		item.id = -1137241867 * id;
		item.baseValue = value * 279311551;
		// A non-stackable item leaves the stackable field at its default.
		if (stackable) {
			item.stackable = 1 * -635309193;
		}
		CacheRegistry.cache.put(item, id);
	}

	@BeforeEach
	void scene() throws ReflectiveOperationException {
		// Shield 150 outranks sword 100, and bones at 10 is the cheapest, which the pile ordering
		// tests rely on.
		define(SWORD, 100, false);
		define(COINS, 40, true);
		define(SHIELD, 150, false);
		define(BONES, 10, false);
		// Swaps in a client whose callbacks record posted events, which
		// aQuantityChangeOfAnItemOnATileIsPosted reads back.
		this.host = new HostFixture();
		this.view = new AuthToken(-1, 104, 104, 4, ConnectionState.ESTABLISHED);
		this.view.scene = new Position(104, 104);
	}

	@AfterEach
	void close() {
		this.host.close();
	}

	/**
	 * Drops an item on tile (10, 20) as the spawn packet does, and returns it.
	 */
	GroundItem drop(int id, int quantity) {
		// The queue's nodes before the drop, kept by identity, so the new node is found wherever
		// the spawn puts it; the queue is null until the first drop.
		List<Object> before = new ArrayList<>();
		if (this.queue() != null) {
			this.queue().forEach(before::add);
		}
		// The arguments give ownership 2, visible time 50, despawn time 300 and the private flag
		// that aTileShowsItsMostValuableItemWithTwoOthers reads back.
		NameTable.addLocation(this.view, 0, 10, 20, id, quantity, 0, 50, 300, 2, true, (byte) 0);
		for (Object item : this.queue()) {
			if (before.stream().noneMatch(old -> old == item)) {
				return (GroundItem) item;
			}
		}
		// Reached when the spawn added no node to the queue.
		throw new AssertionError();
	}

	EntityQueue queue() {
		return this.view.groundItems[0][10][20];
	}

	Position.ItemPile pile() {
		return this.view.scene.itemPiles[0][10][20];
	}

	@Test
	void aTileShowsItsMostValuableItemWithTwoOthers() {
		// Every tile of level 0 at height -80, so the pile's height can be checked against it.
		for (int[] column : this.view.tileHeights[0]) {
			Arrays.fill(column, -80);
		}
		GroundItem sword = this.drop(SWORD, 1);
		GroundItem coins = this.drop(COINS, 3);
		// This second sword, with the same id as the first, is not shown: the third place goes to
		// the bones.
		this.drop(SWORD, 1);
		GroundItem bones = this.drop(BONES, 1);

		// A stack is worth its value times the quantity plus one: 40 * 4 beats 100.
		assertSame(coins, this.pile().first);
		assertSame(sword, this.pile().second);
		assertSame(bones, this.pile().third);
		assertSame(coins, this.queue().first());
		assertEquals(-80, this.pile().height);

		assertEquals(COINS, coins.getId());
		assertEquals(3, coins.getQuantity());
		assertEquals(2, coins.getOwnership());
		assertTrue(coins.isPrivate());
		// 300 - 50, the two times drop() passes.
		assertEquals(300 - 50, coins.getDespawnTime() - coins.getVisibleTime());
		// The node's own tile stays unset after a drop; the quantity test sets it by hand.
		assertEquals(-1, coins.getTileX());
	}

	@Test
	void takingItemsAwayRebuildsThePile() {
		this.drop(SHIELD, 1);
		GroundItem sword = this.drop(SWORD, 1);

		// With 2, not the dropped quantity of 1, the shield is still shown; the call with 1 takes
		// it away and the sword is left alone.
		PlayerList.removeGroundItem(this.view, 0, 10, 20, SHIELD, 2, (short) 3157);
		assertEquals(SHIELD, this.pile().first.getId());
		PlayerList.removeGroundItem(this.view, 0, 10, 20, SHIELD, 1, (short) 3157);
		assertSame(sword, this.pile().first);
		assertNull(this.pile().second);
	}

	@Test
	void aQuantityChangeOfAnItemOnATileIsPosted() {
		GroundItem coins = this.drop(COINS, 3);
		GroundItem more = this.drop(COINS, 5);
		// Only this node is given a tile and scene id -1, and the single event below is for it.
		more.sceneId = -1;
		more.setTileX(10);
		more.setTileY(20);

		// Each update finds the coins node whose count equals the old quantity: 5 becomes 8, then
		// 3 becomes 4; the 8-stack, worth 40 * 9 against 40 * 5, leads the pile.
		ScriptContext.updateGroundItemQuantity(this.view, 0, 10, 20, COINS, 5, 8, 0);
		ScriptContext.updateGroundItemQuantity(this.view, 0, 10, 20, COINS, 3, 4, 0);

		assertEquals(8, more.getQuantity());
		assertEquals(4, coins.getQuantity());
		assertSame(more, this.pile().first);
		List<ItemQuantityChanged> events = this.host.events(ItemQuantityChanged.class);
		// One event only: the update of the node without a tile posts none.
		assertEquals(1, events.size());
		assertSame(more, events.get(0).getItem());
		assertEquals(5, events.get(0).getOldQuantity());
		assertEquals(8, events.get(0).getNewQuantity());
	}

	@Test
	void aStackIsDrawnWithTheModelOfItsCount() {
		// A second coins definition used as the count model; a stack of 3 is past the threshold of
		// 2.
		define(COINS_PILE, 40, true);
		CacheRegistry coins = CacheLookup.loadDefinition(COINS, 0);
		coins.countItems = new int[] {COINS_PILE};
		coins.countThresholds = new int[] {2};
		// Both ids get a model in the second cache, so the identity check tells which one was
		// picked.
		Packet pile = new Packet();
		ObjectCache.putInto(CacheRegistry.secondCache, new Packet(), COINS);
		ObjectCache.putInto(CacheRegistry.secondCache, pile, COINS_PILE);

		assertSame(pile, this.drop(COINS, 3).getModel());
	}
}

/*
 * Drives actor movement through whole client cycles after entering the game. It covers queued walk
 * and run steps, exact moves, long jumps and server sequences, with positions in local units: 128
 * per tile, and CENTRE is the middle of tile 50.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ActorMotionTest {

	static final int CENTRE = 50 * 128 + 64;
	final GameInputTest world = new GameInputTest();
	Player me;
	PlayerList list;

	@BeforeEach
	void enterGame() throws Exception {
		this.world.enterGame();
		this.me = this.world.local;
		this.list = client.playerList.players[PlayerListTest.LOCAL];
	}

	@AfterEach
	void leaveGame() throws Exception {
		this.world.leaveGame();
	}

	void cycles(int count) {
		for (int i = 0; i < count; i++) {
			this.world.game.cycle();
		}
	}

	/**
	 * A player update that moves the local player to tile (x, y) of the top-level view.
	 */
	void walkTo(int x, int y) {
		// Stores the target tile, then runs the walking movement update, which queues it as a
		// step.
		this.list.location.store(0, x, y, (short) 0);
		PlayerList.updateMovementStatic(this.list, MoveStyle.WALK, 0);
	}

	@Test
	void aPlayerWalksItsQueuedStepInATickFacingTheWayItWalks() {
		walkTo(51, 50);
		cycles(1);
		// A walk covers 4 units a cycle, so the 128-unit step takes 32 cycles and stays queued
		// until it is done.
		assertEquals(CENTRE + 4, this.me.getX());
		assertEquals(CENTRE, this.me.getY());
		cycles(30);
		assertEquals(1, this.me.pathLength * -859513317);
		cycles(1);
		assertEquals(CENTRE + 128, this.me.getX());
		assertEquals(0, this.me.pathLength * -859513317);
		assertEquals(1536, this.me.getRotation());
	}

	@Test
	void anNpcRunsItsQueuedStepInHalfATick() {
		Npc guard = this.world.guard;
		guard.queueMove(1, MoveStyle.RUN, 0);
		cycles(16);
		assertEquals(CENTRE, guard.getX(0));
		// Running covers the tile in 16 cycles, half the walking time.
		assertEquals(54 * 128 + 64, guard.getY((byte) 0));
		assertEquals(0, guard.pathLength * -859513317);
		cycles(16);
		assertEquals(1024, guard.getRotation());
	}

	@Test
	void anExactMoveInProgressTakesPrecedenceOverTheSteps() {
		int now = client.cycle * 1224452417;
		// Starts an exact move two tiles along x, running from now to now + 10 and facing 512.
		this.list.updateBounds(0, 0, 2, 0, now, now + 10, 512, -1855629454);
		walkTo(52, 51);
		cycles(6);
		assertEquals(CENTRE + 128, this.me.getX());
		assertEquals(CENTRE, this.me.getY());
		cycles(5);
		assertEquals(CENTRE + 256, this.me.getX());
		assertEquals(512, this.me.getRotation());
		// The queued step is held until the exact move ends; y starts growing by 4 on the cycle
		// after.
		assertEquals(1, this.me.pathLength * -859513317);
		cycles(1);
		assertEquals(CENTRE + 4, this.me.getY());
	}

	@Test
	void aStepMoreThanTwoTilesAwayIsJumpedTo() {
		// The player starts three tiles short of the centre, so the step to tile 51 is four tiles
		// off, more than two, and is reached in one cycle.
		this.me.x = (CENTRE - 3 * 128) * -1960393713;
		walkTo(51, 50);
		cycles(1);
		assertEquals(CENTRE + 128, this.me.getX());
		assertEquals(0, this.me.pathLength * -859513317);
	}

	@Test
	void theServersSequenceWaitsOutItsDelayThenPlaysOnceAndEnds() {
		ArchiveLoader config = Archives.configArchive;
		// Swaps in a config archive holding sequence 78. The finally block puts the original back
		// for the other tests.
		Archives.configArchive = new CacheData().file(12, 78, GameServer.sequence(new int[] {0}, 1, false)).storeFed(CacheStores.CONFIG);
		try {
			ObjectDefinition.applyAction(this.me, 78, 2, 0);
			cycles(2);
			// The frame offset stays 0 for two cycles and reaches 1 on the third. On the fourth
			// the state reads -1, as the sequence has ended.
			assertEquals(0, this.me.movement.getOffset((byte) 0));
			cycles(1);
			assertEquals(1, this.me.movement.getOffset((byte) 0));
			cycles(1);
			assertEquals(-1, this.me.movement.getState((short) 0));
		} finally {
			Archives.configArchive = config;
		}
	}
}

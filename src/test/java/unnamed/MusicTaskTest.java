package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MusicTaskTest {

	/** The guard ConcurrentTask passes its children. */
	static final int GUARD = -1550027805;

	final List<int[]> released = new ArrayList<>();

	/**
	 * The request lists, handlers and listeners are static and shared, so they are emptied after
	 * each test to keep one test's requests and players out of the next.
	 */
	@AfterEach
	void clearRequests() {
		CombatOps.pendingRequests.clear();
		CombatOps.activeRequests.clear();
		CombatOps.handlers.clear();
		CombatOps.listeners.clear();
	}

	static ArrayUtil player() {
		ArrayUtil player = new ArrayUtil(new SoundChannel());
		// Players are registered in order, and that order settles which one wins a tie.
		CombatOps.handlers.add(player);
		return player;
	}

	static QueueNode request(int group) {
		QueueNode request = new QueueNode(null, group, 0, 255, false);
		CombatOps.pendingRequests.add(request);
		return request;
	}

	void listen() {
		CombatOps.listeners.add(new Listener() {
			@Override
			public void writeTriplet(int group, int file, int guard) {
				// Only the group and file are kept; the order of entries is the order of release.
				released.add(new int[] {group, file});
			}

			@Override
			public void setSample(int idx, int value) {
			}

			@Override
			public void setAmplitude(int idx, int value) {
			}
		});
	}

	/**
	 * Each request goes to the player with the fewest uses (the first one on a tie). Clearing
	 * releases only requests still active, tells the listeners, and resets a player (volume 0)
	 * once no request holds it.
	 */
	@Test
	void addBindsRequestsToTheLeastUsedPlayerAndClearReleasesThem() {
		ArrayUtil first = player();
		ArrayUtil second = player();
		QueueNode a = request(11);
		QueueNode b = request(12);
		QueueNode c = request(13);
		listen();

		assertTrue(new AddRequestTask(null).update(GUARD));

		assertTrue(CombatOps.pendingRequests.isEmpty());
		// Requests become active in the order they were pending.
		assertEquals(List.of(a, b, c), CombatOps.activeRequests);
		assertSame(first, a.handler);
		assertSame(second, b.handler);
		// After a and b each player has one use, so the tie goes to the first player.
		assertSame(first, c.handler);
		assertEquals(2, first.useCount * 561450149);

		assertTrue(new ClearRequestTask(null, new ArrayList<>(List.of(a))).update(GUARD));
		assertEquals(1, first.useCount * 561450149);
		// The first player is still held by c, so it is not reset to volume 0.
		assertEquals(256, first.getStatus((byte) 0));
		// a is no longer active, so only c is released here, giving two releases in all: groups 11
		// and 13.
		assertTrue(new ClearRequestTask(null, new ArrayList<>(List.of(a, c))).update(GUARD));
		assertEquals(0, first.useCount * 561450149);
		assertEquals(0, first.getStatus((byte) 0));
		assertEquals(List.of(b), CombatOps.activeRequests);
		assertEquals(2, this.released.size());
		assertEquals(11, this.released.get(0)[0]);
		assertEquals(13, this.released.get(1)[0]);
	}

	/**
	 * A song that replaces another: the new one is bound and loaded at once; after its delay the
	 * old one fades out over the fade-out time that display stored and is released; then, after
	 * its delay, the new one starts and fades in to its request's volume.
	 */
	@Test
	void aSongReplacingAnotherFadesItOutAndTheNewOneIn() {
		// client.archives is shared, so its entries are copied first and written back in the
		// finally block.
		ArchiveLoader[] archives = client.archives.clone();
		try {
			client.archives[CacheStores.PATCHES] = new CacheData().file(0, 0, GameServer.patch(60, 3)).storeFed(CacheStores.PATCHES);
			client.archives[CacheStores.SOUNDS] = new CacheData().file(0, 0, SoundLoaderTest.squareWave(441, 100)).storeFed(CacheStores.SOUNDS);
			ResourceArchive music = new CacheData().file(1, 0, GameServer.song(480, 60)).file(2, 0, GameServer.song(480, 64)).storeFed(CacheStores.MUSIC);
			ArrayUtil player = player();
			QueueNode first = new QueueNode(music, 1, 0, 200, false);
			QueueNode second = new QueueNode(music, 2, 0, 100, false);
			Defaults.display(new ArrayList<>(List.of(first)), 0, 0, 0, 0, false, 0);
			Constants.currentTask.update(GUARD);
			Defaults.display(new ArrayList<>(List.of(second)), 1, 2, 1, 2, false, 0);

			// Worked through: 200 while the old song's delay runs, 100 then 0 as it fades out,
			// then 50 and 100 as the new one fades in to its volume of 100.
			int[] volumes = new int[6];
			volumes[0] = player.getStatus((byte) 0);
			for (int i = 1; i < volumes.length; ++i) {
				Constants.currentTask.update(GUARD);
				volumes[i] = player.getStatus((byte) 0);
			}
			assertArrayEquals(new int[] {200, 200, 100, 0, 50, 100}, volumes);
			assertEquals(List.of(second), CombatOps.activeRequests);
			assertTrue(player.isRunning());
			assertFalse(Constants.currentTask.isPending(0));
		} finally {
			System.arraycopy(archives, 0, client.archives, 0, archives.length);
			// currentTask is static and is cleared so no later test runs this chain.
			Constants.currentTask = null;
		}
	}

	/**
	 * A request without a player makes the clear task fail: the chain takes its error, drops the
	 * tasks still waiting and forgets the active requests.
	 */
	@Test
	void aFailingTaskStopsTheChainWithItsError() throws Exception {
		HostFixture host = new HostFixture();
		try {
			QueueNode unbound = request(7);
			CombatOps.activeRequests.add(unbound);
			// Queued after the failing task, so elapsed staying 0 shows it was never updated.
			DelayFadeTask neverRuns = new DelayFadeTask(null, 5);
			ConcurrentTask chain = new ConcurrentTask(null, new ArrayList<>(List.of(new ClearRequestTask(null, new ArrayList<>(List.of(unbound))), neverRuns)));

			// update still returns true when the chain ends in an error, which is read through
			// hasError.
			assertTrue(chain.update(GUARD));

			assertTrue(chain.hasError((byte) 0));
			assertFalse(chain.isPending(0));
			assertTrue(CombatOps.activeRequests.isEmpty());
			assertEquals(0, neverRuns.elapsed * 5028118419845379585L);
		} finally {
			host.close();
		}
	}
}

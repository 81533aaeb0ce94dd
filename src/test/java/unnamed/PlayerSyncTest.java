package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import net.runelite.api.events.PlayerDespawned;
import net.runelite.api.events.PlayerSpawned;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import unnamed.GameServer.Bits;

/**
 * Setup leaves one active player, LOCAL, at tile (50, 50) on plane 0, and the 2046 others idle in
 * region (0, 0).
 */
class PlayerSyncTest {

	static final int LOCAL = PlayerListTest.LOCAL;
	PlayerSync sync;

	@BeforeEach
	void setUp() throws Exception {
		PlayerListTest.startClient();
		sync = new PlayerSync();
		// The 30-bit entry packs the local tile, with x from bit 14 and y in the low 14 bits, so
		// 50 << 14 | 50 is tile (50, 50).
		Bits init = new Bits().put(30, 50 << 14 | 50);
		// There is one 18-bit region entry, all zero, for each index from 2 to 2047, which makes
		// 2046 idle players.
		for (int i = 2; i < 2048; i++) {
			init.put(18, 0);
		}
		PlayerSync.initLocalPlayers(sync, init.buffer(), (byte) -1);
	}

	@AfterEach
	void tearDown() {
		PlayerListTest.stopClient();
	}

	int[] active() {
		// Only the first activeCount slots are copied, so stale slots past the count take no part
		// in the comparison.
		return Arrays.copyOf(sync.activeIndices, sync.activeCount * -1912688021);
	}

	int idle() {
		return sync.idleCount * 1606279669;
	}

	void read(Bits packet) {
		PlayerSync.readFullSync(sync, packet.buffer(), packet.length(), -1234007229);
	}

	/**
	 * A packet that moves only the local player (the update type and its move bits) and skips
	 * every idle player.
	 */
	Bits moveLocal(int type, int move, int moveBits) {
		Bits packet = new Bits().put(1, 1).put(1, 0).put(2, type).put(moveBits, move).align();
		// A skip count of n passes over n + 1 players, so idle() - 1 steps over every idle player.
		return packet.put(1, 0).put(2, 3).put(11, idle() - 1).align();
	}

	@Test
	void syncSplitsPlayersIntoActiveAndIdleLists() {
		assertArrayEquals(new int[] {LOCAL}, active());
		assertEquals(2046, idle());

		// The local player steps east; idle player 2 comes into view at tile (52, 50).
		Bits packet = new Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 4).align();
		// The idle pass updates player 2 with type 0 and 13-bit absolute x and y, then skips 2044,
		// which covers the other 2045 idle players.
		packet.put(1, 1).put(2, 0).put(1, 0).put(13, 52).put(13, 50).put(1, 0);
		read(packet.put(1, 0).put(2, 3).put(11, 2044).align());
		assertArrayEquals(new int[] {LOCAL, 2}, active());
		assertEquals(2045, idle());
		Player other = AuthToken.mainView.getPlayer(2);
		// A tile maps to its centre in local units: 52 * 128 + 64 = 6720.
		assertEquals(52 * 128 + 64, other.getX());
		assertEquals(50 * 128 + 64, other.getY());
		assertTrue(PlayerListTest.host.events(PlayerSpawned.class).stream().anyMatch(e -> e.getPlayer() == other));
		assertEquals(51, LocalPlayerHolder.localPlayer.stepX[0]);

		// The local player stays; player 2 is dropped from view and goes back to the idle list.
		packet = new Bits().put(1, 0).put(2, 0).align();
		// The local player's slot was skipped above, and player 2 now gets type 0 followed by a 0
		// bit.
		packet.put(1, 1).put(1, 0).put(2, 0).put(1, 0).align();
		// The skip of 2044 still covers 2045 players, because the count comes from before player 2
		// returns to the idle list.
		read(packet.put(1, 0).put(2, 3).put(11, 2044).align());
		assertArrayEquals(new int[] {LOCAL}, active());
		assertEquals(2046, idle());
		assertNull(AuthToken.mainView.getPlayer(2));
		assertTrue(PlayerListTest.host.events(PlayerDespawned.class).stream().anyMatch(e -> e.getPlayer() == other));
	}

	@Test
	void localPlayerIsSetAtInitAndNeverLeavesItsView() {
		Player local = LocalPlayerHolder.localPlayer;
		assertSame(local, AuthToken.mainView.getPlayer(LOCAL));
		assertEquals(50 * 128 + 64, local.getX());

		// Out of the view's bounds the local player is still kept in it.
		AuthToken.mainView.baseX = 60 * 1980892315;
		PlayerSync.updateViewAll(sync, AuthToken.mainView, (byte) 0);
		assertSame(local, AuthToken.mainView.getPlayer(LOCAL));

		// A removal aimed at the local player means the stream is out of step.
		Bits packet = new Bits().put(1, 1).put(1, 0).put(2, 0).align();
		assertThrows(RuntimeException.class, () -> read(packet));
	}

	@Test
	void passesMustUseUpTheirSkipCountsAndTheDeclaredLength() {
		// Skip counts of 5, 8 and 11 bits cover the 2046 idle players.
		Bits packet = new Bits().put(1, 0).put(2, 0).align();
		// The counts 3, 255 and 1785 cover 4 + 256 + 1786 = 2046 players.
		read(packet.put(1, 0).put(2, 1).put(5, 3).put(1, 0).put(2, 2).put(8, 255).put(1, 0).put(2, 3).put(11, 1785).align());
		assertEquals(2046, idle());

		// One skip too many for the players left in the pass.
		Bits tooFar = new Bits().put(1, 0).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2046).align();
		assertThrows(RuntimeException.class, () -> read(tooFar));

		// The packet length the caller gives must match what the passes used.
		Bits exact = moveLocal(1, 4, 3);
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> PlayerSync.readFullSync(sync, exact.buffer(), exact.length() + 1, -1234007229));
		// The cause message gives the length the passes used, then the length the caller declared.
		assertEquals(exact.length() + " " + (exact.length() + 1), e.getCause().getMessage());
	}

	@Test
	void movesChangeTheTrackedTile() {
		MathUtil location = sync.players[LOCAL].location;
		// Two tiles: ring index 0 is two west and two south.
		read(moveLocal(2, 0, 4));
		assertEquals(48, location.x * -57120625);
		assertEquals(48, location.y * 993901363);
		// Twelve bits: plane +1, x +3, y -2 (5-bit two's complement).
		read(moveLocal(3, 0b0_01_00011_11110, 13));
		assertEquals(1, location.plane * 1202911147);
		assertEquals(51, location.x * -57120625);
		assertEquals(46, location.y * 993901363);
		assertEquals(1, LocalPlayerHolder.localPlayer.getLevel());
		// Thirty bits: absolute deltas wrap the plane within 0..3 and x within 0..16383.
		read(moveLocal(3, 1 << 30 | 3 << 28 | 16383 << 14 | 4, 31));
		assertEquals(0, location.plane * 1202911147);
		assertEquals(50, location.x * -57120625);
		assertEquals(50, location.y * 993901363);
	}

	@Test
	void idlePlayersMoveByRegionUntilTheyComeIntoView() {
		// Five bits: plane +1 and one region east of region (0, 0).
		Bits packet = new Bits().put(1, 0).put(2, 0).align();
		// The idle record is type 2: a 2-bit plane delta, then direction 4 in three bits, which
		// moves one region east.
		read(packet.put(1, 1).put(2, 2).put(5, 1 << 3 | 4).put(1, 0).put(2, 3).put(11, 2044).align());
		// The idle location packs the plane from bit 28, the region x from bit 14 and the region y
		// in the low bits.
		assertEquals(1 << 28 | 1 << 14, sync.players[2].cooldown * -91591659);
		// Eighteen bits: plane +3 wraps to 0, x -1 and y +2 wrap within 0..255.
		packet = new Bits().put(1, 0).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2044).align();
		// From plane 1 and region (1, 0): the plane 1 + 3 wraps to 0, x 1 + 255 wraps to 0, and y
		// is 0 + 2, which gives 2.
		read(packet.put(1, 1).put(2, 3).put(18, 3 << 16 | 255 << 8 | 2).align());
		assertEquals(2, sync.players[2].cooldown * -91591659);
		// Two bits: plane +2; then the player comes into view on that plane.
		packet = new Bits().put(1, 0).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2044).align();
		read(packet.put(1, 1).put(2, 1).put(2, 2).align());
		packet = new Bits().put(1, 0).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2044).align();
		read(packet.put(1, 1).put(2, 0).put(1, 0).put(13, 52).put(13, 50).put(1, 0).align());
		// The plane built up while the player was idle is kept when it comes into view.
		assertEquals(2, AuthToken.mainView.getPlayer(2).getLevel());
	}
}

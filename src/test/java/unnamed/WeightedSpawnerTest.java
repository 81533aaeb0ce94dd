/*
 * Tests that WeightedSpawner, when told a sequence reached a frame, draws one sound from that
 * frame's entries and passes it to an AudioSink. The fake sink records the first seven arguments
 * of each play call in played and reports muted from a field the test sets. configure gives the
 * spawner a view, a position and a repeat flag, and clear removes that setup. A reached frame
 * therefore plays a sound only after configure, only while the sink is not muted, and only when
 * the frame has entries.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

class WeightedSpawnerTest {

	/**
	 * The frame key under which sequence() files its entries, so reaching any other slot, such as
	 * SLOT + 1, finds no list.
	 */
	static final int SLOT = 4;

	final List<int[]> played = new ArrayList<>();
	boolean muted;
	final WeightedSpawner spawner = new WeightedSpawner(new AudioSink() {
		@Override
		public boolean isMuted(byte guard) {
			return muted;
		}

		@Override
		public void play(int viewId, int soundId, int x, int y, int range, int loops, int delay, int volume, boolean localOnly, int guard) {
			// Only seven arguments are kept, so the assertions compare view, sound, x, y, range,
			// loops and delay, and ignore volume, localOnly and guard.
			played.add(new int[] {viewId, soundId, x, y, range, loops, delay});
		}
	});

	/**
	 * Every entry gets loops 2 and delay 30, which is why each expected array ends in 2, 30.
	 */
	static SpawnEntry entry(int id, int range, int weight) {
		SpawnEntry entry = new SpawnEntry();
		entry.id = id * 1532278231;
		entry.loops = 2 * -451600563;
		entry.delay = 30 * 1316296955;
		entry.range = range * 1727859121;
		entry.weight = weight * 237704075;
		return entry;
	}

	static PathNode sequence(SpawnEntry... entries) {
		PathNode sequence = new PathNode();
		sequence.entriesBySlot = new HashMap();
		sequence.entriesBySlot.put(SLOT, new ArrayList<>(List.of(entries)));
		return sequence;
	}

	/** A frame reached, as the sequence stepping reports it. */
	void reach(PathNode sequence, int slot) {
		this.spawner.onUpdate(sequence, slot, (byte) -14);
	}

	@Test
	void aFrameWithASoundPlaysItFromTheSpawnersView() {
		this.spawner.configure(new AuthToken(3, 1, 1, 1, null), 65, 66, false);

		this.reach(sequence(entry(77, 10, 100)), SLOT);

		assertEquals(1, this.played.size());
		// The expected x and y, 1 << 7 and 2 << 7, are what the spawner makes of the configured 65
		// and 66, and the view id 3 comes from the AuthToken.
		assertArrayEquals(new int[] {3, 77, 1 << 7, 2 << 7, 10, 2, 30}, this.played.get(0));
	}

	/**
	 * Several sounds: one is drawn by weight (a weight of 0 is never drawn). A sound heard
	 * everywhere (range 0) plays only for a spawner set to repeat; nothing plays without a view,
	 * while muted or for a frame without sounds.
	 */
	@Test
	void weightsRangesAndSilence() {
		PathNode sequence = sequence(entry(1, 5, 0), entry(2, 5, 200));
		AuthToken view = new AuthToken(3, 1, 1, 1, null);
		this.spawner.configure(view, 64, 64, false);
		// Twenty draws between weight 0 and weight 200 all pick entry 2, which shows that a zero
		// weight is never chosen, even over repeated random draws.
		for (int i = 0; i < 20; ++i) {
			this.reach(sequence, SLOT);
		}
		assertEquals(20, this.played.size());
		assertTrue(this.played.stream().allMatch(sound -> sound[1] == 2));

		this.played.clear();
		// A range of 0 plays nothing while the repeat flag is false; after configure sets it true,
		// the same entry plays with x, y and range all 0.
		this.reach(sequence(entry(9, 0, 100)), SLOT);
		assertTrue(this.played.isEmpty());
		this.spawner.configure(view, 64, 64, true);
		this.reach(sequence(entry(9, 0, 100)), SLOT);
		assertArrayEquals(new int[] {3, 9, 0, 0, 0, 2, 30}, this.played.get(0));

		this.played.clear();
		// A frame with no list, a muted sink and a cleared spawner are checked together, so each
		// of the three must play nothing for the final assertion to hold.
		this.reach(sequence, SLOT + 1);
		this.muted = true;
		this.reach(sequence, SLOT);
		this.muted = false;
		this.spawner.clear();
		this.reach(sequence, SLOT);
		assertTrue(this.played.isEmpty());
	}
}

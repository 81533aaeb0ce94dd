package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AmbientSoundAreaTest {

	static final int SOUND = 5;

	HostFixture host;
	/**
	 * The shared globals replaced in setUp are kept here so tearDown can restore them.
	 */
	final NameTable settings = Constants.settings;
	final ArchiveLoader sounds = CacheIndex.soundArchive;
	final WorldViewManager views = client.viewManager;
	final AuthToken mainView = AuthToken.mainView;

	@BeforeEach
	void setUp() throws ReflectiveOperationException {
		this.host = new HostFixture();
		ClientHolder.client.thread = Thread.currentThread();
		Constants.settings = new NameTable();
		CacheIndex.soundArchive = new CacheData().file(SOUND, 0, SoundLoaderTest.squareWave(441, 100)).file(SOUND + 1, 0, SoundLoaderTest.effect(0, 0, new int[] {441, 100, 0})).storeFed(CacheStores.SOUNDS);
		client.viewManager = new WorldViewManager();
		client.viewManager.createMainViewAt(104, 104, 4);
	}

	@AfterEach
	void tearDown() {
		// Every voice left in the mixer is unlinked so none carries into the next test.
		for (LinkedNode stream = SoundSystem.mixer.streams.first(); stream != null; stream = SoundSystem.mixer.streams.next()) {
			stream.unlink();
		}
		Constants.settings = this.settings;
		CacheIndex.soundArchive = this.sounds;
		client.viewManager = this.views;
		AuthToken.mainView = this.mainView;
		this.host.close();
	}

	/**
	 * A 2 by 1 tile emitter at tile (50, 50) on level 0, heard up to 10 tiles from its footprint and
	 * at full volume up to 1 tile (an inner range of 2), whose voices fade in and out at once (fade
	 * times of 0).
	 */
	static AmbientSoundArea area(int sound, int[] backgroundSounds) {
		AmbientDefinition definition = new AmbientDefinition();
		definition.sizeX = 2 * 1320853163;
		definition.sizeY = 1 * -136133547;
		definition.soundId = sound * -966097837;
		definition.startX = 10 * -769038617;
		definition.endX = 2 * 1533503619;
		definition.rangeFactor = 0;
		definition.destination = 0;
		definition.backgroundSoundIds = backgroundSounds;
		definition.minDelay = 40 * 36127741;
		definition.maxDelay = 40 * 906756543;
		// Tile (50, 50) starts at local 50 * 128 = 6400, which gives the footprint in the test
		// below.
		AmbientSoundArea area = new AmbientSoundArea(0, 0, 50, 50, 0, definition);
		AuthToken.getList(AuthToken.mainView, 0).add(area);
		return area;
	}

	/** The per-cycle update, for a listener on level 0 at local (x, y). */
	static void update(int x, int y) {
		AmbientSoundArea.updateAll(null, 0, x, y, 20);
	}

	static boolean mixed(SoundInstance voice) {
		for (LinkedNode stream = SoundSystem.mixer.streams.first(); stream != null; stream = SoundSystem.mixer.streams.next()) {
			if (stream == voice) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The footprint covers local x 6400 to 6656 and y 6400 to 6528. Beyond it the volume falls
	 * linearly from full at 1 tile (128) to nothing at 10 tiles (1280).
	 */
	@Test
	void theLoopingVoiceFollowsTheListenersDistance() {
		AmbientSoundArea area = area(SOUND, null);

		update(6500, 6450);
		SoundInstance voice = area.primarySound;
		assertTrue(mixed(voice));
		assertEquals(-1, voice.loops);
		// A new voice starts at volume 0 and reaches its level on the following update.
		assertEquals(0, voice.getValue());
		update(6500, 6450);
		assertEquals(127, voice.getValue());
		update(6656 + 704, 6450);
		// 704 units past the footprint, the fall from 128 to 1280 is (1280 - 704) / 1152 = one
		// half, and half of 127 rounds down to 63.
		assertEquals(63, voice.getValue());
		update(6656 + 1280, 6450);
		assertEquals(0, voice.getValue());
		// At the edge of hearing the volume is 0, yet the looping voice stays in the mixer.
		assertTrue(mixed(voice));
	}

	/**
	 * An area whose sound changed fades its voice out and then stops it, and the next update
	 * starts the new sound; heard from another level the voice fades out over 150 ms.
	 */
	@Test
	void changedOrUnheardAreasFadeTheirVoicesOut() {
		AmbientSoundArea area = area(SOUND, null);
		update(6500, 6450);
		update(6500, 6450);
		SoundInstance voice = area.primarySound;

		area.dirty = true;
		// A dirty area stops its voice and clears the flag in the same update, but starts nothing
		// yet.
		update(6500, 6450);
		assertNull(area.primarySound);
		assertFalse(mixed(voice));
		assertFalse(area.dirty);
		// The replacement starts on this update and reaches full volume on the next.
		update(6500, 6450);
		update(6500, 6450);
		voice = area.primarySound;
		assertEquals(127, voice.getValue());

		// Heard from level 1 the voice is only faded toward 0, not stopped.
		AmbientSoundArea.updateAll(null, 1, 6500, 6450, 20);
		assertEquals(0, voice.target);
		assertEquals(150, voice.duration);
	}

	/**
	 * A background sound plays once, at the area's volume, and the area lets it go when it ends.
	 */
	@Test
	void aBackgroundSoundPlaysOnceAtTheAreasVolume() {
		AmbientSoundArea area = area(-1, new int[] {SOUND + 1});

		update(6500, 6450);
		// Like the looping voice, the background sound is not started on the area's first update.
		assertNull(area.secondarySound);
		update(6500, 6450);

		SoundInstance background = area.secondarySound;
		assertEquals(127, background.getValue());
		int[] mix = new int[4096];
		LinkedNode2.drawFrame(SoundSystem.mixer, mix, 0, 4096);
		// Sound in the first 2205 samples and silence after shows it plays once rather than
		// looping.
		assertTrue(Arrays.stream(mix, 0, 2205).anyMatch(sample -> sample != 0));
		assertTrue(Arrays.stream(mix, 2205, 4096).allMatch(sample -> sample == 0));
		update(6500, 6450);
		// The update after it ends drops the finished sound.
		assertNull(area.secondarySound);
	}
}

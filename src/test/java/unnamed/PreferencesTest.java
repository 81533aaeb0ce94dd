/*
 * Redirects the user home to a per-test temporary directory and swaps in a client whose posted
 * events go into a list. The tests save and reload preferences, the ten-entry settings map,
 * persistent client variables and the settings entry byte layout. Every static replaced in
 * useTemporaryHome is saved first and restored in restore. The client variable cache is also
 * cleared there, because the tests fill it and it outlives a single test. The tests read and write
 * only files under the temporary home.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VolumeChanged;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Preferences, settings entries and client variables, saved under a temporary home. The events
 * they post go to a client made without its window (a window needs a display).
 */
class PreferencesTest {

	/**
	 * JUnit makes a fresh directory for each test, so no test sees another's saved files.
	 */
	@TempDir
	Path home;

	final List<Object> events = new ArrayList<>();
	client savedClient;
	String savedHome;
	NameTable savedSettings;
	ArchiveLoader savedArchive;

	@BeforeEach
	void useTemporaryHome() throws Exception {
		// These four statics are changed by the setup or the tests and are put back after each
		// test.
		savedClient = ClientHolder.client;
		savedHome = CacheStores.userHome;
		savedSettings = Constants.settings;
		savedArchive = Record.archive;
		Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
		Field unsafe = unsafeClass.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// Unsafe.allocateInstance makes a client object without running any constructor, so its
		// fields keep their default values.
		ClientHolder.client = (client) unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), client.class);
		ClientHolder.client.setCallbacks(new host.Host() {
			@Override
			public void post(Object event) {
				events.add(event);
			}
		});
		CacheStores.userHome = home + "/";
		// Cleared so each test starts with no preferences object in place.
		Constants.settings = null;
	}

	@AfterEach
	void restore() {
		ClientHolder.client = savedClient;
		CacheStores.userHome = savedHome;
		Constants.settings = savedSettings;
		Record.archive = savedArchive;
		Interpolation.varClientCache.clear();
	}

	@Test
	void changedPreferencesAreSavedAndLoadedBack() {
		NameTable settings = NameTable.loadPreferences();
		// A fresh home gives the default music volume of 25, and loading posts a VolumeChanged
		// event.
		assertEquals(25, settings.getMusicVolumeValueAt(0));
		assertTrue(events.stream().anyMatch(VolumeChanged.class::isInstance));
		Constants.settings = settings;
		NameTable.setMusicVolumeStatic(settings, 77);
		settings.putSetting("displayFps", 1);
		settings.write(2, 0);
		settings.setRememberedUsernameValue("Someone");

		NameTable loaded = NameTable.loadPreferences();
		assertEquals(77, loaded.getMusicVolumeValueAt(0));
		// Stored as "displayFps" but found as "DisplayFps", so the lookup ignores letter case.
		assertEquals(1, loaded.getSettingValue("DisplayFps"));
		assertEquals(2, loaded.read(0));
		assertEquals("Someone", loaded.read((byte) 0));
		assertEquals(127, loaded.getSoundEffectVolume());
	}

	@Test
	void settingsKeepTheTenNewestAndAnUnknownVersionLoadsDefaults() throws Exception {
		NameTable settings = NameTable.loadPreferences();
		// Eleven keys (key0 to key10) go in, but only the ten newest are kept, so key0 is dropped.
		for (int i = 0; i <= 10; i++) {
			settings.putSetting("key" + i, i);
		}
		assertFalse(settings.containsSetting("key0"));
		assertEquals(1, settings.getSettingValue("key1"));
		assertEquals(10, settings.getSettingValue("key10"));

		Path file = home.resolve(".client/preferences.dat");
		Files.createDirectories(file.getParent());
		// A file whose leading byte is a version the loader does not accept makes it fall back to
		// defaults.
		Files.write(file, new byte[] {13, 1, 1});
		NameTable loaded = NameTable.loadPreferences();
		assertFalse(loaded.isRememberUsernameEnabled(0));
		assertEquals(25, loaded.getMusicVolumeValueAt(0));
	}

	@Test
	void onlyPersistentClientVariablesAreSavedAtMostOnceAMinute() {
		// A loader that reports every block fully loaded and ignores every request, so nothing is
		// fetched from outside the test.
		Record.archive = new ArchiveLoader(false, false) {
			int getBlockProgress(int block, int arg) { return 100; }
			int blockCompletion(int block) { return 100; }
			void requestBlockOrStore(int index) { }
			void requestBlock(int blockIndex, byte arg) { }
			void requestBlockFromSource(int index, int arg) { }
			void requestBlockRetry(int index) { }
			void requestBlockNow(int index) { }
			void requestBlockPrefetch(int index) { }
		};
		Record.archive.files = new Object[20][];
		Record.archive.files[19] = new Object[3];
		// Reading these bytes gives the definition this test treats as persistent. It is cached
		// for vars 0 and 2, while var 1 gets a default definition, which the reload below shows is
		// not saved.
		VarClientDefinition saved = new VarClientDefinition();
		saved.read(new AbstractBuffer(new byte[] {2, 0}));
		Interpolation.varClientCache.put(saved, 0L);
		Interpolation.varClientCache.put(new VarClientDefinition(), 1L);
		Interpolation.varClientCache.put(saved, 2L);

		VarCache vars = new VarCache();
		// An int var never set reads -1.
		assertEquals(-1, vars.getInt(0, 0));
		vars.setInt(0, 42, 0);
		vars.setInt(1, 7, 0);
		vars.setString(2, "abc", (byte) 0);
		assertTrue(VarCache.isDirtyStatic(vars, 0));
		// Each of the two int sets posts a change event; the string set adds none, so the count is
		// 2.
		assertEquals(2, events.stream().filter(VarClientIntChanged.class::isInstance).count());
		// Nothing saved yet, the change is saved at once; one within the minute after that waits.
		vars.autoSaveCheck(-1567823832);
		assertFalse(VarCache.isDirtyStatic(vars, 0));
		vars.setInt(0, 43, 0);
		vars.autoSaveCheck(-1567823832);
		assertTrue(VarCache.isDirtyStatic(vars, 0));

		// A new cache loads the saved file. Var 0 reads 42, not 43, because the second save was
		// held back. Var 1 is not persistent, so it reads -1, and the string comes back.
		VarCache loaded = new VarCache();
		assertEquals(42, loaded.getInt(0, 0));
		assertEquals(-1, loaded.getInt(1, 0));
		assertEquals("abc", loaded.getString(2));
	}

	@Test
	void settingsEntriesAreWrittenInTheLayoutTheyAreReadFrom() {
		AbstractBuffer source = new AbstractBuffer(64);
		PacketWriter2 writer = new PacketWriter2(source);
		// Writes a named record, an unnamed one, a long string and then a two-byte value of
		// 0x1234. The readers below must consume these in the same order.
		writer.writeNameRecord(123456789012L, "Name", 513, 0);
		writer.writeNameRecord(-1L, null, 7, 0);
		writer.writeLongString(-1L, "Text", 0, 0);
		source.writeShortBe(0x1234);
		byte[] expected = Arrays.copyOf(source.data, source.getPosition());
		source.setPosition(0);

		NameEntry2 named = new NameEntry2(null);
		NameEntry2 unnamed = new NameEntry2(null);
		StringSetting text = new StringSetting(null);
		PasswordSetting number = new PasswordSetting(null);
		named.readValue(source, (byte) -1);
		unnamed.readValue(source, (byte) -1);
		text.readValue(source, (byte) -1);
		number.readValue(source, (byte) 0);
		// The four reads together must use up exactly the bytes that were written.
		assertEquals(expected.length, source.getPosition());
		assertNull(unnamed.name);

		AbstractBuffer copy = new AbstractBuffer(64);
		PacketWriter2 out = new PacketWriter2(copy);
		named.writeValueChecked(out, 0);
		unnamed.writeValueChecked(out, 0);
		text.writeValueChecked(out, 0);
		// Marks where the number setting's output starts; only the bytes before it are compared
		// byte for byte.
		int entries = copy.getPosition();
		number.writeValueChecked(out, 0);
		assertArrayEquals(Arrays.copyOf(expected, entries), Arrays.copyOf(copy.data, entries));
		copy.setPosition(entries);
		// The number read from two bytes is checked by value as it comes back, not by its byte
		// layout.
		assertEquals(0x1234, copy.readInt(0));
	}
}

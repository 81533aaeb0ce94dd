/*
 * Exercises background URL fetches against files in a temporary directory: raw resource data, a
 * world list parsed from a fetched binary, and query-string encoding. Fetches finish on another
 * thread, so each test polls hasChanged through await before it reads results. The world-list test
 * feeds WorldListFetch.request to WorldEntry.loadWorldList, which clears the request after a parse
 * whether it succeeds or not. The test then walks the sorted list with firstWorld and nextWorld.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UrlResourceTest {

	@TempDir
	Path dir;

	URL file(String name, byte[] content) throws Exception {
		Path path = dir.resolve(name);
		// Null content writes no file, giving a URL whose fetch yields no data.
		if (content != null) {
			Files.write(path, content);
		}
		return path.toUri().toURL();
	}

	/**
	 * Polls up to 1000 times with 1 ms sleeps and returns false on timeout rather than throwing.
	 */
	static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(1L);
		}
		return false;
	}

	/**
	 * One world record in the order the reader expects: 2-byte id, 4-byte flags, two
	 * null-terminated strings, one location byte, 2-byte player count, big-endian.
	 */
	static void world(AbstractBuffer list, int id, int flags, String address, String activity, int location, int players) {
		list.writeShortBe(id);
		list.writeIntBe(flags);
		list.writeCString(address);
		list.writeCString(activity);
		list.writeByte(location, 0);
		list.writeShortBe(players);
	}

	@Test
	void resourceDataArrivesFromItsUrl() throws Exception {
		UrlResource resource = RequestHub.urlRequester.open(file("data.bin", new byte[] {1, 2, 3}), 0);
		UrlResource missing = RequestHub.urlRequester.open(file("missing.bin", null), 0);
		assertTrue(await(() -> resource.hasChanged(0) && missing.hasChanged(0)));
		assertArrayEquals(new byte[] {1, 2, 3}, resource.getDataOrThrow((byte) 0));
		assertNull(missing.getDataOrThrow((byte) 0));
	}

	@Test
	void worldListIsReadAndSortedById() throws Exception {
		AbstractBuffer list = new AbstractBuffer(200);
		// Header: a 4-byte value left at 0, then the count 6; records go out of id order so the
		// sort shows.
		list.writeIntBe(0);
		list.writeShortBe(6);
		world(list, 302, 1, "w302.example", "Trade", 0, 25);
		world(list, 306, 0, "w306.example", "-", 0, 0);
		// A count of -1 stored in two bytes must read back as -1, so the reader sign-extends it.
		world(list, 301, 0, "w301.example", "-", 2, -1);
		world(list, 305, 0, "w305.example", "-", 0, 0);
		world(list, 303, 0, "w303.example", "Games", 1, 1000);
		world(list, 304, 0, "w304.example", "-", 0, 0);
		WorldListFetch.request = RequestHub.urlRequester.open(file("worlds.ws", Arrays.copyOf(list.data, list.getPosition())), 0);
		assertTrue(await(() -> WorldListFetch.request.hasChanged(0)));
		assertTrue(WorldEntry.loadWorldList());
		assertNull(WorldListFetch.request);

		WorldEntry[] worlds = WorldList.worlds;
		assertArrayEquals(new int[] {301, 302, 303, 304, 305, 306}, Arrays.stream(worlds).mapToInt(WorldEntry::getId).toArray());
		assertEquals("w302.example", worlds[1].getAddress());
		assertEquals("Trade", worlds[1].getActivity());
		assertEquals(1, worlds[1].getFlags());
		assertEquals(25, worlds[1].getPlayerCount());
		// getIndex is the record's place in the file, 0 for 302, not its place after sorting.
		assertEquals(0, worlds[1].getIndex());
		assertEquals(-1, worlds[0].getPlayerCount());
		assertEquals(2, worlds[0].getLocation());
		assertSame(worlds[0], WorldEntry.firstWorld());
		assertSame(worlds[1], WorldEntry.nextWorld());
		for (int i = 2; i < 6; i++) {
			assertSame(worlds[i], WorldEntry.nextWorld());
		}
		assertNull(WorldEntry.nextWorld());

		// Three bytes cannot hold the header, so the parse fails and the earlier array stays in
		// WorldList.worlds.
		WorldListFetch.request = RequestHub.urlRequester.open(file("cut.ws", new byte[] {0, 0, 0}), 0);
		assertTrue(await(() -> WorldListFetch.request.hasChanged(0)));
		assertFalse(WorldEntry.loadWorldList());
		assertNull(WorldListFetch.request);
		assertSame(worlds, WorldList.worlds);
	}

	@Test
	void queryStringIsFormEncodedInOrder() throws Exception {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("name", "a b");
		params.put("x&y", "\u00e9");
		// The space becomes '+', '&' in a key becomes %26 and é is percent-encoded as UTF-8, with
		// pairs in insertion order.
		assertEquals("?name=a+b&x%26y=%C3%A9", new String(new QueryParams(params).toBytes(0), StandardCharsets.UTF_8));
		// An empty map gives no bytes at all, not even '?'.
		assertEquals(0, new QueryParams(new LinkedHashMap()).toBytes(0).length);
	}
}

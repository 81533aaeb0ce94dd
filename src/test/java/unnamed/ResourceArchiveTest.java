/*
 * Tests an archive that reads its index from one local store (store 255, under the archive's key)
 * and its groups from a second store, asks a block store for anything absent or out of date, and
 * writes delivered blocks back to disk. The helpers build that cache in a JUnit temporary
 * directory. open wraps a file in a buffered reader and writer, localStores makes two Source2
 * stores that share one data file, and withVersion appends the version trailer that stored groups
 * carry. Loading and disk writes run in the background, so the tests poll isLoaded and the request
 * queue rather than expecting results at once.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceArchiveTest {

	/**
	 * Archive id: it names the group store's index file, and the index is written under it in
	 * store 255.
	 */
	static final int KEY = 40;

	@TempDir
	Path dir;
	/**
	 * Kept so the sector test can check that rewriting a shorter group does not grow the data
	 * file.
	 */
	BufferedFile dataFile;

	BufferedFile open(String name, int page) throws IOException {
		// Each file opens read-write with a 1048576-byte limit; page is passed as 5200 for the
		// data file and 6000 for index files.
		return new BufferedFile(new FileAccess(this.dir.resolve(name).toFile(), "rw", 1048576L), page, 0);
	}

	/**
	 * The local cache as the client opens it: one data file, the index store (255) and the
	 * archive's own group store.
	 */
	Source2[] localStores() throws IOException {
		// Both stores share this one data file, and only their index files differ; 1000000 is the
		// largest group length they accept, as the last test shows.
		this.dataFile = this.open("main_file_cache.dat2", 5200);
		return new Source2[] {
				new Source2(255, this.dataFile, this.open("main_file_cache.idx255", 6000), 1000000),
				new Source2(KEY, this.dataFile, this.open("main_file_cache.idx" + KEY, 6000), 1000000)};
	}

	/**
	 * The version goes after the packed bytes, high byte first, and only its low 16 bits are kept:
	 * version 0x0102 adds the bytes 1 and 2.
	 */
	static byte[] withVersion(byte[] packed, int version) {
		byte[] data = Arrays.copyOf(packed, packed.length + 2);
		data[packed.length] = (byte) (version >> 8);
		data[packed.length + 1] = (byte) version;
		return data;
	}

	static void awaitLoaded(ResourceArchive archive) throws InterruptedException {
		// Polls at most 300 times at 10 ms, about three seconds, then asserts, so a load that
		// never finishes fails the test instead of hanging it.
		for (int i = 0; i < 300 && !archive.isLoaded(); ++i) {
			Thread.sleep(10L);
		}
		assertTrue(archive.isLoaded());
	}

	static boolean queued() {
		// Takes the queue's own lock, so the check does not race the thread that drains it.
		synchronized (RequestQueue.requests) {
			return RequestQueue.requests.pollHead() != null;
		}
	}

	static byte[] text(String s) {
		// ISO-8859-1 turns each character into one byte, so the file contents compare byte for
		// byte.
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	void indexFromOneSourceGroupsFromTheOther() throws Exception {
		// Group 3 holds files 0 and 2 only, so file 1 of group 3 must read as null below.
		CacheData cache = new CacheData().file(0, 0, text("first")).file(3, 0, text("one")).file(3, 2, text("three"));
		Source2[] stores = this.localStores();
		byte[] index = cache.index();
		// The index goes under KEY in store 255, and each group goes under its own id in the group
		// store, carrying the index's version.
		stores[0].write(KEY, index, index.length);
		for (int group : cache.groups.keySet()) {
			byte[] data = withVersion(cache.packedGroup(group), cache.version);
			stores[1].write(group, data, data.length);
		}

		ResourceArchive archive = new ResourceArchive(stores[1], stores[0], new BlockStore(), KEY, false, false, false, false, false);
		// The CRC and version match what is on disk, so everything loads locally and the store is
		// never asked for anything.
		archive.setRequestIndex(GameServer.crc(index), cache.version);
		awaitLoaded(archive);

		assertArrayEquals(text("first"), ArchiveLoader.readFile(archive, 0, 0, 0));
		assertArrayEquals(text("one"), ArchiveLoader.readFile(archive, 3, 0, 0));
		assertArrayEquals(text("three"), ArchiveLoader.readFile(archive, 3, 2, 0));
		assertNull(ArchiveLoader.readFile(archive, 3, 1, 0));
		assertTrue(archive.store.urgent.isEmpty());
	}

	@Test
	void missingOrBadDataIsRequestedFromTheStore() throws Exception {
		CacheData cache = new CacheData().file(0, 0, text("kept")).file(1, 0, text("bad")).file(2, 0, text("absent"));
		Source2[] stores = this.localStores();
		byte[] index = cache.index();
		stores[0].write(KEY, index, index.length);
		byte[] good = withVersion(cache.packedGroup(0), cache.version);
		stores[1].write(0, good, good.length);
		// Group 1 carries version + 1, so its trailer disagrees with the index and it counts as
		// bad; group 2 is never written at all.
		byte[] stale = withVersion(cache.packedGroup(1), cache.version + 1);
		stores[1].write(1, stale, stale.length);

		BlockStore store = new BlockStore();
		ResourceArchive archive = new ResourceArchive(stores[1], stores[0], store, KEY, false, false, false, false, false);
		// A CRC off by one rejects the stored index: an urgent request for (255, KEY) goes out and
		// ready stays null until a good index arrives.
		archive.setRequestIndex(GameServer.crc(index) + 1, cache.version);
		assertTrue(store.urgent.containsKey(BlockStore.key(255, KEY)));
		assertNull(archive.ready);

		// With the right CRC the index loads. Group 0 is ready, and groups 1 and 2 are each
		// requested urgently, with no request for the good group 0.
		archive.setRequestIndex(GameServer.crc(index), cache.version);
		awaitLoaded(archive);
		assertTrue(archive.isBlockReady(0, 0));
		assertFalse(archive.isBlockReady(1, 0));
		assertFalse(archive.isBlockReady(2, 0));
		assertArrayEquals(text("kept"), ArchiveLoader.readFile(archive, 0, 0, 0));
		assertNull(ArchiveLoader.readFile(archive, 1, 0, 0));
		assertNull(ArchiveLoader.readFile(archive, 2, 0, 0));
		assertTrue(store.urgent.containsKey(BlockStore.key(KEY, 1)));
		assertTrue(store.urgent.containsKey(BlockStore.key(KEY, 2)));
		assertFalse(store.urgent.containsKey(BlockStore.key(KEY, 0)));

		// A response with the matching version replaces the bad group, so file 0 of group 1
		// becomes readable.
		archive.acceptResponse(stores[1], 1, withVersion(cache.packedGroup(1), cache.version), true, (byte) 3);
		assertArrayEquals(text("bad"), ArchiveLoader.readFile(archive, 1, 0, 0));
	}

	@Test
	void deliveredDataIsKeptInTheLocalStores() throws Exception {
		CacheData cache = new CacheData().file(2, 0, text("sent"));
		Source2[] stores = this.localStores();
		ResourceArchive archive = new ResourceArchive(stores[1], stores[0], new BlockStore(), KEY, false, false, false, false, false);
		byte[] index = cache.index();
		// Nothing is on disk here: the index is handed to the archive as a delivered block, and
		// the archive loads from that.
		archive.storeBlock(0, index, true, false, (byte) 41);
		awaitLoaded(archive);
		byte[] packed = cache.packedGroup(2);
		// Four spare bytes at the end: the final assertion expects storeBlock to leave
		// cache.version in the last one before the group is stored.
		byte[] group = Arrays.copyOf(packed, packed.length + 4);
		archive.storeBlock(2, group, false, true, (byte) 41);
		assertTrue(archive.isBlockReady(2, 0));
		assertArrayEquals(text("sent"), ArchiveLoader.readFile(archive, 2, 0, 0));

		// Waits for the background writes to drain from the request queue before reading the files
		// back.
		for (int i = 0; i < 300 && queued(); ++i) {
			Thread.sleep(10L);
		}
		assertArrayEquals(index, stores[0].read(KEY, 0));
		assertArrayEquals(group, stores[1].read(2, 0));
		assertEquals(cache.version, group[group.length - 1]);
	}

	@Test
	void gzipGroupsUnpackIntoTheirFiles() {
		CacheData cache = new CacheData().file(5, 1, text("alpha")).file(5, 4, text("beta gamma"));
		// The test asserts that compression 2 puts 2 in the packed group's first byte.
		cache.compression = 2;
		ResourceArchive archive = cache.storeFed(KEY);

		assertTrue(archive.isLoaded());
		assertEquals(2, cache.packedGroup(5)[0]);
		assertArrayEquals(text("beta gamma"), ArchiveLoader.readFile(archive, 5, 4, 0));
		assertArrayEquals(text("alpha"), ArchiveLoader.readFile(archive, 5, 1, 0));
		// The count for group 5 is 5 when its files are 1 and 4: the highest id plus one, not the
		// number of files.
		assertEquals(5, archive.getFileCount(5, (byte) 0));
	}

	@Test
	void theLocalStoreKeepsGroupsInChainedSectors() throws IOException {
		Source2[] stores = this.localStores();
		// A 1300-byte group, filled with a pattern so that a misplaced or mixed-up chunk would
		// show in the comparison.
		byte[] big = new byte[1300];
		for (int i = 0; i < big.length; ++i) {
			big[i] = (byte) (i * 7);
		}
		assertTrue(stores[1].write(3, big, big.length));
		assertArrayEquals(big, stores[1].read(3, 0));
		// Size taken after the big write: the 600-byte rewrite of the same group must leave the
		// data file at exactly this size.
		long size = this.dataFile.getSize();

		byte[] small = Arrays.copyOf(big, 600);
		small[0] = 99;
		assertTrue(stores[1].write(3, small, small.length));
		assertArrayEquals(small, stores[1].read(3, 0));
		assertEquals(size, this.dataFile.getSize());

		// A group id above 65535 is written and read back, and group 3's contents stay intact
		// alongside it.
		assertTrue(stores[1].write(70000, small, small.length));
		assertArrayEquals(small, stores[1].read(70000, 0));
		assertArrayEquals(small, stores[1].read(3, 0));

		// An id never written reads as null, and so does group 3 in store 255, which has its own
		// index file.
		assertNull(stores[1].read(4, 0));
		assertNull(stores[0].read(3, 0));
		// 1000001 is one past the 1000000 limit given to the store, so the write is rejected with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> stores[1].write(5, big, 1000001));
	}
}

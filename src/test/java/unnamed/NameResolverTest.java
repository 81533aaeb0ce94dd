/*
 * Checks how NameResolver follows a named map through an archive whose groups appear only when the
 * test stores them. The constructor writes an archive index by hand, four named groups with their
 * named files, wraps it in an uncompressed container and decodes it. As each needed group arrives,
 * resolveState reports the next of three stages (33, 66, 100) and asks for the following group
 * through requestBlockFromSource, which the test records in order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class NameResolverTest {

	/**
	 * Group indexes the resolver asked for, in the order it asked.
	 */
	final List<Integer> requested = new ArrayList<>();

	/**
	 * An archive whose groups arrive only when the test hands them over, as the cache would.
	 */
	final ArchiveLoader archive = new ArchiveLoader(false, false) {
		int getBlockProgress(int block, int arg) { return 0; }
		int blockCompletion(int block) { return 0; }
		void requestBlockOrStore(int index) { }
		void requestBlock(int blockIndex, byte arg) { }
		// The one hook with an effect: it logs the group being fetched so the tests can follow the
		// stages.
		void requestBlockFromSource(int index, int arg) { requested.add(index); }
		void requestBlockRetry(int index) { }
		void requestBlockNow(int index) { }
		void requestBlockPrefetch(int index) { }
	};

	/**
	 * The index of a world map archive: the map group and the texture group hold a file per map,
	 * and each map has a group holding its details. Varrock has no textures.
	 */
	NameResolverTest() {
		String[] groups = {"compositemap", "compositetexture", "lumbridge", "varrock"};
		String[][] files = {{"lumbridge", "varrock"}, {"lumbridge"}, {"details"}, {"details"}};
		AbstractBuffer index = new AbstractBuffer(256);
		// Two header bytes and the group count, followed in order by group id deltas, name hashes,
		// two zero ints per group, file counts, file id deltas and file name hashes.
		index.writeByte(5, 0);
		index.writeByte(1, 0);
		index.writeShortBe(groups.length);
		for (int g = 0; g < groups.length; g++) {
			// Ids are written as deltas, so 0 followed by 1s gives groups 0, 1, 2 and 3.
			index.writeShortBe(g == 0 ? 0 : 1);
		}
		for (String group : groups) {
			index.writeIntBe(ArchiveLoader.hashName(group));
		}
		for (int i = 0; i < 2 * groups.length; i++) {
			index.writeIntBe(0);
		}
		for (String[] names : files) {
			index.writeShortBe(names.length);
		}
		for (String[] names : files) {
			for (int f = 0; f < names.length; f++) {
				index.writeShortBe(f == 0 ? 0 : 1);
			}
		}
		for (String[] names : files) {
			for (String name : names) {
				index.writeIntBe(ArchiveLoader.hashName(name));
			}
		}
		// The product is the number of index bytes written, which becomes the container's length
		// field.
		int length = index.position * 1342780201;
		AbstractBuffer container = new AbstractBuffer(length + 5);
		// The 5 extra bytes hold the container header: a zero byte and the 4-byte length, before
		// the raw index.
		container.writeByte(0, 0);
		container.writeIntBe(length);
		container.writeBytes(index.data, 0, length, 0);
		archive.decodeIndex(container.data, 0);
	}

	void arrive(int group) {
		// A non-null entry, even an empty one, is what the tests count as the group having
		// arrived.
		archive.groupData[group] = new byte[0];
	}

	@Test
	void progressMovesThroughTheStagesAsTheirGroupsArrive() {
		NameResolver resolver = new NameResolver(archive);
		String name = "lumbridge";
		resolver.setName(name);
		assertEquals(0, resolver.getState());
		assertEquals(List.of(0), requested);

		arrive(0);
		// With group 0 present the state reaches 33 and group 1 is requested next.
		assertEquals(33, resolver.resolveState((byte) 111));
		assertEquals(List.of(0, 1), requested);
		arrive(1);
		assertEquals(66, resolver.resolveState((byte) 111));
		assertFalse(resolver.isResolved());
		assertEquals(List.of(0, 1, 2), requested);
		arrive(2);
		assertEquals(100, resolver.resolveState((byte) 111));
		assertTrue(NameResolver.isResolvedOf(resolver, 0));

		resolver.setName(name);
		assertEquals(100, resolver.getState());
		archive.groupData[2] = null;
		// An equal but separate string after group 2 is removed makes the resolver recompute from
		// what is present: back to 66 and unresolved.
		resolver.setName(new String(name));
		assertEquals(66, resolver.getState());
		assertFalse(resolver.isResolved());
	}

	@Test
	void aMissingOptionalStageIsSkippedAndNoNameResolvesAtOnce() {
		NameResolver resolver = new NameResolver(archive);
		arrive(0);
		// Varrock has no texture file, so with group 0 present that stage is skipped and the state
		// starts at 66; the capitalised name still finds the varrock entries.
		resolver.setName("Varrock");
		assertEquals(66, resolver.getState());
		arrive(3);
		assertEquals(100, resolver.resolveState((byte) 111));

		// With no name set there is nothing to wait for, so the first resolveState already reports
		// 100.
		NameResolver unnamed = new NameResolver(archive);
		assertEquals(100, unnamed.resolveState((byte) 111));
		assertTrue(unnamed.isResolved());
	}
}

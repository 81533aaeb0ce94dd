package unnamed;

import java.util.LinkedHashMap;

/**
 * Fetches archive groups from the update server for the archives registered with it. Requests
 * wait in a queue keyed by archive and group, urgent ones ahead of the others, until a
 * connection serves them; progressOf reports what has arrived of one. Also holds the friends
 * chat leave op.
 */
public class BlockStore {
	final ResourceArchive[] archives = new ResourceArchive[256];
	final LinkedHashMap<Long, Request> urgent = new LinkedHashMap<>();
	final LinkedHashMap<Long, Request> prefetch = new LinkedHashMap<>();

	/**
	 * One queued group: the archive to hand the bytes to, the CRC they must match and the bytes
	 * received so far out of the expected length.
	 */
	static class Request {
		final ResourceArchive archive;
		final int crc;
		final byte padding;
		int received;
		int length;

		Request(ResourceArchive archive, int crc, byte padding) {
			this.archive = archive;
			this.crc = crc;
			this.padding = padding;
		}
	}

	static long key(int index, int group) {
		return (long) index << 32 | group & 0xffffffffL;
	}

	void register(ResourceArchive archive, int index, byte guard) {
		this.archives[index & 0xff] = archive;
	}

	/**
	 * Queues group of archive index (255 asks for the index of the archive group), unless it is
	 * queued already. An urgent request is served before every prefetch.
	 */
	void requestGroup(ResourceArchive archive, int index, int group, int crc, byte padding, boolean urgent, int guard) {
		long key = key(index, group);
		synchronized (this) {
			if (this.urgent.containsKey(key)) {
				return;
			}
			Request request = this.prefetch.remove(key);
			if (request == null) {
				request = new Request(archive, crc, padding);
			}
			(urgent ? this.urgent : this.prefetch).put(key, request);
		}
	}

	/**
	 * Moves a queued prefetch of group ahead of the other prefetches.
	 */
	void prioritize(int index, int group, int guard) {
		long key = key(index, group);
		synchronized (this) {
			Request request = this.prefetch.remove(key);
			if (request != null) {
				LinkedHashMap<Long, Request> rest = new LinkedHashMap<>(this.prefetch);
				this.prefetch.clear();
				this.prefetch.put(key, request);
				this.prefetch.putAll(rest);
			}
		}
	}

	/**
	 * The percentage received of a queued group; 0 when it is not queued.
	 */
	static int progressOf(BlockStore store, int index, int group, int guard) {
		synchronized (store) {
			Request request = store.urgent.get(key(index, group));
			if (request == null) {
				request = store.prefetch.get(key(index, group));
			}
			if (request == null || request.length == 0) {
				return 0;
			}
			return request.received * 100 / request.length;
		}
	}

	/**
	 * Leaves the friends chat: a join request with an empty name.
	 */
	static void clearAll(int guard) {
		FriendsIgnoreManager.sendNameRequestA("");
	}
}

package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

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
	// The cache connection, and the reply being received on it.
	Locator stream;
	long replyKey;
	Request reply;
	byte[] replyData;
	int retryWait;

	/**
	 * One queued group: the archive to hand the bytes to, the CRC they must match, whether it has
	 * gone out on the connection, and the bytes received so far out of the expected length.
	 */
	static class Request {
		final ResourceArchive archive;
		final int crc;
		final byte padding;
		boolean sent;
		int received;
		int length;

		Request(ResourceArchive archive, int crc, byte padding) {
			this.archive = archive;
			this.crc = crc;
			this.padding = padding;
		}
	}

	static long key(int index, int group) {
		// The index goes in the high 32 bits and the group in the low 32 as unsigned, so a
		// negative group cannot overwrite the index: index 2, group 5 gives 0x0000000200000005.
		return (long) index << 32 | group & 0xffffffffL;
	}

	void register(ResourceArchive archive, int index, byte guard) {
		// Only the low 8 bits are used, so index 256 lands in slot 0.
		this.archives[index & 0xff] = archive;
	}

	/**
	 * Queues group of archive index (255 asks for the index of the archive group), unless it is
	 * queued already. An urgent request is served before every prefetch.
	 */
	void requestGroup(ResourceArchive archive, int index, int group, int crc, byte padding, boolean urgent, int guard) {
		long key = key(index, group);
		synchronized (this) {
			// An urgent request already queued wins, even over a later prefetch of the same group.
			if (this.urgent.containsKey(key)) {
				return;
			}
			// A group asked for again keeps its Request and progress. It moves to urgent, or to
			// the back of the prefetch queue.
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
				// LinkedHashMap cannot insert at the front, so the queue is rebuilt with this
				// entry first.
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
			// length stays 0 until the reply header arrives, so this also avoids dividing by zero.
			if (request == null || request.length == 0) {
				return 0;
			}
			// For example, 512 of 2048 bytes gives 25.
			return request.received * 100 / request.length;
		}
	}

	/**
	 * Sends the requests not sent yet over the cache connection, opening it when a world is
	 * chosen, and hands each reply that has arrived to its archive, which stores it. A failed
	 * connection is closed and tried again after ServerConnection.RETRY_CYCLES; its requests go
	 * out again on the next one.
	 */
	static void serve(BlockStore store) {
		if (store == null || PasswordSetting.worldAddress == null) {
			return;
		}
		// Counts down one call at a time before another try.
		if (store.retryWait > 0) {
			--store.retryWait;
			return;
		}
		ArrayList<Long> unsent = new ArrayList<>();
		synchronized (store) {
			for (Map<Long, Request> queue : Arrays.asList(store.urgent, store.prefetch)) {
				for (Map.Entry<Long, Request> entry : queue.entrySet()) {
					if (!entry.getValue().sent) {
						// Marked under the lock so that no other call sends the request again. A
						// failure clears the marks.
						entry.getValue().sent = true;
						unsent.add(entry.getKey());
					}
				}
			}
		}
		try {
			// A connection is opened only when there is something to send.
			if (store.stream == null && !unsent.isEmpty()) {
				store.stream = ServerConnection.open(ServerConnection.CACHE);
			}
			if (store.stream == null) {
				return;
			}
			AbstractBuffer requests = new AbstractBuffer(unsent.size() * ServerConnection.CACHE_REQUEST);
			for (long key : unsent) {
				// Each request is one byte of archive index followed by the group as a 4-byte
				// big-endian int.
				requests.writeByte((int) (key >>> 32), 0);
				requests.writeIntBe((int) key);
			}
			store.stream.writeFrame(requests.data, 0, requests.getPosition(), 0);
			// Takes every reply that is already complete. A partial one is resumed on a later
			// call.
			while (store.receive()) {
			}
		} catch (IOException e) {
			if (store.stream != null) {
				store.stream.close();
				store.stream = null;
			}
			// A partial reply is dropped. Its group stays queued and is asked for again from the
			// start.
			store.reply = null;
			synchronized (store) {
				for (Map<Long, Request> queue : Arrays.asList(store.urgent, store.prefetch)) {
					for (Request request : queue.values()) {
						request.sent = false;
					}
				}
			}
			store.retryWait = ServerConnection.RETRY_CYCLES;
		}
	}

	/**
	 * Reads what has arrived of the current reply; true when one was completed and stored.
	 */
	boolean receive() throws IOException {
		if (this.reply == null) {
			// Waits until the whole header can be read at once.
			if (!this.stream.hasAvailable(ServerConnection.CACHE_REPLY, 0)) {
				return false;
			}
			AbstractBuffer header = new AbstractBuffer(new byte[ServerConnection.CACHE_REPLY]);
			this.stream.readFrame(header.data, 0, ServerConnection.CACHE_REPLY);
			// The header is the archive index as an unsigned byte, the group as an int, then the
			// length as an int.
			this.replyKey = key(header.readUnsignedByte(0), header.readInt(0));
			synchronized (this) {
				this.reply = this.urgent.containsKey(this.replyKey) ? this.urgent.get(this.replyKey) : this.prefetch.get(this.replyKey);
			}
			if (this.reply == null) {
				// A reply for a group that is not queued ends the connection through the catch in
				// serve.
				throw new IOException("unrequested " + this.replyKey);
			}
			this.reply.length = header.readInt(0);
			this.reply.received = 0;
			// The padding bytes after the data stay zero.
			this.replyData = new byte[this.reply.length + this.reply.padding];
		}
		Request request = this.reply;
		if (request.received < request.length) {
			// Reads can be partial. received records where the next call resumes.
			request.received += this.stream.readInto(this.replyData, request.received, request.length - request.received, (short) 0);
			if (request.received < request.length) {
				return false;
			}
		}
		synchronized (this) {
			// Removed from both queues, whichever held it.
			this.urgent.remove(this.replyKey);
			this.prefetch.remove(this.replyKey);
		}
		this.reply = null;
		// An empty reply is taken off the queue but nothing is stored.
		if (request.length > 0) {
			// The low 32 bits of the key are the group. Index 255 marks a reply that is an archive
			// index.
			request.archive.storeBlock((int) this.replyKey, this.replyData, this.replyKey >>> 32 == 255, true, (byte) 41);
		}
		return true;
	}

	/**
	 * Leaves the friends chat: a join request with an empty name.
	 */
	static void clearAll(int guard) {
		// An empty name is what makes the join request a leave.
		FriendsIgnoreManager.sendNameRequestA("");
	}
}

package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.hooks.Callbacks;
import sun.misc.Unsafe;

/**
 * Stands in for the host around the client's own code in headless tests: a running client
 * (made without its window, which a headless run cannot open) whose callbacks record every event
 * posted and every error reported and hand each mouse event back; and the connection's packet
 * queue.
 */
final class HostFixture {

	final List<Object> events = new ArrayList<>();
	final List<String> errors = new ArrayList<>();
	private final client previous = ClientHolder.client;
	private final PacketWriter previousWriter = client.packetWriter;

	/**
	 * allocateInstance builds the client without running a constructor, so no window is ever
	 * created.
	 */
	HostFixture() throws ReflectiveOperationException {
		Field field = Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		client game = (client) ((Unsafe) field.get(null)).allocateInstance(client.class);
		game.setCallbacks((Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(proxy, method, args) -> {
					if (method.getName().equals("post")) {
						events.add(args[0]);
					} else if (method.getName().equals("error")) {
						errors.add((String) args[0]);
					}
					// Mouse callbacks hand their event back unchanged. Every other callback
					// returns null.
					return method.getName().startsWith("mouse") ? args[0] : null;
				}));
		ClientHolder.client = game;
		// Packets queued during a test go to this writer. close puts the previous one back.
		client.packetWriter = new PacketWriter();
		client.packetWriter.cipher = new IsaacCipher(new int[4]);
	}

	<T> List<T> events(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Object event : events) {
			if (type.isInstance(event)) {
				found.add(type.cast(event));
			}
		}
		return found;
	}

	/**
	 * The packets queued for the server, oldest first, and forgets them.
	 */
	List<Packet2> sent() {
		List<Packet2> packets = new ArrayList<>();
		// Draining empties the queue, so a later call returns only packets queued after this one.
		for (LinkedNode node = NodeDeque.popFirst(client.packetWriter.buffer); node != null; node = NodeDeque.popFirst(client.packetWriter.buffer)) {
			node.unlink();
			packets.add((Packet2) node);
		}
		return packets;
	}

	/**
	 * A queued packet's payload, after its opcode, read back from its own buffer.
	 */
	static AbstractBuffer payload(Packet2 packet) {
		// Only the first index bytes were written. The first byte is the opcode and is read past
		// before the buffer is returned.
		AbstractBuffer buffer = new AbstractBuffer(java.util.Arrays.copyOf(packet.buffer.data, packet.index));
		buffer.readUnsignedByte(0);
		return buffer;
	}

	/**
	 * Puts back the client and packet writer that the constructor replaced. Call it after every
	 * test.
	 */
	void close() {
		ClientHolder.client = previous;
		client.packetWriter = previousWriter;
	}
}

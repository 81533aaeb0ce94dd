package unnamed;

/**
 * One packet on its way to the server: its kind, and the buffer that holds the opcode and the
 * payload. When queued, index takes the number of bytes written and the buffer's cursor goes back
 * to 0.
 */
public class Packet2 extends LinkedNode {
	PacketType type;
	int length;
	public BitBuffer buffer;
	/**
	 * Set only when queued: the bytes to send, counted from 0 in the buffer.
	 */
	int index;

	/**
	 * Takes existing out of parent's children, so that the slot it held can take a new child.
	 */
	static void replaceChild(ActorEntity existing, ActorEntity parent, int guard) {
		try {
			for (int i = 0; i < parent.children.length; ++i) {
				// Compares by identity; every slot holding existing is cleared, not only the
				// first.
				if (parent.children[i] == existing) {
					parent.children[i] = null;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pk.rc(" + ')');
		}
	}
}
